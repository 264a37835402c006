/*
 * Shows a popup for choosing among three panel types and keeps a label on PageFactory showing the
 * current type. updatePanelValue records a value, writes the label and checks the matching row. A
 * row click only sends the position through DataMain.PROXY and closes the popup; the label and
 * stored value change only when updatePanelValue is called.
 */
package com.valdetra.factory;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdetra.settings.R;

import java.util.ArrayList;

import module.main.DataMain;

public class PanelTypeHandler {

    public ArrayList<String> mPanelStylelist;
    public PopupWindow mPanelTVStyle;
    public ListView mPanelStylelv;
    private Context mContext;
    private View view;
    /**
     * Last value given to updatePanelValue, re-applied each time the popup is shown.
     */
    private int mPanelTypeValue = 0;

    private static final String TAG = "PanelTypeHandler";

    public PanelTypeHandler(View view, Context context) {
        mContext = context;
        this.view=view;
        init();
    }

    /**
     * The row order fixes the value each label stands for: row 0 is panel type 0, and so on.
     */
    public void init() {
        mPanelStylelist = new ArrayList<String>();
        mPanelStylelist.add(mContext.getResources().getString(R.string.factory_settings_panel_type_0));
        mPanelStylelist.add(mContext.getResources().getString(R.string.factory_settings_panel_type_1));
        mPanelStylelist.add(mContext.getResources().getString(R.string.factory_settings_panel_type_2));
    }

    /**
     * Negative values are clamped to 0. A value inside the list shows its label; any other value,
     * for example 5, shows the "other" text followed by "5".
     */
    public void updatePanelValue(int value) {
        Log.d( TAG, "updatePanelValue update value:" + value);
        if (value<0){
            value=0;
        }
        mPanelTypeValue = value;

        if(PageFactory.mPanelTypeChoiceValue!=null && value<mPanelStylelist.size()) {
            Log.d("wre", "value1727====" + value);
            PageFactory.mPanelTypeChoiceValue
                    .setText(mContext.getResources()
                            .getString(
                                    R.string.factory_settings_curr_panel_type)
                            + mPanelStylelist.get(value));

        }else if (PageFactory.mPanelTypeChoiceValue!=null) {
            PageFactory.mPanelTypeChoiceValue
                    .setText(mContext.getResources()
                            .getString(
                                    R.string.factory_settings_panel_type_other)
                            + value);
        }
        if (mPanelStylelv!=null) {
            mPanelStylelv.setItemChecked(value, true);
        }
    }


    /**
     * Builds the popup on first use, shows it centred on the host view, then re-checks the row for
     * the stored value.
     */
    public void PanelSelectSetting() {
        if (mPanelTVStyle == null) {
            initTVStyle();
        }
        if (mPanelTVStyle != null && view != null) {
            Log.d("wre", "1646=========");
            mPanelTVStyle.showAtLocation(view, Gravity.CENTER, 0, 0);
            Log.d("wre", "mPanelTypeValue==========" + mPanelTypeValue);

            updatePanelValue(mPanelTypeValue);
        }
    }

    /**
     * PopupWindow takes its width and height here as fixed pixel values, not scaled to the screen.
     */
    private void initTVStyle() {
        View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_panelstyle, null);

        mPanelTVStyle = new PopupWindow(layout, 548, 408);
        mPanelTVStyle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bk_models_pop));
        mPanelTVStyle.setFocusable(true);
        mPanelTVStyle.setTouchable(true);
        mPanelTVStyle.setOutsideTouchable(true);
        mPanelTVStyle.setAnimationStyle(R.style.popAnimationFade);

        mPanelStylelv = (ListView)layout.findViewById(R.id.panelstyleListview);
        mPanelStylelv.setAdapter(new ArrayAdapter(mContext, R.layout.sound_effect_item, mPanelStylelist));
        mPanelStylelv.setItemsCanFocus(false);
        mPanelStylelv.setChoiceMode(ListView.CHOICE_MODE_SINGLE );

        mPanelStylelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                DataMain.PROXY.cmd(29, position);
                mPanelTVStyle.dismiss();
            }
        });
    }
}
