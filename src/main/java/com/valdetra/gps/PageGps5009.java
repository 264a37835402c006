/*
 * Shows a live GPS status page. Android location, satellite-status and NMEA callbacks are turned
 * into values published through the DataGps updatables, and updaters copy those values into text
 * views, a sky view and two rows of twelve signal bars. Data flows from a LocationManager callback
 * into updateView or gpsStatusListener, then into DataGps.*.set, and then to the updaters attached
 * in addNotify. getContentView must run before addNotify, because it inflates and binds the views
 * and stores the mContext that registration uses. Many view fields and arrays are static, so they
 * hold the views of whichever instance built its layout most recently.
 */
package com.valdetra.gps;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.page.IPage;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * getContentView builds and caches the view once. addNotify and removeNotify attach and detach the
 * location listeners and all DataGps updaters as a matched pair.
 */
public class PageGps5009 implements IPage {
	private static final String TAG = "PageGps5009";
	private Context mContext;
	private ViewGroup mContentView;
	private TextView mLongitude;
	private TextView mLatitude;
	private TextView mGpsStatus;
	private TextView mBdStatus;
	private TextView mGPSSatelliteNum;
	private TextView mGlonassSatelliteNum;
	private TextView mBdSatelliteNumber;
	private TextView mTime;
	private ImageView mImageBd;
	private TextView mGpsCollection;
	private TextView mAppBeidou;
	private TextView mAppRussia;
	/**
	 * Toggle whose checked state is written to the "gps_auto_time" system setting by the listener
	 * set in initView.
	 */
	public static ToggleButton mTbnTime;
	public static Button mSwicthPage1, mSwicthPage2;
	/**
	 * Sky view that mUpdaterGPS_BDStaues hands both satellite lists to and invalidates.
	 */
	public static SatallitesView satellitesView;
	public static Location mLocation;
	private LocationManager mLocationManager;
	/**
	 * After the first non-empty report, these point at DataGps's own list objects, which
	 * gpsStatusListener clears and refills in place.
	 */
	public List<SatelliteInfo> bdSatelliteList, gpsSatelliteList;
	private Typeface mTypefacedig;
	/**
	 * mGpsBar and mGpsGraphical are the two alternative panels switched by mChangeListenr;
	 * mBdStateView is hidden in getContentView.
	 */
	public static View mGpsGraphical, mGpsBar, mBdStateView;
	/**
	 * True while the bar panel is shown and false while the graphical panel is shown; only
	 * mChangeListenr changes it.
	 */
	public static boolean show_flag = false;

