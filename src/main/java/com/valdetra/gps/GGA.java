/*
 * Its static analyze takes a GGA sentence's split fields and has an empty body.
 */
package com.valdetra.gps;

//全球定位系统定位数据：包括当前时间、经纬度、地球高度、定位质量等；
public class GGA {

    public static void analyze(String[] data) {
    }

}
