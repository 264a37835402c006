/*
 * Holds a navigation mix-sound level and keeps two displays in step with it: PageCommon's static
 * text view and a seekbar in a popup built on first show. updateValue stores the level, logs it
 * and refreshes whichever display is present. mixSoundPrecentSetting lazily inflates the popup,
 * shows it over the anchor view and then refreshes. The popup depends on the context and view that
 * only the two-argument constructor fills in, while getInstance hands out a cached instance built
 * without them.
 */
package com.valdetra.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;
import com.valdetra.view.MyHorizontalSeekbarView;

public class MixSoundHandler{

	private Context mContext;
    private View view;
    /**
     * Assigned only inside getInstance, never by the two-argument constructor.
     */
    public static MixSoundHandler mMixSoundHandler;
    /**
     * Rendered as decimal text, e.g. 7 → "7"; it starts at 0.
     */
    private int mMixSoundValue = 0;
    public PopupWindow mixSoundSetting;
    public MyHorizontalSeekbarView mixSoundSetting_seekbar;
    /**
     * Given to setProgressIndex; the other volume handlers use 0 and 2.
     */
    public static final int GPS_MIX_INDEX = 1;
    private static final String TAG = "cx";
    
    public static MixSoundHandler getInstance(){
        if(mMixSoundHandler == null){
        	mMixSoundHandler = new MixSoundHandler();
        }
        return mMixSoundHandler;
    }
    
    public MixSoundHandler(){
    }
    public MixSoundHandler(View view, Context context) {
    	this.mContext = context;
    	this.view = view;
    	init();
    }
    
    public void init(){
    	
    }
    
    public void updateValue(int vol) {
    	mMixSoundValue = vol;
    	handleMixSound();
    }
    
    public void mixSoundPrecentSetting(){
    	if (mixSoundSetting == null) {
    		initMixSoundSetting();
    	}
    	// The 35-pixel y offset places the popup slightly below centre, and the refresh after
    	// showing loads the stored level into the new seekbar.
    	if (null != mixSoundSetting && null != view) {
	    	mixSoundSetting.showAtLocation(view, Gravity.CENTER, 0, 35);
	    	handleMixSound();
		}
    }
    
    private void handleMixSound() {
    	// Logged under the tag "cx"; any display that is still null is skipped while the value
    	// remains stored.
    	PrintLog.i(TAG, "handleMixSound mMixSoundValue="+mMixSoundValue);
    	if (PageCommon.mMixSoundValue != null) {
    		PageCommon.mMixSoundValue.setText("" + mMixSoundValue);
		}
    	if (mixSoundSetting_seekbar != null) {
    		mixSoundSetting_seekbar.setProgress(mMixSoundValue);
		}
    }
    
    private void initMixSoundSetting() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_mixsound, null);
		mixSoundSetting = new PopupWindow(layout, 500, 300);
		mixSoundSetting.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.bk_models_pop));
		mixSoundSetting.setFocusable(true);
		mixSoundSetting.setTouchable(true);
		mixSoundSetting.setOutsideTouchable(true);
		mixSoundSetting.setAnimationStyle(R.style.popAnimationFade);
		mixSoundSetting_seekbar = (MyHorizontalSeekbarView) layout
				.findViewById(R.id.mixsound_setting_seekbar);
		mixSoundSetting_seekbar.setProgressIndex(GPS_MIX_INDEX);
		// Seekbar maximum of 20; incoming levels are not clamped here.
		mixSoundSetting_seekbar.setProgressMax(20);
    }
}
