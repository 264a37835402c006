package com.valdetra.jni;

/**
 * Stand-in for the head unit's tools library (JNI) used on platform 8. It shares the LED colour
 * and USB speed with {@link ControlNative}, as both reach the same hardware.
 */
public class ToolsJni {
    public static int cmd_12_get_usb_speed() {
        return ControlNative.sUsbSpeed;
    }

    public static void cmd_13_write_usb_speed(int speed) {
        ControlNative.sUsbSpeed = speed;
    }

    // flag 0 shows the colour now, 1 re-applies it after an MCU event.
    public static void cmd_16_set_led_colors(int color, int flag) {
        ControlNative.sLedColor = color;
    }

    public static int cmd_17_get_led_colors() {
        return ControlNative.sLedColor;
    }
}
