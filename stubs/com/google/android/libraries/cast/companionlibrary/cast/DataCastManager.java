/*
 * Stand-in for the Cast Companion Library's DataCastManager (not served). Messages sent over the
 * session are kept in order for the receiver's side to read; a run or test delivers the
 * receiver's messages, or makes sends fail, through the static methods at the end.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.DataCastConsumer;

import java.util.ArrayList;
import java.util.List;

public abstract class DataCastManager extends BaseCastManager {

    private static final List<String> sSentMessages = new ArrayList<>();
    private static boolean sSendsFail;

    private final String[] mNamespaces;

    protected DataCastManager(Context _context, String _applicationId, String... _namespaces) {
        super(_context, _applicationId);
        mNamespaces = _namespaces;
    }

    public void addDataCastConsumer(DataCastConsumer _consumer) {
        if (_consumer != null && !mConsumers.contains(_consumer)) mConsumers.add(_consumer);
    }

    public void sendDataMessage(String _message, String _namespace) {
        if (!isConnected()) throw new IllegalStateException("No Cast session to send on");
        if (sSendsFail) {
            for (DataCastConsumer consumer : new ArrayList<>(mConsumers)) {
                consumer.onMessageSendFailed(new Status(CommonStatusCodes.NETWORK_ERROR));
            }
        } else {
            sSentMessages.add(_message);
        }
    }

    //
    //  The receiver's side
    //
    public static List<String> getSentMessages() {
        return sSentMessages;
    }

    public static void setSendsFail(boolean _fail) {
        sSendsFail = _fail;
    }

    public static void deliverMessage(String _message) {
        DataCastManager manager = (DataCastManager) sCastManager;
        for (DataCastConsumer consumer : new ArrayList<>(manager.mConsumers)) {
            consumer.onMessageReceived(manager.mSelectedDevice, manager.mNamespaces[0], _message);
        }
    }
}
