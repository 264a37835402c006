/*
 * A settings page that builds a screen of toggle buttons and value rows, sends on/off commands to
 * the main, sound and canbus modules when those buttons are clicked, and redraws the buttons when
 * the modules report a change. getContentView builds the view once: it inflates a layout chosen by
 * customer and platform, sets fixed bounds for the screen size, looks up the widgets, hides rows
 * per customer, creates the value-row handlers and attaches one shared click listener. A click
 * only sends a command that flips the current DATA value. The button itself changes later, when
 * the module notifies a listener registered in addNotify and an update method reads the same DATA
 * slot. Views and handlers sit in static fields, so they are shared by every instance of the page.
 */
package com.valdetra.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.jni.ControlNative;
import com.valdetra.jni.ToolsJni;
import com.valdetra.mapcopy.MapCopyActivity;
import com.valdetra.mapcopy.MapCopyActivity5009;
import com.valdetra.navipath.NaviPathSettings;
import com.valdetra.page.IPage;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.util.List;

import module.IUiNotify;
import module.MsToolkitConnection;
import module.canbus.ConnectionCanbus;
import module.canbus.DataCanbus;
import module.main.ConnectionMain;
import module.main.DataMain;
import module.sound.ConnectionSound;
import module.sound.DataSound;

public class PageCommon implements IPage {

	/**
	 * Log tag used by every PrintLog call in this page.
	 */
	public static final String TAG = "PageCommon" ;

	/**
	 * Set again by each createDialog call, so it only holds the most recently shown
	 * restore-defaults dialog.
	 */
	private Dialog defaultDialog;

    /**
     * Stays null until the first getContentView call, and that null is the guard that keeps the
     * build steps from running twice.
     */
    private ViewGroup mContentView;  
  	/**
  	 * Used only in initView, to read the seven-colour light value on platforms other than 8.
  	 */
  	private ControlNative mControlNative = new ControlNative();
	/**
	 * Assigned in initView from the inflated layout. registerListener then calls
	 * setOnClickListener on each button with no null check, so every layout chosen in
	 * getContentView must contain all of these ids.
	 */
	public Button mAnyKeyBoot,mAutoEnterNavi,
						mBrakeSetting,mOrignalSwitch,mGpsMixSwitch,
						mMixSound,mBackCarVoice,mRebootSound,
					    mSteerSettings,mNaviAppSetting,mMapCopy,
					    mDriverPosition,mSevenLightSetting,defaultButton,
					    mReveredMirror	,mReveredMute,
					    mGraphicsTimeAdd ,mLightTimeControl,mFly,mFanSettings;
	/*恢复默认设置*/
	public static View defaultValue ;
	/**
	 * The static views and handlers below are overwritten each time any PageCommon builds its
	 * content view, so the last instance built owns them.
	 */
	public static View mFlyView;
	/*设置刹车显示*/
	public static View	 mHandleBrake;
	/*设置七彩灯显示*/
	public static View	mSevenLightSettingView;
	/*设置轻控显示*/
	public static View mLightTimeControlView;
	/**
	 * Each handler is built in getContentView from the root view and context, and the notify
	 * callbacks pass module values to it through these fields.
	 */
	public static MixSoundHandler mMixSoundHandler ;
	public static BackCarVoiceHandler mBackCarVoiceHandler;
	public static DefaultBootVolumeHandler mDefaultBootValue ;
	public static FanSelectHandler mFanSelectHandler;
	
	/**
	 * Value labels next to the buttons. The update methods null-check them before writing, so a
	 * callback that comes before the view is built is ignored.
	 */
	public static TextView
					mDriverPositionValue,
					mMixSoundValue,mBackCarVoiceValue,
					mSevenLightSettingValue,
					mNaviAppSettingValue,mLightControlTV,mRebootSoundValue,
					mFanWorktime;
	public static SevenColorHandler mSevenColorHandler;

