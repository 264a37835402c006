package com.valdetra.jni;

/**
 * Stand-in for the head unit's firmware library (JNI) used on platforms other than 8. The unit
 * keeps these values in its hardware; this stand-in keeps them in memory for the process.
 */
public class ControlNative {
    static int sLedColor;
    static int sUsbSpeed;
    static final int[] CLONE_RATIO = new int[3];
    static final int[] SAVED_CLONE_RATIO = new int[3];

    public char fyt_multicolour_light_read() {
        return (char) sLedColor;
    }

    public void fyt_multicolour_light_set(char color) {
        sLedColor = color;
    }

    public void fytSetLedColor(int color) {
        sLedColor = color;
    }

    public int fyt_usb_speed_get() {
        return sUsbSpeed;
    }

    public void fyt_usb_speed_set(int speed) {
        sUsbSpeed = speed;
    }

    // Fills data with the saved clone-screen ratio.
    public void fyt_Get_Clone_Ratio(int[] data) {
        System.arraycopy(SAVED_CLONE_RATIO, 0, data, 0, Math.min(data.length, 3));
    }

    public void fyt_Save_Clone_Ratio(int[] data) {
        System.arraycopy(data, 0, SAVED_CLONE_RATIO, 0, Math.min(data.length, 3));
        System.arraycopy(data, 0, CLONE_RATIO, 0, Math.min(data.length, 3));
    }

    // Applies a ratio to the mirrored screen without saving it.
    public void fyt_Clone_Screen_Ratio(int mode, int horizontal, int vertical) {
        CLONE_RATIO[0] = mode;
        CLONE_RATIO[1] = horizontal;
        CLONE_RATIO[2] = vertical;
    }

    // The ratio in force on the mirrored screen.
    public static int[] appliedCloneRatio() {
        return CLONE_RATIO.clone();
    }
}
