/*
 * Lists APK packages found on two SD card slots and up to four USB drives, and installs them one
 * at a time or as a batch. onCreate resolves the mount roots and checks which volumes are present.
 * It then starts one scan thread per present volume; each scan walks the folder tree and posts
 * every package it finds to the main thread, which alone changes the shared lists and counters.
 * The broadcast receiver keeps those lists in step with mount and eject events and drives the
 * batch: each install result moves install_index forward and launches the installer for the next
 * path. An SD2 or USB package is shown only when the install folders of the cards ranked above it
 * are absent, so SD1 ranks first, then SD2, then USB.
 */
package com.valdetra.onekeyinstall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.core.Config;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;

import java.io.File;
import java.util.ArrayList;
import com.valdetra.settings.CToast;

/**
 * Acts as the click listener for both buttons and as the grid's scroll listener, whose two
 * callbacks are empty.
 */
public class ApkInstallActivity extends Activity implements OnClickListener,
		OnScrollListener {

	private static final String TAG = "ApkInstallActivity";
	/**
	 * Built once in onCreate over names and paths; it sees changes to those lists only when
	 * dataChanged runs.
	 */
	private MyAdapter myAdapter;

	/**
	 * Hidden at start and when the batch dialog shows; shown when that dialog is cancelled so the
	 * user can reopen it, and hidden again when a batch finishes.
	 */
	private Button showDialogButton;
	/**
	 * Hidden once a batch is confirmed, and shown again when install_index reaches paths.size().
	 */
	private Button AllApkInstall;
	private GridView gridview;
	private TextView textAPKNumber;

	/**
	 * Both lists are handed to MyAdapter by reference; paths is the list on screen and also sets
	 * the batch order. They are changed only on the main thread, because scan threads post their
	 * results there.
	 */
	private ArrayList<String> names;
	private ArrayList<String> paths;

	/**
	 * Set to the instance being created in onCreate.
	 */
	public static ApkInstallActivity mInit;

	// 一键安装所在设备地址Folder_name
	private String Folder_name = "/onekey";

	/**
	 * Filled by initData; the receiver compares a media broadcast's path with these for exact
	 * equality.
	 */
	private String ROOT_PATH_SD1 = "";
	private String ROOT_PATH_SD2 = "";

	/**
	 * Filled by initData; the receiver matches these with contains against a broadcast path, and
	 * getAllUSBAPK matches them with startsWith on the root plus "/".
	 */
	private String PATH_USB1 = "";
	private String PATH_USB2 = "";
	private String PATH_USB3 = "";
	private String PATH_USB4 = "";

	/**
	 * Root plus Folder_name, computed in onCreate after initData. SD scans start here, and whether
	 * these folders exist on disk decides if SD2 and USB finds are shown.
	 */
	private String ROOT_PATH_SD1_INSTALL;
	private String ROOT_PATH_SD2_INSTALL;

	/**
	 * Each volume keeps its own finds so that an eject can subtract them or restore another
	 * volume's list; usb_apk_paths holds every find from the four USB slots. All are null until
	 * initContainer runs.
	 */
	private ArrayList<String> sd1_apk_paths = null;
	private ArrayList<String> sd2_apk_paths = null;
	private ArrayList<String> usb_apk_paths = null;
	private ArrayList<String> usb1_apk_paths = null;
	private ArrayList<String> usb2_apk_paths = null;
	private ArrayList<String> usb3_apk_paths = null;
	private ArrayList<String> usb4_apk_paths = null;

	/**
	 * Volume states. Only the exact string "mounted" is tested; judgeSdIsExist and the mount and
	 * eject broadcasts set them.
	 */
	private String is_exist_sd1 = "";
	private String is_exist_sd2 = "";

	private String is_exist_usb_1 = "";
	private String is_exist_usb_2 = "";
	private String is_exist_usb_3 = "";
	private String is_exist_usb_4 = "";

	/**
	 * apk_number is the count shown beside the title and tracks what is added to and cleared from
	 * paths. Each volume counter rises with its own list, and usb_apk_number is the sum of the
	 * four USB counters.
	 */
	private int apk_number = 0;
	private int sd1_apk_number = 0;
	private int sd2_apk_number = 0;
	private int usb_apk_number = 0;
	private int usb1_apk_number = 0;
	private int usb2_apk_number = 0;
	private int usb3_apk_number = 0;
	private int usb4_apk_number = 0;
	private Toast toastStart;
	private AlertDialog confirmDialog;
	private CToast mCToast;
	/**
	 * Created fresh for each batch by createInstallDialog; show_dialog_btn reopens it after it has
	 * been cancelled.
	 */
	private AlertDialog allInstallDialog;
	/**
	 * Null until the first batch dialog is built; the receiver starts the next install only while
	 * this is non-null.
	 */
	private TextView installCurrApkName;
	/**
	 * True while a batch runs; the item listener also sets it for a moment before a single
	 * install.
	 */
	private boolean isAllInstallFlag = false;

	/**
	 * Both messages read shared state when they are handled, not when they are sent.
	 */
	private static final int FRESH_LISTVIEW = 1;
	private static final int FRESH_TEXTVIEW = 2;
	/**
	 * Bound to the main looper, so both the messages and the posted scan results run on the UI
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRESH_LISTVIEW:
				dataChanged();
				break;
			case FRESH_TEXTVIEW:
				// apk_number is read when the message is handled. For example, an SD1 eject with
				// SD2 mounted sends this message once after setting 0 and again after setting the
				// SD2 count of 4; both are handled after onReceive returns, and both show 4.
				textAPKNumber.setText(getResources().getString(
						R.string.onekey_tv_text)
						+ " (" + apk_number + ")");
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Each tap installs only the tapped package, through the system installer.
	 */
	private OnItemClickListener listViewItemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String path = paths.get(position);
			// While a batch is running, a tap does nothing.
			if (!isAllInstallFlag) {
				// Setting install_index to paths.size() means a package broadcast arriving during a
				// single install ends the receiver's loop at once instead of walking the list.
				// isAllInstallFlag is set here and then cleared again inside getClickItemAction.
				install_index = paths.size();
				isAllInstallFlag = true;
				getClickItemAction(path);
			}

		}

	};

	/**
	 * Registered without a handler, so onReceive runs on the main thread and its list changes
	 * never overlap with posted scan results. It handles four kinds of event: media mount, media
	 * eject, the installer's result action, and package added or replaced.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Uri uri = intent.getData();
			// Media and package intents carry data; the installer's result does not.
			// uri.getPath() on a package URI is compared to mount paths and simply matches none of
			// them.
			String path = uri == null ? null : uri.getPath();

			PrintLog.e(TAG, "onReceive action=" + action);

			// A single mount broadcast can match several checks below; each match flags its volume
			// and starts its own scan thread.
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				// SD1 outranks everything, so whatever is on screen is cleared before SD1 is
				// rescanned.
				if (path.equals(ROOT_PATH_SD1)) {
					is_exist_sd1 = "mounted";
					if (paths.size() > 0) {
						paths.clear();
						apk_number = 0;
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);
					}
					new Thread(new Runnable() {

						@Override
						public void run() {
							PrintLog.i(TAG, "sd1 start Thread");
							getAllSD1APK(ROOT_PATH_SD1_INSTALL);
							PrintLog.i(TAG, "sd1 end Thread");
						}
					}).start();

				}
				if (path.equals(ROOT_PATH_SD2)) {
					is_exist_sd2 = "mounted";
					// SD2 replaces the list only when SD1 is not mounted; otherwise its scan
					// adds to paths only if the SD1 install folder is absent (see getAllSD2APK).
					if (!is_exist_sd1.equals("mounted") && paths.size() > 0) {
						paths.clear();
						apk_number = 0;
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);

					}

					new Thread(new Runnable() {

						@Override
						public void run() {
							PrintLog.i(TAG, "sd2 start Thread");
							getAllSD2APK(ROOT_PATH_SD2_INSTALL);
							PrintLog.i(TAG, "sd2 end Thread");
						}
					}).start();

				}

				// contains also matches a mount path below the USB root. The slot is flagged and
				// recorded through isUSBExist, and the scan starts from the broadcast path itself.
				if (path.contains(PATH_USB1)) {
					is_exist_usb_1 = "mounted";
					isUSBExist(path);
					new Thread(new Runnable() {

						@Override
						public void run() {
							PrintLog.i(TAG, "usb start Thread");
							getAllUSBAPK(path);
							PrintLog.i(TAG, "usb end Thread");
						}
					}).start();

				}
				if (path.contains(PATH_USB2)) {
					is_exist_usb_2 = "mounted";
					isUSBExist(path);
					new Thread(new Runnable() {

						@Override
						public void run() {
							PrintLog.i(TAG, "usb start Thread");
							getAllUSBAPK(path);
							PrintLog.i(TAG, "usb end Thread");
						}
					}).start();

				}

				if (path.contains(PATH_USB3)) {
					is_exist_usb_3 = "mounted";
					isUSBExist(path);
					new Thread(new Runnable() {

						@Override
						public void run() {
							PrintLog.i(TAG, "usb start Thread");
							getAllUSBAPK(path);
							PrintLog.i(TAG, "usb end Thread");
						}
					}).start();

				}
				if (path.contains(PATH_USB4)) {
					is_exist_usb_4 = "mounted";
					isUSBExist(path);
					new Thread(new Runnable() {

						@Override
						public void run() {
							PrintLog.i(TAG, "usb start Thread");
							getAllUSBAPK(path);
							PrintLog.i(TAG, "usb end Thread");
						}
					}).start();

				}

			} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {

				// Everything from SD1 is dropped, then the screen is refilled from the next volume
				// that is still mounted.
				if (path.equals(ROOT_PATH_SD1)) {
					is_exist_sd1 = "removed";
					sd1_apk_paths.clear();
					sd1_apk_number = 0;
					apk_number = 0;
					paths.clear();
					mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
					mHandler.sendEmptyMessage(FRESH_LISTVIEW);
					// Fallback order after SD1 goes away is SD2 first, then the USB drives when
					// one of them is mounted.
					if (is_exist_sd2.equals("mounted")) {
						PrintLog.i(TAG, "is_exist_sd2-----------");
						apk_number = sd2_apk_number;
						paths.addAll(sd2_apk_paths);
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);

					} else if (is_exist_usb_1.equals("mounted")) {
						apk_number = usb_apk_number;
						paths.addAll(usb_apk_paths);
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);

					} else if (is_exist_usb_2.equals("mounted")) {
						apk_number = usb_apk_number;
						paths.addAll(usb_apk_paths);
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);

					} else if (is_exist_usb_3.equals("mounted")) {
						apk_number = usb_apk_number;
						paths.addAll(usb_apk_paths);
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);

					} else if (is_exist_usb_4.equals("mounted")) {
						apk_number = usb_apk_number;
						paths.addAll(usb_apk_paths);
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);

					}

				}
				// The shown list changes only when SD1 is not mounted, since otherwise SD1's
				// packages are on screen.
				if (path.equals(ROOT_PATH_SD2)) {
					is_exist_sd2 = "removed";
					sd2_apk_paths.clear();
					sd2_apk_number = 0;
					if (!is_exist_sd1.equals("mounted")) {
						apk_number = 0;
						paths.clear();
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);

						if (is_exist_usb_1.equals("mounted")) {
							apk_number = usb_apk_number;
							paths.addAll(usb_apk_paths);
							mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
							mHandler.sendEmptyMessage(FRESH_LISTVIEW);

						} else if (is_exist_usb_2.equals("mounted")) {
							apk_number = usb_apk_number;
							paths.addAll(usb_apk_paths);
							mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
							mHandler.sendEmptyMessage(FRESH_LISTVIEW);

						} else if (is_exist_usb_3.equals("mounted")) {
							apk_number = usb_apk_number;
							paths.addAll(usb_apk_paths);
							mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
							mHandler.sendEmptyMessage(FRESH_LISTVIEW);

						} else if (is_exist_usb_4.equals("mounted")) {
							apk_number = usb_apk_number;
							paths.addAll(usb_apk_paths);
							mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
							mHandler.sendEmptyMessage(FRESH_LISTVIEW);

						}
					}

				}
				PrintLog.i(TAG, "is_exist_usb_1-----------" + is_exist_usb_1
						+ "; is_exist_usb_2=" + is_exist_usb_2);
				// USB eject updates the per-slot and combined USB lists first. The shown list is
				// rebuilt from the combined USB list when neither SD card is mounted.
				if (!path.equals(ROOT_PATH_SD2) && !path.equals(ROOT_PATH_SD1)) {
					// removeAll drops every occurrence of each listed path from the combined list,
					// and the counter drops by that slot's count. For example, 5 USB finds with 2
					// from slot 1 leave 3.
					if (path.contains(PATH_USB1)) {
						is_exist_usb_1 = "";
						usb_apk_paths.removeAll(usb1_apk_paths);
						usb_apk_number = usb_apk_number - usb1_apk_number;
						usb1_apk_paths.clear();
						usb1_apk_number = 0;
					}
					if (path.contains(PATH_USB2)) {
						is_exist_usb_2 = "";
						usb_apk_paths.removeAll(usb2_apk_paths);
						usb_apk_number = usb_apk_number - usb2_apk_number;
						usb2_apk_paths.clear();
						usb2_apk_number = 0;
					}
					if (path.contains(PATH_USB3)) {
						is_exist_usb_3 = "";
						usb_apk_paths.removeAll(usb3_apk_paths);
						usb_apk_number = usb_apk_number - usb3_apk_number;
						usb3_apk_paths.clear();
						usb3_apk_number = 0;
					}
					if (path.contains(PATH_USB4)) {
						is_exist_usb_4 = "";
						usb_apk_paths.removeAll(usb4_apk_paths);
						usb_apk_number = usb_apk_number - usb4_apk_number;
						usb4_apk_paths.clear();
						usb4_apk_number = 0;
					}

					// With either SD card mounted, the screen keeps the SD list and only the
					// background USB lists change.
					if (!is_exist_sd1.equals("mounted")
							&& !is_exist_sd2.equals("mounted")) {
						apk_number = 0;
						paths.clear();
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);
						apk_number = usb_apk_number;
						paths.addAll(usb_apk_paths);
						mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
						mHandler.sendEmptyMessage(FRESH_LISTVIEW);
					}
				}

			} else if (action.equals("com.valdetra.market")) {
				// The result is read under the key "fyt.market.result"; only the value 1 takes the
				// first branch.
				int result = intent.getIntExtra("fyt.market.result", -3);
				if (result == 1) {
					if (isAllInstallFlag) {
						// install_index is the index of the package now being installed. After the
						// increment it points at the next one. When it reaches paths.size() the
						// batch is finished; for 3 paths, results at index 0, 1 and 2 take it to
						// 1, 2 and 3, and 3 ends the loop.
						install_index++;
						PrintLog.i(TAG, "install_index=" + install_index
								+ "     paths.size()=" + paths.size());
						// The next install is started only while installCurrApkName is non-null.
						// Without the dialog the loop stops at this entry even though install_index
						// has already moved on.
						if (install_index < paths.size()) {
							File file = new File(paths.get(install_index));
							PrintLog.e(TAG, "file.getName()=" + file.getName());

							if (installCurrApkName != null) {
								installCurrApkName
										.setText(getResources()
												.getString(
														R.string.onekey_dialog_cur_install_name)
												+ file.getName());
								installNewApk(paths.get(install_index));
							}

						} else {
							isAllInstallFlag = false;
							if (allInstallDialog != null) {
								allInstallDialog.dismiss();
							}
						}
						// This is checked apart from the branch above. It fires once, when
						// install_index becomes exactly paths.size(); a later result arrives with
						// isAllInstallFlag already false and is ignored.
						if (install_index == paths.size()) {
							showDialogButton.setVisibility(View.GONE);
							AllApkInstall.setVisibility(View.VISIBLE);
							mCToast = CToast
									.makeText(
											getApplicationContext(),
											getResources()
													.getString(
															R.string.onekey_all_apk_finish_show),
											10 * 1000);
							mCToast.show();
						}
					}

				} else {
					// On any result other than 1, including the default -3 when the extra is
					// missing, the index still moves forward and the next install starts.
					if (isAllInstallFlag) {
						install_index++;
						PrintLog.i(TAG, "install_index=" + install_index
								+ "     paths.size()=" + paths.size());
						if (install_index < paths.size()) {
							File file = new File(paths.get(install_index));
							PrintLog.e(TAG, "file.getName()=" + file.getName());
							if (installCurrApkName != null) {
								installCurrApkName
										.setText(getResources()
												.getString(
														R.string.onekey_dialog_cur_install_name)
												+ file.getName()
												+ ","
												+ getResources()
														.getString(
																R.string.onekey_dialog_cur_install_name));
								installNewApk(paths.get(install_index));
							}
						} else {
							isAllInstallFlag = false;
							if (allInstallDialog != null) {
								allInstallDialog.dismiss();
							}
						}
						if (install_index == paths.size()) {
							showDialogButton.setVisibility(View.GONE);
							AllApkInstall.setVisibility(View.VISIBLE);
							mCToast = CToast
									.makeText(
											getApplicationContext(),
											getResources()
													.getString(
															R.string.onekey_all_apk_finish_show),
											10 * 1000);
							mCToast.show();
						}
					}
				}

			} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// A reinstall sends this with EXTRA_REPLACING and then PACKAGE_REPLACED, which
				// counts it.
				if (isAllInstallFlag && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					// Only fresh installs count here, so each package moves the index exactly
					// once.
					install_index++;
					PrintLog.i(TAG, "install_index=" + install_index
							+ "     paths.size()=" + paths.size());
					if (install_index < paths.size()) {
						File file = new File(paths.get(install_index));
						PrintLog.e(TAG, "file.getName()=" + file.getName());

						if (installCurrApkName != null) {
							installCurrApkName
									.setText(getResources()
											.getString(
													R.string.onekey_dialog_cur_install_name)
											+ file.getName());
							installNewApk(paths.get(install_index));
						}

					} else {
						isAllInstallFlag = false;
						if (allInstallDialog != null) {
							allInstallDialog.dismiss();
						}
					}
					if (install_index == paths.size()) {
						showDialogButton.setVisibility(View.GONE);
						AllApkInstall.setVisibility(View.VISIBLE);
						mCToast = CToast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.onekey_all_apk_finish_show),
								10 * 1000);
						mCToast.show();
					}
				}

			} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				// Counts a reinstall; together with the EXTRA_REPLACING check above, a replaced
				// package moves the index once, not twice.
				if (isAllInstallFlag) {
					install_index++;
					PrintLog.i(TAG, "install_index=" + install_index
							+ "     paths.size()=" + paths.size());
					if (install_index < paths.size()) {
						File file = new File(paths.get(install_index));
						PrintLog.e(TAG, "file.getName()=" + file.getName());

						if (installCurrApkName != null) {
							installCurrApkName
									.setText(getResources()
											.getString(
													R.string.onekey_dialog_cur_install_name)
											+ file.getName());
							installNewApk(paths.get(install_index));
						}

					} else {
						isAllInstallFlag = false;
						if (allInstallDialog != null) {
							allInstallDialog.dismiss();
						}
					}
					if (install_index == paths.size()) {
						showDialogButton.setVisibility(View.GONE);
						AllApkInstall.setVisibility(View.VISIBLE);
						mCToast = CToast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.onekey_all_apk_finish_show),
								10 * 1000);
						mCToast.show();
					}
				}

			}

		}
	};

	/**
	 * Index into paths of the package the batch is installing. The confirm dialog resets it to 0,
	 * and a single tap sets it to paths.size().
	 */
	private int install_index = 0;

	/**
	 * The order of these calls matters: views first, then mount roots, then lists, then the
	 * adapter over those lists. Install folders are computed from the roots, volume states are
	 * read before runThread checks them, and scans start last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onekey_main);
		mInit = this;
		initView();
		initData();

		// Must come before MyAdapter is built, since the adapter keeps references to names and
		// paths.
		initContainer();
		if (null == myAdapter) {
			myAdapter = new MyAdapter(ApkInstallActivity.this, names, paths);
		}
		gridview.setAdapter(myAdapter);
		registerListener();
		registerBroadcast();
		gridview.setOnScrollListener(this);
		// Needs the roots that initData has just filled.
		ROOT_PATH_SD1_INSTALL = ROOT_PATH_SD1 + Folder_name;
		ROOT_PATH_SD2_INSTALL = ROOT_PATH_SD2 + Folder_name;
		// runThread reads the states set here, so this call must come first.
		judgeSdIsExist();
		textAPKNumber.setText(getResources().getString(R.string.onekey_tv_text)
				+ " (" + apk_number + ")");
		runThread();
	}

	/**
	 * When Config.PLATFORMAT_ID is 8 the mount roots are fixed strings; otherwise they come from
	 * Environment getters. The roots must be set before the install folders are derived and before
	 * any broadcast is compared with them.
	 */
	private void initData() {
		if (Config.PLATFORMAT_ID == 8) {
			ROOT_PATH_SD1 = "/mnt/external_sd";
			ROOT_PATH_SD2 = "/mnt/external_sdio";
			PATH_USB1 = "/mnt/usb_storage/USB_DISK0/udisk0";
			PATH_USB2 = "/mnt/usb_storage/USB_DISK1/udisk0";
			PATH_USB3 = "/mnt/usb_storage/USB_DISK2/udisk0";
			PATH_USB4 = "/mnt/usb_storage/USB_DISK3/udisk0";

		} else {
			ROOT_PATH_SD1 = Environment.getExternalSd1Path();
			ROOT_PATH_SD2 = Environment.getExternalSd2Path();

			PATH_USB1 = Environment.getUsb1Path();
			PATH_USB2 = Environment.getUsb2Path();
			PATH_USB3 = Environment.getUsb3Path();
			PATH_USB4 = Environment.getUsb4Path();
		}

	}

	/**
	 * Starts one scan thread for each volume whose state is "mounted". Each try covers only
	 * creating and starting the thread; an exception thrown inside a scan is not caught here.
	 */
	public void runThread() {
		if (is_exist_sd1.equals("mounted")) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						PrintLog.i(TAG, "sd1 start Thread");
						getAllSD1APK(ROOT_PATH_SD1_INSTALL);
						PrintLog.i(TAG, "sd1 end Thread");
					}
				}).start();

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		if (is_exist_sd2.equals("mounted")) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						PrintLog.i(TAG, "sd1 start Thread");
						getAllSD2APK(ROOT_PATH_SD2_INSTALL);
						PrintLog.i(TAG, "sd1 end Thread");
					}
				}).start();

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		// USB scans start from the configured slot root, not from a broadcast path as they do on
		// mount.
		if (is_exist_usb_1.equals("mounted")) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						PrintLog.i(TAG, "usb start Thread");
						getAllUSBAPK(PATH_USB1);
						PrintLog.i(TAG, "usb end Thread");
					}
				}).start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		if (is_exist_usb_2.equals("mounted")) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						PrintLog.i(TAG, "usb start Thread");
						getAllUSBAPK(PATH_USB2);
						PrintLog.i(TAG, "usb end Thread");
					}
				}).start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		if (is_exist_usb_3.equals("mounted")) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						PrintLog.i(TAG, "usb start Thread");
						getAllUSBAPK(PATH_USB3);
						PrintLog.i(TAG, "usb end Thread");
					}
				}).start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		if (is_exist_usb_4.equals("mounted")) {

			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						PrintLog.i(TAG, "usb start Thread");
						getAllUSBAPK(PATH_USB4);
						PrintLog.i(TAG, "usb end Thread");
					}
				}).start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

	}

	/**
	 * Recursive scan from the SD1 install folder. Every file whose extension is apk, compared
	 * without case, is added to the SD1 list, the shown paths and names. It returns quietly when
	 * the folder is missing or empty, since listFiles gives null or an empty array. It runs on a
	 * worker thread and posts each find to the UI thread, which alone touches the lists.
	 */
	public void getAllSD1APK(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (file != null && files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				final File f = files[i];
				if (f.isFile()) {
					if (getMIMEType(f).equals("apk")) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								sd1_apk_paths.add(f.getPath());
								sd1_apk_number = sd1_apk_number + 1;
								apk_number = apk_number + 1;
								paths.add(f.getPath());
								names.add(f.getName());
								mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
								mHandler.sendEmptyMessage(FRESH_LISTVIEW);
							}
						});
					}

				} else {
					getAllSD1APK(f.getPath());
				}

			}

		}
	}

	/**
	 * Walks the SD2 tree like the SD1 scan. Every find goes into the SD2 list so it can replace
	 * the screen when SD1 is ejected. Whether it is also shown is decided on the main thread, from
	 * whether the SD1 install folder exists at that moment.
	 */
	public void getAllSD2APK(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (file != null && files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				final File f = files[i];
				if (f.isFile()) {
					if (getMIMEType(f).equals("apk")) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								sd2_apk_number = sd2_apk_number + 1;
								sd2_apk_paths.add(f.getPath());
								File sd1_File = new File(ROOT_PATH_SD1_INSTALL);
								// Only list SD2 packages when SD1 has no install folder
								if (!sd1_File.exists()) {
									apk_number = apk_number + 1;
									paths.add(f.getPath());
									mHandler.sendEmptyMessage(FRESH_LISTVIEW);
									mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
								}
							}
						});

					}

				} else {
					getAllSD2APK(f.getPath());
				}

			}

		}
	}

	/**
	 * Walks the whole drive from the given path, but on the main thread keeps only files whose
	 * path contains Folder_name and falls under one of the four slot roots.
	 */
	public void getAllUSBAPK(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (file != null && files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				final File f = files[i];
				if (f.isFile()) {
					if (getMIMEType(f).equals("apk")) {
						PrintLog.i(TAG, "f.getPath()=" + f.getPath());
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// Each package is counted under the drive it came from, and only paths
								// that contain Folder_name are collected.
								if (f.getPath().startsWith(PATH_USB1 + "/")
										&& f.getPath().contains(Folder_name)) {
									usb1_apk_number = usb1_apk_number + 1;
									usb1_apk_paths.add(f.getPath());
									usb_apk_number = usb_apk_number + 1;
									usb_apk_paths.add(f.getPath());

									// The find is shown only when neither SD install folder
									// exists; otherwise it waits in the USB lists until an eject
									// copies it across.
									File sd1_File = new File(ROOT_PATH_SD1_INSTALL);
									File sd2_File = new File(ROOT_PATH_SD2_INSTALL);
									if (!sd1_File.exists() && !sd2_File.exists()) {
										apk_number = apk_number + 1;
										paths.add(f.getPath());
										mHandler.sendEmptyMessage(FRESH_LISTVIEW);
										mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
									}

								} else if (f.getPath().startsWith(PATH_USB2 + "/")
										&& f.getPath().contains(Folder_name)) {
									usb2_apk_number = usb2_apk_number + 1;
									usb2_apk_paths.add(f.getPath());
									usb_apk_number = usb_apk_number + 1;
									usb_apk_paths.add(f.getPath());

									File sd1_File = new File(ROOT_PATH_SD1_INSTALL);
									File sd2_File = new File(ROOT_PATH_SD2_INSTALL);
									if (!sd1_File.exists() && !sd2_File.exists()) {
										apk_number = apk_number + 1;
										paths.add(f.getPath());
										mHandler.sendEmptyMessage(FRESH_LISTVIEW);
										mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
									}
								} else if (f.getPath().startsWith(PATH_USB3 + "/")
										&& f.getPath().contains(Folder_name)) {
									usb3_apk_number = usb3_apk_number + 1;
									usb3_apk_paths.add(f.getPath());
									usb_apk_number = usb_apk_number + 1;
									usb_apk_paths.add(f.getPath());

									File sd1_File = new File(ROOT_PATH_SD1_INSTALL);
									File sd2_File = new File(ROOT_PATH_SD2_INSTALL);
									if (!sd1_File.exists() && !sd2_File.exists()) {
										apk_number = apk_number + 1;
										paths.add(f.getPath());
										mHandler.sendEmptyMessage(FRESH_LISTVIEW);
										mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
									}
								} else if (f.getPath().startsWith(PATH_USB4 + "/")
										&& f.getPath().contains(Folder_name)) {
									usb4_apk_number = usb4_apk_number + 1;
									usb4_apk_paths.add(f.getPath());
									usb_apk_number = usb_apk_number + 1;
									usb_apk_paths.add(f.getPath());

									File sd1_File = new File(ROOT_PATH_SD1_INSTALL);
									File sd2_File = new File(ROOT_PATH_SD2_INSTALL);
									if (!sd1_File.exists() && !sd2_File.exists()) {
										apk_number = apk_number + 1;
										paths.add(f.getPath());
										mHandler.sendEmptyMessage(FRESH_LISTVIEW);
										mHandler.sendEmptyMessage(FRESH_TEXTVIEW);
									}
								}
							}
						});

					}

				} else {
					getAllUSBAPK(f.getPath());
				}

			}

		}
	}

	/**
	 * Reached only through FRESH_LISTVIEW, so the adapter is always refreshed on the main thread.
	 */
	private void dataChanged() {
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns "apk" when the extension matches without regard to case, and "" otherwise; the scans
	 * compare the result with equals("apk").
	 */
	public String getMIMEType(File f) {
		String type = "";
		String filename = f.getName();
		String end = getPointString(filename);
		if (end.equalsIgnoreCase("apk")) {
			type = "apk";
		}

		return type;
	}

	/**
	 * Takes everything after the last dot. For example, in "Game.v2.APK" the last dot is at index
	 * 7, so the result is "APK".
	 */
	public String getPointString(String name) {
		int pointLocation = 0;
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == '.') {
				pointLocation = i;
			}
		}
		return name.substring((pointLocation + 1));
	}

	/**
	 * With platform id 8, presence is checked by whether a directory exists, and "remounted"
	 * stands for absent, as does any value other than "mounted". All four USB states check the
	 * same directory, so they are always equal. Other platforms read the states from Environment.
	 */
	public void judgeSdIsExist() {
		if (Config.PLATFORMAT_ID == 8) {
			File file_sd1 = new File("/mnt/external_sd");
			is_exist_sd1 = file_sd1.exists() ? "mounted" : "remounted";
			File file_sd2 = new File("/mnt/external_sdio");
			is_exist_sd2 = file_sd2.exists() ? "mounted" : "remounted";
			File file_usb1 = new File("/mnt/usb_storage");
			is_exist_usb_1 = file_usb1.exists() ? "mounted" : "remounted";
			File file_usb2 = new File("/mnt/usb_storage");
			is_exist_usb_2 = file_usb2.exists() ? "mounted" : "remounted";
			File file_usb3 = new File("/mnt/usb_storage");
			is_exist_usb_3 = file_usb3.exists() ? "mounted" : "remounted";
			File file_usb4 = new File("/mnt/usb_storage");
			is_exist_usb_4 = file_usb4.exists() ? "mounted" : "remounted";

		} else {
			is_exist_sd1 = Environment.getExternalSd1State();
			is_exist_sd2 = Environment.getExternalSd2State();

			is_exist_usb_1 = Environment.getUsb1State();
			is_exist_usb_2 = Environment.getUsb2State();
			is_exist_usb_3 = Environment.getUsb3State();
			is_exist_usb_4 = Environment.getUsb4State();
		}

	}

	/**
	 * The button that reopens the batch dialog starts hidden.
	 */
	public void initView() {
		AllApkInstall = (Button) findViewById(R.id.install_all_apk);
		showDialogButton = (Button) findViewById(R.id.show_dialog_btn);
		gridview = (GridView) findViewById(R.id.gridView);
		textAPKNumber = (TextView) findViewById(R.id.tv_apk_number);
		showDialogButton.setVisibility(View.GONE);
	}

	/**
	 * Must run before the adapter is built and before any scan thread posts a result.
	 */
	public void initContainer() {
		names = new ArrayList<String>();
		paths = new ArrayList<String>();
		sd1_apk_paths = new ArrayList<String>();
		sd2_apk_paths = new ArrayList<String>();
		usb_apk_paths = new ArrayList<String>();
		usb1_apk_paths = new ArrayList<String>();
		usb2_apk_paths = new ArrayList<String>();
		usb3_apk_paths = new ArrayList<String>();
		usb4_apk_paths = new ArrayList<String>();
	}

	/**
	 * Both buttons go to onClick; grid taps go to listViewItemListener.
	 */
	public void registerListener() {
		AllApkInstall.setOnClickListener(this);
		showDialogButton.setOnClickListener(this);
		gridview.setOnItemClickListener(listViewItemListener);

	}

	/**
	 * The flag is cleared before the installer starts, so package broadcasts from this single
	 * install reach the receiver with isAllInstallFlag false and change nothing.
	 */
	public void getClickItemAction(String path) {
		isAllInstallFlag = false;
		PrintLog.i(TAG, "click install one apk");
		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * One filter takes media and package events through their "file" and "package" data schemes.
	 * UNMOUNTED and REMOVED are received but match no branch in onReceive, so only EJECT changes
	 * the lists.
	 */
	public void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addDataScheme("file");
		intentFilter.addDataScheme("package");
		registerReceiver(mBroadcastReceiver, intentFilter);
		// The installer's result carries no data, so it needs a filter without schemes.
		registerReceiver(mBroadcastReceiver, new IntentFilter("com.valdetra.market"));
	}

	/**
	 * Writes the path minus its last character into the first USB state field that holds "". When
	 * the first three are all non-empty, the fourth is overwritten.
	 */
	public void isUSBExist(String path) {
		PrintLog.i(TAG, "is_exist_usb_1=" + is_exist_usb_1
				+ ";;;is_exist_usb_2=" + is_exist_usb_2);
		if (!is_exist_usb_1.equals("")) {
			if (!is_exist_usb_2.equals("")) {
				if (!is_exist_usb_3.equals("")) {
					is_exist_usb_4 = path.substring(0, path.length() - 1);
				} else {
					is_exist_usb_3 = path.substring(0, path.length() - 1);
				}
			} else {
				is_exist_usb_2 = path.substring(0, path.length() - 1);
			}
		} else {
			is_exist_usb_1 = path.substring(0, path.length() - 1);
		}

		PrintLog.i(TAG, "is_exist_usb_1=" + is_exist_usb_1
				+ "----is_exist_usb_2=" + is_exist_usb_2);
	}

	/**
	 * Opens the system installer for the file in a new task and adds a boolean extra under the key
	 * "fyt_test". Both the confirm dialog and the receiver's batch loop call it.
	 */
	public void installNewApk(String apkPath) {
		File file = new File(apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fyt_test", true);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * Confirms a batch. onClick opens this only when paths is non-empty, which the positive button
	 * relies on when it reads index 0.
	 */
	public void createConfirmDialog() {
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.onekey_dialog_title));
		builder.setMessage(getResources().getString(
				R.string.onekey_dialog_message));
		builder.setPositiveButton(
				getResources().getString(R.string.onekey_dialog_yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						AllApkInstall.setVisibility(View.GONE);
						isAllInstallFlag = true;
						// Must run before installCurrApkName is used below, because it is the call
						// that assigns that field.
						createInstallDialog();
						install_index = 0;
						File file = new File(paths.get(install_index));
						installCurrApkName
								.setText(getResources()
										.getString(
												R.string.onekey_dialog_cur_install_name)
										+ file.getName());
						installNewApk(paths.get(install_index));

					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.onekey_dialog_no), null);
		// The dialog is shown before its window attributes are changed.
		confirmDialog = builder.create();
		confirmDialog.show();
		LayoutParams layoutParams = confirmDialog.getWindow().getAttributes();
		layoutParams.x = 50;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		confirmDialog.getWindow().setAttributes(layoutParams);

	}

	/**
	 * Builds a new progress dialog for each batch and replaces the previous allInstallDialog
	 * reference. Cancelling the dialog reveals show_dialog_btn, and showing it hides that button
	 * again.
	 */
	public void createInstallDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.onekey_toast, null);
		// The install loop lives in the receiver: every ACTION_PACKAGE_ADDED,
		// ACTION_PACKAGE_REPLACED or "com.valdetra.market" result while isAllInstallFlag is set moves
		// install_index forward by one and starts the next path. The order of paths therefore
		// decides the install order.
		Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		allInstallDialog = builder.create();
		allInstallDialog.setView(view, 0, 0, 0, 0);
		allInstallDialog.show();
		// The receiver writes the current package name into this view, and its being non-null lets
		// the loop go on.
		installCurrApkName = (TextView) view.findViewById(R.id.toast_message);
		allInstallDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						PrintLog.e(TAG,
								"createAlertDialogProgressBar      setOnCancelListener");
						showDialogButton.setVisibility(View.VISIBLE);
					}
				});
		allInstallDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				PrintLog.e(TAG,
						"createAlertDialogProgressBar      setOnShowListener");
				showDialogButton.setVisibility(View.GONE);
			}
		});

		LayoutParams layoutParams = allInstallDialog.getWindow()
				.getAttributes();
		// The width and height are given in pixels, as WindowManager.LayoutParams takes them.
		layoutParams.width = 700;
		layoutParams.height = 150;
		allInstallDialog.getWindow().setAttributes(layoutParams);

	}

	/**
	 * Shows a message centred on screen, using the same layout as the batch dialog.
	 */
	public void displayToast(String message) {
		View toastRoot = ApkInstallActivity.this.getLayoutInflater().inflate(
				R.layout.onekey_toast, null);
		TextView toast_message = (TextView) toastRoot
				.findViewById(R.id.toast_message);
		toast_message.setText(message);
		Toast toastStart = new Toast(ApkInstallActivity.this);
		toastStart.setGravity(Gravity.CENTER, 0, 0);
		toastStart.setDuration(1000);
		toastStart.setView(toastRoot);
		toastStart.show();

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// While a batch runs, another cannot start; with no packages, a message is shown instead
		// of the confirm dialog.
		if (id == R.id.install_all_apk) {
			if (isAllInstallFlag) {
				displayToast(getResources().getString(
						R.string.onekey_is_all_install_flag));
			} else if (paths.size() > 0) {
				createConfirmDialog();
			} else {
				displayToast(getResources().getString(
						R.string.onekey_sd_no_apk));
			}
		} else if (id == R.id.show_dialog_btn) {
			// Reopens the last batch dialog after a cancel; before any batch the field is null and
			// nothing happens.
			if (allInstallDialog != null) {
				allInstallDialog.show();
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当状态改变的时候调用

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 当滑动窗口不一样的时候调用

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A single call removes both registrations made in registerBroadcast.
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back sends the task to the background instead of finishing, so the activity and its
		// receiver stay alive and a running batch can go on. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
