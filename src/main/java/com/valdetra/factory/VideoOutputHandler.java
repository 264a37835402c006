/*
 * Shows a popup for adjusting a native three-value clone ratio, stepping its horizontal and
 * vertical values by 4 and applying each step at once. mIntData holds the triple: index 0 is
 * passed through unchanged, index 1 is horizontal and index 2 is vertical. The displayed numbers
 * are inverted as max − raw + min; for example, horizontal raw 100 shows 300 − 100 + 4 = 204.
 * Minus buttons raise the raw value and plus buttons lower it. Each step calls
 * fyt_Clone_Screen_Ratio right away, and Save persists the triple with fyt_Save_Clone_Ratio. A
 * SharedPreferences flag makes the defaults be written only once.
 */
package com.valdetra.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdetra.jni.ControlNative;
import com.valdetra.settings.R;

public class VideoOutputHandler {
	private Context mContext;
	private ControlNative mControlNative;
	private View view;
	/**
	 * Filled by fyt_Get_Clone_Ratio and shared by every button handler. If a read throws, the
	 * previous contents stay in place.
	 */
	private int[] mIntData = new int[3];
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	public PopupWindow mPopVideoSetting = null;
	/**
	 * Each min value is both the lower bound of the raw value and the step size for that axis.
	 */
	private int videosettingHorizontalMin = 4;
	private int videosettingHorizontalMax = 300;
	private int videosettingverticalMin = 4;
	private int videosettingverticalMax = 200;
	private TextView mTvH, mTvV;
	private Button mBtnHMinus, mBtnHPlus, mBtnVMinus, mBtnVPlus, mBtnSave;

	public VideoOutputHandler(View view, Context mContext) {
		this.mContext = mContext;
		this.view = view;
		// init must run here because initVideoSetting reads sp.
		mControlNative = new ControlNative();
		init();
	}

	public void init() {
		sp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public void videoSetting() {
		if (mPopVideoSetting == null) {
			initVideoSetting();
		}
		if (mPopVideoSetting == null || view == null) {
			return;
		}
		// The native values are re-read on every open, so steps that were applied but not saved
		// are replaced by whatever the device now reports.
		try {
			mControlNative.fyt_Get_Clone_Ratio(mIntData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTvH.setText(""
				+ (videosettingHorizontalMax - mIntData[1] + videosettingHorizontalMin));
		mTvV.setText(""
				+ (videosettingverticalMax - mIntData[2] + videosettingverticalMin));
		mPopVideoSetting.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private void initVideoSetting() {
		View contentView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_video_setting, null);
		mPopVideoSetting = new PopupWindow(contentView, 600, 408);
		mPopVideoSetting.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.bk_videosetting));
		mPopVideoSetting.setFocusable(true);
		mPopVideoSetting.setTouchable(true);
		mPopVideoSetting.setOutsideTouchable(true);
		mPopVideoSetting.setAnimationStyle(R.style.popAnimationFade);
		mTvH = (TextView) contentView.findViewById(R.id.tv_h);
		mTvV = (TextView) contentView.findViewById(R.id.tv_v);
		mBtnHMinus = (Button) contentView.findViewById(R.id.btn_h_minus);
		mBtnHPlus = (Button) contentView.findViewById(R.id.btn_h_plus);
		mBtnVMinus = (Button) contentView.findViewById(R.id.btn_v_minus);
		mBtnVPlus = (Button) contentView.findViewById(R.id.btn_v_plus);
		mBtnSave = (Button) contentView.findViewById(R.id.btn_save);
		try {
			mControlNative.fyt_Get_Clone_Ratio(mIntData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On first run only, the defaults 1, 100 and 52 overwrite the values just read and are
		// saved; vertical 52 then shows as 200 − 52 + 4 = 152. The flag is committed synchronously
		// so that later opens skip this block.
		if (sp.getBoolean("videosetting", false) == false) {
			mIntData[0] = 1;
			mIntData[1] = 100;
			mIntData[2] = 52;
			mControlNative.fyt_Save_Clone_Ratio(mIntData);
			editor.putBoolean("videosetting", true);
			editor.commit(); 
		}

		mTvH.setText(""
				+ (videosettingHorizontalMax - mIntData[1] + videosettingHorizontalMin));
		mTvV.setText(""
				+ (videosettingverticalMax - mIntData[2] + videosettingverticalMin));

		mBtnHMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the default of 100, the raw value steps 100, 104 and so on up to 300, which
				// shows as 4, and then stops.
				if (mIntData[1] < videosettingHorizontalMax) {
					mIntData[1] += videosettingHorizontalMin;
					mTvH.setText(""
							+ (videosettingHorizontalMax - mIntData[1] + videosettingHorizontalMin));
					mControlNative.fyt_Clone_Screen_Ratio(mIntData[0],
							mIntData[1], mIntData[2]);
				}
			}
		});
		mBtnHPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw value goes down to 4, which shows as 300; that is the largest horizontal
				// value the display can reach.
				if (mIntData[1] > videosettingHorizontalMin) {
					mIntData[1] -= videosettingHorizontalMin;
					mTvH.setText(""
							+ (videosettingHorizontalMax - mIntData[1] + videosettingHorizontalMin));
					mControlNative.fyt_Clone_Screen_Ratio(mIntData[0],
							mIntData[1], mIntData[2]);
				}
			}
		});
		mBtnVMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the default of 52, vertical raw steps up to 200, which shows as 4, after 37
				// presses.
				if (mIntData[2] < videosettingverticalMax) {
					mIntData[2] += videosettingverticalMin;
					mTvV.setText(""
							+ (videosettingverticalMax - mIntData[2] + videosettingverticalMin));
					mControlNative.fyt_Clone_Screen_Ratio(mIntData[0],
							mIntData[1], mIntData[2]);
				}
			}
		});
		mBtnVPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIntData[2] > videosettingverticalMin) {
					mIntData[2] -= videosettingverticalMin;
					mTvV.setText(""
							+ (videosettingverticalMax - mIntData[2] + videosettingverticalMin));
					mControlNative.fyt_Clone_Screen_Ratio(mIntData[0],
							mIntData[1], mIntData[2]);
				}
			}
		});
		mBtnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismiss sits after the save inside the try, so if the save throws, the popup
				// stays open.
				try {
					mControlNative.fyt_Save_Clone_Ratio(mIntData);
					mPopVideoSetting.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
