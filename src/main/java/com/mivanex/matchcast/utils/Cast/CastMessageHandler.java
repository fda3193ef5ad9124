/*
 * Serializes outgoing objects to JSON with Gson and keeps the last text so it can be sent again
 * unchanged. Incoming JSON is parsed first as CastSndRcvCommand to read the success flag and
 * command index, then the same text is parsed again into the type that command carries. Results
 * are stored in MatchCastApplication static fields, and the one static CastMessageListener set by
 * CastManager.resume is notified.
 */
package com.mivanex.matchcast.utils.Cast;

import com.google.gson.Gson;
import com.mivanex.matchcast.MatchCastApplication;
import com.mivanex.matchcast.entities.CastRcvCardSelection;
import com.mivanex.matchcast.entities.CastRcvGame;
import com.mivanex.matchcast.entities.CastRcvStatus;
import com.mivanex.matchcast.entities.CastSndRcvCommand;
import com.mivanex.matchcast.enums.CastRcvCommand;
import com.mivanex.matchcast.interfaces.CastMessageListener;
import com.mivanex.matchcast.utils.Utilities;

public class CastMessageHandler {

	private static CastMessageListener sMessageListener;
	/**
	 * Last JSON text sent; resendCastMessage reuses it verbatim, and it is null until the first
	 * send.
	 */
	private static String sSendMessage;

	// methods used to initialize MessageHandler with the latest context
	public static void updateMessageListener(CastMessageListener _listener) {
		sMessageListener = _listener;
	}

	public static void sendCastMessage(CastManager _castManager, Object _object, String _namespace)
			throws Exception {
		Gson gson = new Gson();
		// Stored before sending, so if sendDataMessage throws, a later resend retries this same
		// message.
		sSendMessage = gson.toJson(_object);
		Utilities.notify("SENDING TO SERVER: " + sSendMessage);
		_castManager.sendDataMessage(sSendMessage, _namespace);
	}

	public static void resendCastMessage(CastManager _castManager, String _namespace)
			throws Exception {
		Utilities.notify("RESENDING TO SERVER: " + sSendMessage);
		_castManager.sendDataMessage(sSendMessage, _namespace);
	}

	public static void routeCastMsg(String _message) {
		Utilities.notify("RECEIVED FROM SERVER: " + _message);
		Gson gson = new Gson();
		// This first pass only reads the shared fields mSuccess, mError and mCommand; each case
		// below parses the full message again into its own type.
		CastSndRcvCommand commandParser = gson.fromJson(_message, CastSndRcvCommand.class);
		// A failed message dispatches no command; the error reaches the listener if one is set,
		// and otherwise it is dropped without a log.
		if (!commandParser.mSuccess) {
			if (sMessageListener != null) {
				sMessageListener.onErrorReceived(commandParser.mError);
			}
		} else {
			// mCommand is an ordinal in CastRcvCommand declaration order, so 0 maps to the first
			// constant. Reordering the enum changes the mapping, and an index outside the enum's
			// range throws ArrayIndexOutOfBoundsException.
			CastRcvCommand command = CastRcvCommand.values()[commandParser.mCommand];
			switch (command) {
				case GAME_INITIALIZATION:
					// Replaces the whole stored game object, not just its status.
					MatchCastApplication.sGame = gson.fromJson(_message, CastRcvGame.class);
					if (sMessageListener != null) {
						sMessageListener.onGameInitialized();
					} else {
						Utilities.complain("CastMsgListener is null!");
					}
					break;
				case GAME_START:
					MatchCastApplication.sGame = gson.fromJson(_message, CastRcvGame.class);
					if (sMessageListener != null) {
						sMessageListener.onGameStarted();
					} else {
						Utilities.complain("CastMsgListener is null!");
					}
					break;
				case CARD_SELECTION:
					CastRcvCardSelection cardSelection = gson.fromJson(_message,
							CastRcvCardSelection.class);
					// Only the removed cards are kept globally; the listener gets the full parsed
					// selection.
					MatchCastApplication.sRemovedCards = cardSelection.mRemovedCards;
					if (sMessageListener != null) {
						sMessageListener.onCardSelected(cardSelection);
					} else {
						Utilities.complain("CastMsgListener is null!");
					}
					break;
				case DISCONNECT:
					Utilities.complain("received disconnect command");
					if (sMessageListener != null) {
						sMessageListener.onDisconnectConfirmation();
					} else {
						Utilities.complain("CastMsgListener is null!");
					}
					break;
				default:
					// Every other command carries a status payload, which is written into the
					// stored game. With no game stored yet, the status is discarded, but the
					// listener below is still called.
					if (MatchCastApplication.sGame != null) {
						MatchCastApplication.sGame.mStatus = gson.fromJson(_message, CastRcvStatus.class);
					} else {
						Utilities.complain("sGame is null!");
					}

					if (sMessageListener != null) {
						// GAME_CREATE passes the raw command parser to the listener. Any constant
						// not listed here updates the status without calling back.
						switch (command) {
							case GAME_CREATE:
								sMessageListener.onGameCreated(commandParser);
								break;
							case NUM_PLAYERS_UPDATE:
								sMessageListener.onNumPlayersUpdated();
								break;
							case STATUS_UPDATE:
								sMessageListener.onStatusUpdated();
								break;
							case TURN_UPDATE:
								sMessageListener.onTurnUpdated();
								break;
							default:
								break;
						}
					} else {
						Utilities.complain("CastMsgListener is null!");
					}
					break;
			}
		}
	}
}
