/*
 * Profile for USER_ID 25; it keeps every ICustomer.Adapter default unchanged.
 */
package com.valdetra.customer;

public class CustomerSYZH extends ICustomer.Adapter {

}
