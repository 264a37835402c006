/*
 * Shows a centred popup with two radio buttons for choosing a USB mode value of 0 or 1, and writes
 * the chosen value to native code. init builds the popup on first use, checks the radio that
 * matches the value read from the device, then shows it over the anchor view. Picking a radio only
 * updates usb1_value. The confirm button compares that value with a fresh device read and opens a
 * warning dialog only when they differ. Confirming writes the value on a background thread, while
 * cancelling restores the radio from the device; Config.PLATFORMAT_ID 8 routes both the read and
 * the write through ToolsJni and any other id through ControlNative.
 */
package com.valdetra.factory;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.valdetra.core.Config;
import com.valdetra.jni.ControlNative;
import com.valdetra.jni.ToolsJni;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;

import module.main.DataMain;

public class USBChoice {
	private Context mContext;
	private ControlNative mControlNative;
	private View view;
	//USB
	int usb1_value = 0, usb_sum = 0;
	/**
	 * These widgets are static, so each initUSBChoice call replaces them with the views of the
	 * newest popup.
	 */
	static RadioGroup mUSB1_Radio;
	static RadioButton mUSB1_0, mUSB1_1;
	static Button usbChoiceSure;
	
	/**
	 * Static so MainActivity can dismiss it. Each new instance builds its own popup and radio views
	 * on first open, so their listeners act on the current instance and its context.
	 */
	public static PopupWindow mPopUSB = null;

	public USBChoice(View view, Context mContext) {
		this.mContext = mContext;
		this.view=view;
		mControlNative = new ControlNative();
		mPopUSB = null;
	}

	public void init() {
		if (mPopUSB == null) {
			initUSBChoice();
		}
		// With a null anchor view the popup is still built, but it is never shown.
		if (mPopUSB == null || view == null) {
			return;
		}
		isUsbCheckState();
		mPopUSB.showAtLocation(view,Gravity.CENTER, 0, 0);
	}

	public void initUSBChoice() {
		View contentView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_usb_choice, null);
		// Widths 800 and 1280 have their own sizes; any other width gets the 1024 size.
		if (MainActivity.screen_w == 800) {
			mPopUSB = new PopupWindow(contentView, 450, 248);
		} else if (MainActivity.screen_w == 1024) {
			mPopUSB = new PopupWindow(contentView, 500, 288);
		} else if (MainActivity.screen_w == 1280) {
			mPopUSB = new PopupWindow(contentView, 550, 328);
		} else {
			mPopUSB = new PopupWindow(contentView, 500, 288);
		}
		mPopUSB.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.main_bg));
		mPopUSB.setFocusable(true);
		mPopUSB.setTouchable(true);  
		mPopUSB.setOutsideTouchable(true);
		mPopUSB.setAnimationStyle(R.style.popAnimationFade);
		mUSB1_Radio = (RadioGroup) contentView.findViewById(R.id.usb1_radiogroup);
		mUSB1_0 = (RadioButton) contentView.findViewById(R.id.usb1_0);
		mUSB1_1 = (RadioButton) contentView.findViewById(R.id.usb1_1);
		usbChoiceSure=(Button)contentView.findViewById(R.id.usb_choice_sure);
		// The state is set before the listener below is attached, so this first check does not
		// pass through the listener.
		isUsbCheckState();
		mUSB1_Radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// usb1_0 maps to value 1 and any other id, including usb1_1, maps to 0, which
				// matches the mapping used in isUsbCheckState.
				if (checkedId == mUSB1_0.getId()) {
                    usb1_value =1;
                }else{
                    usb1_value = 0;
                }
			}
		});
		usbChoiceSure.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final int osd_usb_choice_status;
                // The device is read again at click time, so an unchanged choice does nothing and
                // the popup stays open.
                if (Config.PLATFORMAT_ID == 8) {
                    osd_usb_choice_status = ToolsJni.cmd_12_get_usb_speed();
                }else{
                    osd_usb_choice_status = mControlNative.fyt_usb_speed_get();
                }
                if (osd_usb_choice_status != usb1_value) {
                    dialog();
                }
            }
        });
	}
	
	
	protected void dialog() {
		AlertDialog.Builder builder = new Builder(mContext);
		// A value of 0 shows the mcu_usb2 warning and a value of 1 shows the mcu_usb1 warning.
		if(usb1_value==0){
		    builder.setMessage(mContext.getString(R.string.mcu_usb2_warnning));
		}else{
		    builder.setMessage(mContext.getString(R.string.mcu_usb1_warnning));
		}
		builder.setTitle(mContext.getString(R.string.tips));
		builder.setPositiveButton(mContext.getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					    // The write runs off the UI thread and reads usb1_value when it runs; the
					    // dialog and the popup close at once without waiting for it.
					    new Thread(new Runnable() {
                               @Override
                               public void run() {
                                  updateUSBValue();
                                  DataMain.PROXY.cmd(19, 3);
                               }
                           }).start();
						dialog.dismiss();
						mPopUSB.dismiss();
					}
				});
		builder.setNegativeButton(mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					    // Re-reading the device puts the radio and usb1_value back to the current
					    // hardware state, which discards the user's unconfirmed pick.
					    isUsbCheckState();
						dialog.dismiss();
						mPopUSB.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Needs initUSBChoice to have run first, because mUSB1_Radio is used. If the device returns
	 * something other than 0 or 1, usb1_value keeps its previous value and the radio shows that
	 * value instead.
	 */
	public void isUsbCheckState(){
	    int osd_usb_choice_status;
        if (Config.PLATFORMAT_ID == 8) {
            osd_usb_choice_status = ToolsJni.cmd_12_get_usb_speed();
        }else{
            osd_usb_choice_status = mControlNative.fyt_usb_speed_get();
        }
        if (osd_usb_choice_status == 0) {
            usb1_value = 0;
        }else if (osd_usb_choice_status == 1) {
            usb1_value = 1;
        }
        if(usb1_value==0){
            // The mapping is inverted: value 0 checks usb1_1 and value 1 checks usb1_0.
            mUSB1_Radio.check(R.id.usb1_1);
        }else{
            mUSB1_Radio.check(R.id.usb1_0);  
        }
	}
	
	public void updateUSBValue(){
	    // Only 0 and 1 are copied into usb_sum; any other usb1_value leaves usb_sum as it was, and
	    // that older value is what gets written.
	    if(usb1_value==0){
	        usb_sum=0;
	    }else if (usb1_value == 1) {
            usb_sum = 1;
        }
	    if (Config.PLATFORMAT_ID == 8) {
	        ToolsJni.cmd_13_write_usb_speed(usb_sum);
	    }else{
	       mControlNative.fyt_usb_speed_set(usb_sum);
	    }
	}
}
