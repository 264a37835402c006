/*
 * Integer codes for the satellite positioning mode: GP, BD or GN.
 */
package com.valdetra.gps;

public class ConstGps {
    //卫星定位方式
    public static final int GPS_GP = 0x00;
    public static final int GPS_BD = 0x01;
    public static final int GPS_GN = 0x02;
}
