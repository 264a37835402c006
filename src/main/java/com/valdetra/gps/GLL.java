/*
 * Its static analyze takes a GLL sentence's split fields and has an empty body.
 */
package com.valdetra.gps;

public class GLL {
    //地理定位数据:包括经度、纬度、时间等；

    public static void analyze(String[] data) {
    }
}
