/*
 * Builds a centered popup list of four DVR mode names and passes the picked row index to
 * DataDvr.PROXY.cmd. The constructor fills the name list from string resources. dvrSelectSetting
 * builds the popup on its first call, shows it over the anchor view, then calls updateDvrValue
 * with the last stored value so the label on PageFactory and the list's checked row agree.
 * updateDvrValue can also be called before the popup exists, in which case only the label is
 * touched.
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

import module.dvr.DataDvr;

public class DvrModeChoice {
    private final static String TAG = "DvrModeChoice";

    public ArrayList<String> mDvrStylelist;

    public PopupWindow mDvrTVStyle;

    public ListView mDvrStylelv;

    /**
     * Last value passed to updateDvrValue, stored before clamping; starts at 0 and is replayed
     * each time the popup opens.
     */
    private int mDvrTypeValue = 0;

    private View view;
    private Context mContext;

    public DvrModeChoice(View view, Context mContext) {
        this.mContext = mContext;
        this.view = view;
        init();
    }

    /**
     * The order of adds fixes each mode's index: list row N and the value N given to
     * updateDvrValue name the same string.
     */
    public void init() {
        mDvrStylelist = new ArrayList<String>();
        mDvrStylelist.add(mContext.getResources().getString(R.string.factory_settings_dvr_type_0));
        mDvrStylelist.add(mContext.getResources().getString(R.string.factory_settings_dvr_type_1));
        mDvrStylelist.add(mContext.getResources().getString(R.string.factory_settings_dvr_type_2));
        mDvrStylelist.add(mContext.getResources().getString(R.string.factory_settings_dvr_type_3));
    }

    /**
     * 更新显示的DVR模式
     */
    public void updateDvrValue(int value) {
        mDvrTypeValue = value;
        PrintLog.i(TAG, "updateDvrValue  value=" + value);
        // The label is only set once PageFactory has its TextView; the clamp keeps get() in range,
        // so with four names -2 shows entry 0 and 7 shows entry 3.
        if (PageFactory.mDvrTypeChoiceValue != null) {
            if (value < 0) {
                value = 0;
            } else if (value >= mDvrStylelist.size()) {
                value = mDvrStylelist.size() - 1;
            }
            PageFactory.mDvrTypeChoiceValue.setText(mContext.getResources().getString(R.string.factory_settings_curr_dvr_type) + mDvrStylelist.get(value));
        }
        // The ListView stays null until initDvrStyle runs, so calls made before the popup is first
        // shown only change the label.
        if (mDvrStylelv != null) {
            mDvrStylelv.setItemChecked(value, true);
        }
    }

    /**
     * 显示DVR模式选择弹窗
     */
    public void dvrSelectSetting() {
        if (mDvrTVStyle == null) {
            initDvrStyle();
        }
        if (mDvrTVStyle != null && view != null) {
            mDvrTVStyle.showAtLocation(view, Gravity.CENTER, 0, 0);
            // 更新显示的模式
            updateDvrValue(mDvrTypeValue);
        }
    }

    /**
     * 弹出的view初始化
     */
    private void initDvrStyle() {
        LayoutInflater inflaterDl = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflaterDl.inflate(R.layout.layout_dvrstyle, null);
        // Fixed 548 by 408 size in pixels, built only once and reused on later openings.
        mDvrTVStyle = new PopupWindow(layout, 548, 408);
        mDvrTVStyle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bk_models_pop));
        // Makes Popup Window focusable
        mDvrTVStyle.setFocusable(true);
        // Makes Popup Window dismissable
        mDvrTVStyle.setTouchable(true);
        mDvrTVStyle.setOutsideTouchable(true);
        // Setting a animation effect for the PopupWindow
        mDvrTVStyle.setAnimationStyle(R.style.popAnimationFade);
        mDvrStylelv = (ListView) layout.findViewById(R.id.dvrtypeListview);
        ArrayAdapter<String> mdvrstyleAdapter = new ArrayAdapter<String>(mContext, R.layout.sound_effect_item, mDvrStylelist);
        mDvrStylelv.setAdapter(mdvrstyleAdapter);
        mDvrStylelv.setItemsCanFocus(false);
        mDvrStylelv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDvrStylelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
              // 底层切换DVR模式
                DataDvr.PROXY.cmd(1, position);
                mDvrTVStyle.dismiss();
            }
        });
    }

}
