package com.library.zomato.ordering.api;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.Cuisine;
import com.library.zomato.ordering.data.LoyaltyRestaurantsList;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.RestaurantQuickFilter;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.data.ZBanner;
import com.library.zomato.ordering.data.ZGeo;
import com.library.zomato.ordering.data.ZOffer;
import com.library.zomato.ordering.data.ZSpecialEventPromo;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.xml.vtd.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;

// Parses server XML responses into data objects by walking a VTD navigator.
// Navigation directions used with moveTo/moveToElement: 1 parent, 2 first child, 4 next sibling.
public class XMLParserVTD {

    public static RestaurantSuggestionResponse parseRestaurantSuggestionResponse(InputStream inputStream) {
        RestaurantSuggestionResponse restaurantSuggestionResponse = new RestaurantSuggestionResponse();
        VtdNavigator VTDNav;

        try {
            VTDNav = ZUtil.getVTDNav(inputStream);

            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if (token.equals("empty_message")) {
                        restaurantSuggestionResponse.setMessage(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("suggestions")) {

                        if (VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                if (token.equals("number_of_suggestions")) {
                                    // A non-numeric count is caught locally, so the loop goes on
                                    // with the next field and the count keeps its default.
                                    try {
                                        restaurantSuggestionResponse.setNumberOfSuggestion(
                                                Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (token.equals("ask_for_suggestion")) {
                                    // Only the exact text "1" turns the flag on. "true" or any
                                    // other value sets it to false.
                                    if (VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1")) {
                                        restaurantSuggestionResponse.setAskForSuggestion(true);
                                    } else {
                                        restaurantSuggestionResponse.setAskForSuggestion(false);
                                    }
                                }
                            } while (VTDNav.moveTo(4));
                            // Go back up from the last child to "suggestions", so the outer
                            // moveTo(4) steps to the next top-level sibling. Every descent with
                            // moveTo(2) is paired with one moveTo(1) in this way.
                            VTDNav.moveTo(1);
                        }

                    } else if (token.equals("restaurants")) {
                        ArrayList<Restaurant> restaurantList = new ArrayList<>();
                        VtdNavigator clonedVtdNavigator;

                        if (VTDNav.moveToElement(2, "restaurant")) {
                            do {

                                // Take a copy of the navigator before parsing, because
                                // parseRestaurant moves the navigator it is given. If the entry is
                                // skipped, the loop goes on from this copy, which still points at
                                // the current restaurant element.
                                clonedVtdNavigator = VTDNav.cloneNavigator();

                                Restaurant restaurant = XMLParserVTD.parseRestaurant(VTDNav);

                                if (restaurant != null && !restaurant.isShouldSkipRestaurant()) {
                                    ZUtil.ZLog("testvendor", "adding restaurant res_id: "+ restaurant.getId());
                                    restaurantList.add(restaurant);
                                } else {
                                    // Put back the saved position so the next sibling search
                                    // starts from this restaurant element rather than from
                                    // wherever parsing stopped. A null or skipped restaurant is
                                    // left out of the list.
                                    VTDNav = clonedVtdNavigator;
                                }

                            } while (VTDNav.moveToElement(4, "restaurant"));
                            // Go back up to "restaurants" before reading the following top-level
                            // siblings.
                            VTDNav.moveTo(1);

                            RestaurantSuggestionResponse.RestaurantCategory restaurantCategory =
                                    restaurantSuggestionResponse.new RestaurantCategory();
                            restaurantCategory.setRestaurants(restaurantList);
                            restaurantCategory.setType(1);
                            // The category is always type 1 and is added only when at least one
                            // restaurant survived the skip check. An empty or fully skipped
                            // "restaurants" element adds no category.
                            if (restaurantList.size() > 0) restaurantSuggestionResponse.addCategory(restaurantCategory);

                        }
                    } else if (token.equals("geo")) {
                        restaurantSuggestionResponse.setGeo(parseGeo(VTDNav));
                    } else if (token.equals("mode_settings")) {
                        if (VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                if (token.equals("default_mode")) {
                                    restaurantSuggestionResponse.setDefaultMode(VTDNav.tokenToString(VTDNav.getTextIndex()));
                                } else if (token.equals("show_multiple_modes")) {
                                    // An unguarded parseInt. A non-numeric value here escapes to
                                    // the outer catch and ends parsing of every later field.
                                    restaurantSuggestionResponse.
                                            showMultipleMode(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                }
                            } while (VTDNav.moveTo(4));
                            VTDNav.moveTo(1);
                        }
                    } else if (token.equals("filter_bar")) {
                        ArrayList<RestaurantQuickFilter> quickFilters = new ArrayList<>();

                        if (VTDNav.moveToElement(2, "filter_param")) {
                            do {

                                RestaurantQuickFilter quickFilter = parseRestaurantCuisineFilter(VTDNav);

                                if (quickFilter != null) {
                                    quickFilters.add(quickFilter);
                                }

                            } while (VTDNav.moveToElement(4, "filter_param"));
                            VTDNav.moveTo(1);

                            restaurantSuggestionResponse.setQuickFilters(quickFilters);
                        }
                    } else if (token.equals("show_filter_bar")) {
                        // Non-numeric text throws to the outer catch, so all later top-level
                        // siblings are skipped.
                        restaurantSuggestionResponse.setShowFilterBar(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("cuisine_ids")) {
                        restaurantSuggestionResponse.setCuisinesID(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("has_more")) {
                        // Only the exact lowercase "true" counts, unlike the loyalty and tab
                        // parsers, which also accept "1".
                        restaurantSuggestionResponse.setHasMore(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    } else if (token.equals("banners_group")) {
                        restaurantSuggestionResponse.setBanner(XMLParserVTD.parseBanner(VTDNav));
                    } else if(token.equalsIgnoreCase("popup")){
                        restaurantSuggestionResponse.setPopup(parsePopup(VTDNav));
                    } else if (token.equals("express_menu")) {
                        restaurantSuggestionResponse.setExpressMealsResponse(parseExpressMealsResponse(VTDNav));
                    } else if (token.equals("cuisines")) {
                        ArrayList<Cuisine> objects = new ArrayList<>();

                        if (VTDNav.moveToElement(2, "cuisine")) {
                            do {

                                Cuisine obj = parseDeliveryCuisines(VTDNav);
                                if (obj != null) {
                                    objects.add(obj);
                                }

                            } while (VTDNav.moveToElement(4, "cuisine"));
                            VTDNav.moveTo(1);

                            restaurantSuggestionResponse.setListDeliveryCuisines(objects);
                        }
                    }else if (token.equals("should_show_zomato_rating")) {
                        // Boolean.parseBoolean never throws. Any text other than a
                        // case-insensitive "true" gives false.
                        restaurantSuggestionResponse.setShouldShowZomatoRating(Boolean.parseBoolean(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if (token.equals("banners")) {
                        // "banners" holds named child groups. Both banner lists reuse parseBanner,
                        // one per "banner" element.
                        if(VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                if (token.equalsIgnoreCase("normal_banners")) {
                                    ArrayList<ZBanner> objects = new ArrayList<>();

                                    if (VTDNav.moveToElement(2, "banner")) {
                                        do {

                                            ZBanner obj = parseBanner(VTDNav);
                                            if (obj != null) {
                                                objects.add(obj);
                                            }

                                        } while (VTDNav.moveToElement(4, "banner"));
                                        // Go back up to the group element so the inner moveTo(4)
                                        // moves on to the next group.
                                        VTDNav.moveTo(1);

                                        // The list is set only when the group has at least one
                                        // "banner" child. Otherwise the previous value on the
                                        // response stays as it was.
                                        restaurantSuggestionResponse.setBannerList(objects);
                                    }
                                }else if (token.equalsIgnoreCase("express_meals_banners")) {
                                    ArrayList<ZBanner> objects = new ArrayList<>();

                                    if (VTDNav.moveToElement(2, "banner")) {
                                        do {

                                            ZBanner obj = parseBanner(VTDNav);
                                            if (obj != null) {
                                                objects.add(obj);
                                            }

                                        } while (VTDNav.moveToElement(4, "banner"));
                                        VTDNav.moveTo(1);

                                        restaurantSuggestionResponse.setExpressMealsList(objects);
                                    }
                                }else if (token.equalsIgnoreCase("express_meals_title")) {
                                    restaurantSuggestionResponse.setExpressMealsTitle(VTDNav.tokenToString(VTDNav.getTextIndex()));
                                }else if (token.equalsIgnoreCase("normal_banners_title")) {
                                    restaurantSuggestionResponse.setBannerTitle(VTDNav.tokenToString(VTDNav.getTextIndex()));
                                }else if (token.equalsIgnoreCase("show_meals_on_top")) {
                                    // Any non-zero integer means true, so "2" counts as true.
                                    // Non-numeric text throws to the outer catch.
                                    restaurantSuggestionResponse.setShouldMealsBeOnTop(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())) != 0);
                                }
                            }while (VTDNav.moveTo(4));
                            // Go back up to "banners" so the top-level loop continues with its
                            // siblings.
                            VTDNav.moveTo(1);
                        }
                    }
                } while (VTDNav.moveTo(4));
            }
            // Runs after the top-level loop, whether or not the root had children. Any exception
            // from here or from parsing is only printed, so a partly filled response is returned,
            // never null.
            VTDNav.moveTo(1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here on every path, so callers must not reuse it after this
            // method returns.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return restaurantSuggestionResponse;
    }

    
    
    /**
     * Reads one "cuisine" element: text is the name, value is the numeric id, plus key and
     * image_url. A failure is printed and reported to Crashlytics, and the partly filled cuisine
     * is returned. It is never null, so the null check at the call site never drops an entry.
     */
    private static Cuisine parseDeliveryCuisines(VtdNavigator VTDNav){
        Cuisine cuisine = new Cuisine();
        try {
            String token;
            if(VTDNav.moveTo(2)){
                do{
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if(token.equals("text")){
                        cuisine.setName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if(token.equals("value")){
                        // A non-numeric value throws here, so later fields of this cuisine are
                        // left unset.
                        cuisine.setId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if(token.equals("key")){
                        cuisine.setKey(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if(token.equals("image_url")){
                        cuisine.setImageUrl(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }
                }while (VTDNav.moveTo(4));
                // Return to the "cuisine" element so the caller's moveToElement(4, "cuisine")
                // continues from it.
                VTDNav.moveTo(1);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return cuisine;
    }

    /**
     * Reads an offer element's children into a new ZOffer. It never returns null. If parsing
     * fails, the fields read so far are kept and the error goes to Crashlytics.
     */
    public static ZOffer parseOffer(VtdNavigator VTDNav){

        ZOffer zoffer = new ZOffer();
        try {
            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());

                    if (token.equals("offer_text")) {
                        zoffer.setOfferText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("type")){
                        zoffer.setType(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("offer_type")){
                        zoffer.setOfferType(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("sub_text")){
                        zoffer.setSubText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("min_order_amount")){
                        // A non-numeric amount throws, and every later child of the offer is
                        // skipped.
                        zoffer.setMinOrderAmount(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }
                } while (VTDNav.moveTo(4));
                // Leaves the navigator on the offer element it was called on, ready for the
                // caller's next sibling step.
                VTDNav.moveTo(1);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return zoffer;
    }

    /**
     * Reads the text, image and colour fields of a promo element. Colours are kept as the raw
     * strings. It never returns null.
     */
    public static ZSpecialEventPromo parseSpecialEvent(VtdNavigator VTDNav){

        ZSpecialEventPromo specialEventPromo = new ZSpecialEventPromo();
        try {
            String token;
            if(VTDNav.moveTo(2)){
                do {

                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if (token.equals("text")) {
                        specialEventPromo.setEventPromoText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("img_url")){
                        specialEventPromo.setEventPromoImage(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("text_color")){
                        specialEventPromo.setTextColor(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("bg_color")){
                        specialEventPromo.setBackgroundColor(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }
                }while (VTDNav.moveTo(4));
                // Return to the promo element the caller passed in.
                VTDNav.moveTo(1);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return specialEventPromo;
    }

    /**
     * Builds a navigator from the stream and delegates to the navigator overload. On failure an
     * empty ZGeo is returned, and the stream is closed on every path.
     */
    public static ZGeo parseGeo(InputStream inputStream) {

        ZGeo geo = new ZGeo();

        try {
            VtdNavigator VTDNav = ZUtil.getVTDNav(inputStream);
            geo = parseGeo(VTDNav);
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
        return geo;
    }

    /**
     * Reads a geo element into a new ZGeo. Nested "min_order_obj" children are read in a second
     * level and the navigator is brought back up after each level. Errors after a field leave the
     * remaining fields at their defaults.
     */
    public static ZGeo parseGeo(VtdNavigator VTDNav) {
        ZGeo geo = new ZGeo();

        try {
            String token;

            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());

                    if (token.equals("delivery_subzone_name")) {
                        geo.setDeliverySubzoneName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("delivery_subzone_id")) {
                        // Non-numeric ids throw to the catch below, so the rest of the geo is not
                        // read.
                        geo.setDeliverySubzoneId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("city_name")) {
                        geo.setCityName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("real_city_name")) {
                        geo.setRealCityName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equals("city_id")) {
                        geo.setCityId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("subzone_id")) {
                        geo.setSubzoneId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equals("min_order_obj")) {
                        if (VTDNav.moveTo(2)) {
                            do {
                                token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                                if (token.equals("is_delivery_location_for_restaurant")) {
                                    // Only "1" marks the location as delivered to by the
                                    // restaurant. Any other text, including "true", gives false.
                                    geo.setRestaurantDelivers(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                                } else if (token.equals("min_order")) {
                                    // Number errors for min_order are caught locally, so one bad
                                    // amount does not stop the remaining min-order fields.
                                    try {
                                        geo.setMinOrder(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if (token.equals("accept_below_min_order")) {
                                    geo.setAcceptBelowMinOrder(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                                }else if (token.equals("extra_charge_min_order")) {
                                    try {
                                        geo.setExtraChargeMinOrder(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } while (VTDNav.moveTo(4));
                            // Go back up to "min_order_obj" so the outer loop can reach its
                            // siblings.
                            VTDNav.moveTo(1);
                        }
                    }
                } while (VTDNav.moveTo(4));
                // Leaves the navigator on the geo element, so callers iterating siblings keep
                // their place.
                VTDNav.moveTo(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return geo;
    }

    /**
     * Parses a loyalty restaurants response from the stream. It returns a non-null list object
     * even when parsing fails, and the stream is closed on every path.
     */
    public static LoyaltyRestaurantsList parseLoyaltyRestaurants(InputStream inputStream) {
        LoyaltyRestaurantsList loyaltyRestaurantsList = new LoyaltyRestaurantsList();
        VtdNavigator VTDNav;

        try {
            VTDNav = ZUtil.getVTDNav(inputStream);

            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());
                    if (token.equals("restaurants")) {
                        ArrayList<Restaurant> restaurantList = new ArrayList<>();
                        VtdNavigator clonedVtdNavigator;

                        if (VTDNav.moveToElement(2, "restaurant")) {
                            do {

                                // Take a copy of the navigator before parsing, because
                                // parseRestaurant moves the navigator it is given. A skipped or
                                // null entry resumes the sibling walk from this copy.
                                clonedVtdNavigator = VTDNav.cloneNavigator();

                                Restaurant restaurant = parseRestaurant(VTDNav);

                                if (restaurant != null && !restaurant.isShouldSkipRestaurant()) {
                                    ZUtil.ZLog("testvendor", "adding restaurant res_id: " + restaurant.getId());
                                    restaurantList.add(restaurant);
                                } else {
                                    // Go back to the saved element so moveToElement(4,
                                    // "restaurant") finds the next restaurant sibling. A skipped
                                    // entry adds nothing to the list.
                                    VTDNav = clonedVtdNavigator;
                                }

                            } while (VTDNav.moveToElement(4, "restaurant"));
                            VTDNav.moveTo(1);

                            // The list is set only when at least one "restaurant" child exists. It
                            // can be empty if every entry was skipped.
                            loyaltyRestaurantsList.setList(restaurantList);
                        }
                    } else if (token.equals("loyalty")) {
                        loyaltyRestaurantsList.setLoyalty(parseLoyalty(VTDNav));
                    } else if (token.equals("has_more")) {
                        // Both "true" and "1" are accepted as has-more.
                        loyaltyRestaurantsList.setHasMore(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true") ||
                                VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                    }
                } while (VTDNav.moveTo(4));
            }
            // Placed after the loop as in the suggestion parser. Exceptions are printed and the
            // partly filled object is returned.
            VTDNav.moveTo(1);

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
        return loyaltyRestaurantsList;
    }

    /**
     * Builds a navigator from the stream and delegates. On failure an empty ZTab is returned, and
     * the stream is closed on every path.
     */
    public static ZTab parseTab(InputStream inputStream) {
        ZTab zTab = new ZTab();

        try {
            VtdNavigator VTDNav = ZUtil.getVTDNav(inputStream);
            zTab = parseTab(VTDNav);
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

        return zTab;
    }

    /**
     * Reads a tab element. Tag names are matched case-insensitively. The nested restaurant,
     * creator, order and address elements are each handed to their own parser with the navigator
     * on that child.
     */
    public static ZTab parseTab(VtdNavigator VTDNav) {
        ZTab zTab = new ZTab();

        try {
            String token;
            if (VTDNav.moveTo(2)) {
                do {
                    token = VTDNav.tokenToString(VTDNav.getCurrentIndex());

                    if (token.equalsIgnoreCase("hash_id")) {
                        zTab.setId(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("total_cost")) {
                        // A number that fails to parse here, or in any numeric field below, throws
                        // to the catch at the end, leaving all later fields unset.
                        zTab.setTotalCost(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("status")) {
                        zTab.setStatus(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("payment_status")) {
                        zTab.setPaymentStatus(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("payment_method")) {
                        zTab.setPaymentMethod(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_address")) {
                        zTab.setDeliveryAddressString(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_status")) {
                        zTab.setDeliveryStatus(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("created_at")) {
                        // created_at and delivery_time are read as long values, because the
                        // timestamps may go beyond the int range.
                        zTab.setCreatedTimestamp(Long.parseLong(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("created_at_str")) {
                        zTab.setCreatedTimestampStr(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_time")) {
                        zTab.setDeliveryTimestamp(Long.parseLong(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("restaurant")) {
                        zTab.setRestaurant(parseRestaurant(VTDNav));
                    } else if (token.equalsIgnoreCase("created_by")) {
                        zTab.setCreatedBy(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("creator")) {
                        zTab.setCreator(parseUser(VTDNav));
                    } else if (token.equalsIgnoreCase("order")) {
                        zTab.setOrder(parseOrder(VTDNav));
                    } else if (token.equalsIgnoreCase("currency")){
                        zTab.setCurrency(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("currency_affix")){
                        // Only the exact text "suffix" puts the currency after the amount. Any
                        // other value puts it before.
                        zTab.setIsCurrencySuffix(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("suffix"));
                    } else if (token.equalsIgnoreCase("is_favorite")){
                        // Boolean-like fields in this parser accept both "true" and "1". Anything
                        // else, including "TRUE", is false.
                        zTab.setFavorite(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true") || VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1"));
                    } else if (token.equalsIgnoreCase("dish_string")) {
                        zTab.setDishString(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("vendor_order_id")) {
                        zTab.setVendorOrderID(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_label")) {
                        zTab.setDeliveryLabel(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_message")) {
                        zTab.setDeliveryMessage(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("delivery_mode")) {
                        zTab.setDeliveryMode(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("payment_text")) {
                        // The payment_text tag fills the delivery text field.
                        zTab.setDeliveryText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("show_zomato_contact_number")) {
                        zTab.setShowContactZomato(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1")||VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    } else if (token.equalsIgnoreCase("rating")) {
                        zTab.setYourDeliveryRating(Float.parseFloat(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("city_id")) {
                        zTab.setCityId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("delivery_address_obj")) {
                        zTab.setUserAddress(parseUserAddress(VTDNav));
                    } else if (token.equalsIgnoreCase("user_phone")) {
                        zTab.setUserPhone(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("phone_country_id")) {
                        zTab.setUserPhoneCountryId(Integer.parseInt(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    } else if (token.equalsIgnoreCase("is_phone_verified")) {
                        zTab.setUserPhoneVerified(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1")||VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    }else if (token.equalsIgnoreCase("is_order_trackable")) {
                        zTab.setOrderTrackable(VTDNav.tokenToString(VTDNav.getTextIndex()).equals("1") || VTDNav.tokenToString(VTDNav.getTextIndex()).equals("true"));
                    } else if (token.equalsIgnoreCase("delivery_boy_latitude")) {
                        zTab.setDeliveryBoyLatitude(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if (token.equalsIgnoreCase("delivery_boy_longitude")) {
                        zTab.setDeliveryBoyLongitude(Double.parseDouble(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }else if (token.equalsIgnoreCase("delivery_boy_name")) {
                        zTab.setDeliveryBoyName(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if (token.equalsIgnoreCase("delivery_boy_phone")) {
                        zTab.setDeliveryBoyPhone(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    }else if (token.equalsIgnoreCase("delivery_time_text")) {
                        zTab.setDeliveryTimeText(VTDNav.tokenToString(VTDNav.getTextIndex()));
                    } else if (token.equalsIgnoreCase("show_reorder_button")) {
                        // Unlike the flags above, this uses Boolean.parseBoolean, so "1" reads as
                        // false.
                        zTab.setShowReorderButton(Boolean.parseBoolean(VTDNav.tokenToString(VTDNav.getTextIndex())));
                    }
                } while (VTDNav.moveTo(4));
                VTDNav.moveTo(1);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return zTab;
    }
}
