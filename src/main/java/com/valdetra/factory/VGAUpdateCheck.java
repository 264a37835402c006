/*
 * Asks the user to confirm an update, starts it through Android system properties, and then polls
 * a property for the result. init first creates a long-lived CToast that carries a progress
 * message, then builds and shows the confirmation dialog. Tapping yes shows that toast, sets the
 * sys.upstatus property, and asks init to start the updateApp service. A background thread then
 * reads sys.upstatus to decide which message to show. Tapping no just closes the dialog.
 */
package com.valdetra.factory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemProperties;
import android.view.View;
import android.view.WindowManager;

import com.valdetra.mapcopy.MyToast;
import com.valdetra.settings.CToast;
import com.valdetra.settings.R;

public class VGAUpdateCheck {
	private Context mContext;
	private View view;
	public CToast mCalibrationCToast;

	public VGAUpdateCheck(View view, Context mContext) {
		this.mContext = mContext;
		this.view = view;
	}

	public void init() {
		// The duration argument evaluates to 10*10*1000 = 100000. The toast is hidden explicitly
		// below once polling ends.
		mCalibrationCToast = CToast.makeText(mContext, mContext
				.getString(R.string.factory_settings_vga_message),
				10 * 10 * 1000);
		createVGADialog();
	}

	public void createVGADialog() {
		AlertDialog.Builder mVGAUpdateDialogBuilder = new AlertDialog.Builder(
				mContext);
		mVGAUpdateDialogBuilder.setTitle(mContext
				.getString(R.string.factory_settings_vga_update));
		mVGAUpdateDialogBuilder.setPositiveButton(mContext
				.getString(R.string.factory_clear_dialog_yes),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mCalibrationCToast.show();
						// Overwriting sys.upstatus before the service starts keeps the polling
						// below from reading a result left over from an earlier run.
						SystemProperties.set("sys.upstatus", "update_VGA");
						SystemProperties.set("ctl.start", "updateApp");
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The status is checked twice, 3 seconds apart. vga_update_ok
								// gives the success message and no_update_vga_file gives the
								// failure message. Any other value after the second check only
								// hides the toast, so the user sees no result after about 6
								// seconds.
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (SystemProperties.get("sys.upstatus")
										.equals("vga_update_ok")) {
									mCalibrationCToast.hide();
									MyToast
											.getInstance()
											.showMessage(
													mContext.getResources()
															.getString(
																	R.string.factory_vga_update_success));
								} else if (SystemProperties.get(
										"sys.upstatus").equals(
										"no_update_vga_file")) {
									mCalibrationCToast.hide();
									MyToast
											.getInstance()
											.showMessage(
													mContext.getResources()
															.getString(
																	R.string.factory_vga_update_failed));
								} else {
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (SystemProperties.get("sys.upstatus")
											.equals("vga_update_ok")) {
										mCalibrationCToast.hide();
										MyToast
												.getInstance()
												.showMessage(
														mContext.getResources()
																.getString(
																		R.string.factory_vga_update_success));
									} else if (SystemProperties
											.get("sys.upstatus").equals(
													"no_update_vga_file")) {
										mCalibrationCToast.hide();
										MyToast
												.getInstance()
												.showMessage(
														mContext.getResources()
																.getString(
																		R.string.factory_vga_update_failed));
									} else {
										mCalibrationCToast.hide();
									}
								}
							}
						}).start();
					}
				});
		mVGAUpdateDialogBuilder.setNegativeButton(mContext.getResources()
				.getString(R.string.factory_clear_dialog_no), null);
		mVGAUpdateDialog = mVGAUpdateDialogBuilder.create();
		mVGAUpdateDialog.show();
		// The size is changed after show(), once the dialog window has been set up; the dialog
		// then wraps its content in both directions.
		WindowManager.LayoutParams attributes = mVGAUpdateDialog.getWindow()
				.getAttributes();
		attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mVGAUpdateDialog.getWindow().setAttributes(attributes);
	}

	/**
	 * Assigned anew on each createVGADialog call.
	 */
	private Dialog mVGAUpdateDialog;
}
