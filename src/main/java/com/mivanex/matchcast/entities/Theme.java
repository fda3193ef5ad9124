/*
 * Builds and caches one static, sorted list of selectable themes, each with its drawables, store
 * SKU, price, ownership and "new" flag. The list also holds a bundle entry when at least two of
 * the five paid themes are unowned. The first call to generateThemes builds the list; later calls
 * go to updateThemes, which refreshes the same objects from BillingManager's static ownership
 * flags, its inventory and shared preferences. sThemeIndices maps a theme id (its enum ordinal) to
 * its position in the list and is rebuilt after every sort or removal. getThemeForId,
 * getFirstOwnedThemeIndex and the tooltip helpers read the static state without a null check, so
 * generateThemes must run first.
 */
package com.mivanex.matchcast.entities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanex.matchcast.R;
import com.mivanex.matchcast.enums.ThemeTitle;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.InAppBilling.SkuDetails;
import com.mivanex.matchcast.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;

public class Theme implements Comparable
{
	/**
	 * Kept far from the enum ordinals so it never collides with a regular theme id; it is left out
	 * of sThemeIndices, so getThemeForId returns null for it.
	 */
	public static final int ID_FUN_PACK_1 = 1000;

	/**
	 * Enum ordinal for regular themes, ID_FUN_PACK_1 for the bundle.
	 */
	public int mId;
	public ThemeTitle mTitle;
	public boolean mSelected;
	public int mResIdLeft;
	public int mResIdRight;
	public int mResIdCenter;
	public boolean mIsNew;
	public boolean mIsOwned;
	public String mSku;
	/**
	 * Store-formatted price, "" when owned, or "$" when no price could be looked up.
	 */
	public String mPrice;
	/**
	 * Stays 0.0 when no SkuDetails were found, which calculateFunPackSavings treats as a pricing
	 * error.
	 */
	public double mPriceDouble;
	/**
	 * Whole-percent discount of the bundle against buying its unowned members one by one; 0 when
	 * any member price is missing.
	 */
	public static int sFunPack1Savings;

	/**
	 * Indexed by enum ordinal in generateThemes, so entries must follow ThemeTitle's declaration
	 * order; the same holds for the center and right arrays.
	 */
	private static final int[] RES_IDS_LEFT = new int[] {
		R.drawable.ic_theme_animals_fan_left,
		R.drawable.ic_theme_colors_fan_left,
		R.drawable.ic_theme_landmarks_fan_left,
		R.drawable.ic_theme_nature_fan_left,
		R.drawable.ic_theme_numbers_fan_left,
		R.drawable.ic_theme_space_fan_left,
		R.drawable.ic_theme_sports_fan_left,
		R.drawable.ic_theme_science_fan_left,
		R.drawable.ic_theme_transportation_fan_left,
		R.drawable.ic_theme_variety_fan_left,
		R.drawable.ic_theme_abstract_fan_left,
		R.drawable.ic_theme_flags_fan_left,
		R.drawable.ic_theme_flowers_fan_left,
		R.drawable.ic_theme_food_fan_left,
		R.drawable.ic_theme_goes_with_fan_left,
		R.drawable.ic_theme_holidays_fan_left,
		R.drawable.ic_theme_people_fan_left

	};

	private static final int[] RES_IDS_CENTER = new int[] {
		R.drawable.ic_theme_animals_fan_center,
		R.drawable.ic_theme_colors_fan_center,
		R.drawable.ic_theme_landmarks_fan_center,
		R.drawable.ic_theme_nature_fan_center,
		R.drawable.ic_theme_numbers_fan_center,
		R.drawable.ic_theme_space_fan_center,
		R.drawable.ic_theme_sports_fan_center,
		R.drawable.ic_theme_science_fan_center,
		R.drawable.ic_theme_transportation_fan_center,
		R.drawable.ic_theme_variety_fan_center,
		R.drawable.ic_theme_abstract_fan_center,
		R.drawable.ic_theme_flags_fan_center,
		R.drawable.ic_theme_flowers_fan_center,
		R.drawable.ic_theme_food_fan_center,
		R.drawable.ic_theme_goes_with_fan_center,
		R.drawable.ic_theme_holidays_fan_center,
		R.drawable.ic_theme_people_fan_center
	};

