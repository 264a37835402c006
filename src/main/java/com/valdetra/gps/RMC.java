/*
 * Turns RMC fields into display strings in DataGps. Latitude and longitude become degree, minute
 * and second text. The UTC time and date fields become a local "yyyy-MM-dd HH:mm:ss" string. The
 * three updates run in that order, and each catches its own exceptions, so a bad field does not
 * stop the others.
 */
package com.valdetra.gps;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RMC {
    //推荐的最小定位信息：包括位置、速度、时间等。
    // 1: UTC时间 hhmmss
    // 3: 纬度 ddmm.mmmm
    // 5: 经度 dddmm.mmmm
    // 9: 日期 ddmmyy
    public static void analyze(String[] data) {
        // More than 9 fields guarantees data[9]; shorter sentences update nothing.
        if (data.length > 9) {
            updateWeiDu(data[3]);
            updateJingDu(data[5]);
            updateCurrentTime(data[1], data[9]);
        }
    }

    private static void updateCurrentTime(String time, String date) {
        try {
            //时区
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            // Both offsets come from the current instant, not from the fix date.
            int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
            int dstOffset = cal.get(Calendar.DST_OFFSET);
            // Length above 5 keeps substring(4, 6) in range; longer values such as hhmmss.ss use
            // only the first six characters.
            if (time.length() > 5 && date.length() > 5) {
                // Reorders ddmmyy plus hhmmss into yyMMddHHmmss to match the parser's pattern.
                String dateTime = date.substring(4, 6).trim() + date.substring(2, 4).trim()
                        + date.substring(0, 2).trim() + time.substring(0, 2).trim()
                        + time.substring(2, 4).trim() + time.substring(4, 6).trim();
                // Adds the zone and daylight offsets to the parsed milliseconds; an unparsable
                // string falls back to getUTCTime's default value.
                String currTime = getCurrTime(getUTCTime(dateTime) + zoneOffset + dstOffset);
                DataGps.UPDATABLE_GPS_TIME.set(null, null, new String[]{currTime});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static long getUTCTime(String time) {
        // Returned when parsing fails: 2000-01-01 00:00:00 UTC, in milliseconds.
        long new_time = 946684800000L;

        // Two-digit years are resolved by SimpleDateFormat to within 80 years before and 20 after
        // the current date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");

        try {
            // 解析字符串时间，得到Date
            Date date = sdf.parse(time);
            new_time = date.getTime();
        } catch (Exception e) {
        }
        return new_time;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getCurrTime(long millis) {
        // Returned unchanged if formatting throws.
        String time = "0000-00-00 00:00:00";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //millis是毫秒
            time = sdf.format(millis);
        } catch (Exception e) {
        }
        return time;
    }


    private static void updateWeiDu(String latitude) {
        try {
            // Length above 7 ensures substring(4) holds the decimal point and at least one minute
            // fraction digit.
            if (latitude.length() > 7) {
                // ddmm.mmmm is shown as degrees, minutes and seconds (the decimal minutes times 60,
                // floored), e.g. 3150.7822 gives 31°50′46″.
                String weiDu = String.format("%02d°%02d′%02d″", Integer.parseInt(latitude.substring(0, 2))
                        , Integer.parseInt(latitude.substring(2, 4))
                        , (int) (Double.parseDouble(latitude.substring(4)) * 60));
                DataGps.UPDATABLE_GPS_WEIDU.set(null, null, new String[]{weiDu});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateJingDu(String longitude) {
        try {
            // Same length guard as latitude; substring(5) needs the longer degree field.
            if (longitude.length() > 7) {
                // Same as latitude with three degree digits, e.g. 12134.5678 gives 121°34′34″.
                String jingDu = String.format("%03d°%02d′%02d″", Integer.parseInt(longitude.substring(0, 3))
                        , Integer.parseInt(longitude.substring(3, 5))
                        , (int) (Double.parseDouble(longitude.substring(5)) * 60));
                DataGps.UPDATABLE_GPS_JINGDU.set(null, null, new String[]{jingDu});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
