/*
 * Shows a two-page sound screen: an EQ page and a sound-field page, which JAnimation switches
 * between at indices MODE_EQ and MODE_FIELD. Buttons, tagged with their own names, pick the page.
 * When a page animation starts, module 4 is notified with that page's codes; when it ends, the
 * buttons' selection and visibility are updated. The page is built from a SoundLoader, and is
 * rebuilt the same way when the theme changes.
 */
package com.valdetra.eq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valdetra.BaseActivity;
import com.valdetra.anim.JAnimation;
import com.valdetra.eq.utils.EQType;
import com.valdetra.remote.RemoteTools;
import com.valdetra.theme.JResources;
import com.valdetra.ui.UiLoader;
import com.valdetra.utils.StrUtils;

public class EQActivity extends BaseActivity {
	final int MODE_EQ = 0;
	final int MODE_FIELD = 1;

	JAnimation anim;

	int mode = 0;

	SoundLoader loader;

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tags come from addListener, which sets each view's tag to its name. mode_btn and
			// smode_btn lead to the field page, and eq_btn and seq_btn lead to the EQ page.
			int nextpagepos = -1;
			String tag = (String) v.getTag();
			if (StrUtils.isEquals(tag, "mode_btn")) {
                nextpagepos = MODE_FIELD;
            }else if (StrUtils.isEquals(tag, "eq_btn")) {
                nextpagepos = MODE_EQ;
            }else if (StrUtils.isEquals(tag, "smode_btn")) {
                nextpagepos = MODE_FIELD;
            }else if (StrUtils.isEquals(tag, "seq_btn")) {
                nextpagepos = MODE_EQ;
            }

			if (anim != null) {
                anim.gotoViewPosition(nextpagepos);
            }

		}
	};

	Handler mHandler;
	public EQActivity() {
		super();
	}
	
	JAnimation.OnAnimationListener mListener = new JAnimation.OnAnimationListener() {

		@Override
		public void onAnimationEnd(int pos) {
			// The s buttons mark the page now shown. Of the plain pair, only the button for the
			// other page stays visible: on the EQ page mode_btn shows and eq_btn is gone.
			setSelected("smode_btn", pos == MODE_FIELD);
			setSelected("seq_btn", pos == MODE_EQ);
			setVisibility("mode_btn", pos == MODE_EQ);
			setVisibility("eq_btn", pos == MODE_FIELD);
		}

		@Override
		public void onAnimationStart(int pos) {
			// Entering the EQ page notifies codes 10 and 9, and entering the field page notifies
			// 8. All three are among SOUND_LOOK_CODE's four.
			if (pos == MODE_EQ) {
				RemoteTools tool = CarServiceForSound.getmService(app).getTools();
				tool.notify(4, 10,9);
			} else if (pos == MODE_FIELD) {
				RemoteTools tool = CarServiceForSound.getmService(app).getTools();
				tool.notify(4, 8);
			}
		}
	};

	@Override
	public void onPreCreate(Bundle savedInstanceState) {
		super.onPreCreate(savedInstanceState);
		// anim must exist before setupViews, which pushes views into it.
		anim = new JAnimation();
		anim.setOnAnimationListener(mListener);
		loader = new SoundLoader(app);
		// After the page loads, the runnable notifies module 4 with all SOUND_LOOK_CODE codes.
		gotoPage("main_page", loader, new Runnable() {

			@Override
			public void run() {
				RemoteTools tool = CarServiceForSound.getmService(app).getTools();
				tool.notify(4, CarServiceForSound.SOUND_LOOK_CODE);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onThemeChanged(JResources res) {
		super.onThemeChanged(res);

		// A fresh loader replaces the old one, so uiLoader returns the loader for the rebuilt
		// page.
		loader = new SoundLoader(app);
		gotoPage("main_page", loader, new Runnable() {

			@Override
			public void run() {
				RemoteTools tool = CarServiceForSound.getmService(app).getTools();
				tool.notify(4, CarServiceForSound.SOUND_LOOK_CODE);
			}
		});
	}

	@Override
	public void setupViews() {
		// These indices match MODE_EQ and MODE_FIELD, so gotoViewPosition and the listener's pos
		// values refer to the same layouts.
		pushView("eq_layout", MODE_EQ);
		pushView("mode_layout", MODE_FIELD);
		addListener("mode_btn", mClickListener);
		addListener("eq_btn", mClickListener);
		addListener("smode_btn", mClickListener);
		addListener("seq_btn", mClickListener);
	}

	/**
	 * Layouts missing from the current page are skipped without error.
	 */
	void pushView(String name, int index) {
		View v = findViewByName(name);
		if (v != null) {
			anim.pushView(index, v);
		}
	}

	void addListener(String name, View.OnClickListener listener) {
		View v = findViewByName(name);
		if (v != null) {
			// onClick reads this tag to decide which page to open.
			v.setTag(name);
			v.setOnClickListener(listener);
		}
	}

	void setSelected(String name, boolean selected) {
		View v = findViewByName(name);
		if (v != null) {
			v.setSelected(selected);
		}
	}

	void setVisibility(String name, boolean visible) {
		View v = findViewByName(name);
		if (v != null) {
			// GONE also frees the view's space in the layout, unlike INVISIBLE.
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	View setVisibility(String name) {
		return findViewByName(name);
	}

	@Override
	public String uiName() {
		return EQType.getEqUiName(this);
	}

	@Override
	public UiLoader uiLoader() {
		return loader;
	}
	
}
