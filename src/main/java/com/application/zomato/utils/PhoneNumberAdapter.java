/*
 * List adapter for CallOrderDialogFragment that shows one row per phone number, inflated from
 * phone_no_list_item with the fragment's layoutInflater. Each row gets a PhoneNumberClickListener,
 * so tapping a row starts a call to that number.
 */
package com.application.zomato.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.List;

class PhoneNumberAdapter
extends ArrayAdapter<String> {
    final CallOrderDialogFragment fragment;
    private List<String> phones;

    public PhoneNumberAdapter(CallOrderDialogFragment callOrderDialogFragment, Context context, int resource, List list) {
        super(context, resource, list);
        this.fragment = callOrderDialogFragment;
        this.phones = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        if (this.phones == null || this.phones.isEmpty()) {
            return 0;
        }
        return this.phones.size();
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        String phone = this.phones.get(n);
        // A recycled view is reused only if it contains R.id.order_date; otherwise a new row is
        // inflated without a parent.
        if (view == null || view.findViewById(R.id.order_date) == null) {
            view = this.fragment.layoutInflater.inflate(R.layout.phone_no_list_item, null);
        }
        ((ZTextView)view.findViewById(R.id.phone_no)).setText(phone);
        // A new listener is set on every bind, so a recycled row always uses the number it
        // currently shows.
        view.setOnClickListener(new PhoneNumberClickListener(this, phone));
        return view;
    }
}