	private static final int[] RES_IDS_RIGHT = new int[] {
		R.drawable.ic_theme_animals_fan_right,
		R.drawable.ic_theme_colors_fan_right,
		R.drawable.ic_theme_landmarks_fan_right,
		R.drawable.ic_theme_nature_fan_right,
		R.drawable.ic_theme_numbers_fan_right,
		R.drawable.ic_theme_space_fan_right,
		R.drawable.ic_theme_sports_fan_right,
		R.drawable.ic_theme_science_fan_right,
		R.drawable.ic_theme_transportation_fan_right,
		R.drawable.ic_theme_variety_fan_right,
		R.drawable.ic_theme_abstract_fan_right,
		R.drawable.ic_theme_flags_fan_right,
		R.drawable.ic_theme_flowers_fan_right,
		R.drawable.ic_theme_food_fan_right,
		R.drawable.ic_theme_goes_with_fan_right,
		R.drawable.ic_theme_holidays_fan_right,
		R.drawable.ic_theme_people_fan_right
	};

	private static ArrayList<Theme> sThemes;
	/**
	 * Position in sThemes for each regular theme id.
	 */
	private static int[] sThemeIndices;



	/**
	 * Returns -1 whenever this theme is a fun-pack tier, whatever it is compared with, which is
	 * how the bundle is pushed toward the top; otherwise it compares the titles' string forms.
	 */
	@Override
	public int compareTo(Object _theme)
	{
		// Make Fun Pack appear at the top of the list
		switch (mTitle)
		{
			case FUN_PACK_1_5:
			case FUN_PACK_1_4:
			case FUN_PACK_1_3:
			case FUN_PACK_1_2:
				return -1;
			default:
				return this.mTitle.toString().compareTo(((Theme) _theme).mTitle.toString());
		}
	}



	@Override
	public String toString()
	{
		return mTitle.toString();
	}


	/**
	 * Clears the persistent "new" flag for the matching theme, building the cache first if needed.
	 */
	public static void setThemeAsPlayed(Context _context, int _themeId)
	{
		if (sThemes == null)
			generateThemes(_context);

		for (Theme theme : sThemes)
		{
			if (theme.mId == _themeId)
			{
				// The preference is written only while the flag is still set, so repeat calls cost
				// nothing; the key matches the one read in setSkuPriceAndOwnership.
				if (theme.mIsNew)
				{
					SharedPreferences prefs = Utilities.getPrefs(_context);
					prefs.edit().putBoolean("prefs_key_new_theme_" + theme.mTitle, false).apply();
					theme.mIsNew = false;
				}

				break;
			}
		}
	}



	public static ArrayList<Theme> generateThemes(Context _context)
	{
		if (sThemes != null)
			return updateThemes(_context);

		sThemes = new ArrayList<Theme>();
		// Starts at the five paid themes and drops by one for each owned one; owning ABSTRACT and
		// FOOD leaves 3, giving FUN_PACK_1_3 with SKU pack_fun_01_3.
		int funPack1Tier = 5;
		SharedPreferences prefs = Utilities.getPrefs(_context);

		// Generate list of themes to show throughout the app
		for (int i = 0; i< ThemeTitle.values().length; i++)
		{
			ThemeTitle themeTitle = ThemeTitle.values()[i];

			switch (themeTitle)
			{
				case FUN_PACK_1_5:
				case FUN_PACK_1_4:
				case FUN_PACK_1_3:
				case FUN_PACK_1_2:
					// Skip these...we'll deal with these separately
					break;
				default:
				{
					Theme theme = new Theme();
					theme.mId = i;
					theme.mTitle = themeTitle;
					// Uses the ordinal i as the array index, matching the mId set above.
					theme.mResIdLeft = RES_IDS_LEFT[i];
					theme.mResIdCenter = RES_IDS_CENTER[i];
					theme.mResIdRight = RES_IDS_RIGHT[i];

					funPack1Tier = setSkuPriceAndOwnership(prefs, theme, funPack1Tier);

					sThemes.add(theme);
					break;
				}
			}
		}


		// Add Fun Pack themes, if any are available
		if (funPack1Tier > 1)
		{
			Theme theme = new Theme();
			theme.mId = ID_FUN_PACK_1;
			theme.mResIdCenter = R.drawable.ic_theme_fun_pack_1;

			setupFunPack1(theme, funPack1Tier);

			sThemes.add(theme);
		}

		// Sort on title
		Collections.sort(sThemes);

		// Built after sorting because it stores sorted positions; the bundle is skipped because
		// its id is not an ordinal.
		sThemeIndices = new int[sThemes.size()];
		for (int i = 0; i< sThemes.size(); i++)
		{
			if (sThemes.get(i).mId != ID_FUN_PACK_1)
			{
				sThemeIndices[sThemes.get(i).mId] = i;
			}
		}

		// Runs last so it sees the final prices and the bundle entry.
		calculateFunPackSavings();

		return sThemes;
	}



