/*
 * Holds a back-car voice level and mirrors it into two displays: a text view that PageCommon
 * exposes statically, and a seekbar in a popup that is built the first time it is shown.
 * updateValue stores a level and refreshes whichever of the two displays exists.
 * backCarVoicePrecentSetting builds the popup if needed, shows it over the anchor view and then
 * refreshes it. Building the popup needs the context and anchor that only the two-argument
 * constructor sets, while getInstance caches an instance made with no arguments.
 */
package com.valdetra.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.valdetra.settings.R;
import com.valdetra.view.MyHorizontalSeekbarView;

public class BackCarVoiceHandler{

	private Context mContext;
    private View view;
    /**
     * Filled only by getInstance; an instance made with the two-argument constructor is not stored
     * here.
     */
    public static BackCarVoiceHandler mBackCarVoiceHandler;
    /**
     * Shown as plain decimal text, so for example 12 becomes "12"; it stays 0 until updateValue is
     * called.
     */
    private int mBackCarVoiceValue = 0;
    public PopupWindow backCarVoiceSetting;
    public MyHorizontalSeekbarView backCarVoiceSetting_seekbar;
    /**
     * Passed to the seekbar's setProgressIndex; the mix-sound and boot-volume handlers pass 1 and
     * 0.
     */
    public static final int BACECAR_VOICE_INDEX = 2;
    
    public static BackCarVoiceHandler getInstance(){
        if(mBackCarVoiceHandler == null){
        	mBackCarVoiceHandler = new BackCarVoiceHandler();
        }
        return mBackCarVoiceHandler;
    }
    
    public BackCarVoiceHandler(){
    }
    public BackCarVoiceHandler(View view, Context context) {
    	this.mContext = context;
    	this.view = view;
    	init();
    }
    
    public void init(){
    	
    }
    
    public void updateValue(int vol) {
    	mBackCarVoiceValue = vol;
    	handleBackCarVoice();
    }
    
    /**
     * The y offset of 35 moves the centred popup 35 pixels down. The refresh runs after showing,
     * so the seekbar picks up the level from the last updateValue call.
     */
    public void backCarVoicePrecentSetting(){
    	if (backCarVoiceSetting == null) {
    		initBackCarVoiceSetting();
    	}
    	if (null != backCarVoiceSetting && null != view) {
	    	backCarVoiceSetting.showAtLocation(view, Gravity.CENTER, 0, 35);
	    	handleBackCarVoice();
		}
    }
    
    /**
     * Each target is skipped while it is null, so a level set before the page or popup exists is
     * kept in the field and shown later.
     */
    private void handleBackCarVoice() {
    	if (PageCommon.mBackCarVoiceValue != null) {
    		PageCommon.mBackCarVoiceValue.setText("" + mBackCarVoiceValue);
		}
    	if (backCarVoiceSetting_seekbar != null) {
    		backCarVoiceSetting_seekbar.setProgress(mBackCarVoiceValue);
		}
    }
    
    private void initBackCarVoiceSetting() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_backcarvoice, null);
		backCarVoiceSetting = new PopupWindow(layout, 500, 300);
		backCarVoiceSetting.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.bk_models_pop));
		backCarVoiceSetting.setFocusable(true);
		backCarVoiceSetting.setTouchable(true);
		backCarVoiceSetting.setOutsideTouchable(true);
		backCarVoiceSetting.setAnimationStyle(R.style.popAnimationFade);
		backCarVoiceSetting_seekbar = (MyHorizontalSeekbarView) layout
				.findViewById(R.id.backcarvoice_setting_seekbar);
		backCarVoiceSetting_seekbar.setProgressIndex(BACECAR_VOICE_INDEX);
		// The seekbar maximum is 20, and updateValue does no clamping of its own.
		backCarVoiceSetting_seekbar.setProgressMax(20);
    }
}
