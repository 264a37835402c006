package com.valdetra.parse;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;

/**
 * Reads a UI description in JSON:
 *
 * <pre>
 * {"pages": [
 *   {"name": "main_page", "type": "FrameLayout", "rect": [0, 0, 1024, 600], "drawable": ["eq_bg"],
 *    "children": [
 *      {"name": "eq_btn", "type": "JCmdTextView", "text": "eq_mode_pop", "rect": [20, 500, 120, 60],
 *       "drawable": ["btn_n", "btn_p"], "textColor": "#ffffffff", "textSize": 20, "functype": 0},
 *      {"name": "eq_layout", "type": "FrameLayout", "rect": [0, 80, 1024, 400], "children": [ ... ]}
 *    ]}
 * ]}
 * </pre>
 *
 * The root is an object with a "pages" array, or that array alone. Each page needs a "name", its
 * key in the result. Every item, page or child, may carry:
 * <ul>
 * <li>name, type (a SoundLoader type: JCmdTextView, SoundField, JImageSwitcher, JViewPager, JView,
 * Slider, FrameLayout), text (string resource name or plain text), gravity ("left|top", names of
 * UiItem.GRAVITYS), textSize (number), textColor (colour or colour resource name);</li>
 * <li>color: up to 4 colour literals for normal, pressed, selected, disabled ("" leaves one unset);
 * drawable: up to 4 drawable names, bg, check (pressed/selected), uncheck, selector icon;</li>
 * <li>rect (or margins): [left, top, width, height]; padding: [left, top, right, bottom]; both in
 * pixels of a screen AppController.materialWidth wide (default 1024), scaled to the real screen;</li>
 * <li>visible: 0, 4, 8 or "visible", "invisible", "gone";</li>
 * <li>extra1, extra2, action, functype: integers; cmds, extras: integer arrays; extraStrs: string
 * array (icon names, pager page names, a typeface asset);</li>
 * <li>children: array of items, kept in order. An item with children is built as a nested page.</li>
 * </ul>
 * Any array may also be written as one comma-separated string ("drawable": "btn_n,btn_p").
 * XmlParser reads the same keys as attributes.
 */
public class JsonParser extends Parser {

	public JsonParser(String text) {
		super(text);
	}

	@Override
	protected void parse(String text, HashMap<String, UiItem> pages) throws Exception {
		// Any root other than an object or array fails the cast. Parser catches that as a parse
		// failure and returns an empty map.
		Object root = new JSONTokener(text).nextValue();
		// A root object without a "pages" array throws, so the whole file fails.
		JSONArray array = root instanceof JSONArray ? (JSONArray) root : ((JSONObject) root).getJSONArray("pages");
		for (int i = 0; i < array.length(); i++) {
			// An entry that is not an object throws and fails the whole file.
			UiItem page = readItem(array.getJSONObject(i));
			// Unnamed pages are dropped; a repeated name keeps the later page.
			if (page.getName() != null) {
				pages.put(page.getName(), page);
			}
		}
	}

	UiItem readItem(JSONObject obj) throws Exception {
		UiItem item = createItem(new JsonAttrs(obj));
		// A "children" value that is not an array counts as no children.
		JSONArray children = obj.optJSONArray("children");
		if (children != null) {
			// Keys 0..n-1 keep the children in file order.
			SparseArray<UiItem> items = new SparseArray<UiItem>();
			for (int i = 0; i < children.length(); i++) {
				items.put(i, readItem(children.getJSONObject(i)));
			}
			item.setmUiItems(items);
		}
		return item;
	}

	static class JsonAttrs implements Attrs {
		JSONObject obj;

		JsonAttrs(JSONObject obj) {
			this.obj = obj;
		}

		@Override
		public boolean has(String key) {
			// A missing key and a JSON null both count as absent.
			return !obj.isNull(key);
		}

		@Override
		public String getString(String key) {
			// Numbers come back as text; for example, 20 gives "20", which createItem then parses.
			return obj.isNull(key) ? null : obj.optString(key);
		}

		@Override
		public String[] getStrings(String key) {
			JSONArray array = obj.optJSONArray(key);
			if (array == null) {
				return split(getString(key));
			}
			String[] result = new String[array.length()];
			for (int i = 0; i < result.length; i++) {
				// A missing index gives an empty string.
				result[i] = array.optString(i, "");
			}
			return result;
		}

		@Override
		public int[] getInts(String key) {
			Object value = obj.opt(key);
			// A single number becomes a one-element array; for example, "extra1": 5 gives {5}.
			if (value instanceof Number) {
				return new int[] { ((Number) value).intValue() };
			}
			JSONArray array = obj.optJSONArray(key);
			if (array == null) {
				// A string such as "0,0,1024,600" is split. An entry that is not an integer throws
				// and fails the file.
				return toInts(split(getString(key)));
			}
			int[] result = new int[array.length()];
			for (int i = 0; i < result.length; i++) {
				// An entry that is not a number gives 0.
				result[i] = array.optInt(i);
			}
			return result;
		}
	}
}
