/*
 * Stand-in for the Cast Companion Library's data consumer (not served): the callbacks the library
 * hands on to each registered consumer.
 */
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

/**
 * Only these callbacks; the library's version extends BaseCastConsumer and also has
 * onApplicationStatusChanged and onVolumeChanged.
 */
public interface DataCastConsumer {

    void onApplicationConnected(ApplicationMetadata _appMetadata, String _applicationStatus, String _sessionId, boolean _wasLaunched);
    void onApplicationConnectionFailed(int _errorCode);
    void onApplicationDisconnected(int _errorCode);
    void onApplicationStopFailed(int _errorCode);
    void onCastAvailabilityChanged(boolean _castPresent);
    void onConnected();
    void onConnectionSuspended(int _cause);
    void onConnectivityRecovered();
    void onDeviceSelected(CastDevice _device);
    void onDisconnected();
    void onMessageReceived(CastDevice _castDevice, String _namespace, String _message);
    void onMessageSendFailed(Status _status);
    void onReconnectionStatusChanged(int _status);
}
