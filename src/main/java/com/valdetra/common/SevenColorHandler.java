/*
 * Keeps the code of a seven-colour light in a static field and sends every change straight to the
 * native layer, through ToolsJni when PLATFORMAT_ID is 8 and through ControlNative otherwise. The
 * two-argument constructor reads the current code from the same layer, writes it back and updates
 * PageCommon's label text. The popup is built on first show, and each colour button sets a new
 * code and sends it. After every click, updateColorValue recomputes the label with changeToString
 * and the highlighted button with changeToInt, so those two functions and the setColorValueN
 * helpers must stay consistent with one another.
 */
package com.valdetra.common;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valdetra.core.Config;
import com.valdetra.jni.ControlNative;
import com.valdetra.jni.ToolsJni;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

/**
 * Seven-colour light picker. colorValue holds the hardware colour code 1..7; the seven buttons
 * use button indices 0..6, and for USER_ID 40 or 34 several codes map to different buttons and
 * labels.
 */
public class SevenColorHandler extends Handler{

	public PopupWindow mPopColor;
	/**
	 * Static, so shared by every instance and read by the static mappers; it holds the hardware
	 * code, not a button index.
	 */
	public static int colorValue = 0;
	
	private View view;
	private Context mContext;
	
    private Button mConfirm;
    private Button mClear;
    private Button mGreen;
    private Button mBlue;
    private Button mIodige;
    private Button mWhite;
    private Button mOrange;
    private Button mRed;
    private Button mPurple;
	private ControlNative mControlNative;
	public static SevenColorHandler mSevenColorHandler;
	/**
	 * Caches an instance made with no arguments, which has no view, context or native controller;
	 * the two-argument constructor does not store itself here.
	 */
	public static SevenColorHandler getInstance(){
        if(mSevenColorHandler == null){
        	mSevenColorHandler = new SevenColorHandler();
        }
        return mSevenColorHandler;
    }
	
	public SevenColorHandler(){
	}
	
	public SevenColorHandler(View view, Context context) {
    	this.mContext = context;
    	this.view = view;
    	// Created before init_3188 runs, because both its read and selectColor go through this
    	// controller.
    	mControlNative = new ControlNative();
    	if (Config.PLATFORMAT_ID == 8) {
    		init_Sofia();
		} else {
			init_3188();
		}
    }
	
	public void init_Sofia() {
		colorValue = ToolsJni.cmd_17_get_led_colors();
		// Codes from 0 to 7 are kept, so a read of 0 survives and later maps to no label (null)
		// and to button 1. Negative values and values above 7 fall back to 1.
		if (colorValue < 0 || colorValue > 7) {
			colorValue = 1;
		}
		// Writes the read or corrected code straight back to the light. The later button highlight
		// is skipped because the popup is not inflated yet.
		selectColor();
		updateColorValue(colorValue);
	}
	
	public void init_3188() {
		colorValue = mControlNative.fyt_multicolour_light_read(); 
		if (colorValue < 0 || colorValue > 7) {
			colorValue = 1;
		}
		selectColor();
		updateColorValue(colorValue);
	}
	
	public void sevenLightSetting() {
		if (mPopColor == null) {
			initColorValue();
		}
		if (null != mPopColor && null != view) {
			mPopColor.showAtLocation(view, Gravity.CENTER, 0, 0);
			// Refreshes after showing so the freshly inflated buttons highlight the current code.
			updateColorValue(colorValue);
		}
	}
	
	public void updateColorValue(int value) {
		if (null != PageCommon.mSevenLightSettingValue) {
			PageCommon.mSevenLightSettingValue.setText(changeToString(value));
		}
		// All seven buttons must exist, which is true only after initColorValue has run; before
		// that only the text is updated.
		if (null != mGreen && null != mBlue && null != mIodige && 
				null != mRed && null != mOrange && null != mWhite &&
				null != mPurple) {
			selectAllApart(changeToInt(value));
		}
	}

    /**
     * Maps a hardware code to a button index, in order green 0, blue 1, iodige 2, white 3, orange
     * 4, red 5, purple 6. By default code 3 gives 2, but when isSevenLightDeff is true it gives 4.
     * Codes 3↔6 and 1↔4 swap buttons in the same way, and any unlisted code such as 0 gives 1.
     */
    public static int changeToInt(int value) {

        int chanColorValue = 1;

        switch (value) {
        case 2:
            chanColorValue = 0;
            break;
        case 3:
            if (isSevenLightDeff()) {
                chanColorValue = 4;
            } else {
				chanColorValue = 2;
			}
            break;
        case 6:
            if (isSevenLightDeff()) {
                chanColorValue = 2;
            } else {
				chanColorValue = 4;
			}
            break;
        case 4:
            if (isSevenLightDeff()) {
                chanColorValue = 1;
            } else {
				chanColorValue = 5;
			}
            break;
        case 1:
            if (isSevenLightDeff()) {
                chanColorValue = 5;
            } else {
				chanColorValue = 1;
			}
            break;
        case 5:
            chanColorValue = 6;
            break;
        case 7:
            chanColorValue = 3;

            break;
        }
        return chanColorValue;
    }

