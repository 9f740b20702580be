/*
 * Keyboard view whose layout, labels and special-key behaviour are filled in by a subclass. The
 * constructor fetches the background and calls reloadKeyRows, which ends in layoutKeys. That
 * rebuilds keys and keyLabels, two parallel lists where index i of one belongs to index i of the
 * other. A touch going down picks a key and, for the delete key, starts a Timer. Releasing inside
 * the key runs performKeyAction, which offers the key to the subclass hooks and otherwise edits
 * the attached EditText or changes the state. Every state change rebuilds the keys and drops any
 * pressed key.
 */
package com.bosch.myspin.serversdk.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bosch.myspin.serversdk.uielements.host.KeyboardHost;
import com.bosch.myspin.serversdk.uielements.host.KeyboardHostRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * On-screen keyboard drawn as one view: lays its key rows out as {@link KeyDrawable}s, tracks the
 * shift and digit states and types into the attached EditText. Rows, labels, icons and the
 * language come from the subclass hooks. A row is a space-separated list of labels; labels
 * starting with "*" are special keys.
 */
public abstract class MySpinKeyboardBase extends View implements KeyboardHost {
	/** lower case letters */
	static final int STATE_LOWER = 1001;
	/** upper case for the next letter only */
	static final int STATE_SHIFT = 1002;
	/** upper case until shift is pressed again */
	static final int STATE_CAPS = 1003;
	/** digits and punctuation */
	static final int STATE_DIGITS = 1004;
	/** more symbols */
	static final int STATE_DIGITS_ALT = 1005;

	/** key type passed to the hooks for a key that types its label */
	static final int KEY_TYPE_CHARACTER = 0;
	/** key type passed to the hooks for a special ("*") key */
	static final int KEY_TYPE_SPECIAL = 1;

	/** delay before a held key starts repeating, and the repeat interval, in ms */
	private static final long REPEAT_DELAY = 500, REPEAT_INTERVAL = 100;

	/** handler of the UI thread; the repeat timer posts {@link #timerRunnable} to it */
	final Handler handler = new Handler(Looper.getMainLooper());
	/** repeats the held key's action */
	final Runnable timerRunnable = new KeyboardActionRunnable(this);
	/** refreshes the special keys and redraws */
	private final Runnable redrawRunnable = new KeyboardRedrawRunnable(this);

	/**
	 * Fixed size given at construction; onMeasure reports it whatever the parent asks, and
	 * layoutKeys divides it among rows and keys.
	 */
	private final int keyboardWidth;
	private final int keyboardHeight;
	/** the keys of the current rows, and the row label each one was made from */
	private final List<KeyDrawable> keys = new ArrayList<>();
	private final List<String> keyLabels = new ArrayList<>();
	private KeyDrawable pressedKey;
	/** set when the held key has repeated, so releasing it does not type it once more */
	private boolean repeated;
	private Timer repeatTimer;
	private int keyboardState = STATE_LOWER;
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private int imeAction = EditorInfo.IME_ACTION_NONE;
	private EditText editText;
	private Drawable background;

	/**
	 * @param context The context
	 * @param keyboardWidth The width of the keyboard
	 * @param keyboardHeight The height of the keyboard
	 */
	public MySpinKeyboardBase(Context context, int keyboardWidth, int keyboardHeight) {
		super(context);
		this.keyboardWidth = keyboardWidth;
		this.keyboardHeight = keyboardHeight;
		// These calls run inside the base constructor, before any subclass field initializer, so
		// overrides must not depend on subclass fields.
		background = getSpecialKeyDrawable("*background");
		reloadKeyRows();
	}

	/** @return the key code of a special key label, 0 for none */
	protected abstract int keyCodeFor(String key);

	/** Switches to the next language and reloads the rows. */
	protected abstract void switchLanguage();

	/** Loads the rows of the current language, then calls {@link #layoutKeys()} and redraws. */
	protected abstract void reloadKeyRows();

