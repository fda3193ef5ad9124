/*
 * Relays Cast companion library callbacks to a single static CastConnectionListener, which
 * CastManager.resume swaps for the current screen. Each forwarding callback first checks that a
 * listener is set; if not, it logs through Utilities.complain and the event is dropped. Incoming
 * data messages skip that check and go straight to CastMessageHandler.routeCastMsg.
 * onDeviceUnselected is static so that CastManager's override can reach the listener without
 * holding a consumer instance.
 */
package com.mivanex.matchcast.utils.Cast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.DataCastConsumerImpl;
import com.mivanex.matchcast.interfaces.CastConnectionListener;
import com.mivanex.matchcast.utils.Utilities;

public class CastConsumer extends DataCastConsumerImpl {

	/**
	 * Static, so every CastConsumer instance shares it and a listener set later also applies to
	 * consumers registered earlier; it is null until the first resume.
	 */
	private static CastConnectionListener sConnectionListener;

	// methods used to initialize the CastConsumer with the latest context
	public static void updateConnectionListener(CastConnectionListener _statusListener) {
		sConnectionListener = _statusListener;
	}

	/**
	 * Returns true only when a listener is set; on false the caller skips forwarding, so the event
	 * is lost rather than queued.
	 */
	private static boolean validateListener() {
		if (sConnectionListener == null) {
			Utilities.complain("sConnectionListener not initialized!");
			return false;
		} else {
			return true;
		}
	}

	public void onApplicationConnected(ApplicationMetadata _appMetadata, String _applicationStatus, String _sessionId, boolean _wasLaunched) {
		if (validateListener()) {
			sConnectionListener.onCastApplicationConnected(_appMetadata, _applicationStatus, _sessionId, _wasLaunched);
		}
	}

	public void onApplicationConnectionFailed(int _errorCode) {
		if (validateListener()) {
			sConnectionListener.onCastApplicationConnectionFailed(_errorCode);
		}
	}

	public void onApplicationDisconnected(int _errorCode) {
		if (validateListener()) {
			sConnectionListener.onCastApplicationDisconnected(_errorCode);
		}
	}

	public void onApplicationStopFailed(int _errorCode) {
		if (validateListener()) {
			sConnectionListener.onCastApplicationStopFailed(_errorCode);
		}
	}

	public void onCastAvailabilityChanged(boolean _castPresent) {
		// Runs the library's base handling before the listener hears of the change.
		super.onCastAvailabilityChanged(_castPresent);
		if (validateListener()) {
			sConnectionListener.onCastAvailabilityChanged(_castPresent);
		}
	}
	
	/**
	 * Calls the base handler and only logs; nothing is forwarded to the listener here.
	 */
	public void onConnected() {
		super.onConnected();
		Utilities.complain("onConnected triggered");
	}

	public void onConnectionSuspended(int _cause) {
		if (validateListener()) {
			sConnectionListener.onCastConnectionSuspended(_cause);
		}
	}

	public void onConnectivityRecovered() {
		if (validateListener()) {
			sConnectionListener.onCastConnectivityRecovered();
		}
	}

	public void onDeviceSelected(CastDevice _device) {
		if (validateListener()) {
			sConnectionListener.onCastDeviceSelected(_device);
		}
	}

	public void onDisconnected() {
		if (validateListener()) {
			sConnectionListener.onCastDisconnected();
		}
	}
	
	/**
	 * Not a library override but a static hook, called from CastManager.onDeviceUnselected before
	 * the base unselect handling.
	 */
	public static void onDeviceUnselected() {
		if (validateListener()) {
			sConnectionListener.onCastDeviceUnselected();
		}
	}

	/**
	 * The device and namespace are ignored and no listener check is made here; CastMessageHandler
	 * does its own null checks.
	 */
	public void onMessageReceived(CastDevice _castDevice, String _namespace, String _message) {
		CastMessageHandler.routeCastMsg(_message);
	}

	public void onMessageSendFailed(Status _status) {
		if (validateListener()) {
			sConnectionListener.onCastMessageSendFailed(_status);
		}
	}

	public void onReconnectionStatusChanged(int _status) {
		if (validateListener()) {
			sConnectionListener.onCastReconnectionStatusChanged(_status);
		}
	}
}
