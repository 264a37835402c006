/*
 * Profile for USER_ID 12; it keeps every ICustomer.Adapter default unchanged.
 */
package com.valdetra.customer;

public class CustomerYL extends ICustomer.Adapter {

}
