package android.os;

import java.io.File;

/**
 * Compile-only stand-in for the head unit ROM's android.os.Environment, which adds the SD card
 * and USB mount points. Under Robolectric the framework's own Environment is loaded instead, so
 * the ROM-only methods throw NoSuchMethodError there; only the compiler sees this class.
 */
public class Environment {
    public static File getDataDirectory() {
        return new File("/data");
    }

    public static String getExternalSd1Path() {
        return "/mnt/external_sd";
    }

    public static String getExternalSd2Path() {
        return "/mnt/external_sdio";
    }

    public static String getUsb1Path() {
        return "/mnt/usb_storage/USB_DISK0/udisk0";
    }

    public static String getUsb2Path() {
        return "/mnt/usb_storage/USB_DISK1/udisk0";
    }

    public static String getUsb3Path() {
        return "/mnt/usb_storage/USB_DISK2/udisk0";
    }

    public static String getUsb4Path() {
        return "/mnt/usb_storage/USB_DISK3/udisk0";
    }

    public static String getExternalSd1State() {
        return state(getExternalSd1Path());
    }

    public static String getExternalSd2State() {
        return state(getExternalSd2Path());
    }

    public static String getUsb1State() {
        return state(getUsb1Path());
    }

    public static String getUsb2State() {
        return state(getUsb2Path());
    }

    public static String getUsb3State() {
        return state(getUsb3Path());
    }

    public static String getUsb4State() {
        return state(getUsb4Path());
    }

    private static String state(String path) {
        return new File(path).exists() ? "mounted" : "removed";
    }
}
