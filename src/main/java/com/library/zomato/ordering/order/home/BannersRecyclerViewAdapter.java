/*
 * Binds a list of banners into fixed-width cards for a RecyclerView. Each card shows an image, a
 * title, an optional subtitle and a tag strip, and the strip's content depends on whether the
 * banner type is "express_item". The constructor fixes the card width from the screen width and
 * the item count, and finds the longest title and subtitle, which every bound card writes into its
 * titleInvisible and subtitleInvisible views. Binding sets a click handler that calls the Listener
 * when the banner has a deeplink. It also reports an impression, both to the Listener and as an
 * analytics event, only when the position is higher than any reported before, as tracked in
 * mImpressionIndex.
 */
package com.library.zomato.ordering.order.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZBanner;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.analytics.utils.StringUtils;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BannersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    Listener listener;
    private ArrayList<ZBanner> localBannersList;
    /**
     * Share of the screen width given to one card, so a 1080 px screen gives 648 px cards. The
     * constructor raises it to 1.0 when there is exactly one banner.
     */
    private float PAGE_WIDTH_RATIO = 0.6f;
    private int mBannerWidth;
    /**
     * Highest position already reported as an impression. It starts at -1 so that position 0
     * qualifies.
     */
    private int mImpressionIndex;
    /**
     * Longest trimmed title across the list. It starts empty, so any non-blank title replaces it.
     */
    private String maxTitle = "";
    private String maxDescription = "";

    public BannersRecyclerViewAdapter(Context context, Listener listener, ArrayList<ZBanner> banners, int screenWidth) {
        this.context = context;
        this.listener = listener;
        // The list is kept by reference, not copied, and it must be assigned before getItemCount
        // is called on the next line.
        localBannersList = banners;
        if (getItemCount() == 1)
            PAGE_WIDTH_RATIO = 1.0f;
        mBannerWidth = (int) (screenWidth * PAGE_WIDTH_RATIO);
        setMaxValues();
        mImpressionIndex = -1;
    }

    /**
     * Keeps the first banner with the strictly longest trimmed title or subtitle, and stores it
     * untrimmed, so ties go to the earlier banner. A null or empty list leaves both values
     * unchanged.
     */
    private void setMaxValues(){
        if(localBannersList == null || localBannersList.size()<1)
            return;
        for(ZBanner zBanner : localBannersList){
            if (!StringUtils.isEmpty(zBanner.getTitle()) && zBanner.getTitle().trim().length() > maxTitle.trim().length())
                maxTitle = zBanner.getTitle();
            if (!StringUtils.isEmpty(zBanner.getSubTitle()) && zBanner.getSubTitle().trim().length() > maxDescription.trim().length())
                maxDescription = zBanner.getSubTitle();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ordering_banner_pager_item_cardview, parent, false);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        // The card width takes four margins off mBannerWidth, while the card itself gets only one
        // margin on each side. With 648 px and a 16 px margin, the card is 584 px wide and uses
        // 616 px in total.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mBannerWidth - 4 * margin, RecyclerView.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }



    private void setDataOnView(final ZBanner banner, ViewHolder viewHolder, final int impressionIndex, String title, String subTitle) {
        ZMenuItem menuItem = banner.getMenuItem();
        viewHolder.titleInvisible.setText(title);
        viewHolder.subtitleInvisible.setText(subTitle);

        // Calls equals on the banner type, so every banner must carry a non-null type.
        if (banner.getBannerType().equals("express_item")) {
            setUpTagForExpressMeals(viewHolder.layout, menuItem);
        } else {
            setUpTagForNormalBanner(viewHolder.layout, banner);
        }

        String bannerTitle = banner.getTitle();

        viewHolder.titleView.setText(bannerTitle);
        String subtitle = banner.getSubTitle();

        // For express items, the price is put in front of the subtitle.
        if(banner.getBannerType().equals("express_item")){
            // When a menu item exists, the subtitle becomes the formatted price and then gains a
            // bullet and the banner's own subtitle, giving "price • subtitle".
            if (banner.getMenuItem() != null)
                subtitle = ZUtil.getPriceStringInteger(banner.getMenuItem().getCurrency(), banner.getMenuItem().getPrice(), banner.getMenuItem().isCurrencySuffix());

            subtitle = subtitle + " \u2022 "+ banner.getSubTitle();
        }

        // A null or whitespace-only subtitle removes the view from layout instead of leaving an
        // empty gap.
        if (subtitle != null && subtitle.trim().length() > 0) {
            viewHolder.subTitleView.setText(subtitle);
            viewHolder.subTitleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subTitleView.setVisibility(View.GONE);
        }

        int padding_tiny = (int) context.getResources().getDimension(R.dimen.padding_tiny);
        int padding_small= (int) context.getResources().getDimension(R.dimen.padding_small);

        viewHolder.titleView.setPadding(padding_small, padding_small, 0, 0);
        viewHolder.subTitleView.setPadding(padding_small, 0, 0, 0);

        // The height is a quarter of the full screen width, not the card width: 1080 px gives 270
        // px. It is set both through the view's own setter and through its layout params.
        int imageWidth = UiUtils.getScreenWidth(context);
        viewHolder.imageView.setLayoutHeight(imageWidth / 4);
        viewHolder.imageView.getLayoutParams().height = imageWidth / 4;
        viewHolder.imageView.setOval(false);
        viewHolder.imageView.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.ordersdk_corner_radius));
        viewHolder.imageView.setType(2);
        viewHolder.imageView.setTag("");

        // Only banners with a non-blank deeplink are clickable. The else branch clears the
        // handler, so a recycled card does not keep the click action of the banner it showed
        // before.
        if (banner.getDeeplink() != null && banner.getDeeplink().trim().length() > 0) {
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onBannerClick(banner, impressionIndex);
                }
            });
        } else {
            viewHolder.cardView.setOnClickListener(null);
        }
        ImageLoaderUtils.displayImage(viewHolder.imageView, null, banner.getBannerBackroundImage());

        // Each position is reported at most once, when it first passes the highest position seen
        // so far. Scrolling back to lower positions sends nothing.
        if (impressionIndex > mImpressionIndex) {
            sendToJumboForBannerView(banner, banner.getBannerType().equals("express_item"), impressionIndex);
            listener.onBannerImpression(banner, impressionIndex);
            mImpressionIndex = impressionIndex;
        }
    }

    /**
     * Sends a banner impression event to Jumbo.
     */
    private void sendToJumboForBannerView(ZBanner banner, boolean isEmeal, int impressionIndex) {
        // Express items log the banner id and res id. Other banners log the parsed deeplink type
        // in var2 and var4 and the parsed id in var5; these can be null when the link is not
        // recognised.
        if (isEmeal) {
            JumboAnalytics.trackJEvent(
                    context,
                    JEvent.builder()
                            .setEventName("o2adview_emeals")
                            .setVar1(String.valueOf(banner.getBannerId()))
                            .setVar2(banner.getResId() + "")
                            .setVar6(String.valueOf(impressionIndex))
                            .build());
        } else {
            String deepLinkDetails[] = getInfoFromDeepLink(banner.getDeeplink());
            JumboAnalytics.trackJEvent(
                    context,
                    JEvent.builder()
                            .setEventName("o2adview_home")
                            .setVar1(String.valueOf(banner.getBannerId()))
                            .setVar2(deepLinkDetails[0])
                            .setVar4(deepLinkDetails[0])
                            .setVar5(deepLinkDetails[1])
                            .setVar6(String.valueOf(impressionIndex))
                            .build());
        }
    }

    /**
     * Returns a two-element array holding the link type and an id. The "order" host gives
     * "restaurant" and the first path segment. The "reslist" host gives "reslist" and the "ids"
     * query parameter, or "" if there is none. The "refer" host gives "refer" and "". Any other
     * host, or a parse failure, leaves both elements null; for example, host order with path
     * segment 123 yields {"restaurant", "123"}.
     */
    private String[] getInfoFromDeepLink(String deeplink) {
        String[] info = new String[2];

        try {
            Uri mUri = Uri.parse(deeplink);
            String deepLinkType = "";
            if (mUri.getHost() != null && mUri.getHost().equals("order")) {
                deepLinkType = "restaurant";
                info[0] = deepLinkType;
                List<String> paths = mUri.getPathSegments();
                // Checking to see if param is sent
                if (paths != null && paths.size() > 0) {
                    // A missing or blank first segment leaves info[1] null, while info[0] is
                    // already "restaurant".
                    String suppliedString = paths.get(0);
                    // Checking for null again
                    if (suppliedString != null && suppliedString.trim().length() > 0) {
                        // This is the resId String format
                        try {
                            info[1] = suppliedString;
                        } catch (NumberFormatException nfe) {
                            // Falls back to an empty id.
                            info[1] = "";
                        }
                    }
                }
            } else if (mUri.getHost() != null && mUri.getHost().equals("reslist")) {
                // This uri is used to trigger restaurant list page
                deepLinkType = "reslist";
                info[0] = deepLinkType;
                // A blank query and a missing or blank "ids" parameter both give "" rather than
                // null.
                if (mUri.getQuery() != null && mUri.getQuery().trim().length() > 0) {
                    if (mUri.getQueryParameter("ids") != null && mUri.getQueryParameter("ids").trim().length() > 0) {
                        info[1] = mUri.getQueryParameter("ids");
                    } else {
                        info[1] = "";
                    }
                } else {
                    info[1] = "";
                }

            } else if (mUri.getHost() != null && mUri.getHost().equals("refer")) {
                deepLinkType = "refer";
                info[0] = deepLinkType;
                info[1] = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Normal banners never show the veg icon. A non-empty tagline is shown as white text on a
     * green strip; otherwise the whole strip is hidden.
     */
    private void setUpTagForNormalBanner(LinearLayout linearLayout, ZBanner banner) {
        linearLayout.findViewById(R.id.non_veg_or_veg_icon).setVisibility(View.GONE);
        TextView servesText = (ZTextView) linearLayout.findViewById(R.id.serves_text);
        if (banner.getTagline() != null && !banner.getTagline().isEmpty()) {
            servesText.setText(banner.getTagline());
            linearLayout.findViewById(R.id.serves_text_container).setVisibility(View.VISIBLE);
            linearLayout.findViewById(R.id.serves_text_container).setBackgroundColor(context.getResources().getColor(R.color.color_green_feedback));
            servesText.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            linearLayout.findViewById(R.id.serves_text_container).setVisibility(View.GONE);
        }
    }

    /**
     * The icon is sized to a thirtieth of the screen width, so 1080 px gives 36 px, and it is
     * loaded at that size. The cast to RelativeLayout.LayoutParams requires the icon's parent in
     * the layout to be a RelativeLayout.
     */
    private void setUpTagForExpressMeals(LinearLayout linearLayout, ZMenuItem dish) {
        ImageView nonVegOrVegImageIcon = (ImageView) linearLayout.findViewById(R.id.non_veg_or_veg_icon);
        nonVegOrVegImageIcon.getLayoutParams().height = UiUtils.getScreenWidth(context) / 30;
        nonVegOrVegImageIcon.getLayoutParams().width = UiUtils.getScreenWidth(context) / 30;
        TextView serves = (ZTextView) linearLayout.findViewById(R.id.serves_text);

        if (dish != null && dish.getItemTagImageUrl() != null && !dish.getItemTagImageUrl().isEmpty()) {
            nonVegOrVegImageIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(nonVegOrVegImageIcon, dish.getItemTagImageUrl(), UiUtils.getScreenWidth(context) / 30, UiUtils.getScreenWidth(context) / 30);
        } else {
            nonVegOrVegImageIcon.setVisibility(View.GONE);
        }

        // The right margin separates the icon from the serves text only when that text is shown,
        // and it is reset to 0 otherwise because the view may be recycled.
        if (dish != null && dish.getServes() != null && !dish.getServes().isEmpty()) {
            serves.setText(dish.getServes());
            serves.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams)nonVegOrVegImageIcon.getLayoutParams()).rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
        } else {
            serves.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)nonVegOrVegImageIcon.getLayoutParams()).rightMargin = 0;
        }

        // The strip appears, black text on dark yellow, if either the icon or the serves text is
        // visible, and it is hidden when both are gone. A null dish therefore hides it.
        if(nonVegOrVegImageIcon.getVisibility() == View.VISIBLE || serves.getVisibility() == View.VISIBLE){
            linearLayout.findViewById(R.id.serves_text_container).setVisibility(View.VISIBLE);
            serves.setTextColor(context.getResources().getColor(R.color.color_black));
            linearLayout.findViewById(R.id.serves_text_container).setBackgroundColor(context.getResources().getColor(R.color.color_yellow_dark));
        }
        else{
            linearLayout.findViewById(R.id.serves_text_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, and its view is not bound.
        ZBanner banner = localBannersList.get(position);
        if (banner != null) {
            // The adapter position doubles as the impression index compared against
            // mImpressionIndex.
            setDataOnView(banner, (ViewHolder) holder, position, maxTitle, maxDescription);
        }
    }

    @Override
    public int getItemCount() {
        return localBannersList != null ? localBannersList.size() : 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // Clears the bitmap so a reused card shows no stale image before the next load.
        vh.imageView.setImageBitmap(null);
        super.onViewRecycled(holder);
    }

    /**
     * Looks up each child view once, when the card is created, so binding does no searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        RoundedImageView imageView;
        TextView titleView;
        TextView subTitleView;
        CardView cardView;
        TextView titleInvisible;
        TextView subtitleInvisible;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image, title and subtitle are found under the root layout, while the card view
            // and the hidden text views are found from the item view itself.
            layout = (LinearLayout) itemView.findViewById(R.id.ordering_banner_pager_item_root);
            imageView = (RoundedImageView) layout.findViewById(R.id.banner_image);
            titleView = (TextView) layout.findViewById(R.id.banner_title);
            subTitleView = (TextView) layout.findViewById(R.id.banner_subtitle);
            cardView = (CardView) itemView.findViewById(R.id.ordering_root_cardview);
            titleInvisible = (TextView) itemView.findViewById(R.id.banner_title_invisible);
            subtitleInvisible = (TextView) itemView.findViewById(R.id.banner_subtitle_invisible);
        }
    }

    interface Listener {

        void onBannerClick(ZBanner banner, int adapterPosition);

        /**
         * Has an empty default, so implementers only have to handle clicks.
         */
        default void onBannerImpression(ZBanner banner, int adapterPosition) {
        }
    }

    /**
     * Swaps in the new list but keeps the card width computed in the constructor. setMaxValues
     * runs after notifyDataSetChanged, but before the rebind that call requests on the next layout
     * pass.
     */
    public void refreshDataSet(ArrayList<ZBanner> banners){
        localBannersList = banners;
        notifyDataSetChanged();
        setMaxValues();
    }
}
