/*
 * Holds a default boot-volume level and mirrors it into the text view that PageCommon exposes and
 * into a seekbar inside a popup that is built on first use. updateValue stores the level, logs it
 * and refreshes whichever display exists. defalutSoundPrecentSetting creates the popup once, shows
 * it centred on the anchor view and then pushes the stored level into it. The popup needs the
 * context and view that only the two-argument constructor supplies; getInstance returns a cached
 * no-argument instance instead.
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

public class DefaultBootVolumeHandler{

	private Context mContext;
    private View view;
    /**
     * Set only by getInstance; the two-argument constructor never writes this field.
     */
    public static DefaultBootVolumeHandler mDefaultBootVolumeHandler;
    /**
     * The last level given to updateValue; written as decimal text, so 25 shows as "25".
     */
    private int mDefaultSoundValue = 0;
    public PopupWindow rebootSoundSetting;
    public MyHorizontalSeekbarView rebootSoundSetting_seekbar;
    /**
     * Handed to setProgressIndex; the back-car handler uses 2 and the mix-sound handler uses 1.
     */
    public static final int ROOT_DEFAULT_INDEX = 0;
    private static final String TAG = "cx";
    
    public static DefaultBootVolumeHandler getInstance(){
        if(mDefaultBootVolumeHandler == null){
        	mDefaultBootVolumeHandler = new DefaultBootVolumeHandler();
        }
        return mDefaultBootVolumeHandler;
    }
    
    /**
     * Unlike the other handlers, this no-argument constructor also calls init, which does nothing
     * at present.
     */
    public DefaultBootVolumeHandler(){
    	init();
    }
    public DefaultBootVolumeHandler(View view, Context context) {
    	this.mContext = context;
    	this.view = view;
    	init();
    }
    
    public void init(){
    	
    }
    
    public void defalutSoundPrecentSetting(){
    	if (rebootSoundSetting == null) {
    		initRebootSoundSetting();
    	}
    	// Showing needs a non-null anchor view. The refresh comes after showAtLocation so the new
    	// seekbar starts at the stored level.
    	if (null != rebootSoundSetting && null != view) {
	    	rebootSoundSetting.showAtLocation(view, Gravity.CENTER, 0, 0);
	    	handleDefaultBootVolume();
		}
    	
    }
    
    public void updateValue(int vol) {
    	mDefaultSoundValue = vol;
    	handleDefaultBootVolume();
    }
    
    /**
     * Logs each refresh under the tag "cx", then skips any display that is still null; the value
     * itself is already stored.
     */
    private void handleDefaultBootVolume() {
    	PrintLog.i(TAG, "handleDefaultBootVolume mDefaultSoundValue="+mDefaultSoundValue);
    	if (PageCommon.mRebootSoundValue != null) {
    		PageCommon.mRebootSoundValue.setText("" + mDefaultSoundValue);
		}
    	if (rebootSoundSetting_seekbar != null) {
    		rebootSoundSetting_seekbar.setProgress(mDefaultSoundValue);
		}
    }
    
    private void initRebootSoundSetting() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_orignalsound, null);
		rebootSoundSetting = new PopupWindow(layout, 500, 300);
		rebootSoundSetting.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.bk_models_pop));
		rebootSoundSetting.setFocusable(true);
		rebootSoundSetting.setTouchable(true);
		rebootSoundSetting.setOutsideTouchable(true);
		rebootSoundSetting.setAnimationStyle(R.style.popAnimationFade);
		rebootSoundSetting_seekbar = (MyHorizontalSeekbarView) layout
				.findViewById(R.id.rebootsound_setting_seekbar);
		rebootSoundSetting_seekbar.setProgressIndex(ROOT_DEFAULT_INDEX);
		// The maximum is 36, above the 20 used by the other volume popups; no clamping is done
		// before setProgress.
		rebootSoundSetting_seekbar.setProgressMax(36);
    }
}
