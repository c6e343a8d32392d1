package com.dorrivio.android.airscales.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

/**
 * The GATT callback of {@link ACSUtilityService}. Connection changes,
 * notifications and write results are passed on as messages to the
 * service's handler.
 *
 * Startup Model
 *
 * After connecting we request service discovery at the peer. Once the
 * services have been discovered we enable notification of the data line.
 */
class ServiceGattCallback extends BluetoothGattCallback {
    final ACSUtilityService service;

    ServiceGattCallback(ACSUtilityService service) {
        this.service = service;
    }

    /**
     * A connect records the state, queues message 1 and asks the peer for its services; the result
     * arrives in onServicesDiscovered. A disconnect cleans up the service, queues message 2 and
     * clears the current port.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Message message = null;

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.d("test","-BluetoothProfile.STATE_CONNECTED-");
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            // Handle connect
            message = service.handler.obtainMessage(1);
            FileLogger.info("ACSUtilityService", "Connected to GATT server.");
            // The boolean from discoverServices only tells whether the request was started. It is
            // logged, not acted on.
            FileLogger.info("ACSUtilityService", "Attempting to start service discovery:" +
                service.bluetoothGatt.discoverServices());

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.d("test","-BluetoothProfile.STATE_DIS-CONNECTED-");
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            FileLogger.info("ACSUtilityService", "Disconnected from GATT server.");
            // Clean up the service after the disconnect.
            service.cleanUp();


            // Alert our client that we have indeed disconnected.
            message = service.handler.obtainMessage(2);

            service.currentPort = null;
        }
        if (message != null)
            message.sendToTarget();
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // If service discovery completed successfully, we continue along the
        // initialization sequence or send the user a failure message.
        FileLogger.info("ACSUtilityService", "Starting enable DATA Line Notificaiton");
        // On failure, message 10 is sent and no notification is enabled, so start-up stops here.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Enable notification of the data line.
            service.enableNotification(service.dataLineUuid);
        } else {
            service.handler.obtainMessage(10)
                    .sendToTarget();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {

    }

    /**
     * Heart beat packets are written back to the peer; payload of the data
     * line is passed to the service handler in a message.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        Message message = null;
        FileLogger.debug("ACSUtilityService", "onCharacteristicChanged");
        if (characteristic.getUuid().equals(
            service.heartBeatUuid)) {

            // Only a packet whose first byte is 5 is echoed, as the one-byte value 5 written back
            // on the same characteristic.
            if (data[0] == 5) {
                FileLogger.debug("ACSUtilityService", "heart beat package write back ");
                message = service.handler.obtainMessage(7);
                characteristic.setValue(new byte[]{5});
                service.bluetoothGatt.writeCharacteristic(characteristic);
            }
        } else if (characteristic.getUuid().equals(
            service.dataLineUuid)) {
            FileLogger.debug("ACSUtilityService", "data line : length = " + data.length);
            message = service.handler.obtainMessage(5);
            Bundle bundle = new Bundle();
            // The bundle takes the characteristic's value again instead of reusing data.
            bundle.putByteArray("EXTRA_DATA", characteristic.getValue());
            message.setData(bundle);

        }

        if (message != null)
            message.sendToTarget();
    }

    /**
     * Called when enabling a notification has completed. Once the data line
     * is enabled the service is told so; once the heart beat is enabled,
     * enabling the data line follows after a delay.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        FileLogger.info("ACSUtilityService", "onDescriptorWrite");

        // Any failed descriptor write reports message 10, whichever characteristic it belongs to.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            service.handler.obtainMessage(10).sendToTarget();
        } else {
            FileLogger.info("ACSUtilityService",
                    descriptor.getCharacteristic().getUuid() + " Notification Enabled");

            if (descriptor.getCharacteristic().getUuid().equals(
                service.dataLineUuid)) {

                // Clearing the pending flag here sends later data line write results to the worker
                // thread in onCharacteristicWrite.
                service.heartBeatWritePending = false;
                service.handler.obtainMessage(4).sendToTarget();
            } else if (descriptor.getCharacteristic().getUuid().equals(
                service.heartBeatUuid)) {
                FileLogger.info("ACSUtilityService", "Starting enable DATA Line Notificaiton");

                // The data line is enabled 2000 ms after the heart beat notification, on the
                // handler's thread.
                service.handler.postDelayed(new EnableDataLineTask
                        (this), 2000);

            }
        }
    }

    /**
     * Called when a characteristic write has completed. A heart beat write
     * is reported to the service handler; a data line write is reported to
     * the worker thread, which waits for it before sending the next data.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {

        FileLogger.debug("ACSUtilityService", "onCharacteristicWrite");
        // The pending flag decides routing. While it is set, only a heart beat write is reported,
        // as 4 on success and 10 otherwise. While it is clear, only data line writes reach the
        // worker.
        if (service.heartBeatWritePending && characteristic.getUuid().equals(
            service.heartBeatUuid)) {
            FileLogger.info("ACSUtilityService", "data has written!");
            service.heartBeatWritePending = false;
            service.handler.obtainMessage(
                    status == BluetoothGatt.GATT_SUCCESS ? 4
                            : 10).sendToTarget();
        }

        // Pass the result of a data line write to the worker thread and wake it.
        else if (!service.heartBeatWritePending && characteristic.getUuid().equals(
            service.dataLineUuid)) {
            if (service.workerThread == null) {
                FileLogger.error("ACSUtilityService", "workerThread is null");

            } else {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The result is stored before the notify below, so the woken thread reads this
                    // write's outcome.
                    service.workerThread.setResult(1);
                } else {
                    service.workerThread.setResult(0);
                }
                synchronized (service.workerThread) {
                    FileLogger.debug("ACSUtilityService", "notify workerThread");
                    // The ack count is raised under the worker's monitor, and SendThread checks it
                    // under the same monitor. An ack that arrives before the thread calls wait()
                    // is therefore counted, not lost.
                    service.writeAckCount++;
                    service.workerThread.notify();
                }
            }


        }

    }

}