	/**
	 * Updates the cached objects in place and does not re-sort, so positions only shift when the
	 * bundle is removed.
	 */
	private static ArrayList<Theme> updateThemes(Context _context)
	{
		ArrayList<Theme> themesToRemove = new ArrayList<Theme>();
		int funPack1Tier = 5;
		SharedPreferences prefs = Utilities.getPrefs(_context);

		// Refresh ownership and prices of the individual themes
		for (int i = 0; i< sThemes.size(); i++)
		{
			Theme theme = sThemes.get(i);

			if (theme.mId != ID_FUN_PACK_1)
				funPack1Tier = setSkuPriceAndOwnership(prefs, theme, funPack1Tier);
		}


		// Check for un-owned Fun Pack themes and setup accordingly
		for (Theme theme : sThemes)
		{
			if (theme.mId == ID_FUN_PACK_1)
			{
				// The bundle's title and SKU can move to a lower tier as members are bought; this
				// method only reuses or removes the bundle entry and never creates one.
				if (funPack1Tier > 1)
					setupFunPack1(theme, funPack1Tier);
				else
					themesToRemove.add(theme);

				break;
			}
		}


		// Removing the bundle shifts later positions, which is why the index map is rebuilt next.
		sThemes.removeAll(themesToRemove);


		sThemeIndices = new int[sThemes.size()];
		for (int i = 0; i< sThemes.size(); i++)
		{
			if (sThemes.get(i).mId != ID_FUN_PACK_1)
			{
				sThemeIndices[sThemes.get(i).mId] = i;
			}
		}

		calculateFunPackSavings();

		return sThemes;
	}



	/**
	 * Example: bundle at 2.99 with four unowned members at 0.99 each gives 1 - 2.99/3.96 = 0.2449,
	 * floored to 24.
	 */
	private static void calculateFunPackSavings()
	{
		sFunPack1Savings = 0;
		double fP1ItemizedPrice = 0.0;
		double fP1DiscountPrice = 0.0;
		boolean pricingErrorFound = false;

		for (Theme theme : sThemes)
		{
			if (theme.mId == ID_FUN_PACK_1)
			{
				fP1DiscountPrice = theme.mPriceDouble;
			}

			// The bundle entry's title is a FUN_PACK value, so it falls to default and is never
			// summed as a member.
			switch (theme.mTitle)
			{
				case ABSTRACT:
				case FLAGS:
				case FLOWERS:
				case FOOD:
				case GOES_WITH:
				{
					if (!theme.mIsOwned)
					{
						if (theme.mPriceDouble == 0.0)
						{
							// A member with no known price stops the loop and leaves the savings
							// at 0 rather than computing against a partial sum.
							pricingErrorFound = true;
						}
						else
						{
							fP1ItemizedPrice += theme.mPriceDouble;
						}
					}

					break;
				}

				default:
					// Do nothing...themes not subject to Fun Pack savings
					break;
			}

			if (pricingErrorFound)
				break;
		}

		if (!pricingErrorFound)
			sFunPack1Savings = (int) Math.floor((1.0 - fP1DiscountPrice/ fP1ItemizedPrice) * 100);
	}



