/*
 * Profile for USER_ID 26; turns the loud option off and keeps every other Adapter default.
 */
package com.valdetra.customer;

public class CustomerBJ extends ICustomer.Adapter {

	@Override
	public boolean isShowLoud() {
		return false;
	}
}
