/*
 * Keeps the sound screen's widgets in step with a remote sound service through mRemoteTools.
 * Incoming refreshes carry eq band values, the eq mode and the sound-field position; onRefresh
 * stores them and pushes them into the registered sliders, mode buttons, image switcher and field
 * view. User actions go the other way: slider moves, field drags and the buttons wired in
 * onLoadedUi send commands with sendInt(4, ...), and the stored position changes only when the
 * service refreshes it. SoundLoader registers widgets as it builds them, and the slider and field
 * listeners call mRemoteTools directly, so initRemoteTools must run before those listeners fire.
 */
package com.valdetra.eq;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.valdetra.sound.view.JImageSwitcher;
import com.valdetra.sound.view.SoundField;
import com.valdetra.ui.ModuleController;
import com.valdetra.ui.widget.JTextView;
import com.valdetra.ui.widget.JViewPager;
import com.valdetra.ui.widget.Slider;
import com.valdetra.utils.JTools;
import com.valdetra.utils.StrUtils;

public class SoundViewController extends ModuleController {
	/**
	 * Field coordinates are kept in the range 0 to 16 inclusive.
	 */
	final int FIELD_MAX = 16;
	int fieldsX, fieldsY;
	/**
	 * Holds the last value the service reported for each of 36 bands; a band index of 36 or more
	 * in a refresh is ignored.
	 */
	int[] barVals = new int[36];
	SparseArray<Slider> mBars;
	SparseArray<JTextView> eqTypes;
	JImageSwitcher switcher;
	/**
	 * Starts at -1, so the first mode refresh with any other value updates the buttons.
	 */
	int currMode = -1;
	int soundField = -1;
	SoundField fieldView;
	SparseArray<JTextView> soundFields;
	boolean switchHide = false;
	JViewPager mViewPager;

	/**
	 * Moves the field one step on one axis. Example: with fieldsY 0, field_up gives max(0, min(-1,
	 * 16)) = 0, which is unchanged, so nothing is sent.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String uiName = (String) v.getTag();
			int tempX = fieldsX, tempY = fieldsY;
			if (StrUtils.isEquals(uiName, "field_up")) {
				tempY = Math.max(0, Math.min(fieldsY - 1, FIELD_MAX));
			} else if (StrUtils.isEquals(uiName, "field_down")) {
				tempY = Math.max(0, Math.min(fieldsY + 1, FIELD_MAX));
			} else if (StrUtils.isEquals(uiName, "field_left")) {
				tempX = Math.max(0, Math.min(fieldsX - 1, FIELD_MAX));
			} else if (StrUtils.isEquals(uiName, "field_right")) {
				tempX = Math.max(0, Math.min(fieldsX + 1, FIELD_MAX));
			}
			// Sends only the target position; fieldsX and fieldsY change only when a code 8
			// refresh arrives.
			if (tempX != fieldsX || tempY != fieldsY) {
				if (mRemoteTools != null) {
					mRemoteTools.sendInt(4, 3, tempX, tempY);
				}
			}
		}
	};

	View.OnClickListener sClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String uiName = (String) v.getTag();
			if (StrUtils.isEquals(uiName, "field_up_left")) {
				setFields(true, true);
			} else if (StrUtils.isEquals(uiName, "field_up_right")) {
				setFields(true, false);
			} else if (StrUtils.isEquals(uiName, "field_down_left")) {
				setFields(false, true);
			} else if (StrUtils.isEquals(uiName, "field_down_right")) {
				setFields(false, false);
			} else if (StrUtils.isEquals(uiName, "page_next")) {
				if (mViewPager != null) {
					mViewPager.next();
				}
			} else if (StrUtils.isEquals(uiName, "page_pre")) {
				if (mViewPager != null) {
					mViewPager.prev();
				}
			} else if (StrUtils.isEquals(uiName, "smode_magic")) {
				// Opens the activity for this intent action in a new task, started through
				// JTools.startActivitySafely.
				Intent intent = new Intent("com.valdetra.magic.equalizer");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				JTools.startActivitySafely(mContext, intent);
			}
		}
	};

	public SoundViewController(Context context) {
		super(context);
	}

	@Override
	public void onRefresh(int updateCode, int[] ints, float[] flts, String[] strs) {
		// Update codes other than 9, 10 and 8 are ignored.
		switch (updateCode) {
		// eq band value: index, value
		case 9:
			if (JTools.check(ints, 1)) {
				int band = ints[0];
				int value = ints[1];
				if (band < barVals.length) {
					barVals[band] = value;
					onEqChanged(band, value);
					Log.i("eq","index="+band +"value+"+value);
				}
			}
			break;

		// eq mode
		case 10:
			if (JTools.check(ints, 0)) {
				if (currMode != ints[0]) {
					currMode = ints[0];
					onEqModeChange(currMode);
				}
			}
			break;

		// sound field position: x, y
		case 8:
			if (JTools.check(ints, 1)) {
				if (fieldsX != ints[0]) {
					fieldsX = ints[0];
				}
				if (fieldsY != ints[1]) {
					fieldsY = ints[1];
				}
				// Runs even when the position is unchanged, so the field view is redrawn on every
				// code 8 refresh.
				onFieldChange(fieldsX, fieldsY);
			}
			break;
		}
	}

	/**
	 * Moves one step on both axes. Example: fieldsX 16, fieldsY 5, down-right gives tempY 6 and
	 * tempX min(17, 16) = 16, so (16, 6) is sent.
	 */
	void setFields(boolean up, boolean left) {
		int tempX = fieldsX, tempY = fieldsY;
		if (up && left) {
			tempY = Math.max(0, Math.min(fieldsY - 1, FIELD_MAX));
			tempX = Math.max(0, Math.min(fieldsX - 1, FIELD_MAX));
		} else if (up && !left) {
			tempY = Math.max(0, Math.min(fieldsY - 1, FIELD_MAX));
			tempX = Math.max(0, Math.min(fieldsX + 1, FIELD_MAX));
		} else if (!up && left) {
			tempY = Math.max(0, Math.min(fieldsY + 1, FIELD_MAX));
			tempX = Math.max(0, Math.min(fieldsX - 1, FIELD_MAX));
		} else if (!up && !left) {
			tempY = Math.max(0, Math.min(fieldsY + 1, FIELD_MAX));
			tempX = Math.max(0, Math.min(fieldsX + 1, FIELD_MAX));
		}
		tempY = Math.max(0, Math.min(tempY, FIELD_MAX));
		tempX = Math.max(0, Math.min(tempX, FIELD_MAX));
		if (tempX != fieldsX || tempY != fieldsY) {
			if (mRemoteTools != null) {
				mRemoteTools.sendInt(4, 3, tempX, tempY);
			}
		}
	}

