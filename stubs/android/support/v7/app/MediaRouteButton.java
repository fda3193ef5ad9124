/*
 * Stand-in for mediarouter-v7's route button (not served). A click opens the route chooser, which
 * BaseCastManager.addMediaRouterButton plays: it picks the available Cast device, if any.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    public MediaRouteButton(Context _context) {
        super(_context);
    }

    public MediaRouteButton(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }
}
