/*
 * Builds and drives a page that shows GNSS reception: position, time, GPS and BeiDou status and
 * satellite counts, twelve signal bars per system and a satellite sky view. Raw NMEA sentences
 * from LocationManager are split into fields and handed, by sentence type, to the GGA, RMC, GSV,
 * GSA and GLL analyzers; the IUpdater callbacks registered on DataGps's Updatable channels then
 * read DataGps fields and write them into the views. getContentView has to run first, because it
 * sets mContext and the content view that initView, init and the updaters use. addNotify and
 * removeNotify then add and remove the location listeners and updaters as matching pairs. Many
 * views are held in public static fields, so every instance shares them, and they point at the
 * views of the instance that last ran initView.
 */
package com.valdetra.gps;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.page.IPage;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;

import java.util.ArrayList;
import java.util.List;

public class PageGps implements IPage {
	private static final String TAG = "cx";
	private ViewGroup mContentView;
	private TextView mLongitude;
	private TextView mLatitude;
	private TextView mBDStatus;
	private TextView mGpsStatus;
	private TextView mGPSSatelliteNum;
	private TextView mBDSatelliteNum;
	private TextView mTime;
	/**
	 * Loaded once from the app's assets in initView and applied to the coordinate, status,
	 * satellite-count and time fields.
	 */
	private Typeface mTypefacedig;
	// 自动时间是否开始
	public static ToggleButton mTbnTime;
	private TextView mAppRussia;
	private TextView mAppBeidou;
	/**
	 * Each page button's click handler sets the backgrounds of both buttons, so the pair always
	 * shows one chosen and one unchosen state.
	 */
	public static Button mSwicthPage1;
	public static Button mSwicthPage2;
	public static View mGpsGraphical;
	public static View mGpsBar;
	/**
	 * Set to true by the bar-chart button and to false by the graphical button; it starts false.
	 */
	public static boolean show_flag = false;
	public static Location mLocation;
	private LocationManager mLocationManager;
	/**
	 * mCurrData starts as an empty string rather than null, and each sentence copies it into
	 * mLastData before replacing it. So mLastData is never null when the $GNGSA branch compares
	 * it, even for the very first sentence.
	 */
	private String mCurrData = "";
	private String mLastData;
	/**
	 * These six arrays are static, with twelve slots each, filled by init from the current content
	 * view. Index i holds the views whose layout ids end in i+1: the *_table views get the PRN,
	 * the seekbars get the SNR and use flag, and the *_bottom views get the SNR text.
	 */
	public static CustomerProgressBar[] mSeekBarPoint_BD = new CustomerProgressBar[12];
	public static TextView[] Strength_BD = new TextView[12];
	public static TextView[] mSatellitet_Point_BD = new TextView[12];
	public static CustomerProgressBar[] mSeekBarPoint = new CustomerProgressBar[12];
	public static TextView[] Strength = new TextView[12];
	public static TextView[] mSatellitet_Point = new TextView[12];
	public static SatallitesView satellitesView;
	/**
	 * Assigned only on the first getContentView call. Later calls never replace it, even if they
	 * pass a different context.
	 */
	private Context mContext;

