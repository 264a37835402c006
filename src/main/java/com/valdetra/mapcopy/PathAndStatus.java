/*
 * Holds 23 storage mount paths and a status string for each, in two parallel static arrays.
 * pathList must fill Path before pathStatus builds a File from every entry.
 */
package com.valdetra.mapcopy;

import java.io.File;

public class PathAndStatus {
	public static String[] Path;
	public static String[] existPath;
	public static final int PATH_SUM = 23;
	public static final int PATH_USB_START = 2;
	public static final String SD_PATH = "/mnt/external_sd";
	public static final String SD_PATH1 = "/mnt/external_sdio";
	public static final String USB_PATH_USB = "/mnt/usb_storage/USB_DISK";
	public static final String USB_SUBPATH = "/udisk0";
	static {
		Path = new String[PATH_SUM];
		existPath = new String[PATH_SUM];
	}

	public static void pathList() {
		Path[0] = SD_PATH;
		Path[1] = SD_PATH1;
		for (int i = PATH_USB_START; i < PATH_SUM; i++) {
			String pathNum = Integer.toString(i - PATH_USB_START);
			// For i = 2 this gives /mnt/usb_storage/USB_DISK0/udisk0, and for i = 22 it gives
			// USB_DISK20.
			Path[i] = USB_PATH_USB + pathNum + USB_SUBPATH;
		}
	}

	public static void pathStatus() {
		for (int i = 0; i < PATH_SUM; i++) {
			File file = new File(Path[i]);
			// A missing path is marked "remounted" rather than left empty; existPathList resets
			// every slot to empty.
			existPath[i] = ((file.exists()) ? "mounted" : "remounted");
		}
	}

	public static void existPathList() {
		for (int i = 0; i < PATH_SUM; i++) {
			existPath[i] = "";
		}
	}

}
