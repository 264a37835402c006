package com.valdetra.mcu.update;

/**
 * An MCU firmware file found on the system partition: its file name and full path.
 */
public class McuFile {
	private String mName;
	private String mPath;

	/**
	 * The name is kept as given, not taken from the path.
	 */
	public McuFile(String name, String path) {
		mName = name;
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}
}
