/*
 * Builds and runs a factory settings page that sits behind a numeric password keypad. The first
 * getContentView call inflates a layout chosen by customer id and platform, sizes it for the
 * screen, creates the helper handlers, looks up the widgets, shows or hides rows per customer and
 * platform, and attaches click listeners. Toggle rows read a current value from a module's static
 * DATA array and send the opposite value through that module's PROXY. The module later reports the
 * new value through the IUiNotify callbacks that addNotify registers, and those callbacks repaint
 * the buttons. Most widget and flag fields are static, so every instance shares them and the most
 * recently built page owns them.
 */
package com.valdetra.factory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.blance.SoundBlance;
import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.mcu.update.McuMatching;
import com.valdetra.onekeyinstall.ApkInstallActivity;
import com.valdetra.onekeyinstall.ApkInstallActivity5009;
import com.valdetra.page.IPage;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.CToast;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import module.IUiNotify;
import module.MsToolkitConnection;
import module.amp.DataAmp;
import module.bt.ConnectionBt;
import module.bt.DataBt;
import module.canbox.update.ConnectionCanbox;
import module.canbox.update.DataCanBox;
import module.canbus.ConnectionCanbus;
import module.canbus.DataCanbus;
import module.dvd.ConnectionDvd;
import module.dvd.DataDvd;
import module.dvr.ConnectionDvr;
import module.dvr.DataDvr;
import module.ipod.ConnectionIpod;
import module.ipod.DataIpod;
import module.ipod.FinalIpod;
import module.main.ConnectionMain;
import module.main.DataMain;
import module.radio.ConnectionRadio;
import module.radio.DataRadio;
import module.sound.ConnectionSound;
import module.tv.ConnectionTV;
import module.tv.DataTV;
import module.tv.FinalTV;

import util.ShareHandler;

public class PageFactory implements IPage, DialogInterface.OnClickListener {
	private static final String TAG = "cx";

	/**
	 * Launcher password checked by the confirm key when a launcher change or serial number request
	 * is pending. It is static, so the reassignments in getContentView (customer 8) and compare
	 * (customer 18) persist and apply to every instance.
	 */
	private static String PASSWORD_LAUNCHER = "3368";
	/**
	 * Factory password that reveals the settings list. getContentView first sets it from
	 * Config.mCustomer.getPassword() and then overwrites it with initCustomerPassWord(), so the
	 * per-customer switch decides the final value.
	 */
	private String PASSWORD = "3368";
	/**
	 * Maximum number of keypad digits. getContentView replaces it with
	 * Config.mCustomer.getPassCount(), and each digit key stops appending once the buffer reaches
	 * this length.
	 */
	private int inputMaxNum = 6;
	/**
	 * Set by the launcher choose button so the next confirm routes the typed digits to the
	 * launcher password check. A successful launcher check clears it, and so do the serial number
	 * button and removeNotify.
	 */
	public static boolean isChangeLauncher = false;
	/**
	 * Set to true just before this page opens another activity, service or update step. This class
	 * never reads it or clears it.
	 */
	public static boolean show_password_flag = false;
	/**
	 * Set by the serial number button (except for customer 21), which routes the next confirm to
	 * the launcher password check and then to SerialNumberSetting. The launcher choose button, a
	 * successful serial check and removeNotify clear it.
	 */
	public static boolean isSetSerialNum = false;
	/**
	 * Picks a default factory password by Config.USER_ID. Ids without a case keep the first
	 * default, and customers 11 and 21 get the same value.
	 */
	public String initCustomerPassWord() {
		String defPassWord = "3368";
		switch (Config.USER_ID) {
		case 16:
			defPassWord = "5588";
			break;
		case 25:
			defPassWord = "333111";
			break;
		case 11:
			defPassWord = "126";
			break;
		case 21:
			defPassWord = "126";
			break;
		case 6:
			defPassWord = "8888";
			break;
		default:
			break;
		}
		return defPassWord;
	}

	/**
	 * These static widget fields stay null until initView runs on the first getContentView, which
	 * is why each update method checks its widget for null before painting it.
	 */
	public static Button mDormancy;
	public static Button mRadarSwitch;
	public static Button mAmpSwitch;
	public static Button mCalibration;
	public static Button mSerialNumSetting;
	public static Button mFlashSwitch;
	public static View mFlashView;

	public static Button mInterfaceType;
	public static TextView mInterfaceTypeChoiceValue;
	public static View mLayoutLauncherView;
	public static Button mLauncherChoose;
	public static TextView mLauncherTypeChoiceValue;
	public static Button mcuSwitch;

	public static Button mBackTrack;

	public static Button mDVRType;
	public static View mDVRTypeView;
	public static TextView mDvrTypeChoiceValue;

	public static Button mCANBoxUpdate;

	public static  Button mModelStyle;
	public static View mModelDetailedView;
	
	public static Button mDvdUpdate;
	public static View mDvdUpdateView;
	public static Button DVDSwitch;
	public static View mDVDSwitchView;
	
	public static Button easySwitch;
	public static View easyView;

	public static Button mModelDetailed;

	public static Button mAirLine;
	public static View mAirlineView;

	public static Button mCarMark;
	public static Button mBlance;

	public static Button mClearDeviceMemory;
	public static Button mMCUUpdate;
	
	/**
	 * Toast prepared when the clear memory button is tapped and shown only after the user confirms
	 * in createDialog's positive button.
	 */
	private CToast mCToast;
	private Dialog mClearMemoryDialog;
	
	public static Button mBtnDoorLock;
	public static View mDoorLockView;
	public static View mDoorView;

	public static View mAirView;
	
	public static Button mWindowDoor;
	public static Button mWindowAir;
	
	public static Button mVideoSetting;
	/**
	 * Helper handlers built in getContentView with the inflated view. They are static, so a later
	 * instance's getContentView replaces them for every caller.
	 */
	public static VideoOutputHandler mVideoHandler;

	public static Button mVgaUpdateCheck;
	public static VGAUpdateCheck mVGACheck;

	public static Button mUsbChoice;
	public static USBChoice mUSBChoice;
	
	public static Button mOneKeyInstall;
	
	public static Button mAppInstallation;
	
	public static McuMatching mMcuMatching;
	public static Button mTvStyle;
	public static View mTvStyleView;

	/**
	 * Kept so onClick(DialogInterface) can tell the install warning dialog apart from any other
	 * dialog that reports to this listener.
	 */
	private DialogInterface mWarnInstallApps;

	public static Button mRadioSetting;

	public static Button mTouchScreen;

	public static Button mTouchKey;

	public static Button mPanelTypeChoice;
	public static View mPanelTypeChoiceView;
	public static TextView mPanelTypeChoiceValue;
	/**
	 * Holds the last DataMain value reported for update code 63. This class writes it and never
	 * reads it.
	 */
	public static int mPanelTypeCnt;
	
	public static Button mDigitalLoudUpdate;
	public static View DigitalLoudUpdateView;
	public static Button ipodSwitch;
	public static View mIpodView;
	public static Button mBtSwitch;
	public static View mBtSwitchView;
	public static TextView mFlySetValue;
	public static TextView mDormancySetValue;
	public static TextView mBtValue;
	
	
	public static Button mErrorInfoSetting;

	public static TextView mTvCurrPassword;
	public static TextView mModelsChoiceValue;
	public static ModelSelectHandler mModelSelectHandler;

	public static PanelTypeHandler mPanelTypeHandler;

	public static TextView mTvTypeChoiceValue;
	public static TvSelectHandler mTvHandler;

	public static DvrModeChoice mDvrModeChoice;
	
	public static DefaultLauncherSetting mDefaultLauncherSetting;
	
	public static InterfaceStyleSelectHandler mInterfaceStyleSelectHandler;
	
	/**
	 * The keypad overlay. It and scrollviewSetting are always switched as a pair: one VISIBLE and
	 * the other GONE.
	 */
	public static View mPasswordView;
	/**
	 * Snapshot of the displayed digits taken when confirm is pressed.
	 */
	private String mCurrPassword;
	public static ScrollView scrollviewSetting;
	/**
	 * Digits typed on the keypad. It is static, so it survives a rebuild of the page. Confirm
	 * always empties it, and the serial number button empties it before showing the keypad.
	 */
	public static StringBuffer mTvCurrPasswordBuffer = new StringBuffer();
	public static Button mBtnNum1;
	public static Button mBtnNum2;
	public static Button mBtnNum3;
	public static Button mBtnNum4;
	public static Button mBtnNum5;
	public static Button mBtnNum6;
	public static Button mBtnNum7;
	public static Button mBtnNum8;
	public static Button mBtnNum9;
	public static Button mBtnNum0;
	public static Button mBtnConfirm;
	public static Button mBtnDelete;
	public EditText eDoorLock;
	
