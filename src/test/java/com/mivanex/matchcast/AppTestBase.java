/*
 * Base for the app's Robolectric tests, driving the real activities against a Cast layer and a
 * billing service that the test controls. Each test binds mPlayStore before it runs and resets the
 * static state afterwards. In between, helpers build receiver JSON (game, status), hand it to the
 * app with deliver, click views and follow started activities with next. Every helper that acts
 * idles the main looper, so posted work has run before the next assertion.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.DataCastManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivanex.matchcast.activities.WelcomeActivity;
import com.mivanex.matchcast.entities.Theme;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.Cast.CastConsumer;
import com.mivanex.matchcast.utils.Cast.CastManager;
import com.mivanex.matchcast.utils.Cast.CastMessageHandler;
import com.mivanex.matchcast.utils.TaggedDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Plays the host, the Cast device with its receiver app, and the Play Store around the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected Application mApp;
    protected PlayStoreBillingStandIn mPlayStore;

    @Before
    public void bindPlayStore() {
        mApp = RuntimeEnvironment.getApplication();
        mPlayStore = new PlayStoreBillingStandIn();
        // Uses the same action and package as IabHelper.startSetup's intent, so the app's
        // bindService connects to mPlayStore.
        Intent bind = new Intent(PlayStoreBillingStandIn.BIND_ACTION).setPackage(PlayStoreBillingStandIn.PACKAGE);
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayStoreBillingStandIn.PACKAGE, "PlayStoreBillingStandIn"), mPlayStore);
    }

    /** Static state outlives the application Robolectric makes for each test. */
    @After
    public void resetStatics() throws Exception {
        setStatic(CastManager.class, "sInstance", null);
        setStatic(CastConsumer.class, "sConnectionListener", null);
        setStatic(CastMessageHandler.class, "sMessageListener", null);
        setStatic(Theme.class, "sThemes", null);
        MatchCastApplication.sGame = null;
        MatchCastApplication.sRemovedCards = null;
        BillingManager.sInventory = null;
        // Clears the device that connect made available, along with the Cast layer's send-failure
        // switch and sent messages, so each test starts with none.
        BaseCastManager.setDeviceAvailable(null);
        DataCastManager.setSendsFail(false);
        DataCastManager.getSentMessages().clear();
        // Google Analytics keeps its first application (and that one's hits database) for the process.
        setStatic(Class.forName("com.google.android.gms.analytics.internal.zzf"), "zzQn", null);
    }

    /**
     * Reflection reaches private static fields; passing null as the instance is how a static field
     * is set.
     */
    private static void setStatic(Class<?> _class, String _name, Object _value) throws Exception {
        Field field = _class.getDeclaredField(_name);
        field.setAccessible(true);
        field.set(null, _value);
    }

    /**
     * Lets JSON be written with single quotes inside Java strings; any apostrophe in a value also
     * turns into a double quote.
     */
    protected static String json(String _singleQuoted) {
        return _singleQuoted.replace('\'', '"');
    }

    /** A game as the receiver describes it; commands: 0 initialization, 2 create, 3 start. */
    protected static String game(int _command, boolean _inGame, int _status, boolean _host, int _players, int _turnMode, int _numCards, int _theme) {
        // The arguments come in a different order from the format: game(0, false, 3, false, 2, 2,
        // 12, 0) puts 12 cards and theme 0 in mSettings, and status 3, not host, 2 players and
        // turn mode 2 in mStatus.
        return json(String.format("{'mCommand':%d,'mSuccess':true,'mPlayerIsInGame':%b,'mSettings':{'mNumCards':%d,'mTheme':%d},"
                + "'mStatus':{'mStatusCode':%d,'mIsHost':%b,'mNumPlayers':%d,'mTurnMode':%d,'mIsMyTurn':true,'mCurrentPlayer':{'mDisplayName':'bob'}}}",
                _command, _inGame, _numCards, _theme, _status, _host, _players, _turnMode));
    }

    /** A status message; commands: 1 status update, 2 game create, 4 players update, 5 turn update. */
    protected static String status(int _command, int _status, boolean _host, int _players, int _turnMode, boolean _myTurn) {
        // Time taken, best flip count and current player are fixed at 40, 12 and bob.
        return json(String.format("{'mCommand':%d,'mSuccess':true,'mStatusCode':%d,'mIsHost':%b,'mNumPlayers':%d,'mTurnMode':%d,"
                + "'mIsMyTurn':%b,'mCurrentPlayer':{'mDisplayName':'bob'},'mTimeTaken':40,'mBestFlipCount':12}",
                _command, _status, _host, _players, _turnMode, _myTurn));
    }

    protected static void deliver(String _message) {
        // Idling afterwards lets the handlers run before the caller checks the screen.
        DataCastManager.deliverMessage(_message);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View _view) {
        _view.performClick();
        idle();
    }

    protected static List<String> sent() {
        return DataCastManager.getSentMessages();
    }

    /**
     * Parses the most recent sent message; throws when nothing was sent.
     */
    protected static JsonObject lastSent() {
        return JsonParser.parseString(sent().get(sent().size() - 1)).getAsJsonObject();
    }

    protected static TaggedDialog dialog() {
        // Fails with ClassCastException when the latest dialog is not a TaggedDialog.
        return (TaggedDialog) ShadowDialog.getLatestDialog();
    }

    protected WelcomeActivity launchWelcome() {
        // Uses the launcher intent, as the app would receive it when started from the home screen.
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /** Welcome with a username, connected to an available device. */
    protected WelcomeActivity connect() {
        // Set before launching, so Welcome starts with a device already available.
        BaseCastManager.setDeviceAvailable(new CastDevice("TV"));
        WelcomeActivity welcome = launchWelcome();
        ((EditText) welcome.findViewById(R.id.editTextWelcomeUsername)).setText("alice");
        click(welcome.findViewById(R.id.imageViewWelcomeConnect));
        return welcome;
    }

    protected Activity openSettings() {
        Activity welcome = launchWelcome();
        click(welcome.findViewById(R.id.buttonWelcomeSettings));
        return next(welcome);
    }

    /** Where the theme picker's grid lists _title. */
    protected static int themePosition(GridView _grid, String _title) {
        for (int i = 0; i < _grid.getCount(); i++) {
            // Compares each item's toString with the title, so titles must match exactly.
            if (_grid.getItemAtPosition(i).toString().equals(_title)) return i;
        }
        throw new AssertionError("no theme " + _title);
    }

    /** Starts the activity that _from started, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity _from) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(_from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume, so the returned activity is on screen.
            return Robolectric.buildActivity(activityClass, intent).setup().get();
        } catch (ClassNotFoundException _e) {
            throw new AssertionError(_e);
        }
    }

    /** Connects and delivers the receiver's game, then opens the screen it routes to. */
    protected <T extends Activity> T openWith(String _game) {
        // The game is delivered after connecting, so the app routes from Welcome on its command
        // and status.
        WelcomeActivity welcome = connect();
        deliver(_game);
        return next(welcome);
    }
}
