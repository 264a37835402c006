/*
 * Hosts a settings screen with four pages (sound, common, factory, GPS) and a bar of tab buttons
 * whose view ids equal the page numbers 0 to 3. onCreate picks the start page from intent extras
 * and builds a root MyLayout. The root holds a content area and a tab bar, placed with hard-coded
 * pixel bounds for each screen size and each Config id. A tab click or a new intent resets the old
 * tab's icon, marks the new one and calls page, which stacks the outgoing and incoming page views
 * and runs a 400 ms AnimatorSet; its end or cancel callback moves addNotify/removeNotify and mPage
 * to the new page. Much of the work reaches into static views and handlers of PageGps,
 * PageGps5009, PageSound2, PageFactory and PageCommon, most of it behind null checks. Lifecycle
 * callbacks dismiss the pages' popups on pause, push the LED colour on stop, and drop the page
 * notification and the home-key receiver on destroy.
 */
package com.valdetra.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valdetra.common.PageCommon;
import com.valdetra.common.SevenColorHandler;
import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.factory.PageFactory;
import com.valdetra.factory.USBChoice;
import com.valdetra.gps.PageGps;
import com.valdetra.gps.PageGps5009;
import com.valdetra.jni.ToolsJni;
import com.valdetra.mcu.update.McuMatching;
import com.valdetra.page.IPage;
import com.valdetra.sound.PageSound;
import com.valdetra.sound.PageSound2;

import ui.MyLayout;
import ui.MyView;

import util.HandlerUI;

public class MainActivity extends Activity {

	/**
	 * Page numbers, also used as the view ids of the tab buttons, so findViewById(page) returns
	 * that page's tab and v.getId() in the click listener yields the page to show.
	 */
	final int SOUND_PAGE = 0;
	final int COMMON_PAGE = 1;
	final int FACTORY_PAGE = 2;
	final int GPS_PAGE = 3;

	// TOP
	private static final int SOUND_P = 0;
	/**
	 * Codes for returnDrawableId, with SOUND_P at 0: an even code picks a page's selected icon and
	 * the next odd code its normal icon, so page p maps to p * 2 and p * 2 + 1; GPS_PAGE 3 gives
	 * GPS_P 6 and GPS_N 7.
	 */
	private static final int SOUND_N = 1;
	private static final int COMMON_P = 2;
	private static final int COMMON_N = 3;
	private static final int FACTORY_P = 4;
	private static final int FACTORY_N = 5;
	private static final int GPS_P = 6;
	private static final int GPS_N = 7;

	/**
	 * Settings.System key read to set the GPS page time toggle; a missing entry counts as 1, which
	 * checks the toggle.
	 */
	public static final String GPS_AUTO_TIME = "gps_auto_time";

	/**
	 * Set to the newest instance in onCreate and not cleared in this class.
	 */
	public static MainActivity mInit;
	/**
	 * Filled from the default display in onCreate before initView, because every layout branch
	 * compares these to exact sizes such as 800x480 and 1024x600.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;

	/**
	 * Root built once in initView; it holds mHolderPage (page content) and mHolderBottom (tab
	 * bar).
	 */
	private ViewGroup mContentView;
	private ViewGroup mHolderPage;
	private ViewGroup mHolderBottom;

	/**
	 * Page whose content is shown and whose addNotify is active. It changes only when a switch
	 * animation ends or is cancelled, or in fixPage, whereas mLastPage, the selected tab, changes
	 * as soon as a tab is chosen.
	 */
	private int mPage;
	private View mPageContent;
	private View mNextPageContent;

	public static boolean isAction = false;

	/**
	 * Current switch animation; doAnim cancels it if it is still running before building a new
	 * one.
	 */
	AnimatorSet mAnimSet;

	/**
	 * Static, so each registration in onCreate replaces it and onDestroy unregisters whichever
	 * receiver it holds then.
	 */
	private static HomeWatcherReceiver mHomeKeyReceiver = null;

	/**
	 * Common and factory pages are built with the activity. The GPS and sound pages are chosen in
	 * onCreate by platform and TheApp.isGolden(), so they are null until then and getPage must not
	 * be called earlier.
	 */
	private final IPage PAGE_COMMON = new PageCommon();
	private final IPage PAGE_FACTORY = new PageFactory();
	private IPage PAGE_GPS;
	private IPage PAGE_SOUND;
	/**
	 * mClick ignores taps while this is true, so a tab cannot start a second switch mid-animation.
	 */
	private boolean animating; // 开始切页面时，animating=true,结束时=false
	// top
	public static int resIds[];
	/**
	 * resIds holds two drawables per tab in page order and is built in getContentBottom; bottomNum
	 * is how many tabs are created, 3 or 4.
	 */
	public static int bottomNum;
	/**
	 * Selected tab, 0 (sound) by default; onCreate may set it to GPS_PAGE or FACTORY_PAGE from
	 * intent extras.
	 */
	int mLastPage = 0;
	/**
	 * Comes from the "canbusselect" extra; onResume acts on it once while the factory tab is
	 * selected and then clears it.
	 */
	private boolean canbus_select_test;

	public Context mContext;

