/*
 * Builds the sound screen's Android views from parsed UiItem entries by turning each item's type
 * string into a Type constant and creating the matching widget. Widgets that show or change sound
 * state are handed to the one SoundViewController this loader owns, which the base loader reaches
 * through getViewController. Type strings that match no constant become NULL and yield a plain
 * JView, and every page is a plain FrameLayout whatever its type.
 */
package com.valdetra.eq;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valdetra.parse.UiItem;
import com.valdetra.sound.view.JImageSwitcher;
import com.valdetra.sound.view.SoundField;
import com.valdetra.ui.UiLoader;
import com.valdetra.ui.ViewController;
import com.valdetra.ui.widget.JCmdTextView;
import com.valdetra.ui.widget.JView;
import com.valdetra.ui.widget.JViewPager;
import com.valdetra.ui.widget.Slider;

import java.util.HashMap;

public class SoundLoader extends UiLoader {
	public enum Type {
		JCmdTextView, SoundField, JImageSwitcher, JViewPager, JView, Slider, FrameLayout, NULL,
	}

	/**
	 * Keyed by each constant's exact name, so a type string from the layout must match the
	 * spelling and case of a constant to be recognised.
	 */
	static HashMap<String, Type> TYPE_MAP = null;
	static {
		Type[] options = Type.class.getEnumConstants();
		TYPE_MAP = new HashMap<String, Type>();
		for (Type type : options) {
			TYPE_MAP.put(type.toString(), type);
		}
	}

	/**
	 * A miss maps to Type.NULL instead of null, so the switches in creatUiItem and creatUiPage
	 * never switch on null, which would throw a NullPointerException.
	 */
	Type getType(String typeStr) {
		Type type = TYPE_MAP.get(typeStr);
		if (type == null) {
			type = Type.NULL;
		}
		return type;
	}

	/**
	 * Field initializers run after super(context) returns, so this controller receives mContext as
	 * the UiLoader constructor left it.
	 */
	SoundViewController viewController = new SoundViewController(mContext);

	public SoundLoader(Context context) {
		super(context);
	}

	@Override
	public ViewController getViewController() {
		return viewController;
	}

	@Override
	public View creatUiItem(UiItem uiItem) {
		View v = null;
		int func = uiItem.getFunctype();
		String uitype = uiItem.getType();
		Type type = getType(uitype);
		switch (type) {
		case JCmdTextView: {
			JCmdTextView view = new JCmdTextView(mContext);
			v = view;
			view.init(uiItem);
			view.setRemoteTools(CarServiceForSound.getmService(mContext).getTools());
			// Only function type 0 buttons join the controller's eq-mode group, whose selected
			// state follows the mode in later refreshes.
			if (func == 0) {
				viewController.addEqTypeButton(view);
			}
		}
			break;

		case SoundField: {
			SoundField view = new SoundField(mContext);
			view.init(uiItem);
			viewController.setFieldView(view);
			v = view;
		}
			break;

		case JImageSwitcher: {
			JImageSwitcher view = new JImageSwitcher(mContext);
			view.init(uiItem);
			v = view;
			viewController.setSwitcher(view);
		}
			break;

		case JViewPager: {
			JViewPager view = new JViewPager(mContext);
			// The pager is not built from init(uiItem); it receives the loader and the item's
			// extra strings to build its own pages.
			view.setUiLoader(uiCreater, uiItem.getExtraStrs());
			v = view;
			viewController.setViewPager(view);
		}
			break;

		case Slider: {
			Slider view = new Slider(mContext);
			view.init(uiItem);
			viewController.addSlider(view);
			v = view;
		}
			break;

		// Also reached for NULL, JView and FrameLayout items, which all become a bare JView.
		default: {
			JView view = new JView(mContext);
			v = view;
		}
			break;
		}
		return v;
	}

	@Override
	public FrameLayout creatUiPage(UiItem uiItem) {
		String uitype = uiItem.getType();
		Type type = getType(uitype);
		FrameLayout view;
		switch (type) {
		case FrameLayout: {
			view = new FrameLayout(mContext);
			break;
		}

		default: {
			view = new FrameLayout(mContext);
			break;
		}
		}
		return view;
	}
}
