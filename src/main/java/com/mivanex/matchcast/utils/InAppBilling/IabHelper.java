/*
 * Wraps the Play Store's in-app billing service behind three listener-based calls. startSetup
 * binds the service and checks for billing API 3 support; only a supported answer sets mSetupDone,
 * which queryInventoryAsync and launchPurchaseFlow need before they touch mService. A purchase
 * takes two steps: launchPurchaseFlow stores the request code and listener and starts the store's
 * buy screen, then handleActivityResult matches the returned result, parses the purchase and
 * clears the listener. Inventory queries run on the calling thread, and only their listener call
 * is posted to the main looper; dispose unbinds the service and resets this state.
 */
package com.mivanex.matchcast.utils.InAppBilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's billing service (API 3, in-app items) and hands each result to its
 * listener on the main thread.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_SETUP_NOT_DONE = -1010;

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult _result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult _result, Inventory _inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult _result, Purchase _purchase);
    }

    private final Context mContext;
    /**
     * Bound to the main looper so inventory listeners run on the UI thread, whatever thread
     * queryInventoryAsync was called from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConnection;
    private boolean mSetupDone;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context _context) {
        // The application context outlives any activity, so startSetup's bind and dispose's unbind
        // use one lasting context.
        mContext = _context.getApplicationContext();
    }

    /**
     * Binds to the Play Store's service; without one, setup fails with billing unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener _listener) {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName _name, IBinder _binder) {
                // dispose clears mServiceConnection, so a connection that arrives after it is
                // dropped without telling the listener.
                if (mServiceConnection == null) return;
                mService = IInAppBillingService.Stub.asInterface(_binder);
                IabResult result;
                if (mService == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    try {
                        int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        // Any answer other than OK leaves setup undone, and the store's code goes
                        // to the listener as it came.
                        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                        result = new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 is not supported.");
                    } catch (RemoteException _e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                    }
                }
                _listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName _name) {
                // No listener hears about the loss; later queries and purchases fail with the
                // setup-not-done code until setup runs again.
                mService = null;
                mSetupDone = false;
            }
        };

        // The package pin makes the intent resolve only to the Play Store's service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
            // Cleared so dispose does not unbind a connection that was never made.
            mServiceConnection = null;
            _listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * A second call finds no connection and only resets the fields.
     */
    public void dispose() {
        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        mService = null;
        mSetupDone = false;
        mPurchaseListener = null;
    }

    /**
     * Reads the owned items and, when asked, the details of _moreSkus; the result is posted.
     */
    public void queryInventoryAsync(boolean _querySkuDetails, List<String> _moreSkus, final QueryInventoryFinishedListener _listener) {
        final Inventory inventory = new Inventory();
        // Starts as setup-not-done and stays so when mSetupDone is false, since neither query runs
        // then.
        int response = IABHELPER_SETUP_NOT_DONE;
        try {
            if (mSetupDone) response = queryPurchases(inventory);
            // Details are asked for only after the purchase query succeeds, so a failing purchase
            // query leaves the inventory without prices.
            if (response == BILLING_RESPONSE_RESULT_OK && _querySkuDetails) response = querySkuDetails(inventory, _moreSkus);
        } catch (RemoteException _e) {
            response = IABHELPER_REMOTE_EXCEPTION;
        } catch (JSONException _e) {
            response = IABHELPER_BAD_RESPONSE;
        }
        final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
        // The listener gets the inventory even on failure, holding whatever was read before the
        // error.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    private int queryPurchases(Inventory _inventory) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            // Owned items come in pages; each answer's continuation token asks for the next page,
            // and a null or empty token ends the loop.
            Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = owned.getInt(RESPONSE_CODE);
            // A failing page ends the query with its code and leaves earlier pages' purchases in
            // the inventory.
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            for (String purchaseData : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                _inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData));
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory _inventory, List<String> _skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // The bundle takes an ArrayList, so the list is copied into one.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(_skus));
        Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = details.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) return response;
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            _inventory.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Asks the store for a buy intent and starts it; the store's answer comes back through
     * handleActivityResult. An item already owned is reported with its sku at once.
     */
    public void launchPurchaseFlow(Activity _activity, String _sku, int _requestCode, OnIabPurchaseFinishedListener _listener) {
        if (!mSetupDone) {
            _listener.onIabPurchaseFinished(new IabResult(IABHELPER_SETUP_NOT_DONE, "Billing is not set up."), null);
            return;
        }
        try {
            // The last argument is an empty developer payload.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), _sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                // A purchase holding only productId is built so the listener can still record
                // ownership by SKU, as BillingManager.storePurchaseUnknown does.
                Purchase owned = new Purchase(ITEM_TYPE_INAPP, new JSONObject().put("productId", _sku).toString());
                _listener.onIabPurchaseFinished(new IabResult(response, "Item already owned."), owned);
            } else if (response != BILLING_RESPONSE_RESULT_OK) {
                _listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Both are kept before the intent starts so handleActivityResult can match the
                // result and find the listener.
                mRequestCode = _requestCode;
                mPurchaseListener = _listener;
                _activity.startIntentSenderForResult(pendingIntent.getIntentSender(), _requestCode, new Intent(), 0, 0, 0);
            }
        } catch (IntentSender.SendIntentException _e) {
            // Cleared so no later activity result is reported for a flow that never started.
            mPurchaseListener = null;
            _listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException _e) {
            _listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        } catch (JSONException _e) {
            _listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
        }
    }

    /**
     * True when the result belongs to the purchase flow started here.
     */
    public boolean handleActivityResult(int _requestCode, int _resultCode, Intent _data) {
        // A result with another request code, or one arriving after the listener was taken, is
        // left to the caller.
        if (_requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a flow that the listener starts from inside its
        // callback keeps its own listener.
        mPurchaseListener = null;

        // A missing RESPONSE_CODE extra counts as OK, and missing data counts as a bad response.
        // For example, RESULT_OK with null data gives -1002 and falls to the last branch.
        int response = _data == null ? IABHELPER_BAD_RESPONSE : _data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // Cancellation wins over any response code the data carries.
        if (_resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User cancelled."), null);
        } else if (_resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            try {
                listener.onIabPurchaseFinished(new IabResult(response, "Success."), new Purchase(ITEM_TYPE_INAPP, _data.getStringExtra("INAPP_PURCHASE_DATA")));
            } catch (JSONException _e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        }
        return true;
    }
}
