/*
 * Lists the installed home-screen apps under display labels, shows them in a popup list and, when
 * one is tapped, records that launcher as the preferred handler for the home intent. The
 * constructor runs init, which queries home activities, keeps those whose package is an installed
 * package with a version name, turns each package into a label through obtainName and fills set
 * with every home component. LauncherSetting builds the popup lazily and shows it. A tap maps the
 * label back to a package with the same obtainName, finds its component in set and writes the
 * preference. The chosen index, label list, list view and context are static, so
 * updateDefaultLauncherValue works on whatever instance was built last.
 */
package com.valdetra.factory;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdetra.core.Config;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.util.ArrayList;
import java.util.List;

//Set default Launcher
public class DefaultLauncherSetting {
	/**
	 * Home activities from the last init; static, so a later instance overwrites it.
	 */
	static List<ResolveInfo> resolveList;
	PackageManager pm;
	ResolveInfo resolveInfo;
	ComponentName[] set;
	IntentFilter filter;
	/**
	 * Index into mDefaultLauncherlist of the chosen entry; starts at 0 and is changed only through
	 * updateDefaultLauncherValue.
	 */
	private static int mDefaultLauncherValue = 0;
	/**
	 * Labels shown in the popup, one per matched home activity; positions are not aligned with
	 * set, which holds an entry for every home activity, so a click looks its component up by
	 * package rather than by index.
	 */
	public static ArrayList<String> mDefaultLauncherlist;
	/**
	 * Installed packages with a non-null version name, used to filter home activities and as the
	 * loop bound in the click handler.
	 */
	ArrayList<PInfo> res = new ArrayList<PInfo>();
	public static ListView mDefaultLauncherlv;
	public PopupWindow mDefaultLauncherPW;
	private static Context mContext;
	public static TextView mDefaultLauncherTv;
	/**
	 * Package names assigned per platform on each obtainName call; they remain null when
	 * Config.PLATFORMAT_ID matches neither assigned branch, so every pair check is skipped.
	 */
	private String LAUNCHER1,LAUNCHER2,LAUNCHER3,LAUNCHER4,LAUNCHER5,LAUNCHER6,LAUNCHER7;
	/**
	 * Display labels read from TheApp.mInit resources when the instance is created, so
	 * TheApp.mInit must already be set; obtainName pairs each one with a package name.
	 */
	private final String UI1 = TheApp.mInit.getResources().getString(R.string.factory_launcher_type_0);
	private final String UI2 = TheApp.mInit.getResources().getString(R.string.factory_launcher_type_1);
	private final String UI3 = TheApp.mInit.getResources().getString(R.string.factory_launcher_type_2);
	private final String UI4 = TheApp.mInit.getResources().getString(R.string.factory_launcher_type_3);
	private final String UI5 = TheApp.mInit.getResources().getString(R.string.factory_launcher_type_4);
	private final String UI6 = TheApp.mInit.getResources().getString(R.string.factory_launcher_type_5);
	/**
	 * Label returned by obtainName when no pair matches; it can end up as an entry in the popup
	 * list.
	 */
	private final String launcherError = TheApp.mInit.getResources().getString(R.string.factory_launcher_error);
	private static final String TAG = "DefaultLauncherSetting";
	private View view;
	
	/**
	 * Stores context in a static field shared with updateDefaultLauncherValue and the popup, keeps
	 * the anchor view for showAtLocation, then builds the lists at once.
	 */
	public DefaultLauncherSetting(View view,Context context) {
		mContext = context;
		this.view = view;
		init(context);
	}

	/**
	 * Must run before LauncherSetting, since the popup adapter reads mDefaultLauncherlist and the
	 * click handler reads set, pm and filter.
	 */
	public void init(Context context) {
		pm = context.getPackageManager();

		// The intent is only used for the query, while filter also carries CATEGORY_DEFAULT and is
		// what the preference calls register later.
		final Intent intent = new Intent();
		filter = new IntentFilter();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		filter.addAction(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		// Asks for every home-screen activity. MATCH_DEFAULT_ONLY keeps only activities that also
		// declare CATEGORY_DEFAULT, and GET_RESOLVED_FILTER fills in the match quality read later
		// from resolveInfo.match.
		resolveList = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY |
						PackageManager.GET_RESOLVED_FILTER );
		List<PackageInfo> packs = pm.getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// Packages without a version name are left out of res, so their home activities never
			// get a label.
			if (p.versionName == null) {
				continue;
			}
			PInfo newInfo = new PInfo();
			newInfo.appName = p.applicationInfo.loadLabel(pm).toString();
			newInfo.appPackageName = p.packageName;
			res.add(newInfo);
		}

