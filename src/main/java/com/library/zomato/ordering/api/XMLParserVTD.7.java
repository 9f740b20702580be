package com.library.zomato.ordering.api;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.CalculateCart;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderGroup;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.TabPollingResponse;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.data.ZWalletWrapper;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.zomato.analytics.vtd.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class XMLParserVTD {

    public static Order parseOrder(VtdNavigator nav) {
        Order order = new Order();
        try {
            // Descends into the first child of the current element; each loop below walks siblings
            // with navigate(4) and climbs back with navigate(1), so every descent must be paired
            // with exactly one climb or later callers read the wrong level.
            if (nav.navigate(2)) {
                do {
                    if (nav.getStringAt(nav.getCurrentIndex()).equals("items")) {
                        if (nav.matchElement(2, "item")) {
                            do {
                                OrderItem item = parseOrderItem(nav);
                                // Items with a null or blank type, or a type not listed below, are
                                // parsed and then dropped.
                                if (item != null && item.getType() != null && item.getType().trim().length() > 0) {
                                    if (item.getType().equals("dish")) {
                                        order.getDishes().add(item);
                                    } else if (item.getType().equals("tax")) {
                                        order.getTaxes().add(item);
                                    } else if (item.getType().equals("subtotal2")) {
                                        // subtotal2 and total_user replace slot 0 instead of
                                        // appending, so only the last such item in the document is
                                        // kept, and the list must already hold an element or set
                                        // throws.
                                        order.getSubtotal2().set(0, item);
                                    } else if (item.getType().equals("charge")) {
                                        order.getCharges().add(item);
                                    } else if (item.getType().equals("total_user")) {
                                        order.getTotal().set(0, item);
                                    } else if (item.getType().equals("voucher_discount") || item.getType().equals("voucher_discounts") || item.getType().equals("dominos_coupon") || item.getType().equals("promo")) {
                                        order.getVoucher_discounts().add(item);
                                    } else if (item.getType().equals("salt_discount") || item.getType().equals("salt_discounts")) {
                                        order.getSalt_discounts().add(item);
                                    } else if (item.getType().equals("extra")) {
                                        // Items of type "extra" share the charges list with
                                        // "charge", so after the reverse they are interleaved by
                                        // document position.
                                        order.getCharges().add(item);
                                    } else if (item.getType().equals("loyalty_discount")) {
                                        order.getLoyalty_discounts().add(item);
                                    }
                                }
                            } while (nav.matchElement(4, "item"));
                            // Returns from the item level to the "items" element so the outer
                            // sibling walk resumes there.
                            nav.navigate(1);
                        }
                    }
                } while (nav.navigate(4));
            }
            // Climbs back to the element this method was called on; if the first navigate(2) found
            // no child this climb still runs and moves the cursor above that element.
            nav.navigate(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The per-type lists are reversed after parsing, so their final order is the reverse of
        // document order; groups' item lists are reversed the same way in parseOrderGroup.
        Collections.reverse(order.getCharges());
        Collections.reverse(order.getSalt_discounts());
        Collections.reverse(order.getTaxes());
        Collections.reverse(order.getVoucher_discounts());
        Collections.reverse(order.getLoyalty_discounts());
        return order;
    }

    /**
     * Expects the cursor on an item element; fields missing from the XML keep the OrderItem
     * defaults, and a number that fails to parse stops reading the remaining fields of this item.
     */
    public static OrderItem parseOrderItem(VtdNavigator nav) {
        OrderItem item = new OrderItem();
        try {
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("id")) {
                        // Integer.parseInt and Double.parseDouble throw on empty or non-numeric
                        // text, which aborts the rest of this item via the catch below.
                        item.setItem_id(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("item_name")) {
                        item.setItem_name(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("quantity")) {
                        item.setQuantity(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("type")) {
                        item.setType(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("unit_cost")) {
                        item.setUnit_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("total_cost")) {
                        item.setTotal_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("comment")) {
                        item.setComment(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("choose_text")) {
                        item.setChoice_text(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("display_cost")) {
                        item.setDisplay_cost(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("groups")) {
                        ArrayList<OrderGroup> groups = new ArrayList<OrderGroup>();
                        // The groups list is set only when at least one group child exists;
                        // otherwise the item keeps its default groups value.
                        if (nav.matchElement(2, "group")) {
                            do {
                                OrderGroup group = parseOrderGroup(nav);
                                if (group != null) {
                                    groups.add(group);
                                }
                            } while (nav.matchElement(4, "group"));
                            nav.navigate(1);
                            item.setGroups(groups);
                        }
                    } else if (tagname.equals("item_unavailable")) {
                        // Boolean.parseBoolean yields true only for "true" ignoring case, so "1"
                        // reads as false here.
                        item.setItem_unavailable(Boolean.parseBoolean(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("customizations_unavailable")) {
                        item.setCustomizations_unavailable(Boolean.parseBoolean(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("old_unit_cost")) {
                        item.setOld_unit_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("old_total_cost")) {
                        item.setOld_total_cost(Double.parseDouble(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("item_tag_image")) {
                        item.setItemTagImageUrl(nav.getStringAt(nav.getTextIndex()));
                    }

                } while (nav.navigate(4));
                // Climbs back only when a child was entered, unlike parseOrder, so the cursor ends
                // on the item element.
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return item;
    }

    /**
     * Expects the cursor on a group element and returns a group even when parsing fails partway.
     */
    public static OrderGroup parseOrderGroup(VtdNavigator nav) {
        OrderGroup group = new OrderGroup();
        try {
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("id")) {
                        group.setId(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("name")) {
                        group.setName(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("label")) {
                        group.setLabel(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("items")) {
                        ArrayList<OrderItem> items = new ArrayList<OrderItem>();
                        if (nav.matchElement(2, "item")) {
                            do {
                                OrderItem item = parseOrderItem(nav);
                                // group is never null here, so every parsed item is added,
                                // including ones with no type.
                                if (group != null) {
                                    items.add(item);
                                }
                            } while (nav.matchElement(4, "item"));
                            nav.navigate(1);
                            Collections.reverse(items);
                            group.setItems(items);
                        }
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // A missing or whitespace-only label falls back to the group name, which may itself be
        // null.
        if (group.getLabel() == null || group.getLabel().equals("") || group.getLabel().trim().length() < 1) {
            group.setLabel(group.getName());
        }

        return group;
    }

    /**
     * Reads a full document from the stream and always closes it; on failure returns whatever was
     * filled before the error.
     */
    public static ZTabsCollection parseTabsCollection(InputStream in) {
        ZTabsCollection collection = new ZTabsCollection();

        try {

            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {
                    String tagName = nav.getStringAt(nav.getCurrentIndex());
                    if (tagName.equals("tabs")) {
                        ArrayList<ZTab> tabs = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                if (tab != null)
                                    tabs.add(tab);
                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                            collection.setOrderingTabs(tabs);
                        }
                    } else if (tagName.equals("status")) {
                        collection.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equals("has_more")) {
                        // has_more accepts both "true" and "1"; any other value, including "True",
                        // is false.
                        collection.setHasMore((nav.getStringAt(nav.getTextIndex()).equals("true") || nav.getStringAt(nav.getTextIndex()).equals("1")));
                    }
                } while (nav.navigate(4));
            }
            // Runs even when the root had no children, so the root-level climb is unconditional
            // here.
            nav.navigate(1);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return collection;
    }

    public static CalculateCart parseCalculateCart(InputStream in) {
        CalculateCart cart = new CalculateCart();

        try {

            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {
                    String tagName = nav.getStringAt(nav.getCurrentIndex());
                    if (tagName.equals("status")) {
                        cart.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equals("order")) {
                        // Hands the cursor to parseOrder, which returns it to the order element so
                        // the sibling walk can continue.
                        cart.setOrder(parseOrder(nav));
                    } else if (tagName.equals("code")) {
                        // A non-numeric code throws and ends parsing, leaving later siblings such
                        // as message unread.
                        cart.setCode(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagName.equals("message")) {
                        cart.setMessage(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equals("promo")) {
                        cart.setVoucher(parseVoucher(nav));
                    }
                } while (nav.navigate(4));
            }
            nav.navigate(1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return cart;
    }

    public static MakeOnlineOrderResponse parseMakeOnlineOrderResponse(InputStream in) {
        MakeOnlineOrderResponse response = new MakeOnlineOrderResponse();

        try {

            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("status")) {
                        response.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("message")) {
                        response.setMessage(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("checkout_url")) {
                        response.setCheckoutUrl(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("response_url")) {
                        response.setResponseUrl(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("track_id")) {
                        response.setTrackId(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equals("app_should_dismiss")) {
                        // Only the exact text "1" counts as true; "true" is false.
                        response.setAppShouldDismiss(nav.getStringAt(nav.getTextIndex()).equals("1"));
                    } else if (tagname.equals("time_to_dismiss")) {
                        // Integer.parseInt throws on empty text, which stops parsing of the
                        // remaining siblings.
                        response.setTimeToDismiss(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("code")) {
                        response.setCode(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    } else if (tagname.equals("order")) {
                        response.setOrder(parseOrder(nav));
                    }
                    else if (tagname.equals("tab")) {
                        response.setTab(parseTab(nav));
                    }


                } while (nav.navigate(4));
            }
            nav.navigate(1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Stream wrapper around the navigator overload; it owns the stream and closes it even when
     * parsing fails.
     */
    public static ZTabsCollection parseActiveTabCollection(InputStream in) {
        ZTabsCollection tabsCollection = new ZTabsCollection();

        try {
            VtdNavigator nav = ZUtil.getVTDNav(in);
            tabsCollection = parseActiveTabCollection(nav);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ye) {
                    ye.printStackTrace();
                }
            }
        }
        return tabsCollection;
    }

    private static ZTabsCollection parseActiveTabCollection(VtdNavigator nav) {
        ZTabsCollection tabsCollection = new ZTabsCollection();
        try {
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    // Tag names here are compared ignoring case, while inner "tab" matches use
                    // matchElement with a fixed name.
                    if (tagname.equalsIgnoreCase("status")) {
                        tabsCollection.setStatus(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagname.equalsIgnoreCase("online_ordering")) {
                        // Unlike parseTabsCollection, this list is set even when empty and null
                        // tabs from parseTab are kept.
                        ArrayList<ZTab> orderingTabList = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                orderingTabList.add(tab);
                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                        }
                        tabsCollection.setOrderingTabs(orderingTabList);
                    } else if (tagname.equalsIgnoreCase("unrated_orders")) {
                        ArrayList<ZTab> unratedTabList = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                unratedTabList.add(tab);
                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                        }
                        tabsCollection.setUnratedTabs(unratedTabList);
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabsCollection;
    }

    /**
     * Returns null when the stream yields no root child or parsing fails before the root is
     * entered; callers must check for null.
     */
    public static TabPollingResponse parseOrderTabPollingResponse(InputStream inputStream) {
        TabPollingResponse response = null;
        try {

            VtdNavigator nav = ZUtil.getVTDNav(inputStream);
            if (nav.navigate(2)) {
                response = new TabPollingResponse();
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());

                    if (tagname.equalsIgnoreCase("tabs")) {
                        ArrayList<ZTab> tabs = new ArrayList<ZTab>();
                        if (nav.matchElement(2, "tab")) {
                            do {
                                ZTab tab = parseTab(nav);
                                if (tab != null)
                                    tabs.add(tab);

                            } while (nav.matchElement(4, "tab"));
                            nav.navigate(1);
                            response.setOrderingTabList(tabs);
                        }
                    } else if (tagname.equalsIgnoreCase("has_more")) {
                        // has_more is ignored for polling responses
                    } else if (tagname.equalsIgnoreCase("polling_frequency")) {
                        // An empty polling_frequency is skipped so the previous value is kept
                        // instead of parseInt throwing.
                        if (!nav.getStringAt(nav.getTextIndex()).equals("")) {
                            response.setPollingFrequency(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                        }
                    } else if (tagname.equalsIgnoreCase("continue_polling")) {
                        // Only "1" enables continued polling.
                        response.setContinuePolling(nav.getStringAt(nav.getTextIndex()).equals("1"));
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static OrderPrerequisites parseOrderPrerequisites(InputStream inputStream) {
        OrderPrerequisites prerequisites = new OrderPrerequisites();
        try {

            VtdNavigator nav = ZUtil.getVTDNav(inputStream);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equals("user")) {
                        prerequisites.setUser(parseUser(nav));
                    } else if (tagname.equalsIgnoreCase("delivery_subzones")) {
                        ArrayList<LocationSuggestion> locations = parseLocations(nav);
                        prerequisites.setDeliverySubzonesList(locations);
                    } else if (tagname.equalsIgnoreCase("payment_methods")) {
                        prerequisites.setPaymentMethodsCollection(parsePaymentMethodsCollection(nav));
                    }

                } while (nav.navigate(4));
            }
            nav.navigate(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prerequisites;
    }

    /**
     * Expects the cursor on the parent of location elements; returns an empty list, never null,
     * when there are none or parsing fails.
     */
    public static ArrayList<LocationSuggestion> parseLocations(VtdNavigator nav) {
        ArrayList<LocationSuggestion> array = new ArrayList<LocationSuggestion>();
        try {
            if (nav.matchElement(2, "location")) {
                do {
                    LocationSuggestion eachObject = parseLocation(nav);
                    if (eachObject != null) {
                        array.add(eachObject);
                    }
                } while (nav.matchElement(4, "location"));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static ArrayList<LocationSuggestion> parseLocationSuggestions(InputStream data) {
        ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<LocationSuggestion>();
        try {
            VtdNavigator nav = ZUtil.getVTDNav(data);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equalsIgnoreCase("locations")) {
                        // A later "locations" sibling replaces the earlier result rather than
                        // appending.
                        locationSuggestions = parseLocations(nav);
                    }
                } while (nav.navigate(4));

            }
            nav.navigate(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return locationSuggestions;
    }

    public static ArrayList<ZWallet> parseWallets(InputStream data) {
        ArrayList<ZWallet> walletList = new ArrayList<ZWallet>();
        try {
            VtdNavigator nav = ZUtil.getVTDNav(data);
            if (nav.navigate(2)) {
                do {
                    String tagname = nav.getStringAt(nav.getCurrentIndex());
                    if (tagname.equalsIgnoreCase("wallets")) {
                        // Delegates to the navigator overload; a later "wallets" sibling
                        // overwrites earlier results.
                        walletList = parseWallets(nav);
                    }
                } while (nav.navigate(4));

            }
            nav.navigate(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                try {
                    data.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return walletList;
    }

    /**
     * Returns an empty list, never null; null wallets from parseWallet are skipped.
     */
    public static ArrayList<ZWallet> parseWallets(VtdNavigator nav) {
        ArrayList<ZWallet> array = new ArrayList<ZWallet>();
        try {

            if (nav.matchElement(2, "wallet")) {
                do {
                    ZWallet eachObject = parseWallet(nav);
                    if (eachObject != null) {
                        array.add(eachObject);
                    }
                } while (nav.matchElement(4, "wallet"));
                nav.navigate(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static ZWalletWrapper parseWalletWrapper(InputStream in) {
        ZWalletWrapper wrapper = new ZWalletWrapper();
        try {
            VtdNavigator nav = ZUtil.getVTDNav(in);
            if (nav.navigate(2)) {
                do {

                    String tagName = nav.getStringAt(nav.getCurrentIndex());
                    if (tagName.equalsIgnoreCase("wallets")) {
                        ArrayList<ZWallet> walletList = parseWallets(nav);
                        // Only the first wallet is used, and only when its id is positive; other
                        // wallets in the list are ignored.
                        if (walletList != null && walletList.size() > 0) {
                            if (walletList.get(0) != null) {
                                if (walletList.get(0).getWallet_id() > 0) {
                                    wrapper.setZomatowallet(walletList.get(0));
                                }
                            }
                        }
                    } else if (tagName.equalsIgnoreCase("has_more")) {
                        // has_more is stored as raw text here, unlike the boolean parsing in
                        // parseTabsCollection.
                        wrapper.setHas_more(nav.getStringAt(nav.getTextIndex()));
                    } else if (tagName.equalsIgnoreCase("transactions")) {
                        wrapper.setZWalletTransactionList(parseTransactions(nav));
                    } else if (tagName.equalsIgnoreCase("page")) {
                        // A non-numeric page value throws and ends parsing of later siblings.
                        wrapper.setPages(Integer.parseInt(nav.getStringAt(nav.getTextIndex())));
                    }
                } while (nav.navigate(4));
                nav.navigate(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return wrapper;

    }

}
