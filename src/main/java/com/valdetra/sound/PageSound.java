/*
 * Builds the sound settings page as a tree of views placed at fixed pixel bounds, with each
 * position chosen from the screen size, Config.USER_ID and CustomerUI.chooseUI, and links that
 * page to the sound module. getContentView builds the tree once and caches it. Each row gets a
 * background strip, a label, and either a Switcher or an equalizer button. Switcher changes go out
 * as DataSound.PROXY.cmd calls. addNotify subscribes mNotifySound to DataSound events, and the
 * update methods then copy DataSound.DATA values back onto the switches. Because mJSwitch is only
 * allocated inside getContentView, that method must run before any notification reaches the update
 * methods.
 */
package com.valdetra.sound;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.page.IPage;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;
import com.valdetra.view.Switcher;

import module.IUiNotify;
import module.MsToolkitConnection;
import module.sound.ConnectionSound;
import module.sound.DataSound;

import ui.MyLayout;
import ui.MyView;

/**
 * An IPage whose layout has four rows (key tone, loudness, amplifier, equalizer), or three rows
 * without loudness when isChangSum() is true.
 */
public class PageSound implements IPage {
	public static final String TAG = "PageSound";
	/**
	 * Outer container returned by getContentView; it carries the page background and holds
	 * mContentView.
	 */
	private ViewGroup vg;
	/**
	 * Inner panel that holds all the rows; being non-null also marks the page as already built.
	 */
	private ViewGroup mContentView;
	/**
	 * Switchers indexed by row, sized switchSum (3) in both layouts; the three-row layout fills
	 * only indices 0 and 1, and the equalizer row never stores anything here.
	 */
	Switcher[] mJSwitch;
	/**
	 * These ids are set on the row controls and read back in the click and switch listeners to
	 * tell the rows apart.
	 */
	private final int ID_SOUND_KEYSOUND = 605;
	private final int ID_SOUND_LOUND = 606;
	private final int ID_SOUND_AMP = 607;
	private final int ID_SOUND_EQ = 608;
	/**
	 * Row counts per layout; the switchSum values are also the index of the equalizer row, e.g.
	 * four rows i = 0..3 give switches at 0..2 and the button at 3.
	 */
	public int colunmSum = 4;
	public int colunmSum_5008 = 3;
	public int switchSum = 3;
	public int switchSum_5008 = 2;

	// platforms whose page has no loudness switch row
	public boolean isChangSum() {
		// Chooses the three-row layout and its index mapping: platform 6 for any user, or platform
		// 4 only with user 34; updateLound and updateAmp consult it again on every call.
		return (Config.PLATFORMAT_ID == 6)
				|| (Config.PLATFORMAT_ID == 4 && Config.USER_ID == 34);
	}

