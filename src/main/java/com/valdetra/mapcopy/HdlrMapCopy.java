/*
 * Moves updates to a MapCopyActivity's file lists and free-space label onto the thread that owns
 * this handler. Each public method only posts a message with a code: a file added or a device
 * cleared for SD1, SD2 and USB1 to USB4, or memory changed. handleMessage later dispatches it to a
 * private method that edits the activity's fields. Each device has its own list, and mFileListAll
 * is the combined list the activity's adapter shows; each list method changes both and then calls
 * notifyDataSetChanged. Messages run one at a time in the order posted, so edits made here never
 * overlap each other.
 */
package com.valdetra.mapcopy;

import android.os.Handler;
import android.os.Message;

import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

public class HdlrMapCopy extends Handler {
    /**
     * Codes are distinct values from 1 to 13, grouped by action rather than device: file-added
     * codes are 1, 4 and 10 to 13, delete codes 3 and 5 to 9, memory 2; handleMessage matches on
     * them, so a new code must not reuse a value.
     */
    private static final int M_UPDATE_FILES_SD1 = 1;
    private static final int M_UPDATE_MEMORY_AVAILABLE = 2;
    private static final int M_UPDATE_DELETE_FILES_SD1 = 3;
    private static final int M_UPDATE_FILES_SD2 = 4;
    private static final int M_UPDATE_DELETE_FILES_SD2 = 5;
    private static final int M_UPDATE_DELETE_FILES_USB1 = 6;
    private static final int M_UPDATE_DELETE_FILES_USB2 = 7;
    private static final int M_UPDATE_DELETE_FILES_USB3 = 8;
    private static final int M_UPDATE_DELETE_FILES_USB4 = 9;
    private static final int M_UPDATE_FILES_USB1 = 10;
    private static final int M_UPDATE_FILES_USB2 = 11;
    private static final int M_UPDATE_FILES_USB3 = 12;
    private static final int M_UPDATE_FILES_USB4 = 13;

    private static final String TAG = "DataCommon";
    private MapCopyActivity mMapCopy;

    /**
     * The implicit Handler() super constructor binds this handler to the Looper of the
     * constructing thread, so every handle method, and the view and list changes in it, runs on
     * that thread.
     */
    public HdlrMapCopy(MapCopyActivity activity) {
        mMapCopy = activity;
    }

    /**
     * Can be called from any thread; the label is updated later on the handler's thread.
     */
    public void updateMemoryAvailable() {
        sendEmptyMessage(M_UPDATE_MEMORY_AVAILABLE);
    }
    
    /**
     * Synchronized on this handler, so concurrent callers post one at a time; info rides in
     * msg.obj and is added to the lists only when the message is handled, not here.
     */
    synchronized public void updateFilesSD1(FileInfo info){
        Message msg = obtainMessage();
        msg.what = M_UPDATE_FILES_SD1;
        msg.obj = info;
        sendMessage(msg);
    }
    
    synchronized public void updateFilesSD2(FileInfo info){
        Message msg = obtainMessage();
        msg.what = M_UPDATE_FILES_SD2;
        msg.obj = info;
        sendMessage(msg);
    }
    
    synchronized public void updateFilesUSB1(FileInfo info){
        Message msg = obtainMessage();
        msg.what = M_UPDATE_FILES_USB1;
        msg.obj = info;
        sendMessage(msg);
    }
    
    synchronized public void updateFilesUSB2(FileInfo info){
        Message msg = obtainMessage();
        msg.what = M_UPDATE_FILES_USB2;
        msg.obj = info;
        sendMessage(msg);
    }
    
    synchronized public void updateFilesUSB3(FileInfo info){
        Message msg = obtainMessage();
        msg.what = M_UPDATE_FILES_USB3;
        msg.obj = info;
        sendMessage(msg);
    }
    
    synchronized public void updateFilesUSB4(FileInfo info){
        Message msg = obtainMessage();
        msg.what = M_UPDATE_FILES_USB4;
        msg.obj = info;
        sendMessage(msg);
    }