	/**
	 * Sets SKU, "new" flag and ownership by title, then fills the price; returns the tier lowered
	 * by one for an owned paid theme.
	 */
	private static int setSkuPriceAndOwnership(SharedPreferences _prefs
		, Theme _theme, int _funPack1Tier)
	{
		switch (_theme.mTitle)
		{
			case ABSTRACT:
			{
				_theme.mSku = "theme_abstract";
				_theme.mIsNew = _prefs.getBoolean("prefs_key_new_theme_" + _theme.mTitle.toString(), true);
				_theme.mIsOwned = BillingManager.sOwnsThemeAbstract;
				if (_theme.mIsOwned)
					--_funPack1Tier;
				break;
			}

			case FLAGS:
			{
				_theme.mSku = "theme_flags";
				_theme.mIsNew = _prefs.getBoolean("prefs_key_new_theme_" + _theme.mTitle.toString(), true);
				_theme.mIsOwned = BillingManager.sOwnsThemeFlags;
				if (_theme.mIsOwned)
					--_funPack1Tier;
				break;
			}

			case FLOWERS:
			{
				_theme.mSku = "theme_flowers";
				_theme.mIsNew = _prefs.getBoolean("prefs_key_new_theme_" + _theme.mTitle.toString(), true);
				_theme.mIsOwned = BillingManager.sOwnsThemeFlowers;
				if (_theme.mIsOwned)
					--_funPack1Tier;
				break;
			}

			case FOOD:
			{
				_theme.mSku = "theme_food";
				_theme.mIsNew = _prefs.getBoolean("prefs_key_new_theme_" + _theme.mTitle.toString(), true);
				_theme.mIsOwned = BillingManager.sOwnsThemeFood;
				if (_theme.mIsOwned)
					--_funPack1Tier;
				break;
			}

			case GOES_WITH:
			{
				_theme.mSku = "theme_goes_with";
				_theme.mIsNew = _prefs.getBoolean("prefs_key_new_theme_" + _theme.mTitle.toString(), true);
				_theme.mIsOwned = BillingManager.sOwnsThemeGoesWith;
				if (_theme.mIsOwned)
					--_funPack1Tier;
				break;
			}

			// Free themes are always owned and never flagged new.
			case ANIMALS:
			case COLORS:
			case LANDMARKS:
			case NATURE:
			case NUMBERS:
			case SPACE:
			case SPORTS:
			case SCIENCE:
			case TRANSPORTATION:
			case VARIETY:
				_theme.mIsNew = false;
				_theme.mIsOwned = true;
				break;

			// Free, but still shown as new until setThemeAsPlayed clears the flag.
			case HOLIDAYS:
			case PEOPLE:
				_theme.mIsNew = _prefs.getBoolean("prefs_key_new_theme_" + _theme.mTitle.toString(), true);
				_theme.mIsOwned = true;
				break;

			default:
				// Do nothing
				break;
		}

		// Only unowned themes need a store price, and only when an inventory has been loaded.
		if (!_theme.mIsOwned && BillingManager.sInventory != null)
		{
			SkuDetails skuDetails = BillingManager.sInventory.getSkuDetails(_theme.mSku);

			if (skuDetails != null)
			{
				_theme.mPrice = skuDetails.getPrice();
				_theme.mPriceDouble = skuDetails.getPriceInDouble();
			}
			else
			{
				// Placeholder text; mPriceDouble is left as it was.
				_theme.mPrice = "$";
			}
		}
		else if (_theme.mIsOwned)
		{
			_theme.mPrice = "";
		}
		else
		{
			_theme.mPrice = "$";
		}

		return _funPack1Tier;
	}



