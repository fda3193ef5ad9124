/*
 * Callbacks an activity implements for game events that arrive over Cast. onGameCreated and
 * onCardSelected carry the parsed command, onErrorReceived carries a message string, and the other
 * callbacks only signal that their event happened.
 */
package com.mivanex.matchcast.interfaces;

import com.mivanex.matchcast.entities.CastRcvCardSelection;
import com.mivanex.matchcast.entities.CastSndRcvCommand;

/** Interface for communicating between Google Cast and the appropriate activity.
 */
public interface CastMessageListener {

   void onGameCreated(CastSndRcvCommand _castCommand);
   void onGameInitialized();
   void onGameStarted();
   void onNumPlayersUpdated();
   void onStatusUpdated();
   void onTurnUpdated();
   void onCardSelected(CastRcvCardSelection _cardSelection);
   void onDisconnectConfirmation();
   void onErrorReceived(String _message);
}
