package com.valdetra.parse;

import android.util.Log;

import com.valdetra.AppController;
import com.valdetra.utils.StrUtils;

import java.util.HashMap;

/**
 * Turns the text of a UI description file into its pages, keyed by page name. The text is parsed
 * once, on the first getUiItemsOfPages call. A file that fails to parse gives an empty map, which
 * UiDataCache treats as not loaded. The keys an item may carry are the same for every format; see
 * JsonParser.
 */
public abstract class Parser {
	static final String TAG = "Parser";

	String mText;
	HashMap<String, UiItem> mPages;

	public Parser(String text) {
		mText = text;
	}

	/**
	 * Fills pages with every top-level item that has a name.
	 */
	protected abstract void parse(String text, HashMap<String, UiItem> pages) throws Exception;

	public HashMap<String, UiItem> getUiItemsOfPages() {
		// Parsed only once. A failed parse also leaves a map here, so the file is not tried again.
		if (mPages == null) {
			mPages = new HashMap<String, UiItem>();
			if (!StrUtils.isEmpty(mText)) {
				try {
					parse(mText, mPages);
				} catch (Exception e) {
					Log.e(TAG, getClass().getSimpleName() + " cannot parse ui file: " + e);
					// All or nothing: pages read before the error are not returned.
					mPages.clear();
				}
			}
		}
		return mPages;
	}

	/**
	 * Drops the text and this parser's reference to the result; the returned map itself is left
	 * as it is, since the cache keeps it.
	 */
	public void release() {
		mText = null;
		// A later getUiItemsOfPages no longer returns the old map.
		mPages = null;
	}

	/**
	 * The values of one item, whatever the file format. Arrays may also be given as one
	 * comma-separated string.
	 */
	protected interface Attrs {
		boolean has(String key);

		String getString(String key);

		String[] getStrings(String key);

		int[] getInts(String key);
	}

	/**
	 * Builds an item, without its children, from the keys present.
	 */
	protected UiItem createItem(Attrs a) {
		UiItem item = new UiItem();
		item.setName(a.getString("name"));
		item.setType(a.getString("type"));
		if (a.has("text")) {
			item.setText(a.getString("text"));
		}
		if (a.has("gravity")) {
			item.setGravity(a.getString("gravity"));
		}
		if (a.has("textSize")) {
			// Accepts a number or numeric text. Anything else throws and fails the whole file.
			item.setTextSize(Float.parseFloat(a.getString("textSize")));
		}
		if (a.has("textColor")) {
			item.setTextColor(a.getString("textColor"));
		}
		if (a.has("color")) {
			item.setColor(a.getStrings("color"));
		}
		if (a.has("drawable")) {
			item.setDrawable(a.getStrings("drawable"));
		}
		// rect wins when both keys are given. With neither key, JsonAttrs gives null and no
		// margins are set.
		int[] rect = a.has("rect") ? a.getInts("rect") : a.getInts("margins");
		if (rect != null) {
			item.setMargins(scale(rect, true));
		}
		if (a.has("padding")) {
			item.setPadding(scale(a.getInts("padding"), false));
		}
		if (a.has("visible")) {
			item.setVisible(visibility(a.getString("visible")));
		}
		// Missing integers are stored as 0.
		item.setExtra1(getInt(a, "extra1"));
		item.setExtra2(getInt(a, "extra2"));
		item.setAction(getInt(a, "action"));
		item.setFunctype(getInt(a, "functype"));
		if (a.has("cmds")) {
			item.setCmds(a.getInts("cmds"));
		}
		if (a.has("extras")) {
			item.setExtras(a.getInts("extras"));
		}
		if (a.has("extraStrs")) {
			item.setExtraStrs(a.getStrings("extraStrs"));
		}
		return item;
	}

	static int getInt(Attrs a, String key) {
		int[] values = a.has(key) ? a.getInts(key) : null;
		// Only the first value of an array is used; an empty array gives 0.
		return values == null || values.length == 0 ? 0 : values[0];
	}

	static int visibility(String value) {
		if ("invisible".equals(value)) {
			return UiItem.UI_VISIBLITY_INVISIBLE;
		} else if ("gone".equals(value)) {
			return UiItem.UI_VISIBLITY_GONE;
		} else if (StrUtils.isEmpty(value) || "visible".equals(value)) {
			return UiItem.UI_VISIBLITY_VISIBLE;
		}
		// Any other text must be an integer, such as "8"; other words throw and fail the file.
		return Integer.parseInt(value.trim());
	}

	/**
	 * Sizes are written for a screen AppController.materialWidth pixels wide and scaled to the real
	 * one. In a rect the width and height -1 (match parent) and -2 (wrap content) stay as they are.
	 */
	static int[] scale(int[] values, boolean rect) {
		float scale = AppController.getScale();
		// At scale 1, or with no usable scale, the same array is returned unscaled.
		if (values == null || scale <= 0 || scale == 1) {
			return values;
		}
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			// Only negative width and height are kept; negative left, top and padding are scaled.
			// At scale 1.25, [20, 500, 120, −2] becomes [25, 625, 150, −2].
			boolean keep = rect && i >= 2 && values[i] < 0;
			result[i] = keep ? values[i] : Math.round(values[i] * scale);
		}
		return result;
	}

	/**
	 * Splits "a, b,,c" into {"a","b","","c"}; an empty entry stays empty.
	 */
	static String[] split(String value) {
		if (value == null) {
			return null;
		}
		// Limit −1 keeps trailing empty entries; for example, "a,b," gives {"a", "b", ""}.
		String[] parts = value.split(",", -1);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	static int[] toInts(String[] values) {
		if (values == null) {
			return null;
		}
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			// Empty entries give 0; text that is not an integer throws.
			result[i] = StrUtils.isEmpty(values[i]) ? 0 : Integer.parseInt(values[i]);
		}
		return result;
	}
}
