package com.valdetra.mapcopy;

import android.graphics.drawable.Drawable;

/**
 * One folder found for the map copy list: its icon, name, path and size, both as shown text and
 * in bytes. It is handed to HdlrMapCopy in Message.obj.
 */
public class FileInfo {
	private Drawable mFileIcon;
	private String mFileName;
	private String mFilePath;
	// 显示用的大小文本，如 "1.25G"
	private String mFileInfo;
	private long mFileSize;

	/**
	 * The text and the byte size are kept as given; neither is derived from the other.
	 */
	public FileInfo(Drawable fileIcon, String fileName, String filePath, String fileInfo,
			long fileSize) {
		mFileIcon = fileIcon;
		mFileName = fileName;
		mFilePath = filePath;
		mFileInfo = fileInfo;
		mFileSize = fileSize;
	}

	public Drawable getFileIcon() {
		return mFileIcon;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public String getFileInfo() {
		return mFileInfo;
	}
}
