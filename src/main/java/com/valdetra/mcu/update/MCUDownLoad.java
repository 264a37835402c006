/*
 * Reads two integer settings, loginId and platId, from a content provider into static fields, and
 * checks whether an active network is available. The constructor stores the Context in a static
 * field that both methods use, so an instance must be constructed before either method is called.
 * initData looks up platId only after a loginId row is found.
 */
package com.valdetra.mcu.update;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class MCUDownLoad {
	public static int loginId;
	public static int platId;
	private static Context context = null;
	static String AUTHORITY="com.valdetra.car.db.DataProvider";
	public static final Uri DATAS_URI = Uri.parse("content://" + AUTHORITY + "/datas");
	public static final Uri DATA_URI = Uri.parse("content://" + AUTHORITY + "/data/#");
	public MCUDownLoad(Context context){
		MCUDownLoad.context=context;
	}
	// 读取固定数据
	public void initData(){
		ContentResolver cr = context.getContentResolver();
		Cursor loginCursor = cr.query(DATA_URI, null, "k=?", new String[] { "loginId" },
				null);
		if (loginCursor.moveToNext()) {
			String login = loginCursor.getString(2);
			loginCursor.close();
			loginId = Integer.parseInt(login);
			Cursor platCursor = cr.query(DATA_URI, null, "k=?",
					new String[] { "platId" }, null);
			if (platCursor.moveToNext()) {
				platId = Integer.parseInt(platCursor.getString(2));
			}
			platCursor.close();
		} else {
			loginCursor.close();
		}
	}
	
	/**
	 * Any exception, such as the one caused by calling this before a constructor has set context,
	 * is printed and reported as false.
	 */
	public static boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
			if ((netWorkInfo != null) && (netWorkInfo.isAvailable()))
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
