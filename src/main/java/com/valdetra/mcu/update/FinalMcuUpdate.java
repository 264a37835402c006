/*
 * Holds shared constants for the MCU update flow: the locations of the update files, a file name,
 * and three codes for the update type, which McuMatching keeps in mFlagUpdateType.
 */
package com.valdetra.mcu.update;

public class FinalMcuUpdate {
	public static final String MCU_FOLDER_PATH = "/system/mcu";
	public static final String MCU_ALL_FLIE_PATH = "/system/mcu/McuUpdateAll.bin";
	public static final String MCU_ALL_NET_PATH = "/mnt/sdcard/McuUpdateAll.bin";
	public static final String MCU_FILE_NAME = "STM8UD.BIN";

	// mcu种类
	public static final int UPDATE_MCU_TYPE_ALONE = 0;
	public static final int UPDATE_MCU_TYPE_ALL = 1;
	public static final int UPDATE_MCU_TYPE_NET = 2;
}