	void onFieldChange(int x, int y) {
		if (fieldView != null) {
			fieldView.setField(x, y);
		}
	}

	void onEqChanged(int band, int value) {
		if (mBars != null) {
			Slider bar = mBars.get(band);
			if (bar != null) {
				bar.setProgress(value);
			}
		}
	}

	void onEqModeChange(int mode) {
		if (eqTypes != null) {
			int count = eqTypes.size();
			for (int i = 0; i < count; i++) {
				int key = eqTypes.keyAt(i);
				View v = eqTypes.get(key);
				// Keys are the buttons' flags, so exactly the button whose flag equals the mode is
				// shown as selected.
				v.setSelected(key == mode);
			}

			if (switcher != null) {
				switcher.setImageDrawable(currMode);
			}
		}
	}

	void addSlider(Slider view) {
		if (mBars == null) {
			mBars = new SparseArray<Slider>();
		}
		// Registering the same slider instance twice has no effect; a different slider with the
		// same flag replaces the earlier entry in mBars.
		if (mBars.indexOfValue(view) < 0) {
			view.setOnProgressChangerLisenter(new Slider.OnProgressChangerLisenter() {
				@Override
				public void onProgressChange(int band, int value) {
					// Only sends when the slider differs from the last value reported for that
					// band, so echoing a refresh back into the slider does not resend it. The
					// band argument, the slider's flag, is the index into barVals.
					if (value != barVals[band]) {
						mRemoteTools.sendInt(4, 1, band, value);
					}
				}
			});
			mBars.put(view.getFlag(), view);
		}
	}

	void addEqTypeButton(JTextView view) {
		if (eqTypes == null) {
			eqTypes = new SparseArray<JTextView>();
		}
		// The same rule as in addSlider applies: a repeated instance is ignored and a new view
		// with an existing flag replaces the old entry.
		if (eqTypes.indexOfValue(view) < 0) {
			this.eqTypes.put(view.getFlag(), view);
		}
	}

	public void setSwitcher(JImageSwitcher view) {
		switcher = view;
	}

	public void setFieldView(SoundField view) {
		this.fieldView = view;
		if (fieldView != null) {
			// Drags on the field view are sent at once, without comparing them with the stored
			// fieldsX and fieldsY.
			fieldView.setFieldChangeListener(new SoundField.OnFieldChangeListener() {

				@Override
				public void onChanged(int x, int y) {
					mRemoteTools.sendInt(4, 3, x, y);
				}
			});
		}
	}

	@Override
	public void onLoadedUi(String name, String strId) {
		super.onLoadedUi(name, strId);

		// Button listeners are attached only when the loaded page's id is main_page.
		if (StrUtils.isEquals(strId, "main_page")) {
			addListener("field_up", mClickListener);
			addListener("field_down", mClickListener);
			addListener("field_left", mClickListener);
			addListener("field_right", mClickListener);

			addListener("field_up_left", sClickListener);
			addListener("field_up_right", sClickListener);
			addListener("field_down_left", sClickListener);
			addListener("field_down_right", sClickListener);

			addListener("page_next", sClickListener);
			addListener("page_pre", sClickListener);
			addListener("smode_magic", sClickListener);
		}
	}

	@Override
	public void initRemoteTools() {
		mRemoteTools = CarServiceForSound.getmService(mContext).getTools();
		// Registers this controller for refreshes with 4, the same first argument that every
		// sendInt call in this class uses.
		mRemoteTools.addRefreshLisenter(4, this, CarServiceForSound.SOUND_LOOK_CODE);
	}

	public void setViewPager(JViewPager view) {
		this.mViewPager = view;
	}

}
