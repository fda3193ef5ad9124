/*
 * Holds one process-wide DataCastManager subclass behind static entry points. initialize must run
 * first: it creates the instance only when Play services report success, and throws otherwise.
 * resume, given a context that implements both listener interfaces, points CastMessageHandler and
 * CastConsumer at it and raises the UI counter, which pause lowers again. Outgoing messages go
 * through CastMessageHandler on one fixed namespace.
 */
package com.mivanex.matchcast.utils.Cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.libraries.cast.companionlibrary.cast.DataCastManager;
import com.mivanex.matchcast.interfaces.CastConnectionListener;
import com.mivanex.matchcast.interfaces.CastMessageListener;
import com.mivanex.matchcast.utils.Utilities;

public class CastManager extends DataCastManager {

	// Cast Constants
	public static final String CAST_ID = "YOUR_CAST_APP_ID";
	public static final String CAST_ID_DEV = "YOUR_DEV_CAST_APP_ID";
	private static final String CAST_ID_PROD = "YOUR_CAST_APP_ID";
	/**
	 * Registered with the library in the constructor and reused for every send and resend, so both
	 * sides must agree on it.
	 */
	private static final String CAST_NAMESPACE = "urn:x-cast:com.example.memorycast";
	private static final boolean ENABLE_LOGGING = false;

	/**
	 * Set once by initialize; before that, most static methods only log and do nothing.
	 */
	private static CastManager sInstance;

	protected CastManager(Context _context, String _applicationId, String... _namespaces) {
		super(_context, _applicationId, _namespaces);
	}

	public static void initialize(Context _context) {
		// Only the first call builds the instance; later calls reuse it.
		if (sInstance == null) {
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(_context) == ConnectionResult.SUCCESS) {
				sInstance = new CastManager(_context, CAST_ID_PROD, CAST_NAMESPACE);
			} else {
				String msg = "Couldn't find the appropriate version of Google Play Services";
				Utilities.complain(msg);
				// Throwing stops startup from going on with a null instance.
				throw new RuntimeException(msg);
			}
		}
		// These two lines run on every initialize call, so each call registers one more
		// CastConsumer on the same instance.
		sInstance.enableFeatures(8);
		sInstance.addDataCastConsumer(new CastConsumer());
	}

	public static CastManager getInstance() {
		return sInstance;
	}

	public static void resume(Context _context) {
		if (sInstance != null) {
			// Both casts throw ClassCastException unless the context implements
			// CastMessageListener and CastConnectionListener.
			CastMessageHandler.updateMessageListener((CastMessageListener) _context);
			CastConsumer.updateConnectionListener((CastConnectionListener) _context);
			// Each resume needs a matching pause to keep the UI counter balanced.
			sInstance.incrementUiCounter();
			sInstance.reconnectSessionIfPossible();
		} else
			Utilities.complain("sInstance not initialized!");
	}

	public static void pause() {
		if (sInstance != null) {
			sInstance.decrementUiCounter();
		} else
			Utilities.complain("sInstance not initialized!");
	}

	public static void addCastButton(MediaRouteButton _button) {
		// Unlike the other static methods, this does not check sInstance, so initialize must
		// already have run.
		sInstance.addMediaRouterButton(_button);
	}

	public static void sendCastMessage(Object _object) throws Exception {
		if (sInstance != null) {
			CastMessageHandler.sendCastMessage(sInstance, _object, CAST_NAMESPACE);
		} else {
			Utilities.complain("sInstance not initialized!");
		}
	}

	public static void resendCastMessage() throws Exception {
		if (sInstance != null) {
			CastMessageHandler.resendCastMessage(sInstance, CAST_NAMESPACE);
		} else {
			Utilities.complain("sInstance not initialized!");
		}
	}
	
	@Override
	protected void onDeviceUnselected() {
		// The listener is told before the base class handles the unselect.
		CastConsumer.onDeviceUnselected();
		super.onDeviceUnselected();
	}
}
