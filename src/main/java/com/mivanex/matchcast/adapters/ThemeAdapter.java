/*
 * Binds a list of Theme entries to list rows, one row per theme, and reuses row views through a
 * holder kept in each view's tag. For each row it shows a highlight when the theme is selected and
 * fans the left and right card images outward; when the theme is not selected it hides the
 * highlight and resets the card images. The fun-pack theme shows its own image and a savings label
 * instead of the three card images. The fan offsets in pixels are computed once in the constructor
 * and shared by every row.
 */
package com.mivanex.matchcast.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanex.matchcast.R;
import com.mivanex.matchcast.entities.Theme;
import com.mivanex.matchcast.utils.Utilities;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter
{
    private ArrayList<Theme> mThemes;
    private Context mContext;

    /**
     * Holds the x then y offset, in pixels, for the left card when a row is fanned. It is filled
     * once in the constructor.
     */
    private float[] mFanTranslationLeftXy = new float[2];
    private float[] mFanTranslationRightXy = new float[2];

    public ThemeAdapter(Context _context, ArrayList<Theme> _themes)
    {
        mContext = _context;
        mThemes = _themes;

        // The left card moves 34 dp left and 6 dp down, and the right card mirrors it to the
        // right. Converting the values once here means getView does no dp-to-pixel work per row.
        mFanTranslationLeftXy[0] = Utilities.convertDpToPixel(-34F);
        mFanTranslationLeftXy[1] = Utilities.convertDpToPixel(6F);

        mFanTranslationRightXy[0] = Utilities.convertDpToPixel(34F);
        mFanTranslationRightXy[1] = Utilities.convertDpToPixel(6F);
    }

    @Override
    public int getCount()
    {
        return mThemes.size();
    }

    @Override
    public Theme getItem(int _position)
    {
        return mThemes.get(_position);
    }

    @Override
    public long getItemId(int _position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent)
    {
        View rowView = _convertView;

        Theme theme = getItem(_position);

        ViewHolder holder;
        // A null convertView means no recycled row is available. The layout is inflated, each
        // child is looked up once and kept in a holder set as the tag, so later reuse skips
        // findViewById. The typeface is applied only here because recycled rows already carry it.
        if (_convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_row_theme, _parent, false);

            holder = new ViewHolder();
            holder.mImageViewHighlight = (ImageView)rowView.findViewById(R.id.imageViewListRowThemeHighlight);
            holder.mImageViewFunPack = (ImageView)rowView.findViewById(R.id.imageViewListRowThemeFunPack);
            holder.mImageViewLeft = (ImageView)rowView.findViewById(R.id.imageViewListRowThemeLeft);
            holder.mImageViewCenter = (ImageView)rowView.findViewById(R.id.imageViewListRowThemeCenter);
            holder.mImageViewRight = (ImageView)rowView.findViewById(R.id.imageViewListRowThemeRight);
            holder.mImageViewNew = (ImageView)rowView.findViewById(R.id.imageViewListRowThemeNew);

            holder.mTextViewTitle = (TextView)rowView.findViewById(R.id.textViewListRowThemeTitle);
            holder.mTextViewPrice = (TextView)rowView.findViewById(R.id.textViewListRowThemePrice);
            holder.mTextViewFunPackSavings = (TextView)rowView.findViewById(R.id.textViewListRowThemeFunPackSavings);

            Typeface typeface = Utilities.getTypeface(mContext);
            holder.mTextViewTitle.setTypeface(typeface);
            holder.mTextViewPrice.setTypeface(typeface);
            holder.mTextViewFunPackSavings.setTypeface(typeface);

            rowView.setTag(holder);
        }
        else
        {
            // A recycled row's tag holds the holder built when that row was first inflated.
            holder = (ViewHolder)rowView.getTag();
        }

        // Both branches set the highlight, and the unselected branch resets the card transforms,
        // because a recycled view may still carry another row's fanned state.
        if (theme.mSelected == true)
        {
            holder.mImageViewHighlight.setVisibility(View.VISIBLE);

            // The fun-pack theme hides the three card images, so no fan is applied to it.
            if (theme.mId != Theme.ID_FUN_PACK_1)
            {
                // The left card tilts by -30 degrees and shifts by its precomputed offset, and the
                // right card does the mirror with +30 degrees.
                holder.mImageViewLeft.setRotation(-30F);
                holder.mImageViewLeft.setTranslationX(mFanTranslationLeftXy[0]);
                holder.mImageViewLeft.setTranslationY(mFanTranslationLeftXy[1]);

                holder.mImageViewRight.setRotation(30F);
                holder.mImageViewRight.setTranslationX(mFanTranslationRightXy[0]);
                holder.mImageViewRight.setTranslationY(mFanTranslationRightXy[1]);
            }
        }
        else
        {
            holder.mImageViewHighlight.setVisibility(View.INVISIBLE);

            if (theme.mId != Theme.ID_FUN_PACK_1)
            {
                holder.mImageViewLeft.setRotation(0F);
                holder.mImageViewLeft.setTranslationX(0F);
                holder.mImageViewLeft.setTranslationY(0F);

                holder.mImageViewRight.setRotation(0F);
                holder.mImageViewRight.setTranslationX(0F);
                holder.mImageViewRight.setTranslationY(0F);
            }
        }

        // The fun pack shows its image and savings text instead of the three card images. Both
        // branches set every one of these views.
        if (theme.mId != Theme.ID_FUN_PACK_1)
        {
            holder.mImageViewFunPack.setVisibility(View.INVISIBLE);
            holder.mTextViewFunPackSavings.setVisibility(View.INVISIBLE);

            holder.mImageViewLeft.setVisibility(View.VISIBLE);
            holder.mImageViewCenter.setVisibility(View.VISIBLE);
            holder.mImageViewRight.setVisibility(View.VISIBLE);

            holder.mImageViewLeft.setImageResource(theme.mResIdLeft);
            holder.mImageViewCenter.setImageResource(theme.mResIdCenter);
            holder.mImageViewRight.setImageResource(theme.mResIdRight);
        }
        else
        {
            // A positive value such as 20 gives "SAVE 20%". Zero or a negative value shows just
            // "SAVE".
            if (Theme.sFunPack1Savings > 0)
            {
                holder.mTextViewFunPackSavings.setText("SAVE " + Theme.sFunPack1Savings + "%");
            }
            else
            {
                holder.mTextViewFunPackSavings.setText("SAVE");
            }

            holder.mImageViewFunPack.setVisibility(View.VISIBLE);
            holder.mTextViewFunPackSavings.setVisibility(View.VISIBLE);

            holder.mImageViewLeft.setVisibility(View.INVISIBLE);
            holder.mImageViewCenter.setVisibility(View.INVISIBLE);
            holder.mImageViewRight.setVisibility(View.INVISIBLE);
        }

        // mTitle goes through toString, and the "new" badge is visible only when mIsNew is true.
        holder.mTextViewTitle.setText(theme.mTitle.toString());
        holder.mTextViewPrice.setText(theme.mPrice);
        holder.mImageViewNew.setVisibility(theme.mIsNew == true ? View.VISIBLE : View.INVISIBLE);

        return rowView;
    }

    /**
     * Caches the child views of one inflated row, so binding a recycled row needs no lookups.
     */
    private class ViewHolder
    {
        ImageView mImageViewHighlight;
        ImageView mImageViewLeft;
        ImageView mImageViewCenter;
        ImageView mImageViewRight;
        ImageView mImageViewNew;
        ImageView mImageViewFunPack;

        TextView mTextViewTitle;
        TextView mTextViewPrice;
        TextView mTextViewFunPackSavings;
    }
}
