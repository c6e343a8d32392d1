/*
 * Unit tests of UnitConverter's body composition formulas against values worked by hand, for a man
 * (last argument 1) and a woman (0). Fat, water and bone come from weight, height, age and
 * impedance; muscle comes from the fat result and impedance. The delta of 0 requires every result
 * rounded to exactly one decimal.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The body composition formulas against values worked by hand. */
public class UnitConverterTest {

    @Test
    public void manOf70KgAt175CmAged30With500Ohm() {
        // FFM = 0.340*175²/500 + 0.1534*175 + 0.273*70 - 0.127*30 + 4.56 - 12.44 = 55.09 kg
        assertEquals(21.3f, UnitConverter.calculateFat(70, 175, 30, 500, 1), 0);
        // Fat is (70 - 55.09) / 70 = 21.3 %, and muscle takes 100 - 21.3 = 78.7 times 0.48, giving
        // 37.78, so 37.8.
        assertEquals(37.8f, UnitConverter.calculateMuscle(21.3f, 500, 1), 0); // 78.7 * 0.48
        // TBW = 2.447 - 0.09516*30 + 0.1074*175 + 0.3362*70 = 41.92 l
        assertEquals(59.9f, UnitConverter.calculateWater(70, 175, 30, 1), 0);
        assertEquals(3.1f, UnitConverter.calculateBone(70, 175, 30, 1), 0); // 41.92 / 0.732 * 0.055
        // 70 kg times 2.2046 lb/kg is 154.32, so 154.3.
        assertEquals(154.3f, UnitConverter.kgToLbs(70), 0);
    }

    @Test
    public void womanOf60KgAt165CmAged40With600Ohm() {
        // FFM = 0.340*165²/600 + 0.1534*165 + 0.273*60 - 0.127*40 - 12.44 = 39.60 kg
        assertEquals(34.0f, UnitConverter.calculateFat(60, 165, 40, 600, 0), 0);
        // Fat is (60 - 39.60) / 60 = 34.0 %; water is 30.34 / 60 = 50.57 %, so 50.6.
        assertEquals(29.0f, UnitConverter.calculateMuscle(34.0f, 600, 0), 0); // 66 * 0.44
        // TBW = -2.097 + 0.1069*165 + 0.2466*60 = 30.34 l
        assertEquals(50.6f, UnitConverter.calculateWater(60, 165, 40, 0), 0);
        // The man's bone steps give 30.34 / 0.732 * 0.055 = 2.28, so 2.3.
        assertEquals(2.3f, UnitConverter.calculateBone(60, 165, 40, 0), 0);
    }

    @Test
    public void noHeightOrImpedanceOrTooLeanGivesNoFat() {
        assertEquals(0f, UnitConverter.calculateFat(70, 0, 30, 500, 1), 0);
        assertEquals(0f, UnitConverter.calculateFat(70, 175, 30, 0, 1), 0);
        // FFM = 52.06 + 26.85 + 10.92 - 3.81 + 4.56 - 12.44 = 78.14 kg, above the 40 kg weight, so
        // fat comes out near -95 % and is not clamped, while muscle from a negative fat is 0.
        float lean = UnitConverter.calculateFat(40, 175, 30, 200, 1);
        assertTrue(lean < 0);
        assertEquals(0f, UnitConverter.calculateMuscle(lean, 200, 1), 0);
    }
}
