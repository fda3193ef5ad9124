/*
 * Callbacks an activity implements to learn of Cast device selection, connection suspension and
 * recovery, receiver application connect, disconnect and stop results, and failed message sends.
 * Failures and statuses come in as integer codes or a Status from the Cast SDK.
 * onCastApplicationConnected carries the metadata, status text, session id and whether the app was
 * launched.
 */
package com.mivanex.matchcast.interfaces;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

/** Interface for communicating between Google Cast and the appropriate activity.
 */
public interface CastConnectionListener {

   void onCastDeviceSelected(CastDevice _castDevice);
   void onCastDeviceUnselected();
   void onCastDisconnected();
   void onCastAvailabilityChanged(boolean _isAvailable);
   void onCastConnectionSuspended(int _errorCode);
   void onCastConnectivityRecovered();
   void onCastApplicationConnected(ApplicationMetadata _applicationMetadata, String _applicationStatus, String _sessionId, boolean _wasLaunched);
   void onCastApplicationConnectionFailed(int _errorCode);
   void onCastApplicationDisconnected(int _errorCode);
   void onCastApplicationStopFailed(int _errorCode);
   void onCastMessageSendFailed(Status _status);
   void onCastReconnectionStatusChanged(int _status);
}