    //---------------------------------------------------------------------------------------
    public View getContentView(Context context){
    	// Everything inside this block runs only on the first call, and later calls return the
    	// cached view unchanged.
    	if(mContentView == null){
    		// Adds the main, sound and canbus connections as observers before any view work, and
    		// does this only once because it sits inside the null guard.
    		MsToolkitConnection.getInstance().addObserver(ConnectionMain.getInstance());
    		MsToolkitConnection.getInstance().addObserver(ConnectionSound.getInstance());
    		MsToolkitConnection.getInstance().addObserver(ConnectionCanbus.getInstance());
	    	LayoutInflater inflater = LayoutInflater.from(context);
	    	if(Config.USER_ID == 16){
	    		// For customer 16, a chooseUI value of 0 picks the standard layout and any other
	    		// value picks the cml2 layout.
	    		mContentView = (ViewGroup)inflater.inflate(0 == CustomerUI.chooseUI ? R.layout.layout_common : R.layout.cml2_layout_common, null);
	    	}else if(Config.USER_ID == 18){
	    		// Customer 18 gets layout_common_5 only when platform 8 and UI 5 are both set, and
	    		// otherwise gets the standard layout.
	    		mContentView = (ViewGroup)inflater.inflate(8 == Config.PLATFORMAT_ID && 5 == Config.UIID ? R.layout.layout_common_5 : R.layout.layout_common, null);
	    	}else{
	    		mContentView = (ViewGroup)inflater.inflate(R.layout.layout_common, null);				
	    	}

	    	// Gives the root view fixed pixel bounds through layout(left, top, right, bottom). For
	    	// example, customer 7 on an 800x480 screen gets (7, 10, 793, 333), a box 786 wide and
	    	// 323 high.
	    	if(MainActivity.screen_w==800 && MainActivity.screen_h==480){
		    	switch (Config.USER_ID) {
					case 7:
			    		mContentView.layout(7, 10, 7+786, 10+323);
				    	break;
					case 16:
						if(0 == CustomerUI.chooseUI){
				    		mContentView.layout(15, 15, 15+606, 15+398);
				    		
						}else if(1 == CustomerUI.chooseUI){
				    		// For customer 16, a chooseUI value other than 0 or 1 leaves the view
				    		// without bounds from this block.
				    		mContentView.layout(7, 10, 7+786, 10+323);
						}
			    		
						break;
					case 22:
			    		mContentView.layout(12, 10, 12+778, 10+327);
						break;
		    		default:
		    			// On 800x480, customers without a case of their own get the full width and
		    			// a height of 340.
		    			mContentView.layout(0, 0, 800, 340);
		    			break;
		    		}
	    	}else if(MainActivity.screen_w==1024 && MainActivity.screen_h==600){
		    	switch (Config.USER_ID) {
					case 16:
						if(0 == CustomerUI.chooseUI){
				    		mContentView.layout(15, 15, 15+770, 15+510);
						}else if(1 ==CustomerUI.chooseUI){
				    		mContentView.layout(9, 13, 9+1006, 13+404);
						}
						break;
					case 18:
						if(8 == Config.PLATFORMAT_ID && 5 == Config.UIID){
				    		mContentView.layout(0, 0, 0+1024, 0+455);
						}else{
				    		mContentView.layout(0, 0, 0+816, 0+531);
						}
						break;
		    		default:
				    	mContentView.layout(0, 0, 1024, 435);
				    	break;
					}
	    	}else if(MainActivity.screen_w==1024 && MainActivity.screen_h==768){
		    	// Every customer on a 1024x768 screen gets the same 1024x603 box.
		    	mContentView.layout(0, 0, 1024, 603);
	    	}else if(MainActivity.screen_w==1280 && MainActivity.screen_h==720){
		    	// On 1280x720, only customer 18 gets bounds, 1060x580 placed 20 px down. Other
		    	// customers get no layout call here.
		    	switch (Config.USER_ID) {
					case 18:
			    		mContentView.layout(0, 20, 0+1060, 20+580);
						break;
		    		default:
		    			
		    		
	    		}
	    	}else{
		    	// Any other screen size falls back to a width of 800 and the full screen height
		    	// from MainActivity.
		    	mContentView.layout(0, 0, 800, MainActivity.screen_h);
	    	}
	    	// initView must run before registerListener, because it assigns the button fields that
	    	// registerListener dereferences.
	    	initView();
	    	
	    	// The handlers are built after initView, from the same root view, and stored in the
	    	// static fields that the notify callbacks and click cases use.
	    	mSevenColorHandler = new SevenColorHandler(mContentView, context);
	    	mMixSoundHandler = new MixSoundHandler(mContentView,context);
	    	mDefaultBootValue = new DefaultBootVolumeHandler(mContentView,context);
	    	mFanSelectHandler = new FanSelectHandler(mContentView,context);
	    	mBackCarVoiceHandler = new BackCarVoiceHandler(mContentView, context);
	    	

	        // The listener is attached last, so clicks can only arrive once the handlers they call
	        // already exist.
	        registerListener();  
	        
    	}
    	// Returns the same view object on every call after the first.
    	return mContentView;
    }
    /**
     * 查找控件
     * */
    public void initView(){
		// Plain lookups by id on the inflated view. A missing id leaves a field null, which the
		// update methods tolerate but registerListener does not.
		mAnyKeyBoot = (Button)mContentView.findViewById(R.id.btn_common_anypower); 
    	mBrakeSetting = (Button)mContentView.findViewById(R.id.btn_common_handlebrake);
    	mAutoEnterNavi = (Button)mContentView.findViewById(R.id.btn_common_autonavi);
		mGraphicsTimeAdd = (Button)mContentView.findViewById(R.id.btn_common_osd);
		mReveredMirror = (Button)mContentView.findViewById(R.id.btn_common_mirror);
		mReveredMute = (Button)mContentView.findViewById(R.id.btn_common_reversing_mute);
		mLightTimeControl = (Button)mContentView.findViewById(R.id.btn_common_ligth_control);
    	mOrignalSwitch = (Button)mContentView.findViewById(R.id.btn_common_orignal_sound_switch);
    	mGpsMixSwitch = (Button)mContentView.findViewById(R.id.btn_common_gpsmix); 
		mFly = (Button)mContentView.findViewById(R.id.btn_factory_fly);
		
		// Label that shows whether light control is in time mode or backlight mode, and it is
		// written by updateLightTimeControl.
		mLightControlTV = (TextView)mContentView.findViewById(R.id.common_ligth_control_current_tv);
		
		defaultButton = (Button)mContentView.findViewById(R.id.btn_common_default);
		
    	
		mMixSound = (Button)mContentView.findViewById(R.id.btn_common_app_mixsound);
    	mMixSoundValue = (TextView)mContentView.findViewById(R.id.common_mixsound_num);
    	mBackCarVoice = (Button)mContentView.findViewById(R.id.btn_common_backcarvoice);
    	mBackCarVoiceValue = (TextView)mContentView.findViewById(R.id.common_backcarvoice_num);
    	mRebootSound = (Button)mContentView.findViewById(R.id.btn_common_app_reboot_sound);
    	mRebootSoundValue = (TextView)mContentView.findViewById(R.id.common_app_reboot_sound_number);
    	mSteerSettings = (Button)mContentView.findViewById(R.id.btn_common_steer);
    	mNaviAppSetting = (Button)mContentView.findViewById(R.id.btn_common_navipath);
    	mNaviAppSettingValue = (TextView)mContentView.findViewById(R.id.tv_curr_navi_path);

    	mMapCopy = (Button)mContentView.findViewById(R.id.btn_common_navi_copy);
    	mDriverPosition = (Button)mContentView.findViewById(R.id.btn_common_driver_position);
    	mDriverPositionValue = (TextView)mContentView.findViewById(R.id.btn_common_driver_current_pos);
    	mSevenLightSetting = (Button)mContentView.findViewById(R.id.btn_common_seven_light_choice);
		mSevenLightSettingValue = (TextView)mContentView.findViewById(R.id.common_seven_light_current_tv);
		// The row containers from here on are the views that classification hides or shows, as
		// opposed to the buttons inside them.
		mSevenLightSettingView = mContentView.findViewById(R.id.view_common_seven_light_choice);

		mLightTimeControlView = mContentView.findViewById(R.id.view_common_light_control);
		
		defaultValue = mContentView.findViewById(R.id.view_common_default);

		mHandleBrake = mContentView.findViewById(R.id.view_common_handlebrake);
		
		// Fly row container, which is shown only on platform 8 with 3G (see classification).
		mFlyView = mContentView.findViewById(R.id.view_factory_fly);
		/*add fan setting*/
		mFanSettings = (Button)mContentView.findViewById(R.id.btn_common_fan);
		mFanWorktime = (TextView)mContentView.findViewById(R.id.btn_common_fan_current_pos);

		// Must come after all lookups above, because it changes the visibility of those row views.
		classification();
		/*设置七彩灯初始值*/
		int colorValue = 0;
		// Platform 8 reads the light colour through ToolsJni, and every other platform reads it
		// through ControlNative. SevenColorHandler.changeToString then turns the integer into the
		// label text.
		if(8 == Config.PLATFORMAT_ID){
			colorValue = ToolsJni.cmd_17_get_led_colors();
		}else{
			colorValue = mControlNative.fyt_multicolour_light_read();
		}
		// The label is null-checked because the chosen layout may lack it, even though the row may
		// be hidden anyway.
		if( null != mSevenLightSettingValue){
			mSevenLightSettingValue.setText(SevenColorHandler.changeToString(colorValue));
		}
    }
  
