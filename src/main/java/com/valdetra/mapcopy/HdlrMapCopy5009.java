/*
 * Carries display updates for a MapCopyActivity5009 onto this handler's looper thread. The three
 * public methods only queue messages. handleMessage later passes each one to a private handler
 * that changes the activity's views and lists in place. One path refreshes the available-memory
 * label. The other two add a FileInfo to one of 23 per-source lists, or empty such a list, chosen
 * by an index from 0 to 22, and keep the activity's combined list and its adapter in step. Because
 * every list and view change happens inside handleMessage, the changes run one at a time, in queue
 * order, on that one thread.
 */
package com.valdetra.mapcopy;

import android.os.Handler;
import android.os.Message;

import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

public class HdlrMapCopy5009 extends Handler {

	// ************************* M_
	private static final int M_UPDATE_MEMORY_AVAILABLE = 1;
	private static final int M_UPDATE_FILES = 2;
	private static final int M_UPDATE_DELETE_FILES = 3;

	/**
	 * The activity whose label, lists and adapter are read and changed directly; each private
	 * handler checks it for null before touching anything.
	 */
	private MapCopyActivity5009 mMapCopy;

	/**
	 * The no-argument Handler constructor runs implicitly, so messages are handled on the looper
	 * of the thread that creates this object.
	 */
	public HdlrMapCopy5009(MapCopyActivity5009 mapCopy) {
		mMapCopy = mapCopy;
	}

	/**
	 * Only queues a request; the label is rebuilt later in handleMemory, once for each call.
	 */
	public void updateMemoryAvailable() {
		sendEmptyMessage(M_UPDATE_MEMORY_AVAILABLE);
	}

	/**
	 * Packs the file into obj and the source index into arg1 and queues them. No list changes
	 * here, so a caller on another thread sees nothing until handleFiles runs. Concurrent calls
	 * are serialized on this handler's monitor.
	 */
	public synchronized void updateFiles(FileInfo info, int mark) {
		Message msg = obtainMessage();
		msg.what = M_UPDATE_FILES;
		msg.obj = info;
		msg.arg1 = mark;
		sendMessage(msg);
	}