	/** Sets the icon of a special key for the keyboard state (1 or 0 for the previous/next keys). */
	protected abstract void applyKeyIcon(KeyDrawable key, int keyboardState);

	/** @return the label of the enter key for an IME action */
	public abstract String getEnterLabel(int ime);

	/** @return the rows of a keyboard state */
	protected abstract String[] getKeyRows(int state);

	/** @return true if the subclass took the touch at this point */
	protected abstract boolean onTouchPoint(int x, int y);

	/** @return true if the subclass handled the key */
	protected abstract boolean onKeyEvent(KeyDrawable key, int keyType, int keyCode);

	/** Called when the keyboard is about to be shown. */
	protected abstract void onPrepare();

	/** Called when the keyboard is hidden. */
	protected abstract void onRelease();

	/** @return true if the subclass handled the special key */
	protected abstract boolean onSpecialKey(String key, int keyType, int keyCode);

	/** @return the drawable of a special element ("*background", "*pushed"...), or null */
	protected abstract Drawable getSpecialKeyDrawable(String key);

	/** @return the text shown on a special key, "" for none */
	protected abstract String getSpecialKeyText(String key);

	/**
	 * Builds the keys of the current state's rows: the rows share the height evenly, and the keys
	 * of a row its width, the space key taking four shares.
	 */
	protected void layoutKeys() {
		// pressedKey is cleared with the lists because its key is no longer among them, which
		// keeps keys.indexOf in performKeyAction from missing.
		keys.clear();
		keyLabels.clear();
		pressedKey = null;
		String[] rows = getKeyRows(keyboardState);
		if (rows == null || rows.length == 0) {
			return;
		}
		// Integer division: 300 pixels over 4 rows gives 75 each, and any remainder is left empty
		// at the bottom.
		int rowHeight = keyboardHeight / rows.length;
		for (int r = 0; r < rows.length; r++) {
			String[] labels = rows[r].trim().split(" +");
			int shares = 0;
			for (String label : labels) {
				// Example: "*abc , *space . *enter" has 1+1+4+1+1 = 8 shares, so at width 800 the
				// keys get 100, 100, 400, 100 and 100 pixels.
				shares += label.equals("*space") ? 4 : 1;
			}
			int x = 0;
			int bottom = (r + 1) * rowHeight;
			for (String label : labels) {
				// Multiplying before dividing keeps each key's share exact to the pixel, and what
				// the integer division leaves over stays empty at the row's right end: 805 pixels
				// over 10 keys gives 80 each and leaves 5.
				int width = keyboardWidth * (label.equals("*space") ? 4 : 1) / shares;
				KeyDrawable key = new KeyDrawable(null);
				String text = isSpecial(label) ? getSpecialKeyText(label) : label;
				// keys with a text of their own show it, the others keep their label for the icon
				key.setLabel(text.length() > 0 ? text : label);
				if (!isSpecial(label)) {
					key.setPushedDrawable(getSpecialKeyDrawable("*pushed"));
				}
				key.setBoundsRect(x, bottom, rowHeight, width, true);
				// Insets and text scale with the row: a 75-pixel row gives a top offset of 3 and a
				// text size of 30.
				key.setTopOffset(rowHeight / 20);
				key.setRightInset(width / 20);
				key.setTextSize(rowHeight * 0.4f);
				key.fitTextToBounds();
				keys.add(key);
				keyLabels.add(label);
				x += width;
			}
		}
		// The fresh keys carry only their labels, and this sets the special keys' icons and the
		// enter label for the current state.
		refreshKeys();
	}

	/** Updates the special keys' icons and the enter key's label for the current state. */
	protected void refreshKeys() {
		for (int i = 0; i < keys.size(); i++) {
			String label = keyLabels.get(i);
			if (label.equals("*enter")) {
				keys.get(i).setLabel(getEnterLabel(imeAction));
			} else if (label.equals("*previous") || label.equals("*next")) {
				// State 1 when an EditText is attached, 0 otherwise, whatever the keyboard state.
				applyKeyIcon(keys.get(i), editText != null ? 1 : 0);
			} else if (isSpecial(label)) {
				applyKeyIcon(keys.get(i), keyboardState);
			}
		}
	}

