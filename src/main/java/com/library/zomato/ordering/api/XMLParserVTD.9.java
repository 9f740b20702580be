package com.library.zomato.ordering.api;

import com.library.zomato.ordering.data.OrderTrackingResponse;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.VendorCityDetails;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorField;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorOffer;
import com.library.zomato.ordering.data.VendorStoreResponse;
import com.library.zomato.ordering.data.VendorUserAddress;
import com.library.zomato.ordering.data.VendorZoneDetails;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.data.ZVoucher;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.analytics.vtd.VtdNavigatorSource;
import com.zomato.analytics.vtd.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses XML responses into data objects using a VTD navigator.
 * Navigation directions passed to toElement: 1 = parent, 2 = first child, 4 = next sibling.
 */
public class XMLParserVTD {


    /**
     * Expects the cursor on a zone element and reads its direct children. Leaves the cursor back
     * on the zone element when it had children, so the caller can keep iterating its siblings.
     */
    public static VendorZoneDetails parseLocality(VtdNavigator vtdNav) {
        VendorZoneDetails zoneDetails = new VendorZoneDetails();
        try {
            //read <zone> and go to different sub tags
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("name")) {
                        zoneDetails.setName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("id")) {
                        // A non-numeric or empty id throws NumberFormatException; the catch below
                        // then returns the object filled only with the fields read before it.
                        zoneDetails.setId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    }
                } while (vtdNav.toElement(4));
                // Returns to the zone element; the caller's sibling loop depends on the cursor
                // being at the same level it was at on entry.
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return zoneDetails;
    }

    /**
     * Expects the cursor on an offer element; unknown child tags are ignored. Never returns null,
     * even on a parse error.
     */
    public static VendorOffer parseVendorOffer(VtdNavigator vtdNav) {
        VendorOffer offer = new VendorOffer();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("voucher_id")) {
                        offer.setVoucherId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("vendor_id")) {
                        offer.setVendorId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("offer_text")) {
                        offer.setOfferText(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("voucher_code")) {
                        offer.setVoucherCode(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("type")) {
                        // Both type and offer_type write the same offerType field, so whichever
                        // appears later in the document wins.
                        offer.setOfferType(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("discount")) {
                        offer.setDiscount(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("min_order_amount")) {
                        offer.setMinOrderAmount(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("start_date")) {
                        offer.setStartDate(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("end_date")) {
                        offer.setEndDate(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("sub_text")) {
                        offer.setSubText(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("offer_type")) {
                        offer.setOfferType(vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return offer;
    }

    /**
     * Expects the cursor on a field element; a missing length tag leaves that length at
     * VendorField's default.
     */
    public static VendorField parseVendorField(VtdNavigator vtdNav) {
        VendorField field = new VendorField();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("name")) {
                        field.setVendorFieldName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("placeholder")) {
                        field.setVendorFieldPlaceholder(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("post_param")) {
                        field.setVendorFieldPostParam(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("min_length")) {
                        // Integer.valueOf boxes the value; as with parseInt, bad text aborts the
                        // loop and later fields stay unset.
                        field.setVendorFieldMinLength(Integer.valueOf(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("max_length")) {
                        field.setVendorFieldMaxLength(Integer.valueOf(vtdNav.toString(vtdNav.getText())));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return field;
    }

    public static VendorCityDetails parseCityDetails(VtdNavigator vtdNav) {
        VendorCityDetails cityDetails = new VendorCityDetails();
        try {
            //read <city_details> and go to different sub tags
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("real_city_id")) {
                        cityDetails.setRealCityId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("real_city_name")) {
                        cityDetails.setRealCityName(vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cityDetails;
    }


    public static VendorUserAddress parseVendorUserAddress(VtdNavigator vtdNav) {
        VendorUserAddress userAddress = new VendorUserAddress();
        try {
            HashMap<String ,String> custom_keys = new HashMap<>();
            //read <address> and go to different sub tags
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("id")) {
                        userAddress.setId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("locality_id")) {
                        userAddress.setLocalityId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("sublocality_id")) {
                        userAddress.setSublocalityId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("locality_name")) {
                        userAddress.setLocalityName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("sublocality_name")) {
                        userAddress.setSublocalityName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("real_city_name")) {
                        userAddress.setRealCityName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("address_string")) {
                        userAddress.setAddressText(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("address_title")) {
                        userAddress.setAddressTitle(vtdNav.toString(vtdNav.getText()));
                    } else{
                        // Every child not matched above is kept by its tag name, so unknown server
                        // fields survive; a repeated tag keeps only its last value, and its case
                        // is kept as sent even though matching above ignores case.
                        custom_keys.put(tag,vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                // Set only when the address element has at least one child; with no children the
                // extra data stays at whatever VendorUserAddress holds by default.
                userAddress.setExtraAddressData(custom_keys);
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userAddress;
    }
    /**
     * Consumes and always closes the stream, even on failure. Returns a response object in every
     * case, possibly with only some fields set.
     */
    public static VendorStoreResponse getUserAddress(InputStream in) {
        VendorStoreResponse vendorStoreResponse = new VendorStoreResponse();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            if (vtdNav.toElement(2)) {
                do {
                    String vTag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (vTag.equalsIgnoreCase("status")) {
                        // Same rule as order tracking: only the exact text "success" sets status
                        // to true.
                        vendorStoreResponse.setStatus(vtdNav.toString(vtdNav.getText()).equals("success"));
                    } else if (vTag.equalsIgnoreCase("res_id")) {
                        vendorStoreResponse.setResId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                    }else if (vTag.equalsIgnoreCase("address")) {
                        UserAddress selectedAddress = new UserAddress();
                        if (vtdNav.toElement(2)) {
                            do{
                                // Only child elements named address are descended into; any
                                // sibling with another name is skipped, and if several address
                                // elements exist, later ones overwrite fields on the same
                                // selectedAddress.
                                if(vtdNav.toString(vtdNav.getCurrentIndex()).equalsIgnoreCase("address") && vtdNav.toElement(2)) {
                                    do {
                                        String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                                        if (tag.equalsIgnoreCase("address")) {
                                            selectedAddress.setAddressText(vtdNav.toString(vtdNav.getText()));
                                        } else if (tag.equalsIgnoreCase("id")) {
                                            selectedAddress.setId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                                        } else if (tag.equalsIgnoreCase("delivery_subzone_id")) {
                                            selectedAddress.setDeliverySubzoneId(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                                        } else if (tag.equalsIgnoreCase("alias")) {
                                            selectedAddress.setAlias(vtdNav.toString(vtdNav.getText()));
                                        }
                                    } while (vtdNav.toElement(4));
                                    // Returns from the inner address fields to the inner address
                                    // element, so the enclosing loop can continue along its
                                    // siblings.
                                    vtdNav.toElement(1);
                                }
                            } while(vtdNav.toElement(4));
                            // Climbs back to the outer address element so the top-level loop
                            // resumes among the root's children; leaving this out would make the
                            // next toElement(4) walk the wrong level.
                            vtdNav.toElement(1);
                        }
                        vendorStoreResponse.setSelectedAddress(selectedAddress);
                    }else if (vTag.equalsIgnoreCase("auth_key")) {
                        vendorStoreResponse.setAuthKey(vtdNav.toString(vtdNav.getText()));
                    }else if (vTag.equalsIgnoreCase("message")) {
                        vendorStoreResponse.setMessage(vtdNav.toString(vtdNav.getText()));
                    }

                } while (vtdNav.toElement(4));
            }
            // Runs even when the root has no child elements, so on an empty root the cursor moves
            // above the document root; harmless because the navigator is discarded right after.
            vtdNav.toElement(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vendorStoreResponse;
    }


    /**
     * Fills one voucher from the voucher element; status is ignored here. The stream is always
     * closed.
     */
    public static ZVoucher addDominosCoupon(InputStream in){
        ZVoucher voucher = new ZVoucher();
        try{
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            if (vtdNav.toElement(2)){
                do{
                    String vTag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if(vTag.equalsIgnoreCase("status")){
                        // In a do-while, continue jumps to the toElement(4) condition, so this
                        // just moves on to the next sibling.
                        continue;
                    }
                    else if(vTag.equalsIgnoreCase("voucher")){
                        if (vtdNav.toElement(2)) {
                            do{
                                String tag2 = vtdNav.toString(vtdNav.getCurrentIndex());
                                if(tag2.equalsIgnoreCase("valid")){
                                    // Valid is true only when the text parses to exactly 1;
                                    // non-numeric text throws, and the remaining voucher fields
                                    // are left unset.
                                    voucher.setValid(Integer.parseInt(vtdNav.toString(vtdNav.getText())) == 1);
                                }
                                else if(tag2.equalsIgnoreCase("description")){
                                    voucher.setDescription(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("discount_type")){
                                    voucher.setDiscountType(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("name")){
                                    voucher.setName(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("code")){
                                    voucher.setCode(vtdNav.toString(vtdNav.getText()));
                                }
                                else if(tag2.equalsIgnoreCase("discount_amount")){
                                    voucher.setDiscountAmount(Double.parseDouble(vtdNav.toString(vtdNav.getText())));
                                }
                                else if(tag2.equalsIgnoreCase("coupon_line_id")){
                                    voucher.setLineCode(Integer.parseInt(vtdNav.toString(vtdNav.getText())));
                                }
                                else if(tag2.equalsIgnoreCase("discount_percentage")){
                                    voucher.setDiscountPercentage(Float.parseFloat(vtdNav.toString(vtdNav.getText())));
                                }
                            }while (vtdNav.toElement(4));
                            vtdNav.toElement(1);
                        }
                    }
                    else if(vTag.equalsIgnoreCase("message")){
                        voucher.setMessage(vtdNav.toString(vtdNav.getText()));
                    }
                }
                while(vtdNav.toElement(4));
            }
            vtdNav.toElement(1);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return voucher;
    }

    /**
     * Returns the status flag of the reply, or false when anything goes wrong.
     */
    public static boolean removeDominosCode(InputStream in){
        boolean status = false;
        try{
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            if (vtdNav.toElement(2)){
                do{
                    String vTag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if(vTag.equalsIgnoreCase("status")){
                        // Boolean.parseBoolean gives true only for "true" ignoring case; "1" or
                        // "success" give false. Returns false as well if parsing fails or status
                        // is absent.
                        status = Boolean.parseBoolean(vtdNav.toString(vtdNav.getText()));
                    }
                }
                while(vtdNav.toElement(4));
            }
            vtdNav.toElement(1);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;

    }

    /**
     * Reads the whole stream into a string first, then gives the navigator its bytes using the
     * platform default charset. parse(false) turns off namespace awareness. Returns null on any
     * failure, unlike the other entry points, so callers must check for it.
     */
    public static ZTabsCollection parseTabCollection(InputStream in) {
        try{
            String s = RequestWrapper.convertStreamToString(in);
            byte[] xmlBytes = s.getBytes();
            VtdNavigatorSource vtdNavigatorSource = new VtdNavigatorSource();
            vtdNavigatorSource.setDoc(xmlBytes);
            vtdNavigatorSource.parse(false);
            VtdNavigator vtdNavigator = vtdNavigatorSource.getNav();
            return parseTabCollection(vtdNavigator);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Either tab list is set only when its element is present; when it is present but has no tab
     * children, the list is empty, not null.
     */
    private static ZTabsCollection parseTabCollection(VtdNavigator vtdNav){
        ZTabsCollection resp = new ZTabsCollection();
        try{
            if(vtdNav.toElement(2)){
                do{
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if(tag.equalsIgnoreCase("status")){
                        resp.setStatus(vtdNav.toString(vtdNav.getText()));
                    }else if(tag.equalsIgnoreCase("online_ordering")){
                        ArrayList<ZTab> orderingTabs = new ArrayList<>();
                        // Moves only to children named tab, skipping other elements; each parseTab
                        // call must leave the cursor on the tab element so toElement(4, "tab") can
                        // find the next one.
                        if(vtdNav.toElement(2, "tab")){
                            do{
                                orderingTabs.add(parseTab(vtdNav));
                            } while (vtdNav.toElement(4, "tab"));
                            // Back to the online_ordering element before the outer loop moves to
                            // its next sibling.
                            vtdNav.toElement(1);
                        }
                        resp.setOrderingTabs(orderingTabs);
                    }else if(tag.equalsIgnoreCase("unrated_orders")){
                        ArrayList<ZTab> unratedTabs = new ArrayList<>();
                        if(vtdNav.toElement(2, "tab")){
                            do{
                                unratedTabs.add(parseTab(vtdNav));
                            } while (vtdNav.toElement(4, "tab"));
                            vtdNav.toElement(1);
                        }
                        resp.setUnratedTabs(unratedTabs);
                    }
                }while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Always closes the stream; on failure returns an empty response with status false, never
     * null.
     */
    public static OrderTrackingResponse parseOrderTrackingResponse(InputStream in) {
        OrderTrackingResponse response = new OrderTrackingResponse();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(in);
            response = parseOrderTrackingResponse(vtdNav);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * Expects the cursor at the document root; both status and tracking fields come from the same
     * level.
     */
    private static OrderTrackingResponse parseOrderTrackingResponse(VtdNavigator vtdNav) {
        OrderTrackingResponse response = new OrderTrackingResponse();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String tag = vtdNav.toString(vtdNav.getCurrentIndex());
                    if (tag.equalsIgnoreCase("status")) {
                        // Status is true only for the exact, case-sensitive text "success";
                        // anything else, including "Success", gives false.
                        response.setStatus(vtdNav.toString(vtdNav.getText()).equals("success"));
                    } else if (tag.equalsIgnoreCase("message")) {
                        response.setMessage(vtdNav.toString(vtdNav.getText()));
                    }
                    // This is a separate if rather than part of the chain above, so every tag is
                    // tested against both chains; since the tag names differ, at most one branch
                    // runs.
                    if (tag.equalsIgnoreCase("is_order_trackable")) {
                        // Trackable is true only for the exact text "1" or "true"; "True", "yes"
                        // or surrounding spaces give false.
                        response.setOrderTrackable(vtdNav.toString(vtdNav.getText()).equals("1")||vtdNav.toString(vtdNav.getText()).equals("true"));
                    } else if (tag.equalsIgnoreCase("delivery_boy_latitude")) {
                        // A non-numeric coordinate throws, and the fields after it are not read.
                        response.setDeliveryBoyLatitude(Double.parseDouble(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("delivery_boy_longitude")) {
                        response.setDeliveryBoyLongitude(Double.parseDouble(vtdNav.toString(vtdNav.getText())));
                    } else if (tag.equalsIgnoreCase("delivery_boy_name")) {
                        response.setDeliveryBoyName(vtdNav.toString(vtdNav.getText()));
                    } else if (tag.equalsIgnoreCase("delivery_boy_phone")) {
                        response.setDeliveryBoyPhone(vtdNav.toString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

}
