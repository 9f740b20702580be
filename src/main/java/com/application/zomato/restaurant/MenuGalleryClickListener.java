package com.application.zomato.restaurant;

import android.content.Intent;
import android.view.View;

import com.application.zomato.gallery.ZMenuGallery;

class MenuGalleryClickListener implements View.OnClickListener {
    final RestaurantPageFragment page;
    int position = 0;
    private String[] photoUrls;
    private String[] titles;

    public MenuGalleryClickListener(RestaurantPageFragment page, String[] photoUrls, int position, String[] titles) {
        this.page = page;
        this.position = position;
        this.photoUrls = photoUrls;
        this.titles = titles;
    }

    /**
     * Launches the menu gallery for the page's restaurant at a chosen photo. When the restaurant
     * both has online delivery and is delivering now, ordering extras are added: delivery info,
     * address and vendor ids, the first delivery offer and the first recommended dish. Photo,
     * title and source extras are always added. The activity is then started for a result, and two
     * tracking calls follow.
     */
    @Override
    public void onClick(View v) {
        int i = 0;
        Intent intent = new Intent(this.page.activity, ZMenuGallery.class);
        // page.restaurant is dereferenced here, so it must be non-null when the click happens.
        if (this.page.restaurant.isHasOnlineDelivery() && this.page.restaurant.isDeliveringNow()) {
            if (!(this.page.restaurant == null || this.page.restaurant.getMenuIndexData() == null)) {
                intent.putExtra("EXTRA_APPINDEX_DATA", this.page.restaurant.getMenuIndexData());
            }
            intent.putExtra("order_online", this.page.restaurant.getDeliveryInfo());
            intent.putExtra("is_pre_address", this.page.restaurant.getIsPreAddress());
            intent.putExtra("vendor_id", this.page.restaurant.getVendorId());
            intent.putExtra("subzone_id", this.page.restaurant.getSubzoneId());
            intent.putExtra("res_id", this.page.restaurant.getId());
            intent.putExtra("trigger_identifier", "shopfront");
            if (this.page.restaurant.getOffersList() != null && this.page.restaurant.getOffersList().size() > 0) {
                // Stops at the first offer whose type equals DELIVERY; if none matches, no
                // delivery_offer extra is set. getType() must be non-null for every offer checked
                // before a match.
                while (i < this.page.restaurant.getOffersList().size()) {
                    if (this.page.restaurant.getOffersList().get(i).getType().equals("DELIVERY")) {
                        intent.putExtra("delivery_offer", this.page.restaurant.getOffersList().get(i));
                        break;
                    }
                    i++;
                }
            }
            if (!(this.page.restaurant == null || this.page.restaurant.getDeliveryInfo() == null || this.page.restaurant.getDeliveryInfo().getMenuRecommendedDishes() == null || this.page.restaurant.getDeliveryInfo().getMenuRecommendedDishes().size() <= 0)) {
                // Only the first recommended dish is passed, together with the snippet button
                // text.
                intent.putExtra("menu_recommended_dishes", this.page.restaurant.getDeliveryInfo().getMenuRecommendedDishes().get(0));
                intent.putExtra("snippet_button_text", this.page.restaurant.getDeliveryInfo().getSnippetButtonText());
            }
        }
        intent.putExtra("photos", this.photoUrls);
        intent.putExtra("position", this.position);
        intent.putExtra("type", "menu");
        // Repeats the res_id key so it is present when the delivery block was skipped; putExtra
        // with the same key replaces the earlier value, which here is identical.
        intent.putExtra("res_id", this.page.restaurant.getId());
        intent.putExtra("res_phone", this.page.restaurant.getPhone());
        intent.putExtra("title", this.titles);
        intent.putExtra("source", "SOURCE_RESTAURANT_PAGE");
        // The gallery's result comes back to the activity with request code 909.
        this.page.activity.startActivityForResult(intent, 909);
        this.page.trackMenuAction("menu_overlay", this.position);
        this.page.trackButtonTap("opened_menu", this.page.triggerIdentifier);
    }
}
