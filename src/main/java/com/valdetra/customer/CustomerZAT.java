/*
 * Profile for USER_ID 18; it keeps every ICustomer.Adapter default unchanged.
 */
package com.valdetra.customer;

public class CustomerZAT extends ICustomer.Adapter {

}
