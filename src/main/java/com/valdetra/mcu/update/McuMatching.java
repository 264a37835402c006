/*
 * Drives the MCU matching dialogs. It picks either the combined-file update or the single-file
 * path, shows a progress dialog, then shows either an upgrade confirmation or a matching notice.
 * On confirmation it sends an update command and opens McuUpdateActivity. All dialog work is
 * posted as messages to mHandler on the main looper. State lives in static fields shared by all
 * instances: mContext from the constructor, widget and dialog references replaced each time a
 * dialog is built, and mFlagUpdateType and mUpdateMcuFilePath, which the confirm button reads. A
 * constructor call must come first, because both dialog builders inflate their layouts through
 * mContext.
 */
package com.valdetra.mcu.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdetra.factory.McuUpdateActivity;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import module.canbus.DataCanbus;
import module.main.DataMain;

public class McuMatching {
	/**
	 * File path sent with the single-file update command and passed to McuUpdateActivity. In the
	 * ALL flow it is replaced with UtilsMcuUpdate.getMcuFileName() before it is used.
	 */
	static String mUpdateMcuFilePath = "";
	public static int mCanbusId = -1;
	private static Context mContext;

	/**
	 * Message codes for mHandler. Messages posted from one thread are handled in the order sent,
	 * and both flows send SHOW_PROGRASS_DIALOG first, so later codes find the widgets already
	 * created.
	 */
	private static final int SHOW_PROGRASS_DIALOG = 0;
	private static final int END_THREAD = 1;
	private static final int SHOW_UPGRADE_DIALOG = 2;
	private static final int SHOW_PROGRASS_DIALOG_TEXTVIEW = 3;

	/**
	 * Read by the confirm button to choose the command form. toSearchMcuAndUpdate sets it to ALL
	 * before posting SHOW_UPGRADE_DIALOG.
	 */
	public static int mFlagUpdateType = FinalMcuUpdate.UPDATE_MCU_TYPE_ALONE;

	private static ProgressBar searchProgressBar;
	public static AlertDialog searchAlertDialog;
	public static AlertDialog confirmAlertDialog;
	private static Button mDialogCancelBtn;
	private static Button mDialogCancelBtn2;
	private static Button mDialogConfirmBtn;

	private static TextView mDialogTextView = null;
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRASS_DIALOG:// 显示进度条
				createSearchAlertDialogProgressBar();
				// This case must run before the others, because they use searchProgressBar,
				// which is created here.
				searchProgressBar.setVisibility(View.VISIBLE);
				break;
			case END_THREAD:// 隐藏进度条
				searchProgressBar.setVisibility(View.GONE);
				break;
			case SHOW_UPGRADE_DIALOG:// 显示升级dialog

