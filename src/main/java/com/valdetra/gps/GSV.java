/*
 * Turns GSV sentences into the satellite list for GPS or BD in DataGps. A sequence of numbered
 * messages builds one list. Message 1 clears the list, and each message appends its satellites
 * that have a non-zero SNR. Each satellite is marked used when its PRN appears in the array GSA
 * filled. The last message raises that system's change notification.
 */
package com.valdetra.gps;

public class GSV {

    /**
     * type 1 fills DataGps.mBDSate, anything else fills DataGps.mGPSSate. Field 1 is the message
     * total, field 2 this message's number, then 4 fields per satellite from index 4.
     */
    public static void analyze(String[] data, int type) {
        //共有条数，当前发送的条数，卫星总数，之后每颗卫星依次为：卫星编号，仰角，方位角，信噪比
        int len = data.length;
        // Any parse error jumps to the final catch and drops the rest of this message, while
        // satellites added earlier stay in the list.
        try {
            if (type == 1) {
                // Empty total and message-number fields count as 0.
                int total = 0;
                if (data[1] != null && !data[1].equals("")) {
                    total = Integer.parseInt(data[1].trim());
                }
                int index = 0;
                if (data[2] != null && !data[2].equals("")) {
                    index = Integer.parseInt(data[2].trim());
                }
                // Skips a message numbered above its total, e.g. total 3 and number 4, and one
                // where both are 0 or empty.
                if (index > total || total == 0 && index == 0) {
                } else {
                    // Fields before the first satellite take five slots, so 21 fields give
                    // (21-5)/4 = 4 satellites at indices 4 to 19; leftover fields are ignored.
                    int satelliteCount = (len - 5) / 4;
                    // Message 1, or message 0 with a non-zero total, starts a new cycle, so the
                    // list is complete only after the last message.
                    if (index <= 1) {
                        DataGps.mBDSate.clear();
                    }
                    if (satelliteCount <= 0) {
                    } else {
                        for (int i = 0; i < satelliteCount; i++) {
                            int prn = 0;
                            // For satellite i the fields sit at 4+4i to 7+4i, e.g. i = 1 reads PRN
                            // 8, elevation 9, azimuth 10 and SNR 11.
                            if (data[1 + 3 + i * 4] != null && !data[1 + 3 + i * 4].equals("")) {
                                prn = Integer.parseInt(data[1 + 3 + i * 4].trim());
                            }
                            int elevation = 0;
                            if (data[1 + 4 + i * 4] != null && !data[1 + 4 + i * 4].equals("")) {
                                elevation = Integer.parseInt(data[1 + 4 + i * 4].trim());
                            }
                            int azimuth = 0;
                            if (data[1 + 5 + i * 4] != null && !data[1 + 5 + i * 4].equals("")) {
                                azimuth = Integer.parseInt(data[1 + 5 + i * 4].trim());
                            }
                            int snr = 0;
                            if (data[1 + 6 + i * 4] != null && !data[1 + 6 + i * 4].equals("")) {
                                snr = Integer.parseInt(data[1 + 6 + i * 4].trim());
                            }
                            int isUse = isBDUsed(prn);
                            // Satellites with an empty or zero SNR are left out of the list.
                            if (snr != 0) {
                                DataGps.mBDSate.add(new SatelliteInfo(prn, elevation, azimuth, snr, isUse, 1));
                            }
                            // This sits inside the loop, so the last message calls set once per
                            // satellite it reads.
                            if (index == total) {
                                DataGps.UPDATABLE_BD_STATAS_CHANGE.set(null, null, null);
                            }
                        }
                    }
                }
            } else {
                //GPS
                int total = 0;
                // GPS branch, identical to the BD one apart from using the GPS list, array and
                // notification.
                if (data[1] != null && !data[1].equals("")) {
                    total = Integer.parseInt(data[1].trim());
                }
                int index = 0;
                if (data[2] != null && !data[2].equals("")) {
                    index = Integer.parseInt(data[2].trim());
                }
                if (index > total || total == 0 && index == 0) {
                } else {
                    int satelliteCount = (len - 5) / 4;
                    if (index <= 1) {
                        DataGps.mGPSSate.clear();
                    }
                    if (satelliteCount <= 0) {
                    } else {
                        for (int i = 0; i < satelliteCount; i++) {
                            int prn = 0;
                            if (data[1 + 3 + i * 4] != null && !data[1 + 3 + i * 4].equals("")) {
                                prn = Integer.parseInt(data[1 + 3 + i * 4].trim());
                            }
                            int elevation = 0;
                            if (data[1 + 4 + i * 4] != null && !data[1 + 4 + i * 4].equals("")) {
                                elevation = Integer.parseInt(data[1 + 4 + i * 4].trim());
                            }
                            int azimuth = 0;
                            if (data[1 + 5 + i * 4] != null && !data[1 + 5 + i * 4].equals("")) {
                                azimuth = Integer.parseInt(data[1 + 5 + i * 4].trim());
                            }
                            int snr = 0;
                            if (data[1 + 6 + i * 4] != null && !data[1 + 6 + i * 4].equals("")) {
                                snr = Integer.parseInt(data[1 + 6 + i * 4].trim());
                            }
                            int isUse = isGPSUsed(prn);
                            if (snr != 0) {
                                DataGps.mGPSSate.add(new SatelliteInfo(prn, elevation, azimuth, snr, isUse, 0));
                            }
                            if (index == total) {
                                DataGps.UPDATABLE_GPS_STATAS_CHANGE.set(null, null, null);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requiring prn > 0 stops an empty PRN, read as 0, from matching the cleared zero slots.
     */
    private static int isBDUsed(int prn) {
        int result = 0;
        if (prn > 0) {
            for (int i = 0; i < DataGps.mBDStatue.length; i++) {
                if (DataGps.mBDStatue[i] == prn) {
                    result = 1;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same as isBDUsed but against the GPS PRN array.
     */
    private static int isGPSUsed(int prn) {
        int result = 0;
        if (prn > 0) {
            for (int i = 0; i < DataGps.mGPSStatue.length; i++) {
                if (DataGps.mGPSStatue[i] == prn) {
                    result = 1;
                    break;
                }
            }
        }
        return result;
    }
}
