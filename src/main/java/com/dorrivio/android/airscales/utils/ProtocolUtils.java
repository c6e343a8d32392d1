package com.dorrivio.android.airscales.utils;

/**
 * Helpers for the scale's frames (see model.ScaleMeasurement for the layout).
 */
public class ProtocolUtils {

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /**
     * The last byte is the low byte of the sum of the bytes between the header and itself.
     */
    public static boolean checkPacket(byte[] frame) {
        int sum = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            sum += toUnsignedInt(frame[i]);
        }
        return (sum & 0xFF) == toUnsignedInt(frame[frame.length - 1]);
    }
}
