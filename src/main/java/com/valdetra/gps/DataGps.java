package com.valdetra.gps;

import java.util.ArrayList;

/**
 * GPS and BeiDou state shared by the NMEA parsers (GSA, GSV, RMC) and the GPS pages. The parsers
 * write through the UPDATABLE_* values, which store the payload here and then refresh the pages.
 */
public class DataGps {

	// 定位状态 1-已定位 0-未定位
	public static int mGpsStatus = 0;
	/**
	 * Same meaning as mGpsStatus: 1 fixed, 0 not.
	 */
	public static int mBDStatus = 0;
	// 参与定位的卫星数
	public static int mGPSStatueCnt = 0;
	/**
	 * Count of BeiDou satellites used in the fix.
	 */
	public static int mBDStatueCnt = 0;
	// 经度、纬度、时间（已格式化的文本）
	public static String mJingDu = "000°00′00″";
	/**
	 * Shown until the first position arrives. Values are stored as they come, already formatted.
	 */
	public static String mWeiDu = "000°00′00″";
	public static String mCurrTime = "0000-00-00 00:00:00";
	/**
	 * Ids of the satellites used in the fix, one slot per GSA field (12 per sentence).
	 */
	public static int[] mGPSStatue = new int[12];
	/**
	 * BeiDou counterpart of mGPSStatue, also 12 slots.
	 */
	public static int[] mBDStatue = new int[12];
	// 可见卫星列表
	public static ArrayList<SatelliteInfo> mGPSSate = new ArrayList<SatelliteInfo>();
	public static ArrayList<SatelliteInfo> mBDSate = new ArrayList<SatelliteInfo>();

	// GPS
	public static final Updatable UPDATABLE_GPS_STATAS = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			// A null or empty payload leaves the last value in place. Only ints[0] is read.
			if (ints != null && ints.length > 0) {
				mGpsStatus = ints[0];
			}
		}
	};
	public static final Updatable UPDATABLE_GPS_STATAS_CNT = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (ints != null && ints.length > 0) {
				mGPSStatueCnt = ints[0];
			}
		}
	};
	// 卫星列表已变化，只通知
	public static final Updatable UPDATABLE_GPS_STATAS_CHANGE = new Updatable();
	/**
	 * Only strs[0] is read; null or empty keeps the last text.
	 */
	public static final Updatable UPDATABLE_GPS_JINGDU = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (strs != null && strs.length > 0) {
				mJingDu = strs[0];
			}
		}
	};
	public static final Updatable UPDATABLE_GPS_WEIDU = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (strs != null && strs.length > 0) {
				mWeiDu = strs[0];
			}
		}
	};
	public static final Updatable UPDATABLE_GPS_TIME = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (strs != null && strs.length > 0) {
				mCurrTime = strs[0];
			}
		}
	};

	// 北斗
	public static final Updatable UPDATABLE_BD_STATAS = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (ints != null && ints.length > 0) {
				mBDStatus = ints[0];
			}
		}
	};
	public static final Updatable UPDATABLE_BD_STATAS_CNT = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (ints != null && ints.length > 0) {
				mBDStatueCnt = ints[0];
			}
		}
	};
	/**
	 * A change notice only; the payload is ignored.
	 */
	public static final Updatable UPDATABLE_BD_STATAS_CHANGE = new Updatable();
	/**
	 * Position and time are shared by both systems, so the BeiDou values store into the same
	 * fields as the GPS ones.
	 */
	public static final Updatable UPDATABLE_BD_JINGDU = new Updatable() {
		// Whichever system reports last decides the shown position.
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (strs != null && strs.length > 0) {
				mJingDu = strs[0];
			}
		}
	};
	public static final Updatable UPDATABLE_BD_WEIDU = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (strs != null && strs.length > 0) {
				mWeiDu = strs[0];
			}
		}
	};
	public static final Updatable UPDATABLE_BD_TIME = new Updatable() {
		@Override
		protected void onSet(int[] ints, float[] flts, String[] strs) {
			if (strs != null && strs.length > 0) {
				mCurrTime = strs[0];
			}
		}
	};
}