	@SuppressWarnings("deprecation")
	@Override
	public View getContentView(Context context) {
		// The view is built only once. Later calls return the cached view, and the context and
		// the inflated layout both come from the first call.
		if (mContentView == null) {
			// The stored context is used later for the font asset, for the settings content
			// resolver in the auto-time toggle, and by onProviderEnabled when it re-registers the
			// listeners.
			mContext = context;
			LayoutInflater inflater = LayoutInflater.from(context);
			// The layout resource depends on Config and CustomerUI. For example, USER_ID 18 with
			// PLATFORMAT_ID 8 and UIID 5 inflates layout_gps_5, USER_ID 18 with any other platform
			// or UI inflates layout_gps, and USER_ID 16 with chooseUI 1 inflates layout_gps_cml2.
			if (Config.USER_ID == 16) {
				mContentView = (ViewGroup) inflater.inflate(
						CustomerUI.chooseUI == 0 ? R.layout.layout_gps
								: R.layout.layout_gps_cml2, null);
			} else if (Config.USER_ID == 18) {
				mContentView = (ViewGroup) inflater
						.inflate(Config.PLATFORMAT_ID == 8 && Config.UIID == 5 ? R.layout.layout_gps_5
								: R.layout.layout_gps, null);
			} else {
				mContentView = (ViewGroup) inflater.inflate(R.layout.layout_gps,
						null);
			}
			// Sets fixed bounds on the root view, chosen by screen size and then by Config. For
			// example, a 1024x600 screen with USER_ID 18 and PLATFORMAT_ID 8 but UIID 3 takes the
			// inner else branch and gets layout(0, 0, 816, 531). On 800x480 with USER_ID 16 and a
			// chooseUI other than 0 or 1, no bounds are set.
			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				if (Config.USER_ID == 16) {
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(15, 15, 621, 413);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(7, 10, 793, 333);
					}
				} else if (Config.USER_ID == 7) {
					mContentView.layout(7, 10, 793, 333);
				} else {
					mContentView.layout(0, 0, 1024, 340);
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 600) {
				if (Config.USER_ID == 18) {
					if (Config.PLATFORMAT_ID == 8 && Config.UIID == 5) {
						mContentView.layout(0, 0, 1024, 455);
					} else {
						mContentView.layout(0, 0, 816, 531);
					}
				} else if (Config.USER_ID == 16) {
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(15, 15, 785, 525);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(9, 13, 1015, 417);
					}
				} else {
					mContentView.layout(0, 0, 1024, 435);
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 768) {
				mContentView.layout(0, 0, 1024, 603);
			}else if(MainActivity.screen_w == 1280
					&& MainActivity.screen_h == 720){
				if(Config.USER_ID==18){
					mContentView.layout(0, 20, 1060, 600);
				}
			}else {
				// Any screen size not matched above, such as 1280x800, gets a width of 800 and the
				// full screen height.
				mContentView.layout(0, 0, 800, MainActivity.screen_h);
			}

			// initView must run after mContentView is assigned, because every findViewById goes
			// through it. It ends by calling init, so the static satellite arrays are filled
			// before any updater can touch them.
			initView();
			// Only the Russia label is hidden here; mAppBeidou keeps the visibility the layout
			// gives it.
			mAppRussia.setVisibility(View.GONE);

			// Listeners are registered when the view is first built and again by addNotify;
			// removeNotify removes them. If GPS is off, onProviderEnabled registers them later.
			registerListener(context);
		}
		return mContentView;
	}

	/**
	 * Looks up the views in mContentView, applies the digital font, wires the auto-time toggle and
	 * the two page-switch buttons, and finally fills the satellite arrays. It relies on mContext
	 * and mContentView already being set by getContentView.
	 */
	public void initView() {
		mTypefacedig = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/digifaw.ttf");
		// These lookups write public static fields, so a second instance that runs initView
		// replaces the views the first one stored.
		mTbnTime = (ToggleButton) mContentView
				.findViewById(R.id.tbn_auto_time);
		mSwicthPage1 = (Button) mContentView
				.findViewById(R.id.tbn_switch_page1);
		mSwicthPage2 = (Button) mContentView
				.findViewById(R.id.tbn_switch_page2);
		satellitesView = (SatallitesView) mContentView
				.findViewById(R.id.gps_satesllites_view);

		mLongitude = (TextView) mContentView.findViewById(R.id.tv_longitude);
		mLatitude = (TextView) mContentView.findViewById(R.id.tv_latitude);
		mGpsStatus = (TextView) mContentView.findViewById(R.id.tv_gps_state);
		mBDStatus = (TextView) mContentView.findViewById(R.id.tv_bd_state);
		mGPSSatelliteNum = (TextView) mContentView
				.findViewById(R.id.tv_satellites_number);
		mBDSatelliteNum = (TextView) mContentView
				.findViewById(R.id.tv1_satellites_number);
		mTime = (TextView) mContentView.findViewById(R.id.tv_gps_currtime);
		mGpsGraphical = mContentView.findViewById(R.id.gps_graphical_interface);
		mGpsBar = mContentView.findViewById(R.id.gps_bar_interface);
		mLongitude.setTypeface(mTypefacedig);
		mLatitude.setTypeface(mTypefacedig);
		mGpsStatus.setTypeface(mTypefacedig);
		mBDStatus.setTypeface(mTypefacedig);
		mGPSSatelliteNum.setTypeface(mTypefacedig);
		mBDSatelliteNum.setTypeface(mTypefacedig);
		mAppBeidou = (TextView) mContentView.findViewById(R.id.app_beidou);
		mAppRussia = (TextView) mContentView.findViewById(R.id.app_russia);
		mTime.setTypeface(mTypefacedig);
		// Each change writes the system setting "gps_auto_time": 1 when checked, 0 when unchecked.
		mTbnTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Settings.System.putInt(mContext.getContentResolver(),
						"gps_auto_time", isChecked ? 1 : 0);
			}
		});
		// 显示信号条形图页面
		mSwicthPage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bar-chart page shows mGpsBar and hides both mGpsGraphical and the sky view;
				// the second button's handler does the reverse.
				mGpsBar.setVisibility(View.VISIBLE);
				mGpsGraphical.setVisibility(View.GONE);
				satellitesView.setVisibility(View.GONE);
				// This is the same Config test that picks layout_gps_5, so that layout gets the
				// "5" drawable variants and every other layout gets the plain ones.
				if (Config.USER_ID == 18 && Config.PLATFORMAT_ID == 8
						&& Config.UIID == 5) {
					mSwicthPage1.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
					mSwicthPage2.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
				} else {
					mSwicthPage1.setBackgroundResource(R.drawable.gps_mode_chosen_p);
					mSwicthPage2.setBackgroundResource(R.drawable.gps_mode_chosen_n);
				}
				show_flag = true;
			}
		});
		// 显示卫星图形页面
		mSwicthPage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mGpsBar.setVisibility(View.GONE);
				mGpsGraphical.setVisibility(View.VISIBLE);
				satellitesView.setVisibility(View.VISIBLE);
				if (Config.USER_ID == 18 && Config.PLATFORMAT_ID == 8
						&& Config.UIID == 5) {
					mSwicthPage1.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
					mSwicthPage2.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
				} else {
					mSwicthPage1.setBackgroundResource(R.drawable.gps_mode_chosen_n);
					mSwicthPage2.setBackgroundResource(R.drawable.gps_mode_chosen_p);
				}
				show_flag = false;
			}
		});

		// init fills the twelve-slot arrays from the same content view. It has to come after
		// mContentView is set, and before addNotify lets updateGPSStates and updateBDStates index
		// those arrays.
		init();
	}

	/**
	 * Registers the NMEA, GPS status and location listeners on the shared LocationManager. It is
	 * called from getContentView, addNotify and onProviderEnabled.
	 */
	private void registerListener(Context context) {
		// The manager is fetched once and reused, so unregisterListener removes listeners from the
		// same manager they were added to.
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		// When the GPS provider is disabled, only the location listener is added, on the GPS
		// provider, so that onProviderEnabled can add all three once GPS is turned on.
		if (!mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 0, locationListener);
			return;
		}
		// The criteria ask for fine accuracy, low power and no cost, and do not require altitude
		// or bearing; they are used only to choose the provider for location updates.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false); // 无花费
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
		// Returns the name of the provider that best meets the given criteria.
		String provider = mLocationManager.getBestProvider(criteria, true);
		// The status and NMEA listeners are added only on this path, so they exist only when the
		// GPS provider was enabled when this ran.
		mLocationManager.addGpsStatusListener(gpsStatusListener);
		mLocationManager.addNmeaListener(mNmeaListener);
		// Requests updates no more often than every 1000 ms, with a minimum distance of 0 m, so
		// movement alone does not hold updates back.
		mLocationManager.requestLocationUpdates(provider, 1000, 0,
				locationListener);
	}

	private void unregisterListener() {

		// The null check covers removeNotify or finalize running before registerListener ever
		// created the manager.
		if (mLocationManager != null) {
			mLocationManager.removeNmeaListener(mNmeaListener);
			mLocationManager.removeGpsStatusListener(gpsStatusListener);
			mLocationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Receives each raw NMEA sentence, records its identifier in mCurrData, and routes the split
	 * fields to an analyzer by sentence type.
	 */
	private GpsStatus.NmeaListener mNmeaListener = new GpsStatus.NmeaListener() {

		@Override
		public void onNmeaReceived(long timestamp, String nmea) {

			// Splitting on both comma and asterisk separates the checksum into its own last field.
			// For example, "$GPGLL,a,b*4C" becomes ["$GPGLL", "a", "b", "4C"], and data[0] is the
			// sentence identifier.
			String[] data = nmea.split("[,*]");
			if (data == null || data.length <= 0) {
				return;
			}
			// This shift runs for every sentence, handled or not, so mLastData is always the
			// identifier of the sentence received just before this one.
			mLastData = mCurrData;
			mCurrData = data[0];
			// GGA, RMC and GLL sentences go to one analyzer each, whether the prefix is GN, GP or
			// BD. GSV and GSA instead take a second argument, 0 for GP sentences and 1 for BD
			// sentences.
			if (data[0].equals("$GNGGA") || data[0].equals("$GPGGA")
					|| data[0].equals("$BDGGA")) {
				GGA.analyze(data);
			} else if (data[0].equals("$GNRMC") || data[0].equals("$GPRMC")
					|| data[0].equals("$BDRMC")) {
				RMC.analyze(data);
			} else if (data[0].equals("$GPGSV")) {
				GSV.analyze(data, 0);
			} else if (data[0].equals("$BDGSV")) {
				GSV.analyze(data, 1);
			} else if (data[0].equals("$GNGSA")) {
				// 连续的第二条 $GNGSA 视为北斗
				if (mLastData.equals("$GNGSA")) {
					GSA.analyze(data, 1);
				} else {
					GSA.analyze(data, 0);
				}
			} else if (data[0].equals("$GPGSA")) {
				GSA.analyze(data, 0);
			} else if (data[0].equals("$BDGSA")) {
				GSA.analyze(data, 1);
			} else if (data[0].equals("$GNGLL") || data[0].equals("$GPGLL")
					|| data[0].equals("$BDGLL")) {
				GLL.analyze(data);
			}
		}
	};

	/**
	 * Registered and removed together with the NMEA listener; its callback takes no action.
	 */
	private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {

		}
	};

	/**
	 * Of its four callbacks, only onProviderEnabled acts; the location, disabled and status
	 * callbacks do nothing.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			// Fires when a provider is enabled. Re-running registerListener then finds GPS enabled
			// and adds the status and NMEA listeners, which were skipped while GPS was off.
			registerListener(mContext);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Shows the success text when DataGps.mGpsStatus is exactly 1, and the no-signal text for any
	 * other value, including 0.
	 */
	private Updatable.IUpdater mUpdaterGpsStaues = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			int value = DataGps.mGpsStatus;
			if (mGpsStatus != null) {
				if (value == 1) {
					mGpsStatus.setText(R.string.gps_event_success);
				} else {
					mGpsStatus.setText(R.string.gps_no_singal);
				}
			}
		}
	};
	/**
	 * 北斗信号
	 */
	private Updatable.IUpdater mUpdaterBDStaues = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			// Same rule as the GPS status updater, but it reads DataGps.mBDStatus and writes the
			// BeiDou status field.
			int value = DataGps.mBDStatus;
			if (mBDStatus != null) {
				if (value == 1) {
					mBDStatus.setText(R.string.gps_event_success);
				} else {
					mBDStatus.setText(R.string.gps_no_singal);
				}
			}
		}
	};

	/**
	 * Shows DataGps.mJingDu in the longitude field if either system reports status 1. For example,
	 * GPS status 0 with BeiDou status 1 still shows the value, while both at 0 show the zeroed
	 * placeholder.
	 */
	private Updatable.IUpdater mUpdaterJingDu = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			String value = DataGps.mJingDu;
			int state = DataGps.mGpsStatus;
			int bdState = DataGps.mBDStatus;
			// The status fields are not written here; they are only null-checked alongside
			// mLongitude before the value is set.
			if ((mGpsStatus != null || mBDStatus != null) && mLongitude != null) {

				if (state == 1 || bdState == 1) {
					mLongitude.setText(value);
				} else {
					mLongitude.setText("000°00′00″");
				}
			}
		}
	};

	private Updatable.IUpdater mUpdaterWeiDu = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			// Uses the same either-status rule as the longitude updater, writing DataGps.mWeiDu or
			// the zeroed placeholder into the latitude field.
			String value = DataGps.mWeiDu;
			int state = DataGps.mGpsStatus;
			int bdState = DataGps.mBDStatus;
			if (mLongitude != null) {
				if (state == 1 || bdState == 1) {
					mLatitude.setText(value);
				} else {
					mLatitude.setText("000°00′00″");
				}
			}
		}
	};

	private Updatable.IUpdater mUpdaterTime = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			// Whatever the status values, the field is set to DataGps.mCurrTime, so the time
			// display never falls back to a placeholder.
			String value = DataGps.mCurrTime;
			int state = DataGps.mGpsStatus;
			int bdState = DataGps.mBDStatus;
			if (mTime != null) {
				if (state == 1 || bdState == 1) {
					mTime.setText(value);
				} else {
					mTime.setText(value);
				}
			}
		}
	};

	private Updatable.IUpdater mUpdaterGPSStauesCnt = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			// Shows DataGps.mGPSStatueCnt only while GPS status is 1, and "0" otherwise. For
			// example, a count of 7 with status 0 displays "0".
			int value = DataGps.mGPSStatueCnt;
			int state = DataGps.mGpsStatus;
			if (mGPSSatelliteNum != null) {
				if (state == 1) {
					mGPSSatelliteNum.setText("" + value);
				} else {
					mGPSSatelliteNum.setText("0");
				}
			}
		}
	};
	private Updatable.IUpdater mUpdaterBDStauesCnt = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			// Same as the GPS count updater, but it uses DataGps.mBDStatueCnt and only the BeiDou
			// status.
			int value = DataGps.mBDStatueCnt;
			int state = DataGps.mBDStatus;
			if (mBDSatelliteNum != null) {
				if (state == 1) {
					mBDSatelliteNum.setText("" + value);
				} else {
					mBDSatelliteNum.setText("0");
				}
			}
		}
	};
	/**
	 * Starts empty and is cleared on each sky-view update; the satellites themselves go to the
	 * view through the two list fields below.
	 */
	public List<SatelliteInfo> satelliteList = new ArrayList<SatelliteInfo>();
	public List<SatelliteInfo> bdSatelliteList;
	public List<SatelliteInfo> gpsSatelliteList;
	/**
	 * Passes the current DataGps BeiDou and GPS satellite lists to the sky view. If both lists are
	 * empty, the view is left showing the satellites it was last given.
	 */
	public Updatable.IUpdater mUpdaterGPS_BDStaues = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			if (satellitesView != null && satelliteList != null) {
				if (DataGps.mBDSate.size() > 0 || DataGps.mGPSSate.size() > 0) {
					bdSatelliteList = DataGps.mBDSate;
					gpsSatelliteList = DataGps.mGPSSate;
					// The list references are handed over directly, so the view sees the same
					// ArrayList objects that DataGps holds.
					satelliteList.clear();
					satellitesView.setBdSatellites(bdSatelliteList);
					satellitesView.setGpsSatellites(gpsSatelliteList);
				}
			}
		}
	};

	/**
	 * Both change updaters redraw all twelve signal bars of their system, using updateBDStates or
	 * updateGPSStates.
	 */
	private Updatable.IUpdater mUpdaterBDStauesCHANGE = new Updatable.IUpdater() {

		@Override
		public void onUpdate() {
			updateBDStates();
		}
	};

	private Updatable.IUpdater mUpdaterGPSStauesCHANGE = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			updateGPSStates();
		}
	};

	/**
	 * Registers the location listeners and subscribes each updater to every channel whose change
	 * affects its output. For example, mUpdaterJingDu is on four channels, the GPS and BeiDou
	 * longitude channels and the GPS and BeiDou status channels, so either a new value or a status
	 * change redraws the longitude.
	 */
	@Override
	public void addNotify() {
		// getContentView has already registered the listeners on the first build, so on that first
		// pass this call registers them a second time.
		registerListener(mContext);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterGpsStaues, true);
		DataGps.UPDATABLE_BD_STATAS.addUpdater(mUpdaterBDStaues, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterGPSStauesCnt, true);
		DataGps.UPDATABLE_GPS_STATAS_CNT.addUpdater(mUpdaterGPSStauesCnt, true);
		DataGps.UPDATABLE_BD_STATAS.addUpdater(mUpdaterBDStauesCnt, true);
		DataGps.UPDATABLE_BD_STATAS_CNT.addUpdater(mUpdaterBDStauesCnt, true);
		DataGps.UPDATABLE_GPS_JINGDU.addUpdater(mUpdaterJingDu, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterJingDu, true);
		DataGps.UPDATABLE_BD_JINGDU.addUpdater(mUpdaterJingDu, true);
		DataGps.UPDATABLE_BD_STATAS.addUpdater(mUpdaterJingDu, true);
		DataGps.UPDATABLE_GPS_WEIDU.addUpdater(mUpdaterWeiDu, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterWeiDu, true);
		DataGps.UPDATABLE_BD_WEIDU.addUpdater(mUpdaterWeiDu, true);
		DataGps.UPDATABLE_BD_STATAS.addUpdater(mUpdaterWeiDu, true);
		DataGps.UPDATABLE_GPS_TIME.addUpdater(mUpdaterTime, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterTime, true);
		DataGps.UPDATABLE_BD_TIME.addUpdater(mUpdaterTime, true);
		DataGps.UPDATABLE_BD_STATAS.addUpdater(mUpdaterTime, true);

		// The sky-view updater listens only to the two change channels, not to the plain status
		// channels.
		DataGps.UPDATABLE_GPS_STATAS_CHANGE.addUpdater(mUpdaterGPS_BDStaues,
				true);
		DataGps.UPDATABLE_BD_STATAS_CHANGE.addUpdater(mUpdaterGPS_BDStaues,
				true);
		DataGps.UPDATABLE_BD_STATAS.addUpdater(mUpdaterBDStauesCHANGE, true);
		DataGps.UPDATABLE_BD_STATAS_CHANGE.addUpdater(mUpdaterBDStauesCHANGE,
				true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterGPSStauesCHANGE, true);
		DataGps.UPDATABLE_GPS_STATAS_CHANGE.addUpdater(mUpdaterGPSStauesCHANGE,
				true);

	}

	@Override
	protected void finalize() throws Throwable {
		// Runs removeNotify when the object is finalized, which unregisters the same listeners and
		// updaters that addNotify added.
		removeNotify();
	}

	/**
	 * Each addUpdater in addNotify has a matching removeUpdater here on the same channel. Any
	 * channel added there must also be added here, or the updater stays subscribed after the page
	 * is removed.
	 */
	@Override
	public void removeNotify() {
		unregisterListener();
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterGpsStaues);
		DataGps.UPDATABLE_BD_STATAS.removeUpdater(mUpdaterBDStaues);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterGPSStauesCnt);
		DataGps.UPDATABLE_GPS_STATAS_CNT.removeUpdater(mUpdaterGPSStauesCnt);
		DataGps.UPDATABLE_BD_STATAS.removeUpdater(mUpdaterBDStauesCnt);
		DataGps.UPDATABLE_BD_STATAS_CNT.removeUpdater(mUpdaterBDStauesCnt);
		DataGps.UPDATABLE_GPS_JINGDU.removeUpdater(mUpdaterJingDu);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterJingDu);
		DataGps.UPDATABLE_BD_JINGDU.removeUpdater(mUpdaterJingDu);
		DataGps.UPDATABLE_BD_STATAS.removeUpdater(mUpdaterJingDu);
		DataGps.UPDATABLE_GPS_WEIDU.removeUpdater(mUpdaterWeiDu);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterWeiDu);
		DataGps.UPDATABLE_BD_WEIDU.removeUpdater(mUpdaterWeiDu);
		DataGps.UPDATABLE_BD_STATAS.removeUpdater(mUpdaterWeiDu);
		DataGps.UPDATABLE_GPS_TIME.removeUpdater(mUpdaterTime);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterTime);
		DataGps.UPDATABLE_BD_TIME.removeUpdater(mUpdaterTime);
		DataGps.UPDATABLE_BD_STATAS.removeUpdater(mUpdaterTime);

		DataGps.UPDATABLE_GPS_STATAS_CHANGE.removeUpdater(mUpdaterGPS_BDStaues);
		DataGps.UPDATABLE_BD_STATAS_CHANGE.removeUpdater(mUpdaterGPS_BDStaues);
		DataGps.UPDATABLE_BD_STATAS.removeUpdater(mUpdaterBDStauesCHANGE);
		DataGps.UPDATABLE_BD_STATAS_CHANGE.removeUpdater(mUpdaterBDStauesCHANGE);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterGPSStauesCHANGE);
		DataGps.UPDATABLE_GPS_STATAS_CHANGE
				.removeUpdater(mUpdaterGPSStauesCHANGE);

	}

	/**
	 * Always reports that the page has no inner animation.
	 */
	@Override
	public boolean hasInnerAnim() {
		return false;
	}

	/**
	 * 北斗
	 */
	private void updateBDStates() {
		// Fills the BeiDou bar rows from DataGps.mBDSate. Any exception, such as a null list or an
		// array slot left unset, is printed, and the remaining rows keep their old contents.
		int states = DataGps.mBDStatus;// 卫星状态
		ArrayList<SatelliteInfo> mBDSate = DataGps.mBDSate;
		try {
			// With 12 or more satellites, only the first twelve are shown. With 1 to 11, those
			// rows are filled and the rest are cleared. With 0, no row is touched, so the previous
			// bars stay on screen.
			int cnt = mBDSate.size();
			if (cnt >= 12) {
				for (int index = 0; index < 12; index++) {
					Strength_BD[index].setText(String.valueOf(mBDSate.get(index)
							.getPrn()));
					mSeekBarPoint_BD[index].setProgressNew(mBDSate.get(index)
							.getSnr());
					// A BeiDou status of 0 forces every bar to not-in-use, whatever use flag each
					// satellite carries.
					if (states == 0) {
						mSeekBarPoint_BD[index].setIsUse(0);
					} else {
						mSeekBarPoint_BD[index].setIsUse(mBDSate.get(index)
								.getIsUse());
					}

					mSatellitet_Point_BD[index].setText(String.valueOf(mBDSate
							.get(index).getSnr()));
				}
			} else if (cnt > 0 && cnt < 12) {
				int index;
				for (index = 0; index < cnt; index++) {
					Strength_BD[index].setText(String.valueOf(mBDSate.get(index)
							.getPrn()));
					mSeekBarPoint_BD[index].setProgressNew(mBDSate.get(index)
							.getSnr());
					if (states == 0) {
						mSeekBarPoint_BD[index].setIsUse(0);
					} else {
						mSeekBarPoint_BD[index].setIsUse(mBDSate.get(index)
								.getIsUse());
					}

					mSatellitet_Point_BD[index].setText(String.valueOf(mBDSate
							.get(index).getSnr()));
				}
				// For example, with cnt 5, rows 0 to 4 hold satellite data and rows 5 to 11 get
				// empty text, progress 0 and use flag 0.
				for (index = cnt; index < 12; index++) {
					Strength_BD[index].setText("");
					mSeekBarPoint_BD[index].setProgressNew(0);
					mSeekBarPoint_BD[index].setIsUse(0);
					mSatellitet_Point_BD[index].setText("");
				}
			}
		} catch (Exception e) {
			// The exception is only printed, so an update that fails partway leaves the rows
			// filled up to that point.
			e.printStackTrace();
		}
	}

	private void updateGPSStates() {
		// Does the same as updateBDStates, but uses DataGps.mGPSSate, the GPS status and the
		// non-BD arrays.
		int states = DataGps.mGpsStatus;// 卫星状态
		ArrayList<SatelliteInfo> mGPSSate = DataGps.mGPSSate;
		try {
			int cnt = mGPSSate.size();
			// Uses the same cases: 12 or more shows the first twelve, 1 to 11 fills those rows and
			// clears the rest, and 0 leaves every row unchanged.
			if (cnt >= 12) {
				for (int index = 0; index < 12; index++) {
					Strength[index].setText(String.valueOf(mGPSSate.get(index)
							.getPrn()));
					mSeekBarPoint[index].setProgressNew(mGPSSate.get(index)
							.getSnr());
					if (states == 0) {
						mSeekBarPoint[index].setIsUse(0);
					} else {
						mSeekBarPoint[index].setIsUse(mGPSSate.get(index)
								.getIsUse());
					}

					mSatellitet_Point[index].setText(String.valueOf(mGPSSate
							.get(index).getSnr()));
				}
			} else if (cnt > 0 && cnt < 12) {
				int index;
				for (index = 0; index < cnt; index++) {
					Strength[index].setText(String.valueOf(mGPSSate.get(index)
							.getPrn()));
					mSeekBarPoint[index].setProgressNew(mGPSSate.get(index)
							.getSnr());
					if (states == 0) {
						mSeekBarPoint[index].setIsUse(0);
					} else {
						mSeekBarPoint[index].setIsUse(mGPSSate.get(index)
								.getIsUse());
					}

					mSatellitet_Point[index].setText(String.valueOf(mGPSSate
							.get(index).getSnr()));
				}
				// Clears the rows above the satellite count, so a drop from 9 satellites to 6
				// empties rows 6 to 8.
				for (index = cnt; index < 12; index++) {
					Strength[index].setText("");
					mSeekBarPoint[index].setProgressNew(0);
					mSeekBarPoint[index].setIsUse(0);
					mSatellitet_Point[index].setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the twelve GPS slots and the twelve BeiDou slots, in that order, to views in
	 * mContentView. It must run before the state updaters index the arrays.
	 */
	private void init() {
		// Slot i is bound to the layout ids numbered i+1: table01 to slot 0, up to table12 to slot
		// 11. The seekbar and bottom ids follow the same numbering.
		Strength[0] = (TextView) mContentView.findViewById(R.id.table01);
		Strength[1] = (TextView) mContentView.findViewById(R.id.table02);
		Strength[2] = (TextView) mContentView.findViewById(R.id.table03);
		Strength[3] = (TextView) mContentView.findViewById(R.id.table04);
		Strength[4] = (TextView) mContentView.findViewById(R.id.table05);
		Strength[5] = (TextView) mContentView.findViewById(R.id.table06);
		Strength[6] = (TextView) mContentView.findViewById(R.id.table07);
		Strength[7] = (TextView) mContentView.findViewById(R.id.table08);
		Strength[8] = (TextView) mContentView.findViewById(R.id.table09);
		Strength[9] = (TextView) mContentView.findViewById(R.id.table10);
		Strength[10] = (TextView) mContentView.findViewById(R.id.table11);
		Strength[11] = (TextView) mContentView.findViewById(R.id.table12);
		mSeekBarPoint[0] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar01);
		mSeekBarPoint[1] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar02);
		mSeekBarPoint[2] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar03);
		mSeekBarPoint[3] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar04);
		mSeekBarPoint[4] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar05);
		mSeekBarPoint[5] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar06);
		mSeekBarPoint[6] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar07);
		mSeekBarPoint[7] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar08);
		mSeekBarPoint[8] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar09);
		mSeekBarPoint[9] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar10);
		mSeekBarPoint[10] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar11);
		mSeekBarPoint[11] = (CustomerProgressBar) mContentView
				.findViewById(R.id.seekbar12);
		mSatellitet_Point[0] = (TextView) mContentView
				.findViewById(R.id.bottom01);
		mSatellitet_Point[1] = (TextView) mContentView
				.findViewById(R.id.bottom02);
		mSatellitet_Point[2] = (TextView) mContentView
				.findViewById(R.id.bottom03);
		mSatellitet_Point[3] = (TextView) mContentView
				.findViewById(R.id.bottom04);
		mSatellitet_Point[4] = (TextView) mContentView
				.findViewById(R.id.bottom05);
		mSatellitet_Point[5] = (TextView) mContentView
				.findViewById(R.id.bottom06);
		mSatellitet_Point[6] = (TextView) mContentView
				.findViewById(R.id.bottom07);
		mSatellitet_Point[7] = (TextView) mContentView
				.findViewById(R.id.bottom08);
		mSatellitet_Point[8] = (TextView) mContentView
				.findViewById(R.id.bottom09);
		mSatellitet_Point[9] = (TextView) mContentView
				.findViewById(R.id.bottom10);
		mSatellitet_Point[10] = (TextView) mContentView
				.findViewById(R.id.bottom11);
		mSatellitet_Point[11] = (TextView) mContentView
				.findViewById(R.id.bottom12);
		// 北斗
		Strength_BD[0] = (TextView) mContentView.findViewById(R.id.bd_table01);
		// The BeiDou slots follow the same scheme with the bd_ id prefix, so row i of both systems
		// lines up at the same index.
		Strength_BD[1] = (TextView) mContentView.findViewById(R.id.bd_table02);
		Strength_BD[2] = (TextView) mContentView.findViewById(R.id.bd_table03);
		Strength_BD[3] = (TextView) mContentView.findViewById(R.id.bd_table04);
		Strength_BD[4] = (TextView) mContentView.findViewById(R.id.bd_table05);
		Strength_BD[5] = (TextView) mContentView.findViewById(R.id.bd_table06);
		Strength_BD[6] = (TextView) mContentView.findViewById(R.id.bd_table07);
		Strength_BD[7] = (TextView) mContentView.findViewById(R.id.bd_table08);
		Strength_BD[8] = (TextView) mContentView.findViewById(R.id.bd_table09);
		Strength_BD[9] = (TextView) mContentView.findViewById(R.id.bd_table10);
		Strength_BD[10] = (TextView) mContentView.findViewById(R.id.bd_table11);
		Strength_BD[11] = (TextView) mContentView.findViewById(R.id.bd_table12);
		mSeekBarPoint_BD[0] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar01);
		mSeekBarPoint_BD[1] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar02);
		mSeekBarPoint_BD[2] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar03);
		mSeekBarPoint_BD[3] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar04);
		mSeekBarPoint_BD[4] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar05);
		mSeekBarPoint_BD[5] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar06);
		mSeekBarPoint_BD[6] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar07);
		mSeekBarPoint_BD[7] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar08);
		mSeekBarPoint_BD[8] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar09);
		mSeekBarPoint_BD[9] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar10);
		mSeekBarPoint_BD[10] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar11);
		mSeekBarPoint_BD[11] = (CustomerProgressBar) mContentView
				.findViewById(R.id.bd_seekbar12);
		mSatellitet_Point_BD[0] = (TextView) mContentView
				.findViewById(R.id.bd_bottom01);
		mSatellitet_Point_BD[1] = (TextView) mContentView
				.findViewById(R.id.bd_bottom02);
		mSatellitet_Point_BD[2] = (TextView) mContentView
				.findViewById(R.id.bd_bottom03);
		mSatellitet_Point_BD[3] = (TextView) mContentView
				.findViewById(R.id.bd_bottom04);
		mSatellitet_Point_BD[4] = (TextView) mContentView
				.findViewById(R.id.bd_bottom05);
		mSatellitet_Point_BD[5] = (TextView) mContentView
				.findViewById(R.id.bd_bottom06);
		mSatellitet_Point_BD[6] = (TextView) mContentView
				.findViewById(R.id.bd_bottom07);
		mSatellitet_Point_BD[7] = (TextView) mContentView
				.findViewById(R.id.bd_bottom08);
		mSatellitet_Point_BD[8] = (TextView) mContentView
				.findViewById(R.id.bd_bottom09);
		mSatellitet_Point_BD[9] = (TextView) mContentView
				.findViewById(R.id.bd_bottom10);
		mSatellitet_Point_BD[10] = (TextView) mContentView
				.findViewById(R.id.bd_bottom11);
		mSatellitet_Point_BD[11] = (TextView) mContentView
				.findViewById(R.id.bd_bottom12);
	}
}
