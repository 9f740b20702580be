/*
 * Click callback taking a view that callers may pass as null.
 */
package com.zomato.listeners;

import android.support.annotation.Nullable;
import android.view.View;

public interface ClickListener {
    void onClick(@Nullable View view);
}
