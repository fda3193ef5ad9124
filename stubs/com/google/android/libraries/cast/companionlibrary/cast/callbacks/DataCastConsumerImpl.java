/*
 * Stand-in for the Cast Companion Library's no-op consumer (not served); subclasses override the
 * callbacks they need.
 */
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

/**
 * Implements the interface directly, whereas the library's class extends BaseCastConsumerImpl.
 */
public class DataCastConsumerImpl implements DataCastConsumer {

    public void onApplicationConnected(ApplicationMetadata _appMetadata, String _applicationStatus, String _sessionId, boolean _wasLaunched) { }
    public void onApplicationConnectionFailed(int _errorCode) { }
    public void onApplicationDisconnected(int _errorCode) { }
    public void onApplicationStopFailed(int _errorCode) { }
    public void onCastAvailabilityChanged(boolean _castPresent) { }
    public void onConnected() { }
    public void onConnectionSuspended(int _cause) { }
    public void onConnectivityRecovered() { }
    public void onDeviceSelected(CastDevice _device) { }
    public void onDisconnected() { }
    public void onMessageReceived(CastDevice _castDevice, String _namespace, String _message) { }
    public void onMessageSendFailed(Status _status) { }
    public void onReconnectionStatusChanged(int _status) { }
}
