/*
 * Loads UI description files through JResources and parses each into a map from page name to
 * UiItem. One map is kept per file, so each file is parsed only once while its map is non-empty.
 * loadUi chooses the current file, and getItemCount, getUiItemAt and check act on that file's
 * pages. findItem can also reach any file loaded earlier. The controller's parse mode picks
 * XmlParser or JsonParser.
 */
package com.valdetra.parse;

import android.content.Context;

import com.valdetra.AppController;
import com.valdetra.theme.JResources;
import com.valdetra.utils.FileUtils;
import com.valdetra.utils.JLog;
import com.valdetra.utils.StrUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class UiDataCache {

	AppController config;
	Context mContext;

	// key : uiFile name; values : page contents
	HashMap<String, HashMap<String, UiItem>> mCacheOfUi = new HashMap<String, HashMap<String, UiItem>>();

	/**
	 * current ui file nama
	 */
	String mCurr = ""; // 当前的ui 文件name

	HashMap<String, UiItem> mPages;

	public UiDataCache(Context context, AppController config) {
		this.config = config;
		this.mContext = context.getApplicationContext();
	}

	/**
	 * An empty name leaves the current file as it is. A cached non-empty map is reused without
	 * reading. Otherwise the file is read and parsed, and the result is cached and made current
	 * even when a failure leaves it null, so a later call for the same name reads it again.
	 */
	public UiDataCache loadUi(JResources res, String uiName) {
		JLog.logcatTime("loadUi ui file name : " + uiName);
		if (!StrUtils.isEmpty(uiName)) {
			HashMap<String, UiItem> pages = mCacheOfUi.get(uiName);
			if (pages == null || pages.size() == 0) {
				try {
					String ui = FileUtils.readStrFromStream(res.open(uiName));
					Parser parser = config.parseMode == AppController.XML_UI_PARSE
							? new XmlParser(ui)
							: new JsonParser(ui);
					pages = parser.getUiItemsOfPages();
					parser.release();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				JLog.logcatTime("loadui finish put ui file name : " + uiName);
				mCacheOfUi.put(uiName, pages);
			}
			this.mCurr = uiName;
			this.mPages = pages;
		}
		return this;

	}
	
	public int getItemCount() {
		return mPages == null ? 0 : mPages.size();
	}
	
	public UiItem getUiItemAt(String name){
		if(mPages!=null && mPages.size()!=0){
			return mPages.get(name);
		}
		return null;
		
	}

	public UiItem findItem(String uifile, String name) {
		JLog.e( "uifile == " + uifile + "   name : " + name);
		HashMap<String, UiItem> map;
		// another ui file than the current one is looked up in the cache
		if (StrUtils.isEmpty(uifile) || StrUtils.isEquals(uifile, mCurr)) {
			JLog.e( "findItem 01 uifile == " + uifile + "   name : " + name);
			map = mPages;
		} else {
			map = mCacheOfUi == null ? null : mCacheOfUi
					.get(uifile);
			JLog.e( "findItem 02 uifile == " + uifile + "   name : " + name + " map = " + map);
		}
		return map == null ? null : map.get(name);
	}

	public String getmCurr() {
		return mCurr;
	}

	public void check() {
		if (mPages == null) {
			JLog.e("===== No Ui data!!");
		} else {
			Iterator<String> itor = mPages.keySet().iterator();
			
			while (itor.hasNext()) {
				JLog.e("has page name == " + itor.next());
			}
		}
	}

	public void release() {
		if (mCacheOfUi != null) {
			mCacheOfUi.clear();
		}
		if (mPages != null) {
			mPages.clear();
		}
	}

}