				// Closes the progress dialog first, so only the confirmation dialog remains on
				// screen.
				if (searchAlertDialog != null) {
					searchAlertDialog.dismiss();
				}
				createConfirmUpgradeAlertDialog();
				break;
			case SHOW_PROGRASS_DIALOG_TEXTVIEW:
				searchProgressBar.setVisibility(View.GONE);
				// Sends command 1000 with the last canbus value, then replaces the prompt text
				// with the matching notice. The search dialog stays open until the user cancels
				// it.
				DataCanbus.PROXY.cmd(1000,
						DataCanbus.mCanbusLast);
				mDialogTextView
						.setText(mContext
								.getResources()
								.getString(
										R.string.factory_settings_mcu_matching_flag_show));
				break;
			}
		}
	};

	private View view;

	public McuMatching(View view, Context context) {
		mContext = context;
		this.view = view;
	}

	// 全部升级文件匹配时弹出升级确认框，否则显示匹配提示
	public static void toSearchMcuAndUpdate(int canbusId) {
		// When the combined file exists and matches canbusId, the code shows progress and then the
		// confirmation dialog in ALL mode. Otherwise it falls back to the single-file matching
		// notice.
		if (mcuAllUpdate(canbusId)) {
			mHandler.sendEmptyMessage(SHOW_PROGRASS_DIALOG);
			mFlagUpdateType = FinalMcuUpdate.UPDATE_MCU_TYPE_ALL;
			mHandler.sendEmptyMessage(SHOW_UPGRADE_DIALOG);
			// 单个升级
		} else {
			SearchMcuAndUpdate(canbusId);
		}

	}

	/**
	 * Because of the &&, matchMcuAll runs only when the combined file exists.
	 */
	private static boolean mcuAllUpdate(int canbusId) {
		return UtilsMcuUpdate.isExistMcuAll()
				&& UtilsMcuUpdate.matchMcuAll(canbusId,
						FinalMcuUpdate.MCU_ALL_FLIE_PATH);
	}

	public static void SearchMcuAndUpdate(int canbusId) {

		mHandler.sendEmptyMessage(SHOW_PROGRASS_DIALOG);
		mHandler.sendEmptyMessage(SHOW_PROGRASS_DIALOG_TEXTVIEW);
	}

	// 进度条alertdialog
	public static void createSearchAlertDialogProgressBar() {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater.inflate(R.layout.mcu_matching, null);

		// The dialog is built on MainActivity.mInit, while its layout is inflated through
		// mContext.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mInit);
		builder.setView(view);
		searchAlertDialog = builder.create();
		searchAlertDialog.setView(view, 0, 0, 0, 0);
		searchAlertDialog.show();

		// These lookups overwrite the static widget fields, so after another call the handler acts
		// on the newest dialog.
		searchProgressBar = (ProgressBar) view
				.findViewById(R.id.mcu_matching_progressBar);
		mDialogCancelBtn = (Button) view
				.findViewById(R.id.mcu_matching_progressbar_cancel_tbn);
		mDialogTextView = (TextView) view
				.findViewById(R.id.mcu_matching_textview);

		mDialogTextView.setText(mContext.getResources()
				.getString(R.string.factory_settings_mcu_matching_prompt));
		mDialogCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				searchAlertDialog.dismiss();
			}
		});

		android.view.WindowManager.LayoutParams layoutParams = searchAlertDialog
				.getWindow().getAttributes();
		// The size is set after show(), so the 500 by 280 window attributes replace the ones the
		// dialog was shown with.
		layoutParams.width = 500;
		layoutParams.height = 280;
		searchAlertDialog.getWindow().setAttributes(layoutParams);
	}

	// 升级确认 alertdialog
	public static void createConfirmUpgradeAlertDialog() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View upgradeView = inflater.inflate(R.layout.mcu_matching_upgrade, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mInit);
		builder.setView(upgradeView);
		confirmAlertDialog = builder.create();
		confirmAlertDialog.setView(upgradeView, 0, 0, 0, 0);
		confirmAlertDialog.show();

		mDialogCancelBtn2 = (Button) upgradeView
				.findViewById(R.id.mcu_matching_cancel_tbn);
		mDialogConfirmBtn = (Button) upgradeView
				.findViewById(R.id.mcu_matching_confirm_tbn);

		mDialogConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Sends the command on a new thread once TheApp.delayIsDone(500) returns true.
				// Looper.prepare and Looper.loop give that thread a message loop, and loop() keeps
				// the thread running after the activity starts.
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						if (TheApp.delayIsDone(500)) {
							// 单个升级
							if (mFlagUpdateType == FinalMcuUpdate.UPDATE_MCU_TYPE_ALONE) {
								DataMain.PROXY
										.cmd(27,
												new int[] { 1 }, null,
												new String[] { mUpdateMcuFilePath });
								// 全部升级
							} else if (mFlagUpdateType == FinalMcuUpdate.UPDATE_MCU_TYPE_ALL) {
								String path = UtilsMcuUpdate.getMcuAllPath();
								mUpdateMcuFilePath = UtilsMcuUpdate
										.getMcuFileName();
								int[] range = UtilsMcuUpdate.getMcuFileFromTo();
								// With fewer than two range values the thread ends without sending
								// a command or opening the activity. Otherwise mode 2 sends the
								// start and end of the range with the combined path; for example,
								// a range of {3, 7} gives {2, 3, 7}.
								if (range.length < 2) {
									return;
								}
								DataMain.PROXY
										.cmd(27,
												new int[] { 2, range[0], range[1] },
												null, new String[] { path });
							}
							// Both forms then open McuUpdateActivity with the file path and an
							// interface-change marker as extras.
							Intent intent_McuUpdate = new Intent();
							intent_McuUpdate.setClass(MainActivity.mInit,
									McuUpdateActivity.class);
							intent_McuUpdate.putExtra("McuUpgarde",
									mUpdateMcuFilePath);
							intent_McuUpdate.putExtra("InterfaceChanges",
									"changeInterface");
							MainActivity.mInit.startActivity(intent_McuUpdate);
						}
						Looper.loop();
					}
				}).start();
				// Closed at once on the UI thread, while the worker thread carries on
				// independently.
				confirmAlertDialog.dismiss();
			}
		});
		mDialogCancelBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmAlertDialog.dismiss();
			}
		});

		android.view.WindowManager.LayoutParams layoutParams = confirmAlertDialog
				.getWindow().getAttributes();
		layoutParams.width = 500;
		layoutParams.height = 280;
		confirmAlertDialog.getWindow().setAttributes(layoutParams);
	}
}
