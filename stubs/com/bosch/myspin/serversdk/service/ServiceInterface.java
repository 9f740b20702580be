/*
 * Stand-in for the mySPIN server SDK's service interface (not served by Maven Central): the
 * launcher app's service, which is never installed here, so no binder ever yields one.
 */
package com.bosch.myspin.serversdk.service;

import android.os.IBinder;
import android.os.IInterface;

public interface ServiceInterface extends IInterface {

    static ServiceInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.bosch.myspin.serversdk.service.ServiceInterface");
        return local instanceof ServiceInterface ? (ServiceInterface) local : null;
    }
}
