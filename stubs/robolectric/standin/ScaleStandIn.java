// Stand-in for the Bluetooth scale (a device) and for the host's service binding, for the tests
// and the start under Robolectric only: Robolectric does not create a bound service, so the two
// services are created here and handed to bindService. The scale is played through Robolectric's
// Bluetooth shadows: it shows up in the LE scan under a name from DeviceNameList, answers the
// connect, the service discovery and the notification descriptor write, and sends 8-byte frames
// on the data line.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorrivio.android.airscales.bluetooth.ACSUtilityService;
import com.dorrivio.android.airscales.bluetooth.YHBluetoothService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.UUID;

public final class ScaleStandIn {

    /** The name the scale advertises, one of DeviceNameList's. */
    public static final String NAME = "AirScale";

    private static final UUID SERVICE = UUID.fromString("c5f50001-8280-46da-89f4-6d8051e4aeef");
    private static final UUID DATA_LINE = UUID.fromString("c5f50002-8280-46da-89f4-6d8051e4aeef");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BluetoothDevice device;
    private static BluetoothGatt gatt;
    private static BluetoothGattCharacteristic dataLine;

    private ScaleStandIn() {
    }

    /**
     * Switches Bluetooth on, makes bindService hand out the app's two services and puts the scale
     * in range.
     */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Each service under its own intent, so that a later bind gets the right one.
        ACSUtilityService acs = Robolectric.setupService(ACSUtilityService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, ACSUtilityService.class),
                new ComponentName(app, ACSUtilityService.class), acs.onBind(new Intent()));
        YHBluetoothService service = Robolectric.setupService(YHBluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, YHBluetoothService.class),
                new ComponentName(app, YHBluetoothService.class), service.onBind(new Intent()));
        device = adapter.getRemoteDevice("C0:FF:EE:00:5C:A1");
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(ScaleStandIn::answer);
        gatt = null;
    }

    /** A new GATT client: the scale offers its service and accepts the connection a moment later. */
    private static void answer(BluetoothGatt client) {
        BluetoothGattService service =
                new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic line = new BluetoothGattCharacteristic(DATA_LINE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        line.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(line);
        ShadowBluetoothGatt shadow = shadowOf(client);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(line);
        gatt = client;
        dataLine = line;
        new Handler(Looper.getMainLooper()).post(client::connect);
    }

    /** The scale advertises once: every running LE scan sees it. */
    public static void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan
                : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    /** The GATT client of the latest connection, null before the first. */
    public static BluetoothGatt gatt() {
        return gatt;
    }

    /** Sends the bytes as one notification on the data line. */
    public static void send(byte... packet) {
        dataLine.setValue(packet);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, dataLine, packet.clone());
    }

    /** The scale drops the connection (switched off or out of range). */
    public static void leave() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /**
     * A frame as the scale sends it: 0x55 0xAA, status (0 while settling), weight in 0.1 kg and
     * impedance in ohms (each high byte first), and the low byte of the sum of those five bytes.
     */
    public static byte[] frame(int status, int tenthsKg, int impedance) {
        byte[] f = {0x55, (byte) 0xAA, (byte) status, (byte) (tenthsKg >> 8), (byte) tenthsKg,
                (byte) (impedance >> 8), (byte) impedance, 0};
        for (int i = 2; i < 7; i++) {
            f[7] += f[i];
        }
        return f;
    }
}
