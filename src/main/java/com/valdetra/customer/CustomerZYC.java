/*
 * Customer profile that inherits every ICustomer.Adapter default without overriding any member.
 */
package com.valdetra.customer;

public class CustomerZYC extends ICustomer.Adapter {

}
