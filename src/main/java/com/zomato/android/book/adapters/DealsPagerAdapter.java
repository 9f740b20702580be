/*
 * Supplies the pages of a horizontal deal pager: one page per deal, or a single centred no-deals
 * message when the list is empty. Each deal page shows a title, a one-line description and an
 * apply button. ApplyClickListener and DealDetailClickListener read the deal back from this
 * adapter's list by position and use its context, listener and tracker. Each page is returned as
 * its own view, so adding it to and removing it from the container is all the bookkeeping needed.
 */
package com.zomato.android.book.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.DrawableResources;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.models.Deal;
import com.zomato.listeners.ObjectCallback;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

public class DealsPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<Deal> deals;
    ObjectCallback listener;
    Restaurant2 tracker;
    public DealsPagerAdapter(Context context, ArrayList<Deal> deals, Restaurant2 tracker, ObjectCallback
            listener) {
        this.context = context;
        this.deals = deals;
        this.listener = listener;
        this.tracker = tracker;
    }

    @Override
    public int getCount() {
        // An empty list still yields one page, the placeholder built in instantiateItem; for
        // example, 0 deals give 1 page and 3 deals give 3.
        return deals.size() == 0 ? 1 : deals.size();
    }

    @Override
    public float getPageWidth(int position) {
        // With two or more deals each page takes 90% of the width so the next deal shows at the
        // edge; a single page fills the pager.
        return deals.size() < 2 ? 1f : 0.9f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemLayout = null;
        // Position is not used here, because only the single placeholder page exists when the list
        // is empty.
        if (deals.size() == 0) {
            ZTextView ztv = new ZTextView(context, TextViewType.BODY);
            itemLayout = ztv;
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams
                                    .MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(BookDimenIds.padding_side), 0);
            ztv.setLayoutParams(lparams);
            ztv.setGravity(Gravity.CENTER);
            ztv.setBackgroundColor(context.getResources().getColor(ColorIds.color_white));
            ztv.setPadding(
                    context.getResources().getDimensionPixelOffset(BookDimenIds.padding_small),
                    context.getResources().getDimensionPixelOffset(BookDimenIds.padding_bigger),
                    context.getResources().getDimensionPixelOffset(BookDimenIds.padding_small),
                    context.getResources().getDimensionPixelOffset(BookDimenIds.padding_bigger)
            );
            ztv.setText(context.getString(StringIds.no_deals_available));
            //add item to container
            container.addView(itemLayout);
        } else {
            // The layout is inflated without a parent because the view is added to the container
            // explicitly below.
            itemLayout = View.inflate(context, LayoutResources.deals_pager_item, null);
            ZTextView tvTitle = (ZTextView) itemLayout.findViewById(BookViewIds.tv_deal_title);
            tvTitle.setText(deals.get(position).getTitle());
            ZTextView tvDescription = (ZTextView) itemLayout.findViewById(BookViewIds.tv_deal_description);
            tvDescription.setText(deals.get(position).getDescription());
            // The description is capped at one line ending in an ellipsis; tapping the page shows
            // the full text in the detail dialog.
            tvDescription.setMaxLines(1);
            tvDescription.setEllipsize(TextUtils.TruncateAt.END);
            tvDescription.setPadding(0, 0, context.getResources().getDimensionPixelOffset(BookDimenIds.padding_small), 0);
            ZButton btnApply = (ZButton) itemLayout.findViewById(BookViewIds.btn_deal_apply);
            btnApply.setBackgroundResource(DrawableResources.rounded_rect_unfilled_light_grey);
            btnApply.setTextColor(context.getResources().getColor(ColorIds.color_green));
            btnApply.setText(context.getString(StringIds.apply));
            // Taps on the button go to ApplyClickListener, and taps elsewhere on the page open the
            // deal details.
            btnApply.setOnClickListener(new ApplyClickListener(this, position));
            itemLayout.setOnClickListener(new DealDetailClickListener(this, position));
            //add item to container
            container.addView(itemLayout);
        }


        return itemLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
