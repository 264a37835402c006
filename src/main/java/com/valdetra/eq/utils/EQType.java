/*
 * Reads integer settings through ShareHandler from the context's content resolver and turns them
 * into yes/no answers or a layout name. getEqUiName checks the key-1 flag first and only consults
 * key 3 when that flag is zero.
 */
package com.valdetra.eq.utils;

import android.content.ContentResolver;
import android.content.Context;

import util.ShareHandler;

public class EQType {
	/**
	 * 是否支持车放
	 */
	public static boolean hasCarAmp(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		return ShareHandler.getInt(contentResolver, 1, 0) != 0;
	}
	
	/**
	 * 是否支持数字放大器
	 */
	public static boolean hasAmp(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		return ShareHandler.getInt(contentResolver, 2, 0) != 0;
	}
	
	public static String getEqUiName(Context context) {
		String nameUi = "sound_uix";
		if(!hasCarAmp(context)) {
			// EQ 类型
			int eqType = ShareHandler.getInt(context.getContentResolver(), 3, 0);
			// Any value other than 2 or 3 keeps the default "sound_uix".
			switch (eqType) {
			case 2:
				nameUi = "sound_ui_7";
				break;
			case 3:
				nameUi = "sound_ui_8";
				break;
			}
		}
		return nameUi;
	}
}
