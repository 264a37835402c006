/*
 * Profile for USER_ID 35; raises the sound/radio maximum from the Adapter's 10 to 20.
 */
package com.valdetra.customer;

public class CustomerWeiKe extends ICustomer.Adapter {

	@Override
	public int getSoundRadioMax() {
		return 20;
	}
}
