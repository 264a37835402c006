/*
 * Lets the user pick a top-level folder on a mounted SD card or USB volume and copy it to
 * /mnt/sdcard under the same name, with a free-space check, an overwrite prompt and a progress
 * dialog. Background threads scan each mounted volume with showFileDir, which sizes each subfolder
 * through getDirSize and hands rows to mHdlrMapCopy, while mBroadcastReceiver rescans a volume or
 * drops its rows on mount and eject. All view work from those threads goes through mHandler on the
 * main looper. The per-volume size lists and list_sum follow the displayed rows, so a clicked
 * position yields that folder's byte size. The flags mIsCopying and mIsSearching stop a second
 * copy or scan from starting while one runs.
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

import com.valdetra.core.Config;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scan results, the current selection and the copy state, all shared between the main
 * thread and the scan, receiver and copy threads it starts.
 */
public class MapCopyActivity extends Activity {

	/**
	 * Hidden except while the progress dialog is cancelled during a copy; tapping it shows
	 * pasteAlertDialog again.
	 */
	private Button mBtnIsShow;
	private static final String TAG = "MapCopyActivity";
	public TextView mTvStartPath;
	public TextView mTvTargetPath;

	private ProgressBar mProgressBar;
	private Button mBtnStart;
	private Button mBtnUpdate;
	private Button mBtnCancleCopy;
	

	private HdlrMapCopy mHdlrMapCopy;

	private ListView mFileListView;

	/**
	 * Message codes for mHandler; background threads send these so that view changes run on the
	 * main thread.
	 */
	private static final int LIST_FRESH = 100;
	private static final int SHOW_DIALOG = 101;
	private static final int START_THREAD = 102;
	private static final int END_THREAD = 103;
	private static final int SHOW_PROGRASS_DIALOG = 104;
	private static final int FRESH_ISVAIABLE_SIZE = 105;
	private static final int FRESH_TEXTVIEW_AND_PROGRASSBAR = 106;
	private static final int DISSIS_Button = 107;
	private Button mDialogCancelBtn;

	/**
	 * Set by the copy thread to the source folder's name just before SHOW_DIALOG, so the overwrite
	 * prompt can show it.
	 */
	private String dialog_name;
	private CopyFile mCopyFile;
	/**
	 * Backing list of myAdapter, with one entry per listed folder; a row's position also indexes
	 * list_sum.
	 */
	public  ArrayList<FileInfo> mFileListAll;
	public  ArrayList<FileInfo> mFileListSD1;
	public  ArrayList<FileInfo> mFileListSD2;
	public  ArrayList<FileInfo> mFileListUSB1;
	public  ArrayList<FileInfo> mFileListUSB2;
	public  ArrayList<FileInfo> mFileListUSB3;
	public  ArrayList<FileInfo> mFileListUSB4;

	/**
	 * Set by a list click; the mCur* pair below is a snapshot taken when Start is pressed.
	 */
	private String mStartPath;
	private String mTargetPath;
	private String mCurStartPath;
	private String mCurTargetPath;

	/**
	 * Byte size of the selected folder, read from list_sum; it becomes mDataSize for a copy and
	 * drives the remaining-time figure in freshTextView.
	 */
	private long checkedNumSize;
	private TextView pasteTitleAlert;
	private TextView pasteMessageAlert;
	private TextView pasteMessageCurrentValue;
	private AlertDialog pasteAlertDialog;
	private ProgressBar pasteProgressBar;
	private TextView pasteFileName;
	private TextView pasteTime;

	/**
	 * Bytes copied so far in the current copy; reset to 0 whenever the progress dialog is built
	 * and read by freshTextView.
	 */
	public static long current_value = 0;

	public myAdapter adapter;

	/**
	 * Filled by initData; showFileDir and the receiver pick a volume by comparing a path against
	 * these strings.
	 */
	private String SD_PATH = "";
	private String SD_PATH1 = "";

	private String USB_PATH_USB1 = "";
	private String USB_PATH_USB2 = "";
	private String USB_PATH_USB3 = "";
	private String USB_PATH_USB4 = "";
	
	private String[] USB_PATH  = null;

	/**
	 * mIsSearching blocks the Update button while a scan runs; mIsCopying is set by Start and
	 * cleared by either cancel button, by ejecting the source volume, or when a copy finishes.
	 */
	private boolean mIsSearching = false;
	public boolean mIsCopying = false;

	private static final int USB_COUNT_SOFIA = 21;

	private static final int USB_COUNT_PX3 = 4;

	/**
	 * Each is compared only with "mounted"; the receiver later sets "mounted" or "removed".
	 */
	private String is_exist_sd1 = "";
	private String is_exist_sd2 = "";

	private String is_exist_usb1 = "";
	private String is_exist_usb2 = "";
	private String is_exist_usb3 = "";
	private String is_exist_usb4 = "";

	public TextView mTvLeft;

	/**
	 * Expected byte total of the current copy, compared with the target folder's recomputed size
	 * once copying returns.
	 */
	private long mDataSize;

