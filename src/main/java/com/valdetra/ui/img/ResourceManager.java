package com.valdetra.ui.img;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.valdetra.AppController;
import com.valdetra.parse.UiItem;
import com.valdetra.utils.JTools;
import com.valdetra.utils.StrUtils;

/**
 * Looks up backgrounds in the current theme through AppController, so a theme change is seen by
 * the next page loaded.
 * <p>
 * Drawable names (UiItem.getDrawable): index 0 the background, 1 the "check" look shown while
 * pressed, selected or checked, 2 the "uncheck" look. One name gives a plain background; two give
 * index 1 for those states over index 0 otherwise; three or more lay index 1 / index 2 over index 0.
 * Index 3 (the selector icon) is not part of the background.
 * <p>
 * Colours (UiItem.getColor): normal, pressed, selected, disabled. They are used when the item has
 * no drawable or none of its drawables is found; more than one colour always gives a state list.
 * Unset colours are left out. A view whose item describes no background keeps its own.
 */
public class ResourceManager implements IconManager {
	/**
	 * A colour equal to UNSET is left out.
	 */
	static final int UNSET = AppController.UNDEFINED;
	static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	static final int[] STATE_SELECTED = { android.R.attr.state_selected };
	static final int[] STATE_CHECKED = { android.R.attr.state_checked };
	static final int[] STATE_DISABLED = { -android.R.attr.state_enabled };
	static final int[] STATE_DEFAULT = {};

	static ResourceManager mInstance;
	Context mContext;

	private ResourceManager(Context context) {
		// The singleton keeps the application context so it holds no activity; the first caller's
		// context is the one kept.
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static synchronized ResourceManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ResourceManager(context);
		}
		return mInstance;
	}

	@Override
	public void loadBackground(View v, UiItem item, boolean multiState) {
		if (v == null || item == null || !item.hasBackgroung()) {
			return;
		}
		// Fetched on every call, so a theme change is seen on the next load.
		AppController config = JTools.getAppController(mContext);
		// Without theme resources the view keeps its own background.
		if (config == null || config.getResources() == null) {
			return;
		}
		Drawable bg = null;
		if (item.hasDrawable()) {
			bg = fromDrawables(config, item.getDrawable(), multiState);
		}
		// Falls back to the colours when no named drawable is found.
		if (bg == null) {
			bg = fromColors(item.getColor(), multiState);
		}
		if (bg != null) {
			v.setBackground(bg);
		}
	}

	Drawable fromDrawables(AppController config, String[] names, boolean multiState) {
		Drawable normal = load(config, names, 0);
		// Without multiState, or with one name, only index 0 is used.
		if (!multiState || names.length < 2) {
			return normal;
		}
		Drawable check = load(config, names, 1);
		if (names.length == 2) {
			// For {"btn_n","btn_p"}, btn_p shows while pressed, selected or checked, btn_n
			// otherwise.
			return stateList(check, normal);
		}
		Drawable states = stateList(check, load(config, names, 2));
		// A missing background gives the state list alone; a missing state list gives the
		// background alone.
		if (normal == null || states == null) {
			return normal == null ? states : normal;
		}
		return new LayerDrawable(new Drawable[] { normal, states });
	}

	Drawable fromColors(int[] colors, boolean multiState) {
		if (colors == null || colors.length == 0) {
			return null;
		}
		// Only one colour without multiState gives a plain ColorDrawable; with multiState even one
		// colour goes into a state list.
		if (!multiState && colors.length == 1) {
			return color(colors, 0);
		}
		StateListDrawable states = new StateListDrawable();
		// A StateListDrawable shows the first matching entry, so disabled comes first and the
		// default last. Index 2 serves both selected and checked.
		boolean any = add(states, STATE_DISABLED, color(colors, 3));
		any |= add(states, STATE_PRESSED, color(colors, 1));
		any |= add(states, STATE_SELECTED, color(colors, 2));
		any |= add(states, STATE_CHECKED, color(colors, 2));
		any |= add(states, STATE_DEFAULT, color(colors, 0));
		// All colours unset gives null, so the view keeps its own background.
		return any ? states : null;
	}

	/**
	 * check is shown while pressed, selected or checked, normal otherwise. Null when neither exists.
	 */
	StateListDrawable stateList(Drawable check, Drawable normal) {
		if (check == null && normal == null) {
			return null;
		}
		StateListDrawable states = new StateListDrawable();
		add(states, STATE_PRESSED, check);
		// The pressed entry keeps the original instance; the others get copies.
		add(states, STATE_SELECTED, copy(check));
		add(states, STATE_CHECKED, copy(check));
		add(states, STATE_DEFAULT, normal);
		return states;
	}

	// each state gets its own instance
	static Drawable copy(Drawable d) {
		// A drawable without a constant state is shared as is.
		return d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable();
	}

	static boolean add(StateListDrawable states, int[] state, Drawable d) {
		if (d != null) {
			states.addState(state, d);
		}
		return d != null;
	}

	static Drawable load(AppController config, String[] names, int index) {
		// An index that fails JTools.check or an empty name gives null.
		return JTools.check(names, index) && !StrUtils.isEmpty(names[index]) ? config.getDrawable(names[index]) : null;
	}

	static Drawable color(int[] colors, int index) {
		return JTools.check(colors, index) && colors[index] != UNSET ? new ColorDrawable(colors[index]) : null;
	}
}
