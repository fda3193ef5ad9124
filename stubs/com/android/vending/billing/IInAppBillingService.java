/*
 * Stand-in for the Play Store's in-app billing service interface (API 3), written as plain Java
 * instead of AIDL: Stub.asInterface hands back the service object that a bound binder carries.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int _apiVersion, String _packageName, String _type) throws RemoteException;
    Bundle getSkuDetails(int _apiVersion, String _packageName, String _type, Bundle _skusBundle) throws RemoteException;
    Bundle getBuyIntent(int _apiVersion, String _packageName, String _sku, String _type, String _developerPayload) throws RemoteException;
    Bundle getPurchases(int _apiVersion, String _packageName, String _type, String _continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder _binder) {
            if (_binder == null) return null;
            IInterface service = _binder.queryLocalInterface(DESCRIPTOR);
            // A binder without a local IInAppBillingService gives null in this stub, unlike
            // AIDL-generated code, which wraps the binder in a proxy for remote calls.
            return service instanceof IInAppBillingService ? (IInAppBillingService) service : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
