package utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Age in whole years, as the home page and the birthday check count it. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void ageCountsFromTheBirthdaysMonthAndDayAcrossLeapYears() {
        // Born after February in a leap year, checked in a non-leap year.
        java.util.Date born = new GregorianCalendar(1988, Calendar.DECEMBER, 16).getTime();
        assertEquals(38, AppInitializer.getAge(born, new GregorianCalendar(2026, Calendar.DECEMBER, 16)));
        assertEquals(37, AppInitializer.getAge(born, new GregorianCalendar(2026, Calendar.DECEMBER, 15)));
        assertEquals(37, AppInitializer.getAge(born, new GregorianCalendar(2026, Calendar.NOVEMBER, 30)));
        // Born in a non-leap year, checked in a leap year on the day before the birthday.
        java.util.Date march = new GregorianCalendar(1990, Calendar.MARCH, 1).getTime();
        assertEquals(33, AppInitializer.getAge(march, new GregorianCalendar(2024, Calendar.FEBRUARY, 29)));
    }
}