	/** Performs the action of the pressed key: types it, or runs the special key. */
	void performKeyAction() {
		KeyDrawable key = pressedKey;
		if (key == null) {
			return;
		}
		// A running timer means this call is a repeat. ACTION_UP cancels the timer before calling
		// in, so a plain press is never flagged.
		if (repeatTimer != null) {
			repeated = true;
		}
		String label = keyLabels.get(keys.indexOf(key));
		if (!isSpecial(label)) {
			// The subclass gets character keys first, with key code 0; returning true skips both
			// the typing and the shift reset.
			if (onKeyEvent(key, KEY_TYPE_CHARACTER, 0)) {
				return;
			}
			commitText(label);
			if (keyboardState == STATE_SHIFT) {
				setKeyboardState(STATE_LOWER);
			}
			return;
		}
		int keyCode = keyCodeFor(label);
		// onKeyEvent is asked first and onSpecialKey only if it declines; either one returning
		// true skips the built-in behaviour below.
		if (onKeyEvent(key, KEY_TYPE_SPECIAL, keyCode) || onSpecialKey(label, KEY_TYPE_SPECIAL, keyCode)) {
			return;
		}
		if (label.equals("*del")) {
			deleteText();
		} else if (label.equals("*space")) {
			commitText(" ");
		} else if (label.equals("*enter")) {
			// The field's own IME action is sent when it has one. Otherwise a newline is
			// committed, which does nothing when no field is attached.
			if (editText != null && imeAction != EditorInfo.IME_ACTION_NONE) {
				editText.onEditorAction(imeAction);
			} else {
				commitText("\n");
			}
		} else if (label.equals("*previous") || label.equals("*next")) {
			if (editText != null) {
				editText.onEditorAction(label.equals("*next") ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_PREVIOUS);
			}
		} else if (label.equals("*shift")) {
			// Cycle: lower, shift, caps, then back to lower; from either digit state, shift goes
			// to lower.
			setKeyboardState(keyboardState == STATE_LOWER ? STATE_SHIFT : keyboardState == STATE_SHIFT ? STATE_CAPS : STATE_LOWER);
		} else if (label.equals("*123alt")) {
			setKeyboardState(keyboardState == STATE_DIGITS ? STATE_DIGITS_ALT : STATE_DIGITS);
		} else if (label.equals("*abc")) {
			setKeyboardState(STATE_LOWER);
		} else if (label.equals("*lang")) {
			switchLanguage();
		} else if (label.equals("*hide")) {
			hideView();
		}
	}

	/** A lone "*" is a character key; longer labels starting with "*" are special keys. */
	private static boolean isSpecial(String label) {
		return label.length() > 1 && label.startsWith("*");
	}

	private void setKeyboardState(int state) {
		keyboardState = state;
		layoutKeys();
		invalidate();
	}

	/** Replaces the selection of the attached EditText with the text. */
	private void commitText(String text) {
		if (editText == null) {
			return;
		}
		Editable editable = editText.getText();
		// getSelectionStart returns -1 when the field has no selection, and that is clamped to 0
		// so the text goes in at the start.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		// min and max put a backwards selection in order: start 5 and end 2 replace characters 2
		// to 5.
		editable.replace(Math.min(start, end), Math.max(start, end), text);
	}

	/** Deletes the selection of the attached EditText, or the character before the cursor. */
	private void deleteText() {
		if (editText == null) {
			return;
		}
		Editable editable = editText.getText();
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		if (start != end) {
			editable.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			editable.delete(start - 1, start);
		}
	}

	private KeyDrawable keyAt(int x, int y) {
		for (KeyDrawable key : keys) {
			if (key.containsPoint(x, y)) {
				return key;
			}
		}
		return null;
	}