		// Recreated on every init, even when no home activity resolves, so the popup adapter never
		// receives null.
		mDefaultLauncherlist = new ArrayList<String>();
		if (resolveList != null && resolveList.size() > 0) {
			String item;
			int size;
			int N = resolveList.size();
			// One slot per resolved home activity, whether or not it got a label.
			set = new ComponentName[N];

			for (int i = 0; i < N; i++) {
				resolveInfo = resolveList.get(i);
				item = resolveInfo.activityInfo.packageName;
				size = res.size();
				// Each home activity whose package matches an installed package, ignoring case,
				// adds the label from obtainName, which is launcherError when the package has no
				// pair.
				for (int j = 0; j < size; j++) {
					String respackname = res.get(j).appPackageName;
					if (item.equalsIgnoreCase(respackname)) {
						mDefaultLauncherlist.add(obtainName(item));
					}
				}

				set[i] = new ComponentName(resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
			}
		}
	}

	/**
	 * Holds one installed package's label and package name.
	 */
	class PInfo {
		private String appName = "";
		private String appPackageName = "";
	}
	
	/**
	 * Works in both directions, ignoring case: a package name returns its label and a label
	 * returns its package name. Which pairs apply depends on Config.USER_ID, Config.PLATFORMAT_ID
	 * and, for platform 4, Config.UIID. Example with USER_ID 8, PLATFORMAT_ID 4, UIID 5: LAUNCHER4
	 * is "com.android.launcher2", so that name returns UI2 and UI2 returns
	 * "com.android.launcher2". Anything unmatched, including other Config values, returns
	 * launcherError.
	 */
	public String obtainName(String point) {
		if (Config.PLATFORMAT_ID == 8) {
			LAUNCHER1 = "com.android.launcher1";
			LAUNCHER2 = "com.android.launcher2";
			LAUNCHER3 = "com.android.launcher3";
			LAUNCHER4 = "com.android.launcher4";
			LAUNCHER5 = "com.android.launcher5";
			LAUNCHER6 = "com.android.launcher6";
			LAUNCHER7 = "com.android.launcher8";
		} else if (Config.PLATFORMAT_ID == 4) {
			LAUNCHER1 = "com.android.launcher1";
			LAUNCHER2 = "com.android.launcher6";
			LAUNCHER3 = "com.android.launcher3";
			LAUNCHER4 = "com.android.launcher2";
			LAUNCHER5 = "com.android.launcher8";
			LAUNCHER6 = "com.android.launcher5";
			LAUNCHER7 = "com.android.launcher4";
		}
		Log.d("kyd51", "131Config.USER_ID======" + Config.USER_ID);
		Log.d("kyd51", "132Config.PLATFORMAT_ID======" + Config.PLATFORMAT_ID);
		Log.d("kyd51", "132Config.UIID======" + Config.UIID);
		if (Config.USER_ID == 8) {
			if (Config.PLATFORMAT_ID == 8) {
				if (LAUNCHER1 != null) {
					if (point.equalsIgnoreCase(LAUNCHER1)) {
						return UI1;
					} else if (point.equalsIgnoreCase(UI1)) {
						return LAUNCHER1;
					}
				}
				if (LAUNCHER2 != null) {
					if (point.equalsIgnoreCase(LAUNCHER2)) {
						return UI2;
					} else if (point.equalsIgnoreCase(UI2)) {
						return LAUNCHER2;
					}
				}
				if (LAUNCHER3 != null) {
					if (point.equalsIgnoreCase(LAUNCHER3)) {
						return UI3;
					} else if (point.equalsIgnoreCase(UI3)) {
						return LAUNCHER3;
					}
				}
				if (LAUNCHER4 != null) {
					if (point.equalsIgnoreCase(LAUNCHER4)) {
						return UI4;
					} else if (point.equalsIgnoreCase(UI4)) {
						return LAUNCHER4;
					}
				}
				if (LAUNCHER5 != null) {
					if (point.equalsIgnoreCase(LAUNCHER5)) {
						return UI5;
					} else if (point.equalsIgnoreCase(UI5)) {
						return LAUNCHER5;
					}
				}
				if (LAUNCHER6 != null) {
					if (point.equalsIgnoreCase(LAUNCHER6)) {
						return UI6;
					} else if (point.equalsIgnoreCase(UI6)) {
						return LAUNCHER6;
					}
				}
			} else if (Config.PLATFORMAT_ID == 4) {
				// For platform 4 the pairing is chosen by Config.UIID; values other than 3, 5 and
				// 7 fall through to launcherError.
				switch (Config.UIID) {
				// Here UI1 to UI3 pair with LAUNCHER3, LAUNCHER6 and LAUNCHER5, which on platform
				// 4 hold "com.android.launcher3", "com.android.launcher5" and
				// "com.android.launcher8".
				case 3:
					if (LAUNCHER3 != null) {
						if (point.equalsIgnoreCase(LAUNCHER3)) {
							return UI1;
						} else if (point.equalsIgnoreCase(UI1)) {
							return LAUNCHER3;
						}
					}
					if (LAUNCHER6 != null) {
						if (point.equalsIgnoreCase(LAUNCHER6)) {
							return UI2;
						} else if (point.equalsIgnoreCase(UI2)) {
							return LAUNCHER6;
						}
					}
					if (LAUNCHER5 != null) {
						if (point.equalsIgnoreCase(LAUNCHER5)) {
							return UI3;
						} else if (point.equalsIgnoreCase(UI3)) {
							return LAUNCHER5;
						}
					}
					break;
				case 5:
					if (LAUNCHER1 != null) {
						if (point.equalsIgnoreCase(LAUNCHER1)) {
							return UI1;
						} else if (point.equalsIgnoreCase(UI1)) {
							return LAUNCHER1;
						}
					}
					if (LAUNCHER4 != null) {
						if (point.equalsIgnoreCase(LAUNCHER4)) {
							return UI2;
						} else if (point.equalsIgnoreCase(UI2)) {
							return LAUNCHER4;
						}
					}
					if (LAUNCHER3 != null) {
						if (point.equalsIgnoreCase(LAUNCHER3)) {
							return UI3;
						} else if (point.equalsIgnoreCase(UI3)) {
							return LAUNCHER3;
						}
					}
					if(LAUNCHER7!=null){
						if(point.equalsIgnoreCase(LAUNCHER7)){
							return UI4;
						}else if(point.equalsIgnoreCase(UI4)){
							return LAUNCHER7;
						}
					}
					break;
				case 7:
					if (LAUNCHER1 != null) {
						if (point.equalsIgnoreCase(LAUNCHER1)) {
							return UI1;
						} else if (point.equalsIgnoreCase(UI1)) {
							return LAUNCHER1;
						}
					}
					if (LAUNCHER2 != null) {
						if (point.equalsIgnoreCase(LAUNCHER2)) {
							return UI2;
						} else if (point.equalsIgnoreCase(UI2)) {
							return LAUNCHER2;
						}
					}
					if (LAUNCHER3 != null) {
						if (point.equalsIgnoreCase(LAUNCHER3)) {
							return UI3;
						} else if (point.equalsIgnoreCase(UI3)) {
							return LAUNCHER3;
						}
					}
					if(LAUNCHER4!=null){
						if(point.equalsIgnoreCase(LAUNCHER4)){
							return UI4;
						}else if(point.equalsIgnoreCase(UI4)){
							return LAUNCHER4;
						}
					}
					if(LAUNCHER6!=null){
						if(point.equalsIgnoreCase(LAUNCHER6)){
							return UI5;
						}else if(point.equalsIgnoreCase(UI5)){
							return LAUNCHER6;
						}
					}
					break;
				}
			}
		} else if (Config.USER_ID == 51) {
			if (LAUNCHER1 != null) {
				Log.d("hy46", "188");
				if (point.equalsIgnoreCase(LAUNCHER1)) {
					return UI1;
				} else if (point.equalsIgnoreCase(UI1)) {
					return LAUNCHER1;
				}
			}
			if (LAUNCHER2 != null) {
				Log.d("hy46", "193");
				if (point.equalsIgnoreCase(LAUNCHER2)) {
					return UI2;
				} else if (point.equalsIgnoreCase(UI2)) {
					return LAUNCHER2;
				}
			}
		}
		return launcherError;
	}
		
