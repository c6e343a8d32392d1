// Stand-in for the Bluetooth scale (a device) and for the host's service binding, for the tests
// and the start under Robolectric only: Robolectric does not create a bound service, so the two
// services are created here and handed to bindService.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.dorrivio.android.airscales.bluetooth.ACSUtilityService;
import com.dorrivio.android.airscales.bluetooth.YHBluetoothService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class ScaleStandIn {

    private ScaleStandIn() {
    }

    /**
     * Switches Bluetooth on and makes bindService hand out the app's two services.
     */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ACSUtilityService acs = Robolectric.setupService(ACSUtilityService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ACSUtilityService.class), acs.onBind(new Intent()));
        YHBluetoothService service = Robolectric.setupService(YHBluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, YHBluetoothService.class), service.onBind(new Intent()));
    }
}
