/*
 * Holds the four TV type labels loaded in the constructor and shows them in a single-choice popup
 * list built on the first tvSelectSetting call. updateTvValue records the current type, writes its
 * label into PageFactory.mTvTypeChoiceValue and checks the matching row. tvSelectSetting reapplies
 * the recorded value each time the popup is shown.
 */
package com.valdetra.factory;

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

import module.dvd.DataDvd;
import module.tv.DataTV;
import module.tv.FinalTV;

/**
 * Popup list for choosing one of four TV types. The index of the chosen row is sent as the type
 * value through DataTV.PROXY.cmd(FinalTV.C_TV_TYPE, position).
 */
public class TvSelectHandler {

	public PopupWindow mTVTVStyle;
	public ListView mTVStylelv;
	private View view;
	private Context mContext;
	private static final String TAG = "TvSelectHandler";
	private PageFactory factory = PageFactory.getInstance();
	public ArrayList<String> mTVStylelist;
	/**
	 * Last value passed to updateTvValue. It stays 0 until then, so the first row is checked when
	 * the popup is first shown.
	 */
	private int mTvTypeValue = 0;

	public TvSelectHandler(View view, Context mContext) {
		this.mContext = mContext;
		this.view = view;
		init();
	}

	public void init() {
		mTVStylelist = new ArrayList<String>();
		mTVStylelist.add(mContext.getResources().getString(
				R.string.factory_settings_tv_type_0));
		mTVStylelist.add(mContext.getResources().getString(
				R.string.factory_settings_tv_type_1));
		mTVStylelist.add(mContext.getResources().getString(
				R.string.factory_settings_tv_type_2));
		mTVStylelist.add(mContext.getResources().getString(
				R.string.factory_settings_tv_type_3));
	}

	/**
	 * value indexes mTVStylelist, so it must be 0 to 3 whenever the PageFactory label is set, or
	 * get throws IndexOutOfBoundsException.
	 */
	public void updateTvValue(int value) {
		mTvTypeValue = value;
		PrintLog.i(TAG, "updateTvValue  value=" + value);
		if (PageFactory.mTvTypeChoiceValue != null) {
			PageFactory.mTvTypeChoiceValue.setText(mContext.getResources()
					.getString(R.string.factory_settings_curr_tvstyle)
					+ mTVStylelist.get(value));

		}
		if (mTVStylelv != null) {
			mTVStylelv.setItemChecked(value, true);
		}
	}

	public void tvSelectSetting() {
		if (mTVTVStyle == null) {
			initTVStyle();
		}
		if (mTVTVStyle != null && view != null) {
			mTVTVStyle.showAtLocation(view, Gravity.CENTER, 0, 0);
			// A row click only sends the command and does not change mTvTypeValue. The checked row
			// therefore follows the last updateTvValue call.
			updateTvValue(mTvTypeValue);
		}
	}

	private void initTVStyle() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_tvstyle, null);
		mTVTVStyle = new PopupWindow(layout, 548, 408);
		mTVTVStyle.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.bk_models_pop));
		mTVTVStyle.setFocusable(true);
		mTVTVStyle.setTouchable(true);
		mTVTVStyle.setOutsideTouchable(true);

		mTVTVStyle.setAnimationStyle(R.style.popAnimationFade);

		mTVStylelv = (ListView) layout.findViewById(R.id.tystyleListview);
		mTVStylelv.setAdapter(new ArrayAdapter<String>(mContext,
				R.layout.sound_effect_item, mTVStylelist));
		mTVStylelv.setItemsCanFocus(false);
		mTVStylelv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mTVStylelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				DataTV.PROXY.cmd(FinalTV.C_TV_TYPE, position);
				mTVTVStyle.dismiss();
				// Choosing the second row also sends DataDvd.PROXY.cmd(21, 0).
				if (position == 1) {
					DataDvd.PROXY.cmd(21, 0);
				}
			}
		});
	}

}
