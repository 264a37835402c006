/*
 * Shows a centered popup list of four launcher interface styles; a pick saves the index,
 * broadcasts it to the launcher and refreshes the displayed style. The popup window and anchor
 * view belong to each instance, while the name list, ListView, context and current value are
 * static, so the static updateInterfaceValue uses whatever the most recently constructed instance
 * left there. InterfaceSelectSetting builds the popup on first use, shows it, then replays the
 * stored value so the label and checked row match.
 */
package com.valdetra.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.util.ArrayList;

public class InterfaceStyleSelectHandler {
	private final static String TAG ="InterfaceStyleSelectHandler";
	//发送桌面style的action
    private final String LAUNCHER_STYLE_ACTION = "com.valdetra.launcher.style";

    //桌面style key
    private final String LAUNCHER_EXTRA_DATA = "style";	
	
	public static ArrayList<String> mInterfaceStylelist;
	
	/**
     * 界面模式选择的弹出窗口
     */
    public PopupWindow mInterfaceTVStyle;
	
	public static ListView mInterfaceStylelv;

	/**
	 * Shared by all instances; 0 until updateInterfaceValue first runs, and replayed each time the
	 * popup opens.
	 */
	private static int mInterfaceTypeValue;
	
	private View view;
	private static Context mContext;
	
	public InterfaceStyleSelectHandler(View view,Context mContext){
		InterfaceStyleSelectHandler.mContext = mContext;
		this.view = view;
		init();
	}
	/**
	 * Replaces the static list on every construction; the add order sets each style's index used
	 * for the saved value, the broadcast and setItemChecked.
	 */
	public void init() {
        mInterfaceStylelist = new ArrayList<String>();
        mInterfaceStylelist.add(mContext.getResources().getString(R.string.factory_settings_interface_type_0));
        mInterfaceStylelist.add(mContext.getResources().getString(R.string.factory_settings_interface_type_1));
        mInterfaceStylelist.add(mContext.getResources().getString(R.string.factory_settings_interface_type_2));
        mInterfaceStylelist.add(mContext.getResources().getString(R.string.factory_settings_interface_type_3));
    }
	 /**
	  * Sends through TheApp.mInit rather than mContext, with the index wrapped in a Bundle under
	  * LAUNCHER_EXTRA_DATA.
	  */
	 private void sendBroadcastToLauncher(int interfaceValue) {
        Intent mIntent = new Intent(LAUNCHER_STYLE_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt(LAUNCHER_EXTRA_DATA, interfaceValue);
        mIntent.putExtras(bundle);
        TheApp.mInit.sendBroadcast(mIntent);
    }

    /**
     * 更新显示的界面风格
     */
    public static void updateInterfaceValue(int value) {
    	// value indexes mInterfaceStylelist directly with no clamping, so callers must pass 0 to 3
    	// for the four entries.
    	mInterfaceTypeValue = value;
        PrintLog.i(TAG, "updateInterfaceValue  value=" + value);
        if (PageFactory.mInterfaceTypeChoiceValue != null) {
            PageFactory.mInterfaceTypeChoiceValue.setText(mContext.getResources().getString(R.string.factory_curr_Interface_style) + mInterfaceStylelist.get(value));
        }
        // The ListView exists only after the first popup build; before that only the label
        // changes.
        if (mInterfaceStylelv != null) {
        	mInterfaceStylelv.setItemChecked(value, true);
        }
    }
    /**
     * 显示界面风格选择弹窗
     */
    public void InterfaceSelectSetting() {
        if (mInterfaceTVStyle == null) {
            initInterfaceStyle();
        }
        if (mInterfaceTVStyle != null && view != null) {
            mInterfaceTVStyle.showAtLocation(view, Gravity.CENTER, 0, 0);
            // 更新显示的模式
            updateInterfaceValue(mInterfaceTypeValue);
        }
    }

    /**
     * 弹出的view初始化
     */
    private void initInterfaceStyle() {
        LayoutInflater inflaterDl = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflaterDl.inflate(R.layout.layout_interfacestyle, null);
        mInterfaceTVStyle = new PopupWindow(layout, 548, 408);
        mInterfaceTVStyle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bk_models_pop));
        // Makes Popup Window focusable
        mInterfaceTVStyle.setFocusable(true);
        // Makes Popup Window dismissable
        mInterfaceTVStyle.setTouchable(true);
        mInterfaceTVStyle.setOutsideTouchable(true);
        // Setting a animation effect for the PopupWindow
        mInterfaceTVStyle.setAnimationStyle(R.style.popAnimationFade);
        mInterfaceStylelv = (ListView) layout.findViewById(R.id.itfacestyleListview);
        ArrayAdapter<String> mInterfacestyleAdapter = new ArrayAdapter<String>(mContext, R.layout.sound_effect_item, mInterfaceStylelist);
        mInterfaceStylelv.setAdapter(mInterfacestyleAdapter);
        mInterfaceStylelv.setItemsCanFocus(false);
        mInterfaceStylelv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mInterfaceStylelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            	// 保存选中的界面风格
            	TheApp.localEditor.putInt("ShowNote", position);
                TheApp.localEditor.commit();
                       		
                sendBroadcastToLauncher(position);
                
                // Refreshes the label and checked row at once and records position as the value
                // replayed the next time the popup opens.
                updateInterfaceValue(position);
                
                mInterfaceTVStyle.dismiss();
            }
        });
    }
	
}
