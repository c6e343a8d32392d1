package utils;

/**
 * Unit conversions and the body composition estimates. Weights are in kg, heights in cm, ages in
 * years, impedance in ohms; gender 1 is male, any other value female. Results keep one decimal.
 */
public class UnitConverter {

    private static final float LBS_PER_KG = 2.2046226f;
    private static final float CM_PER_INCH = 2.54f;

    private static float round1(double value) {
        return Math.round(value * 10) / 10f;
    }

    public static float kgToLbs(float kg) {
        return round1(kg * LBS_PER_KG);
    }

    public static float lbsToKg(float lbs) {
        return round1(lbs / LBS_PER_KG);
    }

    public static int cmToInch(float cm) {
        return Math.round(cm / CM_PER_INCH);
    }

    public static float inchToCm(float inch) {
        return round1(inch * CM_PER_INCH);
    }

    /**
     * Body fat in percent from fat-free mass by Deurenberg's impedance equation (1991):
     * FFM = 0.340 H²/Z + 0.1534 H + 0.273 W − 0.127 A + 4.56 S − 12.44. Without a height or an
     * impedance there is no result, which is 0; a fat-free mass above the weight gives a result
     * below 0.
     */
    public static float calculateFat(float weight, float height, int age, int impedance, int gender) {
        if (weight <= 0 || height <= 0 || impedance <= 0) {
            return 0;
        }
        double ffm = 0.340 * height * height / impedance + 0.1534 * height + 0.273 * weight
                - 0.127 * age + 4.56 * (gender == 1 ? 1 : 0) - 12.44;
        return round1((weight - ffm) / weight * 100);
    }

    /**
     * Skeletal muscle in percent of body weight, as its share of the fat-free part: 0.48 for men
     * and 0.44 for women (Janssen et al., 2000).
     */
    public static float calculateMuscle(float fat, int impedance, int gender) {
        if (fat <= 0 || impedance <= 0) {
            return 0;
        }
        return round1((100 - fat) * (gender == 1 ? 0.48 : 0.44));
    }

    private static double totalBodyWater(float weight, float height, int age, int gender) {
        if (gender == 1) {
            return 2.447 - 0.09516 * age + 0.1074 * height + 0.3362 * weight;
        }
        return -2.097 + 0.1069 * height + 0.2466 * weight;
    }

    /**
     * Body water in percent of body weight by Watson's equations (1980).
     */
    public static float calculateWater(float weight, float height, int age, int gender) {
        if (weight <= 0 || height <= 0) {
            return 0;
        }
        return round1(totalBodyWater(weight, height, age, gender) / weight * 100);
    }

    /**
     * Bone mineral mass in kg, taken as 5.5 % of the fat-free mass, which holds 73.2 % of its
     * weight as water (Watson's body water).
     */
    public static float calculateBone(float weight, float height, int age, int gender) {
        if (weight <= 0 || height <= 0) {
            return 0;
        }
        return round1(totalBodyWater(weight, height, age, gender) / 0.732 * 0.055);
    }
}
