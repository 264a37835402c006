/*
 * Lists the top-level folders found on each mounted storage volume with their sizes, lets the user
 * pick one, and copies it to a folder of the same name under /mnt/sdcard with a progress dialog.
 * Scanning, copying and media-event work run on background threads, which post message codes to
 * mHandler so that view changes happen on the main looper. The scan fills list_sum and one size
 * list per volume slot in step with each mHdlrMapCopy.updateFiles call, and item clicks read
 * list_sum by list position. mIsCopying is the shared flag that starts a copy, blocks a second one
 * and acts as the cancel signal, while mIsSearching keeps manual rescans from overlapping.
 */
package com.valdetra.mapcopy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Volume slots are indexed 0 to 22 in the same order as PathAndStatus.Path: two SD slots, then 21
 * USB slots, each with its own size list.
 */
public class MapCopyActivity5009 extends Activity {
	/**
	 * Message codes handled by mHandler; background threads send them with sendEmptyMessage so
	 * that dialogs and views are touched only on the main thread.
	 */
	private final static int LIST_FRESH = 100;
	private final static int SHOW_DIALOG = 101;
	private final static int START_THREAD = 102;
	private final static int END_THREAD = 103;
	private final static int SHOW_PROGRASS_DIALOG = 104;

	/**
	 * Asks the handler to redraw the free-space label after a copy is cancelled.
	 */
	private final static int FRESH_ISVAIABLE_SIZE = 105;
	private final static int FRESH_TEXTVIEW_AND_PROGRASSBAR = 106;

	/**
	 * Hides the button that reopens a dismissed progress dialog.
	 */
	private final static int DISSIS_Button = 107;

	private final static String TAG = "MapCopyActivity5009";
	/**
	 * Receives each listed folder with its slot index through updateFiles, and is told to drop a
	 * slot's entries through deleteFiles.
	 */
	private HdlrMapCopy5009 mHdlrMapCopy;
	/**
	 * copy is called with source and target paths that end in "/"; the code that follows treats
	 * the copy as finished once the call returns.
	 */
	private CopyFile5009 mCopyFile;
	private Button mBtnStart;
	private Button mBtnUpdate;
	private Button mBtnCancleCopy;
	private Button mBtnIsShow;
	private ListView mFileListView;
	private ProgressBar mProgressBar;

	public TextView mTvStartPath;
	public TextView mTvTargetPath;
	public TextView mTvLeft;

	private long mDataSize;// 拷贝源文件的数据大小
	private long checkedNumSize;// 选中文件夹的数据大小

	/**
	 * Set while a scan runs; updatePath does nothing while it is true, so two rescans cannot fill
	 * the lists at the same time.
	 */
	private boolean mIsSearching = false;

	// 所有磁盘上拷贝数据文件夹集合
	public ArrayList<FileInfo> mFileListAll;

	// 所有磁盘上拷贝数据大小集合
	private List<Long> list_sum;

	// 各个磁盘上数据大小集合
	private List<Long> list_sd1;
	/**
	 * Per-slot size lists; list_sd1, list_sd2 and list_usb1 to list_usb21 match slots 0 to 22, and
	 * the Arrays.asList calls below rely on that order.
	 */
	private List<Long> list_sd2;
	private List<Long> list_usb1;
	private List<Long> list_usb2;
	private List<Long> list_usb3;
	private List<Long> list_usb4;
	private List<Long> list_usb5;
	private List<Long> list_usb6;
	private List<Long> list_usb7;
	private List<Long> list_usb8;
	private List<Long> list_usb9;
	private List<Long> list_usb10;
	private List<Long> list_usb11;
	private List<Long> list_usb12;
	private List<Long> list_usb13;
	private List<Long> list_usb14;
	private List<Long> list_usb15;
	private List<Long> list_usb16;
	private List<Long> list_usb17;
	private List<Long> list_usb18;
	private List<Long> list_usb19;
	private List<Long> list_usb20;
	private List<Long> list_usb21;
	// 各个磁盘上数据集合
	public ArrayList<FileInfo> mFileListSD1;
	/**
	 * The per-slot FileInfo lists are emptied all together by updatePath before a rescan.
	 */
	public ArrayList<FileInfo> mFileListSD2;
	public ArrayList<FileInfo> mFileListUSB1;
	public ArrayList<FileInfo> mFileListUSB2;
	public ArrayList<FileInfo> mFileListUSB3;
	public ArrayList<FileInfo> mFileListUSB4;
	public ArrayList<FileInfo> mFileListUSB5;
	public ArrayList<FileInfo> mFileListUSB6;
	public ArrayList<FileInfo> mFileListUSB7;
	public ArrayList<FileInfo> mFileListUSB8;
	public ArrayList<FileInfo> mFileListUSB9;
	public ArrayList<FileInfo> mFileListUSB10;
	public ArrayList<FileInfo> mFileListUSB11;
	public ArrayList<FileInfo> mFileListUSB12;
	public ArrayList<FileInfo> mFileListUSB13;
	public ArrayList<FileInfo> mFileListUSB14;
	public ArrayList<FileInfo> mFileListUSB15;
	public ArrayList<FileInfo> mFileListUSB16;
	public ArrayList<FileInfo> mFileListUSB17;
	public ArrayList<FileInfo> mFileListUSB18;
	public ArrayList<FileInfo> mFileListUSB19;
	public ArrayList<FileInfo> mFileListUSB20;
	public ArrayList<FileInfo> mFileListUSB21;