	public static SystemErrorInfo mSysErrorInfo;
	
	/**
	 * Cached root view. Null means this instance has not been built yet, and getContentView only
	 * runs its setup while it is null.
	 */
	private ViewGroup mContentView;

	
	/**
	 * Interface style index read from TheApp.settings under "ShowNote", or 0 when the key is
	 * absent.
	 */
	public static int mInterfaceTypeValue;
	/**
	 * Returns a new object on every call, so each caller gets its own mContentView and full setup,
	 * while the static fields end up pointing at the last page built.
	 */
	public static PageFactory getInstance() {
		return new PageFactory();
	}
	
	/**
	 * Runs the whole setup only on the first call for this instance and returns the cached view
	 * afterwards. The steps must stay in this order: inflate, size, create handlers, look up
	 * widgets (initView), set row visibility, apply per-customer rules (compare), restore stored
	 * values, attach listeners. Each later step dereferences fields filled by an earlier one.
	 */
	@Override
	public View getContentView(Context context) {
		if (mContentView == null) {
			PASSWORD = Config.mCustomer.getPassword();
			inputMaxNum = Config.mCustomer.getPassCount();
			LayoutInflater mInflater = LayoutInflater.from(context);
			
			// Customer 16 picks its layout by CustomerUI.chooseUI: 0 gives layout_factory and
			// anything else gives cml2_layout_factory. Customer 18 uses layout_factory_5 only on
			// platform 8 with UIID 5. All other customers use layout_factory.
			if (Config.USER_ID == 16) {
				mContentView = (ViewGroup) mInflater.inflate(
						CustomerUI.chooseUI == 0 ? R.layout.layout_factory
								: R.layout.cml2_layout_factory, null);
			} else if(Config.USER_ID==18){
				mContentView = (ViewGroup) mInflater.inflate(
						(Config.PLATFORMAT_ID==8 && Config.UIID==5)? R.layout.layout_factory_5: R.layout.layout_factory,null);
			}else {
				mContentView = (ViewGroup) mInflater.inflate(
						R.layout.layout_factory, null);
			}
			// Assigns fixed bounds to the unattached root by screen size and customer. For
			// example, on 800x480 the default case gives (0, 0, 800, 340), and customer 7 gives
			// (7, 10, 793, 333). Customer 16 gets bounds only when chooseUI is 0 or 1.
			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				switch (Config.USER_ID) {
				case 7:
					mContentView.layout(7, 10, 800 - 7, 480 - 147);
					break;
				case 22:
					mContentView.layout(12, 10, 800 - 10, 480 - 143);
					break;
				case 16:
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(15, 15, 800 - 179, 480 - 67);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(7, 10, 800 - 7, 480 - 147);
					}
					break;
				default:
					mContentView.layout(0, 0, 800, 480 - 140);
					break;
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 600) {
				// On 1024x600 the default bounds are (0, 0, 1024, 435). Customer 18 gets a bottom
				// of 455 on platform 8 with UIID 5, and (0, 0, 816, 531) otherwise.
				switch (Config.USER_ID) {
				case 16:
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(15, 15, 1024 - 239, 600 - 75);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(9, 13, 1024 - 9, 600 - 183);
					}
					break;
				case 18:
					if(Config.PLATFORMAT_ID==8 && Config.UIID==5){
						mContentView.layout(0, 0, 1024, 600 - 145);
					}else{
						mContentView.layout(0, 0, 1024 - 208, 600 - 69);
					}
					break;
				default:
					mContentView.layout(0, 0, 1024, 600 - 165);
					break;
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 768) {
				// For 1024x768 the bottom edge is 767 - 164 = 603.
				mContentView.layout(0, 0, 1024, 767 - 164);
			} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
				// On 1280x720 only customer 18 gets bounds here, (0, 20, 1060, 600). Other
				// customers on this screen skip the layout call entirely.
				switch (Config.USER_ID) {
				case 18:
					mContentView.layout(0, 20, 1280 - 220, 720 - 120);
					break;
				}
			}else {
				// Any other screen size gets a width of 800 and the full screen height.
				mContentView.layout(0, 0, 800, MainActivity.screen_h);
			}
			// Each handler receives the inflated root and the context. They are created before
			// initView and before the launcher loop below reads
			// DefaultLauncherSetting.resolveList.
			mTvHandler = new TvSelectHandler(mContentView, context);
			mVideoHandler= new VideoOutputHandler(mContentView,context);
			mSysErrorInfo = new SystemErrorInfo(mContentView, context);
			mUSBChoice = new USBChoice(mContentView, context);
			mVGACheck = new VGAUpdateCheck(mContentView, context);
			mDvrModeChoice = new DvrModeChoice(mContentView, context);
			mMcuMatching = new McuMatching(mContentView, context);
			mModelSelectHandler = new ModelSelectHandler(mContentView, context);
			mPanelTypeHandler = new PanelTypeHandler(mContentView, context);

			mDefaultLauncherSetting = new DefaultLauncherSetting(mContentView, context);

			mInterfaceStyleSelectHandler = new InterfaceStyleSelectHandler(mContentView, context);

			// Must run before the visibility code and registerListener, because both dereference
			// the widget fields that initView fills.
			initView();
			ContentResolver mContentResolver = context.getContentResolver();
			// Customer 8 only adjusts the launcher password by platform and leaves the DVD rows as
			// the layout defines them. Other customers show either the DVD update row or the DVD
			// switch row, depending on the ShareHandler value under key 4 and the customer's
			// isDvdOnoff flag.
			if(Config.USER_ID == 8){
				if (Config.PLATFORMAT_ID == 8) {
					PASSWORD_LAUNCHER = "0808";
				}else if (Config.PLATFORMAT_ID == 4 && Config.UIID == 3) {
					PASSWORD_LAUNCHER = "0606";
				}
			}else {
				if (ShareHandler.getInt(mContentResolver,
						4, 0) == 1) {
					mDvdUpdateView.setVisibility(View.VISIBLE);
					mDVDSwitchView.setVisibility(View.GONE);
				} else {
					mDvdUpdateView.setVisibility(View.GONE);

					if (Config.mCustomer.isDvdOnoff()){
						mDVDSwitchView.setVisibility(View.VISIBLE);
					}else{
						mDVDSwitchView.setVisibility(View.GONE);
					}
				}
			}