	/**
	 * A tier outside 2 to 5 leaves the title and SKU unchanged; the price lookup still runs with
	 * the current SKU.
	 */
	private static void setupFunPack1(Theme _theme, int _funPack1Tier)
	{
		switch (_funPack1Tier)
		{
			case 5:
				_theme.mTitle = ThemeTitle.FUN_PACK_1_5;
				_theme.mSku = "pack_fun_01_5";
				break;

			case 4:
				_theme.mTitle = ThemeTitle.FUN_PACK_1_4;
				_theme.mSku = "pack_fun_01_4";
				break;

			case 3:
				_theme.mTitle = ThemeTitle.FUN_PACK_1_3;
				_theme.mSku = "pack_fun_01_3";
				break;

			case 2:
				_theme.mTitle = ThemeTitle.FUN_PACK_1_2;
				_theme.mSku = "pack_fun_01_2";
				break;

			default:
				// Shouldn't get here
				break;
		}

		if (BillingManager.sInventory != null)
		{
			SkuDetails skuDetails = BillingManager.sInventory.getSkuDetails(_theme.mSku);

			if (skuDetails != null)
			{
				_theme.mPrice = skuDetails.getPrice();
				_theme.mPriceDouble = skuDetails.getPriceInDouble();
			}
			else
			{
				_theme.mPrice = "$";
			}
		}
		else
		{
			_theme.mPrice = "$";
		}
	}



	/**
	 * Position in the sorted list of the first owned theme, or 0 when none is owned.
	 */
	public static int getFirstOwnedThemeIndex()
	{
		for (int i = 0; i< sThemes.size(); i++)
		{
			if (sThemes.get(i).mIsOwned)
				return i;
		}

		return 0;
	}



	public static Theme getThemeForId(int _id)
	{
		// The bounds check also turns ID_FUN_PACK_1 and negative ids into null.
		return _id > -1 && _id < sThemeIndices.length ? sThemes.get(sThemeIndices[_id]) : null;
	}



	/**
	 * Fills one tooltip slot per member of the bundle, looking each member up by its ordinal as
	 * id; any other id changes nothing.
	 */
	public static void updateTooltipForFunPack(Dialog _dialog, int _funPackId)
	{
		switch (_funPackId)
		{
			case Theme.ID_FUN_PACK_1:
			{
				Theme theme = Theme.getThemeForId(ThemeTitle.ABSTRACT.ordinal());
				updateTooltipSlot(theme,
					(ImageView) _dialog.findViewById(R.id.imageViewDialogThemeTooltipDetailFunPack1),
					(TextView) _dialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack1));

				theme = Theme.getThemeForId(ThemeTitle.FLAGS.ordinal());
				updateTooltipSlot(theme,
					(ImageView) _dialog.findViewById(R.id.imageViewDialogThemeTooltipDetailFunPack2),
					(TextView) _dialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack2));

				theme = Theme.getThemeForId(ThemeTitle.FLOWERS.ordinal());
				updateTooltipSlot(theme,
					(ImageView) _dialog.findViewById(R.id.imageViewDialogThemeTooltipDetailFunPack3),
					(TextView) _dialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack3));


				theme = Theme.getThemeForId(ThemeTitle.FOOD.ordinal());
				updateTooltipSlot(theme,
					(ImageView) _dialog.findViewById(R.id.imageViewDialogThemeTooltipDetailFunPack4),
					(TextView) _dialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack4));

				theme = Theme.getThemeForId(ThemeTitle.GOES_WITH.ordinal());
				updateTooltipSlot(theme,
					(ImageView) _dialog.findViewById(R.id.imageViewDialogThemeTooltipDetailFunPack5),
					(TextView) _dialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack5));
				break;
			}

			default:
				// Shouldn't get here
				break;
		}
	}



	/**
	 * Owned members are hidden so the dialog lists only what the bundle would add; the theme
	 * passed in must not be null.
	 */
	private static void updateTooltipSlot(Theme _theme, ImageView _imageView, TextView _textView)
	{
		if (!_theme.mIsOwned)
		{
			_imageView.setImageResource(_theme.mResIdCenter);
			_textView.setText(_theme.mTitle.toString());
			_imageView.setVisibility(View.VISIBLE);
			_textView.setVisibility(View.VISIBLE);
		}
		else
		{
			_imageView.setVisibility(View.GONE);
			_textView.setVisibility(View.GONE);
		}
	}
}
