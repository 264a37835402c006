/*
 * Profile for USER_ID 33; it keeps every ICustomer.Adapter default unchanged.
 */
package com.valdetra.customer;

public class CustomerKZ extends ICustomer.Adapter {

}
