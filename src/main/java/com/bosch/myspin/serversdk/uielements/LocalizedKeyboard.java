package com.bosch.myspin.serversdk.uielements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.bosch.myspin.serversdk.ArrayResources;
import com.bosch.myspin.serversdk.DrawableResources;
import com.bosch.myspin.serversdk.KeyCodes;
import com.bosch.myspin.serversdk.StringResources;
import com.bosch.myspin.serversdk.uielements.host.KeyboardHostRegistry;

import java.util.Locale;

/**
 * Locale-aware keyboard. The language is taken from the current input method subtype,
 * or from the default locale if there is none, and can be rotated through the supported layouts.<br><br>
 * Supported layouts are:
 * <ul>
 * <li>English</li>
 * <li>German</li>
 * <li>Russian</li>
 * </ul>
 */
public class LocalizedKeyboard extends MySpinKeyboardBase {
    /** key row array resources in all supported languages.*/
    private static final int[][] KEYBOARD_LAYOUTS = {
			{ArrayResources.keyboard_en, ArrayResources.keyboard_en_shift, ArrayResources.keyboard_en_digits, ArrayResources.keyboard_en_digits_alt},
			{ArrayResources.keyboard_de, ArrayResources.keyboard_de_shift, ArrayResources.keyboard_de_digits, ArrayResources.keyboard_de_digits_alt},
			{ArrayResources.keyboard_ru, ArrayResources.keyboard_ru_shift, ArrayResources.keyboard_ru_digits, ArrayResources.keyboard_ru_digits_alt} };

	/** language codes of the supported languages.*/
    private static final String[] LANGUAGE_CODES = new String[] {"en", "de", "ru"};

	/** The current language.*/
    private static int currentLanguage = -1;

	/** The default keyboard rows.*/
    private String[] defaultRows;

	/** The shifted keyboard rows.*/
    private String[] shiftRows;

	/** The digit keyboard rows.*/
    private String[] digitRows;

	/** The alt digit keyboard rows.*/
    private String[] digitAltRows;

	/** The label for the "OK" button.*/
    private String enterLabel;

	/** The label for the "Done" button.*/
    private String doneLabel;

	/** The label for the "Go" button.*/
    private String goLabel;

	/** The label for the "previous" button.*/
    private String prevLabel;

	/** The label for the "next" button.*/
    private String nextLabel;

	/** The label for the "Search" button.*/
    private String searchLabel;

	/**
     * KeyboardView constructor.
	 *
	 * @param context The context
	 * @param keyboardWidth The width of the input view
	 * @param keyboardHeight The height of the input view
	 */
    public LocalizedKeyboard(final Context context, int keyboardWidth, int keyboardHeight) {
		super(context, keyboardWidth, keyboardHeight);
		selectLanguage();

		// Must follow selectLanguage, which leaves currentLanguage in 0..2; before that it is -1
		// and indexing would throw.
		Log.d("MySpin:MySpinKeyboard", "Current locale: " + LANGUAGE_CODES[currentLanguage]);
	}