    /**
     * Posts no payload; the whole SD1 group is dropped when handled.
     */
    synchronized public void deleteFilesSD1() {
        sendEmptyMessage(M_UPDATE_DELETE_FILES_SD1);
    }

    synchronized public void deleteFilesSD2() {
        sendEmptyMessage(M_UPDATE_DELETE_FILES_SD2);
    }

    /**
     * USB1 to USB4 map to delete codes 6 to 9 in order, so the methods, codes and cases must
     * change together.
     */
    synchronized public void deleteFilesUSB1() {
        sendEmptyMessage(M_UPDATE_DELETE_FILES_USB1);
    }

    synchronized public void deleteFilesUSB2() {
        sendEmptyMessage(M_UPDATE_DELETE_FILES_USB2);
    }

    synchronized public void deleteFilesUSB3() {
        sendEmptyMessage(M_UPDATE_DELETE_FILES_USB3);
    }

    synchronized public void deleteFilesUSB4() {
        sendEmptyMessage(M_UPDATE_DELETE_FILES_USB4);
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes outside 1 to 13 fall to default and are ignored; each file-added case casts
        // msg.obj to FileInfo.
        switch (msg.what) {
        case M_UPDATE_FILES_SD1:
            handleFilesSD1((FileInfo) msg.obj);
            break;
        case M_UPDATE_MEMORY_AVAILABLE:
            handleMemory();
            break;
        case M_UPDATE_DELETE_FILES_SD1:
            handleDeleteFilesSD1();
            break;
        case M_UPDATE_FILES_SD2:
            handleFilesSD2((FileInfo) msg.obj);
            break;
        case M_UPDATE_DELETE_FILES_SD2:
            handleDeleteFilesSD2();
            break;
        case M_UPDATE_DELETE_FILES_USB1:
            handleDeleteFilesUSB1();
            break;
        case M_UPDATE_DELETE_FILES_USB2:
            handleDeleteFilesUSB2();
            break;
        case M_UPDATE_DELETE_FILES_USB3:
            handleDeleteFilesUSB3();
            break;
        case M_UPDATE_DELETE_FILES_USB4:
            handleDeleteFilesUSB4();
            break;
        case M_UPDATE_FILES_USB1:
            handleFilesUSB1((FileInfo) msg.obj);
            break;
        case M_UPDATE_FILES_USB2:
            handleFilesUSB2((FileInfo) msg.obj);
            break;
        case M_UPDATE_FILES_USB3:
            handleFilesUSB3((FileInfo) msg.obj);
            break;
        case M_UPDATE_FILES_USB4:
            handleFilesUSB4((FileInfo) msg.obj);
            break;
        default:
            break;
        }
    }

    /**
     * The text is the memory-available resource string followed by getAvailaleSize(); nothing
     * changes if the activity or mTvLeft is null.
     */
    private void handleMemory() {
        if (mMapCopy != null && (mMapCopy.mTvLeft != null)) {
            mMapCopy.mTvLeft
                    .setText(TheApp.mInit.getResources().getString(
                            R.string.common_settings_memory_available)
                            + mMapCopy.getAvailaleSize());
        }
    }
    
