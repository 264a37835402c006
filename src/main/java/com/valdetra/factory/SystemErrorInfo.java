/*
 * Shows a popup that lists numeric error values and offers two buttons. One asks for the error
 * information with DataMain.PROXY.cmd(21, 1). The other opens a confirmation dialog whose positive
 * button clears it with cmd(21, 0). The popup is built on the first init() call and shown centred
 * over the anchor view given to the constructor. updateValue changes nothing until the popup
 * exists, since error_tv is only set when it is built.
 */
package com.valdetra.factory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdetra.settings.R;

import module.main.DataMain;

public class SystemErrorInfo {
	private Context mContext;
	public PopupWindow mErrorInfopw;
	private View view;
	public TextView error_tv;
	public Button requestErrorBtn;
	public Button clearErrorBtn;
	public Dialog mclearErrorDialog;
	public SystemErrorInfo(View view, Context mContext) {
		this.mContext = mContext;
		this.view = view;
	}

	public void init() {
		if (mErrorInfopw == null) {

			initErrorInfo();
		}
		if (mErrorInfopw != null && view != null) {
			mErrorInfopw.showAtLocation(view, Gravity.CENTER, 0, 0);

		}
	}

	/**
	 * Writes each value on its own line, e.g. {3, 17} becomes "3\n17\n". A null array shows
	 * "Null", and an empty array leaves the text as it was.
	 */
	public void updateValue(int[] value) {
		String str = "";
		if (value == null) {
			if (error_tv != null) {
				error_tv.setText("Null");
			}
		} else if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				str += value[i]+"\n";
			}
			if (error_tv != null) {
				error_tv.setText(str);

			}
		}

	}
	private void initErrorInfo() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_errorinfo, null);
		// Popup size is fixed at 548 by 408 pixels.
		mErrorInfopw = new PopupWindow(layout, 548, 408);
		mErrorInfopw.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.bk_models_pop));
		mErrorInfopw.setFocusable(true);
		mErrorInfopw.setTouchable(true);
		mErrorInfopw.setOutsideTouchable(true);

		mErrorInfopw.setAnimationStyle(R.style.popAnimationFade);
		error_tv = (TextView) layout.findViewById(R.id.error_info_tv);
		requestErrorBtn = (Button) layout.findViewById(R.id.request_error_info);
		clearErrorBtn = (Button) layout.findViewById(R.id.clear_error_info);
		requestErrorBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataMain.PROXY.cmd(21, 1);
			}
		});
		clearErrorBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearErrorDialog();
			}
		});
	}
	public void clearErrorDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    builder.setTitle(mContext.getString(R.string.factory_info_title));
	
	    builder.setPositiveButton(mContext.getString(R.string.factory_clear_dialog_yes),
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	DataMain.PROXY.cmd(21, 0);
	                }
	            });
	    builder.setNegativeButton(mContext.getString(R.string.factory_clear_dialog_no),
	    		null);
	
	    mclearErrorDialog = builder.create();
	    mclearErrorDialog.show();
	    // Width and height are set to WRAP_CONTENT after show(), so the dialog window fits its
	    // content.
	    WindowManager.LayoutParams param=mclearErrorDialog.getWindow().getAttributes();
	    param.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    param.height = WindowManager.LayoutParams.WRAP_CONTENT;  
	    mclearErrorDialog.getWindow().setAttributes(param);	
	}
}