	/**
	 * Stores the chosen launcher index and refreshes the label and list check state.
	 */
	public static void updateDefaultLauncherValue(int value) {
		mDefaultLauncherValue = value;
		if (PageFactory.mLauncherTypeChoiceValue != null) {
			// value must be a valid index of mDefaultLauncherlist or get throws, and mContext
			// comes from the last constructed instance. Example: value 1 shows the
			// current-launcher prefix followed by the second label.
			PageFactory.mLauncherTypeChoiceValue.setText(mContext.getResources().getString(R.string.factory_settings_curr_launcher_type) + mDefaultLauncherlist.get(value));
		}
		if (mDefaultLauncherlv != null) {
			// Checks the row in the single-choice list so the mark follows the saved index when
			// the popup is shown again.
			mDefaultLauncherlv.setItemChecked(value, true);
		}
	}
	
	/**
	 * Builds the popup only on first use and reuses it afterwards; after showing, it reapplies the
	 * saved index so the label and checked row match.
	 */
	public void LauncherSetting() {
		if (mDefaultLauncherPW == null) {
			initDefaultLauncher();
		}
		if (mDefaultLauncherPW != null && view != null) {
			mDefaultLauncherPW.showAtLocation(view, Gravity.CENTER, 0, 0);
			updateDefaultLauncherValue(mDefaultLauncherValue);
		}
	}
	