    /**
     * Removes this device's entries from the combined list, appends info to the device list, then
     * re-adds the whole device list, so the device's group moves to the end of mFileListAll in its
     * own order. Example: All [s1, u1], USB1 [u1]; adding u2 gives [s1, u1, u2].
     */
    private void handleFilesUSB1(FileInfo info){
        // If any of the four references is null, the message is dropped and info is stored
        // nowhere.
        if (mMapCopy != null && mMapCopy.adapter != null && (mMapCopy.mFileListAll != null) && mMapCopy.mFileListUSB1!= null) {
            // removeAll matches by equals, so an entry of another device that equals one here is
            // removed as well.
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB1);
            mMapCopy.mFileListUSB1.add(info);
            mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB1);
            mMapCopy.adapter.notifyDataSetChanged();
        }
    }
    
    private void handleFilesUSB2(FileInfo info){
        if (mMapCopy != null && mMapCopy.adapter != null && (mMapCopy.mFileListAll != null) && mMapCopy.mFileListUSB2!= null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB2);
            mMapCopy.mFileListUSB2.add(info);
            mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB2);
            mMapCopy.adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * The six add methods share these steps and differ only in the list, so a change in one has to
     * be mirrored in the others to keep them behaving alike.
     */
    private void handleFilesUSB3(FileInfo info){
        if (mMapCopy != null && mMapCopy.adapter != null && (mMapCopy.mFileListAll != null) && mMapCopy.mFileListUSB3!= null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB3);
            mMapCopy.mFileListUSB3.add(info);
            mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB3);
            mMapCopy.adapter.notifyDataSetChanged();
        }
    }
    
    private void handleFilesUSB4(FileInfo info){
        if (mMapCopy != null && mMapCopy.adapter != null && (mMapCopy.mFileListAll != null) && mMapCopy.mFileListUSB4!= null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB4);
            mMapCopy.mFileListUSB4.add(info);
            mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB4);
            mMapCopy.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as for USB1, so adding to SD1 can reorder groups: All [s1, u1] with SD1 [s1]
     * becomes [u1, s1, s2] after adding s2.
     */
    private void handleFilesSD1(FileInfo info) {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && mMapCopy.mFileListSD1 != null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD1);
            mMapCopy.mFileListSD1.add(info);
            mMapCopy.mFileListAll.addAll(mMapCopy.mFileListSD1);
            mMapCopy.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as SD1 for the SD2 list; afterwards SD2's entries sit last in mFileListAll.
     */
    private void handleFilesSD2(FileInfo info) {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && (mMapCopy.mFileListSD2 != null)) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD2);
            mMapCopy.mFileListSD2.add(info);
            mMapCopy.mFileListAll.addAll(mMapCopy.mFileListSD2);
            mMapCopy.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing must come after removeAll: the device list names which entries to take out of
     * mFileListAll, and clearing it first would leave them on screen.
     */
    private void handleDeleteFilesUSB1() {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && mMapCopy.mFileListUSB1 != null) {
            // An empty USB1 list removes nothing, yet the adapter is still notified.
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB1);
            mMapCopy.adapter.notifyDataSetChanged();
            mMapCopy.mFileListUSB1.clear();
        }
    }

    private void handleDeleteFilesUSB2() {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && mMapCopy.mFileListUSB2 != null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB2);
            mMapCopy.adapter.notifyDataSetChanged();
            mMapCopy.mFileListUSB2.clear();
        }
    }

    private void handleDeleteFilesUSB3() {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && mMapCopy.mFileListUSB3 != null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB3);
            mMapCopy.adapter.notifyDataSetChanged();
            mMapCopy.mFileListUSB3.clear();
        }
    }

    private void handleDeleteFilesUSB4() {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && mMapCopy.mFileListUSB4 != null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB4);
            mMapCopy.adapter.notifyDataSetChanged();
            mMapCopy.mFileListUSB4.clear();
        }
    }

    /**
     * For SD1 the order is the same: remove from the combined list, notify the adapter, and only
     * then empty the device list so it is ready for new entries.
     */
    private void handleDeleteFilesSD1() {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && mMapCopy.mFileListSD1 != null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD1);
            mMapCopy.adapter.notifyDataSetChanged();
            mMapCopy.mFileListSD1.clear();
        }
    }

    /**
     * Emptying SD2 leaves other devices' entries in mFileListAll in their current order.
     */
    private void handleDeleteFilesSD2() {
        if (mMapCopy != null && mMapCopy.adapter != null
                && (mMapCopy.mFileListAll != null)
                && mMapCopy.mFileListSD2 != null) {
            mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD2);
            mMapCopy.adapter.notifyDataSetChanged();
            mMapCopy.mFileListSD2.clear();
        }
    }
}