    /**
     * True for USER_ID 40 or 34; this selects the alternate mapping in changeToInt, changeToString
     * and the blue, iodige, orange and red buttons.
     */
    private static boolean isSevenLightDeff() {
        return Config.USER_ID == 40 || Config.USER_ID == 34;
    }

	/**
	 * Returns the label for a code, where code n uses common_color_value_n by default. When
	 * isSevenLightDeff is true, codes 3 and 6 swap labels and so do codes 1 and 4. Any other code,
	 * e.g. 0, returns null.
	 */
	public static String changeToString(int value) {

        String value_string = null;

        switch (value) {
        case 2:
            value_string = TheApp.mInit.getResources().getString(
                    R.string.common_color_value_2);
            break;
        case 3:
            if (isSevenLightDeff()) {
                value_string = TheApp.mInit.getResources().getString(
                        R.string.common_color_value_6);
            } else {
				value_string = TheApp.mInit.getResources().getString(
					R.string.common_color_value_3);
			}
            break;
        case 6:
            if (isSevenLightDeff()) {
                value_string = TheApp.mInit.getResources().getString(
                        R.string.common_color_value_3);
            } else {
				value_string = TheApp.mInit.getResources().getString(
					R.string.common_color_value_6);
			}
            break;
        case 4:
            if (isSevenLightDeff()) {
                value_string = TheApp.mInit.getResources().getString(
                        R.string.common_color_value_1);
            } else {
				value_string = TheApp.mInit.getResources().getString(
					R.string.common_color_value_4);
			}
            break;
        case 1:
            if (isSevenLightDeff()) {
                value_string = TheApp.mInit.getResources().getString(
                        R.string.common_color_value_4);
            } else {
				value_string = TheApp.mInit.getResources().getString(
					R.string.common_color_value_1);
			}
            break;
        case 5:
            value_string = TheApp.mInit.getResources().getString(
                    R.string.common_color_value_5);
            break;
        case 7:
            value_string = TheApp.mInit.getResources().getString(
                    R.string.common_color_value_7);
            break;
        }
        return value_string;
    }
	
