/*
 * Checks how CastMessageHandler.routeCastMsg hands receiver JSON messages to the registered
 * CastMessageListener, and which messages change the static game state on MatchCastApplication.
 * Before each test a dynamic proxy is installed as the listener. The proxy records every callback
 * by name into mCalls, so a test can route a sequence of messages and then assert the exact order
 * of callbacks along with the stored game fields.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivanex.matchcast.interfaces.CastMessageListener;
import com.mivanex.matchcast.utils.Cast.CastMessageHandler;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CastMessageHandlerTest extends AppTestBase {

    /**
     * Callback log filled by the proxy. JUnit builds a new instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void listen() {
        // Proxy.newProxyInstance implements every CastMessageListener method with the single
        // handler below, so any callback the handler triggers is captured without naming it here.
        CastMessageHandler.updateMessageListener((CastMessageListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CastMessageListener.class}, (proxy, method, args) -> {
                    // Records the method name, plus ":" and the first argument when that argument
                    // is a String. For example, onErrorReceived with "game is full" becomes
                    // "onErrorReceived:game is full", and calls with no arguments or a non-String
                    // first argument record only the name.
                    mCalls.add(method.getName() + (args != null && args[0] instanceof String ? ":" + args[0] : ""));
                    // The handler returns null for every call. That suits void callbacks, but a
                    // listener method with a primitive return type would make the proxy throw
                    // NullPointerException.
                    return null;
                }));
    }

    @Test
    public void errorAnswerReachesOnlyTheErrorCallbackAndStoresNothing() {
        // A failed answer (mSuccess false) carrying mError must reach only the error callback and
        // must leave sGame null.
        CastMessageHandler.routeCastMsg(json("{'mCommand':0,'mSuccess':false,'mError':'game is full'}"));
        assertEquals(Arrays.asList("onErrorReceived:game is full"), mCalls);
        assertNull(MatchCastApplication.sGame);
    }

    @Test
    public void eachCommandReachesItsCallbackAndStatusesUpdateTheGame() {
        // Messages with mCommand 0 through 7 are routed in order. The expected list at the end
        // pairs each one with its callback by position, so a routing change shows up at that
        // index.
        CastMessageHandler.routeCastMsg(game(0, true, 2, true, 1, 0, 12, 0));
        CastMessageHandler.routeCastMsg(status(1, 3, false, 4, 2, false));
        // The fourth status value, 4, lands in mStatus.mNumPlayers of the game stored by the first
        // message.
        assertEquals(4, MatchCastApplication.sGame.mStatus.mNumPlayers);
        CastMessageHandler.routeCastMsg(status(2, 2, true, 1, 0, true));
        CastMessageHandler.routeCastMsg(game(3, true, 3, true, 3, 1, 20, 5));
        // A later game message replaces the stored settings, so mNumCards moves from 12 to 20.
        assertEquals(20, MatchCastApplication.sGame.mSettings.mNumCards);
        CastMessageHandler.routeCastMsg(status(4, 3, true, 3, 1, true));
        CastMessageHandler.routeCastMsg(status(5, 3, true, 3, 1, false));
        CastMessageHandler.routeCastMsg(json("{'mCommand':6,'mSuccess':true,'mCard1':1,'mCard2':4,'mMatch':true,'mRemovedCards':[1,4]}"));
        // The selection answer stores its mRemovedCards array on the application.
        assertArrayEquals(new int[] {1, 4}, MatchCastApplication.sRemovedCards);
        CastMessageHandler.routeCastMsg(json("{'mCommand':7,'mSuccess':true}"));
        assertEquals(Arrays.asList("onGameInitialized", "onStatusUpdated", "onGameCreated", "onGameStarted",
                "onNumPlayersUpdated", "onTurnUpdated", "onCardSelected", "onDisconnectConfirmation"), mCalls);
    }

    @Test
    public void statusBeforeAnyGameStillReachesTheListener() {
        // A status that arrives before any game message still notifies the listener, but it must
        // not create sGame.
        CastMessageHandler.routeCastMsg(status(1, 2, false, 2, 2, false));
        assertEquals(Arrays.asList("onStatusUpdated"), mCalls);
        assertNull(MatchCastApplication.sGame);
    }
}
