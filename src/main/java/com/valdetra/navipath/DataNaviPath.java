/*
 * String constants; AllApps skips packages whose names start with COMPANY_NAME.
 */
package com.valdetra.navipath;

public class DataNaviPath {

	public static final String COMPANY_NAME = "com.valdetra";
	public static final String PACKAGE_NAME = "package_name";

}
