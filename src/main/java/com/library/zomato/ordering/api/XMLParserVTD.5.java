package com.library.zomato.ordering.api;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.Loyalty;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.RestaurantQuickFilter;
import com.library.zomato.ordering.data.ZBanner;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZOffer;
import com.library.zomato.ordering.data.ZSpecialEventPromo;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Comment2;
import com.zomato.model.LikeInfo;
import com.zomato.model.Photo2;
import com.zomato.core.model.ShareContent;
import com.zomato.core.xml.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Static helpers that turn XML walked with a VtdNavigator into model objects. Each element parser
 * expects the cursor on its parent element, steps into the children with toElement(2), walks the
 * siblings with toElement(4), and returns to the parent with toElement(1), so the caller's own
 * sibling loop can continue.
 */
public class XMLParserVTD {

    /**
     * Reads one restaurant element. Unknown child elements are ignored. Any exception stops the
     * walk, and the partly filled restaurant is still returned, flagged to be skipped.
     */
    public static Restaurant parseRestaurant(VtdNavigator navigator) {
        Restaurant restaurant = new Restaurant();
        try {
            // No children means an empty restaurant is returned, with no skip flag set.
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    // An empty id is left unset rather than parsed. A non-numeric id throws and
                    // marks the whole restaurant as skipped.
                    if (element.equals("id") && !(navigator.toString(navigator.getText())
                            .equals(""))) {
                        restaurant.setId(Integer.parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("name")) {
                        restaurant.setName(navigator.toString(navigator.getText()));
                    } else if (element.equals("location")) {
                        if (navigator.toElement(2)) {
                            do {
                                String element1 = navigator.toString(navigator.getCurrentIndex());
                                if (element1.equals("address")) {
                                    restaurant.setAddress((navigator
                                            .toString(navigator.getText())));
                                } else if (element1.equals("locality")) {
                                    restaurant.setLocality((navigator
                                            .toString(navigator.getText())));
                                } else if (element1.equals("city")) {
                                    restaurant.setCity((navigator.toString(navigator
                                            .getText())));
                                } else if (element1.equals("city_id")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    restaurant.setCityId(Integer
                                            .parseInt(navigator.toString(navigator
                                                    .getText())));
                                } else if (element1.equals("country_id")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    restaurant.setCountryId(Integer
                                            .parseInt(navigator.toString(navigator
                                                    .getText())));
                                } else if (element1.equals("latitude")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    // Latitude and longitude failures are caught here, so a
                                    // malformed coordinate leaves it unset without skipping the
                                    // restaurant.
                                    try {
                                        restaurant.setLatitude(Double
                                                .parseDouble(navigator.toString(navigator
                                                        .getText())));
                                    } catch (Exception e) {
                                    }
                                } else if (element1.equals("longitude")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    try {
                                        restaurant.setLongitude(Double
                                                .parseDouble(navigator.toString(navigator
                                                        .getText())));
                                    } catch (Exception e) {

                                    }

                                }
                            } while (navigator.toElement(4));
                            // Returning to the location element keeps the outer sibling loop on
                            // the restaurant's direct children.
                            navigator.toElement(1);
                        }
                    } else if (element.equals("cuisines")) {
                        restaurant.setCuisines(navigator.toString(navigator.getText()));
                    } else if (element.equals("phone")) {
                        restaurant.setPhone(navigator.toString(navigator.getText()));
                    } else if (element.equals("mobile_phone_display")) {
                        // Both this and the plain phone element feed different setters, but
                        // mobile_phone below writes the same field as phone, so whichever appears
                        // later in the document wins.
                        restaurant.setPhoneDisplay(navigator.toString(navigator.getText()));
                    } else if (element.equals("mobile_phone")) {
                        restaurant.setPhone(navigator.toString(navigator.getText()));
                    } else if (element.equals("price_range")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        restaurant.setPriceRange(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("user_rating")) {
                        if (navigator.toElement(2)) {
                            do {
                                String element1 = navigator.toString(navigator.getCurrentIndex());
                                if (element1.equals("aggregate_rating")
                                        && !(navigator.toString(navigator.getText())
                                        .equals(""))) {
                                    restaurant.setRatingEditorOverall(Double
                                            .parseDouble(navigator.toString(navigator
                                                    .getText())));
                                } else if (element1.equals("rating_text")) {
                                    restaurant.setRatingText(navigator
                                            .toString(navigator.getText()));
                                } else if (element1.equals("rating_color")) {
                                    restaurant.setRatingColor(navigator
                                            .toString(navigator.getText()));
                                } else if (element1.equals("show_rating")) {
                                    // Only the exact text "1" counts as true. Other values such as
                                    // "true" read as false.
                                    restaurant.setShowRating(navigator
                                            .toString(navigator.getText()).equals("1"));
                                }
                            } while (navigator.toElement(4));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("photos")) {
                        // Only children named photo are collected. If there are none, the photos
                        // list is left untouched.
                        if (navigator.toElement(2, "photo")) {
                            ArrayList<Photo2> photos = new ArrayList<Photo2>();
                            do {
                                photos.add(XMLParserVTD
                                        .parsePhotoDetails(navigator));
                            } while (navigator.toElement(4));
                            restaurant.setPhotos(photos);
                            navigator.toElement(1);
                        }
                    } else if (element.equals("featured_image")) {
                        restaurant.setFeaturedImage(navigator.toString(navigator.getText()));
                    } else if (element.equals("o2_featured_image")) {
                        restaurant
                                .setO2FeaturedImage(navigator.toString(navigator.getText()));
                    } else if (element.equals("thumb")) {
                        restaurant.setThumbimage(navigator.toString(navigator.getText()));
                    } else if (element.equals("obp_url")) {
                        restaurant.setObpUrl(navigator.toString(navigator.getText()));
                    } else if (element.equals("has_online_delivery")) {
                        restaurant.setHasOnlineDelivery(navigator
                                .toString(navigator.getText()).equals("1"));
                    } else if (element.equals("is_delivering_now")) {
                        restaurant.setDeliveringNow(navigator
                                .toString(navigator.getText()).equals("1"));
                    } else if (element.equals("is_pre_address")) {
                        // These integer fields have no empty check, so an empty or non-numeric
                        // value throws and the restaurant is skipped.
                        restaurant.setIsPreAddress(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("vendor_id")) {
                        restaurant.setVendorId(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("can_apply_promo_on_cash")) {
                        restaurant.setEnablePromosForVendorCOD(
                                navigator.toString(navigator.getText()).equals("1"));
                    } else if (element.equals("country_isd_code")) {
                        restaurant.setCountryISDCode(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("photo_count")) {
                        restaurant.setPhotosCount(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("all_reviews_count")) {
                        restaurant.setReviewsCount(Integer
                                .parseInt(navigator.toString(navigator.getText())));
                    } else if (element.equals("open_timings_string")) {
                        restaurant.setOpenTimingString(navigator.toString(navigator
                                .getText()));
                    } else if (element.equals("loyalty")) {
                        restaurant
                                .setLoyalty(XMLParserVTD.parseLoyalty(navigator));
                    } else if (element.equalsIgnoreCase("delivery_subzones")) {
                        restaurant.setDeliverySubzones(XMLParserVTD
                                .parseLocations(navigator));
                    } else if (element.equals("offers")) {
                        // Only the first offer whose type is DELIVERY (ignoring case) is kept. An
                        // offer with a null type throws and the restaurant is skipped.
                        if (navigator.toElement(2, "offer")) {
                            do {
                                ZOffer offer = XMLParserVTD
                                        .parseOffer(navigator);
                                if (offer != null && offer.getOfferType()
                                        .equalsIgnoreCase("DELIVERY")) {
                                    restaurant.setOffer(offer);
                                    // The break leaves the cursor on the matched offer, and the
                                    // toElement(1) below still returns to the offers element, so
                                    // the remaining offers are never visited.
                                    break;
                                }
                            } while (navigator.toElement(4, "offer"));
                            // Without this step the outer loop would walk the offer siblings
                            // instead of the restaurant's children.
                            navigator.toElement(1);
                        }
                    } else if (element.equals("average_cost_for_two")) {
                        restaurant.setCostForTwo(navigator.toString(navigator.getText()));
                    } else if (element.equals("currency")) {
                        restaurant.setCurrency(navigator.toString(navigator.getText()));
                    } else if (element.equals("currency_affix")) {
                        restaurant.setIsCurrencySuffix(navigator
                                .toString(navigator.getText()).equals("suffix"));
                    } else if (element.equals("event_promos")) {
                        if (navigator.toElement(2, "event_promo")) {
                            do {
                                ZSpecialEventPromo zSpecialEventPromo = XMLParserVTD
                                        .parseSpecialEvent(navigator);
                                // Promos are appended to the list the restaurant already holds, so
                                // repeated event_promos elements accumulate.
                                restaurant.getSpecialEvent().add(
                                        zSpecialEventPromo);
                            } while (navigator.toElement(4, "event_promo"));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("highlight_dish")) {
                        restaurant.setHighlightDishes(navigator.toString(navigator
                                .getText()));
                        // Emphasis markup is turned into bold, in both its escaped form and its
                        // literal form. For example, "<em>Pizza</em>" becomes "<b>Pizza</b>".
                        restaurant
                                .setHighlightDishes(restaurant
                                        .getHighlightDishes()
                                        .replaceAll("&lt;em&gt;", "&lt;b&gt;")
                                        .replaceAll("&lt;/em&gt;", "&lt;/b&gt;")
                                        .replaceAll("<em>", "<b>")
                                        .replaceAll("</em>", "</b>"));
                    } else if (element.equals("delivery_info")) {
                        // A null result leaves all delivery fields as they were.
                        ZMenuInfo deliveryInfo = XMLParserVTD
                                .parseMenuInfo(navigator);
                        if (deliveryInfo != null) {
                            restaurant.setDeliveryInfo(deliveryInfo);
                            restaurant.setDeliveryRating(deliveryInfo
                                    .getDeliveryRating());
                            restaurant.setAcceptanceRate(deliveryInfo
                                    .getAcceptanceRate());
                            restaurant.setMinOrder(deliveryInfo.getMinOrder());
                            restaurant.setAvgDeliveryTime(deliveryInfo
                                    .getAvgDeliveryTime());
                            restaurant.setAvgPickupTime(deliveryInfo
                                    .getAvgPickupTime());
                            restaurant.setHasOnlinePayment(deliveryInfo
                                    .hasOnlinePayment());
                            restaurant.setShowOnlinePaymentText(deliveryInfo
                                    .isShowOnlinePaymentText());
                            restaurant.setAcceptsLoyalty(deliveryInfo
                                    .getAcceptsLoyalty());
                            // This overwrites currency and currency_affix if they were read
                            // earlier. If they come later in the document, they win instead.
                            restaurant.setCurrency(deliveryInfo.getCurrency());
                            restaurant.setIsCurrencySuffix(deliveryInfo
                                    .isCurrencySuffix());
                            restaurant
                                    .setHasDeliveryMode(deliveryInfo.hasDeliveryMode());
                            restaurant
                                    .setHasPickupMode(deliveryInfo.hasPickupMode());
                        }
                    } else if (element.equals("cost_for_two_multiplier")) {
                        // No empty check here either, so an empty multiplier or cost throws and
                        // skips the restaurant.
                        restaurant.setCostForTwoMultiplier(Float.parseFloat(navigator.toString(navigator.getText())));
                    } else if (element.equals("cost_for_one")) {
                        restaurant.setCostForOne(Double.parseDouble(navigator.toString(navigator.getText())));
                    } else if (element.equals("app_indexing_info")) {
                        // Each known child of app_indexing_info becomes separate share data.
                        // Unknown names are ignored.
                        if (navigator.toElement(2)) {
                            do {
                                String text = navigator.toString(navigator.getCurrentIndex());

                                if (text.equals("default")) {
                                    restaurant.setRestaurantIndexData(parseAppIndexData(navigator));
                                } else if (text.equals("order")) {
                                    restaurant.setOrderIndexData(parseAppIndexData(navigator));
                                } else if (text.equals("book")) {
                                    restaurant.setBookIndexData(parseAppIndexData(navigator));
                                } else if (text.equals("menu")) {
                                    restaurant.setMenuIndexData(parseAppIndexData(navigator));

                                } else if (text.equals("photos")) {
                                    restaurant.setPhotoIndexData(parseAppIndexData(navigator));

                                } else if (text.equals("reviews")) {
                                    restaurant.setReviewsIndexData(parseAppIndexData(navigator));

                                }

                            } while (navigator.toElement(4));
                            navigator.toElement(1);
                        }
                    }
                } while (navigator.toElement(4));
                navigator.toElement(1);
            }

        } catch (Exception e) {
            // The id is logged as far as it was parsed. It may still hold its default if the
            // failure came first.
            ZUtil.ZLog("testvendor", "skipped restaurant: " + restaurant.getId());
            restaurant.setShouldSkipRestaurant(true);
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return restaurant;
    }

    /**
     * Builds share content from one app-indexing child. On any Throwable the result is null, so
     * callers may store null.
     */
    public static ShareContent parseAppIndexData(VtdNavigator navigator) {

        ShareContent shareContent = null;

        String title = null, description = null, web_long_url = null, web_short_url = null, app_short_url = null;
        try {
            if (navigator.toElement(2)) {
                do {
                    String text = navigator.toString(navigator.getCurrentIndex());

                    if (text.equals("title")) {
                        title = navigator.toString(navigator.getText());
                    } else if (text.equals("description")) {
                        description = navigator.toString(navigator.getText());

                    } else if (text.equals("web_long_url")) {
                        web_long_url = navigator.toString(navigator.getText());

                    } else if (text.equals("web_short_url")) {
                        web_short_url = navigator.toString(navigator.getText());
                    } else if (text.equals("app_short_url")) {
                        app_short_url = navigator.toString(navigator.getText());
                    }

                } while (navigator.toElement(4));
                navigator.toElement(1);
            }

            // The object is built even when no fields matched, with every field then null.
            shareContent = new ShareContent(title, description, web_long_url, web_short_url, app_short_url);
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }

        return shareContent;
    }

    /**
     * Reads the loyalty block. Each numeric field catches its own parse error, so one bad value
     * leaves only that field unset and the rest are still read.
     */
    public static Loyalty parseLoyalty(VtdNavigator navigator) {
        Loyalty loyalty = new Loyalty();
        try {
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    if (element.equals("loyalty_count")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setLoyaltyCount(Integer.parseInt(navigator
                                    .toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("loyalty_discount_text")) {
                        loyalty.setLoyaltyDiscountText(navigator
                                .toString(navigator.getText()));
                    } else if (element.equals("loyalty_discount")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setLoyaltyDiscount(Double
                                    .parseDouble(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("total_loyalty_count")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setTotalLoyaltyCount(Integer
                                    .parseInt(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("loyalty_text")) {
                        loyalty.setLoyaltyText(navigator.toString(navigator.getText()));
                    } else if (element.equals("loyalty_subtext")) {
                        loyalty.setLoyalty_subtext(navigator.toString(navigator.getText()));
                    } else if (element.equals("loyalty_heading")) {
                        loyalty.setLoyaltyHeader(navigator.toString(navigator.getText()));
                    } else if (element.equals("max_loyalty_count")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setMaxLoyaltyCount(Integer
                                    .parseInt(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("loyalty_discount_available")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        try {
                            loyalty.setLoyaltyDiscountAvailable(Integer
                                    .parseInt(navigator.toString(navigator.getText())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } while (navigator.toElement(4));
                // A failure outside the per-field catches skips this step, and the caller's cursor
                // may then be left inside the loyalty element.
                navigator.toElement(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loyalty;
    }

    /**
     * Builds a navigator from the stream and closes the stream in every case. If navigator
     * creation fails, an empty Photo2 is returned.
     */
    public static Photo2 parsePhotoDetails(InputStream inputStream) {

        Photo2 photo = new Photo2();
        try {
            VtdNavigator navigator = ZUtil.getVTDNav(inputStream);
            photo = parsePhotoDetails(navigator);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return photo;
    }

    /**
     * Reads one photo element. Active defaults to true unless active_flag is present and not "1".
     */
    public static Photo2 parsePhotoDetails(VtdNavigator navigator) {

        Photo2 photo = new Photo2();
        photo.setActiveFlag(true);
        try {
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    if (element.equals("id")) {
                        photo.setId(navigator.toString(navigator.getText()));
                    } else if (element.equals("url")) {
                        photo.setUrl(navigator.toString(navigator.getText()));
                    } else if (element.equals("thumb_url")) {
                        photo.setThumbUrl(navigator.toString(navigator.getText()));
                    } else if (element.equals("user")) {
                        // Nested user and restaurant elements are handed to their own parsers,
                        // which restore the cursor to this child.
                        photo.setUser(XMLParserVTD.parseUser(navigator));
                    } else if (element.equals("restaurant")) {
                        photo.setRestaurant(XMLParserVTD
                                .parseRestaurant(navigator));
                    } else if (element.equals("caption")) {
                        photo.setCaption(navigator.toString(navigator.getText()));
                    } else if (element.equals("friendly_time")) {
                        photo.setFriendlyTime(navigator.toString(navigator.getText()));
                    } else if (element.equals("timestamp")) {
                        // An empty or non-numeric timestamp throws, and the rest of the photo's
                        // fields are then not read.
                        photo.setTimestamp(Long.parseLong(navigator.toString(navigator
                                .getText())));
                    } else if (element.equals("comments")) {
                        // Comments and likes are parsed so the cursor moves past them, but these
                        // local lists are not stored on the photo.
                        ArrayList<Comment2> comments = new ArrayList<Comment2>();
                        if (navigator.toElement(2, "comment")) {
                            do {
                                Comment2 comment2 = XMLParserVTD
                                        .parseComment(navigator);
                                if (comment2 != null) {
                                    comments.add(comment2);
                                }
                            } while (navigator.toElement(4, "comment"));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("likes")) {
                        ArrayList<LikeInfo> likes = new ArrayList<LikeInfo>();
                        if (navigator.toElement(2, "like")) {
                            do {
                                LikeInfo like = XMLParserVTD.parseLikes(navigator);
                                if (like != null) {
                                    likes.add(like);
                                }
                            } while (navigator.toElement(4, "like"));
                            navigator.toElement(1);
                        }
                    } else if (element.equals("is_zomato_photo")) {
                        // This flag compares against "true", while is_liked and active_flag
                        // compare against "1".
                        photo.setZomatoPhoto(navigator.toString(navigator.getText()).equals(
                                "true"));
                    } else if (element.equals("owner_upload")) {
                        try {
                            // owner_upload accepts either "true" or "1" as set.
                            photo.setHidden((navigator.toString(navigator.getText())
                                    .equals("true")) || (navigator.toString(navigator.getText())
                                    .equals("1")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (element.equals("comments_count")) {
                        // Counts have no empty check, so an empty value ends the parse of this
                        // photo.
                        photo.setCommentsCount(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("likes_count")) {
                        photo.setLikesCount(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("width")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        photo.setWidth(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("height")
                            && !(navigator.toString(navigator.getText()).equals(""))) {
                        photo.setHeight(Integer.parseInt(navigator
                                .toString(navigator.getText())));
                    } else if (element.equals("is_liked")) {
                        photo.setLiked(navigator.toString(navigator.getText()).equals("1"));
                    } else if (element.equals("active_flag")) {
                        photo.setActiveFlag(navigator.toString(navigator.getText()).equals(
                                "1"));
                    } else if (element.equalsIgnoreCase("tag_struct_array")) {
                        // tags are not read
                    } else if (element.equals("impressions")) {
                        photo.setImpressions(navigator.toString(navigator.getText()));
                    }
                } while (navigator.toElement(4));
                navigator.toElement(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photo;
    }

    /**
     * Stream form of the method below. It always closes the stream and returns an empty list on
     * failure.
     */
    public static ArrayList<Photo2> parseMultiplePhotoDetails(
            InputStream inputStream, String url) {
        ArrayList<Photo2> photos = new ArrayList<Photo2>();
        try {
            VtdNavigator navigator = ZUtil.getVTDNav(inputStream);
            photos = parseMultiplePhotoDetails(navigator, url);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return photos;
    }

    /**
     * Expects a photos element directly under the current position, with photo children. The url
     * argument is not read here.
     */
    public static ArrayList<Photo2> parseMultiplePhotoDetails(VtdNavigator navigator, String url) {
        ArrayList<Photo2> photos = new ArrayList<Photo2>();
        try {
            // Without a photos element, or without photo children, an empty list is returned.
            if (navigator.toElement(2, "photos")) {
                if (navigator.toElement(2, "photo")) {
                    do {
                        Photo2 photo = XMLParserVTD .parsePhotoDetails(navigator);
                        if (photo != null) {
                            photos.add(photo);
                        }

                    } while (navigator.toElement(4, "photo"));
                    navigator.toElement(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photos;
    }

    public static RestaurantQuickFilter parseRestaurantCuisineFilter(
            VtdNavigator navigator) {
        // Reads a text/key/value triple. Missing children leave the matching fields unset.
        RestaurantQuickFilter RestaurantQuickfilter = new RestaurantQuickFilter();
        try {
            if (navigator.toElement(2)) {
                do {
                    String element = navigator.toString(navigator.getCurrentIndex());
                    if (element.equals("text")) {
                        RestaurantQuickfilter.setFilterText(navigator
                                .toString(navigator.getText()));
                    } else if (element.equals("key")) {
                        RestaurantQuickfilter.setFilterKey(navigator
                                .toString(navigator.getText()));
                    } else if (element.equals("value")) {
                        RestaurantQuickfilter.setFilterValue(navigator
                                .toString(navigator.getText()));
                    }
                } while (navigator.toElement(4));
                navigator.toElement(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return RestaurantQuickfilter;
    }

    /**
     * Expects banners_group, then banner children. Banners are added even if parseBanner returns
     * null. The stream is always closed.
     */
    public static ArrayList<ZBanner> parseBannerList(InputStream inputStream) {
        ArrayList<ZBanner> banners = new ArrayList<ZBanner>();
        try {
            VtdNavigator navigator = ZUtil.getVTDNav(inputStream);
            if (navigator.toElement(2, "banners_group")) {
                if (navigator.toElement(2, "banner")) {
                    do {
                        ZBanner banner = XMLParserVTD.parseBanner(navigator);
                        banners.add(banner);
                    } while (navigator.toElement(4, "banner"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return banners;
    }

}
