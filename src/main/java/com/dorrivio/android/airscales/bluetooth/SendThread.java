/*
 * Worker thread that sends service.sendDataList one item at a time. After each write it blocks
 * until a write callback stores a result and notifies it. A failed item is resent up to three
 * times. If every retry fails, message 9 goes to the service handler and the thread ends;
 * otherwise message 8 is sent once the pending count reaches zero.
 */
package com.dorrivio.android.airscales.bluetooth;

class SendThread extends Thread {
    ACSUtilityService service;
    /**
     * Write outcome set by the callback before it notifies: 1 means success and anything else
     * means failure. It is cleared to 0 after each item.
     */
    private int result;
    private int retryCount;

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public void run() {
        super.run();

        // writeAckCount counts callbacks not yet consumed, so a callback that arrives before
        // wait() is not missed; each wait is followed by a decrement.
        service.writeAckCount = 0;

        FileLogger.debug("ACSUtilityService", "There are " + service.pendingDataCount
                + " datas to be sended...");
        // Index i walks sendDataList while pendingDataCount counts down, so pendingDataCount must
        // not exceed the list size.
        for (int i = 0; service.pendingDataCount > 0; i++) {
            FileLogger.debug("ACSUtilityService", "sending data...count" + i);
            byte[] sendData = service.sendDataList.get(i);
            service.sendData(sendData);

            synchronized (this) {
                FileLogger.debug("ACSUtilityService", "synchronized...");

                try {
                    // Wait for the write callback unless it has already arrived.
                    if (service.writeAckCount == 0) {
                        FileLogger.debug("ACSUtilityService",
                            "waiting...");
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            service.writeAckCount--;

            if (result == 1) {
                FileLogger.debug("ACSUtilityService", "send succeed");
                result = 0;
                service.pendingDataCount--;

                continue;
            }

            FileLogger.debug("ACSUtilityService", "send failed");

            while (retryCount < 3) {
                FileLogger.debug("ACSUtilityService", "repeat send data...count" + i);
                service.sendData(sendData);
                retryCount++;

                synchronized (this) {
                    // Wait for the write callback unless it has already arrived.
                    try {
                        if (service.writeAckCount == 0) {
                            FileLogger.debug("ACSUtilityService",
                                    "waiting...");
                            wait();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                service.writeAckCount--;

                if (result == 1) {
                    FileLogger.debug("ACSUtilityService", "repeat succeed");
                    break;
                }

            }

            // Only a third failed retry ends the thread. A success on any retry falls through,
            // resets the counters and moves on to the next item.
            if (retryCount == 3 && result == 0) {
                service.handler.obtainMessage(9).sendToTarget();
                return;
            }

            retryCount = 0;
            result = 0;
            service.pendingDataCount--;

        }

        service.handler.obtainMessage(8).sendToTarget();

    }

}
