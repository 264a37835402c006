/*
 * Recursively copies a directory tree from one path to another for a MapCopyActivity, whose shared
 * fields steer and observe the copy. copy walks each directory level, creating the target
 * directory and recursing into subdirectories, while copyFile streams each plain file in 256 KiB
 * chunks. Both re-check the activity's mIsCopying flag, so clearing it stops the walk between
 * entries and between chunks. Each chunk adds its byte count to current_value and posts message
 * 106 to the activity's handler.
 */
package com.valdetra.mapcopy;

import com.valdetra.print.PrintLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFile {
    private static final String TAG = "copyMap";
    private MapCopyActivity mCopyAct;
    /**
     * What code of the empty message posted to mCopyAct.mHandler after each written chunk.
     */
    private static final int FRESH_TEXTVIEW_AND_PROGRASSBAR = 106;// 刷新大小更新进度条

    public CopyFile(MapCopyActivity activity) {
        mCopyAct = activity;
    }

    /**
     * Paths are joined by plain concatenation, so both arguments must end with a separator:
     * copy("/a/", "/b/") writes file /a/x to /b/x and recurses with ("/a/d/", "/b/d/") for
     * subdirectory d. If fromFile is missing, it returns before creating any target directory.
     */
    public void copy(String fromFile, String toFile) {
        final File currentFile = new File(fromFile);// 初始路径
        if (!currentFile.exists()) {
            PrintLog.i("3188", "mkdirs------>");
            return;
        }
        // listFiles returns null when fromFile is a plain file or unreadable; then nothing is copied.
        File[] currentFiles = currentFile.listFiles();
        File targetDir = new File(toFile);
        // 目标路径不存在，创建
        if (!targetDir.exists()) {
            PrintLog.i("3188", "mkdirs");
            targetDir.mkdirs();
        }
        // 若存在则复制所有文件
        for (int i = 0; currentFiles != null && i < currentFiles.length && mCopyAct.mIsCopying; i++) {
            if (currentFiles[i].isDirectory()) {
                PrintLog.i("3188", "copy");
                copy(currentFiles[i].getPath() + "/",
                        toFile + currentFiles[i].getName() + "/");
            } else {
                copyFile(currentFiles[i].getPath(),
                        toFile + currentFiles[i].getName(),
                        currentFiles[i].getName());
            }
        }
    }

    /**
     * Any exception is only logged, so one failed file does not stop the rest of the tree; the
     * finally block closes whichever streams were opened.
     */
    private void copyFile(String fromFile, String toFile, String fileName) {
        mCopyAct.copyingFilePath = fromFile;
        InputStream fosfrom = null;
        OutputStream fosto = null;
        int c;
        try {
            PrintLog.i("3188", "try copyFile");
            PrintLog.i("3188", "toFile == " + toFile + "\n fromfile ==" + fromFile);
            fosfrom = new FileInputStream(fromFile);
            PrintLog.i("3188", "try copyFile 11111111");
            fosto = new FileOutputStream(toFile);
            PrintLog.i("3188", "try copyFile 222222");
            fosfrom.available();
            PrintLog.i("3188", "try copyFile 333333");
            // 创建缓冲区
            byte[] bt = new byte[256 * 1024];
            while ((c = fosfrom.read(bt)) > 0) {
                // FileOutputStream created or truncated the target, so a cancel here leaves only
                // the chunks written so far.
                if (!mCopyAct.mIsCopying) {
                    fosfrom.close();
                    fosto.close();
                    return;
                }
                fosto.write(bt, 0, c);
                mCopyAct.current_value += c;
                mCopyAct.mHandler.sendEmptyMessage(FRESH_TEXTVIEW_AND_PROGRASSBAR);
            }
            fosfrom.close();
            fosto.close();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.i("3188", "try copyFile yichangle");
        } finally {
            try {
                if (fosfrom != null)
                    fosfrom.close();
                if (fosto != null)
                    fosto.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