	/**
	 * Inflates the launcher-style layout into a fixed 548 by 408 popup and binds the label list,
	 * with rows drawn from the sound_effect_item layout.
	 */
	private void initDefaultLauncher() {
		View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_launcherstyle, null);
		mDefaultLauncherPW = new PopupWindow(layout, 548, 408);
		Log.d("ppp","5.127");
		mDefaultLauncherPW.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bk_models_pop));
		mDefaultLauncherPW.setFocusable(true);
		mDefaultLauncherPW.setTouchable(true);
		mDefaultLauncherPW.setOutsideTouchable(true);
		mDefaultLauncherPW.setAnimationStyle(R.style.popAnimationFade);

		mDefaultLauncherlv = (ListView) layout.findViewById(R.id.launcherstyleListview);
		mDefaultLauncherTv = (TextView) layout.findViewById(R.id.launcherstyleTextView);

		mDefaultLauncherTv.setText(R.string.factory_launcher_btn_choose);
		// The adapter wraps the static list directly, so it shows the labels built by the latest
		// init.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.sound_effect_item, mDefaultLauncherlist);
		mDefaultLauncherlv.setAdapter(adapter);
		mDefaultLauncherlv.setItemsCanFocus(false);
		mDefaultLauncherlv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mDefaultLauncherlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// cn stays null when the clicked label is not one of UI1 to UI6, such as
				// launcherError, or when no component in set has the mapped package; then no
				// preference is written, but the index is still saved.
				ComponentName cn = null;
				int bestmatch = 0;
				Log.d("ppp",mDefaultLauncherlist.get(position)+"5.124");
				String currLauncherName = mDefaultLauncherlist.get(position);
				int size = res.size();
				// cn ends up as the first component in set whose package equals the package
				// obtainName returns for the clicked label; res only sets how many times this
				// runs, and an empty res leaves cn null.
				for(int i = 0; i < size; i++) {
    				if (currLauncherName.equalsIgnoreCase(UI1) || currLauncherName.equalsIgnoreCase(UI2) 
    						|| currLauncherName.equalsIgnoreCase(UI3)
    						|| currLauncherName.equalsIgnoreCase(UI4) 
    						|| currLauncherName.equalsIgnoreCase(UI5)
    						|| currLauncherName.equalsIgnoreCase(UI6)) {
    					for (int j = 0; j < set.length; j++) {
    						if (obtainName(currLauncherName).equalsIgnoreCase(set[j].getPackageName())) {
    							cn = set[j];
    							break;
    						}
    					}
    				}
    			}

				// resolveInfo is the last ResolveInfo visited by the loop in init, not the clicked entry.
				if (resolveInfo.match > bestmatch)
					bestmatch = resolveInfo.match;

				// Clears the preferred activities of resolveInfo's package before the new preference is
				// recorded.
				pm.clearPackagePreferredActivities(resolveInfo.activityInfo.packageName);

				if (cn != null) {
					// Both calls use filter, which lists MAIN, HOME and DEFAULT, with set as the
					// candidate components and cn as the preferred one.
					pm.replacePreferredActivity(filter, bestmatch, set, cn);
					pm.addPreferredActivity(filter, bestmatch, set, cn);
				}
				
				// Saved after the preference calls, so the label and checked row change even when
				// cn was null.
				updateDefaultLauncherValue(position);
				mDefaultLauncherPW.dismiss();
			}
			
		});
	}
	
}
