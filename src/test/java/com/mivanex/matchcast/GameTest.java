/*
 * Covers GameActivity during play: building the card grid, sending card taps, showing match and
 * miss results, turn overlays, booting a player and per-theme tutorials. Card views are found by
 * using their card index as the view id. The pixel() overloads compare the top-left pixel of a
 * card's bitmap with that of a drawable resource to tell which card back is shown. MATCH and MISS
 * are selection answers reused across tests.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanex.matchcast.activities.GameActivity;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.Cast.CastMessageHandler;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends AppTestBase {

    /**
     * A matched pair, 7 and 8, chosen on this phone; both are listed in mRemovedCards.
     */
    private static final String MATCH = json("{'mCommand':6,'mSuccess':true,'mCard1':7,'mCard2':8,'mMatch':true,'mIsMySelection':true,'mRemovedCards':[7,8]}");
    /**
     * A missed pair, 1 and 2. mRemovedCards still lists 7 and 8 from the earlier match.
     */
    private static final String MISS = json("{'mCommand':6,'mSuccess':true,'mCard1':1,'mCard2':2,'mMatch':false,'mIsMySelection':true,'mRemovedCards':[7,8]}");

    /**
     * Reads pixel (0,0) of the bitmap shown by a card. The casts throw ClassCastException unless
     * the view is an ImageView holding a BitmapDrawable.
     */
    private int pixel(View _card) {
        return ((BitmapDrawable) ((android.widget.ImageView) _card).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Decodes the resource and reads the same corner pixel, so two drawables sharing that corner
     * colour would compare equal.
     */
    private int pixel(int _resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mApp.getResources(), _resId);
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void tapsSendSelectionsAndMatchesAndMissesShowOnTheBoard() {
        GameActivity game = openWith(game(0, true, 3, false, 2, 2, 12, 0));
        LinearLayout holder = game.findViewById(R.id.linearLayoutGameCardHolder);
        // Twelve cards are laid out as 4 rows of 3.
        assertEquals(4, holder.getChildCount());
        assertEquals(3, ((LinearLayout) holder.getChildAt(0)).getChildCount());
        // Because card views use their index as id, findViewById(0) returns the first card, which
        // shows ic_card_back_3.
        assertEquals(pixel(R.drawable.ic_card_back_3), pixel(game.findViewById(0)));

        // Each tap sends mCommand 3 with the card index. The tapped card gets a numbered selected
        // back: selected_1 for the first pick, selected_2 for the second.
        click(game.findViewById(7));
        assertEquals(3, lastSent().get("mCommand").getAsInt());
        assertEquals(7, lastSent().get("mCardIndex").getAsInt());
        assertEquals(pixel(R.drawable.ic_card_back_selected_1), pixel(game.findViewById(7)));
        click(game.findViewById(8));
        assertEquals(8, lastSent().get("mCardIndex").getAsInt());
        assertEquals(pixel(R.drawable.ic_card_back_selected_2), pixel(game.findViewById(8)));

        // A match hides both cards and shows the success image.
        deliver(MATCH);
        assertEquals(View.INVISIBLE, game.findViewById(7).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(8).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewGameSuccess).getVisibility());

        click(game.findViewById(1));
        click(game.findViewById(2));
        deliver(MISS);
        // After a miss the two cards go back to unselected backs, which differ between card 1
        // (back 4) and card 2 (back 3), and the fail image shows.
        assertEquals(pixel(R.drawable.ic_card_back_4), pixel(game.findViewById(1)));
        assertEquals(pixel(R.drawable.ic_card_back_3), pixel(game.findViewById(2)));
        assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewGameFail).getVisibility());
    }

    @Test
    public void singlePlayerFirstPickMadeWhileAwaitingAMatchIsKept() {
        // Single player: the third tap comes before the pair result arrives. It is kept as the
        // first pick of the next pair, so the tap after MATCH is drawn as the second selection.
        GameActivity game = openWith(game(0, true, 3, false, 1, 0, 12, 0));
        click(game.findViewById(7));
        click(game.findViewById(8));
        click(game.findViewById(1));
        deliver(MATCH);
        click(game.findViewById(2));
        assertEquals(pixel(R.drawable.ic_card_back_selected_2), pixel(game.findViewById(2)));
    }

    @Test
    public void gridFitsEachCardCount() {
        // Each row holds the card count, the expected number of rows and the expected cards in the
        // first row; for example, 20 cards give 5 rows of 4.
        int[][] grids = {{6, 3, 2}, {12, 4, 3}, {20, 5, 4}, {30, 6, 5}, {42, 7, 6}, {56, 8, 7}};
        for (int[] grid : grids) {
            // The game message is routed through the handler before each GameActivity is built, so
            // every activity starts after a game with that card count.
            CastMessageHandler.routeCastMsg(game(3, true, 3, false, 1, 0, grid[0], 0));
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            LinearLayout holder = game.findViewById(R.id.linearLayoutGameCardHolder);
            assertEquals(grid[1], holder.getChildCount());
            assertEquals(grid[2], ((LinearLayout) holder.getChildAt(0)).getChildCount());
        }
    }

    @Test
    public void turnUpdatesShowWhoPlaysAndBootingRemovesThem() {
        GameActivity game = openWith(game(0, true, 3, false, 2, 2, 12, 0));
        TextView overlay = game.findViewById(R.id.textViewGameOverlay);
        // On another player's turn the overlay shows "waiting on" with that player's name.
        deliver(status(5, 3, false, 2, 2, false));
        assertEquals(View.VISIBLE, game.findViewById(R.id.viewGameOverlay).getVisibility());
        assertEquals("waiting on\nbob...", overlay.getText().toString());

        // When the fifth status value changes to 1, the text becomes "pass to" with the name, and
        // the Ready button appears.
        deliver(status(5, 3, false, 2, 1, false));
        assertEquals("pass to\nbob...", overlay.getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.buttonGameReady).getVisibility());
        click(game.findViewById(R.id.buttonGameBoot));
        assertEquals(DialogTag.CONFIRM_BOOT_PLAYER, dialog().mTag);
        // Confirming the boot sends mCommand 4 with mFullDisconnect false, unlike leaving the
        // game.
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        assertEquals(4, lastSent().get("mCommand").getAsInt());
        assertFalse(lastSent().get("mFullDisconnect").getAsBoolean());
        // Ready hides the overlay.
        click(game.findViewById(R.id.buttonGameReady));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.viewGameOverlay).getVisibility());

        deliver(status(5, 3, false, 2, 1, false));
        // Once the status drops to one player, both the overlay and the boot button are hidden.
        deliver(status(5, 3, false, 1, 0, true));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.viewGameOverlay).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.buttonGameBoot).getVisibility());
    }

    @Test
    public void tutorialsShowForTheirThemesUntilDontShow() {
        // Themes 1, 14 and 4, paired by index with their tutorial tags.
        int[] themes = {1, 14, 4};
        DialogTag[] tags = {DialogTag.TUTORIAL_COLORS, DialogTag.TUTORIAL_GOES_WITH, DialogTag.TUTORIAL_NUMBERS};
        for (int i = 0; i < themes.length; i++) {
            CastMessageHandler.routeCastMsg(game(3, true, 3, false, 1, 0, 12, themes[i]));
            Robolectric.buildActivity(GameActivity.class).setup();
            assertEquals(tags[i], dialog().mTag);
            // The negative button hides the tutorial. After that, a fresh GameActivity for the
            // same theme shows no dialog, and the choice is saved per theme in preferences.
            click(dialog().findViewById(R.id.buttonDialogTutorialNegative));
            assertFalse(dialog().isShowing());
            // ShadowDialog.reset clears the latest dialog, so the null check sees only dialogs
            // from the second activity.
            ShadowDialog.reset();
            Robolectric.buildActivity(GameActivity.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertTrue(Utilities.getPrefs(mApp).getBoolean("prefs_key_ignore_tutorial_goes_with", false));
    }
}
