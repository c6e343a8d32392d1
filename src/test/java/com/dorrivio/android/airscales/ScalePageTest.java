/*
 * Tests the scale page end to end under Robolectric. ScaleStandIn provides the Bluetooth adapter
 * and GATT link, open builds MainSlidingActivity and lets the service connect, and send pushes
 * packets. Each packet's effect is checked on screen, in the app's broadcasts, in dialogs and in
 * the records RecordStore keeps for Ann. Every send is followed by idling the main looper, so
 * queued work runs before an assertion reads it. The broadcast list grows for the whole test, so
 * connect-state lists build up across drops and reconnects.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.RecordStore;
import model.User;
import model.WeightRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import standin.ScaleStandIn;

/**
 * The scale page: frames from the scale stand-in through the Bluetooth service to the numbers on
 * screen and the saved record. The user is a man of 30, 175 cm, with no goal weight.
 */
@RunWith(RobolectricTestRunner.class)
public class ScalePageTest {
    /**
     * Robolectric's application for this test. RecordStore, the shared preferences and the
     * broadcast log are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause and resume the activity after open, for example to check the
     * Bluetooth request or the service stop.
     */
    private ActivityController<MainSlidingActivity> controller;
    private MainSlidingActivity activity;
    private int uid;

    @Before
    public void setUp() {
        Calendar birth = Calendar.getInstance();
        // Thirty years and ten more days back keeps the computed age at 30 on any run date, clear
        // of a birthday falling on the test day.
        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.DAY_OF_YEAR, -10);
        RecordStore store = new RecordStore(app);
        // Gender 1, 175 cm and a goal of 0 match the worked body numbers and leave the goal unset,
        // so the goal dialog follows a saved weighing.
        store.insertUser(new User(0, "Ann", 1, birth.getTime(), 175, 0));
        uid = store.findUser("Ann").getId();
        // Marks the install as set up and makes Ann current, so MainSlidingActivity opens on the
        // scale page rather than a set-up screen.
        prefs().putInt("WhichDealer", 0).putBoolean("isAppFirstSetUp", false)
                .putString("current_user_name", "Ann").commit();
        // Installed before any activity is built, so the service finds ScaleStandIn's adapter from
        // its first scan.
        ScaleStandIn.install();
    }

    private android.content.SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE).edit();
    }

    /** Opens the main screen and lets the service find and open the scale. */
    private void open() {
        controller = Robolectric.buildActivity(MainSlidingActivity.class).setup();
        activity = controller.get();
        // The first idle lets the activity start its service and scan. The second, after
        // advertise, lets the connection finish.
        ShadowLooper.idleMainLooper();
        ScaleStandIn.advertise();
        ShadowLooper.idleMainLooper();
    }

    private static void send(byte... packet) {
        ScaleStandIn.send(packet);
        ShadowLooper.idleMainLooper();
    }

    /** A weighing: a settling frame, then the settled one. */
    private static void weigh(int tenthsKg, int impedance) {
        send(ScaleStandIn.frame(0, tenthsKg, impedance));
        send(ScaleStandIn.frame(1, tenthsKg, impedance));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects every broadcast sent since the test began that carries the given extra key, in
     * sending order, so results are cumulative.
     */
    private List<Intent> broadcasts(String extra) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasExtra(extra)) {
                found.add(intent);
            }
        }
        return found;
    }

    private List<Integer> connectStates() {
        List<Integer> states = new ArrayList<>();
        for (Intent intent : broadcasts("bt_connect_state")) {
            // -1 stands for a bt_connect_state extra that cannot be read as an int.
            states.add(intent.getIntExtra("bt_connect_state", -1));
        }
        return states;
    }

    private int records() {
        return new RecordStore(app).getRecords(uid).size();
    }

    /**
     * Counts only the WeightArcView children of the ring container, one per drawn weighing, and
     * ignores any other views there.
     */
    private int arcs() {
        ViewGroup ring = activity.findViewById(R.id.circle_animation_container);
        int count = 0;
        for (int i = 0; i < ring.getChildCount(); i++) {
            count += ring.getChildAt(i) instanceof WeightArcView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void frameFromScaleBecomesSavedRecordAndNumbersOnScreen() {
        open();
        // One connect state of 1 shows the port opened exactly once during open.
        assertEquals(List.of(1), connectStates());

        send(ScaleStandIn.frame(0, 700, 500));
        // A settling frame shows the waiting balls, and the settled frame that follows hides them.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scale_wait_balls).getVisibility());
        send(ScaleStandIn.frame(1, 700, 500));

        // Worked by hand from 70 kg, 175 cm, 30 years, 500 ohm, male (see UnitConverterTest).
        assertEquals(View.GONE, activity.findViewById(R.id.scale_wait_balls).getVisibility());
        assertEquals("70.0", text(R.id.main_weight));
        assertEquals("21.3%", text(R.id.main_data_fat));
        assertEquals("59.9%", text(R.id.main_data_water));
        assertEquals("37.8%", text(R.id.main_data_muscle));
        assertEquals("3.1kg", text(R.id.main_data_bone));
        assertEquals(app.getString(R.string.RootViewController_Finished), text(R.id.main_prompt));
        assertEquals(1, arcs());

        WeightRecord saved = new RecordStore(app).getLatestRecord(uid);
        assertEquals(70.0f, saved.getWeight(), 0);
        assertEquals(21.3f, saved.getFat(), 0);
        assertEquals(59.9f, saved.getWater(), 0);
        assertEquals(37.8f, saved.getMuscle(), 0);
        assertEquals(3.1f, saved.getBone(), 0);

        // A repeat of the settled frame is no new weighing.
        send(ScaleStandIn.frame(1, 700, 500));
        // The record count stays 1, so the repeated settled frame saved nothing new.
        assertEquals(1, records());
    }

    @Test
    public void waitingBallsGiveWayToZeroWhenReadingsStop() throws InterruptedException {
        open();
        send(ScaleStandIn.frame(0, 655, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scale_wait_balls).getVisibility());
        // PollTask runs on a java.util.Timer every 500 ms; four runs without a frame end it.
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.scale_wait_balls).getVisibility());
        assertEquals("0.0", text(R.id.main_weight));
        // The frame was only settling, so nothing was stored.
        assertEquals(0, records());
    }

    @Test
    public void frameCheckDropsBadFramesAndJoinsSplitOne() {
        open();
        byte[] good = ScaleStandIn.frame(0, 700, 500);
        byte[] badHeader = good.clone();
        // Each bad copy differs from the good frame in one byte, so its rejection comes from that
        // byte alone.
        badHeader[1] = 0x55;
        byte[] badCheck = good.clone();
        badCheck[7]++;
        send(badHeader);
        send(badCheck);
        // A notification on any other line carries nothing to pass on.
        BluetoothGattCharacteristic other = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        other.setValue(good);
        // Calls the GATT callback directly with a characteristic whose random UUID matches no line
        // the service listens on.
        shadowOf(ScaleStandIn.gatt()).getGattCallback().onCharacteristicChanged(ScaleStandIn.gatt(), other);
        ShadowLooper.idleMainLooper();
        // Neither bad frame nor the foreign notification produced a bt_buffer_recved broadcast.
        assertEquals(0, broadcasts("bt_buffer_recved").size());

        // Noise before the header, then the frame in two packets.
        send((byte) 0x13, good[0], good[1], good[2]);
        send(good[3], good[4], good[5], good[6], good[7]);
        List<Intent> frames = broadcasts("bt_buffer_recved");
        assertEquals(1, frames.size());
        // Exactly one broadcast carries the joined bytes, equal to the good frame.
        assertEquals(java.util.Arrays.toString(good),
                java.util.Arrays.toString(frames.get(0).getByteArrayExtra("bt_buffer_recved")));
    }

    @Test
    public void readingsOutsideTheRulesShowTheirErrorAndSaveNothing() {
        open();
        String error = app.getString(R.string.RootViewController_Error);
        // 1501 tenths is 150.1 kg, above the scale's limit, so the weight shows the error text and
        // the prompt names the kilogram over-weight message.
        weigh(1501, 500);
        assertEquals(error, text(R.id.main_weight));
        assertEquals(app.getString(R.string.RootViewController_Error_Over_Weight_kg), text(R.id.main_prompt));

        // An impedance of 199 brings the fat-scale hint instead of body numbers.
        weigh(700, 199);
        assertEquals(app.getString(R.string.RootViewController_FatScale_Hint), text(R.id.main_prompt));

        // 40 kg at 175 cm gives a fat-free mass above the weight: fat below 0.
        weigh(400, 200);
        assertEquals(error, text(R.id.main_weight));
        assertEquals(app.getString(R.string.weight_error_height), text(R.id.main_prompt));
        assertEquals("0.0%", text(R.id.main_data_fat));
        // None of the three rejected readings stored a record or opened the goal dialog.
        assertEquals(0, records());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void poundsShowWeightBoneGoalAndOverWeightInPounds() {
        // "0" selects pounds; the settings test shows "1" for kilograms.
        prefs().putString("currentUnit", "0").commit();
        open();
        weigh(700, 500);
        // 70 kg shows as 154.3 lbs and 3.1 kg of bone as 6.8 lbs, while the saved record keeps
        // 70.0 kg.
        assertEquals("154.3", text(R.id.main_weight));
        assertEquals("6.8lbs", text(R.id.main_data_bone));
        assertEquals(70.0f, new RecordStore(app).getLatestRecord(uid).getWeight(), 0);
        // A goal of 120 lbs is kept in kg with one decimal.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("120");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // 120 lbs divided by 2.20462 is 54.43 kg, stored as 54.4.
        assertEquals(54.4f, new RecordStore(app).findUser("Ann").getGoalWeight(), 0);

        weigh(1501, 500);
        // The same 150.1 kg reading now names the pound version of the over-weight prompt.
        assertEquals(app.getString(R.string.RootViewController_Error_Over_Weight_lb), text(R.id.main_prompt));
    }

    @Test
    public void comparisonArrowFollowsTheChangeAgainstThePreviousRecord() {
        // A record from a day earlier at 71.0 kg gives the comparison its baseline and the page
        // its first arc.
        new RecordStore(app).insertRecord(new WeightRecord(0, uid,
                new Date(System.currentTimeMillis() - 86400000L), 71.0f, 20, 60, 38, 3, 0, 0, 0, 0, "", 0, 0));
        open();
        assertEquals(1, arcs());
        ImageView arrow = activity.findViewById(R.id.main_weight_compare_arrow);

        // 70.4 kg against 71.0 kg is 0.6 kg down, shown with the decline arrow.
        weigh(704, 500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weight_compare_view).getVisibility());
        assertEquals(R.drawable.weight_triangle_decline2, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals("0.6kg", text(R.id.main_weight_compare));
        // The arc of the previous record gives way to the new one.
        assertEquals(1, arcs());

        // Weighing 70.4 kg again compares with the record just saved, so the change is 0.0 and the
        // no-change drawable shows.
        weigh(704, 500);
        assertEquals(R.drawable.weight_no_change, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals("0.0kg", text(R.id.main_weight_compare));

        // 71.0 kg against 70.4 kg is 0.6 kg up, shown with the rise arrow; one arc remains after
        // each weighing.
        weigh(710, 500);
        assertEquals(R.drawable.weight_triangle_rise1, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals("0.6kg", text(R.id.main_weight_compare));
        assertEquals(1, arcs());
    }

    @Test
    public void goalDialogOpensOnceAndTakesOnlyAGoalInRange() {
        open();
        weigh(700, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second weighing while the dialog is open does not show another.
        weigh(700, 500);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        // After cancel the goal is still unset, so the next weighing opens the dialog again.
        weigh(700, 500);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText goal = dialog.findViewById(R.id.edit_text);
        View confirm = dialog.findViewById(R.id.btn_confirm);
        // Confirming an empty field only brings the set_the_goal_weight toast.
        confirm.performClick();
        assertEquals(app.getString(R.string.set_the_goal_weight), ShadowToast.getTextOfLatestToast());
        // From half the weight (35 kg, not included) up to 150 kg.
        for (String outside : new String[] {"35", "."}) {
            goal.setText(outside);
            confirm.performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.act_user_goal_weight_range)));
        }
        // Rejected entries leave the dialog open for another try.
        assertTrue(dialog.isShowing());

        goal.setText("60");
        confirm.performClick();
        assertFalse(dialog.isShowing());
        // An accepted 60 closes the dialog, shows 60.0 on the page and stores 60.0 kg on Ann.
        assertEquals("60.0", text(R.id.mail_goal_weight));
        assertEquals(60.0f, new RecordStore(app).findUser("Ann").getGoalWeight(), 0);
    }

    @Test
    public void withoutASavedNameTheLastUserIsShownAndWeighed() {
        new RecordStore(app).insertRecord(new WeightRecord(0, uid,
                new Date(System.currentTimeMillis() - 86400000L), 71.0f, 20, 60, 38, 3, 0, 0, 0, 0, "", 0, 0));
        // With no saved current name, Ann is the only user, so the page falls back to her and
        // shows her 71.0 kg record.
        prefs().remove("current_user_name").commit();
        open();
        assertEquals("71.0", text(R.id.main_weight));
        weigh(700, 500);
        // The new weighing goes to Ann too, making two records.
        assertEquals(2, records());
    }

    @Test
    public void htcAsksToSwitchBluetoothOnAndNotAgainOnceDeclined() {
        // Only with this manufacturer and Bluetooth off does opening the page request that
        // Bluetooth be switched on.
        ShadowBuild.setManufacturer("HTC");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Declines the request, then pauses and resumes; no second request follows.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void bluetoothOffClosesThePortAndOnFindsTheScaleAgain() {
        open();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // A STATE_OFF broadcast makes the app toast, close the GATT link and send connect state 0.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.bluetooth_state_turn_off), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(ScaleStandIn.gatt()).isClosed());
        assertEquals(List.of(1, 0), connectStates());

        shadowOf(adapter).setEnabled(true);
        // A STATE_ON broadcast brings the turn-on toast, and the scan then finds the scale again
        // when it advertises.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.bluetooth_state_turn_on), ShadowToast.getTextOfLatestToast());
        reconnectAndWeigh();
    }

    /** After a drop (connect states 1, 0) the scale shows again, is opened and its reading saved. */
    private void reconnectAndWeigh() {
        ScaleStandIn.advertise();
        ShadowLooper.idleMainLooper();
        // The third state 1 shows the new connection. One record proves the reading went through;
        // the earlier part of each caller saved none.
        assertEquals(List.of(1, 0, 1), connectStates());
        weigh(700, 500);
        assertEquals(1, records());
    }

    @Test
    public void portClosingStartsAReconnectScan() {
        open();
        // The scale drops the link, and the app answers with state 0 and a single registered LE
        // scan callback.
        ScaleStandIn.leave();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 0), connectStates());
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());

        reconnectAndWeigh();
    }

    @Test
    public void stopBroadcastAndPauseStopTheService() {
        open();
        // The stop broadcast closes the GATT link and leaves no LE scan running.
        app.sendBroadcast(new Intent("stop_bluetooth_service"));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ScaleStandIn.gatt()).isClosed());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        // Pausing the activity stops the Bluetooth service, named here by its full class name.
        controller.pause();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals("com.dorrivio.android.airscales.bluetooth.YHBluetoothService",
                stopped.getComponent().getClassName());
    }
}
