package com.dorrivio.android.airscales.bluetooth;

import android.os.Binder;

/**
 * The local binder to the service. This is used by any
 * local activities linking to the service.
 */
public class ServiceLocalBinder extends Binder {
    /**
     * Holds the service it was built with. getService returns that same instance to callers in
     * this process.
     */
    final ACSUtilityService service;

    public ServiceLocalBinder(ACSUtilityService service) {
        this.service = service;
    }

    /**
     * The public getter called by local callers.
     * @return our service.
     */
    public ACSUtilityService getService() {
        return this.service;
    }
}
