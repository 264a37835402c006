/*
 * Holds one parsed element of a UI description: its type, name, text, layout rectangle, padding,
 * colors, drawables, gravity, visibility, and int or string extras, with optional children keyed
 * by unique id. The array setters keep at most four values. setMargins also builds the
 * FrameLayout.LayoutParams that getLayoutParams and getRectString expose. Setting colors or
 * drawables raises hasBackgroung, and drawables also raise hasDrawable, so callers can tell
 * whether a background was given.
 */
package com.valdetra.parse;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.valdetra.AppController;
import com.valdetra.utils.StrUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class UiItem {

	/**
	 * Same values as View.INVISIBLE, View.GONE and View.VISIBLE, so they can be passed straight to
	 * setVisible.
	 */
	public static final int UI_VISIBLITY_INVISIBLE = 4;
	public static final int UI_VISIBLITY_GONE = 8;
	public static final int UI_VISIBLITY_VISIBLE = 0;

	/**
	 * Maps each gravity word that setGravity accepts to its Gravity flag; the static block fills
	 * it once.
	 */
	public static final HashMap<String, Integer> GRAVITYS = new HashMap<String, Integer>();

	String type;
	String text;
	String gravityStr;//对齐模式字符串表示
	int gravity; // 对齐模式
	String[] extraStrs; // string类型扩展参数
	int[] cmds;         // 关心的数据
	int[] extras; // 扩展参数
	int visible = View.VISIBLE;
	/**
	 * Null until setMargins runs; after that it always has four entries.
	 */
	int[] rect = null; // 矩形参数 : left , top , width , height
	int[] padding; // 填充参数 : left , top , right , bottom
	int extra1; // 扩展参数1
	int extra2;
	int action;
	float textSize = 18; // 字体大小
	String textColor; // 字体颜色
	String[] mDrawable; // 图片文件, 按键bg,check,uncheck
	int[] mColor; // 颜色 : 普通状态颜色, 按下颜色,选中颜色,不可用颜色"
	int functype; // 功能类型
	public String name;   // 某一item的name
	FrameLayout.LayoutParams lp;
	/**
	 * Children are stored only when non-empty; getChildAt walks them in ascending key order.
	 */
	SparseArray<UiItem> mUiItems; // key : unique id

	boolean hasBackgroung = false;
	boolean hasDrawable = false;

	static {
		GRAVITYS.put("top", Gravity.TOP);
		GRAVITYS.put("left", Gravity.LEFT);
		GRAVITYS.put("right", Gravity.RIGHT);
		GRAVITYS.put("bottom", Gravity.BOTTOM);
		GRAVITYS.put("center", Gravity.CENTER);
		GRAVITYS.put("centerHorizontal", Gravity.CENTER_HORIZONTAL);
		GRAVITYS.put("centerVertical", Gravity.CENTER_VERTICAL);
	}

	/**
	 * 从左开始设置的参数：left , top , width , height
	 * @param margins
	 */
	public void setMargins(int... margins) {
		// Missing trailing values stay 0 and values past four are dropped. For example,
		// setMargins(10, 20) gives rect [10, 20, 0, 0] and a 0 by 0 LayoutParams with leftMargin
		// 10 and topMargin 20. Null or no arguments leave rect and lp untouched.
		if (margins != null && margins.length != 0) {
			int pos = 0;
			int[] array = new int[4];
			for (int value : margins) {
				if (pos < array.length) {
					array[pos++] = value;
				}
			}
			this.rect = array;
			lp = new FrameLayout.LayoutParams(array[2], array[3]);
			lp.leftMargin = array[0];
			lp.topMargin = array[1];
		}
	}

	/**
	 * 从左开始设置的参数：left , top , right , bottom
	 * @param padding
	 */
	public void setPadding(int... padding) {
		// Works like setMargins: up to four values, the rest 0, and no change on null or no
		// arguments; only the array is stored and no LayoutParams is built.
		if (padding != null && padding.length != 0) {
			int pos = 0;
			int[] array = new int[4];
			for (int value : padding) {
				if (pos < array.length) {
					array[pos++] = value;
				}
			}
			this.padding = array;
		}
	}

	public int[] getPadding() {
		return padding;
	}

	/**
	 * 颜色 : 普通状态颜色, 按下颜色,选中颜色,不可用颜色"
	 */
	public void setColor(String... colors) {
		// One slot per given color, up to four, so ("#FF0000", "") yields [parsed red, UNDEFINED].
		// Color.parseColor throws IllegalArgumentException on text it cannot parse; mColor then
		// stays unchanged, but hasBackgroung is already true.
		if (colors != null && colors.length != 0) {
			this.hasBackgroung = true;
			int pos = 0;
			int[] array = new int[colors.length <= 4 ? colors.length : 4];
			for (String value : colors) {
				if (pos < array.length) {
					if (StrUtils.isEmpty(value)) {
						// An empty string becomes UNDEFINED, the same value setVisible treats as
						// unset.
						array[pos++] = AppController.UNDEFINED;
					} else {
						array[pos++] = Color.parseColor(value);
					}
				}
			}
			this.mColor = array;
		}
	}

	public FrameLayout.LayoutParams getLayoutParams() {
		return lp;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	public int[] getColor() {
		return mColor;
	}

	public void setGravity(String gravityText) {
		gravityStr = gravityText;
		String[] values = null;
		// Tokens are split on a literal '|', so "left|top" becomes LEFT | TOP; each token must be
		// a key of GRAVITYS.
		if(!StrUtils.isEmpty(gravityText)){
			Pattern pat = Pattern.compile("\\|");
			values = pat.split(gravityText);
		}
		int value = 0;
		if (values != null) {
			for (String str : values) {
				value |= GRAVITYS.get(str);
			}
		}
		// Null or empty text falls back to CENTER.
		if(value == 0){
			value = Gravity.CENTER;
		}
		this.gravity = value;
	}
	
	public int getGravity() {
		return gravity;
	}
	
	public String getGravityStr() {
		return gravityStr;
	}

	public void setExtra1(int extra1) {
		this.extra1 = extra1;
	}

	public int getExtra1() {
		return extra1;
	}

	public void setExtra2(int extra2) {
		this.extra2 = extra2;
	}

	public int getExtra2() {
		return extra2;
	}

	/**
	 * 图片文件, 按键bg,check,uncheck" <br />
	 * index 0 : 按键背景<br />
	 * index 1 : check时背景<br />
	 * index 2 : uncheck时背景<br />
	 * index 3 : 圆形选中器图标<br />
	 */
	public void setDrawable(String... drawables) {
		// Keeps at most the first four names, in the index order listed above, and sets both
		// background flags.
		if (drawables != null && drawables.length != 0) {
			String[] names = new String[drawables.length <= 4 ? drawables.length : 4];
			int pos = 0;
			for (String drawable : drawables) {
				if (pos < names.length) {
					names[pos++] = drawable;
				}
			}

			this.mDrawable = names;
			this.hasBackgroung = true;
			this.hasDrawable = true;
		}
	}

	public String[] getDrawable() {
		return mDrawable;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getChildCount() {
		return mUiItems == null ? 0 : mUiItems.size();
	}

	public UiItem getChildAt(int index) {
		// Out-of-range indexes and a missing child map give null. keyAt turns the position into a
		// key, so positions follow ascending key order.
		return index < 0 || mUiItems == null || index >= getChildCount() ? null
				: mUiItems.get(mUiItems.keyAt(index));
	}

	public void setmUiItems(SparseArray<UiItem> mUiItems) {
		// A null or empty array keeps any children set before.
		if (mUiItems != null && mUiItems.size() > 0) {
			this.mUiItems = mUiItems;
		}
	}

	public void setExtras(int... extras) {
		this.extras = extras;
	}

	public int[] getExtras() {
		return extras;
	}

	public void setExtraStrs(String... extraStrs) {
		this.extraStrs = extraStrs;
	}

	public String[] getExtraStrs() {
		return extraStrs;
	}

	public int getVisible() {
		return visible;
	}

	/**
	 * 设置逻辑控件可见性
	 * @param visibility 可见性 : {@link View#INVISIBLE},
	 * {@link View#VISIBLE}, {@link View#GONE}
	 */
	public void setVisible(int visibility) {
		// UNDEFINED marks an unset value and maps to VISIBLE.
		this.visible = visibility == AppController.UNDEFINED ? View.VISIBLE : visibility;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setTextSize(float size) {
		// Zero or negative sizes are ignored and the previous size stays, 18 by default.
		if (!(size <= 0)) {
			this.textSize = size;
		}
	}

	public float getTextSize() {
		return textSize;
	}

	public void setCmds(int[] cmds) {
		this.cmds = cmds;
	}
	
	public int[] getCmds() {
		return cmds;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setFunctype(int functype) {
		this.functype = functype;
	}

	public int getFunctype() {
		return functype;
	}

	public boolean hasBackgroung() {
		return hasBackgroung;
	}
	
	public boolean hasDrawable() {
		return hasDrawable;
	}
	
	public int getAction() {
		return action;
	}
	
	public void setAction(int action) {
		this.action = action;
	}

	public String getRectString(){
		// Without setMargins this is "0#0#0#0"; after setMargins(10, 20, 300, 40) it is
		// "10#20#300#40".
		if (lp == null) {
			return String.format("%d#%d#%d#%d", 0, 0, 0, 0);
		} else {
			return String.format("%d#%d#%d#%d", lp.leftMargin, lp.topMargin, lp.width, lp.height);
		}
	}

}
