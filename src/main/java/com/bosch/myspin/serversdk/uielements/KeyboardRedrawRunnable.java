package com.bosch.myspin.serversdk.uielements;

/**
 * Runnable that updates the keyboard and redraws it.
 */
class KeyboardRedrawRunnable implements Runnable {
    /**
     * Keyboard to update and redraw
     */
    final MySpinKeyboardBase keyboard;

    /**
     * Constructor. Creates an instance of the class from a keyboard specified
     * @param k MySpinKeyboardBase object to update and redraw
     */
    KeyboardRedrawRunnable(final MySpinKeyboardBase k) {
        keyboard = k;
    }

    @Override
	public void run() {
		// Refreshes key state before invalidating so the redraw shows it.
		keyboard.refreshKeys();
		keyboard.invalidate();
	}
}
