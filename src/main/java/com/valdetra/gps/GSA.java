/*
 * Reads GSA sentences for GPS or BD into shared DataGps state. analyze first publishes a fix flag
 * from the mode field. It then clears that system's twelve-slot PRN array and fills it slot by
 * slot. The count of non-zero slots is republished after each slot is filled. GSV reads these
 * arrays to mark satellites as used, so its flags reflect the last GSA sentence analysed.
 */
package com.valdetra.gps;

public class GSA {

    /**
     * Rebuilt from zero on every recount, so any earlier value never matters.
     */
    private static int mBDCnt = 0;
    private static int mGPSCnt = 0;

    /**
     * type 0 updates GPS state, 1 updates BD state, and any other value is ignored. Sentences
     * with 14 or fewer fields are dropped.
     */
    public static void analyze(String[] data, int type) {
        // data[2]: 定位模式 2-2D 3-3D; data[3..14]: 参与定位的卫星编号
        if (type == 0) {
            // More than 14 fields guarantees data[3] through data[14] exist for the twelve-slot
            // loop.
            if (data.length > 14) {
                // An empty or non-numeric mode leaves the published fix flag unchanged, because
                // the parse error is swallowed.
                if (data[2] != null && !data[2].equals("")) {
                    try {
                        int mode = Integer.parseInt(data[2]);
                        updateGpsStatus(mode);
                    } catch (Exception e) {
                    }
                }

                try {
                    // Clearing first drops PRNs from the previous sentence that are absent now,
                    // and empty fields stay 0.
                    java.util.Arrays.fill(DataGps.mGPSStatue, 0);
                    for (int i = 0; i < 12; i++) {
                        setGPSStatus(i, data[i + 3]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 1) {
            if (data.length > 14) {
                if (data[2] != null && !data[2].equals("")) {
                    try {
                        int mode = Integer.parseInt(data[2]);
                        updateBDStatus(mode);
                    } catch (Exception e) {
                    }
                }

                try {
                    java.util.Arrays.fill(DataGps.mBDStatue, 0);
                    for (int i = 0; i < 12; i++) {
                        setBDStatus(i, data[i + 3]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mode 2 or 3 publishes 1; any other number, such as 1, publishes 0.
     */
    private static void updateGpsStatus(int mode) {
        try {
            if (mode == 2 || mode == 3) {
                DataGps.UPDATABLE_GPS_STATAS.set(new int[]{1}, null, null);
            } else {
                DataGps.UPDATABLE_GPS_STATAS.set(new int[]{0}, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setGPSStatus(int index, String prn) {
        try {
            // The clamp keeps writes within 0..11; analyze only passes 0..11 anyway.
            if (index < 0) {
                index = 0;
            } else if (index > 11) {
                index = 11;
            }
            // Empty fields leave the slot as analyze cleared it (0).
            if (prn != null && !prn.equals("")) {
                // A non-numeric PRN leaves its slot 0 and skips that publish, and later slots are
                // still parsed.
                try {
                    DataGps.mGPSStatue[index] = Integer.parseInt(prn.trim());
                    // Recounting after each write means a sentence with 5 PRNs publishes 1, 2, 3,
                    // 4, 5 in turn; if all twelve fields are empty, nothing is published and the
                    // previous count stands.
                    mGPSCnt = 0;
                    for (int i = 0; i < 12; i++) {
                        if (DataGps.mGPSStatue[i] != 0) {
                            mGPSCnt++;
                        }
                    }
                    DataGps.UPDATABLE_GPS_STATAS_CNT.set(new int[]{mGPSCnt}, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BD counterpart of updateGpsStatus: mode 2 or 3 publishes 1, anything else 0.
     */
    private static void updateBDStatus(int mode) {
        try {
            if (mode == 2 || mode == 3) {
                DataGps.UPDATABLE_BD_STATAS.set(new int[]{1}, null, null);
            } else {
                DataGps.UPDATABLE_BD_STATAS.set(new int[]{0}, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * BD counterpart of setGPSStatus, with the same clamping, recount and publish after each
     * non-empty PRN.
     */
    private static void setBDStatus(int index, String prn) {
        try {
            if (index < 0) {
                index = 0;
            } else if (index > 11) {
                index = 11;
            }
            if (prn != null && !prn.equals("")) {
                try {
                    DataGps.mBDStatue[index] = Integer.parseInt(prn.trim());
                    mBDCnt = 0;
                    for (int i = 0; i < 12; i++) {
                        if (DataGps.mBDStatue[i] != 0) {
                            mBDCnt++;
                        }
                    }
                    DataGps.UPDATABLE_BD_STATAS_CNT.set(new int[]{mBDCnt}, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
