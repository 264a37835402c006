/*
 * Profile for USER_ID 11; replaces the Adapter's password and pass count with its own.
 */
package com.valdetra.customer;

public class CustomerZX extends ICustomer.Adapter {

	@Override
	public String getPassword() {
		return "126";
	}

	@Override
	public int getPassCount() {
		return 3;
	}
}
