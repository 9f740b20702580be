package com.bosch.myspin.serversdk.uielements;

import java.util.TimerTask;

/**
 * Timer task that posts {@link MySpinKeyboardBase#timerRunnable} to the {@link MySpinKeyboardBase#handler} of the keyboard.
 */
class KeyboardTimerTask extends TimerTask {
    /**
     * Keyboard to post messages to
     */
    final MySpinKeyboardBase keyboard;

    /**
     * Constructor. Creates an instance of the class from a keyboard specified
     * @param k MySpinKeyboardBase object which will receive posts from the timer task
     */
    KeyboardTimerTask(final MySpinKeyboardBase k) {
        super();
        keyboard = k;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's thread, so the work is posted to the keyboard handler's
        // thread.
        keyboard.handler.post(keyboard.timerRunnable);
    }
}
