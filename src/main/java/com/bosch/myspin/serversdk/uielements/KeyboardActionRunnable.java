package com.bosch.myspin.serversdk.uielements;

/**
 * Runnable that calls {@link MySpinKeyboardBase#performKeyAction()} on the keyboard.
 */
class KeyboardActionRunnable implements Runnable {
    /**
     * Keyboard to execute actions on
     */
    final MySpinKeyboardBase keyboard;

    /**
     * Constructor. Creates an instance of the class from a keyboard specified
     * @param k MySpinKeyboardBase object to execute actions on
     */
    KeyboardActionRunnable(final MySpinKeyboardBase k) {
        keyboard = k;
    }

    @Override
    public void run() {
        // Lets the key action be posted to a handler and run on its thread.
        keyboard.performKeyAction();
    }
}
