/*
 * Stand-in for the handset vendor's UI API (com.nokia.mid.ui), which no package registry serves.
 * Only the calls the game makes. The emulated phone has no backlight or vibration motor, so the
 * requests are accepted and nothing is driven.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private DeviceControl() {
    }

    /** Keeps light number {@code num} at {@code level} percent. */
    public static void setLights(int num, int level) {
    }

    /** Vibrates at {@code freq} percent for {@code duration} milliseconds. */
    public static void startVibra(int freq, long duration) {
    }
}