    public void registerListener() {
   	 	// One listener serves every button and picks the action from the view id, so a new button
   	 	// needs a case in mCommonClickListner as well as a line here.
   	 	mFly.setOnClickListener(mCommonClickListner);
    	mAnyKeyBoot.setOnClickListener(mCommonClickListner);
    	mBrakeSetting.setOnClickListener(mCommonClickListner);
    	mAutoEnterNavi.setOnClickListener(mCommonClickListner);
    	mGraphicsTimeAdd.setOnClickListener(mCommonClickListner);
    	mReveredMirror.setOnClickListener(mCommonClickListner);
    	mReveredMute.setOnClickListener(mCommonClickListner);
    	mLightTimeControl.setOnClickListener(mCommonClickListner);
    	mOrignalSwitch.setOnClickListener(mCommonClickListner);
    	mGpsMixSwitch.setOnClickListener(mCommonClickListner);
    	mMixSound.setOnClickListener(mCommonClickListner);
    	mBackCarVoice.setOnClickListener(mCommonClickListner);
    	mRebootSound.setOnClickListener(mCommonClickListner);
    	mSteerSettings.setOnClickListener(mCommonClickListner);
    	mNaviAppSetting.setOnClickListener(mCommonClickListner);
		mMapCopy.setOnClickListener(mCommonClickListner);
    	mDriverPosition.setOnClickListener(mCommonClickListner);
    	mSevenLightSetting.setOnClickListener(mCommonClickListner);
		mFanSettings.setOnClickListener(mCommonClickListner);	
    	defaultButton.setOnClickListener(mCommonClickListner);
		
	}
    /**
     * 按客户和平台显示或隐藏设置项
     * */
    public void classification(){
    	// Hides or shows rows by customer ID, then by platform, and leaves every other customer
    	// with the layout's own visibility.
    	switch (Config.USER_ID) {
		case 7:
			mSevenLightSettingView.setVisibility(View.GONE);
			break;
		case 11:
			mSevenLightSettingView.setVisibility(View.GONE);
			break;
		case 12:
	    	mLightTimeControlView.setVisibility(View.GONE);
	    	mSevenLightSettingView.setVisibility(View.GONE);
			break;
		case 21:
			// Customer 21 is the only case that makes the restore-defaults row visible.
			defaultValue.setVisibility(View.VISIBLE);
			break;
		// This case has no break, so customer 26 also runs case 33. Both rows end up hidden, with
		// the light-control hide done twice.
		case 26:
			mLightTimeControlView.setVisibility(View.GONE);
			mSevenLightSettingView.setVisibility(View.GONE);
		case 33:
			mLightTimeControlView.setVisibility(View.GONE);
			break;
		case 30:
			if(4 == Config.PLATFORMAT_ID){
				mLightTimeControlView.setVisibility(View.GONE);
			}else if(8 == Config.PLATFORMAT_ID){
				mSevenLightSettingView.setVisibility(View.GONE);
			}
			break;
		case 51:
			if(8 == Config.PLATFORMAT_ID){
				mHandleBrake.setVisibility(View.GONE);
			}
			break;
		case 52:
			if(8 == Config.PLATFORMAT_ID){
				mSevenLightSettingView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
    	/*3g版本fly键显示*/
    	if(8 == Config.PLATFORMAT_ID){
    		// The fly row is shown only when the platform is 8 and the 3G flag is set, and is
    		// otherwise left as the layout declares it.
    		if(Config.PLATFORM_3G){
    			mFlyView.setVisibility(View.VISIBLE);
    		}
    	}
    }
    private View.OnClickListener mCommonClickListner = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Each toggle case below follows one pattern: read the module's DATA slot and send the
			// opposite. No button is redrawn here; the redraw comes when the module notifies that
			// slot.
			final int id = v.getId();
			switch(id){
			

			/*点击fly键*/
			case R.id.btn_factory_fly:
				// Example: if DATA[76] is 1, cmd(48, 0) is sent, and once the main module reports
				// slot 76, updateFlySwitch redraws the button.
				PrintLog.i(TAG, "click  fly value="+DataMain.DATA[76]);
    			if ( DataMain.DATA[76] != 0) {
    				DataMain.PROXY.cmd(48, 0);
    			} else {
    				DataMain.PROXY.cmd(48, 1);
    			}
    			break;			
			
			case R.id.btn_common_anypower: 
    			// Any nonzero value counts as on, so a value of 2 in slot 5 also sends cmd(2, 0).
    			if ( DataMain.DATA[5] != 0) {
    				DataMain.PROXY.cmd(2, 0);
    			} else {
    				DataMain.PROXY.cmd(2, 1);
    			}
			
    			break;
		
    			
    				case R.id.btn_common_handlebrake://brake_set
    					PrintLog.i(TAG, "click brake value="+DataMain.DATA[8]);
    						if ( DataMain.DATA[8] != 0) {
    						DataMain.PROXY.cmd(4, 0);
    					} else {
    						DataMain.PROXY.cmd(4, 1);
    					}
    		            
    					break;
    					
    				case R.id.btn_common_autonavi:
    					PrintLog.i(TAG, "click autonavi value="+DataMain.DATA[6]);
    					if ( DataMain.DATA[6] != 0) {
    						DataMain.PROXY.cmd(3, 0);
    					} else {
    						DataMain.PROXY.cmd(3, 1);
    					}
    					break;
    				case R.id.btn_common_osd:
    					PrintLog.i(TAG, "click graphis video value="+DataMain.DATA[26]);
    					if ( DataMain.DATA[26] != 0) {
    						DataMain.PROXY.cmd(8, 0);
    					} else {
    						DataMain.PROXY.cmd(8, 1);
    					}
    					break;				
    				case R.id.btn_common_mirror:
    					PrintLog.i(TAG, "click back mirror value="+DataMain.DATA[24]);
    					if ( DataMain.DATA[24] != 0) {
    						DataMain.PROXY.cmd(7, 0);
    					} else {
    						DataMain.PROXY.cmd(7, 1);
    					}
    					break;
    				case R.id.btn_common_reversing_mute:
    					// Reverse-mute state lives in the sound module (slot 7), so the command
    					// goes to DataSound, not DataMain.
    					PrintLog.i(TAG, "click reverse mute value="+DataSound.DATA[7]);
    					Log.d("jyt5", "615  DataSound.DATA[FinalSound.U_BACKCAR_MUTE] ==== " + DataSound.DATA[7]);
    					if ( DataSound.DATA[7] != 0) {
    						DataSound.PROXY.cmd(13, 0);
    					} else {
    						DataSound.PROXY.cmd(13, 1);
    					}
    					break;
    				case R.id.btn_common_ligth_control:
    					PrintLog.i(TAG, "click ligth_control value="+DataMain.DATA[29]);
    					// Customer 21 uses slot 53 and command 31 and compares with == 1, so a
    					// stored value of 2 sends 1. Other customers use slot 29 and command 1
    					// with a nonzero test.
    					if(Config.USER_ID == 21) {
    						if ( DataMain.DATA[53] == 1) {
        						DataMain.PROXY.cmd(31, 0);
        					} else {
        						DataMain.PROXY.cmd(31, 1);
        					}
    					} else {
    						if ( DataMain.DATA[29] != 0) {
        						DataMain.PROXY.cmd(1, 0);
        					} else {
        						DataMain.PROXY.cmd(1, 1);
        					}
    					}
    					break;
    				case R.id.btn_common_orignal_sound_switch:
    					PrintLog.i(TAG, "click orignal_sound value="+DataSound.DATA[5]);
    					if ( DataSound.DATA[5] != 0) {
    						DataSound.PROXY.cmd(12, 0);
    					} else {
    						DataSound.PROXY.cmd(12, 1);
    					}
    					break;
    				case R.id.btn_common_gpsmix:
    					PrintLog.i(TAG, "click navi mix value="+DataSound.DATA[14]);
    					if ( DataSound.DATA[14] != 0) {
    						DataSound.PROXY.cmd(9, 0);
    					} else {
    						DataSound.PROXY.cmd(9, 1);
    					}
    					break;
    					
    					
    				case R.id.btn_common_seven_light_choice:
    					// Each case from here on runs only when TheApp.delayIsDone(500) returns
    					// true, and a click it rejects is dropped.
    					if(TheApp.delayIsDone(500)){
    						// Only this handler is null-checked before use. The other handler
    						// cases call theirs directly.
    						if(mSevenColorHandler != null){
    							mSevenColorHandler.sevenLightSetting();
    						}
						}
    					break;
    					
					case R.id.btn_common_app_mixsound:
    					if(TheApp.delayIsDone(500)){
    						mMixSoundHandler.mixSoundPrecentSetting();
						}
						break;
    					
					case R.id.btn_common_backcarvoice:
    					if(TheApp.delayIsDone(500)){
    						mBackCarVoiceHandler.backCarVoicePrecentSetting();
						}
						break;
    					
					case R.id.btn_common_app_reboot_sound:
    					if(TheApp.delayIsDone(500)){
    						mDefaultBootValue.defalutSoundPrecentSetting();
						}
						break;
    					
					case	 R.id.btn_common_steer:
    					if(TheApp.delayIsDone(500)){
    						// Starts the steering activity by action string with NEW_TASK from the
    						// main activity. A failure, such as no activity matching the action,
    						// is caught and printed so the page keeps running.
    						try{
        						Intent intent_Steer = new Intent();
    							intent_Steer.setAction("com.valdetra.steer");
    							intent_Steer.addCategory(Intent.CATEGORY_DEFAULT);
    							intent_Steer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    							MainActivity.mInit.startActivity(intent_Steer);    	    				
    	    				}catch(Exception e){
    							e.printStackTrace();
    						}
						}
    					break;
    				case	 R.id.btn_common_navipath:
    					if(TheApp.delayIsDone(500)){
    						Intent intent_Navi = new Intent();
							// Opens the navigation-path picker, and the chosen package name comes
							// back through main slot 28 and naviPathSetting.
							intent_Navi.setClass(MainActivity.mInit, NaviPathSettings.class);
							MainActivity.mInit.startActivity(intent_Navi);
						}
    					break;
    					
					case	 R.id.btn_common_fan:
    					if(TheApp.delayIsDone(500)){
    	    				try{
    	    					mFanSelectHandler.FanSelectSetting();
    	    				}catch(Exception e){
    							e.printStackTrace();
    						}
    					}
						break;
					
					case	 R.id.btn_common_navi_copy:
    					if(TheApp.delayIsDone(500)){
    						Intent intent_MapCopy = new Intent();
    						// Platforms 4 and 6 use MapCopyActivity, and every other platform uses
    						// MapCopyActivity5009.
    						if (Config.PLATFORMAT_ID == 4 || Config.PLATFORMAT_ID == 6) {
    							intent_MapCopy.setClass(MainActivity.mInit, MapCopyActivity.class);
	    		    		} else {
	    		    			intent_MapCopy.setClass(MainActivity.mInit, MapCopyActivity5009.class);
	    		    		}
   							MainActivity.mInit.startActivity(intent_MapCopy);
						}
    					break;
					
    				case R.id.btn_common_driver_position:
    					if(TheApp.delayIsDone(500)){
			    			PrintLog.i(TAG, "click driver position value="+
								DataCanbus.DATA[1003]);
							// Driver position is kept by the canbus module: slot 1003 is read,
							// command 1001 is sent, and driverPositionSetting updates the label
							// when slot 1003 is notified.
							if ( DataCanbus.DATA[1003] != 0) {
								DataCanbus.PROXY.cmd(1001, 0);
							}else {
								DataCanbus.PROXY.cmd(1001, 1);
			    			}
    					}
    					break;

					case R.id.btn_common_default:
    					if(TheApp.delayIsDone(500)){
							// Resetting only happens after the user confirms in the dialog.
							createDialog();
    					}
						break;
    			
			}
		}
	};

