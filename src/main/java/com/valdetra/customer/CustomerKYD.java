/*
 * Profile for USER_ID 8; it keeps the DVD switch on and decides launcher choice by UIID (3, 5 or
 * 7) instead of the Adapter's USER_ID test.
 */
package com.valdetra.customer;

import com.valdetra.core.Config;

public class CustomerKYD extends ICustomer.Adapter {

	@Override
	public boolean isDvdOnoff() {
		return true;
	}

	@Override
	public boolean isNeedLauncherChoose() {
		return Config.UIID == 0x05 || Config.UIID == 0x03 || Config.UIID == 0x07;
	}
}
