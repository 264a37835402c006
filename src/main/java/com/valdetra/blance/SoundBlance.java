/*
 * Shows a volume-balance screen of vertical sliders, one for radio and one for each other audio
 * source, and keeps each slider at the level held in DataSound.SB. initView builds all views once
 * per instance with absolute pixel positions chosen by screen size. Columns are spaced by static
 * step widths that configuration checks may change, and SEEKBAR_SUM decides whether seven or eight
 * source sliders appear. onResume builds the views, copies every level from DataSound.SB and
 * registers a listener on sound event 12. Each event carries a source index that picks one update
 * method, which maps that source's SB slot to its slider slot. onPause unregisters the listener,
 * so levels changed while paused are picked up by the next onResume.
 */
package com.valdetra.blance;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;
import com.valdetra.view.MyVerticalSeekbarView;
import com.valdetra.view.MyVerticalSeekbarView_Radio;

import module.IUiNotify;
import module.sound.DataSound;

import ui.MyLayout;

public class SoundBlance extends Activity {

	private static final String TAG = "MyVerticalSeekbarView";

	/**
	 * Number of source sliders and labels initView creates. It is static, so a value of 7 set by
	 * one instance's configuration checks stays for later instances, as nothing here sets it back
	 * to 8.
	 */
	public static int SEEKBAR_SUM = 8;
	/**
	 * Always sized for all 8 bars, whatever SEEKBAR_SUM an earlier instance left. When SEEKBAR_SUM
	 * is 7 the last element stays null.
	 */
	public MyVerticalSeekbarView[] seekbar = new MyVerticalSeekbarView[8];
	public MyVerticalSeekbarView_Radio[] seekbar_radio = new MyVerticalSeekbarView_Radio[1];

	/**
	 * Column step in pixels for 1280x720. At that width SEEKBAR_SUM is forced to 7, so the last
	 * slider (j = 6) spans 160 + 20 + 960 = 1140 to 1250, inside the screen.
	 */
	public static int iStep_1280 = 160;
	/**
	 * Column step for the 1024-wide layouts; with 113, slider j = 0 spans 133 to 223 and slider j
	 * = 7 spans 924 to 1014.
	 */
	public static int iStep = 113;
	/**
	 * Column step for 800x480; the configuration checks in initView may lower it to 87 or raise it
	 * to 103.
	 */
	public static int iStep_800 = 100;

	/**
	 * Root view. It is non-null once initView has run, which makes later initView calls on this
	 * instance do nothing.
	 */
	private ViewGroup mContentView;

	/**
	 * The listener is registered here and again in onResume; the registry keeps it once, and
	 * onPause removes it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addNotify();
	}

	/**
	 * Copies all nine stored levels into the sliders. onResume calls it after initView so the bars
	 * show levels that changed while the listener was removed.
	 */
	public void initUpdateValue() {
		updateSbDvd();
		updateSbRadio();
		updateSbAux();
		updateSbTv();
		updateSbBtMusic();
		updateSbIpod();
		updateSbNavi();
		updateSbMusic();
		updateSbBtPhone();
	}

