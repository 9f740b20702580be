/*
 * Lets a feed row report, by its position, an action string, its removal or its selection.
 */
package com.application.zomato.main.feed;

public abstract interface FeedItemCallback
{
  public abstract void onItemAction(int position, String action);

  public abstract void onItemRemoved(int position);

  public abstract void onItemSelected(int position);
}
