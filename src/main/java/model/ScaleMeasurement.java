package model;

import com.dorrivio.android.airscales.utils.ProtocolUtils;

/**
 * One 8-byte frame from the scale: 0x55 0xAA, status (0 while the weight is still settling),
 * weight in 0.1 kg (high byte first), impedance in ohms (high byte first), check byte.
 */
public class ScaleMeasurement {
    private final int status;
    private final float weight;
    private final int impedance;

    public ScaleMeasurement(byte[] frame) {
        status = ProtocolUtils.toUnsignedInt(frame[2]);
        weight = ((ProtocolUtils.toUnsignedInt(frame[3]) << 8) + ProtocolUtils.toUnsignedInt(frame[4])) / 10f;
        impedance = (ProtocolUtils.toUnsignedInt(frame[5]) << 8) + ProtocolUtils.toUnsignedInt(frame[6]);
    }

    public int getStatus() {
        return status;
    }

    public float getWeight() {
        return weight;
    }

    public int getImpedance() {
        return impedance;
    }
}