	/**
	 * Builds the title, divider, label row and slider row as children of a MyLayout, placing each
	 * one with layout() calls rather than layout params. Child views get bounds only for the four
	 * listed resolutions.
	 */
	public void initView() {
		if (mContentView == null) {

			ViewGroup vg = new MyLayout(this);
			mContentView = vg;

			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				vg.layout(0, 0, 800, 480);
			} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 600) {
				vg.layout(0, 0, 1024, 600);
			} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 768) {
				vg.layout(0, 0, 1024, 768);
			} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
				vg.layout(0, 0, 1280, 720);
			} else {
				// Any other resolution gives the root 800 pixels of width and the full screen
				// height.
				mContentView.layout(0, 0, 800, MainActivity.screen_h);
			}
			if (TheApp.isGolden()) {
				mContentView.setBackgroundResource(R.drawable.zat_ui5);
			} else if (Config.USER_ID == 16) {
				if (CustomerUI.chooseUI == 1) {
					mContentView.setBackgroundResource(R.drawable.bitmap_bk);
				} else if (CustomerUI.chooseUI == 0) {
					mContentView.setBackgroundResource(R.drawable.main_bg);
				}
			}

			// Labels for source slider slots 0 to 7. Slot 4 reads DVD instead of NAVI with UIID 2
			// on platform 6, matching where updateSbDvd puts the DVD level.
			String[] BottomString = new String[8];
			BottomString[0] = "AUX";
			BottomString[1] = "TV";
			BottomString[2] = "BTMUSIC";
			BottomString[3] = "IPOD";
			if (Config.UIID == 2 && Config.PLATFORMAT_ID == 6) {
				BottomString[4] = "DVD";
			} else {
				BottomString[4] = "NAVI";
			}
			BottomString[5] = "MUSIC";
			BottomString[6] = "BTPHONE";
			BottomString[7] = "DVD";

			// These checks run in order and later ones overwrite earlier ones; for example a
			// golden build on platform 8 with user 8 gets iStep_800 = 103 and then 87.
			if (Config.PLATFORMAT_ID == 6 && (Config.USER_ID == 34||Config.USER_ID == 35)) {
				iStep_800 = 87;
			}
			
			if (TheApp.isGolden()) {
				iStep = 128;
				iStep_800 = 103;
				SEEKBAR_SUM =7;
			}
			
			if (Config.PLATFORMAT_ID == 8&&Config.USER_ID == 33) {
				iStep = 128;
				iStep_800 = 103;
				SEEKBAR_SUM =7;
			}

			if (Config.PLATFORMAT_ID == 8&&Config.USER_ID == 8) {
				iStep_800 = 87;
			}
			
			// Every 1280-wide screen shows seven source sliders, whatever the configuration.
			if (MainActivity.screen_w == 1280) {
				SEEKBAR_SUM = 7;
			}
			
			if (Config.PLATFORMAT_ID == 4) {
				iStep = 128;
				iStep_800 = 103;
				SEEKBAR_SUM = 7;
			}
			else if (Config.PLATFORMAT_ID == 6 && Config.UIID == 2) {
				iStep = 128;
				SEEKBAR_SUM = 7;
			}
			
			TextView title_tv = new TextView(this);
			title_tv.setTextColor(Color.WHITE);
			title_tv.setTextSize(20.0f);
			title_tv.setGravity(Gravity.CENTER);
			title_tv.setText(R.string.factory_settings_volume_balance);
			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				title_tv.layout(0, 0, 800, 60);
			} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 600) {
				title_tv.layout(0, 0, 1024, 60);
			} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 768) {
				title_tv.layout(0, 0, 1024, 70);
			} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
				title_tv.layout(0, 0, 1280, 70);
			}
			vg.addView(title_tv);

			View line = new View(this);
			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				line.layout(0, 70, 800, 71);
			} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 600) {
				line.layout(0, 70, 1024, 71);
			} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 768) {
				line.layout(0, 80, 1024, 81);
			} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
				line.layout(0, 70, 1280, 71);
			}
			line.setBackgroundResource(R.drawable.ic_line);
			vg.addView(line);

			// 调节音量标题
			for (int j = 0; j < 1; j++) {
				TextView show_tv = new TextView(this);
				show_tv.setTextColor(Color.WHITE);
				Log.d("myr", "155show_tv=====" + show_tv);
				show_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.mInit.getResources()
						.getDimensionPixelSize(R.dimen.blance_seekbar_number));
				show_tv.setGravity(Gravity.CENTER);
				show_tv.setText("RADIO");
				if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
					// The radio loop runs once with j = 0, so the step terms are zero and the
					// label sits at x 10 to 110 on 800x480.
					show_tv.layout(iStep_800 * j + 10, 355, iStep_800 * j + 110, 400);
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 600) {
					show_tv.layout(iStep * j + 30, 355, iStep * j + 130, 400);
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 768) {
					show_tv.layout(iStep * j + 30, 405, iStep * j + 130, 450);
				} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
					show_tv.layout(iStep_1280 * j + 30, 405, iStep_1280 * j + 130, 450);
				}
				vg.addView(show_tv);
			}

			// 调节音量标题
			for (int j = 0; j < SEEKBAR_SUM; j++) {
				TextView show_tv = new TextView(this);
				show_tv.setTextColor(Color.WHITE);
				show_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.mInit.getResources()
						.getDimensionPixelSize(R.dimen.blance_seekbar_number));
				show_tv.setGravity(Gravity.CENTER);
				show_tv.setText(BottomString[j]);
				// On 800x480 with platform 6, labels get bounds only for users 34 and 35, which
				// also use iStep_800 = 87 and so a pitch of 90 pixels.
				if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
					if (Config.PLATFORMAT_ID == 6) {
						if (Config.USER_ID == 34||Config.USER_ID == 35) {
							show_tv.layout(iStep_800 + 10 + (iStep_800 + 3) * j, 355, iStep_800 + 90 + (iStep_800 + 3)
									* j, 400);
						}
					} else {
						// Label j starts at iStep_800 + 10 and moves by iStep_800 - 2. With 100,
						// label j = 2 spans 306 to 386, close to slider j = 2 at 288 to 380.
						show_tv.layout(iStep_800 + 10 + (iStep_800 - 2) * j, 355, iStep_800 + 90 + (iStep_800 - 2) * j,
								400);
					}
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 600) {
					show_tv.layout(iStep + 30 + iStep * j, 355, iStep + 130 + iStep * j, 400);
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 768) {
					show_tv.layout(iStep + 30 + iStep * j, 405, iStep + 130 + iStep * j, 450);
				} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
					show_tv.layout(iStep_1280 + 30 + iStep_1280 * j, 405, iStep_1280 + 130 + iStep_1280 * j, 450);
				}
				vg.addView(show_tv);
			}

			// 收音机滚动条
			for (int j = 0; j < 1; j++) {
				seekbar_radio[j] = new MyVerticalSeekbarView_Radio(this, j);
				if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
					// The radio slider sits at x 0 to 80 on 800x480 and 20 to 110 on the other
					// sizes, left of the first source slider.
					seekbar_radio[j].layout(iStep_800 * j, 120, iStep_800 * j + 80, 120 + 252);
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 600) {
					seekbar_radio[j].layout(iStep * j + 20, 120, iStep * j + 110, 120 + 252);
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 768) {
					seekbar_radio[j].layout(iStep * j + 20, 170, iStep * j + 110, 170 + 252);
				} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
					seekbar_radio[j].layout(iStep_1280 * j + 20, 170, iStep_1280 * j + 110, 170 + 252);
				}
				// The radio slider's range comes from the customer configuration, while the source
				// sliders use a fixed maximum of 10.
				seekbar_radio[j].setProgressMax(Config.mCustomer.getSoundRadioMax());
				vg.addView(seekbar_radio[j]);
			}

			for (int j = 0; j < SEEKBAR_SUM; j++) {
				// The index j passed to the slider is its slot, the same one the update methods
				// address through seekbar[j].
				seekbar[j] = new MyVerticalSeekbarView(this, j);
				if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
					seekbar[j].layout(iStep_800 * j + 88, 120, iStep_800 + 80 + iStep_800 * j, 120 + 252);
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 600) {
					seekbar[j].layout(iStep + 20 + iStep * j, 120, iStep + 110 + iStep * j, 120 + 252);
				} else if (MainActivity.screen_w == 1024 && MainActivity.screen_h == 768) {
					seekbar[j].layout(iStep + 20 + iStep * j, 170, iStep + 110 + iStep * j, 170 + 252);
				} else if (MainActivity.screen_w == 1280 && MainActivity.screen_h == 720) {
					seekbar[j].layout(iStep_1280 + 20 + iStep_1280 * j, 170, iStep_1280 + 110 + iStep_1280 * j, 170 + 252);
				}
				seekbar[j].setProgressMax(10);
				vg.addView(seekbar[j]);
			}
			setContentView(vg);

		}
	}

	/**
	 * Builds the views on the first call only, then reloads every level and registers the listener
	 * again, since onPause removed it.
	 */
	public void onResume() {
		super.onResume();
		initView();
		initUpdateValue();
		addNotify();
	}
	
	public void onPause() {
		super.onPause();
		removeNotify();
	}

	public void addNotify() {
		// Listens on entry 12 of DataSound.NOTIFY_EVENTS; the same listener instance is later
		// passed to removeNotify.
		DataSound.NOTIFY_EVENTS[12].addNotify(mNotifySound, 1);
	}

	public void removeNotify() {
		DataSound.NOTIFY_EVENTS[12].removeNotify(mNotifySound);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each event updates at most one source, and only for updateCode 12 with a two-element ints
	 * whose first value names the source, 0 for radio up to 8 for TV. Other codes, lengths or
	 * source values do nothing, and ints[1] is not read.
	 */
	private IUiNotify mNotifySound = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts, String[] strs) {
			switch (updateCode) {
			case 12:
				if (ints != null && ints.length == 2) {
					switch (ints[0]) {
					case 0:
						updateSbRadio();
						break;
					case 1:
						updateSbDvd();
						break;
					case 2:
						updateSbBtPhone();
						break;
					case 3:
						updateSbBtMusic();
						break;
					case 4:
						updateSbIpod();
						break;
					case 5:
						updateSbAux();
						break;
					case 6:
						updateSbMusic();
						break;
					case 7:
						updateSbNavi();
						break;
					case 8:
						updateSbTv();
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public void updateSbDvd() {
		// DataSound.SB is indexed by the same source numbers as ints[0] in the listener, so SB[1]
		// is DVD, though its slider slot differs.
		int value = DataSound.SB[1];
		PrintLog.i(TAG, "updateSbDvd  value=" + value);
		// DVD goes to slot 4 with UIID 2 on platform 6 and to slot 7 otherwise. Slot 7 is null
		// when SEEKBAR_SUM is 7, so the null check skips the update.
		if (Config.PLATFORMAT_ID == 6 && Config.UIID == 2) {
				if (seekbar[4] != null)
					seekbar[4].setProgress(value);
				}
			else {
				if (seekbar[7] != null)
					seekbar[7].setProgress(value);
			}
	}

	public void updateSbRadio() {
		int value = DataSound.SB[0];
		PrintLog.i(TAG, "updateSbRadio  value=" + value + "seekbar_radio[0] =" + seekbar_radio[0]);
		// This is null until initView runs, so events arriving between onCreate and the first
		// onResume are skipped here, and onResume reads the level again.
		if (seekbar_radio[0] != null)
			seekbar_radio[0].setProgress(value);
	}

	public void updateSbAux() {
		int value = DataSound.SB[5];
		PrintLog.i(TAG, "updateSbAux  value=" + value);
		// Each source update reads one SB slot and writes one slider slot. The null check covers
		// the time before initView and any slot at or beyond SEEKBAR_SUM.
		if (seekbar[0] != null)
			seekbar[0].setProgress(value);
	}

	public void updateSbTv() {
		// TV is source 8 in SB but slider slot 1.
		int value = DataSound.SB[8];
		PrintLog.i(TAG, "updateSbTv  value=" + value);
		if (seekbar[1] != null)
			seekbar[1].setProgress(value);
	}

	public void updateSbBtMusic() {
		int value = DataSound.SB[3];
		PrintLog.i(TAG, "updateSbBtMusic  value=" + value);
		if (seekbar[2] != null)
			seekbar[2].setProgress(value);
	}

	public void updateSbIpod() {
		int value = DataSound.SB[4];
		PrintLog.i(TAG, "updateSbIpod  value=" + value);
		if (seekbar[3] != null)
			seekbar[3].setProgress(value);
	}

	public void updateSbNavi() {
		int value = DataSound.SB[7];
		PrintLog.i(TAG, "updateSbNavi  value=" + value);
		// With UIID 2 on platform 6 slot 4 is the DVD bar, and there is no navigation bar.
		if (seekbar[4] != null && !(Config.PLATFORMAT_ID == 6 && Config.UIID == 2))
			seekbar[4].setProgress(value);
	}

	public void updateSbMusic() {
		int value = DataSound.SB[6];
		PrintLog.i(TAG, "updateSbMusic  value=" + value);
		// Music is source 6 in SB and slider slot 5, which exists for both seven and eight
		// sliders.
		if (seekbar[5] != null)
			seekbar[5].setProgress(value);
	}

	public void updateSbBtPhone() {
		// The phone level is source 2 in SB and slider slot 6, the last slot that exists when
		// SEEKBAR_SUM is 7.
		int value = DataSound.SB[2];
		PrintLog.i(TAG, "updateSbBtPhone  value=" + value);
		if (seekbar[6] != null)
			seekbar[6].setProgress(value);
	}
}
