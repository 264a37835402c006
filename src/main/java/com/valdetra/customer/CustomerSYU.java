/*
 * Default profile that init picks for any unmatched USER_ID; all Adapter values apply.
 */
package com.valdetra.customer;

public class CustomerSYU extends ICustomer.Adapter {

}