	/**
	 * Queues a request to empty the list for source index mark; messages run in order, so an
	 * update for the same index queued earlier is applied first.
	 */
	public synchronized void deleteFiles(int mark) {
		Message msg = obtainMessage();
		msg.what = M_UPDATE_DELETE_FILES;
		msg.arg1 = mark;
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast in the file case relies on M_UPDATE_FILES messages carrying a FileInfo in obj,
		// as updateFiles builds them.
		switch (msg.what) {
		case M_UPDATE_MEMORY_AVAILABLE:
			handleMemory();
			break;
		case M_UPDATE_FILES:
			handleFiles((FileInfo) msg.obj, msg.arg1);
			break;
		case M_UPDATE_DELETE_FILES:
			handleDeleteFiles(msg.arg1);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the label to the localized prefix string followed by whatever getAvailaleSize returns;
	 * if the activity or mTvLeft is null, nothing happens.
	 */
	private void handleMemory() {
		if (null != mMapCopy && null != mMapCopy.mTvLeft) {
			mMapCopy.mTvLeft.setText(new StringBuilder(TheApp.mInit
					.getResources().getString(
							R.string.common_settings_memory_available))
					.append(mMapCopy.getAvailaleSize()).toString());
		}

	}

	/**
	 * Adds one file under its source and rebuilds that source's part of the combined list. Each
	 * case takes the source's entries out of mFileListAll, appends info to the source list, then
	 * appends the whole source list back, so that source's files end up together at the tail.
	 * Example: all = [a, b], SD1 = [a], and b belongs to USB1. updateFiles(c, 0) leaves all = [b]
	 * after removal, SD1 = [a, c], and then all = [b, a, c].
	 */
	private void handleFiles(FileInfo info, int mark) {
		if (null != mMapCopy && null != mMapCopy.adapter
				&& null != mMapCopy.mFileListAll) {
			// Index 0 picks SD1, 1 picks SD2, and 2 to 22 pick USB1 to USB21, so a USB list number
			// is the index minus one. That gives 23 slots, the same count as
			// PathAndStatus.PATH_SUM. A case whose source list is null is skipped without any
			// change.
			switch (mark) {
			case 0:
				if (null != mMapCopy.mFileListSD1) {
					// Removing first keeps the re-added source list from duplicating its older
					// entries in the combined list.
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD1);
					mMapCopy.mFileListSD1.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListSD1);
					// Called only after both lists agree, so the adapter redraws from the finished
					// state.
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				if (null != mMapCopy.mFileListSD2) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD2);
					mMapCopy.mFileListSD2.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListSD2);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (null != mMapCopy.mFileListUSB1) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB1);
					mMapCopy.mFileListUSB1.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB1);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (null != mMapCopy.mFileListUSB2) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB2);
					mMapCopy.mFileListUSB2.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB2);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				if (null != mMapCopy.mFileListUSB3) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB3);
					mMapCopy.mFileListUSB3.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB3);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 5:
				if (null != mMapCopy.mFileListUSB4) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB4);
					mMapCopy.mFileListUSB4.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB4);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 6:
				if (null != mMapCopy.mFileListUSB5) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB5);
					mMapCopy.mFileListUSB5.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB5);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 7:
				if (null != mMapCopy.mFileListUSB6) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB6);
					mMapCopy.mFileListUSB6.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB6);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 8:
				if (null != mMapCopy.mFileListUSB7) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB7);
					mMapCopy.mFileListUSB7.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB7);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 9:
				if (null != mMapCopy.mFileListUSB8) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB8);
					mMapCopy.mFileListUSB8.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB8);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 10:
				if (null != mMapCopy.mFileListUSB9) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB9);
					mMapCopy.mFileListUSB9.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB9);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 11:
				if (null != mMapCopy.mFileListUSB10) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB10);
					mMapCopy.mFileListUSB10.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB10);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 12:
				if (null != mMapCopy.mFileListUSB11) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB11);
					mMapCopy.mFileListUSB11.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB11);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 13:
				if (null != mMapCopy.mFileListUSB12) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB12);
					mMapCopy.mFileListUSB12.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB12);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 14:
				if (null != mMapCopy.mFileListUSB13) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB13);
					mMapCopy.mFileListUSB13.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB13);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 15:
				if (null != mMapCopy.mFileListUSB14) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB14);
					mMapCopy.mFileListUSB14.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB14);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 16:
				if (null != mMapCopy.mFileListUSB15) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB15);
					mMapCopy.mFileListUSB15.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB15);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 17:
				if (null != mMapCopy.mFileListUSB16) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB16);
					mMapCopy.mFileListUSB16.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB16);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 18:
				if (null != mMapCopy.mFileListUSB17) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB17);
					mMapCopy.mFileListUSB17.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB17);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 19:
				if (null != mMapCopy.mFileListUSB18) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB18);
					mMapCopy.mFileListUSB18.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB18);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 20:
				if (null != mMapCopy.mFileListUSB19) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB19);
					mMapCopy.mFileListUSB19.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB19);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 21:
				if (null != mMapCopy.mFileListUSB20) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB20);
					mMapCopy.mFileListUSB20.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB20);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 22:
				if (null != mMapCopy.mFileListUSB21) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB21);
					mMapCopy.mFileListUSB21.add(info);
					mMapCopy.mFileListAll.addAll(mMapCopy.mFileListUSB21);
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			// An index outside 0 to 22 drops the message with no change and no error.
			default:
				break;
			}
		}
	}

	/**
	 * Takes every entry of the chosen source out of the combined list and empties the source list,
	 * so a later updateFiles for that index starts from an empty part. The index mapping and null
	 * handling are the same as in handleFiles.
	 */
	private void handleDeleteFiles(int mark) {
		if (null != mMapCopy && null != mMapCopy.adapter
				&& null != mMapCopy.mFileListAll) {
			switch (mark) {
			case 0:
				if (null != mMapCopy.mFileListSD1) {
					// Must come before clear(): once the source list is empty, removeAll has
					// nothing to match and that source's files would stay in the combined list.
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD1);
					mMapCopy.mFileListSD1.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				if (null != mMapCopy.mFileListSD2) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListSD2);
					mMapCopy.mFileListSD2.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (null != mMapCopy.mFileListUSB1) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB1);
					mMapCopy.mFileListUSB1.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (null != mMapCopy.mFileListUSB2) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB2);
					mMapCopy.mFileListUSB2.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				if (null != mMapCopy.mFileListUSB3) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB3);
					mMapCopy.mFileListUSB3.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 5:
				if (null != mMapCopy.mFileListUSB4) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB4);
					mMapCopy.mFileListUSB4.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 6:
				if (null != mMapCopy.mFileListUSB5) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB5);
					mMapCopy.mFileListUSB5.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 7:
				if (null != mMapCopy.mFileListUSB6) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB6);
					mMapCopy.mFileListUSB6.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 8:
				if (null != mMapCopy.mFileListUSB7) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB7);
					mMapCopy.mFileListUSB7.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 9:
				if (null != mMapCopy.mFileListUSB8) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB8);
					mMapCopy.mFileListUSB8.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 10:
				if (null != mMapCopy.mFileListUSB9) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB9);
					mMapCopy.mFileListUSB9.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 11:
				if (null != mMapCopy.mFileListUSB10) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB10);
					mMapCopy.mFileListUSB10.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 12:
				if (null != mMapCopy.mFileListUSB11) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB11);
					mMapCopy.mFileListUSB11.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 13:
				if (null != mMapCopy.mFileListUSB12) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB12);
					mMapCopy.mFileListUSB12.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 14:
				if (null != mMapCopy.mFileListUSB13) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB13);
					mMapCopy.mFileListUSB13.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 15:
				if (null != mMapCopy.mFileListUSB14) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB14);
					mMapCopy.mFileListUSB14.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 16:
				if (null != mMapCopy.mFileListUSB15) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB15);
					mMapCopy.mFileListUSB15.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 17:
				if (null != mMapCopy.mFileListUSB16) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB16);
					mMapCopy.mFileListUSB16.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 18:
				if (null != mMapCopy.mFileListUSB17) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB17);
					mMapCopy.mFileListUSB17.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 19:
				if (null != mMapCopy.mFileListUSB18) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB18);
					mMapCopy.mFileListUSB18.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 20:
				if (null != mMapCopy.mFileListUSB19) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB19);
					mMapCopy.mFileListUSB19.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 21:
				if (null != mMapCopy.mFileListUSB20) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB20);
					mMapCopy.mFileListUSB20.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			case 22:
				if (null != mMapCopy.mFileListUSB21) {
					mMapCopy.mFileListAll.removeAll(mMapCopy.mFileListUSB21);
					mMapCopy.mFileListUSB21.clear();
					mMapCopy.adapter.notifyDataSetChanged();
				}
				break;
			// Unknown indexes are ignored, as in handleFiles.
			default:
				break;
			}
		}

	}

}