	/**
	 * Index i of each triple of arrays forms one bar column: a top label holding the PRN, a
	 * progress bar holding the SNR, and a bottom label repeating the SNR. init fills index i from
	 * the ids ending in i+1.
	 */
	public static CustomerProgressBar[] mSeekBarPoint_BD = new CustomerProgressBar[12];
	public static TextView[] Strength_BD = new TextView[12];
	public static TextView[] mSatellitet_Point_BD = new TextView[12];
	public static CustomerProgressBar[] mSeekBarPoint = new CustomerProgressBar[12];
	public static TextView[] Strength = new TextView[12];
	public static TextView[] mSatellitet_Point = new TextView[12];
	/**
	 * The two buttons act as a pair. The clicked button gets the drawable ending in p and the
	 * other button the one ending in n, and TheApp.isGolden() selects the drawable set ending in
	 * 5.
	 */
	private View.OnClickListener mChangeListenr = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tbn_switch_page1:
				// Page 1 shows the bar panel and hides both the graphical panel and the sky view.
				mGpsBar.setVisibility(View.VISIBLE);
				mGpsGraphical.setVisibility(View.GONE);
				satellitesView.setVisibility(View.GONE);
				if (TheApp.isGolden()) {
					mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
					mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
				} else {
					mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_p);
					mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_n);
				}
				show_flag = true;
				break;
			case R.id.tbn_switch_page2:
				// Page 2 reverses the visibility set by page 1.
				mGpsBar.setVisibility(View.GONE);
				mGpsGraphical.setVisibility(View.VISIBLE);
				satellitesView.setVisibility(View.VISIBLE);
				if (TheApp.isGolden()) {
					mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_n5);
					mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_p5);
				} else {
					mSwicthPage1
							.setBackgroundResource(R.drawable.gps_mode_chosen_n);
					mSwicthPage2
							.setBackgroundResource(R.drawable.gps_mode_chosen_p);
				}
				show_flag = false;
				break;
			}

		}

	};
	/**
	 * Only satellite-status events do any work; started, stopped and first-fix events fall through
	 * with no effect.
	 */
	private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				break;

			case GpsStatus.GPS_EVENT_STOPPED:
				break;

			case GpsStatus.GPS_EVENT_FIRST_FIX:
				break;

			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// Passing null makes the LocationManager allocate a new GpsStatus instead of
				// refilling an existing one.
				GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterable<GpsSatellite> iterable = gpsStatus.getSatellites();
				Iterator<GpsSatellite> iterator = iterable.iterator();
				ArrayList<GpsSatellite> satelliteList = new ArrayList<GpsSatellite>();
				int count = 0;
				// The fix flag and both used counts are reset to zero (new int[1] is {0}) before
				// the scan. A report with no used satellite therefore publishes zeros rather than
				// keeping old counts.
				DataGps.UPDATABLE_GPS_STATAS.set(new int[1], null, null);
				DataGps.UPDATABLE_GPS_STATAS_CNT.set(new int[1], null, null);
				DataGps.UPDATABLE_BD_STATAS_CNT.set(new int[1], null, null);
				// The limit is checked before count is incremented, so up to maxSatellites + 1
				// satellites are collected. For example, with maxSatellites 3, counts 0 to 3 all
				// pass and 4 satellites are taken.
				while (iterator.hasNext() && count <= maxSatellites) {
					GpsSatellite gpsSatellite = iterator.next();
					satelliteList.add(gpsSatellite);
					count++;
				}
				int gpsCount = 0;
				int glonassCount = 0;
				// The shared lists are rebuilt from this report alone, so a satellite missing from
				// it disappears from the bars and the sky view.
				DataGps.mGPSSate.clear();
				DataGps.mBDSate.clear();
				for (int i = 0; i < satelliteList.size(); i++) {
					int prn = satelliteList.get(i).getPrn();
					// SNR, azimuth and elevation are floats truncated toward zero, so an SNR of
					// 37.8 is stored as 37.
					int snr = (int) satelliteList.get(i).getSnr();
					int azimuth = (int) satelliteList.get(i).getAzimuth();
					int elevation = (int) satelliteList.get(i).getElevation();
					boolean isUsed = satelliteList.get(i).usedInFix();
					// A satellite with SNR 0 or below is never counted as used, even if usedInFix
					// reports true.
					if (snr <= 0)
						isUsed = false;
					// PRNs from 60 up are counted as GLONASS, lower ones as GPS
					boolean isGPS = prn < 60;

					// The last two arguments are 1/0 flags for "used" and for the GPS group.
					SatelliteInfo satelliteInfo = new SatelliteInfo(prn,
							elevation, azimuth, snr, isUsed ? 1 : 0,
							isGPS ? 1 : 0);
					// Each used satellite republishes the running count for its group. After the
					// loop, the last value set equals that group's total; three used GPS
					// satellites publish 1, 2, then 3.
					if (isUsed) {
						DataGps.UPDATABLE_GPS_STATAS.set(new int[] { 1 }, null,
								null);
						if (isGPS) {
							gpsCount++;
							DataGps.UPDATABLE_GPS_STATAS_CNT.set(
									new int[] { gpsCount }, null, null);
						} else {
							glonassCount++;
							DataGps.UPDATABLE_BD_STATAS_CNT.set(new int[] { glonassCount }, null, null);
						}
					}
					if (isGPS) {
						// An entry equal, by SatelliteInfo.equals, to one already in the list is
						// skipped.
						if (!DataGps.mGPSSate.contains(satelliteInfo)) {
							DataGps.mGPSSate.add(satelliteInfo);
						}
					} else {
						if (!DataGps.mBDSate.contains(satelliteInfo)) {
							DataGps.mBDSate.add(satelliteInfo);
						}
					}
				}
				// The CHANGE updatables are set only for a non-empty group. The bar and sky-view
				// updaters attached to them in addNotify therefore see no change signal when a
				// group is empty.
				if (DataGps.mGPSSate.size() > 0) {
					DataGps.UPDATABLE_GPS_STATAS_CHANGE.set(null, null, null);
				}
				if (DataGps.mBDSate.size() > 0) {
					DataGps.UPDATABLE_BD_STATAS_CHANGE.set(null, null, null);
				}
				break;

			}

		}

	};
	private GpsStatus.NmeaListener nmeaListener = new GpsStatus.NmeaListener() {
		public void onNmeaReceived(long timestamp, String nmea) {

			// Matches the GSA sentence type in characters 3..5, as in "$GPGSA". Sentences shorter
			// than 10 characters are skipped because index 9 is read.
			if (nmea.length() > 9 && nmea.charAt(3) == 'G' && nmea.charAt(4) == 'S'
					&& nmea.charAt(5) == 'A') {
				// Subtracting '0' turns the ASCII digit at index 9 into its value. In
				// "$GPGSA,A,3,..." index 9 holds '3', giving 3.
				int GPSorGlonass = nmea.charAt(9) - '0';
			}

		}

	};
	/**
	 * Every fix goes through updateView. A lost provider or a status other than AVAILABLE
	 * publishes the empty no-fix state through updateView(null).
	 */
	private LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateView(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			// OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE both clear the display here; the switch
			// below adds nothing for any status.
			if (status != LocationProvider.AVAILABLE) {
				updateView(null);
			}
			switch (status) {
			case LocationProvider.AVAILABLE:
				break;
			case LocationProvider.OUT_OF_SERVICE:
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				break;
			}

		}

		public void onProviderEnabled(String provider) {
			// Registers the status and NMEA listeners that a page built with GPS off lacks.
			registerListener(mContext);
			// getLastKnownLocation returns null when no location is known, and updateView then
			// publishes the zero placeholders.
			Location location = mLocationManager
					.getLastKnownLocation(provider);
			updateView(location);
		}

		public void onProviderDisabled(String provider) {
			updateView(null);
		}

	};
	/**
	 * Shows the longitude string from DataGps, or the placeholder while mGpsStatus is 0. addNotify
	 * attaches it to both the longitude and status updatables, so it also redraws when the fix
	 * state changes.
	 */
	private Updatable.IUpdater mUpdaterJingDu = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			int state = DataGps.mGpsStatus;
			String value = DataGps.mJingDu;
			if (mLongitude != null) {
				if (state != 0) {
					mLongitude.setText(value);
				} else {
					mLongitude.setText("000°00'00");
				}
			}
		}
	};
	/**
	 * Same as mUpdaterJingDu, but for latitude.
	 */
	private Updatable.IUpdater mUpdaterWeiDu = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			int state = DataGps.mGpsStatus;
			String value = DataGps.mWeiDu;
			if (mLatitude != null) {
				if (state != 0) {
					mLatitude.setText(value);
				} else {
					mLatitude.setText("000°00'00");
				}
			}
		}
	};
	/**
	 * Unlike the position updaters, it writes DataGps.mCurrTime in both branches. The afterState
	 * block below then decides whether to start the local clock.
	 */
	private Updatable.IUpdater mUpdaterTime = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			int state = DataGps.mGpsStatus;
			String value = DataGps.mCurrTime;
			Log.d("ttt", "" + state + "999999999");
			if (mTime != null) {
				if (state != 0) {
					mTime.setText(value);
					// Cleared when the clock path below starts, so each loss of a fix starts one
					// clock.
					afterState = true;
				} else {
					mTime.setText(value);
				}
			}
			// Trace: an update with a fix sets afterState to true. The next update with status 0
			// enters this block once and clears the flag, and a later fix re-arms it.
			if (afterState&&DataGps.mGpsStatus==0){
				// The update creates a new handler and a runnable that re-posts itself every 50 ms,
				// writing the current system time, until the status is back.
				afterState = false;
				// The handler is bound to the main looper, so the runnable updates mTime on the UI
				// thread.
				Handler handler = new Handler(Looper.getMainLooper());
				Runnable runnable = new Runnable(){
					public void run(){
						// The runnable ends the loop by returning without re-posting the first
						// time it sees a nonzero status.
						if (DataGps.mGpsStatus != 0) return;
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate);
						mTime.setText(str);
						handler.postDelayed(this, 50);
					}
				};
				handler.postDelayed(runnable, 50);
				// only removes callbacks posted with this updater as token
				handler.removeCallbacks(runnable, this);
			}
		}
	};
	/**
	 * Static, so the flag is shared by all instances of this page.
	 */
	static boolean afterState = false;
	/**
	 * Switches the status text between the fix and no-signal string resources, based only on
	 * whether DataGps.mGpsStatus is nonzero.
	 */
	private Updatable.IUpdater mUpdaterLocationState = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			int value = DataGps.mGpsStatus;
			if (mGpsStatus != null) {
				if (value != 0) {
					mGpsStatus.setText(R.string.gps_event_success);
				} else {
					mGpsStatus.setText(R.string.gps_no_singal);
				}
			}
		}
	};
	/**
	 * Shows the GPS-group used count, or "0" while there is no fix. It is attached to both the
	 * count updatable and the status updatable.
	 */
	private Updatable.IUpdater mUpdaterGPSNum = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			int state = DataGps.mGpsStatus;
			int value = DataGps.mGPSStatueCnt;
			if (mGPSSatelliteNum != null) {
				if (state != 0) {
					mGPSSatelliteNum.setText(value + "");
				} else {
					mGPSSatelliteNum.setText("0");
				}
			}
		}
	};
	/**
	 * Same as mUpdaterGPSNum, but for the second group's count, DataGps.mBDStatueCnt.
	 */
	private Updatable.IUpdater mUpdaterGlonassNum = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			int state = DataGps.mGpsStatus;
			int value = DataGps.mBDStatueCnt;
			if (mGlonassSatelliteNum != null) {
				if (state != 0) {
					mGlonassSatelliteNum.setText(value + "");
				} else {
					mGlonassSatelliteNum.setText("0");
				}
			}
		}
	};
	/**
	 * The view is invalidated on every call. The lists are passed to it only when at least one
	 * group has entries.
	 */
	public Updatable.IUpdater mUpdaterGPS_BDStaues = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			if (satellitesView != null) {
				satellitesView.invalidate();
				if (DataGps.mBDSate.size() > 0 || DataGps.mGPSSate.size() > 0) {
					bdSatelliteList = DataGps.mBDSate;
					gpsSatelliteList = DataGps.mGPSSate;
					satellitesView.setBdSatellites(bdSatelliteList);
					satellitesView.setGpsSatellites(gpsSatelliteList);
				}
			}

		}
	};

	/**
	 * It is also attached to the status updatable, so the used flags in the bars drop to 0 when
	 * the fix is lost.
	 */
	private Updatable.IUpdater mUpdaterBDStauesCHANGE = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			updateBDStates();
		}
	};
	/**
	 * Counterpart of mUpdaterBDStauesCHANGE for the GPS-group bars.
	 */
	private Updatable.IUpdater mUpdaterGPSStauesCHANGE = new Updatable.IUpdater() {
		@Override
		public void onUpdate() {
			updateGPSStates();
		}
	};

	/**
	 * The layout is built only on the first call. Later calls return the cached view and ignore
	 * the context passed in.
	 */
	public View getContentView(Context context) {
		if (mContentView == null) {
			mContext = context;
			LayoutInflater inflater = LayoutInflater.from(context);
			// The layout resource depends on Config.USER_ID and, for some ids, on
			// CustomerUI.chooseUI or the platform and UI ids; all other ids use layout_gps.
			if (Config.USER_ID == 16) {
				mContentView = (ViewGroup) inflater.inflate(
						CustomerUI.chooseUI != 0 ? R.layout.layout_gps_cml2
								: R.layout.layout_gps, null);
			} else if (Config.USER_ID == 18) {
				mContentView = (ViewGroup) inflater.inflate(
						Config.PLATFORMAT_ID == 8 && Config.UIID == 5 ? R.layout.layout_gps_5
								: R.layout.layout_gps, null);
			} else {
				mContentView = (ViewGroup) inflater.inflate(
						R.layout.layout_gps, null);
			}
			// Fixed left, top, right, bottom pixel bounds are chosen by screen size and config.
			// For 1280x720 with any USER_ID other than 18, no bounds are set. Any unlisted screen
			// size gets 800 pixels wide by the full screen height.
			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				switch (Config.USER_ID) {
				case 16:
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(15, 15, 621, 413);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(7, 10, 793, 333);
					}
					break;
				case 7:
					mContentView.layout(7, 10, 793, 333);
					break;
				default:
					mContentView.layout(0, 0, 1024, 340);
					break;
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 600) {
				switch (Config.USER_ID) {
				case 16:
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(15, 15, 785, 525);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(9, 13, 1015, 417);
					}
					break;
				case 18:
					if (Config.PLATFORMAT_ID == 8 && Config.UIID == 5) {
						mContentView.layout(0, 0, 1024, 455);
					} else {
						mContentView.layout(0, 0, 816, 531);
					}
					break;
				default:
					mContentView.layout(0, 0, 1024, 435);
					break;
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 768) {
				mContentView.layout(0, 0, 1024, 603);
			} else if (MainActivity.screen_w == 1280
					&& MainActivity.screen_h == 720) {
				if (Config.USER_ID == 18) {
					mContentView.layout(0, 20, 1060, 600);
				}
			} else {
				mContentView.layout(0, 0, 800, MainActivity.screen_h);
			}
			// initView must run first, because the lines below use the fields it binds.
			initView();
			// Whatever layout was chosen, the second satellite group gets the ic_statellite_ru
			// image and the _ru and russia strings, and the app_beidou label and bd_status_view
			// are hidden.
			mImageBd.setBackgroundResource(R.drawable.ic_statellite_ru);
			mGpsCollection.setText(R.string.gps_satellite_collections_ru);
			mBdSatelliteNumber.setText(R.string.russia_satellite_number);
			mBdSatelliteNumber.setTextSize(18);
			mAppBeidou.setVisibility(View.GONE);
			mBdStateView.setVisibility(View.GONE);
			// Location listeners are registered here and again by addNotify; removeNotify removes
			// them.
			registerListener(context);

		}

		return mContentView;
	}

	/**
	 * Loads the digit font from assets, binds the single views, applies the font, and attaches the
	 * switch and toggle listeners. It then calls init to bind the 72 bar-column views. Each id
	 * must exist in the inflated layout, or the setTypeface and listener calls throw on null.
	 */
	public void initView() {
		mTypefacedig = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/digifaw.ttf");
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
		mGPSSatelliteNum = (TextView) mContentView
				.findViewById(R.id.tv_satellites_number);
		mGlonassSatelliteNum = (TextView) mContentView
				.findViewById(R.id.tv1_satellites_number);
		mTime = (TextView) mContentView.findViewById(R.id.tv_gps_currtime);
		mGpsCollection = (TextView) mContentView
				.findViewById(R.id.gps_satellite_collections);
		mAppBeidou = (TextView) mContentView.findViewById(R.id.app_beidou);
		mAppRussia = (TextView) mContentView.findViewById(R.id.app_russia);
		mBdStatus = (TextView) mContentView.findViewById(R.id.tv_bd_status);
		mBdSatelliteNumber = (TextView) mContentView
				.findViewById(R.id.bd_satellites_number);
		mImageBd = (ImageView) mContentView.findViewById(R.id.image_bd);
		mGpsGraphical = mContentView.findViewById(R.id.gps_graphical_interface);
		mGpsBar = mContentView.findViewById(R.id.gps_bar_interface);
		mBdStateView = mContentView.findViewById(R.id.bd_status_view);
		mLongitude.setTypeface(mTypefacedig);
		mLatitude.setTypeface(mTypefacedig);
		mGpsStatus.setTypeface(mTypefacedig);
		mGPSSatelliteNum.setTypeface(mTypefacedig);
		mGlonassSatelliteNum.setTypeface(mTypefacedig);
		mSwicthPage1.setOnClickListener(mChangeListenr);
		mSwicthPage2.setOnClickListener(mChangeListenr);
		mTime.setTypeface(mTypefacedig);
		init();
		mTbnTime
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Writes 1 when checked and 0 when unchecked.
						Settings.System.putInt(mContext.getContentResolver(),
								"gps_auto_time",
								isChecked ? 1 : 0);
					}
				});
	}

	/**
	 * The LocationManager is fetched once and reused by every later registration and by
	 * unregisterListener.
	 */
	private void registerListener(Context context) {

		if (null == mLocationManager) {
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		// If GPS is off, only the location listener is registered, on the GPS provider, so that
		// onProviderEnabled can register the rest once GPS is turned on.
		if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// With enabledOnly true, only enabled providers are considered, ranked against
			// getCriteria.
			String provider = mLocationManager.getBestProvider(getCriteria(),
					true);
			mLocationManager.addGpsStatusListener(gpsStatusListener);
			Location location = mLocationManager
					.getLastKnownLocation(provider);
			// Shows the last known position right away instead of waiting for the first update.
			updateView(location);
			mLocationManager.addNmeaListener(nmeaListener);
			// A 1000 ms minimum interval and a 0 m minimum distance, so updates are limited by
			// time only.
			mLocationManager.requestLocationUpdates(provider,
					1000,
					0,
					locationListener);
		} else {
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 0, locationListener);
		}
	}

	/**
	 * The null check covers removeNotify being called before any registration created the manager.
	 */
	private void unregisterListener() {
		if (mLocationManager != null) {
			mLocationManager.removeGpsStatusListener(gpsStatusListener);
			mLocationManager.removeUpdates(locationListener);
			mLocationManager.removeNmeaListener(nmeaListener);
		}
	}

	/**
	 * Asks for fine accuracy with speed, bearing and altitude, no cost and low power. It is used
	 * only to rank providers in registerListener.
	 */
	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(false);
		criteria.setBearingRequired(true);
		criteria.setAltitudeRequired(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * Splits the absolute value into degrees, minutes and seconds, each floored, and adds a
	 * leading minus for negative input. For 10.515625: 10 degrees, 0.515625 × 60 = 30.9375 gives
	 * 30 minutes, and 0.9375 × 60 = 56.25 gives 56 seconds, so "10°30′56″". Parts are not
	 * zero-padded.
	 */
	public String convertToSexagesimal(double num) {
		int du = (int) Math.floor(Math.abs(num));
		double temp = getdPoint(Math.abs(num)) * 60;
		int fen = (int) Math.floor(temp);
		double miao_with_xiaoshu = getdPoint(temp) * 60;
		int miao = (int) Math.floor(miao_with_xiaoshu);
		if (num < 0) {
			return "-" + du + "°" + fen + "′" + miao + "″";
		}
		return du + "°" + fen + "′" + miao + "″";
	}

	/**
	 * Returns the fractional part by subtracting the truncated integer in BigDecimal, but
	 * floatValue narrows the result to float precision. For negative input, the cast truncates
	 * toward zero, so -2.25 yields -0.25. convertToSexagesimal passes only absolute values.
	 */
	public double getdPoint(double num) {
		int fInt = (int) num;
		BigDecimal decimal = new BigDecimal(Double.toString(num));
		BigDecimal integer = new BigDecimal(Integer.toString(fInt));
		double dPoint = decimal.subtract(integer).floatValue();
		return dPoint;
	}

	/**
	 * A location sets only the fix flag. Null also zeroes both used counts, so the count fields
	 * and the fix flag fall together.
	 */
	private void updateView(Location location) {
		if (location != null) {
			DataGps.UPDATABLE_GPS_STATAS.set(new int[] { 1 }, null, null);
		} else {
			DataGps.UPDATABLE_GPS_STATAS.set(new int[1], null, null);
			DataGps.UPDATABLE_GPS_STATAS_CNT.set(new int[1], null, null);
			DataGps.UPDATABLE_BD_STATAS_CNT.set(new int[1], null, null);
		}
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			long GpsTime = location.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String latitude_str = convertToSexagesimal(latitude);
			String longitude_str = convertToSexagesimal(longitude);
			// UPDATABLE_GPS_JINGDU receives the longitude string and UPDATABLE_GPS_WEIDU the
			// latitude string.
			DataGps.UPDATABLE_GPS_JINGDU.set(null, null,
					new String[] { longitude_str });
			DataGps.UPDATABLE_GPS_WEIDU.set(null, null,
					new String[] { latitude_str });
			// The long millisecond time is formatted in the device's default time zone;
			// DateFormat.format accepts it as a Number.
			DataGps.UPDATABLE_GPS_TIME.set(null, null,
					new String[] { sdf.format(GpsTime) });
		} else {
			// No location: both coordinates and the time get placeholder strings, which the
			// updaters display.
			DataGps.UPDATABLE_GPS_JINGDU.set(null, null,
					new String[] { "000°00'00" });
			DataGps.UPDATABLE_GPS_WEIDU.set(null, null,
					new String[] { "000°00'00" });
			DataGps.UPDATABLE_GPS_TIME.set(null, null,
					new String[] { "0000-00-00 00:00:00" });
		}
	}

	@Override
	public boolean hasInnerAnim() {
		return false;
	}

	/**
	 * Needs mContext from getContentView. Besides its own updatable, each field's updater is also
	 * attached to UPDATABLE_GPS_STATAS, so every field is redrawn when the fix state changes.
	 */
	@Override
	public void addNotify() {
		registerListener(mContext);
		DataGps.UPDATABLE_GPS_JINGDU.addUpdater(mUpdaterJingDu, true);
		DataGps.UPDATABLE_GPS_WEIDU.addUpdater(mUpdaterWeiDu, true);
		DataGps.UPDATABLE_GPS_TIME.addUpdater(mUpdaterTime, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterLocationState, true);
		DataGps.UPDATABLE_GPS_STATAS_CNT.addUpdater(mUpdaterGPSNum, true);
		DataGps.UPDATABLE_BD_STATAS_CNT.addUpdater(mUpdaterGlonassNum, true);
		DataGps.UPDATABLE_GPS_STATAS_CHANGE.addUpdater(mUpdaterGPS_BDStaues,
				true);
		DataGps.UPDATABLE_BD_STATAS_CHANGE.addUpdater(mUpdaterGPS_BDStaues,
				true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterBDStauesCHANGE, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterGPSStauesCHANGE, true);
		DataGps.UPDATABLE_BD_STATAS_CHANGE.addUpdater(mUpdaterBDStauesCHANGE,
				true);
		DataGps.UPDATABLE_GPS_STATAS_CHANGE.addUpdater(mUpdaterGPSStauesCHANGE,
				true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterJingDu, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterWeiDu, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterTime, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterGPSNum, true);
		DataGps.UPDATABLE_GPS_STATAS.addUpdater(mUpdaterGlonassNum, true);

	}

	/**
	 * Detaches every listener and every updater that addNotify attached, pair for pair, so edits
	 * to either method must be mirrored in the other.
	 */
	@Override
	public void removeNotify() {
		unregisterListener();
		DataGps.UPDATABLE_GPS_JINGDU.removeUpdater(mUpdaterJingDu);
		DataGps.UPDATABLE_GPS_WEIDU.removeUpdater(mUpdaterWeiDu);
		DataGps.UPDATABLE_GPS_TIME.removeUpdater(mUpdaterTime);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterLocationState);
		DataGps.UPDATABLE_GPS_STATAS_CNT.removeUpdater(mUpdaterGPSNum);
		DataGps.UPDATABLE_BD_STATAS_CNT.removeUpdater(mUpdaterGlonassNum);
		DataGps.UPDATABLE_GPS_STATAS_CHANGE.removeUpdater(mUpdaterGPS_BDStaues);
		DataGps.UPDATABLE_BD_STATAS_CHANGE.removeUpdater(mUpdaterGPS_BDStaues);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterBDStauesCHANGE);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterGPSStauesCHANGE);
		DataGps.UPDATABLE_BD_STATAS_CHANGE
				.removeUpdater(mUpdaterBDStauesCHANGE);
		DataGps.UPDATABLE_GPS_STATAS_CHANGE
				.removeUpdater(mUpdaterGPSStauesCHANGE);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterJingDu);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterWeiDu);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterTime);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterGPSNum);
		DataGps.UPDATABLE_GPS_STATAS.removeUpdater(mUpdaterGlonassNum);
	}

	protected void finalize() throws Throwable {
		// Detaches listeners and updaters if the page is garbage collected without removeNotify
		// having run.
		removeNotify();
	}

	/**
	 * Fills up to 12 bars from the second satellite group: the PRN goes in the top label, and the
	 * SNR goes in the bar value and the bottom label. An empty list leaves the bars unchanged.
	 */
	private void updateBDStates() {
		// While mGpsStatus is 0, every filled bar gets a used flag of 0, whatever the satellite's
		// own flag says.
		int states = DataGps.mGpsStatus;
		ArrayList<SatelliteInfo> mBDSate = DataGps.mBDSate;
		try {
			int cnt = mBDSate.size();
			// With 12 or more entries, only the first 12 in list order are shown.
			if (cnt >= 12) {
				for (int i = 0; i < 12; i++) {
					Strength_BD[i].setText(mBDSate.get(i).getPrn() + "");
					mSeekBarPoint_BD[i].setProgressNew(mBDSate.get(i).getSnr());
					if (states == 0) {
						mSeekBarPoint_BD[i].setIsUse(0);
					} else {
						mSeekBarPoint_BD[i]
								.setIsUse((mBDSate.get(i).getIsUse()));
					}
					mSatellitet_Point_BD[i]
							.setText((mBDSate.get(i).getSnr()) + "");
				}
			} else if (cnt > 0 && cnt < 12) {
				for (int i = 0; i < cnt; i++) {
					Strength_BD[i].setText(mBDSate.get(i).getPrn() + "");
					mSeekBarPoint_BD[i].setProgressNew(mBDSate.get(i).getSnr());
					if (states == 0) {
						mSeekBarPoint_BD[i].setIsUse(0);
					} else {
						mSeekBarPoint_BD[i]
								.setIsUse((mBDSate.get(i).getIsUse()));
					}
					mSatellitet_Point_BD[i]
							.setText((mBDSate.get(i).getSnr()) + "");
				}
				for (int i = cnt; i < 12; i++) {
					Strength_BD[i].setText("");
					mSeekBarPoint_BD[i].setProgressNew(0);
					mSeekBarPoint_BD[i].setIsUse(0);
					mSatellitet_Point_BD[i].setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the GPS-group bars from DataGps.mGPSSate the same way updateBDStates fills the second
	 * group: first 12 entries, used flag forced to 0 without a fix, unused columns cleared, and an
	 * empty list ignored.
	 */
	private void updateGPSStates() {
		int states = DataGps.mGpsStatus;
		ArrayList<SatelliteInfo> mGPSSate = DataGps.mGPSSate;
		try {
			int cnt = mGPSSate.size();
			if (cnt >= 12) {
				for (int i = 0; i < 12; i++) {
					Strength[i].setText(mGPSSate.get(i).getPrn() + "");
					mSeekBarPoint[i].setProgressNew(mGPSSate.get(i).getSnr());
					if (states == 0) {
						mSeekBarPoint[i].setIsUse(0);
					} else {
						mSeekBarPoint[i].setIsUse((mGPSSate.get(i).getIsUse()));
					}
					mSatellitet_Point[i].setText((mGPSSate.get(i).getSnr()) + "");
				}
			} else if (cnt > 0 && cnt < 12) {
				for (int i = 0; i < cnt; i++) {
					Strength[i].setText(mGPSSate.get(i).getPrn() + "");
					mSeekBarPoint[i].setProgressNew(mGPSSate.get(i).getSnr());
					if (states == 0) {
						mSeekBarPoint[i].setIsUse(0);
					} else {
						mSeekBarPoint[i].setIsUse((mGPSSate.get(i).getIsUse()));
					}
					mSatellitet_Point[i].setText((mGPSSate.get(i).getSnr()) + "");
				}
				for (int i = cnt; i < 12; i++) {
					Strength[i].setText("");
					mSeekBarPoint[i].setProgressNew(0);
					mSeekBarPoint[i].setIsUse(0);
					mSatellitet_Point[i].setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the six 12-slot arrays. Array index i takes the id with suffix i+1, so the 12-column
	 * limit in both update methods depends on these ids existing in every layout.
	 */
	private void init() {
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
		Strength_BD[0] = (TextView) mContentView.findViewById(R.id.bd_table01);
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
