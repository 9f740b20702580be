/*
 * Base for the album and photo grid adapters: it keeps the item list, context, inflater and the
 * column width the activity pushes in. getCount dereferences items, so after release the adapter
 * must no longer be attached to a grid or asked for rows. The item id is simply the position.
 */
package com.zomato.zmultipleimagelibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class BaseGridAdapter<T> extends BaseAdapter {

  protected ArrayList<T> items;
  protected LayoutInflater inflater;
  protected Context context;
  protected int columnWidth;

  public BaseGridAdapter(final Context context, final ArrayList<T> items) {
    this.items = items;
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(final int pos) {
    return items.get(pos);
  }

  @Override
  public long getItemId(final int pos) {
    return pos;
  }

  public void setColumnWidth(final int columnWidth) {
    this.columnWidth = columnWidth;
  }

  public void release() {
    items = null;
    context = null;
  }
}