	/**
	 * list_sum holds sizes in row order; each per-volume list keeps only that volume's sizes, so
	 * list_sum can be rebuilt without one volume after an eject.
	 */
	private List<Long> list_sum;
	private List<Long> list_sd1;
	private List<Long> list_sd2;
	private List<Long> list_usb1;
	private List<Long> list_usb2;
	private List<Long> list_usb3;
	private List<Long> list_usb4;

	/**
	 * Bytes per one percent of progress, rounded up in createPasteAlertDialogProgressBar.
	 */
	public static long add_value;

	/**
	 * Path of the last clicked folder; LIST_FRESH checks whether it still exists.
	 */
	private String list_path_pos = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_navidata_copy);
		mHdlrMapCopy = new HdlrMapCopy(this);
		// Both helpers take this activity, so they must be created before initData and init start
		// anything that calls them.
		mCopyFile = new CopyFile(this);
		
		PrintLog.e(TAG,"is_exist_sd1="+is_exist_sd1+"; is_exist_sd2="+is_exist_sd2+";is_exist_usb1="+is_exist_usb1);
		
		list_sum = new ArrayList<Long>();
		list_sd1 = new ArrayList<Long>();
		list_sd2 = new ArrayList<Long>();
		list_usb1 = new ArrayList<Long>();
		list_usb2 = new ArrayList<Long>();
		list_usb3 = new ArrayList<Long>();
		list_usb4 = new ArrayList<Long>();
		
		
		// Paths and the is_exist_* states below are set before init starts the first scan.
		initData();
		initBroadcastReceiver();
		
		// On this platform the fixed mount directories are checked; a missing directory gives
		// "remounted", which is never equal to "mounted", so the scan skips that volume.
		if(Config.PLATFORMAT_ID==8){
			is_exist_sd1=new File("/mnt/external_sd").exists() ?  "mounted": "remounted";
			is_exist_sd2=new File("/mnt/external_sdio").exists() ?  "mounted": "remounted";
			is_exist_usb1=new File("/mnt/usb_storage/USB_DISK0").exists() ?  "mounted": "remounted";
			is_exist_usb2=new File("/mnt/usb_storage/USB_DISK1").exists() ?  "mounted": "remounted";
			is_exist_usb3=new File("/mnt/usb_storage/USB_DISK2").exists() ?  "mounted": "remounted";
			is_exist_usb4=new File("/mnt/usb_storage/USB_DISK3").exists() ?  "mounted": "remounted";
		}else{
			is_exist_sd1 = Environment.getExternalSd1State();
			is_exist_sd2 = Environment.getExternalSd2State();
			is_exist_usb1 = Environment.getUsb1State();
			is_exist_usb2 = Environment.getUsb2State();
			is_exist_usb3 = Environment.getUsb3State();
			is_exist_usb4 = Environment.getUsb4State();
		}
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the free-space line each time the activity returns to the front.
		if (mTvLeft != null) {
			mTvLeft.setText(TheApp.mInit.getResources().getString( R.string.common_settings_memory_available)
					+ getAvailaleSize());
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}

	private void initBroadcastReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file: URI of the volume, and an IntentFilter without a data
		// scheme would not match intents that carry data; the receiver reads the volume path from
		// this URI.
		iFilter.addDataScheme("file");
		registerReceiver(mBroadcastReceiver, iFilter);
	}

	private void initData() {
		// Selects fixed mount points on this platform and asks the platform Environment for them
		// otherwise; the USB paths here include the "/udisk0" level.
		if(Config.PLATFORMAT_ID==8){
			SD_PATH = "/mnt/external_sd";
			SD_PATH1 = "/mnt/external_sdio";
			USB_PATH_USB1 = "/mnt/usb_storage/USB_DISK0/udisk0";
			USB_PATH_USB2 = "/mnt/usb_storage/USB_DISK1/udisk0";
			USB_PATH_USB3 = "/mnt/usb_storage/USB_DISK2/udisk0";
			USB_PATH_USB4 = "/mnt/usb_storage/USB_DISK3/udisk0";
		}else{
			SD_PATH = Environment.getExternalSd1Path();
			SD_PATH1 = Environment.getExternalSd2Path();
			USB_PATH_USB1 = Environment.getUsb1Path();
			USB_PATH_USB2 = Environment.getUsb2Path();
			USB_PATH_USB3 = Environment.getUsb3Path();
			USB_PATH_USB4 = Environment.getUsb4Path();
		}
		
	}

	/**
	 * Binds the views, empties the row and size lists, starts the first scan and wires all click
	 * handlers.
	 */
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
		mBtnIsShow.setVisibility(View.GONE);

		mFileListAll = new ArrayList<FileInfo>();

		mFileListSD1 = new ArrayList<FileInfo>();
		mFileListSD2 = new ArrayList<FileInfo>();
		mFileListUSB1 = new ArrayList<FileInfo>();
		mFileListUSB2 = new ArrayList<FileInfo>();
		mFileListUSB3 = new ArrayList<FileInfo>();
		mFileListUSB4 = new ArrayList<FileInfo>();
		adapter = new myAdapter(this);

		mFileListView.setAdapter(adapter);
		// Emptied together so that the first scan's sizes start at index 0 alongside the first
		// rows.
		list_sum.clear();
		list_sd1.clear();
		list_sd2.clear();
		list_usb1.clear();
		list_usb2.clear();
		list_usb3.clear();
		list_usb4.clear();
		// Volumes are scanned one after another in the order SD1, SD2, USB1 to USB4, so list_sum
		// receives sizes in the same order as the rows handed to mHdlrMapCopy.
		new Thread(new Runnable() {

			@Override
			public void run() {
				PrintLog.i(TAG, "first start  thread............");
				mIsSearching = true;
				// Shows the busy spinner; END_THREAD hides it when the scan ends.
				mHandler.sendEmptyMessage(START_THREAD);
				
				if (is_exist_sd1.equals("mounted")) {
					showFileDir(SD_PATH);
				}

				if (is_exist_sd2.equals("mounted")) {
					showFileDir(SD_PATH1);
				}
				
				if (is_exist_usb1.equals("mounted")) {
					showFileDir(USB_PATH_USB1);
				}

				if (is_exist_usb2.equals("mounted")) {
					showFileDir(USB_PATH_USB2);
				}

				if (is_exist_usb3.equals("mounted")) {
					showFileDir(USB_PATH_USB3);
				}

				if (is_exist_usb4.equals("mounted")) {
					showFileDir(USB_PATH_USB4);
				}

				mIsSearching = false;
				mHandler.sendEmptyMessage(END_THREAD);
				PrintLog.i(TAG, "first end  thread............");
			}

		}).start();

		mBtnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps during a scan are ignored; the flag is set here on the main thread before
				// the thread starts, so a second quick tap cannot start another scan.
				if(!mIsSearching){
					mIsSearching = true;
					// Clearing every size list and every row list together keeps list_sum
					// positions aligned with the rows rebuilt by this rescan.
					list_sum.clear();
					list_sd1.clear();
					list_sd2.clear();
					list_usb1.clear();
					list_usb2.clear();
					list_usb3.clear();
					list_usb4.clear();
					mFileListSD1.clear();
					mFileListSD2.clear();
					mFileListUSB1.clear();
					mFileListUSB2.clear();
					mFileListUSB3.clear();
					mFileListUSB4.clear();
					mFileListAll.clear();
					// Redraws the now-empty list at once, before the rescan refills it.
					adapter.notifyDataSetChanged();
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							mHandler.sendEmptyMessage(START_THREAD);
							if (is_exist_sd1.equals("mounted")) {
								showFileDir(SD_PATH);
							}

							if (is_exist_sd2.equals("mounted")) {
								showFileDir(SD_PATH1);
							}
							
							if (is_exist_usb1.equals("mounted")) {
								showFileDir(USB_PATH_USB1);
							}

							if (is_exist_usb2.equals("mounted")) {
								showFileDir(USB_PATH_USB2);
							}

							if (is_exist_usb3.equals("mounted")) {
								showFileDir(USB_PATH_USB3);
							}

							if (is_exist_usb4.equals("mounted")) {
								showFileDir(USB_PATH_USB4);
							}
							
							mIsSearching = false;
							mHandler.sendEmptyMessage(END_THREAD);
							
						}
					}).start();
				}
			}  

		});

		mBtnCancleCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrintLog.i(TAG, "----------cancle   button----");
				// The copy thread checks this flag after copying returns and skips verification
				// and the result messages when it is false.
				mIsCopying = false;
				mBtnIsShow.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(FRESH_ISVAIABLE_SIZE);
			}
		});
		
		mBtnIsShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reopens a progress dialog that was cancelled while copying continued.
				if (pasteAlertDialog != null) {
					pasteAlertDialog.show();
				}
				
			}
		});

		mBtnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start needs a selected source, a target and no copy in progress; otherwise the
				// tap does nothing.
				if (mStartPath != null && !mStartPath.equals("")
						&& mTargetPath != null && !mTargetPath.equals("")
						&& !mIsCopying) {
					mIsCopying = true;
					// Snapshots the selection so later list clicks do not change the paths this
					// copy verifies.
					mCurStartPath = mStartPath;
					mCurTargetPath = mTargetPath;
					final File fileStart = new File(mCurStartPath);
					final File fileTarget = new File(mCurTargetPath);
					if (fileStart.exists()) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								mDataSize = checkedNumSize;

								long startSize = checkedNumSize;
								long availaleSize = 0;
								try {
									// Measures free space on the data directory's filesystem; if
									// this throws, availaleSize stays 0 and the checks below treat
									// that filesystem as full.
									availaleSize = getAvailaleSizeNumber();
									
									PrintLog.i("3188", "111 "+ availaleSize);
								} catch (Exception e) {
									PrintLog.i("3188", "222 "+ availaleSize);
									e.printStackTrace();
								}

								if (fileTarget.exists()) {

									long targetSize = getDirSize(fileTarget);
									
									PrintLog.i("3188", "333="+ targetSize);
									

									PrintLog.i("3188", "startSize="+ startSize);
									
									// Only the growth beyond the existing target is needed; for
									// example a 500 MB source over a 200 MB target with 250 MB
									// free needs 300 MB and reports a 50 MB shortfall.
									if (startSize > targetSize
											&& availaleSize < (startSize - targetSize)) {
										
										PrintLog.i("3188", "444"+ targetSize);
										
										MyToast
												.getInstance()
												.showMessage(
														TheApp.mInit
																.getResources()
																.getString(
																		R.string.common_settings_memory_lack)
																+ getDcDirSize((startSize - targetSize)
																		- availaleSize));

										// Cleared so Start can be pressed again after the
										// shortfall message.
										mIsCopying = false;

									} else {
										
										PrintLog.i("3188", "555"+ targetSize);
										dialog_name = fileStart.getName();
										// The overwrite prompt is shown on the main thread;
										// mIsCopying stays true until the user answers it.
										mHandler.sendEmptyMessage(SHOW_DIALOG);
									}

								} else {
									// With no target yet, the whole source must fit; for example
									// 300 MB with 250 MB free reports a 50 MB shortfall.
									if (availaleSize < startSize) {
										
										PrintLog.i("3188", "666");
										MyToast
												.getInstance()
												.showMessage(
														TheApp.mInit
																.getResources()
																.getString(
																		R.string.common_settings_memory_lack)
																+ getDcDirSize(startSize
																		- availaleSize));
										mIsCopying = false;
									} else {
										
										PrintLog.i("3188", "777");
										
										// The progress dialog is built on the main thread while
										// this thread continues straight into the blocking copy.
										mHandler.sendEmptyMessage(SHOW_PROGRASS_DIALOG);
										
										mCopyFile
												.copy(mCurStartPath + "/",
														mCurTargetPath + "/");

										// False here means the copy was cancelled or its source
										// volume was ejected, so no result is reported.
										if (mIsCopying) {
											
											PrintLog.i("3188", "888");
											PrintLog.i("3188", "mDataSize=="+ mDataSize);
											PrintLog.i("3188","getDirSize(new File(mCurTargetPath)=="+ getDirSize(new File(mCurTargetPath)));
											
											// Success needs an exact byte match between the size
											// recorded at selection time and a fresh recursive
											// size of the target.
											if (mDataSize == getDirSize(new File(
													mCurTargetPath))) {
												
												PrintLog.i("3188", "999");
												
												MyToast
														.getInstance()
														.showMessage(
																TheApp.mInit
																		.getResources()
																		.getString(
																				R.string.common_settings_copy_success));
											} else {
												
												PrintLog.i("3188", "1010");
												
												MyToast
														.getInstance()
														.showMessage(
																TheApp.mInit
																		.getResources()
																		.getString(
																				R.string.common_settings_copy_failed));
												// A size mismatch closes the activity after the
												// failure message.
												finish();
											}

											mHandler.sendEmptyMessage(DISSIS_Button);

											mHdlrMapCopy
													.updateMemoryAvailable();
											
											if (pasteAlertDialog != null) {
												pasteAlertDialog.dismiss();
											}

											// keep showing the wait message for about 20 seconds
											for (int i = 0; i < 20; i++) {
												
												PrintLog.i("3188", "11111");
												
												MyToast
														.getInstance()
														.showMessage(
																TheApp.mInit
																		.getResources()
																		.getString(
																				R.string.common_settings_copy_data_wiater));
												try {
													
													PrintLog.i("3188", "1122");
													
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}

											// The flag is cleared only after the wait loop, so
											// Start stays blocked during it.
											mIsCopying = false;

										}

									}
								}

							}
						}).start();
					} else {
						// The selected source no longer exists, so the copy is abandoned and Start
						// is unblocked.
						mIsCopying = false;
					}
				}
			}
			
		});
		
		mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				PrintLog.e(TAG,"position="+position+";mFileListAll.size="+mFileListAll.size()+";list_sum.size="+list_sum.size());
				PrintLog.e(TAG,"list_sd1.size()="+list_sd1.size()+";=list_sd2.size()="+list_sd2.size());
				
				// The clicked position indexes mFileListAll directly.
				FileInfo info = mFileListAll.get(position);
				if (info != null) {
					mStartPath = info.getFilePath();
					// list_sum has to stay in the same order as mFileListAll, because the clicked
					// position indexes both of them. Every list_sum.add in showFileDir goes with
					// exactly one FileInfo passed to mHdlrMapCopy for the same folder.
					checkedNumSize = list_sum.get(position);
					list_path_pos = mStartPath;
					// The target is always under /mnt/sdcard with the folder's own name; for
					// example "/mnt/external_sd/maps" gives "/mnt/sdcard/maps".
					mTargetPath = "/mnt/sdcard/" + info.getFileName();
					mTvStartPath.setText(mStartPath);
					mTvTargetPath.setText(mTargetPath);
				}
			}

		});
		

	}

	/**
	 * Asks whether to replace an existing target folder; the prompt is not cancelable, so one of
	 * its two buttons must end it.
	 */
	protected void dialog(String fileName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(fileName+TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_exists));
		builder.setTitle(TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_tips));
		builder.setCancelable(false);
		builder.setPositiveButton(TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_tips_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Runs the replacement off the main thread: delete the old target, copy again,
				// then verify and report as the Start handler does.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Deleting first makes the target's size after copying reflect only copied
						// data, so the byte comparison with mDataSize can succeed.
						deleteDirectory(new File(mTargetPath));
						mHandler.sendEmptyMessage(SHOW_PROGRASS_DIALOG);

						// Uses mStartPath and mTargetPath, which the Start handler copied into
						// mCurStartPath and mCurTargetPath when this copy began.
						mCopyFile.copy(mStartPath + "/", mTargetPath + "/");

						if (mIsCopying) {

							PrintLog.i("3188", "mCurTargetPath=" + mCurTargetPath);	
							if (mDataSize == getDirSize(new File(mCurTargetPath))) {
								MyToast.getInstance().showMessage(
										TheApp.mInit.getResources().getString(
												R.string.common_settings_copy_success));
							} else {
								MyToast.getInstance().showMessage(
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
								MyToast.getInstance().showMessage(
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
					}
				}).start();
				
				if (pasteAlertDialog != null) {
					pasteAlertDialog.setCancelable(false);
				}
				
				dialog.dismiss();

			}
		});
		builder.setNegativeButton(TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_tips_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining ends this copy attempt and unblocks Start.
				mIsCopying = false;
			}
		});
		
		builder.setCancelable(false);
		
		builder.create().show();
	}	

	/**
	 * Deletes depth-first, children before their parent, because File.delete does not remove a
	 * non-empty directory; a path that does not exist is left untouched.
	 */
	public  void deleteDirectory(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles returns null when a directory cannot be listed; the directory itself is
			// still deleted if possible.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				deleteDirectory(childFiles[i]);
			}
			file.delete();
		}
	}
	
	/**
	 * Lists the top-level subfolders of one configured volume path, sizing each one and recording
	 * qualifying folders as rows plus sizes.
	 */
	private void showFileDir(String path) {
		File file = new File(path);
		
		FileInfo info;

		// Branches are chosen by exact string match in the order SD1, SD2, USB1 to USB4; if two
		// configured paths are equal, only the first matching branch runs.
		if (SD_PATH.equals(path)) {
			File[] files;
			if (file == null || !file.exists()) {
				return;
			}
			files = file.listFiles();
			if (files == null || !(files.length > 0)) {
				// An empty SD1 root removes any SD1 rows already shown.
				mHdlrMapCopy.deleteFilesSD1();
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {

					try {
						long dirSize = getDirSize(f);

						// Re-checked after each folder is sized, so an eject during a long scan
						// stops adding rows for this volume.
						if (!is_exist_sd1.equals("mounted")) {
							return;
						}
						// Folders totalling 1023 bytes or less, such as empty ones, are not
						// listed; otherwise the size goes to both lists and the row to
						// mHdlrMapCopy, keeping list_sum in step with the rows.
						if (dirSize > 1023) {
							list_sd1.add(dirSize);
							list_sum.add(dirSize);
							 info = new FileInfo(
									TheApp.mInit.getResources().getDrawable(R.drawable.ic_tv_navi_data_dir),
									f.getName(), f.getPath(),getDcDirSize(dirSize), dirSize);
							mHdlrMapCopy.updateFilesSD1(info);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (SD_PATH1.equals(path)) {
			
			File[] files;
			if (file == null || !file.exists()) {
				return;
			}
			files = file.listFiles();
			if (files == null || !(files.length > 0)) {
				return;
			}

			if (files != null && files.length > 0) {
				for (File f : files) {
					if (f.isDirectory()) {

						try {
							long dirSize = getDirSize(f);
							if (!is_exist_sd2.equals("mounted")) {
								return;
							}
							if (dirSize > 1023) {
								list_sd2.add(dirSize);
								list_sum.add(dirSize);
								 info = new FileInfo(
										TheApp.mInit.getResources().getDrawable(
												R.drawable.ic_tv_navi_data_dir),
										f.getName(), f.getPath(),
										getDcDirSize(dirSize), dirSize);

								mHdlrMapCopy.updateFilesSD2(info);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				mHdlrMapCopy.deleteFilesSD2();
			}
		}else if (USB_PATH_USB1.equals(path)) {
			File[] files;
			if (file == null || !file.exists()) {
				// A missing USB mount path removes that volume's rows.
				mHdlrMapCopy.deleteFilesUSB1();
				return;
			}
			files = file.listFiles();
			if (files == null || !(files.length > 0)) {
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {

					try {
						long dirSize = getDirSize(f);

						if (!is_exist_usb1.equals("mounted")) {
							return;
						}
						if (dirSize > 1023) {
							list_usb1.add(dirSize);
							list_sum.add(dirSize);
							info = new FileInfo(
									TheApp.mInit.getResources().getDrawable(
											R.drawable.ic_tv_navi_data_dir),
									f.getName(), f.getPath(),getDcDirSize(dirSize), dirSize);
							mHdlrMapCopy.updateFilesUSB1(info);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} else if (USB_PATH_USB2.equals(path)) {

			File[] files;
			if (file == null || !file.exists()) {
				mHdlrMapCopy.deleteFilesUSB2();
				return;
			}
			files = file.listFiles();
			if (files == null || !(files.length > 0)) {
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {

					try {
						long dirSize = getDirSize(f);

						if (!is_exist_usb2.equals("mounted")) {
							return;
						}
						if (dirSize > 1023) {
							list_usb2.add(dirSize);
							list_sum.add(dirSize);
							 info = new FileInfo(
									TheApp.mInit.getResources().getDrawable(
											R.drawable.ic_tv_navi_data_dir),
									f.getName(), f.getPath(),getDcDirSize(dirSize), dirSize);
							mHdlrMapCopy.updateFilesUSB2(info);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} else if (USB_PATH_USB3.equals(path)) {
			File[] files;
			if (file == null || !file.exists()) {
				mHdlrMapCopy.deleteFilesUSB3();
				return;
			}
			files = file.listFiles();
			if (files == null || !(files.length > 0)) {
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {
					try {
						long dirSize = getDirSize(f);

						if (!is_exist_usb3.equals("mounted")) {
							return;
						}
						if (dirSize > 1023) {
							list_usb3.add(dirSize);
							list_sum.add(dirSize);
							 info = new FileInfo(
									TheApp.mInit.getResources().getDrawable(
											R.drawable.ic_tv_navi_data_dir),
									f.getName(), f.getPath(),getDcDirSize(dirSize), dirSize);
							mHdlrMapCopy.updateFilesUSB3(info);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} else if (USB_PATH_USB4.equals(path)) {

			File[] files;
			if (file == null || !file.exists()) {
				mHdlrMapCopy.deleteFilesUSB4();
				return;
			}
			files = file.listFiles();
			if (files == null || !(files.length > 0)) {
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {

					try {
						long dirSize = getDirSize(f);

						if (!is_exist_usb4.equals("mounted")) {
							return;
						}
						if (dirSize > 1023) {
							list_usb4.add(dirSize);
							list_sum.add(dirSize);
							 info = new FileInfo(TheApp .mInit.getResources().getDrawable(R.drawable.ic_tv_navi_data_dir),
									f.getName(), f.getPath(), getDcDirSize(dirSize), dirSize);
							mHdlrMapCopy.updateFilesUSB4(info);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * Reacts to media eject and mount broadcasts by updating the volume states, rows and size
	 * lists; the removed action is registered but matches neither branch.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Uri uri = intent.getData();
			// The volume path comes from the file: URI in the broadcast.
			final String path = uri.getPath();
			PrintLog.i(TAG, "onReceive action=" + action + ";path=" + path);
			if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
				
				String startPathString = mTvStartPath.getText().toString();
				PrintLog.i(TAG, "mIsCopying=" + mIsCopying + ";path=" + path
						+ " ;startPathString=" + startPathString);
				// Stops a copy only when the shown source lies inside the ejected volume; the
				// added "/" keeps "/mnt/usb" from matching "/mnt/usb2/maps".
				if (mIsCopying && startPathString.startsWith(path + "/")) {
					mIsCopying = false;
				}
				
				new Thread(new Runnable() {
					  
					@Override
					public void run() {
						
						// SD volumes match only on an exact path, while a USB volume matches when
						// the broadcast path contains its configured path.
						if (path.equals(SD_PATH)) {
							is_exist_sd1 = "removed";
							
							mHdlrMapCopy.deleteFilesSD1();
							
							// After a volume is ejected, list_sum is rebuilt from the remaining
							// per-volume lists in the scans' order (SD1, SD2, USB1 to USB4). A volume
							// mounted later was appended at the end, so after such a mount the
							// positions may no longer match mFileListAll until the next full rescan.
							list_sum.clear();
							list_sum.addAll(list_sd2);
							list_sum.addAll(list_usb1);
							list_sum.addAll(list_usb2);
							list_sum.addAll(list_usb3);
							list_sum.addAll(list_usb4);
							
							list_sd1.clear();
						}
						if (path.equals(SD_PATH1)) {
							is_exist_sd2 = "removed";
							
							mHdlrMapCopy.deleteFilesSD2();
							
							list_sum.clear();
							list_sum.addAll(list_sd1);
							list_sum.addAll(list_usb1);
							list_sum.addAll(list_usb2);
							list_sum.addAll(list_usb3);
							list_sum.addAll(list_usb4);
							
							list_sd2.clear();
						}
						if (path.contains(USB_PATH_USB1)) {
							is_exist_usb1 = "removed";
							
							mHdlrMapCopy.deleteFilesUSB1();
							
							list_sum.clear();
							list_sum.addAll(list_sd1);
							list_sum.addAll(list_sd2);
							list_sum.addAll(list_usb2);
							list_sum.addAll(list_usb3);
							list_sum.addAll(list_usb4);
							
							list_usb1.clear();
						}
						if (path.contains(USB_PATH_USB2)) {
							is_exist_usb2 = "removed";
							
							mHdlrMapCopy.deleteFilesUSB2();
							
							list_sum.clear();
							list_sum.addAll(list_sd1);
							list_sum.addAll(list_sd2);
							list_sum.addAll(list_usb1);
							list_sum.addAll(list_usb3);
							list_sum.addAll(list_usb4);
							
							list_usb2.clear();
						}
						if (path.contains(USB_PATH_USB3)) {
							is_exist_usb3 = "removed";
							
							mHdlrMapCopy.deleteFilesUSB3();
							
							list_sum.clear();
							list_sum.addAll(list_sd1);
							list_sum.addAll(list_sd2);
							list_sum.addAll(list_usb1);
							list_sum.addAll(list_usb2);
							list_sum.addAll(list_usb4);
							
							list_usb3.clear();
						}
						if (path.contains(USB_PATH_USB4)) {
							is_exist_usb4 = "removed";
							
							mHdlrMapCopy.deleteFilesUSB4();
							
							list_sum.clear();
							list_sum.addAll(list_sd1);
							list_sum.addAll(list_sd2);
							list_sum.addAll(list_usb1);
							list_sum.addAll(list_usb2);
							list_sum.addAll(list_usb3);
							
							list_usb4.clear();
						}
						// Refreshes the list and clears the selection if its folder went away with
						// the volume.
						mHandler.sendEmptyMessage(LIST_FRESH);
					}
				}).start();
				
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				
				// Rescans only the volume that was mounted, so its sizes are appended after those
				// already in list_sum.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						mHandler.sendEmptyMessage(START_THREAD);
						PrintLog.i(TAG, "mBroadcastReceiver  start  thread");
						mIsSearching = true;
						if (path.equals(SD_PATH)) {
							is_exist_sd1 = "mounted";
							showFileDir(SD_PATH);
						}
						if (path.equals(SD_PATH1)) {
							is_exist_sd2 = "mounted";
							showFileDir(SD_PATH1);
						}
						if (path.contains(USB_PATH_USB1)) {
							is_exist_usb1 = "mounted";
							showFileDir(USB_PATH_USB1);
						}

						if (path.contains(USB_PATH_USB2)) {
							is_exist_usb2 = "mounted";
							showFileDir(USB_PATH_USB2);
						}

						if (path.contains(USB_PATH_USB3)) {
							is_exist_usb3 = "mounted";
							showFileDir(USB_PATH_USB3);
						}

						if (path.contains(USB_PATH_USB4)) {
							is_exist_usb4 = "mounted";
							showFileDir(USB_PATH_USB4);
						}
						PrintLog.i(TAG, "mBroadcastReceiver  end  thread");
						mIsSearching = false;
						mHandler.sendEmptyMessage(END_THREAD);
					}
				}).start();
			
			}
		}
	};

	/**
	 * Builds and shows the copy progress dialog, sizing the bar from mDataSize and wiring its
	 * cancel behaviour.
	 */
	public void createPasteAlertDialogProgressBar() {
		int progressMax;
		View view = LayoutInflater.from(this).inflate(
				R.layout.copy_progressbar, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		pasteAlertDialog = builder.create();
		pasteAlertDialog.setView(view, 0, 0, 0, 0);
		pasteAlertDialog.show();
		pasteProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		pasteProgressBar.setVisibility(View.VISIBLE);
		pasteTitleAlert = (TextView) view
				.findViewById(R.id.copy_progressbar_title);
		pasteMessageAlert = (TextView) view
				.findViewById(R.id.copy_progressbar_message);
		pasteMessageCurrentValue = (TextView) view
				.findViewById(R.id.copy_progressbar_curr_value);
		mDialogCancelBtn = (Button) view.findViewById(R.id.progressbar_cancel_tbn);
		pasteFileName = (TextView) view.findViewById(R.id.copy_file_name);
		pasteTime = (TextView) view.findViewById(R.id.copy_time);
		current_value = 0;

		// The bar counts units of 1024 bytes, matching currentSize in freshTextView; for example
		// 250,050 bytes gives a maximum of 244.
		progressMax = (int) (mDataSize / (1024));
		// add_value is one hundredth of the total rounded up; 250,050 bytes is not a multiple of
		// 100, so add_value is 2501.
		if (mDataSize % (100) == 0) {
			add_value = mDataSize / (100);
		} else {
			add_value = mDataSize / (100) + 1;
		}

		PrintLog
				.i(TAG, "add_value=" + add_value + "  ;progressMax="
						+ progressMax + "  ;mDataSize=" + mDataSize);

		pasteProgressBar.setMax(progressMax);
		pasteMessageCurrentValue.setText(String.valueOf(current_value) + "%");

		// Shows the raw count checkedNumSize divided by 262144 until freshTextView replaces it
		// with a formatted time.
		pasteTime.setText((checkedNumSize / (1024 * 256)) + "");

		// Cancelling the dialog only hides it while the copy keeps running; the shown button lets
		// the user bring it back.
		pasteAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				PrintLog.d(TAG,"createPasteAlertDialogProgressBar      setOnCancelListener");
				
					mBtnIsShow.setVisibility(View.VISIBLE);
				
			}
		});

		pasteAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				PrintLog.d(TAG,"createPasteAlertDialogProgressBar      setOnShowListener");
			
					mBtnIsShow.setVisibility(View.GONE);
				
			}
		});

		// Stops the copy through mIsCopying, refreshes the free-space line and closes the dialog.
		mDialogCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsCopying = false;
				mBtnIsShow.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(FRESH_ISVAIABLE_SIZE);
				pasteAlertDialog.dismiss();
			}
		});

		// 获取AlertDialog的Window窗口
		WindowManager.LayoutParams lp = pasteAlertDialog.getWindow()
				.getAttributes();
		lp.width = 548; // 定义宽度
		lp.height = 408; // 定义高度
		pasteAlertDialog.getWindow().setAttributes(lp);

	}

	/**
	 * Sums file lengths recursively; a path that does not exist counts as 0, and so does a
	 * directory that cannot be listed.
	 */
	private long getDirSize(File file) {
		// 判断文件是否存在
		long size = 0;
		if (file.exists()) {
			// 如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children != null) {
					for (File f : children)
						size += getDirSize(f);
				}
				return size;
			} else {// 如果是文件则直接返回其大小
				return file.length();
			}
		} else {
			return size;
		}
	}

	/**
	 * Turns a byte count into a short readable size string for list rows and shortfall messages.
	 */
	private String getDcDirSize(long size) {

		return Formatter.formatFileSize(getBaseContext(),
				size);

	}

	/**
	 * Free space is available blocks times block size on the data directory's filesystem, both as
	 * longs before formatting.
	 */
	public  String getAvailaleSize() {

		File path = Environment.getDataDirectory(); // 取得数据存储目录。
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return android.text.format.Formatter.formatFileSize(getBaseContext(), (availableBlocks * blockSize));
	}
	
	public  long getAvailaleSizeNumber() {
		
		File path = Environment.getDataDirectory(); // 取得数据存储目录。
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return (availableBlocks * blockSize);
	}

	public String copyingFilePath = "";

	/**
	 * Updates the progress dialog from current_value; for example with 250,050 total bytes and
	 * add_value 2501, reaching the total gives 99, and the correction below raises it to 100.
	 */
	public void freshTextView() {

		int currentSize = (int) (current_value / (1024));
		int percent = (int) (current_value / add_value);
		PrintLog.i(TAG, "current_value=" + current_value + "  ;percent=" + percent);
		// Adds the one percent lost to integer division at the end when the total is not a
		// multiple of 100.
		if (current_value == checkedNumSize && checkedNumSize % (100) != 0) {
			percent = percent + 1;
		}
		// The file name line is updated only while copyingFilePath names an existing file.
		File file = new File(copyingFilePath);
		if (file != null && file.exists()) {
			pasteFileName.setText(file.getName());
		}

		// The remaining bytes divided by 262144 and then by 10 give the seconds passed to
		// getStringTime; 26,214,400 bytes left gives 100, then 10 seconds.
		int time = (int) ((checkedNumSize - current_value) / (1024 * 256));
		PrintLog.i(TAG, "time=" + time);
		pasteTime.setText(getStringTime(time / 10));
		pasteProgressBar.setProgress(currentSize);
		pasteMessageCurrentValue.setText(String.valueOf(percent) + "%");

	}

	/**
	 * Bound to the main looper so the scan, receiver and copy threads can change views by sending
	 * messages.
	 */
	public  Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				dialog(dialog_name);
				break;
			case LIST_FRESH:
				PrintLog.e("MapCopyActivity", "list_path_pos="+list_path_pos);
					// Uses the last clicked path, not the ejected volume, so the selection is
					// dropped only if that folder itself is gone.
					File file = new File (list_path_pos);
					
					// If the selected source folder is gone after an eject, the selection is
					// cleared so Start cannot use a stale size.
					if(!file.exists()){
						mStartPath = null;
						checkedNumSize = 0;
						mTvStartPath.setText("");
						mTvTargetPath.setText("");
					}
				adapter.notifyDataSetChanged();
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
			case FRESH_TEXTVIEW_AND_PROGRASSBAR:
				freshTextView();
				break;
			case DISSIS_Button:
				if (mBtnIsShow != null) {
					mBtnIsShow.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows mFileListAll directly, so callers must call notifyDataSetChanged after changing that
	 * list.
	 */
	public class myAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private Context context;

		public myAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return mFileListAll == null ? 0 : mFileListAll.size();
		}

		@Override
		public Object getItem(int position) {
			return mFileListAll == null ? "" : mFileListAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;

			// Inflates a row only when no recycled view is offered, caching its child views in a
			// Holder on the view's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.file_info_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.file_icon);
				holder.infoVersion = (TextView) convertView.findViewById(R.id.file_info);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (mFileListAll != null) {
				FileInfo info = mFileListAll.get(position);
				holder.imageView.setImageDrawable(info.getFileIcon());

				holder.infoVersion
				.setTextColor(Color.WHITE);

				holder.infoVersion.setText(info.getFileInfo());

			}

			return convertView;
		}

		private class Holder {
			ImageView imageView;
			TextView infoVersion;
		}
	}
	
	/**
	 * Splits a count of seconds for display; for example 3725 gives 1 hour, 2 minutes and 5
	 * seconds.
	 */
	public  String getStringTime(int cnt) {
		int hour = 0, minute = 0, second = 0;
		// Boundaries are inclusive, so 60 shows as 60 seconds and 3600 as 60 minutes and 0
		// seconds.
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
		String about = TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_about);
		String hourText = TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_hour);
		String minuteText = TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_minute);
		String secondText = TheApp.mInit.getResources().getString(R.string.common_settings_copyfile_second);
		if (hour != 0) {
			return about + hour + hourText + minute + minuteText + second + secondText;
		} else if (minute != 0) {
			return about + minute + minuteText + second + secondText;
		} else {
			return about + second + secondText;
		}
	}

	/**
	 * Back sends the task to the background instead of finishing, so a running copy thread and
	 * this activity stay alive; every key press is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}
		return true;
	}

}