	/**
	 * Order matters here. Screen size is read before initView lays out views. The start page and
	 * the page objects are set before fixPage and getPage use them. USER_ID is remapped before any
	 * layout code reads it. fixPage(0) shows mLastPage without notifications, so addNotify is
	 * called once afterwards.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.mInit = this;
		Display display = getWindowManager().getDefaultDisplay();
		screen_w = display.getWidth();
		screen_h = display.getHeight();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.app_start);
		Log.d("gb110", "83Config.USER_ID======" + Config.USER_ID);
		Log.d("gb110", "84Config.PLATFORMAT_ID======" + Config.PLATFORMAT_ID);
		Log.d("gb110", "85Config.UIID======" + Config.UIID);
		Intent intent = getIntent();
		int index;
		// Only a "page" extra of 3 changes the start page; any other value keeps the sound page. A
		// true "canbusselect" extra overrides it, so page=3 with canbusselect=true opens the
		// factory page.
		index = intent.getIntExtra("page", 0);
		if (index == GPS_PAGE) {
			mLastPage = GPS_PAGE;
		}

		canbus_select_test =  intent.getBooleanExtra("canbusselect", false);
		if (canbus_select_test) {
			mLastPage = FACTORY_PAGE;
		}
		// Platform 8 gets PageGps5009, and every GPS widget refresh in this class then uses
		// PageGps5009's statics; other platforms use PageGps.
		if (Config.PLATFORMAT_ID == 8) {
			PAGE_GPS = new PageGps5009();
		} else {
			PAGE_GPS = new PageGps();
		}
		// Runs before initView, so on platform 8 the layout cases for USER_ID 7 and 22 are never
		// reached. The new value is written to the shared Config and stays for the rest of the
		// process.
		if (Config.PLATFORMAT_ID == 8) {
			if (Config.USER_ID == 22) {
				Config.USER_ID = 2;
			} else if (Config.USER_ID == 7) {
				Config.USER_ID = 2;
			}
		}
		// The golden build uses PageSound2 here and the *5 icon variants throughout this class.
		if (TheApp.isGolden()) {
			PAGE_SOUND = new PageSound2();
		} else {
			PAGE_SOUND = new PageSound();
		}
		initView();

		fixPage(0);
		setChecked(mLastPage); // TOP
		getPage(mPage).addNotify();
		
		// For USER_ID 16 the icon set by setChecked is replaced with the customer variant:
		// mLastPage * 2 is the selected code, so GPS_PAGE 3 gives GPS_P 6. If CustomerUI.chooseUI
		// is neither UI1 nor UI2 the id is 0, and setBackgroundResource(0) removes the background.
		if(Config.USER_ID==16){
			findViewById(mLastPage).setBackgroundResource(returnDrawableId(mLastPage * 2));
		}else if(mLastPage == SOUND_PAGE){
			if(TheApp.isGolden()){
				findViewById(mLastPage).setBackgroundResource(R.drawable.ic_sound_p5);
			}else{
				findViewById(mLastPage).setBackgroundResource(R.drawable.ic_sound_p);
			}
		}
		
		registerHomeKeyReceiver(this);
		// Plays the R.anim.app_start view animation, loaded at the top of the method, on the whole
		// root.
		mContentView.startAnimation(anim);
		this.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		
		// With the "com.valdetra.eq" action on the golden build, the sound page opens on its
		// mSound panel instead of mVoice, but only once PageSound2.mVoice exists.
		if(TheApp.isGolden()){
			if("com.valdetra.eq".equals(intent.getAction())){
				if (PageSound2.mVoice != null) {
					PageSound2.mVoice.setVisibility(View.GONE);
					PageSound2.mSound.setVisibility(View.VISIBLE);// 音场
					PageSound2.mField.setVisibility(View.GONE);
				}
			}
		}
	}

	// TOP----------------------------------------------------------------
	private void setChecked(int page) {
		// Moves the selected look from the old tab to page and refreshes the GPS page widgets. The
		// first switch reads mLastPage, not page, to put the old tab back to its normal icon. When
		// both are equal, as in onCreate, the same view gets the normal icon and then the selected
		// one.
		switch (mLastPage) {
		case SOUND_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_sound_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_sound_n);
			}
			break;
		case COMMON_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_common_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_common_n);
			}
			break;
		case FACTORY_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_factory_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_factory_n);
			}
			break;
		case GPS_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_gps_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_gps_n);
			}
			break;
		default:
			break;
		}

		if (page == GPS_PAGE) {
			if (TheApp.isGolden()) {
				findViewById(GPS_PAGE).setBackgroundResource(
						R.drawable.ic_gps_p5);
			} else {
				findViewById(GPS_PAGE).setBackgroundResource(
						R.drawable.ic_gps_p);
			}
		} else if (page == SOUND_PAGE) {
			if (TheApp.isGolden()) {
				findViewById(SOUND_PAGE).setBackgroundResource(
						R.drawable.ic_sound_p5);
			} else {
				findViewById(SOUND_PAGE).setBackgroundResource(
						R.drawable.ic_sound_p);
			}
		} else if (page == COMMON_PAGE) {
			if (TheApp.isGolden()) {
				findViewById(COMMON_PAGE).setBackgroundResource(
						R.drawable.ic_common_p5);
			} else {
				findViewById(COMMON_PAGE).setBackgroundResource(
						R.drawable.ic_common_p);
			}
		} else if (page == FACTORY_PAGE) {
			if (TheApp.isGolden()) {
				findViewById(FACTORY_PAGE).setBackgroundResource(
						R.drawable.ic_factory_p5);
			} else {
				findViewById(FACTORY_PAGE).setBackgroundResource(
						R.drawable.ic_factory_p);
			}
		}
		// 设置默认值
		int auto_time = Settings.System.getInt(getContentResolver(),
				GPS_AUTO_TIME, 1);
		// The auto_time read just above decides the toggle: 0 unchecks it and any other value
		// checks it. The rest mirrors the GPS display mode from show_flag. True shows mGpsBar and
		// marks switch 1 as chosen; false shows the graphical and satellite views and marks switch
		// 2. Nothing changes until both switch views exist. The PageGps5009 and PageGps branches
		// differ only in the class used.
		if (Config.PLATFORMAT_ID == 8) {
			if (PageGps5009.mTbnTime != null) {
				PageGps5009.mTbnTime.setChecked(auto_time == 0 ? false : true); // 设置ToggleButton的默认效果,如果是0的话为关闭状态
			}
			if (PageGps5009.mSwicthPage1 != null
					&& PageGps5009.mSwicthPage2 != null
					&& PageGps5009.show_flag) {
				PageGps5009.mGpsBar.setVisibility(View.VISIBLE);
				PageGps5009.mGpsGraphical.setVisibility(View.GONE);
				PageGps5009.satellitesView.setVisibility(View.GONE);
				if (TheApp.isGolden()) {
					PageGps5009.mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
					PageGps5009.mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
				} else {
					PageGps5009.mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_p);
					PageGps5009.mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_n);
				}
			} else if (PageGps5009.mSwicthPage1 != null
					&& PageGps5009.mSwicthPage2 != null) {
				if (!PageGps5009.show_flag) {
					PageGps5009.mGpsBar.setVisibility(View.GONE);
					PageGps5009.mGpsGraphical.setVisibility(View.VISIBLE);
					PageGps5009.satellitesView.setVisibility(View.VISIBLE);
					if (TheApp.isGolden()) {
						PageGps5009.mSwicthPage1
								.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
						PageGps5009.mSwicthPage2
								.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
					} else {
						PageGps5009.mSwicthPage1
								.setBackgroundResource(R.drawable.gps_mode_chosen_n);
						PageGps5009.mSwicthPage2
								.setBackgroundResource(R.drawable.gps_mode_chosen_p);
					}
				}
			}
		} else {
			if (PageGps.mTbnTime != null) {
				PageGps.mTbnTime.setChecked(auto_time == 0 ? false : true);// 设置ToggleButton的默认效果,如果是0的话为关闭状态
			}
			if (PageGps.mSwicthPage1 != null && PageGps.mSwicthPage2 != null
					&& PageGps.show_flag) {
				PageGps.mGpsBar.setVisibility(View.VISIBLE);
				PageGps.mGpsGraphical.setVisibility(View.GONE);
				PageGps.satellitesView.setVisibility(View.GONE);
				if (TheApp.isGolden()) {
					PageGps.mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
					PageGps.mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
				} else {
					PageGps.mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_p);
					PageGps.mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_n);
				}
			} else if (PageGps.mSwicthPage1 != null
					&& PageGps.mSwicthPage2 != null) {
				if (!PageGps.show_flag) {
					PageGps.mGpsBar.setVisibility(View.GONE);
					PageGps.mGpsGraphical.setVisibility(View.VISIBLE);
					PageGps.satellitesView.setVisibility(View.VISIBLE);
					if (TheApp.isGolden()) {
						PageGps.mSwicthPage1
								.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
						PageGps.mSwicthPage2
								.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
					} else {
						PageGps.mSwicthPage1
								.setBackgroundResource(R.drawable.gps_mode_chosen_n);
						PageGps.mSwicthPage2
								.setBackgroundResource(R.drawable.gps_mode_chosen_p);
					}
				}
			}
		}
	}

	/**
	 * setIntent keeps getIntent() in step with the latest intent, because this reused instance
	 * would otherwise still return the first one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handlerIntent(intent);
	}

	/**
	 * Switches to the page named by the "page" extra. The default is the current tab, so an intent
	 * without the extra only re-marks that tab. The old tab is reset first, then page() animates
	 * to the new one and its icon is set; mLastPage is updated last. An index outside 0 to 3
	 * matches no case and switches nothing, yet is still stored in mLastPage unless it is -1.
	 */
	public void handlerIntent(Intent intent) {
		int index = intent.getIntExtra("page", mLastPage);
		switch (mLastPage) { // 将原来的图标设置为正常的
		case SOUND_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_sound_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_sound_n);
			}
			break;
		case COMMON_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_common_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_common_n);
			}
			break;
		case FACTORY_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_factory_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_factory_n);
			}
			break;
		case GPS_PAGE:
			if (TheApp.isGolden()) {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_gps_n5);
			} else {
				findViewById(mLastPage).setBackgroundResource(
						R.drawable.ic_gps_n);
			}
			break;
		default:
			break;
		}
		// On the golden build the eq action forces the sound page regardless of the extra.
		if(TheApp.isGolden()){
			if("com.valdetra.eq".equals(intent.getAction())){
				index = 0;
			}
		}
		switch (index) { // 将当前的 index的设置为特殊颜色
		case SOUND_PAGE:
			page(SOUND_PAGE, 0);
			if (TheApp.isGolden()) {
				findViewById(index).setBackgroundResource(
						R.drawable.ic_sound_p5);
			} else {
				findViewById(index).setBackgroundResource(R.drawable.ic_sound_p);
			}
			// Golden with the eq action opens the mSound panel; every other call here resets
			// PageSound2 to its mVoice panel.
			if(TheApp.isGolden()){
				if("com.valdetra.eq".equals(intent.getAction())){
					if (PageSound2.mVoice != null) {
						PageSound2.mVoice.setVisibility(View.GONE);
						PageSound2.mSound.setVisibility(View.VISIBLE);// 音场
						PageSound2.mField.setVisibility(View.GONE);
					}
				}
			}else{
				if (PageSound2.mVoice != null) {
					PageSound2.mVoice.setVisibility(View.VISIBLE);
					PageSound2.mSound.setVisibility(View.GONE);// 音场
					PageSound2.mField.setVisibility(View.GONE);
				}
			}
			break;
		case COMMON_PAGE:
			page(COMMON_PAGE, 0);
			if (TheApp.isGolden()) {
				findViewById(index).setBackgroundResource(
						R.drawable.ic_common_p5);
			} else {
				findViewById(index).setBackgroundResource(R.drawable.ic_common_p);
			}
			break;
		case FACTORY_PAGE:
			page(FACTORY_PAGE, 0);
			if (TheApp.isGolden()) {
				findViewById(index).setBackgroundResource(
						R.drawable.ic_factory_p5);
			} else {
				findViewById(index).setBackgroundResource(
						R.drawable.ic_factory_p);
			}
			// Entering the factory page returns it to the password view: the settings scroll view
			// is hidden and the typed buffer and its label are emptied, so an earlier entry does
			// not carry over.
			if (PageFactory.mPasswordView != null) {
				PageFactory.show_password_flag = false;
				PageFactory.mPasswordView.setVisibility(View.VISIBLE);
				PageFactory.scrollviewSetting.setVisibility(View.GONE);
				if (PageFactory.mTvCurrPasswordBuffer.length() > 0) {
					PageFactory.mTvCurrPasswordBuffer.delete(0,
							PageFactory.mTvCurrPasswordBuffer.length());
				}
				PageFactory.mTvCurrPassword.setText("");
			}
			break;
		case GPS_PAGE:
			page(GPS_PAGE, 0);
			if (TheApp.isGolden()) {
				findViewById(index).setBackgroundResource(
						R.drawable.ic_gps_p5);
			} else {
				findViewById(index).setBackgroundResource(R.drawable.ic_gps_p);
			}
			// Same GPS widget refresh as in setChecked. An exception is only printed, and the page
			// switch that already started is kept.
			try {
				// 设置默认值
				int auto_time = Settings.System.getInt(getContentResolver(),
						GPS_AUTO_TIME, 1);
				if (Config.PLATFORMAT_ID == 8) {
					if (PageGps5009.mTbnTime != null) {
						PageGps5009.mTbnTime.setChecked(auto_time == 0 ? false
								: true); // 设置ToggleButton的默认效果,如果是0的话为关闭状态
					}
					if (PageGps5009.mSwicthPage1 != null
							&& PageGps5009.mSwicthPage2 != null
							&& PageGps5009.show_flag) {
						PageGps5009.mGpsBar.setVisibility(View.VISIBLE);
						PageGps5009.mGpsGraphical.setVisibility(View.GONE);
						PageGps5009.satellitesView.setVisibility(View.GONE);
						if (TheApp.isGolden()) {
							PageGps5009.mSwicthPage1
									.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
							PageGps5009.mSwicthPage2
									.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
						} else {
							PageGps5009.mSwicthPage1
									.setBackgroundResource(R.drawable.gps_mode_chosen_p);
							PageGps5009.mSwicthPage2
									.setBackgroundResource(R.drawable.gps_mode_chosen_n);
						}
					} else if (PageGps5009.mSwicthPage1 != null
							&& PageGps5009.mSwicthPage2 != null) {
						if (!PageGps5009.show_flag) {
							PageGps5009.mGpsBar.setVisibility(View.GONE);
							PageGps5009.mGpsGraphical
									.setVisibility(View.VISIBLE);
							PageGps5009.satellitesView
									.setVisibility(View.VISIBLE);
							if (TheApp.isGolden()) {
								PageGps5009.mSwicthPage1
										.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
								PageGps5009.mSwicthPage2
										.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
							} else {
								PageGps5009.mSwicthPage1
										.setBackgroundResource(R.drawable.gps_mode_chosen_n);
								PageGps5009.mSwicthPage2
										.setBackgroundResource(R.drawable.gps_mode_chosen_p);
							}
						}
					}
				} else {
					if (PageGps.mTbnTime != null) {
						PageGps.mTbnTime.setChecked(auto_time == 0 ? false
								: true);// 设置ToggleButton的默认效果,如果是0的话为关闭状态
					}
					if (PageGps.mSwicthPage1 != null
							&& PageGps.mSwicthPage2 != null
							&& PageGps.show_flag) {
						PageGps.mGpsBar.setVisibility(View.VISIBLE);
						PageGps.mGpsGraphical.setVisibility(View.GONE);
						PageGps.satellitesView.setVisibility(View.GONE);
						if (TheApp.isGolden()) {
							PageGps.mSwicthPage1
									.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
							PageGps.mSwicthPage2
									.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
						} else {
							PageGps.mSwicthPage1
									.setBackgroundResource(R.drawable.gps_mode_chosen_p);
							PageGps.mSwicthPage2
									.setBackgroundResource(R.drawable.gps_mode_chosen_n);
						}
					} else if (PageGps.mSwicthPage1 != null
							&& PageGps.mSwicthPage2 != null) {
						if (!PageGps.show_flag) {
							PageGps.mGpsBar.setVisibility(View.GONE);
							PageGps.mGpsGraphical.setVisibility(View.VISIBLE);
							PageGps.satellitesView.setVisibility(View.VISIBLE);
							if (TheApp.isGolden()) {
								PageGps.mSwicthPage1
										.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
								PageGps.mSwicthPage2
										.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
							} else {
								PageGps.mSwicthPage1
										.setBackgroundResource(R.drawable.gps_mode_chosen_n);
								PageGps.mSwicthPage2
										.setBackgroundResource(R.drawable.gps_mode_chosen_p);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		// -1 is View.NO_ID; any other value becomes the selected tab.
		if (index != -1) {
			mLastPage = index;
		}

	}

	/**
	 * Builds the root only once; a later call keeps the existing views. The background depends on
	 * USER_ID, and for 18 also on platform 8 with UIID 5, falling back to main_bg. The content
	 * area is added before the tab bar.
	 */
	public void initView() {
		if (mContentView == null) {
			mContentView = new MyLayout(this);
			switch (Config.USER_ID) {
			case 18:
				if (Config.PLATFORMAT_ID == 8 && Config.UIID == 5) {
					mContentView.setBackgroundResource(R.drawable.zat_ui5);
				} else {
					mContentView.setBackgroundResource(R.drawable.main_bg);
				}
				break;
			case 21:
				mContentView.setBackgroundResource(R.drawable.ic_launcher_ui3);
				break;
			case 16:
				mContentView.setBackgroundResource(R.drawable.bk);
				break;
			case 7:
			case 22:
				mContentView.setBackgroundResource(R.drawable.bk_setting);
				break;
			default:
				mContentView.setBackgroundResource(R.drawable.main_bg);
				break;
			}

			mContentView.addView(getContentPage());
			mContentView.addView(getContentBottom(this));
			this.setContentView(mContentView);
		}
	}

	/**
	 * 页面内容区
	 */

	private View getContentPage() {
		// Sets the content area's bounds in pixels as left, top, right, bottom, matched on exact
		// screen sizes. At 800x480 the default area 0..340 ends where the default tab bar,
		// 340..420, starts; at 1024x600 the default split is 0..435 and 435..540. Unlisted sizes
		// get the full screen. At 1280x720 only USER_ID 18 gets bounds, and USER_ID 16 gets bounds
		// only for UI1 or UI2.
		if (mHolderPage == null) {
			mHolderPage = new MyLayout(this);
			if (screen_w == 800 && screen_h == 480) {
				if(Config.USER_ID==16){
					if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1){
						mHolderPage.layout(174, 0, 800, 420);
						mHolderPage.setBackgroundResource(R.drawable.bk_subview);
					}else if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2){
						mHolderPage.layout(0, 0, 800, 344);
					}
				}else{
					mHolderPage.layout(0, 0, 800, 340);
				}
			} else if (screen_w == 1024 && screen_h == 600) {
				switch (Config.USER_ID) {
				case 18:
					if (Config.PLATFORMAT_ID == 8 && Config.UIID == 5) {
						mHolderPage.layout(0, 85, 1024, 540);
					} else {
						mHolderPage.layout(208, 5, 1024, 540);
					}
					break;
				case 16:
					if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1){
						mHolderPage.layout(224, 0, 1024, 540);
						mHolderPage.setBackgroundResource(R.drawable.bk_subview);
					}else if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2){
						mHolderPage.layout(0, 0, 1024, 430);
					}
					break;
				default:
					mHolderPage.layout(0, 0, 1024, 435);
					break;
				}
				
			} else if (screen_w == 1024 && screen_h == 768) {
				mHolderPage.layout(0, 0, 1024, 603);
			} else if (screen_w == 1280 && screen_h == 720) {
				if (Config.USER_ID == 18) {
					mHolderPage.layout(208, 5, 1280, 660);
				}
			} else {
				mHolderPage.layout(0, 0, screen_w, screen_h);
			}
		}
		return mHolderPage;
	}

	/**
	 * 页面切换按钮区
	 */
	private View getContentBottom(Context context) {
		// Builds the tab bar once. It chooses the icon set, then creates bottomNum MyView buttons
		// with ids 0 upward, each given resIds[2i] and resIds[2i + 1]. Each button is placed by
		// size and USER_ID formulas and wired to mClick. For USER_ID 18 and 16 a TextView label is
		// added after each button.
		if (mHolderBottom == null) {
			mHolderBottom = new MyLayout(this);
			if(Config.USER_ID == 21){
				mHolderBottom.setBackgroundResource(R.drawable.top_linearlayout_background);
			}
			if (screen_w == 800 && screen_h == 480) {
				if(Config.USER_ID==16){
					if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1){
						mHolderBottom.layout(0, 0, 174, 420);
					}else if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2){
						mHolderBottom.layout(0, 339, 800, 432);
					}
				}else{
					mHolderBottom.layout(0, 340, 800, 420);
				}
			} else if (screen_w == 1024 && screen_h == 600) {
				switch (Config.USER_ID) {
				case 18:
					if (Config.PLATFORMAT_ID == 8 && Config.UIID == 5) {
						mHolderBottom.layout(5, 0, 1019, 85);
					} else {
						mHolderBottom.layout(0, 30, 208, 540);
					}
					break;
				case 16:
					if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1){
						mHolderBottom.layout(0, 0, 224, 540);
					}else if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2){
						mHolderBottom.layout(0, 424, 1024, 540);
					}
					break;
				case 21:
					mHolderBottom.layout(0, 426, 1024, 540);
					break;
				case 22:
					mHolderBottom.layout(0, 415, 1024, 535);
					break;
				default:
					mHolderBottom.layout(0, 435, 1024, 540);
					break;
				}
			} else if (screen_w == 1024 && screen_h == 768) {
				mHolderBottom.layout(0, 603, 1024, 708);
			} else if (screen_w == 1280 && screen_h == 720) {
				if (Config.USER_ID == 18) {
					mHolderBottom.layout(0, 30, 208, 660);
				}
			}

			// All three icon sets keep the same order: for tab i, resIds[2i] is an ic_*_n style
			// icon and resIds[2i + 1] the second drawable handed to MyView.
			if ((Config.USER_ID == 16)&&(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2)) {
				resIds = new int[] { R.drawable.cml2_ic_sound_n, R.drawable.d_rbn_sound_cml2, R.drawable.cml2_ic_common_n,
								R.drawable.d_rbn_common_cml2, R.drawable.cml2_ic_factory_n, R.drawable.d_rbn_factory_cml2,
								R.drawable.cml2_ic_gps_n, R.drawable.d_rbn_gps_cml2 };
			}else if ((Config.PLATFORMAT_ID == 8 && Config.UIID == 5) && (Config.USER_ID == 18)) {
				resIds = new int[] { R.drawable.ic_sound_n5, R.drawable.d_rbn_sound5, R.drawable.ic_common_n5,
							R.drawable.d_rbn_common5, R.drawable.ic_factory_n5, R.drawable.d_rbn_factory5,
							R.drawable.ic_gps_n5, R.drawable.d_rbn_gps5 };
			}else {
				resIds = new int[] { R.drawable.ic_sound_n, R.drawable.d_rbn_sound, R.drawable.ic_common_n,
							R.drawable.d_rbn_common, R.drawable.ic_factory_n, R.drawable.d_rbn_factory,
							R.drawable.ic_gps_n, R.drawable.d_rbn_gps };
			}
			// ids[0] stays 0 because Java zero-fills arrays, and 0 is SOUND_PAGE, so tab i gets id
			// i.
			int[] ids = new int[4];
			ids[1] = COMMON_PAGE;
			ids[2] = FACTORY_PAGE;
			ids[3] = GPS_PAGE;

			// Only platform 6 with UIID 2 and USER_ID 34 drops to three tabs, which leaves out the
			// GPS tab at index 3.
			if ((Config.PLATFORMAT_ID == 6 && Config.UIID == 2)
					&& Config.USER_ID == 34) {
				bottomNum = 3;
			}
			else
				bottomNum = 4;
			// i counts tabs and j steps through resIds two at a time. For the 800 default, button
			// 2 spans x 400..600. For USER_ID 7 at 800 wide, left = i*187 + (i+1)*10, so button 0
			// spans 10..197 and button 3 spans 601..788. With three tabs the 267 px width gives
			// 0..267, 267..534 and 534..801.
			for (int i = 0, j = 0; i < bottomNum; i++, j = j + 2) {
				MyView btn = new MyView(this, resIds[j], resIds[j + 1]);
				if (screen_w == 800) {
					if (bottomNum == 3) {
						btn.layout(i * 267, 0, (i + 1) * 267, 80);
					} else {
						switch (Config.USER_ID) {
						case 7:
							btn.layout(i * 187 + (i+1)*10, 0, (i + 1) * 187 + (i+1)*10, 80);
							break;
						case 16:
							if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1){
								btn.layout(0, i * 78 + 60, 184,
										(i + 1) * 78 + 60);
							}else if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2){
								// Left edge is 142 + i*144 (an 82 px button plus a 62 px gap), so
								// buttons start at 142, 286, 430 and 574.
								btn.layout(i * 82 + 142+ i*62, 3, (i + 1) * 82 + 142+ i*62, 83);
							}
							break;
						case 22:
							btn.layout(i * 150 + (i+1)*40, 0, (i + 1) * 150 + (i+1)*40, 80);
							break;
						default:
							btn.layout(i * 200, 0, (i + 1) * 200, 80);
							break;
					}
					}
				} else if (screen_w == 1024) {
					if (bottomNum == 3) {
						btn.layout(i * 341, 0, (i + 1) * 341, 105);
					} else {
						switch (Config.USER_ID) {
						case 16:
							if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1){
								btn.layout(0, i * 104 + 60, 234,
										(i + 1) * 104 + 60);
							}else if(CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2){
								btn.layout(i * 105 + 182+ i*80, 4, (i + 1) * 105 + 182+ i*80, 104);

							}
							break;
						case 7:
							btn.layout(i * 238 + (i+1)*14, 6, (i + 1) * 238 + (i+1)*14, 100);
							break;
						case 22:
							// Left = 40 + i*245 with a 205 px width: 40..245, 285..490 and so on.
							btn.layout(i * 205 + (i + 1) * 40, 23, (i + 1) * 205
									+ (i + 1) * 40, 120);
							break;
						case 18:
							if (Config.PLATFORMAT_ID == 8 && Config.UIID == 5) {
								btn.layout(i * 256, 0, (i + 1) * 256, 85);
							} else {
								// Vertical layout: top = i*115 + 10 and bottom = i*115 + 120, so
								// each button is 110 px high with a 5 px gap; for example, button
								// 1 spans y 125..235.
								btn.layout(4, i * 110 + (i + 1) * 5 + 5, 204,
										(i + 1) * 115 + 5);
							}
							break;
						case 21:
							// Left = 75 + i*255 with a 105 px width: 75..180, 330..435 and so on.
							btn.layout(i * 105+75 + i * 150, 4,
									(i + 1) * 105+75 + i * 150, 109);
							break;
						default:
							btn.layout(i * 256, 0, (i + 1) * 256, 105);
							break;
						}
					}
				} else if (screen_w == 1280) {
					if (Config.USER_ID == 18) {
						// Same vertical scheme with 125 px steps: top = i*125 + 10 and bottom =
						// i*125 + 130, giving 120 px buttons.
						btn.layout(4, i * 120 + (i + 1) * 5 + 5, 204,
								(i + 1) * 125 + 5);
					}
				} else {
					btn.layout(i * 256, 0, (i + 1) * 256, 105);
				}
				// findViewById(page) and v.getId() in mClick both rely on this id.
				btn.setId(ids[i]);
				btn.setOnClickListener(mClick);
				mHolderBottom.addView(btn);
				// Where bounds are set, a label gets the same bounds as its button, plus white
				// centred text and a string chosen by index. For USER_ID 16 with UI2 neither
				// branch sets bounds or text size, so that label keeps only colour, gravity and
				// text.
				if (Config.USER_ID == 18||Config.USER_ID==16) {
					TextView tv = new TextView(context);
					if((CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1)&&(Config.USER_ID==16)){
						if((screen_w == 1024)&&(screen_h == 600)){
							tv.layout(0, i * 104 + 60, 234, (i + 1) * 104 + 60);
						}else if((screen_w == 800)&&(screen_h == 480)){
							tv.layout(0, i * 78 + 60, 184, (i + 1) * 78 + 60);
						}
						tv.setTextSize(20f);
						tv.setPadding(30, 0, 0, 0);
					}else if((CustomerUI.chooseUI!=CustomerUI.CUSTOMER_UI2)||(Config.USER_ID!=16)){
						if (TheApp.isGolden()) {
							tv.layout(i * 256, 0, (i + 1) * 256, 85);
							tv.setTextSize(30f);
						}else{
							tv.setTextSize(30f);
							if (screen_w == 1280 && screen_h == 720) {
								tv.layout(4, i * 120 + (i + 1) * 5 + 5, 204,
										(i + 1) * 125 + 5);
							} else {
								tv.layout(4, i * 110 + (i + 1) * 5 + 5, 204,
										(i + 1) * 115 + 5);
							}
						}
					}
					tv.setTextColor(Color.WHITE);
					tv.setGravity(Gravity.CENTER);
					mHolderBottom.addView(tv);
					switch (i) {
					case 0:
						tv.setText(R.string.sound_settings);
						break;
					case 1:
						tv.setText(R.string.common_settings);
						break;
					case 2:
						tv.setText(R.string.factory_settings);
						break;
					case 3:
						tv.setText(R.string.gps_settings);
						break;
					default:
						break;
					}
				}
			}
		}
		return mHolderBottom;
	}

	/**
	 * Tab click. It acts only when TheApp.delayIsDone(500) is true and no switch animation is
	 * running; otherwise the tap is dropped. It resets the old tab's icon, starts the switch with
	 * page(), marks the tapped view and updates mLastPage at once, while mPage follows when the
	 * animation ends. USER_ID 16 icons come from returnDrawableId using the *_N and *_P codes.
	 */
	private View.OnClickListener mClick = new View.OnClickListener() {
		public void onClick(View v) {
			boolean operateAnim = TheApp.delayIsDone(500);
			// 第二个条件判断当前页面是否处于切换中
			// 如果是禁止切换页面
			if (operateAnim) {
				if (animating) {
				} else {
					switch (mLastPage) { // 将原来的图标设置为正常的
					case SOUND_PAGE:
						if(Config.USER_ID==16){
							findViewById(mLastPage).setBackgroundResource(
									returnDrawableId(SOUND_N));
						}else{
							if (TheApp.isGolden()) {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_sound_n5);
							} else {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_sound_n);
							}
						}
						break;
					case COMMON_PAGE:
						if(Config.USER_ID==16){
							findViewById(mLastPage).setBackgroundResource(
									returnDrawableId(COMMON_N));
						}else{
							if (TheApp.isGolden()) {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_common_n5);
							} else {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_common_n);
							}
						}
						break;
					case FACTORY_PAGE:
						if(Config.USER_ID==16){
							findViewById(mLastPage).setBackgroundResource(
									returnDrawableId(FACTORY_N));
						}else{
							if (TheApp.isGolden()) {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_factory_n5);
							} else {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_factory_n);
							}
						}
						break;
					case GPS_PAGE:
						if(Config.USER_ID==16){
							findViewById(mLastPage).setBackgroundResource(
									returnDrawableId(GPS_N));
						}else{
							if (TheApp.isGolden()) {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_gps_n5);
							} else {
								findViewById(mLastPage).setBackgroundResource(
										R.drawable.ic_gps_n);
							}
						}
						break;
					default:
						break;
					}
					switch (v.getId()) {
					case SOUND_PAGE:
						page(SOUND_PAGE, 0);
						if(Config.USER_ID==16){
							v.setBackgroundResource(returnDrawableId(SOUND_P));
						}else{
							if (TheApp.isGolden()) {
								v.setBackgroundResource(R.drawable.ic_sound_p5);
							} else {
								v.setBackgroundResource(R.drawable.ic_sound_p);
							}
						}
						
						// Choosing the sound tab always resets PageSound2 to its mVoice panel.
						if (PageSound2.mVoice != null) {
							PageSound2.mVoice.setVisibility(View.VISIBLE);
							PageSound2.mSound.setVisibility(View.GONE);// 音场
							PageSound2.mField.setVisibility(View.GONE);
						}
						break;
					case COMMON_PAGE:
						page(COMMON_PAGE, 0);
						if(Config.USER_ID==16){
							v.setBackgroundResource(returnDrawableId(COMMON_P));
						}else{
							if (TheApp.isGolden()) {
								v.setBackgroundResource(R.drawable.ic_common_p5);
							} else {
								v.setBackgroundResource(R.drawable.ic_common_p);
							}
						}
						
						break;
					case FACTORY_PAGE:
						page(FACTORY_PAGE, 0);
						if(Config.USER_ID==16){
							v.setBackgroundResource(returnDrawableId(FACTORY_P));
						}else{
							if (TheApp.isGolden()) {
								v.setBackgroundResource(R.drawable.ic_factory_p5);
							} else {
								v.setBackgroundResource(R.drawable.ic_factory_p);
							}
						}
						
						// Same password reset as in handlerIntent, so each tap on the factory tab
						// starts from the password view.
						if (PageFactory.mPasswordView != null) {
							PageFactory.show_password_flag = false;
							PageFactory.mPasswordView.setVisibility(View.VISIBLE);
							PageFactory.scrollviewSetting.setVisibility(View.GONE);
							if (PageFactory.mTvCurrPasswordBuffer.length() > 0) {
								PageFactory.mTvCurrPasswordBuffer.delete(0,
										PageFactory.mTvCurrPasswordBuffer.length());
							}
							PageFactory.mTvCurrPassword.setText("");
						}
						break;
					case GPS_PAGE:
						page(GPS_PAGE, 0);
						if(Config.USER_ID==16){
							v.setBackgroundResource(returnDrawableId(GPS_P));
						}else{
							if (TheApp.isGolden()) {
								v.setBackgroundResource(R.drawable.ic_gps_p5);
							} else {
								v.setBackgroundResource(R.drawable.ic_gps_p);
							}
						}
						
						// Same GPS widget refresh as in setChecked, wrapped so an exception is
						// only printed.
						try {
							// 设置默认值
							int auto_time = Settings.System.getInt(
									getContentResolver(), GPS_AUTO_TIME, 1);
							if (Config.PLATFORMAT_ID == 8) {
								if (PageGps5009.mTbnTime != null) {
									PageGps5009.mTbnTime
											.setChecked(auto_time == 0 ? false
													: true); // 设置ToggleButton的默认效果,如果是0的话为关闭状态
								}
								if (PageGps5009.mSwicthPage1 != null
										&& PageGps5009.mSwicthPage2 != null
										&& PageGps5009.show_flag) {
									PageGps5009.mGpsBar
											.setVisibility(View.VISIBLE);
									PageGps5009.mGpsGraphical
											.setVisibility(View.GONE);
									PageGps5009.satellitesView
											.setVisibility(View.GONE);
									if (TheApp.isGolden()) {
										PageGps5009.mSwicthPage1
												.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
										PageGps5009.mSwicthPage2
												.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
									} else {
										PageGps5009.mSwicthPage1
												.setBackgroundResource(R.drawable.gps_mode_chosen_p);
										PageGps5009.mSwicthPage2
												.setBackgroundResource(R.drawable.gps_mode_chosen_n);
									}
								} else if (PageGps5009.mSwicthPage1 != null
										&& PageGps5009.mSwicthPage2 != null) {
									if (!PageGps5009.show_flag) {
										PageGps5009.mGpsBar
												.setVisibility(View.GONE);
										PageGps5009.mGpsGraphical
												.setVisibility(View.VISIBLE);
										PageGps5009.satellitesView
												.setVisibility(View.VISIBLE);
										if (TheApp.isGolden()) {
											PageGps5009.mSwicthPage1
													.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
											PageGps5009.mSwicthPage2
													.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
										} else {
											PageGps5009.mSwicthPage1
													.setBackgroundResource(R.drawable.gps_mode_chosen_n);
											PageGps5009.mSwicthPage2
													.setBackgroundResource(R.drawable.gps_mode_chosen_p);
										}
									}
								}
							} else {
								if (PageGps.mTbnTime != null) {
									PageGps.mTbnTime.setChecked(auto_time == 0 ? false
											: true);// 设置ToggleButton的默认效果,如果是0的话为关闭状态
								}
								if (PageGps.mSwicthPage1 != null
										&& PageGps.mSwicthPage2 != null
										&& PageGps.show_flag) {
									PageGps.mGpsBar.setVisibility(View.VISIBLE);
									PageGps.mGpsGraphical
											.setVisibility(View.GONE);
									PageGps.satellitesView
											.setVisibility(View.GONE);
									if (TheApp.isGolden()) {
										PageGps.mSwicthPage1
												.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
										PageGps.mSwicthPage2
												.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
									} else {
										PageGps.mSwicthPage1
												.setBackgroundResource(R.drawable.gps_mode_chosen_p);
										PageGps.mSwicthPage2
												.setBackgroundResource(R.drawable.gps_mode_chosen_n);
									}
								} else if (PageGps.mSwicthPage1 != null
										&& PageGps.mSwicthPage2 != null) {
									if (!PageGps.show_flag) {
										PageGps.mGpsBar
												.setVisibility(View.GONE);
										PageGps.mGpsGraphical
												.setVisibility(View.VISIBLE);
										PageGps.satellitesView
												.setVisibility(View.VISIBLE);
										if (TheApp.isGolden()) {
											PageGps.mSwicthPage1
													.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
											PageGps.mSwicthPage2
													.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
										} else {
											PageGps.mSwicthPage1
													.setBackgroundResource(R.drawable.gps_mode_chosen_n);
											PageGps.mSwicthPage2
													.setBackgroundResource(R.drawable.gps_mode_chosen_p);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					if (v.getId() != -1) {
						mLastPage = v.getId();
					}	
				}
			}
		}
	};
	/**
	 * Created with the activity, so it posts to the thread that built it; onResume uses it for the
	 * delayed model selection.
	 */
	Handler handler = new Handler();
	/**
	 * Calls PageFactory.mModelSelectHandler.modelSelectSetting(); it is posted only from onResume,
	 * after the factory settings are shown.
	 */
	Runnable modelSelectRunnable = new Runnable() {
		@Override
		public void run() {
			PageFactory.mModelSelectHandler.modelSelectSetting();
		}
	};
	
	/**
	 * Maps a SOUND_P..GPS_N code to an icon for the USER_ID 16 customer UI. UI1 uses the standard
	 * ic_* icons (the *5 ones on the golden build) and UI2 the cml2_ic_* ones. It returns 0 when
	 * chooseUI is neither UI1 nor UI2 or the code is outside 0..7, and setBackgroundResource(0)
	 * removes the background.
	 */
	private int returnDrawableId(int page){
		int pageDrawable=0;
		boolean currUI1=CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI1?true:false;
		boolean currUI2=CustomerUI.chooseUI==CustomerUI.CUSTOMER_UI2?true:false;
		switch(page){
		case SOUND_P:
			if(currUI1){
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_sound_p5;
				}else{
					pageDrawable=R.drawable.ic_sound_p;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_sound_p;
			}
			break;
		case SOUND_N:
			if(currUI1){
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_sound_n5;
				}else{
					pageDrawable=R.drawable.ic_sound_n;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_sound_n;
			}
			break;
		case COMMON_P:
			if(currUI1){
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_common_p5;
				}else{
					pageDrawable=R.drawable.ic_common_p;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_common_p;
			}
			break;
		case COMMON_N:
			if(currUI1){
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_common_n5;
				}else{
					pageDrawable=R.drawable.ic_common_n;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_common_n;
			}
			break;
		case FACTORY_P:
			if(currUI1){
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_factory_p5;
				}else{
					pageDrawable=R.drawable.ic_factory_p;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_factory_p;
			}
			break;
		case FACTORY_N:
			if(currUI1){
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_factory_n5;
				}else{
					pageDrawable=R.drawable.ic_factory_n;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_factory_n;
			}
			break;
		case GPS_P:
			if(currUI1){
				Log.d("mwq", "544");
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_gps_p5;
				}else{
					pageDrawable=R.drawable.ic_gps_p;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_gps_p;
			}
			break;
		case GPS_N:
			if(currUI1){
				if(TheApp.isGolden()){
					pageDrawable=R.drawable.ic_gps_n5;
				}else{
					pageDrawable=R.drawable.ic_gps_n;
				}
			}else if(currUI2){
				pageDrawable=R.drawable.cml2_ic_gps_n;
			}
			break;
		}
		return pageDrawable;
	}

	/**
	 * Starts an animated switch only when id differs from mPage, so choosing the page already
	 * shown leaves the content untouched.
	 */
	private void page(int id, int animMode) {
		if (mPage != id) {
			pageAnim(id);
		}
	}

	/**
	 * Puts the current and the next page view into the content area, outgoing first, then animates
	 * between them; doAnim's callbacks later remove the outgoing one. removeAllViews first drops
	 * any other children, such as views left by an interrupted switch.
	 */
	private void pageAnim(int nextpage) {
		mPageContent = getPage(mPage).getContentView(this);
		mNextPageContent = getPage(nextpage).getContentView(this);
		if (mHolderPage != null) {
			mHolderPage.removeAllViews();
		}
		mHolderPage.addView(mPageContent);
		mHolderPage.addView(mNextPageContent);
		doAnim(mPageContent, mNextPageContent, mPage, nextpage);
	}

	/**
	 * One-shot path for the canbusselect start. When the factory tab is selected, it skips the
	 * password view, shows the settings and runs modelSelectRunnable after 1500 ms. The flag is
	 * cleared first, so later resumes do not repeat this; it is cleared even if the password view
	 * does not exist yet.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (canbus_select_test&&mLastPage == FACTORY_PAGE) {
			canbus_select_test = false;
			if(PageFactory.mPasswordView != null){
				PageFactory.mPasswordView.setVisibility(View.GONE);
				PageFactory.scrollviewSetting.setVisibility(View.VISIBLE);
				handler.postDelayed(modelSelectRunnable, 1500);
			}
			
		}
	}

	/**
	 * Shows mLastPage directly, without animation, after clearing what a previous switch left.
	 * Mode 0 (from onCreate) only sets mPage and leaves notifications to the caller. Any other
	 * mode also runs the old page's removeNotify and the new page's addNotify.
	 */
	private void fixPage(int mode) {
		int nextPage = mLastPage;

		resetPageContent();
		mHolderPage.removeAllViews();
		mPageContent = getPage(nextPage).getContentView(this);

		mHolderPage.addView(mPageContent);

		if (mPage != nextPage) {
			if (mode != 0) {
				getPage(mPage).removeNotify();
				getPage(nextPage).addNotify();
			}
			mPage = nextPage;
		}
	}

	/**
	 * Makes both views visible and clears their view animations. Only mNextPageContent is
	 * forgotten; the caller replaces mPageContent.
	 */
	private void resetPageContent() {

		if (mPageContent != null) {
			mPageContent.setVisibility(View.VISIBLE);
			mPageContent.setAnimation(null);
		}
		if (mNextPageContent != null) {
			mNextPageContent.setVisibility(View.VISIBLE);
			mNextPageContent.setAnimation(null);
			mNextPageContent = null;
		}
	}

	/**
	 * Prepares a switch. A page reporting hasInnerAnim is shown at once through fixPage(1), which
	 * takes its target from mLastPage. Otherwise both page views are stacked as in pageAnim,
	 * without starting an animator.
	 */
	private void pageByAnim(int nextPage, int animMode) {
		if (getPage(nextPage).hasInnerAnim()) {
			fixPage(1);
		} else {
			resetPageContent();
			mPageContent = getPage(mPage).getContentView(this);
			mNextPageContent = getPage(nextPage).getContentView(this);
			mHolderPage.removeAllViews();
			mHolderPage.addView(mPageContent);
			mHolderPage.addView(mNextPageContent);
		}
	}

	/**
	 * Any id outside 0..3 falls back to the sound page.
	 */
	private IPage getPage(int id) {
		IPage page;
		switch (id) {
		case SOUND_PAGE:
			page = PAGE_SOUND;
			break;
		case COMMON_PAGE:
			page = PAGE_COMMON;
			break;
		case FACTORY_PAGE:
			page = PAGE_FACTORY;
			break;
		case GPS_PAGE:
			page = PAGE_GPS;
			break;
		default:
			page = PAGE_SOUND;
			break;
		}
		return page;
	}

	/**
	 * Resets the factory password state when that tab is selected. Then it dismisses each popup,
	 * dialog and toast held in static fields of the page helpers, skipping any that is null, so
	 * none stays on screen after the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Only on the factory tab: clears both flags and empties the typed buffer and its label,
		// so the next visit starts empty.
		if (mLastPage == FACTORY_PAGE && (PageFactory.mPasswordView != null)) {
			PageFactory.show_password_flag = false;
			PageFactory.isChangeLauncher = false;
			if (PageFactory.mTvCurrPasswordBuffer.length() > 0) {
				PageFactory.mTvCurrPasswordBuffer.delete(0,
						PageFactory.mTvCurrPasswordBuffer.length());
			}
			PageFactory.mTvCurrPassword.setText("");
		}
		if (PageCommon.mMixSoundHandler != null
				&& PageCommon.mMixSoundHandler.mixSoundSetting != null) {
			PageCommon.mMixSoundHandler.mixSoundSetting.dismiss();
		}
		if (PageCommon.mSevenColorHandler != null) {
			if (PageCommon.mSevenColorHandler.mPopColor != null) {
				PageCommon.mSevenColorHandler.mPopColor.dismiss();
			}
		}
		if (PageCommon.mDefaultBootValue != null) {
			if (PageCommon.mDefaultBootValue.rebootSoundSetting != null)
				PageCommon.mDefaultBootValue.rebootSoundSetting.dismiss();
		}
		if (PageFactory.mModelSelectHandler != null) {
			if (PageFactory.mModelSelectHandler.mPopModels != null)
				PageFactory.mModelSelectHandler.mPopModels.dismiss();
		}
		if (PageFactory.mTvHandler != null) {
			if (PageFactory.mTvHandler.mTVTVStyle != null)
				PageFactory.mTvHandler.mTVTVStyle.dismiss();
		}
		if (PageFactory.mVideoHandler != null) {
			if (PageFactory.mVideoHandler.mPopVideoSetting != null)
				PageFactory.mVideoHandler.mPopVideoSetting.dismiss();
		}
		if (PageFactory.mSysErrorInfo != null) {
			if (PageFactory.mSysErrorInfo.mErrorInfopw != null) {
				PageFactory.mSysErrorInfo.mErrorInfopw.dismiss();
			}

		}
		if (PageFactory.mVGACheck != null) {
			if (PageFactory.mVGACheck.mCalibrationCToast != null) {
				PageFactory.mVGACheck.mCalibrationCToast.hide();
			}
		}

		if (PageFactory.mUSBChoice != null && USBChoice.mPopUSB != null) {
			USBChoice.mPopUSB.dismiss();
		}

		if(PageCommon.mFanSelectHandler != null){
			if(PageCommon.mFanSelectHandler.mFanTVStyle != null)
				PageCommon.mFanSelectHandler.mFanTVStyle.dismiss();
		}

		if (PageFactory.mDvrModeChoice != null && PageFactory.mDvrModeChoice.mDvrTVStyle != null) {
			PageFactory.mDvrModeChoice.mDvrTVStyle.dismiss();
		}
		if (PageFactory.mDefaultLauncherSetting != null) {
			if (PageFactory.mDefaultLauncherSetting.mDefaultLauncherPW != null) {
				PageFactory.mDefaultLauncherSetting.mDefaultLauncherPW.dismiss();
			}
		}

		// McuMatching keeps its dialogs in static fields; they are dismissed here like the page
		// popups.
		if (McuMatching.searchAlertDialog != null) {
			McuMatching.searchAlertDialog.dismiss();
		}
		if (McuMatching.confirmAlertDialog != null) {
			McuMatching.confirmAlertDialog.dismiss();
		}
		if (PageCommon.mBackCarVoiceHandler != null) {
			if (PageCommon.mBackCarVoiceHandler.backCarVoiceSetting != null) {
				PageCommon.mBackCarVoiceHandler.backCarVoiceSetting.dismiss();
			}
		}
	}

	/**
	 * Writes the colour that SevenColorHandler holds to the LEDs only if the value read back
	 * differs. Nothing happens until PageCommon has created its handler. Platform 8 goes through
	 * ToolsJni and other platforms through TheApp.mControlNative, where the cast to char keeps
	 * only the low 16 bits of the colour int.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (PageCommon.mSevenColorHandler == null)
			return;
		if (Config.PLATFORMAT_ID == 8) {
			int colors = ToolsJni.cmd_17_get_led_colors();
			if (colors != SevenColorHandler.getInstance().getCurrentColor()) {
				ToolsJni.cmd_16_set_led_colors(SevenColorHandler.getInstance()
						.getCurrentColor(), 1);
			}
		} else {
			int colors = TheApp.mControlNative.fyt_multicolour_light_read();
			if (colors != SevenColorHandler.getInstance().getCurrentColor()) {
				TheApp.mControlNative.fyt_multicolour_light_set((char) SevenColorHandler
						.getInstance().getCurrentColor());
			}
		}
	}

	/**
	 * Ends the notifications of the page currently shown and unregisters the receiver registered
	 * in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getPage(mPage).removeNotify();
		unregisterHomeKeyReceiver(this);
	}

	/**
	 * Listens for Intent.ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts, for example,
	 * when Home is pressed. The receiver is kept in the static field so onDestroy can unregister
	 * it.
	 */
	private static void registerHomeKeyReceiver(Context context) {
		mHomeKeyReceiver = new HomeWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * Skips the call when no receiver was ever registered.
	 */
	private static void unregisterHomeKeyReceiver(Context context) {
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	/**
	 * Animates from oldv to newV over 400 ms and settles the page state when the animation ends or
	 * is cancelled. Moving to a lower page number, such as GPS 3 to sound 0, shrinks and fades the
	 * old view while the new one slides from the old view's right edge to its left. Moving higher
	 * grows and fades in the new view while the old one slides right. A set still running is
	 * cancelled first, which runs its callbacks before mAnimSet is replaced.
	 */
	private void doAnim(final View oldv, View newV, int oldId, final int newId) {

		if (mAnimSet != null && mAnimSet.isRunning()) {
			mAnimSet.cancel();
		}

		animating = true;
		mAnimSet = new AnimatorSet();
		final int left = oldv.getLeft();
		int right = oldv.getRight();
		// left and right are read once from the old view's bounds. With the old view at 0..1024,
		// the new view's x runs from 1024 to 0, or the old view's x runs from 0 to 1024.
		if (newId < oldId) {
			// ---------出栈缩小-------------------
			newV.setScaleX(1f);
			newV.setScaleY(1f);
			newV.setAlpha(1f);

			mAnimSet.playTogether(
					ObjectAnimator.ofFloat(oldv, "scaleX", 1f, 0.5f),
					ObjectAnimator.ofFloat(oldv, "scaleY", 1f, 0.5f),
					ObjectAnimator.ofFloat(oldv, "alpha", 1f, 0f),
					ObjectAnimator.ofFloat(newV, "x", right, left));
		} else {
			// ----------入栈放大-----------------
			mAnimSet.playTogether(
					ObjectAnimator.ofFloat(newV, "scaleX", 0.5f, 1f),
					ObjectAnimator.ofFloat(newV, "scaleY", 0.5f, 1f),
					ObjectAnimator.ofFloat(newV, "alpha", 0f, 1f),
					ObjectAnimator.ofFloat(oldv, "x", left, right));
		}

		mAnimSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Puts the old view's x back to left, undoing the slide of the enlarging branch.
				if (oldv != null) {
					oldv.setX(left);
				}

				// mPageContent is the outgoing view, so removing it leaves only the new page in
				// the content area. Notifications then move to newId, and clearing animating lets
				// mClick accept taps again.
				mHolderPage.removeView(mPageContent);

				if (mPage != newId) {
					getPage(mPage).removeNotify();
					getPage(newId).addNotify();
					mPage = newId;
				}
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// Cancel settles the state the same way but does not restore the old view's x.
				mHolderPage.removeView(mPageContent);

				if (mPage != newId) {
					getPage(mPage).removeNotify();
					getPage(newId).addNotify();
					mPage = newId;
				}
				animating = false;
			}
		});

		mAnimSet.setDuration(400);
		mAnimSet.start();
	}

	/**
	 * Maps page 0..3 to positions 1..4; an unknown id also gives 1.
	 */
	private int getSortId(int id) {
		int pos = 1;
		switch (id) {
		case SOUND_PAGE:
			pos = 1;
			break;
		case COMMON_PAGE:
			pos = 2;
			break;
		case FACTORY_PAGE:
			pos = 3;
			break;
		case GPS_PAGE:
			pos = 4;
			break;
		}
		return pos;
	}

	/**
	 * When a view animation ends, puts mFixPage at the front of the HandlerUI queue, so fixPage(1)
	 * runs ahead of other queued work.
	 */
	private class MyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			HandlerUI.getInstance().postAtFrontOfQueue(mFixPage);
		}
	}

	/**
	 * Runs fixPage(1), which switches straight to mLastPage and moves the notifications.
	 */
	private Runnable mFixPage = new Runnable() {
		@Override
		public void run() {
			fixPage(1);
		}
	};

	/**
	 * Back first closes a PageSound2 subpanel. When isBack is set, it returns to mVoice, clears
	 * the flag and reports the key as handled, so the activity stays open. Otherwise, and for
	 * every other key, Activity's default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (PageSound2.isBack) {
				PageSound2.mVoice.setVisibility(View.VISIBLE);// 音量和低音
				PageSound2.mSound.setVisibility(View.GONE);
				PageSound2.mField.setVisibility(View.GONE);
				PageSound2.isBack = false;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
}