	@Override
	public View getContentView(Context context) {
		// Builds only on the first call; later calls skip this block and return the same vg, so
		// the observer and the views are created once per instance.
		if (mContentView == null) {
			mJSwitch = new Switcher[switchSum];
			// Registered inside the build guard, so ConnectionSound is added to the toolkit
			// connection once per page instance rather than once per call.
			MsToolkitConnection.getInstance().addObserver(
					ConnectionSound.getInstance());
			vg = new MyLayout(context);
			// User 16 keeps no outer background; users 7 and 22 share one drawable, and every
			// unlisted user falls to main_bg.
			switch (Config.USER_ID) {
			case 16:
				break;
			case 21:
				vg.setBackgroundResource(R.drawable.ic_launcher_ui3);
				break;
			case 18:
				vg.setBackgroundResource(R.drawable.sound_bk);
				break;
			case 7:
			case 22:
				vg.setBackgroundResource(R.drawable.bk_setting);
				break;
			default:
				vg.setBackgroundResource(R.drawable.main_bg);
				break;
			}

			// layout() gives explicit left, top, right and bottom pixels; only 800x480, 1024x600,
			// 1024x768, and 1280x720 for user 18 have branches, so any other screen leaves vg
			// without bounds.
			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				switch (Config.USER_ID) {
				case 16:
					if (CustomerUI.chooseUI == 0) {
						// Example: 800x480, user 16, UI 0 gives a 616x408 box starting at (5,5).
						vg.layout(5, 5, 621, 413);
					} else if (CustomerUI.chooseUI == 1) {
						vg.layout(7, 10, 793, 333);
					}
					break;
				case 7:
					vg.layout(7, 10, 793, 333);
					break;
				case 22:
					vg.layout(12, 10, 790, 330);
					break;
				default:
					vg.layout(0, 0, 800, 340);
					break;
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 600) {
				if (Config.USER_ID == 18) {
					vg.layout(0, 0, 816, 531);
				} else if (Config.USER_ID == 16) {
					if (CustomerUI.chooseUI == 0) {
						vg.layout(15, 15, 785, 525);
					} else if (CustomerUI.chooseUI == 1) {
						vg.layout(9, 13, 1015, 417);
					}
				} else {
					vg.layout(0, 0, 1024, 435);
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 768) {
				vg.layout(0, 0, 1024, 603);
			} else if (MainActivity.screen_w == 1280
					&& MainActivity.screen_h == 720
					&& Config.USER_ID == 18) {
				vg.layout(0, 20, 1060, 600);
			}

			// Inner panel, sized and skinned by the same user and resolution checks, and added to
			// vg at the end of the build.
			mContentView = new MyLayout(context);
			switch (Config.USER_ID) {
			case 18:
			case 21:
				break;
			case 16:
				if (CustomerUI.chooseUI == 0) {
					mContentView.setBackgroundResource(R.drawable.bk_fment);
				} else {
					mContentView
							.setBackgroundResource(R.drawable.cml2_bk_fment);
				}
				break;
			case 7:
				mContentView.setBackgroundResource(R.drawable.main_middle_bg);
				break;
			case 22:
				mContentView.setBackgroundResource(R.drawable.main_block_bg);
				break;
			default:
				mContentView.setBackgroundResource(R.drawable.sound_bg);
				break;
			}

			if (MainActivity.screen_w == 800 && MainActivity.screen_h == 480) {
				switch (Config.USER_ID) {
				case 16:
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(5, 5, 600, 405);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(7, 10, 785, 322);
					}
					break;
				case 7:
					mContentView.layout(7, 10, 793, 333);
					break;
				case 22:
					mContentView.layout(12, 8, 770, 310);
					break;
				default:
					// Default 800x480 evaluates to (24, 12, 776, 328), a 752x316 panel.
					mContentView.layout(24, 12, 824 - 48, 328);
					break;
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 600) {
				if (Config.USER_ID == 18) {
					mContentView.layout(0, 0, 816, 531);
				} else if (Config.USER_ID == 16) {
					if (CustomerUI.chooseUI == 0) {
						mContentView.layout(15, 15, 785 - 15, 525 - 15);
					} else if (CustomerUI.chooseUI == 1) {
						mContentView.layout(9, 13, 1015, 417);
					}
				} else {
					mContentView.layout(34, 12, 1024 - 34, 435 - 12);
				}
			} else if (MainActivity.screen_w == 1024
					&& MainActivity.screen_h == 768) {
				mContentView.layout(34, 6, 1024 - 34, 592 - 6);
			} else if (MainActivity.screen_w == 1280
					&& MainActivity.screen_h == 720
					&& Config.USER_ID == 18) {
				mContentView.layout(0, 20, 1060, 600);
			}
			// Normal and selector drawables handed to the equalizer MyView.
			int[] resId = { R.drawable.tiaozhuan_btn_n,
					R.drawable.tiaozhuan_btn_selector };
			// Row-indexed id tables; ids_5008 drops ID_SOUND_LOUND so that, in the three-row
			// layout, row 1 is the amplifier and row 2 the equalizer.
			int[] ids = { ID_SOUND_KEYSOUND, ID_SOUND_LOUND, ID_SOUND_AMP,
					ID_SOUND_EQ };
			int[] ids_5008 = { ID_SOUND_KEYSOUND, ID_SOUND_AMP, ID_SOUND_EQ };

			// The two loops below have the same shape (strip, label, then a switch or the button)
			// and differ only in row count, ids, label strings and coordinates, so a change to one
			// row usually has to be made in both.
			if (isChangSum()) {
				for (int i = 0; i < colunmSum_5008; i++) {
					View v = new View(context);
					if (Config.USER_ID == 21 || Config.USER_ID == 16
							|| Config.USER_ID == 7 || Config.USER_ID == 22) {
						// Users 21, 16, 7 and 22 get the link_ strip here and no background in the
						// switch below, which skips them.
						v.setBackgroundResource(R.drawable.link_);
					}
					if (MainActivity.screen_w == 800
							&& MainActivity.screen_h == 480) {
						if (CustomerUI.chooseUI == 0 && Config.USER_ID == 16) {
							// Standard row geometry: 74px rows with a 5px gap above each, top =
							// i*74 + (i+1)*5; for i = 2 that gives 163 to 237.
							v.layout(30, i * 74 + (i + 1) * 5, 570, (i + 1)
									* 74 + (i + 1) * 5);
						} else if (Config.USER_ID == 7) {
							v.layout(10, i * 60 + (i + 1) * 5, 792,
									(i + 1) * 60 + (i + 1) * 5);
						} else if (Config.USER_ID == 22) {
							v.layout(10, i * 60 + (i + 1) * 5, 750,
									(i + 1) * 60 + (i + 1) * 5);
						} else {
							v.layout(10, i * 74 + (i + 1) * 5, 742, (i + 1)
									* 74 + (i + 1) * 5);
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 600) {
						switch (Config.USER_ID) {
						case 16:
							v.layout(30, i * 74 + (i + 1) * 5, 946, (i + 1) * 74 + (i + 1) * 5);
							break;
						case 18:
							// User 18 uses 88px rows shifted a further 10px; i = 1 gives top
							// 88+10+10 = 108 and bottom 196.
							v.layout(20, i * 88 + (i + 1) * 5 + 10, 610, (i + 1) * 88 + (i + 1) * 5 + 10);
							break;
						case 21:
							// User 21 rows are 75px and touch each other with no gap; i = 2 spans
							// 150 to 225.
							v.layout(44, i * 75, 980,
									(i + 1) * 75);
							break;
						default:
							v.layout(10, i * 74 + (i + 1) * 5, 960 - 14, (i + 1) * 74 + (i + 1) * 5);
							break;
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 768) {
						v.layout(10, i * 74 + (i + 1) * 5, 960 - 14, (i + 1) * 74 + (i + 1) * 5);
					} else if (MainActivity.screen_w == 1280
							&& MainActivity.screen_h == 720
							&& Config.USER_ID == 18) {
						v.layout(20, i * 88 + (i + 1) * 5 + 10, 870, (i + 1) * 88 + (i + 1) * 5 + 10);
					}
					switch (Config.USER_ID) {
					case 7:
					case 16:
					case 21:
					case 22:
						break;
					case 18:
						v.setBackgroundResource(R.drawable.first_type_bg);
						break;
					default:
						// Other users alternate strips: even rows use first_type_bg and odd rows
						// second_type_bg.
						if ((i % 2) == 0) {
							v.setBackgroundResource(R.drawable.first_type_bg);
						} else {
							v.setBackgroundResource(R.drawable.second_type_bg);
						}
						break;
					}
					// Each row adds its strip, then its label, then its control; under default
					// child drawing order the later views draw over the strip.
					mContentView.addView(v);
					TextView tv = new TextView(context);
					if (MainActivity.screen_w == 800
							&& MainActivity.screen_h == 480) {
						if (Config.USER_ID == 7 || Config.USER_ID == 22) {
							// Users 7 and 22 use 57px label rows, against the 60px strips above,
							// so their labels drift upward relative to the strips as i grows.
							tv.layout(10, i * 57 + (i + 1) * 5, 742, (i + 1) * 57 + (i + 1) * 5);
						} else {
							tv.layout(34, i * 74 + (i + 1) * 5, 547, (i + 1) * 74 + (i + 1) * 5);
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 600) {
						if (Config.USER_ID == 18) {
							tv.layout(20, i * 88 + (i + 1) * 5 + 10, 610, (i + 1) * 88 + (i + 1) * 5 + 10);
						} else if (Config.USER_ID == 21 || Config.USER_ID == 16) {
							tv.layout(44, i * 75,
									700, (i + 1) * 75);
						} else {
							tv.layout(44, i * 74 + (i + 1) * 5, 700, (i + 1) * 74 + (i + 1) * 5);
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 768) {
						tv.layout(44, i * 74 + (i + 1) * 5, 700, (i + 1) * 74 + (i + 1) * 5);
					} else if (MainActivity.screen_w == 1280
							&& MainActivity.screen_h == 720
							&& Config.USER_ID == 18) {
						tv.layout(20, i * 88 + (i + 1) * 5 + 10, 870, (i + 1) * 88 + (i + 1) * 5 + 10);
					}

					// The 30px left padding indents the text inside bounds that start at the
					// strip's left edge or near it.
					tv.setPadding(30, 0, 0, 0);
					switch (Config.USER_ID) {
					case 7:
					case 18:
					case 25:
					case 21:
					case 22:
						tv.setTextColor(0xffffffff);
						break;
					case 16:
						if (CustomerUI.chooseUI == 1) {
							tv.setTextColor(0xffffffff);
						} else if (CustomerUI.chooseUI == 0) {
							tv.setTextColor(0xff000000);
						}
						break;
					default:
						tv.setTextColor(0xff000000);
						break;
					}
					// Sizes are read as pixel dimensions from MainActivity.mInit resources and set
					// with COMPLEX_UNIT_PX, so they are not scaled a second time; only user 7 at
					// 800x480 uses check_text_style_rl.
					if (Config.USER_ID == 7) {
						if (MainActivity.screen_w == 800
								&& MainActivity.screen_h == 480) {
							tv.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									MainActivity.mInit.getResources()
											.getDimensionPixelSize(
													R.dimen.check_text_style_rl));
						} else {
							tv.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									MainActivity.mInit.getResources()
											.getDimensionPixelSize(
													R.dimen.check_text_tyle));
						}
					} else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								MainActivity.mInit.getResources()
										.getDimensionPixelSize(
												R.dimen.check_text_tyle));
					}

					tv.setGravity(Gravity.CENTER_VERTICAL);
					mContentView.addView(tv);
					// Three-row labels: key tone, amplifier, equalizer, matching ids_5008 order.
					switch (i) {
					case 0:
						tv.setText(R.string.sound_settings_keypad_tone);
						break;
					case 1:
						tv.setText(R.string.sound_settings_amp_switch);
						break;
					case 2:
						tv.setText(R.string.sound_settings_equalizer);
						break;
					default:
						break;
					}

					// Rows 0 and 1 get switches; when i equals switchSum_5008 (2), the else branch
					// builds the equalizer button instead.
					if (i != switchSum_5008) {
						mJSwitch[i] = new Switcher(context);
						mJSwitch[i].setId(ids_5008[i]);
						mJSwitch[i]
								.setOnSwitcherChangeListener(mChangeListenr);
						if (MainActivity.screen_w == 800
								&& MainActivity.screen_h == 480) {
							if (Config.USER_ID == 7 || Config.USER_ID == 22) {
								mJSwitch[i].layout(603, 3 + (i + 1) * 5 + i * 58, 746, 3 + (i + 1) * 5 + i * 58 + 48);
							} else {
								// Switch 48px tall, placed 13px below its row top; for i = 1, the
								// row top is 84 and the switch spans 97 to 145.
								mJSwitch[i].layout(603,
										13 + (i + 1) * 5 + i * 74,
										732,
										48 + 13 + (i + 1) * 5 + i * 74);
							}
						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 600) {
							if (Config.USER_ID == 18) {
								mJSwitch[i].layout(610, i * 80 + (i + 1) * 5 + 10, 780, (i + 1) * 80 + (i + 1) * 5 + 10);
							} else {
								mJSwitch[i].layout(757,
										13 + (i + 1) * 5 + i * 74,
										900,
										48 + 13 + (i + 1) * 5 + i * 74);
							}
						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 768) {
							mJSwitch[i].layout(757,
									13 + (i + 1) * 5 + i * 74,
									900,
									48 + 13 + (i + 1) * 5 + i * 74);
						} else if (MainActivity.screen_w == 1280
								&& MainActivity.screen_h == 720
								&& Config.USER_ID == 18) {
							mJSwitch[i].layout(870, i * 80 + (i + 1) * 5 + 10, 1020, (i + 1) * 80 + (i + 1) * 5 + 10);
						}

						mContentView.addView(mJSwitch[i]);
					} else if (i == switchSum_5008) {
						// A MyView button, not a Switcher, so it reports through mClick and is
						// never stored in mJSwitch.
						MyView eqButton = new MyView(context, resId[0], resId[1]);
						eqButton.setId(ids_5008[i]);
						eqButton.setOnClickListener(mClick);
						if (MainActivity.screen_w == 800
								&& MainActivity.screen_h == 480) {
							if (Config.USER_ID == 7 || Config.USER_ID == 22) {
								eqButton.layout(603, 3 + (i + 1) * 5 + i * 57, 746, 62 + (i + 1) * 5 + i * 57);
							} else {
								eqButton.layout(603, (i + 1) * 5 + i * 74, 732, (i + 1) * 5 + (i + 1) * 74);
							}
						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 600) {
							switch (Config.USER_ID) {
							case 18:
								eqButton.layout(610, i * 80 + (i + 1) * 5 + 10, 788, (i + 1) * 80 + (i + 1) * 5 + 10);
								break;
							case 7:
							case 21:
								// The right edge works out to 900 (143px wide); for i = 2 the
								// button spans 170 to 225.
								eqButton.layout(757, i * 80 + 10, 757
										+ (900 - 757), i * 80 + 65);
								break;
							case 16:
								eqButton.layout(610, i * 80 + (i + 1) * 5 + 10, 788, (i + 1) * 80 + (i + 1) * 5 + 10);
								break;
							case 22:
								eqButton.layout(757, i * 80, 900, i * 80 + 74);
								break;
							default:
								eqButton.layout(757, 0 + (i + 1) * 5 + i * 74, 900, 0 + (i + 1) * 5 + (i + 1) * 74);
								break;
							}

						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 768) {
							eqButton.layout(757, 0 + (i + 1) * 5 + i * 74, 900, 0 + (i + 1) * 5 + (i + 1) * 74);
						} else if (MainActivity.screen_w == 1280
								&& MainActivity.screen_h == 720
								&& Config.USER_ID == 18) {
							eqButton.layout(870, i * 80 + (i + 1) * 5 + 10, 1028, (i + 1) * 80 + (i + 1) * 5 + 10);
						}

						mContentView.addView(eqButton);
					}
				}
			} else {
				// Four-row layout: the same sequence, with the loudness row at index 1.
				for (int i = 0; i < colunmSum; i++) {
					View v = new View(context);
					if (Config.USER_ID == 21 || Config.USER_ID == 16
							|| Config.USER_ID == 7 || Config.USER_ID == 22) {
						v.setBackgroundResource(R.drawable.link_);
					}
					if (MainActivity.screen_w == 800
							&& MainActivity.screen_h == 480) {
						if (Config.USER_ID == 16 && CustomerUI.chooseUI == 0) {
							v.layout(30, i * 74 + (i + 1) * 5, 570, (i + 1) * 74 + (i + 1) * 5);
						} else if (Config.USER_ID == 7) {
							v.layout(10, i * 60 + (i + 1) * 5, 792, (i + 1) * 60 + (i + 1) * 5);
						} else if (Config.USER_ID == 22) {
							v.layout(10, i * 60 + (i + 1) * 5, 750, (i + 1) * 60 + (i + 1) * 5);
						} else {
							v.layout(10, i * 74 + (i + 1) * 5, 742, (i + 1) * 74 + (i + 1) * 5);
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 600) {
						if (Config.USER_ID == 18) {
							v.layout(20, i * 88 + (i + 1) * 5 + 10, 800, (i + 1) * 88 + (i + 1) * 5 + 10);
						} else if (Config.USER_ID == 16) {
							if (CustomerUI.chooseUI == 0) {
								v.layout(30, i * 74 + (i + 1) * 5, 740, (i + 1) * 74 + (i + 1) * 5);
							} else if (CustomerUI.chooseUI == 1) {
								v.layout(30, i * 74 + (i + 1) * 5, 740, (i + 1) * 74 + (i + 1) * 5);
							}
						} else {
							v.layout(10, i * 74 + (i + 1) * 5, 946, (i + 1) * 74 + (i + 1) * 5);
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 768) {
						v.layout(10, i * 74 + (i + 1) * 5, 960 - 14, (i + 1) * 74 + (i + 1) * 5);
					} else if (MainActivity.screen_w == 1280
							&& MainActivity.screen_h == 720
							&& Config.USER_ID == 18) {
						v.layout(20, i * 88 + (i + 1) * 5 + 10, 1040, (i + 1) * 88 + (i + 1) * 5 + 10);
					}
					switch (Config.USER_ID) {
					case 7:
					case 16:
					case 21:
					case 22:
						break;
					case 18:
						v.setBackgroundResource(R.drawable.first_type_bg);
						break;
					default:
						if ((i % 2) == 0) {
							v.setBackgroundResource(R.drawable.first_type_bg);
						} else {
							v.setBackgroundResource(R.drawable.second_type_bg);
						}
						break;
					}
					mContentView.addView(v);
					TextView tv = new TextView(context);
					if (MainActivity.screen_w == 800
							&& MainActivity.screen_h == 480) {
						if (Config.USER_ID == 7 || Config.USER_ID == 22) {
							tv.layout(10, i * 57 + (i + 1) * 5, 742, (i + 1) * 57 + (i + 1) * 5);
						} else {
							tv.layout(34, i * 74 + (i + 1) * 5, 547, (i + 1) * 74 + (i + 1) * 5);
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 600) {
						if (Config.USER_ID == 18) {
							tv.layout(20, i * 88 + (i + 1) * 5 + 10, 610, (i + 1) * 88 + (i + 1) * 5 + 10);
						} else {
							tv.layout(44, i * 74 + (i + 1) * 5, 700, (i + 1) * 74 + (i + 1) * 5);
						}
					} else if (MainActivity.screen_w == 1024
							&& MainActivity.screen_h == 768) {
						tv.layout(44, i * 74 + (i + 1) * 5, 700, (i + 1) * 74 + (i + 1) * 5);
					} else if (MainActivity.screen_w == 1280
							&& MainActivity.screen_h == 720
							&& Config.USER_ID == 18) {
						tv.layout(20, i * 88 + (i + 1) * 5 + 10, 870, (i + 1) * 88 + (i + 1) * 5 + 10);
					}

					tv.setPadding(30, 0, 0, 0);
					switch (Config.USER_ID) {
					case 7:
					case 18:
					case 25:
					case 21:
					case 22:
						tv.setTextColor(0xffffffff);
						break;
					case 16:
						if (CustomerUI.chooseUI == 1) {
							tv.setTextColor(0xffffffff);
						} else if (CustomerUI.chooseUI == 0) {
							tv.setTextColor(0xff000000);
						}
						break;
					default:
						tv.setTextColor(0xff000000);
						break;
					}
					if (Config.USER_ID == 7) {
						if (MainActivity.screen_w == 800
								&& MainActivity.screen_h == 480) {
							tv.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									MainActivity.mInit.getResources()
											.getDimensionPixelSize(
													R.dimen.check_text_style_rl));
						} else {
							tv.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									MainActivity.mInit.getResources()
											.getDimensionPixelSize(
													R.dimen.check_text_tyle));
						}
					} else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								MainActivity.mInit.getResources()
										.getDimensionPixelSize(
												R.dimen.check_text_tyle));
					}

					tv.setGravity(Gravity.CENTER_VERTICAL);
					mContentView.addView(tv);
					switch (i) {
					case 0:
						tv.setText(R.string.sound_settings_keypad_tone);
						break;
					case 1:
						// Loudness label sits at row 1, which is why updateLound writes
						// mJSwitch[1] only in this layout.
						tv.setText(R.string.sound_settings_loud_switch);
						break;
					case 2:
						tv.setText(R.string.sound_settings_amp_switch);
						break;
					case 3:
						tv.setText(R.string.sound_settings_equalizer);
						break;
					default:
						break;
					}

					// Rows 0 to 2 become switches with ids key tone, loudness and amplifier; row 3
					// (switchSum) becomes the equalizer button.
					if (i != switchSum) {
						mJSwitch[i] = new Switcher(context);
						mJSwitch[i].setId(ids[i]);
						mJSwitch[i]
								.setOnSwitcherChangeListener(mChangeListenr);
						if (MainActivity.screen_w == 800
								&& MainActivity.screen_h == 480) {
							switch (Config.USER_ID) {
							case 16:
								// For user 16 at 800x480, only chooseUI 0 gives the switch bounds.
								if (CustomerUI.chooseUI == 0) {
									mJSwitch[i].layout(440,
											13 + (i + 1) * 5 + i * 75,
											572,
											48 + 13 + (i + 1) * 5 + i * 75);
								}
								break;
							case 7:
							case 22:
								mJSwitch[i].layout(603, 3 + (i + 1) * 5 + i * 58, 746, 3 + (i + 1) * 5 + i * 58 + 48);
								break;
							default:
								mJSwitch[i].layout(603,
										13 + (i + 1) * 5 + i * 74,
										732,
										48 + 13 + (i + 1) * 5 + i * 74);
								break;
							}

						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 600) {
							if (Config.USER_ID == 18) {
								// User 18 switches step 90px per row; i = 0 spans 38 to 85.
								mJSwitch[i].layout(620, 13 + 15 + (i + 1) * 10 + i * 80, 770, 75 + (i + 1) * 10 + i * 80);
							} else if (Config.USER_ID == 16) {
								// User 16 at 1024x600: i = 1 gives top 4+82+10 = 96 and bottom
								// 141.
								mJSwitch[i].layout(605, (i + 1) * 2 + i * 82 + 10, 740, (i + 1) * 2 + i * 82 + 55);
							} else {
								mJSwitch[i].layout(757,
										13 + (i + 1) * 5 + i * 74,
										900,
										48 + 13 + (i + 1) * 5 + i * 74);
							}
						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 768) {
							mJSwitch[i].layout(757,
									13 + (i + 1) * 5 + i * 74,
									900,
									48 + 13 + (i + 1) * 5 + i * 74);
						} else if (MainActivity.screen_w == 1280
								&& MainActivity.screen_h == 720
								&& Config.USER_ID == 18) {
							mJSwitch[i].layout(880 , 13 + 15 + (i + 1) * 10+ i * 80, 1010, 75 + (i + 1) * 10+ i * 80);
						}

						mContentView.addView(mJSwitch[i]);
					} else if (i == switchSum) {
						MyView eqButton = new MyView(context, resId[0], resId[1]);
						eqButton.setId(ids[i]);
						eqButton.setOnClickListener(mClick);
						if (MainActivity.screen_w == 800
								&& MainActivity.screen_h == 480) {
							switch (Config.USER_ID) {
							case 16:
								if (CustomerUI.chooseUI == 0) {
									eqButton.layout(440, (i + 1) * 5 + i * 74, 572, (i + 1) * 5 + (i + 1) * 74);
								}
								break;
							case 7:
							case 22:
								eqButton.layout(603, 3 + (i + 1) * 5 + i * 57, 746, 62 + (i + 1) * 5 + i * 57);
								break;
							default:
								eqButton.layout(603, (i + 1) * 5 + i * 74, 732, (i + 1) * 5 + (i + 1) * 74);
								break;
							}

						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 600) {
							switch (Config.USER_ID) {
							case 18:
								// i = 3 evaluates to top 40+20+252 = 312 and bottom 336+20+10 =
								// 366.
								eqButton.layout(620, 40 + (i + 1) * 5 + i * 84, 770, (i + 1) * 84 + (i + 1) * 5 + 10);
								break;
							case 7:
							case 21:
								eqButton.layout(757, i * 80 + 10, 757
										+ (900 - 757), i * 80 + 65);
								break;
							case 16:
								eqButton.layout(605, i * 75 + (i + 1) * 5, 740, i * 75 + 60 + (i + 1) * 5 + 5);
								break;
							case 22:
								eqButton.layout(757, i * 80, 900, i * 80 + 74);
								break;
							default:
								eqButton.layout(757, 0 + (i + 1) * 5 + i * 74, 900, 0 + (i + 1) * 5 + (i + 1) * 74);
								break;
							}

						} else if (MainActivity.screen_w == 1024
								&& MainActivity.screen_h == 768) {
							eqButton.layout(757, 0 + (i + 1) * 5 + i * 74, 900, 0 + (i + 1) * 5 + (i + 1) * 74);
						} else if (MainActivity.screen_w == 1280
								&& MainActivity.screen_h == 720
								&& Config.USER_ID == 18) {
							// i = 3 evaluates to top 240+12+40+20 = 312 and bottom 320+16+20+10 =
							// 366.
							eqButton.layout(880, i * 80 + i * 4  + 40 + (i + 1) * 5, 1010, (i + 1) * 80 + (i + 1) * 4 + (i + 1) * 5 + 10);
						}

						mContentView.addView(eqButton);
					}
				}
			}

			// Attached only on the first build; later calls return vg with the panel already
			// inside.
			vg.addView(mContentView);
		}

		// Returns the same cached container on every call after the first.
		return vg;
	}

