package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivanex.matchcast.activities.GameAvailabilityActivity;
import com.mivanex.matchcast.activities.WelcomeActivity;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;

public class ConnectTest extends AppTestBase {

    @Test
    public void pickedDeviceConnectsAndGameInitializationRoutesOn() {
        WelcomeActivity welcome = connect();
        TextView status = welcome.findViewById(R.id.textViewWelcomeCastStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("connecting...", status.getText().toString());
        assertEquals("alice", Utilities.getPrefs(mApp).getString("prefs_key_username", ""));
        assertEquals(5, lastSent().get("mCommand").getAsInt());

        deliver(game(0, false, 1, false, 0, 2, 12, 0));
        assertTrue(next(welcome) instanceof GameAvailabilityActivity);
    }
}
