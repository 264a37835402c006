/*
 * Shows the current fan speed as one of six labels and lets the user pick another from a
 * single-choice list in a popup. The constructor loads the labels at once, so updateFanValue can
 * clamp an index and write "work time + label" into PageCommon's fan text view, and tick the
 * matching row once the list exists. FanSelectSetting builds the popup on first call, shows it and
 * re-applies the stored index. Tapping a row sends command 34 with that row through DataMain.PROXY
 * and closes the popup; the shown value changes only when updateFanValue is called again.
 */
package com.valdetra.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;

import java.util.ArrayList;

import module.main.DataMain;

public class FanSelectHandler {
	
	public PopupWindow mFanTVStyle;
	public ListView mFanStylelv;
	/**
	 * Filled in init with six entries in order 0..5; the list position is both the stored speed
	 * index and the value sent with command 34.
	 */
	public ArrayList<String> mFanStylelist;
	/**
	 * Index into mFanStylelist, always kept within 0..5 by updateFanValue.
	 */
	private int mFanTypeValue = 0;
	private View view;
	private Context mContext;
	private static final String TAG = "FanSelectHandler";

	/**
	 * The context is assigned before init because init reads string resources through it.
	 */
	public FanSelectHandler(View view, Context context) {
		this.mContext = context;
    	this.view = view;
    	init();
	}
	
	public void init() {
		mFanStylelist = new ArrayList<String>();
		mFanStylelist.add(mContext.getResources().getString(R.string.btn_common_fan_speed_type_0));
		mFanStylelist.add(mContext.getResources().getString(R.string.btn_common_fan_speed_type_1));
		mFanStylelist.add(mContext.getResources().getString(R.string.btn_common_fan_speed_type_2));
		mFanStylelist.add(mContext.getResources().getString(R.string.btn_common_fan_speed_type_3));
		mFanStylelist.add(mContext.getResources().getString(R.string.btn_common_fan_speed_type_4));
		mFanStylelist.add(mContext.getResources().getString(R.string.btn_common_fan_speed_type_5));
	}
	
	/**
	 * Clamps to the list bounds, so -3 becomes 0 and 9 becomes 5 with six labels. Both the label
	 * lookup and setItemChecked then receive a valid position.
	 */
	public void updateFanValue(int value) {
		if (value < 0) {
			value = 0;
		} else if (value > mFanStylelist.size() - 1){
			value = mFanStylelist.size() - 1;
		}
		mFanTypeValue = value;
		PrintLog.i(TAG, "updateFanValue  value="+value);
		if (null != PageCommon.mFanWorktime) {
			// The text is the work-time label followed directly by the selected speed label, with
			// no separator added.
			PageCommon.mFanWorktime.setText(mContext.getResources().getString(R.string.btn_common_fan_worktime) + mFanStylelist.get(value));
		}
		if (null != mFanStylelv) {
			mFanStylelv.setItemChecked(value, true);
		}
	}
	
	public void FanSelectSetting() {
		if (mFanTVStyle == null) {
			initFanStyle();
		}
		if (null != mFanTVStyle && null != view) {
			mFanTVStyle.showAtLocation(view, Gravity.CENTER, 0, 0);
			// Re-applies the stored index after showing, so the newly built list has the current
			// speed checked.
			updateFanValue(mFanTypeValue);
		}
	}
	
    private void initFanStyle() {
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
    	View contentView = inflater.inflate(R.layout.layout_fanstyle, null);
        // The popup is 548×408, larger than the 500×300 volume popups.
        mFanTVStyle = new PopupWindow(contentView, 548, 408);
        mFanTVStyle.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.bk_models_pop));
        // 设置PopupWindow是否可获得焦点
        mFanTVStyle.setFocusable(true);
        // 设置PopupWindow是否能响应点击事件
        mFanTVStyle.setTouchable(true);
        // true:设置触摸外面时消失 // false:设置触摸外面时不消失
        mFanTVStyle.setOutsideTouchable(true);
        mFanTVStyle.setAnimationStyle(R.style.popAnimationFade);

        mFanStylelv = (ListView) contentView.findViewById(R.id.tystyleListview);
        // The adapter wraps the same mFanStylelist, so row positions match the clamped indices
        // used in updateFanValue.
        mFanStylelv.setAdapter(new ArrayAdapter<String>(mContext, R.layout.sound_effect_item, mFanStylelist));
        mFanStylelv.setItemsCanFocus(false);
        // Single-choice mode is what lets setItemChecked in updateFanValue show one highlighted
        // row.
        mFanStylelv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mFanStylelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				// The click does not touch mFanTypeValue; the local display stays on the old speed
				// until updateFanValue runs.
				DataMain.PROXY.cmd(34, position);
				mFanTVStyle.dismiss();
			}
		});
    }
}