	private void initColorValue() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
    	View layout = inflater.inflate(R.layout.layout_lightingchoice, null);
		// The popup is 700×410 and uses its own background, not the one shared by the volume
		// popups.
		mPopColor = new PopupWindow(layout, 700, 410);
		mPopColor.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.ic_navicopy_text));
		mPopColor.setFocusable(true);
		mPopColor.setTouchable(true);
		mPopColor.setOutsideTouchable(true);
		mPopColor.setAnimationStyle(R.style.popAnimationFade);
		// Event coordinates are relative to the popup, so a negative value or one at or past the
		// width or height means the press landed outside it.
		mPopColor.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    final int x = (int) event.getX();
			    final int y = (int) event.getY();

			    if ((event.getAction() == MotionEvent.ACTION_DOWN)
			        && ((x < 0) || (x >= mPopColor.getWidth()) || (y < 0) || (y >= mPopColor.getHeight()))) {
		        	// Colour buttons have already sent their codes, so this step re-sends the
		        	// current code and refreshes before closing. Returning true consumes the
		        	// press.
		        	selectColor();
		        	updateColorValue(colorValue);
			        mPopColor.dismiss();
			        return true;
			    }
			    return false;
			}
		});
        mConfirm = (Button) layout.findViewById(R.id.btn_lightchoice_ok);
        mClear = (Button) layout.findViewById(R.id.btn_lightchoice_clear);
        
        mGreen = (Button) layout.findViewById(R.id.btn_lightchoice_radio_green);
        mBlue = (Button) layout.findViewById(R.id.btn_lightchoice_radio_blue);
        mIodige = (Button) layout.findViewById(R.id.btn_lightchoice_radio_iodige);
        mWhite = (Button) layout.findViewById(R.id.btn_lightchoice_radio_white);
        mOrange = (Button) layout.findViewById(R.id.btn_lightchoice_radio_orange);
        mRed = (Button) layout.findViewById(R.id.btn_lightchoice_radio_red);
        mPurple = (Button) layout.findViewById(R.id.btn_lightchoice_radio_purple);
        
        mConfirm.setOnClickListener(mClick);
        mClear.setOnClickListener(mClick);
        
        mGreen.setOnClickListener(mClick);
        mBlue.setOnClickListener(mClick);
        mIodige.setOnClickListener(mClick);
        mWhite.setOnClickListener(mClick);
        mOrange.setOnClickListener(mClick);
        mRed.setOnClickListener(mClick);
        mPurple.setOnClickListener(mClick);
	}
	
	private View.OnClickListener mClick = new View.OnClickListener() {
        // Each colour button sets colorValue through a setColorValueN helper, which also sends
        // it to hardware immediately, so choosing a colour takes effect before OK is pressed.
        public void onClick(View v) {
        	switch (v.getId()) {
			case R.id.btn_lightchoice_radio_green:
				setColorValue0();
				break;
			case R.id.btn_lightchoice_radio_blue:
				if (isSevenLightDeff()) {
					setColorValue5();
				} else {
					setColorValue1();
				}
				break;
			case R.id.btn_lightchoice_radio_iodige:
				if (isSevenLightDeff()) {
					setColorValue4();
				} else {
					setColorValue2();
				}
				break;
			case R.id.btn_lightchoice_radio_white:
				setColorValue3();
				break;
			case R.id.btn_lightchoice_radio_orange:
				if (isSevenLightDeff()) {
					setColorValue2();
				} else {
					setColorValue4();
				}
				break;
			case R.id.btn_lightchoice_radio_red:
				if (isSevenLightDeff()) {
					setColorValue1();
				} else {
					setColorValue5();
				}
				break;
			case R.id.btn_lightchoice_radio_purple:
				setColorValue6();
				break;
			// OK re-highlights from the stored code, re-sends it and closes the popup; the shared
			// refresh below still runs afterwards.
			case R.id.btn_lightchoice_ok:
				selectAllApart(changeToInt(colorValue));
				selectColor();
				mPopColor.dismiss();
				break;
			case R.id.btn_lightchoice_clear:
				// Clear resets to code 1, which highlights blue by default and red when
				// isSevenLightDeff is true.
				setColorValue1();
				break;
        	}
        	// This overrides the index each setter highlighted with the one from changeToInt. For
        	// example, with isSevenLightDeff true, orange calls setColorValue2, which highlights 2
        	// and sets code 3; this line then moves the highlight to 4.
        	updateColorValue(colorValue);
        }
    };
    
    /**
     * The selected drawables are indexed by button index 0..6 in the same order as OTHERS, and
     * selectAllApart depends on that order.
     */
    int [] IDS ={R.drawable.ic_lightchoice_green_p,
    		R.drawable.ic_lightchoice_blue_p,
    		R.drawable.ic_lightchoice_iodige_p,
    		R.drawable.ic_lightchoice_white_p,
    		R.drawable.ic_lightchoice_orange_p,
    		R.drawable.ic_lightchoice_red_p,
    		R.drawable.ic_lightchoice_purple_p};
    int [] OTHERS ={R.drawable.d_radio_green,
    		R.drawable.d_radio_blue,
    		R.drawable.d_radio_iodige,
    		R.drawable.d_radio_white,
    		R.drawable.d_radio_orange,
    		R.drawable.d_radio_red,
    		R.drawable.d_radio_purple};
    
    /**
     * Exactly one button gets its selected drawable, while an index outside 0..6 leaves all seven
     * on OTHERS. The buttons must already be inflated.
     */
    private void selectAllApart(int select) {
    	mGreen.setBackgroundResource(select == 0 ? IDS[0] : OTHERS[0]);
    	mBlue.	setBackgroundResource(select == 1 ? IDS[1] : OTHERS[1]);
    	mIodige.setBackgroundResource(select == 2 ? IDS[2] : OTHERS[2]);
    	mWhite.setBackgroundResource(select == 3 ? IDS[3] : OTHERS[3]);
    	mOrange.setBackgroundResource(select == 4 ? IDS[4] : OTHERS[4]);
    	mRed.setBackgroundResource(select == 5 ? IDS[5] : OTHERS[5]);
    	mPurple.setBackgroundResource(select == 6 ? IDS[6] : OTHERS[6]);
    }
    
	/**
	 * In each setColorValueN, N is the button index highlighted and the stored value is the
	 * hardware code: 0→2, 1→1, 2→3, 3→7, 4→6, 5→4, 6→5. This is the inverse of changeToInt's
	 * default mapping.
	 */
	private void setColorValue6() {
		selectAllApart(6);
    	colorValue = 5;
    	selectColor();
	}
	
	private void setColorValue5() {
		selectAllApart(5);
    	colorValue = 4;
    	selectColor();
	}
	
	private void setColorValue4() {
		selectAllApart(4);
    	colorValue = 6;
    	selectColor();
	}
	
	private void setColorValue3() {
		selectAllApart(3);
    	colorValue = 7;
    	selectColor();
	}
	
	private void setColorValue2() {
		selectAllApart(2);
    	colorValue = 3;
    	selectColor();
	}
	
	private void setColorValue1() {
		selectAllApart(1);
    	colorValue = 1;
    	selectColor();
	}
	
	private void setColorValue0() {
		selectAllApart(0);
    	colorValue = 2;
    	selectColor();
	}
	
	/**
	 * The current colorValue is sent on every change. On platform 8 the second argument is fixed
	 * at 0.
	 */
	private void selectColor() {
		if (Config.PLATFORMAT_ID == 8) {
			ToolsJni.cmd_16_set_led_colors(colorValue, 0);
		} else {
			mControlNative.fytSetLedColor(colorValue);
		}
	}
	
	/**
	 * Returns the shared hardware code, not a button index.
	 */
	public int getCurrentColor(){
		return colorValue;
		
	}
}
