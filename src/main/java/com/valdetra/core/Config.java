/*
 * Holds process-wide static settings and, in init, turns the numeric USER_ID into the ICustomer
 * profile and the canbus type JSON path that other code reads. USER_ID and PLATFORMAT_ID must be
 * set before init is called, because init reads them once. mCustomer and mCanbusTypePath stay null
 * until then. Any USER_ID without its own case falls back to CustomerSYU with the syu JSON path.
 */
package com.valdetra.core;

import com.valdetra.customer.CustomerBJ;
import com.valdetra.customer.CustomerCML;
import com.valdetra.customer.CustomerFXT;
import com.valdetra.customer.CustomerHYI;
import com.valdetra.customer.CustomerJC;
import com.valdetra.customer.CustomerJYT;
import com.valdetra.customer.CustomerKBT;
import com.valdetra.customer.CustomerKYD;
import com.valdetra.customer.CustomerKZ;
import com.valdetra.customer.CustomerRL;
import com.valdetra.customer.CustomerSYU;
import com.valdetra.customer.CustomerSYZH;
import com.valdetra.customer.CustomerWeiKe;
import com.valdetra.customer.CustomerYL;
import com.valdetra.customer.CustomerZAT;
import com.valdetra.customer.CustomerZX;
import com.valdetra.customer.ICustomer;

public class Config {
	public static int USER_ID;
	public static int UIID;
	public static int PLATFORMAT_ID;
	public static boolean PLATFORM_3G;
	/**
	 * Null until init runs; each init call replaces it with a new profile instance.
	 */
	public static ICustomer mCustomer;
	public static String mCanbusTypePath;

	public static void init() {
		// On platform 8, IDs 22 and 7 become 2 before the switch. 2 has no case, so both land on
		// the default CustomerSYU instead of CustomerKBT or CustomerRL. The rewrite changes
		// USER_ID itself, so later readers such as ICustomer.Adapter.isNeedLauncherChoose see 2.
		if (PLATFORMAT_ID == 8) {
			if (USER_ID == 22) {
				USER_ID = 0x02;
			} else if (USER_ID == 0x07) {
				USER_ID = 0x02;
			}
		}

		switch (USER_ID) {
		case 0x07:
			mCustomer = new CustomerRL();
			mCanbusTypePath = "canbus/canbus_type_rl.json";
			break;
		case 8:
			mCustomer = new CustomerKYD();
			mCanbusTypePath = "canbus/canbus_type_kyd.json";
			break;
		case 11:
			mCustomer = new CustomerZX();
			mCanbusTypePath = "canbus/canbus_type_zx.json";
			break;
		case 12:
			mCustomer = new CustomerYL();
			mCanbusTypePath = "canbus/canbus_type_yl.json";
			break;
		case 16:
			mCustomer = new CustomerCML();
			mCanbusTypePath = "canbus/canbus_type_cml.json";
			break;
		case 18:
			mCustomer = new CustomerZAT();
			mCanbusTypePath = "canbus/canbus_type_zat.json";
			break;
		case 21:
			mCustomer = new CustomerJYT();
			mCanbusTypePath = "canbus/canbus_type_jyt.json";
			break;
		case 22:
			mCustomer = new CustomerKBT();
			mCanbusTypePath = "canbus/canbus_type_kbt.json";
			break;
		case 25:
			mCustomer = new CustomerSYZH();
			mCanbusTypePath = "canbus/canbus_type_syzh.json";
			break;
		case 26:
			mCustomer = new CustomerBJ();
			mCanbusTypePath = "canbus/canbus_type_bj.json";
			break;
		case 30:
			mCustomer = new CustomerFXT();
			mCanbusTypePath = "canbus/canbus_type_fxt.json";
			break;
		case 33:
			mCustomer = new CustomerKZ();
			mCanbusTypePath = "canbus/canbus_type_kz.json";
			break;
		case 35:
			mCustomer = new CustomerWeiKe();
			mCanbusTypePath = "canbus/canbus_type_syu.json";
			break;
		case 47:
			mCustomer = new CustomerJC();
			mCanbusTypePath = "canbus/canbus_type_jc.json";
			break;
		case 51:
			mCustomer = new CustomerHYI();
			mCanbusTypePath = "canbus/canbus_type_hyi.json";
			break;
		// Covers every ID not listed above, including the 2 that the platform 8 remap produces.
		default:
			mCustomer = new CustomerSYU();
			mCanbusTypePath = "canbus/canbus_type_syu.json";
			break;
		}
	}
}
