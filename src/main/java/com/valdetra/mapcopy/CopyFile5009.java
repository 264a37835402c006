/*
 * Runs the same recursive copy as CopyFile, but for a MapCopyActivity5009 and without logging.
 * copy walks directories, making targets with mkdirs and recursing into subdirectories. copyFile
 * streams files in 256 KiB chunks, adding to current_value and posting code 106 to mHandler per
 * chunk, and stops when mIsCopying turns false.
 */
package com.valdetra.mapcopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFile5009 {
    private static final String TAG = "copyMap";
    private MapCopyActivity5009 mCopyAct;
    private static final int FRESH_TEXTVIEW_AND_PROGRASSBAR = 106;// 刷新大小更新进度条

    public CopyFile5009(MapCopyActivity5009 activity) {
        mCopyAct = activity;
    }

    public void copy(String fromFile, String toFile) {
        final File currentFile = new File(fromFile);// 初始路径
        if (!currentFile.exists()) {
            return;
        }
        File[] currentFiles = currentFile.listFiles();
        File targetDir = new File(toFile);
        // 目标路径不存在，创建
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // 若存在则复制所有文件
        for (int i = 0; currentFiles != null && i < currentFiles.length && mCopyAct.mIsCopying; i++) {
            if (currentFiles[i].isDirectory()) {
                // Paths are concatenated, so toFile must end in a separator; subdirectory d of
                // "/a/" maps to "/b/d/".
                copy(currentFiles[i].getPath() + "/", toFile
                        + currentFiles[i].getName() + "/");
            } else {
                // copyFile lets its exceptions out, so this catch confines a failed file to a
                // stack trace and the loop goes on with the next entry.
                try {
                    copyFile(currentFiles[i].getPath(), toFile
                            + currentFiles[i].getName(), currentFiles[i].getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void copyFile(String fromFile, String toFile, String fileName)
            throws Exception {
        mCopyAct.copyingFilePath = fromFile;
        InputStream fosfrom = null;
        OutputStream fosto = null;
        int c;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            fosfrom.available();
            // 创建缓冲区
            byte[] bt = new byte[256 * 1024];
            while ((c = fosfrom.read(bt)) > 0) {
                if (!mCopyAct.mIsCopying) {
                    fosfrom.close();
                    fosto.close();
                    return;
                }
                fosto.write(bt, 0, c);
                mCopyAct.current_value += c;
                mCopyAct.mHandler
                        .sendEmptyMessage(FRESH_TEXTVIEW_AND_PROGRASSBAR);
            }
        } finally {
            if (fosfrom != null)
                fosfrom.close();
            if (fosto != null)
                fosto.close();
        }
    }
}