	/**
	 * Draws its rows from mFileListAll, so row position N corresponds to list_sum.get(N).
	 */
	public myAdapter adapter;
	private String mStartPath;
	private String mTargetPath;
	private String mCurStartPath; // listView Item点中的文件夹需要拷贝的路径
	private String mCurTargetPath; // listView Item点中的文件夹目的路径
	private String dialog_name; // 目的文件夹下重名的名字

	private AlertDialog pasteAlertDialog;
	private TextView pasteTitleAlert;
	private TextView pasteMessageAlert;
	private TextView pasteMessageCurrentValue;
	private TextView pasteFileName; // 显示当前拷贝的数据
	private TextView pasteTime;
	private Button mDialogCancelBtn;
	private ProgressBar pasteProgressBar;

	/**
	 * True from the Start click until the copy thread finishes, or until the copy is cancelled or
	 * its source volume is ejected; the copy threads check it after copy returns and skip the
	 * result step when it is false.
	 */
	public boolean mIsCopying = false;
	/**
	 * Start path of the last clicked item; LIST_FRESH clears the selection when this path no
	 * longer exists.
	 */
	private String list_path_pos = "";

	/**
	 * Handles eject and mount events for volumes, updating the slot status and size lists off the
	 * main thread and then refreshing the list.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {// 广播消息处理
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Uri uri = intent.getData();
			// The filter accepts only "file" URIs, so the path is the mount point of the volume.
			String path = uri.getPath();
			if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
				// Slots are matched on the mount point plus "/udisk0", which is the form the
				// PathAndStatus.Path entries are compared in.
				final String removed_path = path + "/udisk0";
				String startPathString = mTvStartPath.getText().toString();
				// The trailing "/" stops a mount point from matching a sibling that shares its
				// prefix, so ejecting "/mnt/usb1" does not stop a copy from "/mnt/usb10/maps".
				if (mIsCopying && startPathString.startsWith(path + "/")) {
					mIsCopying = false;
				}
				// The break means that at most one slot is updated per event; when no slot
				// matches, the list is still refreshed.
				new Thread(new Runnable() {
					public void run() {
						for (int j = 0; j < PathAndStatus.PATH_SUM; j++) {
						if (removed_path.equals(PathAndStatus.Path[j])) {
							PathAndStatus.existPath[j] = "removed";
							// The slot's own sizes are dropped first, so that equal sizes of other
							// volumes stay in list_sum.
							Arrays.asList(list_sd1, list_sd2, list_usb1, list_usb2, list_usb3, list_usb4,
									list_usb5, list_usb6, list_usb7, list_usb8, list_usb9, list_usb10,
									list_usb11, list_usb12, list_usb13, list_usb14, list_usb15, list_usb16,
									list_usb17, list_usb18, list_usb19, list_usb20, list_usb21).get(j).clear();
							clearPathData(removed_path);
							// Runs after clearPathData, so both the size lists and the list
							// entries of the slot are gone before LIST_FRESH redraws.
							mHdlrMapCopy.deleteFiles(j);
							break;
						}
						}
						// LIST_FRESH also clears the selected paths if the chosen folder was on
						// the ejected volume.
						mHandler.sendEmptyMessage(LIST_FRESH);
					}
				}).start();
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				final String remount_path = path + "/udisk0";
				new Thread(new Runnable() {
					public void run() {
						// Shows the spinner before the rescan starts; END_THREAD hides it even
						// when no slot matched the mounted path.
						mHandler.sendEmptyMessage(START_THREAD);
						mIsSearching = true;
						for (int j = 0; j < PathAndStatus.PATH_SUM; j++) {
						if (remount_path.equals(PathAndStatus.Path[j])) {
							PathAndStatus.existPath[j] = "mounted";
							// The whole mounted set is cleared and rescanned, not only the new volume.
							clearPathData("all");
							// Every slot's entries are deleted before findAndShowDir adds them
							// again, so folders on volumes that stayed mounted are not listed
							// twice.
							for (int k = 0; k < PathAndStatus.PATH_SUM; k++) {
								mHdlrMapCopy.deleteFiles(k);
							}
							findAndShowDir();
							break;
						}
						}
						// Reset outside the loop, so it is cleared even when the event matched no
						// slot.
						mIsSearching = false;
						mHandler.sendEmptyMessage(END_THREAD);
					}
				}).start();
			}
		}
	};

	/**
	 * The setup order matters: PathAndStatus must be filled before init, and all size lists must
	 * exist before init, because init calls clearPathData and starts a scan that reads them;
	 * reversing this would hit null lists.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_navidata_copy);
		mHdlrMapCopy = new HdlrMapCopy5009(this);
		mCopyFile = new CopyFile5009(this);
		// These calls fill the static Path and existPath arrays that every scan, clearPathData
		// call and media event reads.
		PathAndStatus.pathList();
		PathAndStatus.existPathList();
		PathAndStatus.pathStatus();
		list_sum = new ArrayList<Long>();
		list_sd1 = new ArrayList<Long>();
		list_sd2 = new ArrayList<Long>();
		list_usb1 = new ArrayList<Long>();
		list_usb2 = new ArrayList<Long>();
		list_usb3 = new ArrayList<Long>();
		list_usb4 = new ArrayList<Long>();
		list_usb5 = new ArrayList<Long>();
		list_usb6 = new ArrayList<Long>();
		list_usb7 = new ArrayList<Long>();
		list_usb8 = new ArrayList<Long>();
		list_usb9 = new ArrayList<Long>();
		list_usb10 = new ArrayList<Long>();
		list_usb11 = new ArrayList<Long>();
		list_usb12 = new ArrayList<Long>();
		list_usb13 = new ArrayList<Long>();
		list_usb14 = new ArrayList<Long>();
		list_usb15 = new ArrayList<Long>();
		list_usb16 = new ArrayList<Long>();
		list_usb17 = new ArrayList<Long>();
		list_usb18 = new ArrayList<Long>();
		list_usb19 = new ArrayList<Long>();
		list_usb20 = new ArrayList<Long>();
		list_usb21 = new ArrayList<Long>();
		init();
		initBroadcastReceiver();
	}

	/**
	 * Refreshes the free-space label each time the screen returns, since a copy or other apps may
	 * have changed it.
	 */
	protected void onResume() {
		super.onResume();
		if (mTvLeft != null) {
			mTvLeft.setText(TheApp.mInit.getResources().getString(
					R.string.common_settings_memory_available)
					+ getAvailaleSize());
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Undoes the registration made in onCreate through initBroadcastReceiver.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Builds the filter for the media broadcasts handled by mBroadcastReceiver.
	 */
	@SuppressWarnings("deprecation")
	private void initBroadcastReceiver() {
		IntentFilter iFilter = new IntentFilter();
		// ACTION_MEDIA_REMOVED is delivered too, but it matches neither branch of onReceive, so it
		// causes no action.
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media intents carry a file URI, and an IntentFilter with no data scheme does not match
		// intents that have data, so without this line no event would arrive.
		iFilter.addDataScheme("file");
		registerReceiver(mBroadcastReceiver, iFilter);
	}

	/**
	 * Binds the views, creates the FileInfo lists and the adapter, starts the first scan and wires
	 * the buttons and item clicks.
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		mBtnIsShow = (Button) findViewById(R.id.btn_navi_show_dialog);
		mTvStartPath = (TextView) findViewById(R.id.tv_navi_data_start_path);
		mTvTargetPath = (TextView) findViewById(R.id.tv_navi_data_target_path);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mBtnStart = (Button) findViewById(R.id.btn_navi_data_ok);
		mBtnUpdate = (Button) findViewById(R.id.btn_navi_data_update);
		mBtnCancleCopy = (Button) findViewById(R.id.btn_navi_data_cancle);
		mFileListView = (ListView) findViewById(R.id.navi_list_view);
		mTvLeft = (TextView) findViewById(R.id.tv_navi_data_left);
		// Stays hidden until the progress dialog is cancelled, which makes it visible so the
		// dialog can be reopened.
		mBtnIsShow.setVisibility(View.GONE);
		mFileListAll = new ArrayList<FileInfo>();

		mFileListSD1 = new ArrayList<FileInfo>();
		mFileListSD2 = new ArrayList<FileInfo>();
		mFileListUSB1 = new ArrayList<FileInfo>();
		mFileListUSB2 = new ArrayList<FileInfo>();
		mFileListUSB3 = new ArrayList<FileInfo>();
		mFileListUSB4 = new ArrayList<FileInfo>();
		mFileListUSB5 = new ArrayList<FileInfo>();
		mFileListUSB6 = new ArrayList<FileInfo>();
		mFileListUSB7 = new ArrayList<FileInfo>();
		mFileListUSB8 = new ArrayList<FileInfo>();
		mFileListUSB9 = new ArrayList<FileInfo>();
		mFileListUSB10 = new ArrayList<FileInfo>();
		mFileListUSB11 = new ArrayList<FileInfo>();
		mFileListUSB12 = new ArrayList<FileInfo>();
		mFileListUSB13 = new ArrayList<FileInfo>();
		mFileListUSB14 = new ArrayList<FileInfo>();
		mFileListUSB15 = new ArrayList<FileInfo>();
		mFileListUSB16 = new ArrayList<FileInfo>();
		mFileListUSB17 = new ArrayList<FileInfo>();
		mFileListUSB18 = new ArrayList<FileInfo>();
		mFileListUSB19 = new ArrayList<FileInfo>();
		mFileListUSB20 = new ArrayList<FileInfo>();
		mFileListUSB21 = new ArrayList<FileInfo>();

		adapter = new myAdapter(this);
		mFileListView.setAdapter(adapter);
		// A value that matches no slot path reaches the last branch of clearPathData, which
		// empties list_sum and every slot's size list.
		clearPathData("all");

		// The first scan walks every mounted volume recursively, so it runs on a worker thread
		// between START_THREAD and END_THREAD.
		new Thread(new Runnable() {
			public void run() {
				mIsSearching = true;
				mHandler.sendEmptyMessage(START_THREAD);
				findAndShowDir();
				mIsSearching = false;
				mHandler.sendEmptyMessage(END_THREAD);
			}
		}).start();

		mBtnUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updatePath();
			}
		});
		// Cancels only by clearing the flag; the copy thread sees it after copy returns and then
		// skips the success or failure message.
		mBtnCancleCopy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIsCopying = false;
				mBtnIsShow.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(FRESH_ISVAIABLE_SIZE);
			}
		});

		// 显示拷贝按钮相应事件
		mBtnIsShow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pasteAlertDialog != null) {
					pasteAlertDialog.show();
				}
			}
		});

		// 启动拷贝按钮相应事件
		mBtnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A copy starts only when an item has been chosen and no copy is already running.
				if (mStartPath != null && !mStartPath.equals("") && mTargetPath != null && !mTargetPath.equals("") && !mIsCopying) {
					mIsCopying = true;
					// The chosen paths are kept here so that the size check and the result compare
					// the folder that was chosen when Start was pressed.
					mCurStartPath = mStartPath;
					mCurTargetPath = mTargetPath;
					final File fileStart = new File(mCurStartPath);
					final File fileTarget = new File(mCurTargetPath);
					if (fileStart.exists()) {
						new Thread() {
							public void run() {
								// checkedNumSize holds the byte size that the scan measured for
								// the chosen folder; later the copy result is compared with it.
								mDataSize = checkedNumSize;
								long dataSize = mDataSize;
								long availableSize = 0;
								try {
									// This is the free space of the data partition from StatFs; if
									// that call throws, the value stays 0 and any non-empty copy
									// fails the space check.
									availableSize = getAvailaleSizeNumber();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 拷贝时目的文件夹存在情况
								if (fileTarget.exists()) {
									// The existing target will be replaced, so its bytes count as
									// reusable space: copying 500 MB over a 200 MB target with 350
									// MB free passes, because 350 >= 300.
									long targetSize = getDirSize(fileTarget);
									// 目的文件可用空间是否满足需求
									if (dataSize <= targetSize || availableSize >= dataSize - targetSize) {
										// The overwrite prompt must be built on the main thread,
										// so the name is stored for the SHOW_DIALOG case to pass
										// to dialog.
										dialog_name = fileStart.getName();
										mHandler.sendEmptyMessage(SHOW_DIALOG);
									} else {
										// The message shows the shortfall: in the case above, with
										// 250 MB free it reports 500 - 200 - 250 = 50 MB.
										MyToast
												.getInstance()
												.showMessage(
														TheApp.mInit
																.getResources()
																.getString(
																		R.string.common_settings_memory_lack)
																+ getDcDirSize(dataSize
																		- targetSize - availableSize));
										mIsCopying = false;
									}
								} else { // 目的文件不存在
									// With no target to reuse, the whole size must fit: 500 MB
									// with 450 MB free reports 50 MB lacking.
									if (availableSize < dataSize) {
										MyToast
												.getInstance()
												.showMessage(
														TheApp.mInit
																.getResources()
																.getString(
																		R.string.common_settings_memory_lack)
																+ getDcDirSize(dataSize
																		- availableSize));
										mIsCopying = false;
									} else {
										// The dialog is posted rather than built here, so it can
										// appear while this thread is already copying.
										mHandler.sendEmptyMessage(SHOW_PROGRASS_DIALOG);
										mCopyFile.copy(mCurStartPath + "/", mCurTargetPath + "/");
										// A cleared flag means the copy was cancelled or its
										// volume ejected; the thread returns with no message and
										// the flag stays false.
										if (!mIsCopying)
											return;
										// Success means that the byte total of the target tree
										// equals the size measured during the scan.
										if (mDataSize == getDirSize(new File(mCurTargetPath))) {
											MyToast
													.getInstance()
													.showMessage(
															TheApp.mInit
																	.getResources()
																	.getString(
																			R.string.common_settings_copy_success));
										} else {
											MyToast
													.getInstance()
													.showMessage(
															TheApp.mInit
																	.getResources()
																	.getString(
																			R.string.common_settings_copy_failed));
											finish();
										}
										mHandler.sendEmptyMessage(DISSIS_Button);
										mHdlrMapCopy.updateMemoryAvailable();
										if (pasteAlertDialog != null) {
											pasteAlertDialog.dismiss();
										}
										// The message is shown 20 times, once per second, and
										// mIsCopying is cleared only afterwards, so Start is
										// refused for about 20 seconds after each copy.
										for (int i = 0; i < 20; i++) {
											MyToast
													.getInstance()
													.showMessage(
															TheApp.mInit
																	.getResources()
																	.getString(
																			R.string.common_settings_copy_data_wiater));
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										mIsCopying = false;
									}
								}
							}
						}.start();
					} else {
						// The source vanished between the click and this check, so the flag is
						// reset and no thread is started.
						mIsCopying = false;
					}
				}
			}
		});
		mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mFileListAll and list_sum alike; this holds only while both
				// were filled in the same order by the scan.
				FileInfo fileInfo = mFileListAll.get(position);
				if (fileInfo != null) {
					mStartPath = fileInfo.getFilePath();
					checkedNumSize = list_sum.get(position);
					list_path_pos = mStartPath;
					// The target is always a folder of the same name directly under /mnt/sdcard,
					// whichever volume the source is on.
					mTargetPath = "/mnt/sdcard/" + fileInfo.getFileName();
					mTvStartPath.setText(mStartPath);
					mTvTargetPath.setText(mTargetPath);
				}
			}
		});
	}

	/**
	 * Rescans only when no scan is running; all lists are emptied and the view refreshed first, so
	 * the old rows are not shown while the new scan fills them.
	 */
	private void updatePath() {
		if (!mIsSearching) {
			mIsSearching = true;
			clearPathData("all");
			mFileListSD1.clear();
			mFileListSD2.clear();
			mFileListUSB1.clear();
			mFileListUSB2.clear();
			mFileListUSB3.clear();
			mFileListUSB4.clear();
			mFileListUSB5.clear();
			mFileListUSB6.clear();
			mFileListUSB7.clear();
			mFileListUSB8.clear();
			mFileListUSB9.clear();
			mFileListUSB10.clear();
			mFileListUSB11.clear();
			mFileListUSB12.clear();
			mFileListUSB13.clear();
			mFileListUSB14.clear();
			mFileListUSB15.clear();
			mFileListUSB16.clear();
			mFileListUSB17.clear();
			mFileListUSB18.clear();
			mFileListUSB19.clear();
			mFileListUSB20.clear();
			mFileListUSB21.clear();
			mFileListAll.clear();
			adapter.notifyDataSetChanged();
			new Thread(new Runnable() {
				public void run() {
					mHandler.sendEmptyMessage(START_THREAD);
					findAndShowDir();
					mIsSearching = false;
					mHandler.sendEmptyMessage(END_THREAD);
				}
			}).start();
		}
	}

	/**
	 * 删除listview Item项中的数据重新显示
	 */
	private void clearPathData(String path) {
		// For a slot path, list_sum is rebuilt from all other slots before the slot's own size
		// list is emptied; sumAddList must run first because it removes values by looking them up
		// in that list.
		if (PathAndStatus.Path[0].equals(path)) {// 删除某一磁盘上的数据
			list_sum.clear();
			sumAddList(path);
			list_sd1.clear();
		} else if (PathAndStatus.Path[1].equals(path)) {
			list_sum.clear();
			sumAddList(path);
			list_sd2.clear();
		} else if (PathAndStatus.Path[2].equals(path)) {
			list_sum.clear();
			sumAddList(path);
			list_usb1.clear();
		} else if (PathAndStatus.Path[3].equals(path)) {
			list_sum.clear();
			sumAddList(path);
			list_usb2.clear();
		} else if (PathAndStatus.Path[4].equals(path)) {
			list_sum.clear();
			sumAddList(path);
			list_usb3.clear();
		} else if (PathAndStatus.Path[5].equals(path)) {
			list_sum.clear();
			sumAddList(path);
			list_usb4.clear();
		} else if (PathAndStatus.Path[6].equals(path)) {
			list_sum.clear();
			sumAddList(path);
			list_usb5.clear();
		} else if (PathAndStatus.Path[6].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb5.clear();
        } else if (PathAndStatus.Path[7].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb6.clear();
        } else if (PathAndStatus.Path[8].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb7.clear();
        } else if (PathAndStatus.Path[9].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb8.clear();
        } else if (PathAndStatus.Path[10].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb9.clear();
        } else if (PathAndStatus.Path[11].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb10.clear();
        } else if (PathAndStatus.Path[12].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb11.clear();
        } else if (PathAndStatus.Path[13].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb12.clear();
        } else if (PathAndStatus.Path[14].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb13.clear();
        } else if (PathAndStatus.Path[15].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb14.clear();
        } else if (PathAndStatus.Path[16].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb15.clear();
        } else if (PathAndStatus.Path[17].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb16.clear();
        } else if (PathAndStatus.Path[18].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb17.clear();
        } else if (PathAndStatus.Path[19].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb18.clear();
        } else if (PathAndStatus.Path[20].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb19.clear();
        } else if (PathAndStatus.Path[21].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb20.clear();
        } else if (PathAndStatus.Path[22].equals(path)) {
            list_sum.clear();
            sumAddList(path);
            list_usb21.clear();
        } else {
			// Any path that matches no slot, such as "all", empties list_sum and every slot list.
			list_sum.clear();
			list_sd1.clear();
			list_sd2.clear();
			list_usb1.clear();
			list_usb2.clear();
			list_usb3.clear();
			list_usb4.clear();
			list_usb5.clear();
			list_usb6.clear();
			list_usb7.clear();
			list_usb8.clear();
			list_usb9.clear();
			list_usb10.clear();
			list_usb11.clear();
			list_usb12.clear();
			list_usb13.clear();
			list_usb14.clear();
			list_usb15.clear();
            list_usb16.clear();
			list_usb17.clear();
			list_usb18.clear();
			list_usb19.clear();
			list_usb20.clear();
			list_usb21.clear();
		}
	}

	/**
	 * Concatenates every slot's sizes in slot order, which is also the order in which a full scan
	 * adds them, then removes the given slot's values. removeAll drops every equal value: if
	 * list_sd1 holds 4096 and list_usb1 holds 4096 and 8192, removing usb1 takes out both 4096
	 * entries.
	 */
	private void sumAddList(String path) {
		list_sum.addAll(list_sd1);
		list_sum.addAll(list_sd2);
		list_sum.addAll(list_usb1);
		list_sum.addAll(list_usb2);
		list_sum.addAll(list_usb3);
		list_sum.addAll(list_usb4);
		list_sum.addAll(list_usb5);
		list_sum.addAll(list_usb6);
		list_sum.addAll(list_usb7);
		list_sum.addAll(list_usb8);
		list_sum.addAll(list_usb9);
        list_sum.addAll(list_usb10);
        list_sum.addAll(list_usb11);
        list_sum.addAll(list_usb12);
        list_sum.addAll(list_usb13);
        list_sum.addAll(list_usb14);
        list_sum.addAll(list_usb15);
        list_sum.addAll(list_usb16);
        list_sum.addAll(list_usb17);
        list_sum.addAll(list_usb18);
        list_sum.addAll(list_usb19);
        list_sum.addAll(list_usb20);
		list_sum.addAll(list_usb21);

		if (PathAndStatus.Path[0].equals(path)) {
			list_sum.removeAll(list_sd1);
		} else if (PathAndStatus.Path[1].equals(path)) {
			list_sum.removeAll(list_sd2);
		} else if (PathAndStatus.Path[2].equals(path)) {
			list_sum.removeAll(list_usb1);
		} else if (PathAndStatus.Path[3].equals(path)) {
			list_sum.removeAll(list_usb2);
		} else if (PathAndStatus.Path[4].equals(path)) {
			list_sum.removeAll(list_usb3);
		} else if (PathAndStatus.Path[5].equals(path)) {
			list_sum.removeAll(list_usb4);
		} else if (PathAndStatus.Path[6].equals(path)) {
			list_sum.removeAll(list_usb5);
		} else if (PathAndStatus.Path[7].equals(path)) {
            list_sum.removeAll(list_usb6);
        } else if (PathAndStatus.Path[8].equals(path)) {
            list_sum.removeAll(list_usb7);
        } else if (PathAndStatus.Path[9].equals(path)) {
            list_sum.removeAll(list_usb8);
        } else if (PathAndStatus.Path[10].equals(path)) {
            list_sum.removeAll(list_usb9);
        } else if (PathAndStatus.Path[11].equals(path)) {
            list_sum.removeAll(list_usb10);
        } else if (PathAndStatus.Path[12].equals(path)) {
            list_sum.removeAll(list_usb11);
        } else if (PathAndStatus.Path[13].equals(path)) {
            list_sum.removeAll(list_usb12);
        } else if (PathAndStatus.Path[14].equals(path)) {
            list_sum.removeAll(list_usb13);
        } else if (PathAndStatus.Path[15].equals(path)) {
            list_sum.removeAll(list_usb14);
        } else if (PathAndStatus.Path[16].equals(path)) {
            list_sum.removeAll(list_usb15);
        } else if (PathAndStatus.Path[17].equals(path)) {
            list_sum.removeAll(list_usb16);
        } else if (PathAndStatus.Path[18].equals(path)) {
            list_sum.removeAll(list_usb17);
        } else if (PathAndStatus.Path[19].equals(path)) {
            list_sum.removeAll(list_usb18);
        } else if (PathAndStatus.Path[20].equals(path)) {
            list_sum.removeAll(list_usb19);
        } else if (PathAndStatus.Path[21].equals(path)) {
            list_sum.removeAll(list_usb20);
        } else if (PathAndStatus.Path[22].equals(path)) {
            list_sum.removeAll(list_usb21);
        }
	}

	/**
	 * Only slots whose status is "mounted" are scanned, in index order; the index is passed on so
	 * that sizes and entries land in that slot.
	 */
	private void findAndShowDir() {
		for (int i = 0; i < PathAndStatus.existPath.length; i++) {
			String status = PathAndStatus.existPath[i];
			if ("mounted".equals(status) ) {
				showFileDir(PathAndStatus.Path[i], PathAndStatus.existPath[i], i);
			}
		}
	}

	/**
	 * The overwrite prompt. Confirming deletes the old target, then copies on a worker thread
	 * using mStartPath and mTargetPath; cancelling clears mIsCopying so that Start works again.
	 */
	protected void dialog(String fileName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(fileName + TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_exists));
		builder.setTitle(TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_tips));
		builder.setCancelable(false);
		builder.setPositiveButton(TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_tips_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							public void run() {
								// The old tree is removed first, so leftover files cannot change
								// the byte total that is compared with mDataSize after the copy.
								deleteDirectory(new File(mTargetPath));
								mHandler.sendEmptyMessage(SHOW_PROGRASS_DIALOG);
								mCopyFile.copy(mStartPath + "/", mTargetPath + "/");

								if (!mIsCopying)
									return;
								if (mDataSize == getDirSize(new File(mCurTargetPath))) {
									MyToast.getInstance().showMessage(
											TheApp.mInit.getResources().getString(
													R.string.common_settings_copy_success));
								} else {
									MyToast
											.getInstance()
											.showMessage(
													TheApp.mInit.getResources().getString(
															R.string.common_settings_copy_failed));
									finish();
								}
								mHandler.sendEmptyMessage(DISSIS_Button);
								mHdlrMapCopy.updateMemoryAvailable();
								if (pasteAlertDialog != null) {
									pasteAlertDialog.dismiss();
								}
								for (int i = 0; i < 20; i++) {
									MyToast
											.getInstance()
											.showMessage(
													TheApp.mInit.getResources().getString(
															R.string.common_settings_copy_data_wiater));
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								mIsCopying = false;
							}
						}).start();
						if (pasteAlertDialog != null) {
							pasteAlertDialog.setCancelable(false);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_tips_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mIsCopying = false;
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Deletes depth first, because File.delete removes a directory only when it is empty; a path
	 * that is neither a file nor a directory, such as a missing one, is left alone.
	 */
	public void deleteDirectory(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < childFiles.length; i++) {
					deleteDirectory(childFiles[i]);
				}
				file.delete();
			}
		}
	}

	/**
	 * 显示各个存储设备包含文件的信息
	 * 
	 * @param path
	 *            存储器路径
	 * @param status
	 *            存储器状态
	 * @param mark
	 *            存储器标志位
	 */
	private void showFileDir(String path, String status, int mark) {
		// Only direct subfolders of the volume root are listed; files at the root are ignored, and
		// an empty or unreadable root deletes the slot's entries through deleteFiles.
		File root = new File(path);
		if (root != null && root.exists()) {
			File[] files = root.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					if (f.isDirectory()) {
						try {
							long fileSize = getDirSize(f);
							if(status.equals("mounted")){
								// Folders under 1 KB are skipped: 1023 bytes is left out, 1024
								// bytes is listed.
								if (fileSize > 1023) {
									// The size goes to the size list of its own slot (mark).
									Arrays.asList(list_sd1, list_sd2, list_usb1, list_usb2, list_usb3,
											list_usb4, list_usb5, list_usb6, list_usb7, list_usb8,
											list_usb9, list_usb10, list_usb11, list_usb12, list_usb13,
											list_usb14, list_usb15, list_usb16, list_usb17, list_usb18,
											list_usb19, list_usb20, list_usb21).get(mark).add(fileSize);
									list_sum.add(fileSize);

									// FileInfo takes the icon, the name, the full path, the
									// formatted size shown in the row and the raw byte count.
									FileInfo fileinfo = new FileInfo(TheApp.mInit
											.getResources().getDrawable(
													R.drawable.ic_tv_navi_data_dir), f.getName(),
											f.getPath(), getDcDirSize(fileSize), fileSize);
									mHdlrMapCopy.updateFiles(fileinfo, mark);
								}
							} else {
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				mHdlrMapCopy.deleteFiles(mark);
			}
		}
	}

	/**
	 * 
	 * 显示PasteAlertDialog
	 */
	public void createPasteAlertDialogProgressBar() {
		// Runs on the main thread through SHOW_PROGRASS_DIALOG, rebuilding the dialog and its view
		// fields for each copy.
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.copy_progressbar, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		pasteAlertDialog = builder.create();
		pasteAlertDialog.setView(dialogView, 0, 0, 0, 0);
		pasteAlertDialog.show();
		pasteProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		pasteProgressBar.setVisibility(View.VISIBLE);
		pasteTitleAlert = (TextView) dialogView.findViewById(R.id.copy_progressbar_title);
		pasteMessageAlert = (TextView) dialogView.findViewById(R.id.copy_progressbar_message);
		pasteMessageCurrentValue = (TextView) dialogView
				.findViewById(R.id.copy_progressbar_curr_value);
		mDialogCancelBtn = (Button) dialogView.findViewById(R.id.progressbar_cancel_tbn);
		pasteFileName = (TextView) dialogView.findViewById(R.id.copy_file_name);
		pasteTime = (TextView) dialogView.findViewById(R.id.copy_time);

		current_value = 0;// 已经拷贝文件的大小
		// The bar counts whole kilobytes, and add_value is the bytes per percent rounded up: 1000
		// bytes gives 10 and 1050 bytes gives 11, so 100 steps cover the size.
		int progressMax = (int) (mDataSize / 1024);
		if (mDataSize % 100 == 0) {
			add_value = (mDataSize / 100);
		} else {
			add_value = (mDataSize / 100) + 1;
		}
		pasteProgressBar.setMax(progressMax);
		pasteMessageCurrentValue.setText(current_value + "%");
		// 按每单位 256KB 估算初始耗时
		if (checkedNumSize / 262144 >= 0) {
			pasteTime.setText(checkedNumSize / 262144 + "");
		}
		// Closing the dialog with back or an outside tap leaves the copy running and shows the
		// button that reopens it.
		pasteAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// 对话框被取消后显示重新打开进度的按钮
			public void onCancel(DialogInterface dialog) {
				mBtnIsShow.setVisibility(View.VISIBLE);
			}
		});
		pasteAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			// 对话框显示时隐藏该按钮
			public void onShow(DialogInterface dialog) {
				mBtnIsShow.setVisibility(View.GONE);
			}
		});
		// 取消复制按钮
		mDialogCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mIsCopying = false;
				mBtnIsShow.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(FRESH_ISVAIABLE_SIZE);
				pasteAlertDialog.dismiss();
			}
		});
		// The window size is fixed in pixels and set after show, once the dialog has a window.
		WindowManager.LayoutParams layoutParams = pasteAlertDialog.getWindow().getAttributes();
		layoutParams.width = 548;
		layoutParams.height = 408;
		pasteAlertDialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 *            File实例
	 * @return long 单位为字节
	 */
	private long getDirSize(File file) {
		// Sums file lengths recursively; a missing path gives 0, and an unreadable directory
		// (listFiles returns null) adds 0.
		long size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children != null) {
					for (File f : children) {
						size += getDirSize(f);
					}
				}
			} else {
				size = file.length();
			}
		}
		return size;
	}

	/**
	 * Turns a byte count into a short readable size with units, such as "1.50 MB".
	 */
	private String getDcDirSize(long size) {
		return Formatter.formatFileSize(getBaseContext(), size);
	}

	/**
	 * Free space of the data partition, shown formatted; for example 1000 free blocks of 4096
	 * bytes is 4,096,000 bytes.
	 */
	public String getAvailaleSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return Formatter.formatFileSize(getBaseContext(), availableBlocks * blockSize);
	}

	/**
	 * 数据区的剩余空间的数字表示
	 */
	public long getAvailaleSizeNumber() {
		// Same calculation as getAvailaleSize but returned as raw bytes for the space checks
		// before a copy.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * Bytes copied so far, as read by freshTextView; reset to 0 each time the progress dialog is
	 * built.
	 */
	public long current_value = 0;
	/**
	 * Bytes per displayed percent, set by createPasteAlertDialogProgressBar; freshTextView does
	 * nothing until it is above 0.
	 */
	public static long add_value;
	/**
	 * Path of the file being copied; its name is shown in the dialog only while that file exists.
	 */
	public String copyingFilePath = "";

	/**
	 * Updates the dialog for FRESH_TEXTVIEW_AND_PROGRASSBAR. With a 10,000,000-byte selection,
	 * add_value is 100,000, so after 2,500,000 bytes it shows 25% and a bar value of 2441 KB.
	 */
	public void freshTextView() {

		if (add_value > 0 && current_value >= 0) {
			int value = (int) (current_value / 1024);
			int percent = (int) (current_value / add_value);
			if (current_value == checkedNumSize) {
				if (checkedNumSize % 100 != 0) {
					percent++;
				}
			}
			File file = new File(copyingFilePath);
			if (file != null && file.exists()) {
				pasteFileName.setText(file.getName());
			}
			if (checkedNumSize >= current_value) {
				// The remaining time counts 256 KB units and gives each one a tenth of a second:
				// 50 MB left is 200 units, shown as 20 seconds.
				int eveTime = (int) ((checkedNumSize - current_value) / (256 * 1024));
				pasteTime.setText(getStringTime(eveTime / 10));
			}
			if (value < 0) {
				value = 0;
			}
			// The bar value is clamped to the range 0 to max, in case the copied bytes exceed the
			// measured size.
			if (value > pasteProgressBar.getMax()) {
				value = pasteProgressBar.getMax();
			}
			pasteProgressBar.setProgress(value);
			// Percentages outside 0 to 100 are not shown, so the last valid text stays.
			if (percent >= 0 && percent <= 100) {
				pasteMessageCurrentValue.setText(percent + "%");
			}
		}
	}

	/**
	 * cnt is a count of seconds. 3725 gives 1 hour, 2 minutes and 5 seconds. Values from 61 to 3600
	 * show minutes and seconds, and 60 or less shows seconds only.
	 */
	public String getStringTime(int cnt) {
		int hour = 0;
		int minute = 0;
		int second = 0;// 剩余时间的时、分、秒
		if (cnt <= 60) {
			second = cnt;
		} else if (cnt > 60 && cnt <= 3600) {
			minute = cnt / 60;
			second = cnt % 60;
		} else if (cnt > 3600) {
			hour = cnt / 3600;
			minute = cnt / 60 % 60;
			second = cnt % 60;
		}
		String text = TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_about);
		String strHour = TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_hour);
		String strMinute = TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_minute);
		String strSecond = TheApp.mInit.getResources().getString(
				R.string.common_settings_copyfile_second);
		// Once hours appear, minutes and seconds are shown even when zero: 3605 gives 1 hour, 0
		// minutes and 5 seconds.
		if (hour != 0) {
			text = text + hour + strHour + minute + strMinute + second + strSecond;
		} else if (minute != 0) {
			text = text + minute + strMinute + second + strSecond;
		} else {
			text = text + second + strSecond;
		}
		return text;
	}

	/**
	 * Bound to the main looper, so messages from the scan, copy and broadcast threads are handled
	 * on the UI thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIST_FRESH:
				// When the selected folder has gone, for example after its volume was ejected, the
				// selection and both path labels are cleared, so Start cannot copy it.
				if (!(new File(list_path_pos).exists())) {
					mStartPath = null;
					checkedNumSize = 0;
					mTvStartPath.setText("");
					mTvTargetPath.setText("");
				}
				adapter.notifyDataSetChanged();
				break;
			case SHOW_DIALOG:
				dialog(dialog_name);
				break;
			case START_THREAD:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case END_THREAD:
				mProgressBar.setVisibility(View.GONE);
				break;
			case SHOW_PROGRASS_DIALOG:
				createPasteAlertDialogProgressBar();
				break;
			case FRESH_ISVAIABLE_SIZE:
				if (mTvLeft != null) {
					mTvLeft.setText(TheApp.mInit.getResources().getString(
							R.string.common_settings_memory_available)
							+ getAvailaleSize());
				}
				break;
			case DISSIS_Button:
				if(mBtnIsShow != null){
					mBtnIsShow.setVisibility(View.GONE);
				}
				break;
			case FRESH_TEXTVIEW_AND_PROGRASSBAR:
				freshTextView();
				break;

			}
		}
	};

	/**
	 * Each row shows the icon and info text of the FileInfo at the same position in mFileListAll.
	 */
	public class myAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public myAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mFileListAll == null ? 0 : mFileListAll.size();
		}

		public Object getItem(int pos) {
			// Returns "" rather than null when the list is missing.
			return mFileListAll == null ? "" : mFileListAll.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View view, ViewGroup parent) {
			Holder holder;
			// Only new row views are inflated; recycled ones keep their Holder in the tag, which
			// avoids repeated findViewById calls.
			if (view == null) {
				holder = new Holder();
				view = inflater.inflate(R.layout.file_info_item, null);
				holder.imageView = (ImageView) view.findViewById(R.id.file_icon);
				holder.infoVersion = (TextView) view.findViewById(R.id.file_info);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			if (mFileListAll != null) {
				FileInfo fileInfo = mFileListAll.get(pos);
				holder.imageView.setImageDrawable(fileInfo.getFileIcon());
				holder.infoVersion.setTextColor(Color.WHITE);
				holder.infoVersion.setText(fileInfo.getFileInfo());
			}
			return view;
		}

		private class Holder {
			ImageView imageView;
			TextView infoVersion;
		}
	}

	/**
	 * Back sends the task to the background instead of finishing, so scans and copies keep
	 * running; returning true consumes every key event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}
		return true;
	}
}
