/*
 * Checks the chart page of the main screen against records stored through the shared helpers.
 * Loading keeps one record per day, the last weighing of that day, and selects the newest day.
 * Arrows, the return key and vertical or horizontal swipes move the selection. Swipes along the
 * other axis cycle the time range, each with a toast. Weight is shown in kg or lbs according to
 * the stored unit setting. The tests also check what the chart draws, that resuming recentres the
 * newest record, and that an empty chart stays empty without errors.
 */
package com.dorrivio.android.airscales;

import static com.dorrivio.android.airscales.MainScreen.*;
import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChartPageTest {

    /** Four records, out of order, two of them on 3 March. */
    private static MainSlidingActivity chart() throws Exception {
        // The user has goal weight 60 kg, and the fourth argument of each record is the fat
        // percentage shown with it.
        int uid = user("Anna", 0, 60f);
        record(uid, "2024-03-03 08:00", 64f, 19f);
        record(uid, "2024-03-01 08:00", 65f, 20f);
        record(uid, "2024-03-03 20:00", 63f, 18f);
        record(uid, "2024-03-02 08:00", 66f, 21f);
        // The records are stored out of date order, so the chart itself has to sort them by day.
        MainSlidingActivity main = start();
        tap(main, R.id.layout_chart_item);
        return main;
    }

    private static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp. Only the distance of the move decides the gesture,
        // and a move of 80 mostly along one axis picks that axis.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150 + dx, 150 + dy, 0));
        idle();
    }

    @Test
    public void chartLoadsOneRecordPerDaySelectsTheNewestAndStepsThroughThem() throws Exception {
        MainSlidingActivity main = chart();
        ChartView view = main.findViewById(R.id.chart_view);
        // Four records on three days give three chart records, since the two weighings on the same
        // day become one.
        assertEquals(3, view.data.records.size());
        assertEquals("2024-03-03", text(main, R.id.chart_date));
        assertEquals("63.0", text(main, R.id.chart_weight_value)); // the day's last weighing
        assertEquals("kg", text(main, R.id.chart_weight_unit));
        assertEquals("60.0", text(main, R.id.chart_goal_weight_value));
        assertEquals("18.0", text(main, R.id.chart_fat_value));
        // The BMI is 63 divided by the square of 1.7 m, the height the user helper stores, as the
        // home page test shows with "170cm".
        assertEquals("21.8", text(main, R.id.chart_bmi));

        // The newest record is already selected, so the right arrow leaves the selection where it
        // is.
        tap(main, R.id.chart_date_right_arrow);
        assertEquals("2024-03-03", text(main, R.id.chart_date));
        tap(main, R.id.chart_date_left_arrow);
        assertEquals("2024-03-02", text(main, R.id.chart_date));
        assertEquals("66.0", text(main, R.id.chart_weight_value));
        tap(main, R.id.chart_date_left_arrow);
        // The second tap comes at the oldest record, where the left arrow has nothing left to step
        // to.
        tap(main, R.id.chart_date_left_arrow);
        assertEquals("2024-03-01", text(main, R.id.chart_date));
        swipe(view, 0, -80); // up: the next record
        assertEquals("2024-03-02", text(main, R.id.chart_date));
        // Return to today reselects the newest record from anywhere.
        tap(main, R.id.chart_date_return_today);
        assertEquals("2024-03-03", text(main, R.id.chart_date));
        swipe(view, 80, 0); // right: the previous record
        assertEquals("2024-03-02", text(main, R.id.chart_date));
    }

    @Test
    public void swipesLeftAndDownCycleTheRangesWithAToast() throws Exception {
        MainSlidingActivity main = chart();
        ChartView view = main.findViewById(R.id.chart_view);
        // The range starts at Week, so each left swipe moves to the next range: Month, then Three
        // months, then Week again. Days and pad differ for each range.
        String[] toasts = {"Month", "Three months", "Week"};
        int[][] scales = {{5, 6}, {15, 6}, {1, 7}};
        for (int i = 0; i < 3; i++) {
            swipe(view, -80, 10);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(scales[i][0], view.data.days);
            assertEquals(scales[i][1], view.data.pad);
        }
        // A swipe that is mostly downward steps the range the other way, from Week back to Three
        // months.
        swipe(view, 10, 80);
        assertEquals("Three months", ShadowToast.getTextOfLatestToast());
        assertEquals(15, view.data.days);
        // The Three months range holds all three daily records as nodes.
        assertEquals(3, view.data.nodes.size());
    }

    @Test
    public void chartViewDrawsGridLabelsBothCurvesAndTheSelectedValuesInLbs() throws Exception {
        // The unit setting "0" selects pounds, and the chart reads it when it starts.
        prefs().edit().putString("currentUnit", "0").commit();
        MainSlidingActivity main = chart();
        // Weight 63 kg times 2.2046226 gives 138.89, shown as 138.9. The 60 kg goal gives 132.28,
        // shown as 132.3.
        assertEquals("138.9", text(main, R.id.chart_weight_value));
        assertEquals("lbs", text(main, R.id.chart_weight_unit));
        assertEquals("132.3", text(main, R.id.chart_goal_weight_value));
        // Fat and BMI do not depend on the weight unit.
        assertEquals("18.0", text(main, R.id.chart_fat_value));
        assertEquals("21.8", text(main, R.id.chart_bmi));

        List<String> texts = new ArrayList<>();
        List<Integer> curves = new ArrayList<>();
        int[] lines = {0};
        // The canvas records drawn texts, counts lines and keeps the paint colour of each path, so
        // the test can check what onDraw produced without any pixels.
        Canvas canvas = new Canvas() {
            @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
            @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { lines[0]++; }
            @Override public void drawPath(Path path, Paint paint) { curves.add(paint.getColor()); }
        };
        ((ChartView) main.findViewById(R.id.chart_view)).onDraw(canvas);

        // The labels include each day in month-day form, the selected weight with its unit and the
        // fat in percent.
        assertTrue(texts.contains("03-03"));
        assertTrue(texts.contains("138.9 lbs"));
        assertTrue(texts.contains("18.0%"));
        assertEquals(texts.size(), lines[0]); // top and bottom, and one per label (texts: labels and two values)
        // Exactly two curves are drawn, green first and then yellow.
        assertEquals(List.of(Color.GREEN, Color.YELLOW), curves);
    }

    @Test
    public void aResumedChartCentresTheNewestRecordAgain() throws Exception {
        int uid = user("Anna", 0, 60f);
        record(uid, "2024-03-01 08:00", 65f, 20f);
        record(uid, "2024-03-02 08:00", 66f, 21f);
        ActivityController<MainSlidingActivity> controller = open();
        MainSlidingActivity main = controller.get();
        tap(main, R.id.layout_chart_item);
        ChartView view = main.findViewById(R.id.chart_view);
        // The offset of the selected record is kept so the test can compare it after the screen
        // resumes.
        int newest = view.data.offset;
        tap(main, R.id.chart_date_left_arrow);
        assertNotEquals(newest, view.data.offset);

        // Pausing and resuming the activity moves the selection back to the newest record.
        controller.pause().resume();
        idle();
        assertEquals("2024-03-02", text(main, R.id.chart_date));
        assertEquals(newest, view.data.offset);
    }

    @Test
    public void chartWithoutRecordsStaysEmpty() throws Exception {
        user("Anna", 0, 60f);
        MainSlidingActivity main = start();
        tap(main, R.id.layout_chart_item);
        ChartView view = main.findViewById(R.id.chart_view);
        // Arrows, the return key and a swipe on a chart with no records must not fail.
        tap(main, R.id.chart_date_left_arrow);
        tap(main, R.id.chart_date_return_today);
        swipe(view, -80, 0);
        // The range still changes to Month even with no data.
        assertEquals("Month", ShadowToast.getTextOfLatestToast());
        assertEquals(0, view.data.nodes.size());
        assertEquals("", text(main, R.id.chart_date));
        // With no selection, the date is blank and the values show as zero.
        assertEquals("0.0", text(main, R.id.chart_weight_value));
        assertEquals("0.0", text(main, R.id.chart_bmi));
        // Drawing an empty chart on a plain canvas must not throw.
        view.onDraw(new Canvas());
    }
}
