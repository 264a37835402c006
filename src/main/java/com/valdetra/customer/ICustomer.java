/*
 * Declares the per-customer switches and values that code reads through Config.mCustomer. Adapter
 * supplies a default for each one, so a profile overrides only what differs. Adapter's launcher
 * check reads Config.USER_ID at call time, so it sees any remap that Config.init has applied.
 */
package com.valdetra.customer;

import android.util.Log;

import com.valdetra.core.Config;

public interface ICustomer {

	int getSoundRadioMax();

	boolean isShowLoud();

	String getPassword();

	int getPassCount();

	boolean isDvdOnoff();

	String compareDoorLockPassword();

	boolean isNeedLauncherChoose();

	public static class Adapter implements ICustomer {

		@Override
		public int getSoundRadioMax() {
			return 10;
		}

		@Override
		public boolean isShowLoud() {
			return true;
		}

		@Override
		public String getPassword() {
			return "3368";
		}

		@Override
		public int getPassCount() {
			return 6;
		}

		@Override
		public boolean isDvdOnoff() {
			return true;
		}

		@Override
		public String compareDoorLockPassword() {
			return "syu";
		}

		@Override
		public boolean isNeedLauncherChoose() {
			boolean needChoose = false;
			Log.d("kyd", "53Config.USER_ID======" + Config.USER_ID);
			// 0x33 is 51, so CustomerHYI inherits true from here. CustomerKYD, picked for 8,
			// overrides this method with its own UIID test.
			if(Config.USER_ID == 0x08 || Config.USER_ID == 0x33){
				Log.d("kyd", "56");
				needChoose = true;
			}
			return needChoose;
		}
	}
}
