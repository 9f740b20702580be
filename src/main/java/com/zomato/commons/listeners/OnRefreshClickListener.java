package com.zomato.commons.listeners;

import com.zomato.listeners.ClickListener;

/**
 * A {@link ClickListener} for an empty state's refresh button.
 */
public interface OnRefreshClickListener extends ClickListener {
}