	/**
	 * 恢复默认的弹窗
	 * */	
	public void createDialog(){
		// The builder uses the main activity as its context, while the strings come from the
		// application resources.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mInit);

		// Title and message come from string resources, so the texts can be translated without
		// changing code.
		builder.setTitle(TheApp.mInit.getResources().getString(R.string.common_btn_default_title));
		builder.setMessage(TheApp.mInit.getResources().getString(R.string.common_btn_default_message));

		builder.setPositiveButton(TheApp.mInit.getResources().getString(R.string.common_btn_default_yes),new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends a fixed set of reset commands to the sound, main and canbus modules, then
				// sets the shown ratios to 10, 10 and 18 through the handlers' getInstance calls
				// rather than through the static fields.
				DataSound.PROXY.cmd(8, 1);
				DataSound.PROXY.cmd(5, 1);
				DataSound.PROXY.cmd(7, 0);
				DataMain.PROXY.cmd(2, 1);
				DataMain.PROXY.cmd(4, 0);
				DataMain.PROXY.cmd(3,0);
				DataMain.PROXY.cmd(8, 0);
				DataMain.PROXY.cmd(7, 0);
				DataSound.PROXY.cmd(13, 0);
				// Always uses command 31 for light control, whatever the customer, while a click
				// by customers other than 21 sends command 1.
				DataMain.PROXY.cmd(31, 0);  //轻控使用31命令字
				DataSound.PROXY.cmd(12, 0);
				DataSound.PROXY.cmd(9, 0);
				DataCanbus.PROXY.cmd(1001, 0);
				// This form of cmd passes an int array and null arrays in place of the single int
				// argument.
				DataSound.PROXY.cmd(2, new int[]{1}, null, null);
				DataSound.PROXY.cmd(4, new int[]{2}, null, null);
				/*比例调整值*/
				BackCarVoiceHandler.getInstance().updateValue(10);
				MixSoundHandler.getInstance().updateValue(10);
				DefaultBootVolumeHandler.getInstance().updateValue(18);


			}
		});
		// The negative button does nothing itself, and AlertDialog dismisses the dialog when any
		// button is pressed.
		builder.setNegativeButton(TheApp.mInit.getResources().getString(R.string.common_btn_default_no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				

			}
		});
		defaultDialog=builder.create();
		defaultDialog.show();
		// The window attributes are changed after show(), which creates the dialog window that
		// gets moved 35 px down and sized to wrap its content.
		WindowManager.LayoutParams layoutParams = defaultDialog.getWindow().getAttributes();
		layoutParams.y = 35;
		layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		defaultDialog.getWindow().setAttributes(layoutParams);


	}
    
    //---------------------------------------------------------------------------------------
	private IUiNotify mNotifySound = new IUiNotify() {
		
		@Override
		public void onNotify(int type, int[] ints, float[] floats, String[] strs) {
			// The type equals the DATA index of the slot that changed, and each case redraws from
			// that slot.
			switch (type) {
			case 5:
				updateDefaultSoundSwitch();
				break;
			case 14:
				updateGpsMixSoundSwitch();
				break;
			case 15:
				mixSoundPrecentSetting();
				break;
			case 6:
				bootDefalutSoundPrecentSetting();
				break;
			case 23:
				backCarVoicePrecentSetting();
				break;
			case 7:
				updateReverseMute();
				break;
			}
			
		}
	};
	
	private IUiNotify mNotifyMain = new IUiNotify() {
		
		@Override
		public void onNotify(int type, int[] ints, float[] floats,
				String[] strs) {
			// Slots 29 and 53 are both subscribed, but the customer check lets only the one
			// matching the click handling reach updateLightTimeControl.
			switch (type) {
			case 6:
				updateAutoEnterNavi();
				break;
			case 5:
				updateAnyKeyBoot();
				break;
			case 8:
				updateBrakeSetting();
				break;
			case 26:
				updateGraphicsTimeAdd();
				break;
			case 24:
				updateReverseMirror();
				break;
			case 29:
				// Other customers ignore slot 53, which stops a second redraw from the slot they
				// do not use.
				if(Config.USER_ID != 21) {
					updateLightTimeControl();
				}
				break;
			case 53:
				if(Config.USER_ID == 21) {
					updateLightTimeControl();
				}
				break;
			case 76:
				updateFlySwitch();
					break;
			case 28:
				naviPathSetting();
				break;
	        case 56:
	        	updateFanSetting();
				break;
			}
			
		}
	};
	
	private IUiNotify mNotifyCanbus = new IUiNotify() {
		@Override
		public void onNotify(int type, int[] ints, float[] floats,String[] strs) {
			// The only canbus slot this page follows is 1003, the driver position.
			switch (type) {
				case 1003:
					driverPositionSetting();
					break;
			}
		}
	};
	
    //---------------------------------------------------------------------------------------
    @Override
    public void addNotify() {
    	// The second argument of addNotify is 1 for every slot. Every slot registered here is
    	// removed again in removeNotify, so new subscriptions must go into both lists.
    	PrintLog.i("123", "common addNotify----");
    	DataSound.NOTIFY_EVENTS[7].addNotify(mNotifySound, 1);
    	DataSound.NOTIFY_EVENTS[5].addNotify(mNotifySound, 1);
    	DataSound.NOTIFY_EVENTS[6].addNotify(mNotifySound, 1);
    	DataSound.NOTIFY_EVENTS[14].addNotify(mNotifySound, 1);
    	DataSound.NOTIFY_EVENTS[15].addNotify(mNotifySound, 1);
    	DataSound.NOTIFY_EVENTS[23].addNotify(mNotifySound, 1);
    	/*fly model*/
    	DataMain.NOTIFY_EVENTS[76].addNotify(mNotifyMain, 1);
    	
    	DataMain.NOTIFY_EVENTS[5].addNotify(mNotifyMain, 1);
    	DataMain.NOTIFY_EVENTS[8].addNotify(mNotifyMain, 1);  
    	DataMain.NOTIFY_EVENTS[6].addNotify(mNotifyMain, 1);
    	DataMain.NOTIFY_EVENTS[26].addNotify(mNotifyMain, 1);  
    	DataMain.NOTIFY_EVENTS[24].addNotify(mNotifyMain, 1);
    	DataMain.NOTIFY_EVENTS[28].addNotify(mNotifyMain, 1);
    	DataMain.NOTIFY_EVENTS[56].addNotify(mNotifyMain, 1);
    	DataMain.NOTIFY_EVENTS[29].addNotify(mNotifyMain, 1);
    	DataMain.NOTIFY_EVENTS[53].addNotify(mNotifyMain, 1);
    	DataCanbus.NOTIFY_EVENTS[1003].addNotify(mNotifyCanbus, 1);

    }

    @Override
    public void removeNotify() {
    	// Removes the same listener objects that addNotify registered, and the order does not
    	// matter because each slot is handled separately.
    	DataSound.NOTIFY_EVENTS[7].removeNotify(mNotifySound);
    	DataSound.NOTIFY_EVENTS[5].removeNotify(mNotifySound);
    	DataSound.NOTIFY_EVENTS[6].removeNotify(mNotifySound);
    	DataSound.NOTIFY_EVENTS[14].removeNotify(mNotifySound);
    	DataSound.NOTIFY_EVENTS[15].removeNotify(mNotifySound);
    	DataSound.NOTIFY_EVENTS[23].removeNotify(mNotifySound);

    	DataMain.NOTIFY_EVENTS[53].removeNotify(mNotifyMain);
    	/*fly model*/
    	DataMain.NOTIFY_EVENTS[76].removeNotify(mNotifyMain);
    	
    	DataMain.NOTIFY_EVENTS[5].removeNotify(mNotifyMain);
    	DataMain.NOTIFY_EVENTS[8].removeNotify(mNotifyMain);  
    	DataMain.NOTIFY_EVENTS[6].removeNotify(mNotifyMain);
    	DataMain.NOTIFY_EVENTS[26].removeNotify(mNotifyMain);  
    	DataMain.NOTIFY_EVENTS[24].removeNotify(mNotifyMain);
    	DataMain.NOTIFY_EVENTS[28].removeNotify(mNotifyMain);
    	DataMain.NOTIFY_EVENTS[56].removeNotify(mNotifyMain);
    	DataMain.NOTIFY_EVENTS[29].removeNotify(mNotifyMain);
    	DataCanbus.NOTIFY_EVENTS[1003].removeNotify(mNotifyCanbus);
    }

    @Override
    public boolean hasInnerAnim() {
        // The page has no animation of its own.
        return false;
    }

    //---------------------------------------------------------------------------------------
    
    public void  updateAnyKeyBoot(){
    	// Each toggle redraw follows this pattern: a nonzero slot value selects the pressed
    	// background (p or p5) and zero selects the normal one (n or n5), with the 5 variants used
    	// under the golden theme.
    	final int value = DataMain.DATA[5];
    	PrintLog.i(TAG, "updateAnyKeyBoot  value="+value);
			if( null != mAnyKeyBoot){
		    	// The theme is checked on every redraw, so a theme switch takes effect on the next
		    	// notification.
		    	if (TheApp.isGolden()) {
		    		mAnyKeyBoot.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
				} else {
					mAnyKeyBoot.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
				}
			}		
    }
    
    public void  updateBrakeSetting(){
    	final int value = DataMain.DATA[8];
    	PrintLog.i(TAG, "updateBrakeSetting  value="+value);
    	if( null != mBrakeSetting){
	    	if (TheApp.isGolden()) {
					mBrakeSetting.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
					mBrakeSetting.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }
    public void  updateAutoEnterNavi(){
    	final int value = DataMain.DATA[6];
    	PrintLog.i(TAG, "updateAutoEnterNavi  value="+value);
    	if( null != mAutoEnterNavi){
	    	if (TheApp.isGolden()) {
					mAutoEnterNavi.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
					mAutoEnterNavi.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }
    
    public void  updateGraphicsTimeAdd(){
    	final int value = DataMain.DATA[26];
    	PrintLog.i(TAG, "updateGraphicsTimeAdd  value="+value);
    	if( null != mGraphicsTimeAdd){
	    	if (TheApp.isGolden()) {
					mGraphicsTimeAdd.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
					mGraphicsTimeAdd.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }
    
    public void  updateReverseMirror(){
    	final int value = DataMain.DATA[24];
    	PrintLog.i(TAG, "updateReverseMirror  value="+value);
    	if( null != mReveredMirror){
	    	if (TheApp.isGolden()) {
					mReveredMirror.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
					mReveredMirror.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }
    
    public void  updateReverseMute(){
    	final int value = DataSound.DATA[7];
    	PrintLog.i(TAG, "updateReverseMute  value="+value);
    	if( null != mReveredMute){
	    	if (TheApp.isGolden()) {
					mReveredMute.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
					mReveredMute.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }
    
    public void  updateLightTimeControl(){
    	// The slot is chosen the same way the click case chooses it: slot 53 for customer 21 and
    	// slot 29 for everyone else. A nonzero value shows the time text and zero shows the
    	// backlight text.
    	if(Config.USER_ID == 21) {
    		final int value = DataMain.DATA[53];
    		PrintLog.i(TAG, "updateLightTimeControl  value="+value);
        	if( null != mLightTimeControl){
    	    	if (TheApp.isGolden()) {
    					mLightTimeControl.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
    			} else {
    					mLightTimeControl.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
    			}
    		}	
        	if( null != mLightControlTV){
    	    	if(value != 0){
    	    		mLightControlTV.setText(R.string.common_settings_ligth_control_Time);
    			} else {
    				mLightControlTV.setText(R.string.common_settings_ligth_control_backlit);
    			}
    		}	
    	} else {
    		final int value = DataMain.DATA[29];
    		PrintLog.i(TAG, "updateLightTimeControl  value="+value);
        	if( null != mLightTimeControl){
    	    	if (TheApp.isGolden()) {
    					mLightTimeControl.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
    			} else {
    					mLightTimeControl.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
    			}
    		}	
        	if( null != mLightControlTV){
    	    	if(value != 0){
    	    		mLightControlTV.setText(R.string.common_settings_ligth_control_Time);
    			} else {
    				mLightControlTV.setText(R.string.common_settings_ligth_control_backlit);
    			}
    		}	
    	}
    }
    
    public void  updateDefaultSoundSwitch(){
    	final int value = DataSound.DATA[5];
    	PrintLog.i(TAG, "updateDefaultSoundSwitch  value="+value);
    	if( null != mOrignalSwitch){
	    	if (TheApp.isGolden()) {
					mOrignalSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
					mOrignalSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }
    
    public void  updateGpsMixSoundSwitch(){
    	final int value = DataSound.DATA[14];
    	PrintLog.i(TAG, "updateGpsMixSoundSwitch  value="+value);
    	if( null != mGpsMixSwitch){
	    	if (TheApp.isGolden()) {
					mGpsMixSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
					mGpsMixSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }

    public void mixSoundPrecentSetting(){
    	// Percentage values are passed to the handler, which owns the label formatting. Nothing
    	// happens if the view has not been built.
    	int value = DataSound.DATA[15];
    	PrintLog.i(TAG, "mixSoundPrecentSetting  value="+value);
    	if( null != mMixSoundHandler){
			mMixSoundHandler.updateValue(value);
    	}
	}
    
    public void backCarVoicePrecentSetting(){
    	int value = DataSound.DATA[23];
    	// Slot 23 holds the reverse-voice ratio, which createDialog resets to 10.
    	if( null != mBackCarVoiceHandler){
    		mBackCarVoiceHandler.updateValue(value);
    	}
    }
    
    public void bootDefalutSoundPrecentSetting(){
    	int value = DataSound.DATA[6];
    	PrintLog.i(TAG, "driverPositionSetting  value="+value);
    	if( null != mDefaultBootValue){
    		mDefaultBootValue.updateValue(value);
    	}
	}
    
    public void  naviPathSetting(){
		// Turns the stored navigation package name into its visible app label by scanning all
		// installed packages.
		String  str= DataMain.naviPackageName;
		PrintLog.i(TAG, "naviPathSetting  str="+str);
		if(null != mNaviAppSettingValue){
			PackageManager pm = TheApp.mInit.getPackageManager();  
			int        i;  
			List<PackageInfo> packages = pm.getInstalledPackages(0); 
			// The loop keeps going after a match, which has no effect on the result because
			// package names in the list are unique.
			for (i=0; i<packages.size(); i++) {    
			    PackageInfo packageInfo = packages.get(i);    
			    // An empty name never matches, so the label keeps its previous text when no
			    // navigation app is set or the package is not installed.
			    if(packageInfo.applicationInfo.packageName.equals(str) && !str.equals("")){
		        		String appname = packageInfo.applicationInfo.loadLabel(pm).toString();
				        mNaviAppSettingValue.setText(appname);
			    	}
			   		
				}
			}
    }
    
    public void updateFlySwitch(){
    	final int value = DataMain.DATA[76];
    	PrintLog.i(TAG, "updateFlySwitch  value="+value);
    	if( null != mFly){
	    	if (TheApp.isGolden()) {
	    		mFly.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mFly.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}	
    }

    public void driverPositionSetting(){
    	// Zero shows left-hand drive and any other value shows right-hand drive.
    	final int value = DataCanbus.DATA[1003];
    	PrintLog.i(TAG, "driverPositionSetting  value="+value);
    	if( null != mDriverPositionValue){
    		if(0 == value){
    			mDriverPositionValue.setText(R.string.common_driver_current_pos_left);
    		}else{
    			mDriverPositionValue.setText(R.string.common_driver_current_pos_right);
    		}
    	}
    }
    public void updateFanSetting(){
    	// Passes slot 56 straight to the fan handler, which formats the work-time label itself.
    	final int value = DataMain.DATA[56];
    	PrintLog.i(TAG, "FanSetting  value="+value);
    	mFanSelectHandler.updateFanValue(value);
	}
}
