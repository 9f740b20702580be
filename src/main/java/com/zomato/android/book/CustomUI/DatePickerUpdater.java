/*
 * Runnable that reports the picker's current year, month and day to its listener, then calls
 * scheduleUpdate so it runs again 200 ms later.
 */
package com.zomato.android.book.CustomUI;

class DatePickerUpdater implements Runnable {
    final DatePicker picker;

    DatePickerUpdater(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.dateChangedListener.onDateChanged(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        picker.scheduleUpdate();
    }
}
