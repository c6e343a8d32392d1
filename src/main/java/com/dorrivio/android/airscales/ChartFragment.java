/*
 * Shows a user's weight chart beside a summary of one focused record. Each resume rereads the unit
 * preference and current user, wires the buttons and swipes, and 200 ms later posts message 1 to
 * ChartMessageHandler, which starts a WeightLoadTask. That task fills chartView and sets
 * currentRecord, then refreshRecordViews computes BMI, converts units and fills the text views.
 * Arrows and swipes move the focused record or cycle the week, month and three-month ranges, and
 * onPause cancels the task and any pending load message.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import model.User;
import model.WeightRecord;
import app.database.RecordStore;

import utils.DateFormatUtils;
import utils.UnitConverter;

import java.util.Locale;

public class ChartFragment extends BaseFragment
{
    User user;

    ChartView chartView;

    int[] counts;

    int[] spans;

    private Toast toast;

    /**
     * Index into counts and spans. It is reset to 0 on each resume and kept within 0..2 by
     * nextRange and previousRange.
     */
    int rangeIndex;

    // 1:kg
    private int unit;

    // 数据加载
    WeightLoadTask loadTask;

    private String unitLabel;

    // 当前记录的重量,BMI，体脂
    private float weight;

    private float bmi;

    private float fat;

    private float goalWeight;

    private TextView dateText;

    private ImageButton leftArrowButton;

    private ImageButton rightArrowButton;

    private ImageButton todayButton;

    private ImageView leftMenuButton;

    private ImageView selectUserButton;

    private SlidingMenu slidingMenu;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread constructing the
     * fragment.
     */
    private Handler handler = new ChartMessageHandler(this);

    /**
     * Record whose values the summary shows. While it is null the summary shows zeros and an empty
     * date.
     */
    WeightRecord currentRecord;

    /**
     * The only place slidingMenu is set, and onClick needs it for the two menu buttons.
     */
    public static ChartFragment newInstance(SlidingMenu slidingMenu) {
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.slidingMenu = slidingMenu;
        return chartFragment;
    }

    // 延迟加载当前用户的体重记录
    private void scheduleLoad(int delayMillis) {
        // With no current user or a non-positive id nothing is loaded, and the chart and summary
        // stay as they are.
        if (user != null && user.getId() > 0) {
            // Message 1 is handled by ChartMessageHandler, and onPause() removes any that are still
            // pending.
            handler.sendEmptyMessageDelayed(1, delayMillis);
        }
    }

    // 侧滑栏
    private void initSlidingMenu() {
        LeftMenuFragment leftMenuFragment = (LeftMenuFragment) getActivity()
                .getSupportFragmentManager().findFragmentById(R.id.slidingmenu_menu);
    }

    private void initViews() {
        View view = getView();
        // Ranges pair counts and spans by index and go to setScale as span, then count. Index 0
        // shows the week text, 1 month, and 2 three months.
        counts = new int[]{
                7, 6, 6
        };
        spans = new int[]{
                1, 5, 15
        };
        // Reset on every resume, so the first load after a resume uses the week range.
        rangeIndex = 0;

        unit = UnitPrefs.getCurrentUnit(getActivity());
        // Reread on each resume, so the load below targets whichever user RecordStore reports as
        // current at that moment.
        user = new RecordStore(getActivity()).getCurrentUser();

        leftMenuButton = (ImageView) view.findViewById(R.id.btn_left_menu);
        selectUserButton = (ImageView) view.findViewById(R.id.btn_select_user);

        chartView = (ChartView) view.findViewById(R.id.chart_view);
        dateText = (TextView) view.findViewById(R.id.chart_date);
        leftArrowButton = (ImageButton) view.findViewById(R.id.chart_date_left_arrow);
        rightArrowButton = (ImageButton) view.findViewById(R.id.chart_date_right_arrow);
        todayButton = (ImageButton) view.findViewById(R.id.chart_date_return_today);
        leftArrowButton.setOnClickListener(this);
        rightArrowButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        leftMenuButton.setOnClickListener(this);
        selectUserButton.setOnClickListener(this);

        chartView.setUnitValue(unit);

        chartView.setOnTouchListener(new ChartSwipeListener(this));

        // Runs before any load, using whatever currentRecord an earlier resume left.
        refreshRecordViews();
        scheduleLoad(200);
    }

    final void refreshRecordViews() {
        View view = getView();

        // Starting from zero means that with no record every field shows 0 and the date is empty.
        weight = 0;
        bmi = 0;
        fat = 0;
        goalWeight = 0;
        String date = "";

        if (currentRecord != null) {

            weight = currentRecord.getWeight();

            float height = user.getHeight();
            // Height is treated as centimetres: the two 0.01 factors give square metres. For
            // example, 70 kg at 175 cm gives 70 / 3.0625 ≈ 22.9.
            bmi = weight / (height * height * 0.01F * 0.01F);

            fat = currentRecord.getFat();

            goalWeight = user.getGoalWeight();

            date = DateFormatUtils.convert(currentRecord.getDate(), "yyyy-MM-dd");
        }

        // Any unit other than 1 shows pounds. Conversion happens after BMI, so BMI always uses
        // kilograms.
        if (unit != 1) {
            unitLabel = "lbs";
            weight = UnitConverter.kgToLbs(weight);
            goalWeight = UnitConverter.kgToLbs(goalWeight);
        } else {
            unitLabel = "kg";
        }

        TextView weightText = (TextView) view.findViewById(R.id.chart_weight_value);
        // String concatenation prints the raw float, for example 70.0, with no rounding, unlike
        // the BMI below.
        weightText.setText(weight + "");

        TextView weightUnitText = (TextView) view.findViewById(R.id.chart_weight_unit);
        weightUnitText.setText(unitLabel);

        TextView goalWeightText = (TextView) view.findViewById(R.id.chart_goal_weight_value);
        goalWeightText.setText(goalWeight + "");

        TextView fatText = (TextView) view.findViewById(R.id.chart_fat_value);
        fatText.setText(fat + "");

        TextView bmiText = (TextView) view.findViewById(R.id.chart_bmi);
        // A fixed locale keeps the decimal separator a dot whatever the device language.
        bmiText.setText(String.format(Locale.CHINA, "%.1f", bmi));

        dateText.setText(date);
    }

    final void moveToNextRecord() {
        // Passes a step of +1 to the chart, animates to it, then reads back the record the chart
        // now focuses.
        chartView.setCurrentRecord(1);
        chartView.animateToFocus();
        currentRecord = chartView.getCurrentRecord();
        refreshRecordViews();
    }

    final void moveToPreviousRecord() {
        chartView.setCurrentRecord(-1);
        chartView.animateToFocus();
        currentRecord = chartView.getCurrentRecord();
        refreshRecordViews();
    }

    final void nextRange() {
        rangeIndex++;
        // Wraps from the last range back to week, so index 2 becomes 0.
        if (rangeIndex >= counts.length) {
            rangeIndex = 0;
        }
        // Only rescales data already loaded; WeightLoadTask fetches every record regardless of
        // range, so no reload is needed.
        chartView.setScale(spans[rangeIndex], counts[rangeIndex]);
        chartView.invalidate();

        showRangeToast();
    }

    final void previousRange() {
        rangeIndex--;
        if (rangeIndex < 0) {
            // Wraps from week to three months, so index 0 becomes 2.
            rangeIndex = counts.length - 1;
        }
        chartView.setScale(spans[rangeIndex], counts[rangeIndex]);
        chartView.invalidate();

        showRangeToast();
    }

    private void showRangeToast() {
        // Cancelling the earlier toast means quick repeated swipes show only the latest range.
        if (toast != null) {
            toast.cancel();
        }

        // Index 1 picks month and index 2 overrides to three months; any other index stays on
        // week.
        int resId = 1 == rangeIndex
                ? R.string.month_text
                : R.string.week_text;
        resId = 2 == rangeIndex
                ? R.string.three_month_text
                : resId;

        toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root element's layout params are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_chart, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Views and data are set up again on every resume, not only on creation.
        initViews();
        initSlidingMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) interrupts the worker, and a cancelled task skips onPostExecute, so its
        // records never reach the paused fragment.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // Drops a load message still waiting out its delay.
        handler.removeMessages(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_user:
                slidingMenu.showSecondaryMenu();
                break;
            case R.id.btn_left_menu:
                slidingMenu.showMenu();
                break;
            case R.id.chart_date_left_arrow:
                moveToPreviousRecord();
                break;
            case R.id.chart_date_right_arrow:
                moveToNextRecord();
                break;
            // Jumps focus to the last record, then refreshes the same way the arrow buttons do.
            case R.id.chart_date_return_today:
                chartView.selectLastRecord();
                chartView.animateToFocus();
                currentRecord = chartView.getCurrentRecord();
                refreshRecordViews();
                break;
        }
    }
}
