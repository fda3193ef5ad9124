/*
 * Static helpers for an Android matching game: they read the device's Android ID, load the bold
 * font asset, open the private preferences file, log, hide the keyboard, convert between dp and
 * pixels, and check the API level. Most of the code builds custom TaggedDialogs. Each builder sets
 * the tag, removes the title before setContentView, makes the window background transparent,
 * applies the font and wires buttons either to a TaggedDialogListener or to a plain dismiss. Every
 * builder then shows the dialog through showDialog, which catches and logs any failure instead of
 * crashing.
 */
package com.mivanex.matchcast.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanex.matchcast.R;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.interfaces.TaggedDialogListener;

/**
 * Stateless holder of static helpers; nothing here keeps state between calls apart from the system
 * services and resources it queries.
 */
public class Utilities
{
	public static String getUuid(Context _context)
	{
		// Uses the application context so that no activity is held while resolving the secure
		// setting.
		return Settings.Secure.getString(_context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static Typeface getTypeface(Context _context)
	{
		// A new Typeface is created from the asset on every call, so each dialog builder loads the
		// font once per dialog.
		return Typeface.createFromAsset(_context.getAssets(), "fonts/Raleway-Bold.ttf");
	}

	public static SharedPreferences getPrefs(Context _context)
	{
		// Every caller shares one preferences file, named after the package and private to this
		// app.
		return _context.getSharedPreferences("com.mivanex.matchcast", Context.MODE_PRIVATE);
	}

	/**
	 * The tutorial layout is filled in per tag; a tag outside the three listed cases leaves the
	 * layout's own title, message and images untouched.
	 */
	public static void showTutorialDialog(Context _context, DialogTag _dialogTag, final TaggedDialogListener _clickListener)
	{
		final TaggedDialog dialog = new TaggedDialog(_context);
		dialog.mTag = _dialogTag;
		// requestWindowFeature must run before setContentView, or Android throws; the same order
		// is kept in every builder below.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_tutorial);
		// The back key and outside touches cannot close the dialog, so one of its buttons must be
		// used.
		dialog.setCancelable(false);

		Typeface typeface = getTypeface(_context);

		TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewDialogTutorialTitle);
		TextView textViewMsg = (TextView) dialog.findViewById(R.id.textViewDialogTutorialMsg);

		textViewTitle.setTypeface(typeface);
		textViewMsg.setTypeface(typeface);

		switch (_dialogTag)
		{
			case TUTORIAL_COLORS:
			{
				textViewTitle.setText("colors");
				textViewMsg.setText("match the color with the word!");

				((ImageView) dialog.findViewById(R.id.imageViewDialogTutorialImage1)).setImageResource(R.drawable.ic_tut_colors_1);
				((ImageView) dialog.findViewById(R.id.imageViewDialogTutorialImage2)).setImageResource(R.drawable.ic_tut_colors_2);

				break;
			}
			case TUTORIAL_GOES_WITH:
			{
				textViewTitle.setText("goes with");
				textViewMsg.setText("match items that go together!");

				// Only this tutorial shows the two caption views, set here to visible; the other
				// cases leave them as the layout defines them.
				TextView textViewDetail1 = (TextView) dialog.findViewById(R.id.textViewDialogTutorialDetail1);
				TextView textViewDetail2 = (TextView) dialog.findViewById(R.id.textViewDialogTutorialDetail2);

				textViewDetail1.setTypeface(typeface);
				textViewDetail2.setTypeface(typeface);

				textViewDetail1.setText("bird");
				textViewDetail2.setText("birdhouse");

				textViewDetail1.setVisibility(View.VISIBLE);
				textViewDetail2.setVisibility(View.VISIBLE);

				((ImageView) dialog.findViewById(R.id.imageViewDialogTutorialImage1)).setImageResource(R.drawable.ic_tut_goes_with_1);
				((ImageView) dialog.findViewById(R.id.imageViewDialogTutorialImage2)).setImageResource(R.drawable.ic_tut_goes_with_2);

				break;
			}
			case TUTORIAL_NUMBERS:
			{
				textViewTitle.setText("numbers");
				textViewMsg.setText("match the number with that many shapes!");

				((ImageView) dialog.findViewById(R.id.imageViewDialogTutorialImage1)).setImageResource(R.drawable.ic_tut_numbers_1);
				((ImageView) dialog.findViewById(R.id.imageViewDialogTutorialImage2)).setImageResource(R.drawable.ic_tut_numbers_2);

				break;
			}
		}

		Button buttonNegative = (Button) dialog.findViewById(R.id.buttonDialogTutorialNegative);
		buttonNegative.setText("Don't Show");
		buttonNegative.setTypeface(typeface);
		// With a listener, "Don't Show" calls onNegativeClick and does not dismiss, so the
		// listener must close the dialog itself; without one it simply dismisses.
		buttonNegative.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				if (_clickListener != null)
					_clickListener.onNegativeClick(dialog);
				else
					dialog.dismiss();
			}
		});

		Button buttonPositive = (Button) dialog.findViewById(R.id.buttonDialogTutorialPositive);
		buttonPositive.setText("OK");
		buttonPositive.setTypeface(typeface);
		// OK only dismisses and never tells the listener, so the caller learns of this choice only
		// through the negative path.
		buttonPositive.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				dialog.dismiss();
			}
		});

		showDialog(dialog);
	}

	/**
	 * Returns the dialog so the caller can keep or close it later; it is returned even if showing
	 * it failed.
	 */
	public static TaggedDialog showConfirmationDialog(Context _context, DialogTag _dialogTag, String _msg, String _buttonNegText, String _buttonPosText, final TaggedDialogListener _clickListener)
	{
		final TaggedDialog dialog = new TaggedDialog(_context);
		dialog.mTag = _dialogTag;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_confirmation);
		dialog.setCancelable(false);

		Typeface typeface = getTypeface(_context);

		TextView textViewMsg = (TextView) dialog.findViewById(R.id.textViewDialogConfirmationMsg);
		textViewMsg.setText(_msg);
		textViewMsg.setTypeface(typeface);

		Button buttonNegative = (Button) dialog.findViewById(R.id.buttonDialogConfirmationNegative);
		buttonNegative.setText(_buttonNegText);
		buttonNegative.setTypeface(typeface);
		buttonNegative.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				// When a listener is given, it owns dismissal for both buttons; a null listener
				// makes each button just dismiss.
				if (_clickListener != null)
					_clickListener.onNegativeClick(dialog);
				else
					dialog.dismiss();
			}
		});

		Button buttonPositive = (Button) dialog.findViewById(R.id.buttonDialogConfirmationPositive);
		buttonPositive.setText(_buttonPosText);
		buttonPositive.setTypeface(typeface);
		buttonPositive.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				if (_clickListener != null)
					_clickListener.onPositiveClick(dialog);
				else
					dialog.dismiss();
			}
		});

		showDialog(dialog);

		return dialog;
	}

	/**
	 * Same structure as the confirmation dialog, plus a remove-ads button routed to
	 * onNeutralClick.
	 */
	public static TaggedDialog showGameSummaryDialog(Context _context, DialogTag _dialogTag, String _msg, String _buttonNegText, String _buttonPosText, final TaggedDialogListener _clickListener)
	{
		final TaggedDialog dialog = new TaggedDialog(_context);
		dialog.mTag = _dialogTag;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_game_summary);
		dialog.setCancelable(false);

		Typeface typeface = getTypeface(_context);

		TextView textViewMsg = (TextView) dialog.findViewById(R.id.textViewDialogGameSummaryMsg);
		textViewMsg.setText(_msg);
		textViewMsg.setTypeface(typeface);

		Button buttonRemoveAds = (Button) dialog.findViewById(R.id.buttonDialogGameSummaryRemoveAds);

		// The ownership flag is read once, at build time; if it changes while the dialog is open,
		// the button stays as it was.
		if (!BillingManager.sOwnsRemoveAds)
		{
			buttonRemoveAds.setTypeface(typeface);
			buttonRemoveAds.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View _view)
				{
					// The neutral click never dismisses, and with a null listener the button does
					// nothing at all.
					if (_clickListener != null)
						_clickListener.onNeutralClick(dialog);
				}
			});
		}
		else
		{
			buttonRemoveAds.setVisibility(View.GONE);
		}

		Button buttonNegative = (Button) dialog.findViewById(R.id.buttonDialogGameSummaryNegative);
		buttonNegative.setText(_buttonNegText);
		buttonNegative.setTypeface(typeface);
		buttonNegative.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				if (_clickListener != null)
					_clickListener.onNegativeClick(dialog);
				else
					dialog.dismiss();
			}
		});

		Button buttonPositive = (Button) dialog.findViewById(R.id.buttonDialogGameSummaryPositive);
		buttonPositive.setText(_buttonPosText);
		buttonPositive.setTypeface(typeface);
		buttonPositive.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				if (_clickListener != null)
					_clickListener.onPositiveClick(dialog);
				else
					dialog.dismiss();
			}
		});

		showDialog(dialog);

		return dialog;
	}

	/**
	 * Shared by all custom builders; an exception from show(), for example when the context's
	 * window is no longer valid, is logged through complain and its stack trace printed rather
	 * than thrown.
	 */
	private static void showDialog(Dialog _dialog)
	{
		try
		{
			_dialog.show();
		}
		catch (Exception _e)
		{
			Utilities.complain("unable to show dialog.");
			_e.printStackTrace();
		}
	}

	/**
	 * Unlike the other builders this one never calls setCancelable(false), so the dialog keeps the
	 * default cancelable behaviour; it returns nothing, so the listener reaches the text field
	 * through the dialog it receives.
	 */
	public static void showInputDialog(Context _context, DialogTag _dialogTag, String _msg, String _prefillText, String _buttonNegText, String _buttonPosText, final TaggedDialogListener _clickListener)
	{
		final TaggedDialog dialog = new TaggedDialog(_context);
		dialog.mTag = _dialogTag;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_input);

		Typeface typeface = getTypeface(_context);

		TextView textViewMsg = (TextView) dialog.findViewById(R.id.textViewDialogInputMsg);
		textViewMsg.setText(_msg);
		textViewMsg.setTypeface(typeface);

		EditText editTextInput = (EditText) dialog.findViewById(R.id.editTextDialogInput);
		editTextInput.setTypeface(typeface);
		// append puts the prefilled text in and leaves the cursor at its end, ready for editing.
		editTextInput.append(_prefillText);

		Button buttonNegative = (Button) dialog.findViewById(R.id.buttonDialogInputNegative);
		buttonNegative.setText(_buttonNegText);
		buttonNegative.setTypeface(typeface);
		buttonNegative.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				if (_clickListener != null)
					_clickListener.onNegativeClick(dialog);
				else
					dialog.dismiss();
			}
		});

		Button buttonPositive = (Button) dialog.findViewById(R.id.buttonDialogInputPositive);
		buttonPositive.setText(_buttonPosText);
		buttonPositive.setTypeface(typeface);
		buttonPositive.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				if (_clickListener != null)
					_clickListener.onPositiveClick(dialog);
				else
					dialog.dismiss();
			}
		});

		showDialog(dialog);
	}

	public static TaggedDialog showErrorDialog(Context _context, DialogTag _dialogTag, String _msg, String _buttonPosText, final TaggedDialogListener _clickListener)
	{
		final TaggedDialog dialog = new TaggedDialog(_context);
		dialog.mTag = _dialogTag;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Reuses the confirmation layout and hides its negative button, leaving a single button.
		dialog.setContentView(R.layout.dialog_confirmation);
		dialog.setCancelable(false);

		Typeface typeface = getTypeface(_context);

		TextView textViewMsg = (TextView) dialog.findViewById(R.id.textViewDialogConfirmationMsg);
		textViewMsg.setText(_msg);
		textViewMsg.setTypeface(typeface);

		// GONE rather than INVISIBLE, so the hidden button takes no space and the positive button
		// can use the room.
		dialog.findViewById(R.id.buttonDialogConfirmationNegative).setVisibility(View.GONE);

		Button buttonPositive = (Button) dialog.findViewById(R.id.buttonDialogConfirmationPositive);
		buttonPositive.setText(_buttonPosText);
		buttonPositive.setTypeface(typeface);
		buttonPositive.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View _view)
			{
				if (_clickListener != null)
					_clickListener.onPositiveClick(dialog);
				else
					dialog.dismiss();
			}
		});

		showDialog(dialog);

		return dialog;
	}

	public static void notify(String _message)
	{
		// Debug-level log under the shared "MatchCast" tag; complain below uses the same tag at
		// error level, so both can be filtered together.
		Log.d("MatchCast", "**** MatchCast Info: " + _message);
	}

	public static void complain(String _message)
	{
		Log.e("MatchCast", "**** MatchCast Error: " + _message);
	}

	/**
	 * Uses the stock AlertDialog rather than the custom layouts; the neutral button's null
	 * listener still closes the dialog. It does not go through showDialog, so a failure in show()
	 * reaches the caller.
	 */
	public static void alert(Context _context, String _message)
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(_context);
		bld.setMessage(_message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	public static void hideKeyboard(Context _context, EditText _editText)
	{
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the given field, which must be attached to a window for the
		// keyboard to be hidden.
		imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
	}

	/**
	 * 160 dpi is the baseline where one dp equals one pixel; at 320 dpi the factor is 2, so 10 dp
	 * gives 20 px. System resources are used, so no context is needed.
	 */
	public static float convertDpToPixel(float _dp)
	{
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return _dp * (metrics.densityDpi / 160f);
	}

	public static float convertPixelsToDp(float _px)
	{
		// Inverse of the conversion above: at 480 dpi the factor is 3, so 30 px gives 10 dp.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return _px / (metrics.densityDpi / 160f);
	}

	public static boolean hasHoneycombMR1()
	{
		// True on API level 12 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean hasKitKat()
	{
		// True on API level 19 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * The listener passed in must be the same instance that was registered, or nothing is removed.
	 */
	public static void removeOnGlobalLayoutListener(View _view, ViewTreeObserver.OnGlobalLayoutListener _listener)
	{
		// removeOnGlobalLayoutListener() is only available from API level 16;
		// older versions need the deprecated removeGlobalOnLayoutListener().
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			_view.getViewTreeObserver().removeGlobalOnLayoutListener(_listener);
		}
		else
		{
			_view.getViewTreeObserver().removeOnGlobalLayoutListener(_listener);
		}
	}
}