	/**
     * Selects the current application language.
	 */
    private void selectLanguage() {
		// currentLanguage is static, so detection runs once per process and later instances keep
		// the chosen language; an out-of-range value restarts detection.
		if (currentLanguage < 0 || currentLanguage >= LANGUAGE_CODES.length) {
			// English is the fallback when neither the subtype nor the default locale starts with
			// a later code.
			currentLanguage = 0;
			String locale = Locale.getDefault().getLanguage();
			if (getContext() != null) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// A subtype locale such as "de_DE" overrides the default locale; a null subtype
				// keeps the default.
				InputMethodSubtype sub = imm.getCurrentInputMethodSubtype();
				if (sub != null) {
					locale = sub.getLocale();
				}
			}

			// Starts at 1 because index 0 is already the fallback; startsWith lets "ru_RU" match
			// "ru".
			for(int i = 1; i < LANGUAGE_CODES.length; i++) {
				if (locale.startsWith(LANGUAGE_CODES[i])) {
					currentLanguage = i;
					return;
				}
			}
		}
	}

	/**
     * Returns the key code for a given special key label.<br><br>
	 * 
	 * @param key The special key label
     * @return KeyCodes.vera for the "*flyinpushed" key, 0 otherwise
     */
    @Override
    protected int keyCodeFor(final String key) {
		int keyCode = 0;

		if (key.equals("*flyinpushed")) {
			keyCode = KeyCodes.vera;
		}

		return keyCode;
	}

    @Override
	protected void switchLanguage() {
		// Detection must run first so the rotation starts from a valid index rather than -1.
		selectLanguage();

		// Cycles en, de, ru, en; with three layouts, 2 + 1 wraps to 0.
		currentLanguage = (currentLanguage + 1) % KEYBOARD_LAYOUTS.length;

		reloadKeyRows();
		// Wrapping back to the first layout also tells the registry's listener to show its host.
		if (currentLanguage == 0) {
			KeyboardHostRegistry.getInstance().dispatchShow();
		}
	}

    @Override
	protected void reloadKeyRows() {
		Resources res = getResources();
		// Ensures currentLanguage is valid before it indexes KEYBOARD_LAYOUTS.
		selectLanguage();

		// Column order per language is default, shift, digits, alt digits, matching getKeyRows.
		defaultRows = res.getStringArray(KEYBOARD_LAYOUTS[currentLanguage][0]);
		shiftRows = res.getStringArray(KEYBOARD_LAYOUTS[currentLanguage][1]);
		digitRows = res.getStringArray(KEYBOARD_LAYOUTS[currentLanguage][2]);
		digitAltRows = res.getStringArray(KEYBOARD_LAYOUTS[currentLanguage][3]);

		// Rows must be replaced before layout and redraw so the new language is what gets drawn.
		layoutKeys();
		invalidate();
	}

    @Override
	protected void applyKeyIcon(KeyDrawable key, int keyboardState) {
		String lbl = key.getLabel();
		// 0 means no icon, so an unmatched label or state leaves the current icon unchanged.
		int resId = 0;

		if (lbl.equals("*hide")) {
			resId = DrawableResources.myspin_sdk_icon_button_keyboard;
		} else if (lbl.equals("*shift")) {
			// States 1001 to 1003 each get their own shift icon; other states keep the icon.
			switch (keyboardState) {
				case 1001:
					resId = DrawableResources.myspin_sdk_icon_button_key_caps1;
					break;
				case 1002:
					resId = DrawableResources.myspin_sdk_icon_button_key_caps2;
					break;
				case 1003:
					resId = DrawableResources.myspin_sdk_icon_button_key_caps3;
					break;
				default:
					break;
			}
		} else if (lbl.equals("*123alt")) {
			switch (keyboardState) {
				case 1004:
					resId = DrawableResources.myspin_sdk_icon_button_key_nextpage1;
					break;
				case 1005:
					resId = DrawableResources.myspin_sdk_icon_button_key_nextpage2;
					break;
				default:
					break;
			}
		} else if (lbl.equals("*del")) {
			resId = DrawableResources.myspin_sdk_icon_button_backspace;
		} else if (lbl.equals("*previous")) {
			// state 1 marks the key as active
			if (keyboardState == 1) {
				resId = DrawableResources.myspin_sdk_button_keyboard_left;
			} else {
				resId = DrawableResources.myspin_sdk_button_left_inactive;
			}
		} else if (lbl.equals("*next")) {
			if (keyboardState == 1) {
				resId = DrawableResources.myspin_sdk_button_keyboard_right;
			} else {
				resId = DrawableResources.myspin_sdk_button_right_inactive;
			}
		} else if (lbl.equals("*lang")) {
			resId = DrawableResources.myspin_sdk_icon_button_key_language;
		}

		if (resId != 0) {
			// Decodes a new bitmap on every call.
			key.setIcon(BitmapFactory.decodeResource(getResources(), resId));
		}
	}

	/**
     * Returns the current "enter" key label.<br><br>
	 * 
	 * @param ime Indicates the type of "enter" key action to perform
	 * @return The "enter" key label
	 */
    @Override
    public String getEnterLabel(int ime) {
		// All six labels are loaded together, so a null doneLabel means none are loaded yet.
		if (doneLabel == null) {
			getSpecialKeyText("*enter");
		}

		String ret;
		switch (ime) {
			case EditorInfo.IME_ACTION_SEARCH:
				ret = searchLabel;
				break;
			case EditorInfo.IME_ACTION_NEXT:
				ret = nextLabel;
				break;
			case EditorInfo.IME_ACTION_PREVIOUS:
				ret = prevLabel;
				break;
			case EditorInfo.IME_ACTION_DONE:
				ret = doneLabel;
				break;
			case EditorInfo.IME_ACTION_GO:
				ret = goLabel;
				break;
			default:
				// Unlisted actions, including IME_ACTION_NONE, fall back to the "OK" label.
				ret = enterLabel;
		}
		return ret;
	}

    @Override
	protected String[] getKeyRows(int state) {
		String[] rows;
		switch (state) {
			// Any state without its own case, including 1001, uses the default rows.
			default:
				rows = defaultRows;
				break;
			// 1002 and 1003 share the shifted rows.
			case 1002:
			case 1003:
				rows = shiftRows;
				break;
			case 1004:
				rows = digitRows;
				break;
			case 1005:
				rows = digitAltRows;
				break;
		}
		return rows;
	}

    @Override
	protected boolean onTouchPoint(int x, int y) {
		return false; // nothing
	}

    @Override
	protected boolean onKeyEvent(KeyDrawable key, int keyType, int keyCode) {
		return false; // nothing
	}

    @Override
    protected void onPrepare() {
        // nothing
    }

    @Override
    protected void onRelease() {
        // nothing
    }

    @Override
	protected boolean onSpecialKey(String key, int keyType, int keyCode) {
		return false;
	}

    @Override
	protected Drawable getSpecialKeyDrawable(final String key) {
		int resId = 0;

		if (key.equals("*background")) {
			resId = DrawableResources.myspin_sdk_keyboard_back;
		} else if (key.equals("*flyin")) {
			resId = DrawableResources.myspin_sdk_keyboard_flyin;
		} else if (key.equals("*pushed")) {
			resId = DrawableResources.myspin_sdk_button_keyboard_pushed2;
		} else if (key.equals("*flyinbutton")) {
			resId = DrawableResources.myspin_sdk_button_keyboard_flyin;
		} else if (key.equals("*flyinpushed")) {
			resId = DrawableResources.myspin_sdk_button_keyboard_flyin_pushed;
		}

		// Unknown keys yield null.
		return (resId != 0) ? getResources().getDrawable(resId) : null;
	}

    @Override
	protected String getSpecialKeyText(final String key) {
		Resources res = getResources();

		// Unknown keys give an empty string, never null.
		String ret = "";
		if (key.equals("*enter")) {
			// Loaded lazily on first use and cached until the instance is discarded.
			if (doneLabel == null) {
				enterLabel = res.getString(StringResources.keyboard_ok);
				doneLabel = res.getString(StringResources.keyboard_done);
				goLabel = res.getString(StringResources.keyboard_go);
				prevLabel = res.getString(StringResources.keyboard_prev);
				nextLabel = res.getString(StringResources.keyboard_next);
				searchLabel = res.getString(StringResources.keyboard_search);
			}
			ret = enterLabel;
		} else if (key.equals("*space")) {
			ret = res.getString(StringResources.keyboard_space);
		} else if (key.equals("*abc")) {
			selectLanguage();
			// Only Russian has its own "abc" label; English and German share one.
			ret = LANGUAGE_CODES[currentLanguage].equals("ru") ? res.getString(StringResources.keyboard_abc_ru) : res.getString(StringResources.keyboard_abc);
		}
		return ret;
	}

}
