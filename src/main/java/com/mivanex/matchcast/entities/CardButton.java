/*
 * An image view for one card whose picture and clickability follow its CardState. Callers set a
 * background index, then call setState with a context and a bitmap cache. setState stores the
 * state, allows clicks only while the state is IDLE, and loads the matching drawable into this
 * view through BitmapCacheManager. It then forces a redraw.
 */
package com.mivanex.matchcast.entities;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.mivanex.matchcast.R;
import com.mivanex.matchcast.enums.CardState;
import com.mivanex.matchcast.utils.BitmapCacheManager;

public class CardButton extends ImageView
{
    /**
     * Picks the idle card back. The values 1, 2 and 3 map to their own drawables, and any other
     * value, including the default 0, uses the fourth.
     */
    private int mBackgroundIndex;

    private CardState mState;

    private static final int[] STATE_SELECTED_FIRST = {R.attr.state_selected_first};
    private static final int[] STATE_SELECTED_SECOND = {R.attr.state_selected_second};
    private static final int[] STATE_IDLE_1 = {R.attr.state_idle_1};
    private static final int[] STATE_IDLE_2 = {R.attr.state_idle_2};
    private static final int[] STATE_IDLE_3 = {R.attr.state_idle_3};
    private static final int[] STATE_IDLE_4 = {R.attr.state_idle_4};

    public CardButton(Context context)
    {
        super(context);
    }

    public CardButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setBackgroundIndex(int _backgroundIndex)
    {
        mBackgroundIndex = _backgroundIndex;
    }

    /**
     * Only IDLE makes the card tappable. Any other value passed here leaves it unclickable.
     */
    public void setState(Context _context, LruCache<String, BitmapDrawable> _bitmapDrawableCache, CardState _state)
    {
        mState = _state;
        if (mState == CardState.IDLE)
        {
            setClickable(true);
        }
        else
        {
            setClickable(false);
        }

        setBackground(_context, _bitmapDrawableCache);
        invalidate();
    }

    private void setBackground(Context _context, LruCache<String, BitmapDrawable> _bitmapDrawableCache)
    {
        // A null state is replaced by IDLE before the switch, since switching on a null enum
        // throws a NullPointerException.
        if (mState == null)
        {
            mState = CardState.IDLE;
        }

        // A state without a case here loads nothing, so the view keeps whatever drawable it
        // already had.
        switch (mState)
        {
        case SELECTED_FIRST:
            BitmapCacheManager.loadBitmapDrawable(_context, _bitmapDrawableCache, R.drawable.ic_card_back_selected_1, this);
            break;
        case SELECTED_SECOND:
            BitmapCacheManager.loadBitmapDrawable(_context, _bitmapDrawableCache, R.drawable.ic_card_back_selected_2, this);
            break;
        case IDLE:
            switch (mBackgroundIndex)
            {
            case 1:
                BitmapCacheManager.loadBitmapDrawable(_context, _bitmapDrawableCache, R.drawable.ic_card_back_1, this);
                break;
            case 2:
                BitmapCacheManager.loadBitmapDrawable(_context, _bitmapDrawableCache, R.drawable.ic_card_back_2, this);
                break;
            case 3:
                BitmapCacheManager.loadBitmapDrawable(_context, _bitmapDrawableCache, R.drawable.ic_card_back_3, this);
                break;
            default:
                BitmapCacheManager.loadBitmapDrawable(_context, _bitmapDrawableCache, R.drawable.ic_card_back_4, this);
                break;
            }

            break;
        }
    }
}