	@Override
	public void addNotify() {
		// Subscribes to slots 4, 11, 13 and 7, the same codes that onNotify dispatches on; the
		// update methods assume mJSwitch exists, so this should follow getContentView.
		DataSound.NOTIFY_EVENTS[4].addNotify(
				mNotifySound, 1);
		DataSound.NOTIFY_EVENTS[11].addNotify(
				mNotifySound, 1);
		DataSound.NOTIFY_EVENTS[13].addNotify(
				mNotifySound, 1);
		DataSound.NOTIFY_EVENTS[7].addNotify(
				mNotifySound, 1);
	}

	@Override
	public void removeNotify() {
		// Must unsubscribe from exactly the slots addNotify used; any slot left out keeps calling
		// this page after removal.
		DataSound.NOTIFY_EVENTS[4]
				.removeNotify(mNotifySound);
		DataSound.NOTIFY_EVENTS[11]
				.removeNotify(mNotifySound);
		DataSound.NOTIFY_EVENTS[13]
				.removeNotify(mNotifySound);
		DataSound.NOTIFY_EVENTS[7]
				.removeNotify(mNotifySound);
	}

	private IUiNotify mNotifySound = new IUiNotify() {
		@Override
		public void onNotify(int updateCode, int[] ints, float[] flts,
				String[] strs) {
			// Payload arrays are ignored; each update method rereads DataSound.DATA. Code 7
			// refreshes the amplifier switch only for user 18, while code 13 does so for every
			// user.
			switch (updateCode) {
			case 4:
				updateBeepOn();
				break;
			case 11:
				updateLound();
				break;
			case 7:
				if (Config.USER_ID == 18) {
					updateAmp();
				}
				break;
			case 13:
				updateAmp();
				break;
			default:
				break;
			}
		}

	};

	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the equalizer id is handled; the switches never reach here because they report
			// through mChangeListenr.
			int id = v.getId();
			switch (id) {
			case ID_SOUND_EQ:
				// The catch stops the page from crashing when no activity answers the "com.valdetra.eq"
				// action.
				try {
					Intent intent = new Intent();
					// An implicit intent resolved by action and the default category.
					// FLAG_ACTIVITY_NEW_TASK is required when startActivity runs on a context that
					// is not an Activity.
					intent.setAction("com.valdetra.eq");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TheApp.mInit.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private Switcher.OnSwitcherChangeListener mChangeListenr = new Switcher.OnSwitcherChangeListener() {
		@Override
		public void onSwitcherChanged(Switcher switcher, boolean flag,
				boolean byTouchSelf) {
			int id = switcher.getId();
			// send the opposite of the current state to the sound module
			switch (id) {
			case ID_SOUND_KEYSOUND:
				// Acts only when byTouchSelf is false, and ignores the flag argument; the command
				// value comes from DATA[4]. For example, DATA[4] = 1 sends cmd(8, 0). The switch
				// itself is updated later, when event 4 runs updateBeepOn.
				if (!byTouchSelf) {
					if (DataSound.DATA[4] != 0) {
						DataSound.PROXY.cmd(8, 0);
					} else {
						DataSound.PROXY.cmd(8, 1);
					}
				}
				break;
			case ID_SOUND_LOUND:
				if (!byTouchSelf) {
					// Same pattern for loudness: DATA[11] decides the value sent with cmd 5.
					if (DataSound.DATA[11] != 0) {
						DataSound.PROXY.cmd(5,
								0);
					} else {
						DataSound.PROXY.cmd(5,
								1);
					}
				}
				break;
			case ID_SOUND_AMP:
				if (!byTouchSelf) {
					// Same pattern for the amplifier: DATA[13] decides the value sent with cmd 7.
					if (DataSound.DATA[13] != 0) {
						DataSound.PROXY
								.cmd(7, 0);
					} else {
						DataSound.PROXY
								.cmd(7, 1);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Row 0 is key tone in both layouts, so no layout check is needed; any nonzero DATA[4] turns
	 * the switch on.
	 */
	public void updateBeepOn() {
		int value = DataSound.DATA[4];
		if (mJSwitch[0] != null) {
			mJSwitch[0].setFlag(value != 0);
		}
	}

	public void updateLound() {
		int value = DataSound.DATA[11];
		// the loudness switch only exists in the four-row layout
		if (!isChangSum()) {
			// In the three-row layout, index 1 holds the amplifier switch, so the guard above
			// keeps loudness values off it.
			if (mJSwitch[1] != null) {
				mJSwitch[1].setFlag(value != 0);
			}
		}
	}

	/**
	 * The amplifier switch sits at index 1 in the three-row layout and at index 2 in the four-row
	 * layout; for example, DATA[13] = 0 turns off whichever switch that is.
	 */
	public void updateAmp() {
		int value = DataSound.DATA[13];
		Switcher ampSwitch = null;
		if (isChangSum()) {
			ampSwitch = mJSwitch[1];
		} else {
			ampSwitch = mJSwitch[2];
		}
		if (ampSwitch != null) {
			ampSwitch.setFlag(value != 0);
		}
	}

	@Override
	public boolean hasInnerAnim() {
		return true;
	}

}