			// Runs after the DVD row setup above, so its per-customer and per-platform rules win.
			// For example, platform 10 shows the DVD update row again, and customer 39 hides the
			// DVD switch.
			compare();
			// Resolves the current HOME activity and compares its package, ignoring case, with
			// each entry of DefaultLauncherSetting.resolveList. Every matching index is passed to
			// updateDefaultLauncherValue, so when several entries match, the last one sets the
			// shown value.
			Intent intent = new Intent( Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			String currentHomePackage = resolveInfo.activityInfo.packageName;
			
			int resolveListSize = DefaultLauncherSetting.resolveList.size();
			for (int i = 0; i < resolveListSize; i++) {
				String pkg = DefaultLauncherSetting.resolveList.get(i).activityInfo.packageName;
				if (pkg.equalsIgnoreCase(currentHomePackage)) {
					DefaultLauncherSetting.updateDefaultLauncherValue(i);
				}
			}
			// Final assignment of the factory password; it replaces the value read from
			// Config.mCustomer at the top of this block.
			PASSWORD = initCustomerPassWord();	
					
			mInterfaceTypeValue = TheApp.settings.getInt("ShowNote", 0);
			InterfaceStyleSelectHandler.updateInterfaceValue(mInterfaceTypeValue);

			// Paints the app install button from the secure setting. The p/p5 resources mark an
			// enabled value and n/n5 a disabled one, and the golden theme uses the 5 pair, the
			// same as every toggle in this class.
			if (TheApp.isGolden()) {
				mAppInstallation.setBackgroundResource(isNonMarketAppsAllowed() ? TheApp.p5 : TheApp.n5);
			} else {
				mAppInstallation.setBackgroundResource(isNonMarketAppsAllowed() ? TheApp.p: TheApp.n);
			}
			// Listeners are attached only after initView has filled every button, because a null
			// button would throw here.
			registerListener();

			// Registers each module connection singleton as an observer of the shared
			// MsToolkitConnection instance, once per instance that builds its view.
			MsToolkitConnection.getInstance().addObserver(
					ConnectionMain.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionSound.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionDvr.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionTV.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionIpod.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionCanbus.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionCanbox.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionRadio.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionDvd.getInstance());
			MsToolkitConnection.getInstance().addObserver(
					ConnectionBt.getInstance());
		}
		return mContentView;
	}

	/**
	 * Looks up every widget by id. Only the keypad keys get mclickListener here; the settings
	 * buttons are wired separately in registerListener.
	 */
	public void initView() {
		mDormancy = (Button) mContentView.findViewById(R.id.btn_factory_dormancy);
		mRadarSwitch = (Button) mContentView
				.findViewById(R.id.btn_factory_radar_switch);
		mAmpSwitch = (Button) mContentView.findViewById(R.id.btn_factory_amp_switch);
		mFlashSwitch= (Button) mContentView.findViewById(R.id.btn_factory_flash_switch);
		mcuSwitch= (Button) mContentView.findViewById(R.id.btn_factory_mcu_switch);
		ipodSwitch = (Button) mContentView.findViewById(R.id.btn_factory_ipod_switch);
		easySwitch= (Button) mContentView.findViewById(R.id.btn_factory_easyconnected_switch);
		mBackTrack = (Button) mContentView
				.findViewById(R.id.btn_factory_back_track);
		mAirLine = (Button) mContentView.findViewById(R.id.btn_factory_airline);
		DVDSwitch = (Button) mContentView.findViewById(R.id.btn_factory_dvd_switch);
		mWindowDoor = (Button) mContentView.findViewById(R.id.btn_factory_switch_door);
		mWindowAir = (Button) mContentView.findViewById(R.id.btn_factory_switch_air);
		mAppInstallation = (Button) mContentView.findViewById(R.id.btn_factory_app_install);
		mCarMark=(Button) mContentView.findViewById(R.id.btn_factory_carmark);
		mBlance=(Button) mContentView.findViewById(R.id.btn_factory_blance);
		
		mDvdUpdate = (Button) mContentView
				.findViewById(R.id.btn_factory_dvd_update);
		mModelStyle = (Button) mContentView.findViewById(R.id.btn_factory_select_models);
		mTvStyle=(Button) mContentView.findViewById(R.id.btn_factory_tv_style);
		mVideoSetting=(Button)mContentView.findViewById(R.id.btn_factory_video_setting);

		mClearDeviceMemory = (Button) mContentView.findViewById(R.id.btn_factory_clear_device_memory);
		mOneKeyInstall = (Button) mContentView.findViewById(R.id.btn_factory_onekey_install);
		mUsbChoice = (Button) mContentView.findViewById(R.id.btn_factory_usb_style);
		
		mDVRType = (Button) mContentView.findViewById(R.id.btn_factory_dvr_type);
		mTouchScreen = (Button) mContentView.findViewById(R.id.btn_factory_touchscreen_study);
		mTouchKey = (Button) mContentView.findViewById(R.id.btn_factory_touchkey_study);
		mPanelTypeChoice = (Button) mContentView.findViewById(R.id.btn_factory_panel_btn_type);
		mSerialNumSetting = (Button) mContentView.findViewById(R.id.btn_factory_serial_number_set);
		mBtSwitch = (Button) mContentView.findViewById(R.id.btn_factory_switch_bt);
		mInterfaceType = (Button) mContentView.findViewById(R.id.btn_factory_Interface_style);
		mDigitalLoudUpdate =(Button) mContentView.findViewById(R.id.btn_factory_amp_update);
		
		mErrorInfoSetting = (Button) mContentView.findViewById(R.id.btn_factory_error_info_switch);
		mVgaUpdateCheck = (Button) mContentView.findViewById(R.id.btn_factory_vga_update);
		mCANBoxUpdate = (Button) mContentView.findViewById(R.id.btn_factory_canbox_update);
		mCalibration = (Button) mContentView.findViewById(R.id.btn_factory_correction_swicth);
		mMCUUpdate = (Button) mContentView.findViewById(R.id.btn_factory_mcu_update);
		mModelDetailed = (Button) mContentView.findViewById(R.id.btn_factory_models_detailed);
		
		mBtnDoorLock = (Button) mContentView.findViewById(R.id.btn_factory_door_lock);
		mRadioSetting = (Button) mContentView.findViewById(R.id.btn_factory_radio_settings);

		mLauncherChoose = (Button) mContentView.findViewById(R.id.btn_common_launcher_choose);
		
		mDormancySetValue = (TextView) mContentView.findViewById(R.id.tv_curr_dormancy);
		mModelsChoiceValue = (TextView) mContentView.findViewById(R.id.tv_curr_models);
		mTvTypeChoiceValue = (TextView) mContentView.findViewById(R.id.tv_curr_tvtype);
		mDvrTypeChoiceValue = (TextView) mContentView.findViewById(R.id.btn_factory_dvr_value);

		mPanelTypeChoiceValue = (TextView) mContentView.findViewById(R.id.panel_type_curr_tvtype);
		mBtValue = (TextView) mContentView.findViewById(R.id.str_switch_sensitivity);
		mInterfaceTypeChoiceValue = (TextView) mContentView.findViewById(R.id.tv_curr_Interface_style);

		mLauncherTypeChoiceValue = (TextView) mContentView.findViewById(R.id.tv_curr_launcher_type);

		
		mModelDetailedView = mContentView.findViewById(R.id.view_factory_settings_models_detailed);

		mDVDSwitchView =  mContentView.findViewById(R.id.view_factory_dvd_switch);
		mDvdUpdateView = mContentView.findViewById(R.id.view_factory_dvd_update);

		DigitalLoudUpdateView= mContentView.findViewById(R.id.view_factory_amp_update);

		mTvStyleView= mContentView.findViewById(R.id.view_factory_tv_style);
		mDVRTypeView=mContentView.findViewById(R.id.view_factory_dvr_type);
		easyView= mContentView.findViewById(R.id.view_factory_easyconnected_switch);

		mPanelTypeChoiceView = mContentView.findViewById(R.id.view_factory_panel_btn_type);

		mBtSwitchView = mContentView.findViewById(R.id.view_factory_switch_bt);
		mFlashView=  mContentView.findViewById(R.id.view_factory_flash_switch);
		mIpodView=  mContentView.findViewById(R.id.view_factory_ipod_switch);
		
		mPasswordView = mContentView.findViewById(R.id.factory_passview);

		mDoorLockView = mContentView.findViewById(R.id.view_factory_door_lock);

		mLayoutLauncherView= mContentView.findViewById(R.id.layout_launcher_choose);

		mDoorView= mContentView.findViewById(R.id.view_factory_switch_door);
		mAirView= mContentView.findViewById(R.id.view_factory_switch_air);
		mAirlineView= mContentView.findViewById(R.id.view_factory_airline);
		scrollviewSetting = (ScrollView) mContentView.findViewById(R.id.scrollview_setting);
		eDoorLock = (EditText) mContentView.findViewById(R.id.edit_factory_door_lock_password);
		mTvCurrPassword = (TextView) mContentView.findViewById(R.id.factory_password_currpassword);
		mBtnNum0 = (Button) mContentView.findViewById(R.id.factory_password_num0);
		mBtnNum1 = (Button) mContentView.findViewById(R.id.factory_password_num1);
		mBtnNum2 = (Button) mContentView.findViewById(R.id.factory_password_num2);
		mBtnNum3 = (Button) mContentView.findViewById(R.id.factory_password_num3);
		mBtnNum4 = (Button) mContentView.findViewById(R.id.factory_password_num4);
		mBtnNum5 = (Button) mContentView.findViewById(R.id.factory_password_num5);
		mBtnNum6 = (Button) mContentView.findViewById(R.id.factory_password_num6);
		mBtnNum7 = (Button) mContentView.findViewById(R.id.factory_password_num7);
		mBtnNum8 = (Button) mContentView.findViewById(R.id.factory_password_num8);
		mBtnNum9 = (Button) mContentView.findViewById(R.id.factory_password_num9);
		mBtnConfirm = (Button) mContentView.findViewById(R.id.factory_password_confirm);
		mBtnDelete = (Button) mContentView.findViewById(R.id.factory_password_del);
		mBtnNum0.setOnClickListener(mclickListener);
		mBtnNum1.setOnClickListener(mclickListener);
		mBtnNum2.setOnClickListener(mclickListener);
		mBtnNum3.setOnClickListener(mclickListener);
		mBtnNum4.setOnClickListener(mclickListener);
		mBtnNum5.setOnClickListener(mclickListener);
		mBtnNum6.setOnClickListener(mclickListener);
		mBtnNum7.setOnClickListener(mclickListener);
		mBtnNum8.setOnClickListener(mclickListener);
		mBtnNum9.setOnClickListener(mclickListener);
		mBtnConfirm.setOnClickListener(mclickListener);
		mBtnDelete.setOnClickListener(mclickListener);
	}

	/**
	 * Applies per-customer and per-platform visibility. The platform 8 block runs before the
	 * customer switch, so a customer case can override it; for example, customer 7 on platform 8
	 * hides the launcher row even when isNeedLauncherChoose turned it on. Customers without a case
	 * keep whatever the layout and the earlier blocks set.
	 */
	public void compare() {
		if (Config.mCustomer.isNeedLauncherChoose()) {
			mLayoutLauncherView.setVisibility(View.VISIBLE);
		} else {
			mLayoutLauncherView.setVisibility(View.GONE);
		}
		// Hidden by default; only customer 34 on platform 6 shows it again further down.
		easyView.setVisibility(View.GONE);
		if (Config.PLATFORMAT_ID == 8) {
			mBtSwitchView.setVisibility(View.VISIBLE);
			mIpodView.setVisibility(View.GONE);
			mDVRTypeView.setVisibility(View.GONE);
			DigitalLoudUpdateView.setVisibility(View.GONE);
			mFlashView.setVisibility(View.VISIBLE);
			switch (Config.USER_ID) {
			case 8:
				mDVRTypeView.setVisibility(View.GONE);
				break;
			case 22:
				mPanelTypeChoiceView.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		}
		if (Config.PLATFORMAT_ID == 10){
			mDvdUpdateView.setVisibility(View.VISIBLE);
		}
		switch (Config.USER_ID) {
		case 11:
			mPanelTypeChoiceView.setVisibility(View.VISIBLE);
			break;
		case 30:
			mPanelTypeChoiceView.setVisibility(View.VISIBLE);
			break;
		case 33:
			mPanelTypeChoiceView.setVisibility(View.VISIBLE);
			break;
		case 22:
			if (Config.PLATFORMAT_ID == 4) {
				mTvStyleView.setVisibility(View.VISIBLE);
			}
			break;
		case 26:
			mDoorView.setVisibility(View.GONE);
			mAirView.setVisibility(View.GONE);
			DigitalLoudUpdateView.setVisibility(View.GONE);
			if(Config.PLATFORMAT_ID == 6){
				mIpodView.setVisibility(View.VISIBLE);
				 mDVDSwitchView.setVisibility(View.GONE);
			}
			break;
		case 18:
			// Customer 18 changes the static launcher password here. Because compare runs after
			// the customer 8 branch in getContentView, this is the last write for that customer.
			PASSWORD_LAUNCHER = "9999";
			break;
		case 39:
			mDVDSwitchView.setVisibility(View.GONE);
			break;
		case 8:
			mAirlineView.setVisibility(View.VISIBLE);
			mTvStyleView.setVisibility(View.GONE);
			DigitalLoudUpdateView.setVisibility(View.GONE);
			mDVDSwitchView.setVisibility(View.VISIBLE);
			mDoorView.setVisibility(View.VISIBLE);
			mAirView.setVisibility(View.VISIBLE);
		    break;
		case 7:
			if (Config.PLATFORMAT_ID == 8) {
				mDVRTypeView.setVisibility(View.GONE);
				mDVDSwitchView.setVisibility(View.GONE);
				mTvStyleView.setVisibility(View.GONE);
				mLayoutLauncherView.setVisibility(View.GONE);
				mPanelTypeChoiceView.setVisibility(View.GONE);
			} else if (Config.PLATFORMAT_ID == 6) {
				mDvdUpdateView.setVisibility(View.VISIBLE);
				mDVDSwitchView.setVisibility(View.GONE);
			} else {
				mDvdUpdateView.setVisibility(View.GONE);
				mDVDSwitchView.setVisibility(View.VISIBLE);
			}
			break;
		case 53: 
			mTvStyleView.setVisibility(View.GONE);
			break;
		case 34:
			if(Config.PLATFORMAT_ID == 4){
				mDVDSwitchView.setVisibility(View.GONE);
				mIpodView.setVisibility(View.VISIBLE);
			}else if (Config.PLATFORMAT_ID == 6){
				easyView.setVisibility(View.VISIBLE);
				 mIpodView.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	/**
	 * Routes all settings buttons to the single mFactoryClickListner, which dispatches on the view
	 * id.
	 */
	public void registerListener() {
		mDormancy.setOnClickListener(mFactoryClickListner);
		mRadarSwitch.setOnClickListener(mFactoryClickListner);
		mAmpSwitch.setOnClickListener(mFactoryClickListner);
		mFlashSwitch.setOnClickListener(mFactoryClickListner);
		mcuSwitch.setOnClickListener(mFactoryClickListner);
		ipodSwitch.setOnClickListener(mFactoryClickListner);
		easySwitch.setOnClickListener(mFactoryClickListner);
		mBackTrack.setOnClickListener(mFactoryClickListner);
		mAirLine.setOnClickListener(mFactoryClickListner);
		DVDSwitch.setOnClickListener(mFactoryClickListner);
		mWindowDoor.setOnClickListener(mFactoryClickListner);
		mWindowAir.setOnClickListener(mFactoryClickListner);
		mBtSwitch.setOnClickListener(mFactoryClickListner);
		mBtnDoorLock.setOnClickListener(mFactoryClickListner);
		mAppInstallation.setOnClickListener(mFactoryClickListner);
		mCarMark.setOnClickListener(mFactoryClickListner);
		mBlance.setOnClickListener(mFactoryClickListner);
		mDvdUpdate.setOnClickListener(mFactoryClickListner);
		mModelStyle.setOnClickListener(mFactoryClickListner);
		mTvStyle.setOnClickListener(mFactoryClickListner);
		mVideoSetting.setOnClickListener(mFactoryClickListner);
		mClearDeviceMemory.setOnClickListener(mFactoryClickListner);
		mOneKeyInstall.setOnClickListener(mFactoryClickListner);
		mUsbChoice.setOnClickListener(mFactoryClickListner);
		mErrorInfoSetting.setOnClickListener(mFactoryClickListner);
		mVgaUpdateCheck.setOnClickListener(mFactoryClickListner);
		mCANBoxUpdate.setOnClickListener(mFactoryClickListner);
		mCalibration.setOnClickListener(mFactoryClickListner);
		mMCUUpdate.setOnClickListener(mFactoryClickListner);
		mModelDetailed.setOnClickListener(mFactoryClickListner);
		mRadioSetting.setOnClickListener(mFactoryClickListner);
		mDVRType.setOnClickListener(mFactoryClickListner);
		mTouchScreen.setOnClickListener(mFactoryClickListner);
		mTouchKey.setOnClickListener(mFactoryClickListner);
		mPanelTypeChoice.setOnClickListener(mFactoryClickListner);
		mDigitalLoudUpdate.setOnClickListener(mFactoryClickListner);
		mSerialNumSetting.setOnClickListener(mFactoryClickListner);
		mLauncherChoose.setOnClickListener(mFactoryClickListner);
		mInterfaceType.setOnClickListener(mFactoryClickListner);
	}

	/**
	 * Most on/off rows follow one pattern: read the module's current value, send 0 if it is
	 * nonzero and 1 if it is zero, and leave the button alone. The button is repainted only when
	 * the module reports back through the matching IUiNotify. Rows that open another screen or
	 * dialog first require TheApp.delayIsDone(500) to return true.
	 */
	private View.OnClickListener mFactoryClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// A single Intent is created per click, and each branch that launches something fills
			// it in.
			Intent intent = new Intent();
			switch (id) {
			// Example: if DataMain.DATA[38] is 0, command 15 is sent with 1. When the module later
			// reports code 38, updateSleepSwitch repaints the button and summary text.
			case R.id.btn_factory_dormancy:
				PrintLog.i(TAG, "click  dormancy value=" + DataMain.DATA[38]);
				if (DataMain.DATA[38]!= 0)
					DataMain.PROXY.cmd(15, 0);
				else
					DataMain.PROXY.cmd(15, 1);
				break;

			case R.id.btn_factory_radar_switch:
				PrintLog.i(TAG, "click radar value=" + DataMain.DATA[27]);
				if (DataMain.DATA[27]!= 0)
					DataMain.PROXY.cmd(5, 0);
				else
					DataMain.PROXY.cmd(5, 1);
				break;

			case R.id.btn_factory_ipod_switch:
				PrintLog.i("ipod", "click  ipod value=" + DataIpod.DATA[FinalIpod.U_IPOD_ENABLE]);
				if (DataIpod.DATA[FinalIpod.U_IPOD_ENABLE]!= 0)
					DataIpod.PROXY.cmd(FinalIpod.C_IPOD_ENABLE, 0);
				else
					DataIpod.PROXY.cmd(FinalIpod.C_IPOD_ENABLE, 1);
				break;

		     // Reads DataMain index 67 but sends command 43, so the data index and the command
		     // code are different numbers.
		     case R.id.btn_factory_easyconnected_switch:
	 		    if (DataMain.DATA[67]!=0)
				 DataMain.PROXY.cmd(43, 0);
			    else
				 DataMain.PROXY.cmd(43, 1);
					break;

			case R.id.btn_factory_back_track:
				PrintLog.i(TAG, "click back track value=" + DataMain.DATA[23]);
				if (DataMain.DATA[23]!= 0)
					DataMain.PROXY.cmd(6, 0);
				else
					DataMain.PROXY.cmd(6, 1);
				break;

			// When installs are allowed, a tap disables them at once. Otherwise the button stays
			// in the off state and only a warning dialog appears; enabling happens only from its
			// positive button in onClick(DialogInterface).
			case R.id.btn_factory_app_install:
				if (isNonMarketAppsAllowed()) {
					if (TheApp.isGolden()) {
						mAppInstallation.setBackgroundResource(TheApp.n5);
					} else {
						mAppInstallation.setBackgroundResource(TheApp.n);
					}
					setNonMarketAppsAllowed(false);
				} else {
					if (TheApp.isGolden()) {
						mAppInstallation.setBackgroundResource(TheApp.n5);
					} else {
						mAppInstallation.setBackgroundResource(TheApp.n);
					}
					warnAppInstallation();
				}
				break;
			// While DataMain.DATA[66] is nonzero, a tap sends 0 and reopens the field for entry.
			// Otherwise the command with 1 is sent only when the field text matches
			// Config.mCustomer.compareDoorLockPassword() ignoring case and the keypad buffer is
			// shorter than inputMaxNum. On a match the field shows a confirmation string and is
			// disabled; any other case clears it.
			case R.id.btn_factory_door_lock:
				if (DataMain.DATA[66] != 0) {
					DataMain.PROXY.cmd(42, 0);
					eDoorLock.setText("");
					eDoorLock.setEnabled(true);
				}
				else
				{
					if (eDoorLock.getText().toString().equalsIgnoreCase(Config.mCustomer.compareDoorLockPassword()) && mTvCurrPasswordBuffer.length() < inputMaxNum) {
						DataMain.PROXY.cmd(42, 1);
						eDoorLock.setText(R.string.factory_settings_door_correct_password);
						eDoorLock.clearFocus();
						eDoorLock.setEnabled(false);
					}else{
						eDoorLock.setText("");
						eDoorLock.setEnabled(true);
					}
				}
				break;
			case R.id.btn_factory_switch_door:
				// Reads CAN bus index 1002 but sends command 1010; the air row below pairs index
				// 1001 with command 1009. mNotifyCanbus repaints both rows on codes 1002 and 1001.
				if (DataCanbus.DATA[1002] == 0) {
					DataCanbus.PROXY.cmd(1010, 1);
				} else {
					DataCanbus.PROXY.cmd(1010, 0);
				}
				break;

			case R.id.btn_factory_switch_air:
				if (DataCanbus.DATA[1001] == 0) {
					DataCanbus.PROXY.cmd(1009, 1);
				} else {
					DataCanbus.PROXY.cmd(1009, 0);
				}
				break;
			case R.id.btn_factory_airline:
				PrintLog.i("cx", "click airline value=" + DataRadio.DATA[25]);
				if (DataRadio.DATA[25]!= 0)
					DataRadio.PROXY.cmd(24, 0);
				else
					DataRadio.PROXY.cmd(24, 1);
				break;

			case R.id.btn_factory_dvd_switch:
				PrintLog.i("cx", "click dvd value=" + DataDvd.DATA[25]);
				if (DataDvd.DATA[25]!= 0)
					DataDvd.PROXY.cmd(21, 0);
				else
					DataDvd.PROXY.cmd(21, 1);
				break;

			case R.id.btn_factory_dvd_update:
				// Failures such as a missing target activity are caught and printed, so the page
				// keeps running.
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						intent.setClass(MainActivity.mInit, DvdUpdateActivity.class);
						MainActivity.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.btn_factory_dvr_type:
				if(TheApp.delayIsDone(500)){
					mDvrModeChoice.dvrSelectSetting();
				}
				break;

			case R.id.btn_factory_error_info_switch:
				if(TheApp.delayIsDone(500)){
					mSysErrorInfo.init();
				}
				break;
			
			// Opens an activity by implicit action with the default category.
			// FLAG_ACTIVITY_NEW_TASK is set on this and the other implicit launches.
			case R.id.btn_factory_carmark:
				if(TheApp.delayIsDone(500)){
					show_password_flag = true;
					try {
						intent.setAction("com.valdetra.carmark");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						MainActivity.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				
			case R.id.btn_factory_blance:
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						intent.setClass(MainActivity.mInit, SoundBlance.class);
						MainActivity.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				
			case R.id.btn_factory_vga_update:
				if(TheApp.delayIsDone(500)){
					mVGACheck.init();
				}
				break;
			case R.id.btn_factory_select_models:
				if(TheApp.delayIsDone(500)){
					mModelSelectHandler.modelSelectSetting();
				}
				break;
				
			// mUSBChoice.init() is wrapped in try/catch, so an exception in it is printed instead
			// of propagating.
			case R.id.btn_factory_usb_style:
				if(TheApp.delayIsDone(500)){
					show_password_flag = true;
					try {
						mUSBChoice.init();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;	
				
			case R.id.btn_factory_panel_btn_type:
				if(TheApp.delayIsDone(500)){
					mPanelTypeHandler.PanelSelectSetting();
				}				
				break;
				
			case R.id.btn_factory_models_detailed:
				if(TheApp.delayIsDone(500)){
					show_password_flag = true;
					try {
						intent.setAction("com.valdetra.canbus.psa_all.factory");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 TheApp.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				break;
			// Shows the keypad with the launcher flag set and the serial flag cleared. Unlike the
			// serial number path, it does not empty the digit buffer first.
			case R.id.btn_common_launcher_choose:
				if (TheApp.delayIsDone(500)) {
					isSetSerialNum = false;
					isChangeLauncher = true;
					mPasswordView.setVisibility(View.VISIBLE);
					scrollviewSetting.setVisibility(View.GONE);
				}
				break;

			case R.id.btn_factory_tv_style:
				if (TheApp.delayIsDone(500)) {
					mTvHandler.tvSelectSetting();
				}
				break;
			case R.id.btn_factory_video_setting:
				if(TheApp.delayIsDone(500)){
					mVideoHandler.videoSetting();
				}
				break;
			// Builds the long-lived toast first so the dialog's positive button can show it.
			// Nothing else happens until the user confirms.
			case R.id.btn_factory_clear_device_memory:
				if(TheApp.delayIsDone(500)){
					mCToast = CToast.makeText(MainActivity.mInit,MainActivity.mInit.getResources().getString(R.string.wiat_reboot_show), 100000);
					createDialog();
				}
				break;	
			case R.id.btn_factory_radio_settings:
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						intent.setClassName("com.valdetra.radio", "com.valdetra.radio.SettingActivity");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						TheApp.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			// Platforms 4 and 6 use ApkInstallActivity; every other platform uses
			// ApkInstallActivity5009.
			case R.id.btn_factory_onekey_install:
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						if ((Config.PLATFORMAT_ID != 4) && (Config.PLATFORMAT_ID != 6)) {
							intent.setClass(MainActivity.mInit, ApkInstallActivity5009.class);
						} else {
							intent.setClass(MainActivity.mInit, ApkInstallActivity.class);
						}
						MainActivity.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			// Sends command 1000 with null payloads and immediately calls promptMessage, which
			// shows the toast only if DataCanBox.DATA[101] already equals DataCanBox.DATA[0].
			case R.id.btn_factory_canbox_update:
				if(TheApp.delayIsDone(500)){
					show_password_flag = true;
					DataCanBox.PROXY.cmd(1000,
							null, null, null);
					promptMessage();
				}
				break;
			case R.id.btn_factory_correction_swicth:
				if(TheApp.delayIsDone(500)){
					show_password_flag = true;
					try {
						intent.setAction("com.valdetra.graphics");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						TheApp.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.btn_factory_mcu_update:
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						intent.setClass(MainActivity.mInit, McuUpdateActivity.class);
						MainActivity.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.btn_factory_amp_update:
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						intent.setClass(MainActivity.mInit, AmpUpdateActivity.class);
						MainActivity.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			// Starts a service and an activity with the same action string, service first, inside
			// one try block. If the service start throws, the activity is not opened.
			case R.id.btn_factory_touchscreen_study:
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						Intent serviceIntent = new Intent();
						serviceIntent.setAction("com.valdetra.screen.cali");
						TheApp.mInit.startService(serviceIntent);
						intent.setAction("com.valdetra.screen.cali");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						TheApp.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.btn_factory_touchkey_study:
				if (TheApp.delayIsDone(500)) {
					show_password_flag = true;
					try {
						intent.setAction("com.valdetra.key.study");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						TheApp.mInit.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Customer 21 opens SerialNumberSetting directly without a password. Everyone else
			// gets the keypad with an empty buffer and isSetSerialNum set, so the confirm key then
			// expects the launcher password.
			case R.id.btn_factory_serial_number_set:
				if (Config.USER_ID == 21){ 
					intent.setClass(MainActivity.mInit, SerialNumberSetting.class);
					MainActivity.mInit.startActivity(intent);
					break;
				}else{
					isSetSerialNum = true;
					isChangeLauncher = false;
					mPasswordView.setVisibility(View.VISIBLE);
					scrollviewSetting.setVisibility(View.GONE);
					if(mTvCurrPasswordBuffer.length() > 0){
						mTvCurrPasswordBuffer.delete(0,mTvCurrPasswordBuffer.length());
					}
					mTvCurrPassword.setText("");
				}
				break;
			case R.id.btn_factory_amp_switch:
				PrintLog.i(TAG, "click amp value=" + DataAmp.DATA[102]);
				if (DataAmp.DATA[102]!= 0)
					DataAmp.PROXY.cmd(101, 0);
				else
					DataAmp.PROXY.cmd(101, 1);
				break;
				
			case R.id.btn_factory_flash_switch:
				PrintLog.i(TAG, "click  value=" + DataMain.DATA[80]);
				if (DataMain.DATA[80] != 0)
					DataMain.PROXY.cmd(52, 0);
				else
					DataMain.PROXY.cmd(52, 1);
				break;
			case R.id.btn_factory_mcu_switch:
				PrintLog.i(TAG, "click  value=" + DataMain.DATA[82]);
				if (DataMain.DATA[82] != 0)
					DataMain.PROXY.cmd(55, 0);
				else
					DataMain.PROXY.cmd(55, 1);
				break;

			// Unlike the other toggles, this one sends a String ("0" or "1") through cmdS.
			// updateBtSwitch shows the low text for 0 and the high text for any other value.
			case R.id.btn_factory_switch_bt:
				if(TheApp.delayIsDone(500)){
					PrintLog.i("bt", "click  ipod value=" + DataIpod.DATA[32]);
					if (DataBt.DATA[32]!= 0)
						DataBt.PROXY.cmdS(23, "0");
					else
						DataBt.PROXY.cmdS(23, "1");
				}
				break;
			case R.id.btn_factory_Interface_style:
				if(TheApp.delayIsDone(500)){
					mInterfaceStyleSelectHandler.InterfaceSelectSetting();
				}
				break;
			}
		}
	};

	/**
	 * Keypad handler. Each digit key appends only while the buffer is shorter than inputMaxNum;
	 * with inputMaxNum 6, a seventh digit is ignored. The display is refreshed from the buffer
	 * after every change.
	 */
	public View.OnClickListener mclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.factory_password_num1:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('1');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;

			case R.id.factory_password_num2:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('2');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;

			case R.id.factory_password_num3:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('3');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;
            // Removes the last digit; does nothing when the buffer is already empty.
            case R.id.factory_password_del:
				if (mTvCurrPassword != null
						&& mTvCurrPasswordBuffer.length() > 0) {
					mTvCurrPasswordBuffer
							.deleteCharAt(mTvCurrPasswordBuffer.length() - 1);
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;
			case R.id.factory_password_num4:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('4');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;

			case R.id.factory_password_num5:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('5');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;

			case R.id.factory_password_num6:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('6');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;
	
            case R.id.factory_password_num0:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('0');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;
			case R.id.factory_password_num7:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('7');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;
			case R.id.factory_password_num8:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('8');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;
			case R.id.factory_password_num9:
				if (mTvCurrPassword != null && mTvCurrPasswordBuffer.length() < inputMaxNum) {
					mTvCurrPasswordBuffer.append('9');
					mTvCurrPassword.setText(mTvCurrPasswordBuffer);
				}
				break;
			case R.id.factory_password_confirm:
				// The display always mirrors mTvCurrPasswordBuffer, so reading the text gives the
				// typed digits.
				mCurrPassword = mTvCurrPassword.getText().toString();
				// The factory password opens the settings list only when no launcher change or
				// serial number request is pending. With isChangeLauncher or isSetSerialNum set, the
				// same digits fall through to the launcher password check, so the launcher page
				// cannot be opened with the ordinary password, and the serial number screen opens
				// when both passwords are the same.
				if (PASSWORD.equals(mCurrPassword) && !isChangeLauncher && !isSetSerialNum) {
					mPasswordView.startAnimation(AnimationUtils.loadAnimation(MainActivity.mInit, R.anim.left_miss));
					mPasswordView.setVisibility(View.GONE);
					scrollviewSetting.setVisibility(View.VISIBLE);
				} else if (PASSWORD_LAUNCHER.equals(mCurrPassword)) {
					if (isChangeLauncher) {
						isChangeLauncher = false;
						mPasswordView.setVisibility(View.GONE);
						scrollviewSetting.setVisibility(View.VISIBLE);
						mDefaultLauncherSetting.LauncherSetting();
					} else if (Config.USER_ID != 21 && isSetSerialNum) {
						isSetSerialNum = false;
						try {
							Intent intent = new Intent();
							intent.setClass(MainActivity.mInit, SerialNumberSetting.class);
							MainActivity.mInit.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// On a wrong or empty entry, the pending launcher or serial flag stays set, so
					// the next attempt is routed the same way.
					if (mCurrPassword.equals("")) {
						Toast.makeText(MainActivity.mInit, R.string.factory_settings_password_null, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MainActivity.mInit, R.string.factory_settings_password_wrong, Toast.LENGTH_SHORT).show();
					}
				}
				// Runs after every branch, so each confirm starts the next entry from an empty
				// buffer.
				mTvCurrPasswordBuffer.delete(0, mTvCurrPasswordBuffer.length());
				mTvCurrPassword.setText("");
				break;
			}
		}
	};

	/**
	 * Yes shows the prepared toast, sets the sys.upstatus system property and asks init to start
	 * the updateApp service through ctl.start. No just closes the dialog. The window size is
	 * changed after show(), when the dialog window has been created.
	 */
	public void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mInit);
		builder.setTitle(MainActivity.mInit.getResources().getString(R.string.factory_clear_dialog_title));
		builder.setMessage(MainActivity.mInit.getResources().getString(R.string.factory_clear_dialog_message));
		builder.setPositiveButton(MainActivity.mInit.getResources().getString(R.string.factory_clear_dialog_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCToast.show();
						SystemProperties.set("sys.upstatus", "format_sdcard");
						SystemProperties.set("ctl.start", "updateApp");
					}
				});
		builder.setNegativeButton(MainActivity.mInit.getResources().getString(R.string.factory_clear_dialog_no), null);
		mClearMemoryDialog = builder.create();
		mClearMemoryDialog.show();
		WindowManager.LayoutParams layoutParams = mClearMemoryDialog.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		System.out.println("trytryff");
		mClearMemoryDialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Reads the secure INSTALL_NON_MARKET_APPS setting; a missing value counts as 0, which means
	 * not allowed.
	 */
	private boolean isNonMarketAppsAllowed() {
		return Settings.Secure.getInt(MainActivity.mInit.getContentResolver(),Settings.Secure.INSTALL_NON_MARKET_APPS, 0) > 0;
	}

	/**
	 * Writes 1 or 0. Changing a Settings.Secure value requires the WRITE_SECURE_SETTINGS
	 * permission.
	 */
	private void setNonMarketAppsAllowed(boolean enabled) {
		Settings.Secure.putInt(MainActivity.mInit.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, enabled ? 1: 0);
	}

	/**
	 * The positive button reports to this class's onClick(DialogInterface), and the stored
	 * reference lets that method check which dialog fired. No only closes the dialog.
	 */
	private void warnAppInstallation() {
		mWarnInstallApps = new AlertDialog.Builder(MainActivity.mInit).setTitle(" ").setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(MainActivity.mInit.getString(R.string.install_all_warning))
				.setPositiveButton(android.R.string.yes, this).setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * Handles DataMain updates. Each update code equals the DATA index registered in addNotify,
	 * and each handler reads DataMain.DATA at that index itself instead of using the callback
	 * arguments.
	 */
	private IUiNotify mNotifyMain = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e(TAG, "mNotifyMain------------updateCode=" + updateCode);

			switch (updateCode) {
            case 38:
			    updateSleepSwitch();
				break;
            case 27:
				updateRadioSwitch();
				break;
			case 80:
				updateFlashSwitch();
				break;
			case 82:
				mcuSwitch(); 
				break;		
			case 67:
				updateEasySwitch();
				break;
			case 23:
				updateBackTrackSwitch();
				break;

			// Only stores the reported value; no widget changes for this code.
			case 63: 
				mPanelTypeCnt=DataMain.DATA[63];
				break;
				
			case 51:
				updatePanelType();
				break;
			// A zero value paints the door lock button off and asks for entry in the hint. Any
			// other value paints it on and shows the confirmation hint.
			case 66:
				if(DataMain.DATA[66] == 0){
					if(TheApp.isGolden()){
						mBtnDoorLock.setBackgroundResource(TheApp.n5);
					}else{
					mBtnDoorLock.setBackgroundResource(TheApp.n);
					}
					eDoorLock.setHint(R.string.factory_settings_door_lock_edit);
				}else {
					if(TheApp.isGolden()){
						mBtnDoorLock.setBackgroundResource(TheApp.p5);
					}else{
					mBtnDoorLock.setBackgroundResource(TheApp.p);
					}
					eDoorLock.setHint(R.string.factory_settings_door_correct_password);
				}
				break;
			case 46:
				updateMcuErrorInfo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Repaints the TV type choice when the TV module reports U_TV_TYPE.
	 */
	private IUiNotify mNotifyTV = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e(TAG, "mNotifyTV------------updateCode=" + updateCode);

			switch (updateCode) {
			case FinalTV.U_TV_TYPE:
				updateTvSelect();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Code 1 refreshes the DVR mode text from DataDvr.DATA[1].
	 */
	private IUiNotify mNotifyDvr = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e(TAG, "mNotifyDvr------------updateCode=" + updateCode);

			switch (updateCode) {
			case 1:
				updateDvrSelect();
				break;
			default:
				break;
			}
		}
	};

	private IUiNotify mNotifyIpod = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e("ipod", "mNotifyIpod------------updateCode=" + updateCode);

			switch (updateCode) {
			case FinalIpod.U_IPOD_ENABLE:
				updateIpodSwitch();
				break;
			default:
				break;
			}
		}
	};

	private IUiNotify mNotifyAmp = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e("ipod", "mNotifyAmp------------updateCode=" + updateCode);

			switch (updateCode) {
			case 102:
				updateAmpSwitch();
				break;
			default:
				break;
			}
		}
	};

	private IUiNotify mNotifyBt = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e("cx", "mNotifyBt------------updateCode=" + updateCode);

			switch (updateCode) {
			case 32:
				updateBtSwitch();
				break;
			default:
				break;
			}
		}
	};

	private IUiNotify mNotifyRadio = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e("cx", "mNotifyRadio------------updateCode=" + updateCode);

			switch (updateCode) {
			case 25:
				updateAirline();
				break;
			default:
				break;
			}
		}
	};
	
	
    /**
     * Code 25 from the DVD module runs updateDVDSwitch, which can also send a TV type command.
     */
    private IUiNotify mNotifyDvd = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e("cx", "mNotifyDvd------------updateCode=" + updateCode);

			switch (updateCode) {
            case 25:
			     updateDVDSwitch();
			     break;
			 
			default:
				break;
			}
		}
	};
	
	/**
	 * Code 1000 refreshes the model choice, 1002 the door row and 1001 the air row; other codes
	 * are logged and ignored.
	 */
	private IUiNotify mNotifyCanbus = new IUiNotify() {
		public void onNotify(int updateCode, int[] ints, float[] floats,
				String[] strs) {
			PrintLog.e("canbus", "mNotifyCanbus------------updateCode=" + updateCode);
			switch (updateCode) {
			case 1000: {
				Log.d("soul","pageFactory U_CANBUS_ID");
				updateModelSelect();
			}
				break;
			case 1002:
				updateDoorSwitch();
				break;
			case 1001:
				updateAirSwitch();
				break;
			}
		}
	};

	/**
	 * Code 101 from the CAN box module reruns promptMessage.
	 */
	private IUiNotify mNotifyCanbox = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			PrintLog.e("canbox", "mNotifyCanbox------------updateCode="
					+ updateCode);

			switch (updateCode) {
			case 101: {
				Log.d("soul","pageFactory TIP_NO_UP_SUPPORT");
				promptMessage();
				break;
			}
			default:
				break;
			}
			
		}
	};
	/**
	 * Paints the button and sets a summary text: a nonzero value gives the dormant summary and
	 * zero the power summary. The text view is checked for null separately, so either widget can
	 * be missing.
	 */
	public void updateSleepSwitch() {
		int value = DataMain.DATA[38];
		PrintLog.i(TAG, "updateSleepSwitch  value=" + value);
		if (mDormancy != null) {
			if (TheApp.isGolden()) {
				mDormancy.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mDormancy.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
		if(mDormancySetValue!= null){
			if(value != 0){
				mDormancySetValue.setText(R.string.factory_settings_dormancy_summary_dormant);
			} else {
				mDormancySetValue.setText(R.string.factory_settings_dormancy_summary_power);
			}
		}
	}
	
	/**
	 * Repaints the button for DataMain index 27, the value that the radar switch button toggles.
	 */
	public void updateRadioSwitch() {
		int value = DataMain.DATA[27];
		PrintLog.i(TAG, "updateRadioSwitch  value=" + value);
		if (mRadarSwitch != null) {
			if (TheApp.isGolden()) {
				mRadarSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mRadarSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
    public void updateAmpSwitch() {
		int value = DataAmp.DATA[102];
		PrintLog.i(TAG, "updateAmpSwitch  value=" + value);
		if (mAmpSwitch != null) {
			if (TheApp.isGolden()) {
				mAmpSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mAmpSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
    
	/**
	 * Same pattern for DataMain index 80, the value toggled by the flash switch button.
	 */
	public void updateFlashSwitch() {
		int value = DataMain.DATA[80];
		PrintLog.i(TAG, "updateRadioSwitch  value=" + value);
		if (mFlashSwitch != null) {
			if (TheApp.isGolden()) {
				mFlashSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mFlashSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
	public void mcuSwitch() {
		int value = DataMain.DATA[82];
		PrintLog.i(TAG, "mcuSwitch  value=" + value);
		if (mcuSwitch != null) {
			if (TheApp.isGolden()) {
				mcuSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mcuSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
	public void updateEasySwitch() {
		int value = DataMain.DATA[67];
		PrintLog.i(TAG, "updateEasySwitch  value=" + value);
		if (easySwitch != null) {
			if (TheApp.isGolden()) {
				easySwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				easySwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
	/**
	 * Shows only text, no background: 0 gives the low text and any other value the high text.
	 */
	public void updateBtSwitch() {
		int value = DataBt.DATA[32];
		PrintLog.i(TAG, "updateBtSwitch  value=" + value);
		if (mBtValue != null) {
			if (value == 0) {
				mBtValue.setText(R.string.str_switch_sensitivity_low);
			} else {
				mBtValue.setText(R.string.str_switch_sensitivity_high);
			}
		}
	}
	

			
	public void updateIpodSwitch() {        
		int value = DataIpod.DATA[FinalIpod.U_IPOD_ENABLE];       
		PrintLog.i("ipod", "updateIpodSwitch  value=" + value);
		if (ipodSwitch != null) {
			if (TheApp.isGolden()) {
				ipodSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				ipodSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
	public void updateBackTrackSwitch() {
		int value = DataMain.DATA[23];
		PrintLog.i(TAG, "updateBackTrackSwitch  value=" + value);
		if (mBackTrack != null) {
			if (TheApp.isGolden()) {
				mBackTrack.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mBackTrack.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}

	/**
	 * Passes the raw DataMain.DATA[51] value to the panel type handler, if it exists.
	 */
	public void updatePanelType() {
		int value=DataMain.DATA[51];
		if (mPanelTypeHandler!=null) {
			mPanelTypeHandler.updatePanelValue(value);
		}

	}
	
	public void updateAirline() {
		int value = DataRadio.DATA[25];
		PrintLog.i(TAG, "updateAirline  value=" + value);
		if (mAirLine != null) {
			if (TheApp.isGolden()) {
				mAirLine.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mAirLine.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
	/**
	 * For customer 33 on platform 4, every DVD switch report also sends a TV type command. When
	 * the DVD value is 0 the current TV type is sent again; otherwise TV type 0 is forced. The
	 * button is repainted afterwards in every case.
	 */
	public void updateDVDSwitch() {
		int value = DataDvd.DATA[25];
		int valueTv=DataTV.DATA[FinalTV.U_TV_TYPE]; 
		if (Config.USER_ID == 33 && Config.PLATFORMAT_ID == 4) {
			if (value == 0) {
				DataTV.PROXY.cmd(FinalTV.C_TV_TYPE, valueTv);
			} else {
				DataTV.PROXY.cmd(FinalTV.C_TV_TYPE, 0);
			}
		}
		if (DVDSwitch != null) {
			if (TheApp.isGolden()) {
				DVDSwitch.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				DVDSwitch.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}	
	
	/**
	 * Hands the whole DataMain.mcuError array to the error info helper.
	 */
	public void updateMcuErrorInfo(){
		int[] value = DataMain.mcuError;
		if(mSysErrorInfo != null){
			mSysErrorInfo.updateValue(value);
		}
	}
	
	/**
	 * Searches the CanbusManager list for the first entry whose id equals DataCanbus.DATA[1000].
	 * On a match it updates the model text (when the handler exists), records the id in
	 * DataCanbus.mCanbusLast and stops. If nothing matches, neither changes. It is static because
	 * it reads only static state.
	 */
	public static void updateModelSelect() {
		int value = DataCanbus.DATA[1000];
		for(int i=0;i<CanbusManager.getInstance(TheApp.mInit).mCanbus.size();i++){
			if(value == CanbusManager.getInstance(TheApp.mInit).mCanbus.get(i).getId()){ 
				if(mModelSelectHandler != null){
					mModelSelectHandler.updateModelValue(value);
				}
				DataCanbus.mCanbusLast=value;
				break;
			}
		}
	}
	
	public void updateDoorSwitch(){
		int value = DataCanbus.DATA[1002];
		PrintLog.i(TAG, "updateDoorSwitch  value=" + value);
		if (mWindowDoor != null) {
			if (TheApp.isGolden()) {
				mWindowDoor.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mWindowDoor.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
	public void updateAirSwitch (){
		int value = DataCanbus.DATA[1001];
		PrintLog.i(TAG, "updateAirSwitch  value=" + value);
		if (mWindowAir!= null) {
			if (TheApp.isGolden()) {
				mWindowAir.setBackgroundResource(value != 0 ? TheApp.p5 : TheApp.n5);
			} else {
				mWindowAir.setBackgroundResource(value != 0 ? TheApp.p : TheApp.n);
			}
		}
	}
	
	/**
	 * Shows the CAN box update toast only when DataCanBox.DATA[101] equals DataCanBox.DATA[0].
	 */
	public void promptMessage(){
		int value=DataCanBox.DATA[101];
		PrintLog.i(TAG, "promptMessage  value=" + value);
		if(value == DataCanBox.DATA[0]){
			Toast.makeText(MainActivity.mInit, R.string.factory_settings_canboxupdate_flag_show, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Passes the reported TV type to the TV handler when the handler exists.
	 */
	public void updateTvSelect(){
		int value = DataTV.DATA[FinalTV.U_TV_TYPE];
		PrintLog.i(TAG, "updateTvSelect  value=" + value);
		if(mTvHandler!=null){
			mTvHandler.updateTvValue(value);
		}
	}
	
	/**
	 * Passes DataDvr.DATA[1] to the DVR helper when the helper exists.
	 */
	public void updateDvrSelect(){
		int value = DataDvr.DATA[1];
		PrintLog.i(TAG, "updateDvrSelect  value=" + value);
		if(mDvrModeChoice!=null){
			mDvrModeChoice.updateDvrValue(value);
		}
	}
	/**
	 * Only the positive button of the install warning dialog enables installs and paints the
	 * button on. Any other dialog or button is ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == mWarnInstallApps && which == DialogInterface.BUTTON_POSITIVE) {
			setNonMarketAppsAllowed(true);
			if(mAppInstallation!=null){
				if(TheApp.isGolden()){
					mAppInstallation.setBackgroundResource(TheApp.p5);
				}else{
					mAppInstallation.setBackgroundResource(TheApp.p);
				}
			}		
		}
	}
	
	/**
	 * Each listener is registered for specific DATA indices, and every registration here has a
	 * matching removal in removeNotify. Every call passes 1 as the second argument. A new index
	 * handled in one of the listeners must be added both here and in removeNotify.
	 */
	@Override
	public void addNotify() {
		DataMain.NOTIFY_EVENTS[38].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[27].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[80].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[82].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[67].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[23].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[63].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[51].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[66].addNotify(mNotifyMain, 1);
		DataMain.NOTIFY_EVENTS[46].addNotify(mNotifyMain, 1);
		
		DataCanbus.NOTIFY_EVENTS[1006].addNotify(mNotifyCanbus, 1);
		DataCanbus.NOTIFY_EVENTS[1000].addNotify(mNotifyCanbus, 1);
		DataCanbus.NOTIFY_EVENTS[1002].addNotify(mNotifyCanbus, 1);
		DataCanbus.NOTIFY_EVENTS[1001].addNotify(mNotifyCanbus, 1);
		
		DataCanBox.NOTIFY_EVENTS[100].addNotify(mNotifyCanbox, 1);
		DataDvr.NOTIFY_EVENTS[1].addNotify(mNotifyDvr, 1);
		DataIpod.NOTIFY_EVENTS[FinalIpod.U_IPOD_ENABLE].addNotify(mNotifyIpod, 1);
		DataAmp.NOTIFY_EVENTS[102].addNotify(mNotifyAmp, 1);
		DataBt.NOTIFY_EVENTS[32].addNotify(mNotifyBt, 1);
		DataTV.NOTIFY_EVENTS[FinalTV.U_TV_TYPE].addNotify(mNotifyTV, 1);
		DataDvd.NOTIFY_EVENTS[25].addNotify(mNotifyDvd, 1);
		DataRadio.NOTIFY_EVENTS[25].addNotify(mNotifyRadio, 1);
	}

	/**
	 * Clears both pending keypad flags, so leaving the page cancels a pending launcher or serial
	 * request. The typed digit buffer is left as it is.
	 */
	@Override
	public void removeNotify() {
		isSetSerialNum = false;
		isChangeLauncher = false;
		DataMain.NOTIFY_EVENTS[38].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[27].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[80].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[82].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[67].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[23].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[51].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[63].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[66].removeNotify(mNotifyMain);
		DataMain.NOTIFY_EVENTS[46].removeNotify(mNotifyMain);
		
		DataCanbus.NOTIFY_EVENTS[1000].removeNotify(mNotifyCanbus);
		DataCanbus.NOTIFY_EVENTS[1006].removeNotify(mNotifyCanbus);
		DataCanbus.NOTIFY_EVENTS[1002].removeNotify(mNotifyCanbus);
		DataCanbus.NOTIFY_EVENTS[1001].removeNotify(mNotifyCanbus);
		DataCanBox.NOTIFY_EVENTS[100].removeNotify(mNotifyCanbox);
		DataDvr.NOTIFY_EVENTS[1].removeNotify(mNotifyDvr);
		DataIpod.NOTIFY_EVENTS[FinalIpod.U_IPOD_ENABLE].removeNotify(mNotifyIpod);
		DataAmp.NOTIFY_EVENTS[102].removeNotify(mNotifyAmp);
		DataBt.NOTIFY_EVENTS[32].removeNotify(mNotifyBt);
		DataTV.NOTIFY_EVENTS[FinalTV.U_TV_TYPE].removeNotify(mNotifyTV);
		DataDvd.NOTIFY_EVENTS[25].removeNotify(mNotifyDvd);
		DataRadio.NOTIFY_EVENTS[25].removeNotify(mNotifyRadio);

	}

	
	/**
	 * Reports that the page has no inner animation of its own.
	 */
	@Override
	public boolean hasInnerAnim() {
		return false;
	}
}