	/** Lets go of the pressed key and stops its repeat. */
	private void releaseKey() {
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		}
		// Also drops a repeat the timer has already posted but the UI thread has not yet run;
		// cancel alone only stops future runs.
		handler.removeCallbacks(timerRunnable);
		if (pressedKey != null) {
			pressedKey.setPressed(false);
			pressedKey.setUsePushedDrawable(false);
			pressedKey = null;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The subclass may consume any event, a release included, before the key handling sees it.
		if (onTouchPoint(x, y)) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				releaseKey();
				pressedKey = keyAt(x, y);
				repeated = false;
				if (pressedKey != null) {
					pressedKey.setPressed(true);
					String label = keyLabels.get(keys.indexOf(pressedKey));
					pressedKey.setUsePushedDrawable(!isSpecial(label));
					// only delete repeats while held
					if (label.equals("*del")) {
						repeatTimer = new Timer();
						// First repeat after 500 ms, then every 100 ms. Held just past one second,
						// it fires at 500, 600, ..., 1000 ms for six deletes, and the release
						// types nothing because repeated is set.
						repeatTimer.schedule(new KeyboardTimerTask(this), REPEAT_DELAY, REPEAT_INTERVAL);
					}
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// Sliding off the key drops the press, so the release then performs nothing.
				if (pressedKey != null && !pressedKey.containsPoint(x, y)) {
					releaseKey();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (pressedKey != null && pressedKey.containsPoint(x, y) && !repeated) {
					// Cancelled before performKeyAction so that a plain tap is not taken for a
					// repeat.
					if (repeatTimer != null) {
						repeatTimer.cancel();
						repeatTimer = null;
					}
					performKeyAction();
				}
				releaseKey();
				return true;
			case MotionEvent.ACTION_CANCEL:
				releaseKey();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(keyboardWidth, keyboardHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null) {
			background.setBounds(0, 0, keyboardWidth, keyboardHeight);
			background.draw(canvas);
		}
		for (KeyDrawable key : keys) {
			key.draw(canvas);
		}
	}

	@Override
	public int getInputType() {
		return inputType;
	}

	/** Number fields open on the digits, others on the letters. */
	@Override
	public void setInputType(int type) {
		inputType = type;
		// Only the class bits count: a phone or number field opens on digits, and any other class
		// on lowercase letters.
		int typeClass = type & InputType.TYPE_MASK_CLASS;
		keyboardState = typeClass == InputType.TYPE_CLASS_NUMBER || typeClass == InputType.TYPE_CLASS_PHONE ? STATE_DIGITS : STATE_LOWER;
		layoutKeys();
		// The relayout happens now, and drawing the refreshed keys is posted to the UI thread.
		handler.post(redrawRunnable);
	}

	/** This keyboard offers no word candidates. */
	@Override
	public List<String> getCandidates() {
		return Collections.emptyList();
	}

	@Override
	public View createView(Context context, int windowWidth, int windowHeight) {
		onPrepare();
		setVisibility(VISIBLE);
		return this;
	}

	@Override
	public void attachToEditText(EditText view) {
		editText = view;
		// Only the action bits of the IME options are kept; a null field means no action and plain
		// text.
		imeAction = view != null ? view.getImeOptions() & EditorInfo.IME_MASK_ACTION : EditorInfo.IME_ACTION_NONE;
		// Goes through setInputType, so attaching a field also resets the state and rebuilds the
		// keys.
		setInputType(view != null ? view.getInputType() : InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public void hideView() {
		// Released first so that no repeat keeps running once the view is gone; the registry hears
		// of the hide last.
		releaseKey();
		setVisibility(GONE);
		onRelease();
		KeyboardHostRegistry.getInstance().dispatchHide();
	}

	@Override
	public void resetState() {
		releaseKey();
		setKeyboardState(STATE_LOWER);
	}
}
