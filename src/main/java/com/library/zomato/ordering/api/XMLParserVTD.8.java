package com.library.zomato.ordering.api;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.ExpressMealsResponse;
import com.library.zomato.ordering.data.FilterCategory;
import com.library.zomato.ordering.data.FilterParams;
import com.library.zomato.ordering.data.Referral;
import com.library.zomato.ordering.data.ReferralPromoAppliedResponse;
import com.library.zomato.ordering.data.VendorCityDetails;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorField;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorOffer;
import com.library.zomato.ordering.data.VendorUserAddress;
import com.library.zomato.ordering.data.VendorZoneDetails;
import com.library.zomato.ordering.data.WalletRechargeResponse;
import com.library.zomato.ordering.data.ZBank;
import com.library.zomato.ordering.data.ZCountryISDCode;
import com.library.zomato.ordering.data.ZMenuInfo;
import com.library.zomato.ordering.data.ZTransaction;
import com.library.zomato.ordering.data.ZVoucher;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.analytics.xml.VtdNavigator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parser for XML data into various Model Objects
 *
 * Navigation codes passed to the navigator: 1 parent, 2 first child, 4 next sibling.
 */
public class XMLParserVTD {

    /**
     * Reads every "transaction" child of the current element. The cursor ends back on the starting
     * element when at least one was found, and an empty list is returned when none exist or
     * parsing fails.
     */
    public static ArrayList<ZTransaction> parseTransactions(VtdNavigator vtdNav){
        ArrayList<ZTransaction> transactionArrayList = new ArrayList<>();
        try {

            // Code 2 with a name moves to the first child with that name. Code 4 with a name moves
            // to the next sibling with that name, so siblings with other names are skipped.
            if(vtdNav.toNamedElement(2, "transaction")){

                do {

                    ZTransaction transaction = parseTransaction(vtdNav);
                    if(transaction != null){
                        transactionArrayList.add(transaction);
                    }
                }while (vtdNav.toNamedElement(4, "transaction"));

                // Return to the parent so the caller's sibling iteration continues from the
                // element it started on.
                vtdNav.toElement(1);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return transactionArrayList;
    }

    /**
     * Expects the cursor on a transaction element. It reads the text of each known child and
     * ignores unknown ones. A transaction is always returned, so the null check in the caller
     * never drops one.
     */
    public static ZTransaction parseTransaction(VtdNavigator vtdNav){
        ZTransaction transaction = new ZTransaction();
        try {

            if(vtdNav.toElement(2)){

                String fieldName;

                do {

                    // The current token index gives the element name. getText gives that element's
                    // text token.
                    fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equalsIgnoreCase("transaction_type")){

                        transaction.setTransaction_type(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("display_text")){

                        transaction.setDisplay_text(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("added_on")){

                        transaction.setAdded_on(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("display_amount")){

                        transaction.setDisplay_amount(vtdNav.tokenToString(vtdNav.getText()));

                    }
                }while (vtdNav.toElement(4));

                // Climb back from the last child to the transaction element so the next
                // named-sibling search starts at the right level.
                vtdNav.toElement(1);
            }

        }catch (Exception e){
            e.printStackTrace();
            // The error is reported to Crashlytics as well as printed. The partly filled
            // transaction is still returned.
            Crashlytics.logException(e);
        }

        return transaction;
    }



    /**
     * Reads "status" and "message" from the root's children. The stream is not closed here, so the
     * caller keeps ownership of it.
     */
    public static ReferralPromoAppliedResponse parseReferralPromoResponse(InputStream response) {
        ReferralPromoAppliedResponse referralPromoAppliedResponse = new ReferralPromoAppliedResponse();

        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(response);

            if (vtdNav.toElement(2)) {

                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());
                    if (fieldName.equalsIgnoreCase("status")) {
                        String s = vtdNav.tokenToString(vtdNav.getText());
                        // Only the exact lowercase text "success" marks the status as true. The
                        // element name itself is matched ignoring case.
                        referralPromoAppliedResponse.setStatus(s.equals("success"));
                    } else if (fieldName.equalsIgnoreCase("message")) {
                        referralPromoAppliedResponse.setMessage(vtdNav.tokenToString(vtdNav.getText()));
                    }
                } while (vtdNav.toElement(4));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return referralPromoAppliedResponse;
    }


    public static Referral parseReferral(InputStream inputStream) {
        Referral vReferral = new Referral();
        try {
            // The stream is closed here in finally, whether or not parsing succeeds. If the
            // navigator cannot be built, the empty Referral created above is returned.
            vReferral = parseReferral(ZUtil.getVTDNav(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(inputStream!=null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vReferral;
    }

    /**
     * Expects the cursor on the element holding the referral fields. Unknown children are ignored.
     */
    public static Referral parseReferral(VtdNavigator vtdNav) {
        Referral referral = new Referral();
        try {

            if (vtdNav.toElement(2)) {
                do {

                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equalsIgnoreCase("status")) {

                        referral.setStatus(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_code")) {

                        referral.setReferral_code(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_message")) {

                        referral.setReferral_message(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_detail_message")) {

                        referral.setReferral_detail_message(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("referral_share_message")) {

                        referral.setReferral_share_message(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("can_apply_promo")) {

                        // Fields inside "can_apply_promo" are read from its own children with the
                        // same name-then-text pattern.
                        if (vtdNav.toElement(2)) {
                            do {
                                String fieldName1 = vtdNav.tokenToString(vtdNav.getCurrentIndex());
                                if (fieldName1.equalsIgnoreCase("flag")) {
                                    String flag = vtdNav.tokenToString(vtdNav.getText());
                                    // A non-integer flag throws NumberFormatException, which ends
                                    // parsing of the whole referral. The fields read before it
                                    // remain set.
                                    referral.setCanApplyPromoFlag(Integer.parseInt(flag));

                                } else if (fieldName1.equalsIgnoreCase("message")) {
                                    referral.setCanApplyPromoMessage(vtdNav.tokenToString(vtdNav.getText()));
                                }
                            } while (vtdNav.toElement(4));
                        }

                    } else if (fieldName.equalsIgnoreCase("referral_title")) {

                        referral.setReferralTitle(vtdNav.tokenToString(vtdNav.getText()));

                    }
                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return referral;
    }



    /**
     * Only the "banks" child of the root is searched for "bank" entries. Other top-level children
     * are skipped.
     */
    public static ArrayList<ZBank> parseBanks(InputStream response) {
        ArrayList<ZBank> banks = new ArrayList<>();

        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(response);

            if (vtdNav.toElement(2)) {

                String fieldName;
                do {

                    fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equalsIgnoreCase("banks")) {

                        if (vtdNav.toNamedElement(2, "bank")) {
                            do {
                                // Each bank element is handed to parseBank with the cursor on it.
                                // That method is expected to leave the cursor on the same element.
                                ZBank bank = parseBank(vtdNav);
                                if (bank != null) {
                                    banks.add(bank);
                                }
                            } while (vtdNav.toNamedElement(4, "bank"));

                            // Return from the last bank to "banks" so the outer loop can continue
                            // with its siblings.
                            vtdNav.toElement(1);

                        }

                    }
                } while (vtdNav.toElement(4));

                vtdNav.toElement(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(response!=null)
                    response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return banks;
    }

    /**
     * Fills the recharge response from the root's children and closes the stream in every case.
     */
    public static WalletRechargeResponse parseWalletRechargeResponse(InputStream response) {
        WalletRechargeResponse walletRechargeResponse = new WalletRechargeResponse();

        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(response);

            if (vtdNav.toElement(2)) {

                String fieldName;
                do {

                    fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equalsIgnoreCase("status")) {

                        walletRechargeResponse.setStatus(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("message")) {

                        walletRechargeResponse.setMessage(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("checkout_url")) {

                        walletRechargeResponse.setCheckoutUrl(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("response_url")) {

                        walletRechargeResponse.setResponseUrl(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("reauthorize")) {

                        // The comparison is case-sensitive, so "True" or "1" gives false.
                        walletRechargeResponse.setReauthorize(vtdNav.tokenToString(vtdNav.getText()).equals("true"));

                    }

                } while (vtdNav.toElement(4));

                vtdNav.toElement(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(response!=null)
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return walletRechargeResponse;
    }

    /**
     * Expects the cursor on a voucher element, and climbs back to it after reading the children.
     */
    public static ZVoucher parseVoucher(VtdNavigator vtdNav) {
        ZVoucher voucher = new ZVoucher();

        try {
            if (vtdNav.toElement(2)) {

                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    // Unlike the other fields, this name is matched with case.
                    if (fieldName.equals("id")) {
                        // A non-numeric id throws and jumps to the catch, so the fields that
                        // follow it are left unset on the returned voucher.
                        voucher.setId(Integer.parseInt(vtdNav.tokenToString(vtdNav.getText())));

                    } else if (fieldName.equalsIgnoreCase("expiry_type")) {
                        voucher.setExpiryType(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("expiry_date")) {
                        voucher.setExpiryDate(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("discount_type")) {
                        voucher.setDiscountType(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("discount_percentage")) {
                        // Bad numeric text here throws and stops the rest of the voucher fields
                        // from being read.
                        voucher.setDiscountPercentage(Float.parseFloat(vtdNav.tokenToString(vtdNav.getText())));

                    } else if (fieldName.equalsIgnoreCase("discount_amount")) {
                        voucher.setDiscountAmount(Double.parseDouble(vtdNav.tokenToString(vtdNav.getText())));

                    } else if (fieldName.equalsIgnoreCase("name")) {
                        voucher.setName(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("description")) {
                        voucher.setDescription(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("code")) {
                        voucher.setCode(vtdNav.tokenToString(vtdNav.getText()));

                    } else if (fieldName.equalsIgnoreCase("valid")) {
                        // A voucher is valid only when the text is exactly "1". "true" gives false
                        // here, unlike the express meals flags.
                        voucher.setValid(vtdNav.tokenToString(vtdNav.getText()).equals("1"));

                    } else if (fieldName.equalsIgnoreCase("selected_for_tab")) {
                        voucher.setSelectedForTab(vtdNav.tokenToString(vtdNav.getText()).equals("1"));
                    }

                } while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return voucher;
    }

    /**
     * Each "country" child of the root becomes one entry. The fields are read directly from the
     * country's children.
     */
    public static ArrayList<ZCountryISDCode> parseCountries(InputStream responseStream) {
        ArrayList<ZCountryISDCode> countries = new ArrayList<>();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(responseStream);

            if(vtdNav.toNamedElement(2, "country")){
                do {
                    ZCountryISDCode zCountryISDCode = new ZCountryISDCode();
                    if (vtdNav.toElement(2)) {
                        String fieldName;
                        do {
                            fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                            if (fieldName.equalsIgnoreCase("country_id")) {
                                // A non-numeric country id or ISD code throws, and the whole call
                                // then returns null.
                                zCountryISDCode.setCountryId(Integer.parseInt(vtdNav.tokenToString(vtdNav.getText())));
                            } else if (fieldName.equalsIgnoreCase("alpha3_code")) {
                                zCountryISDCode.setAlpha3Code(vtdNav.tokenToString(vtdNav.getText()));
                            } else if (fieldName.equalsIgnoreCase("isd_code")) {
                                zCountryISDCode.setIsdCode(Integer.parseInt(vtdNav.tokenToString(vtdNav.getText())));
                            }
                        } while (vtdNav.toElement(4));

                    }
                    // The country is added even when it has no child elements, so a childless
                    // country element yields an object with only default values rather than being
                    // skipped.
                    countries.add(zCountryISDCode);
                }while (vtdNav.toElement(1) && vtdNav.toElement(4));
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure discards the countries parsed so far and returns null, not a partial or
            // empty list, so callers must handle null. The finally block still closes the stream.
            return null;
        }finally {
            try {
                if(responseStream!=null)
                responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return countries;
    }

    /**
     * Builds the navigator from the stream, delegates the parsing, and always closes the stream
     * afterwards.
     */
    public static ExpressMealsResponse parseExpressMealsResponse(InputStream response) {
        ExpressMealsResponse expressMealsResponse = new ExpressMealsResponse();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(response);
            expressMealsResponse = parseExpressMealsResponse(vtdNav);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(response!=null)
                    response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return expressMealsResponse;
    }

    /**
     * Reads menus, geo, flags and display text from the current element's children. Element names
     * are matched with case here.
     */
    public static ExpressMealsResponse parseExpressMealsResponse(VtdNavigator vtdNav) {
        ExpressMealsResponse expressMealsResponse = new ExpressMealsResponse();
        try {
            if (vtdNav.toElement(2)) {
                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if (fieldName.equals("express_menus")) {
                        ArrayList<ZMenuInfo> zMenuInfos = new ArrayList<>();
                        if (vtdNav.toNamedElement(2, "express_restaurants")) {
                            do {
                                ZMenuInfo zMenuInfo = parseMenuInfo(vtdNav);
                                if (zMenuInfo != null) {
                                    zMenuInfos.add(zMenuInfo);
                                }

                            } while (vtdNav.toNamedElement(4, "express_restaurants"));
                            // Climb back from the last restaurant to "express_menus" before moving
                            // to its next sibling.
                            vtdNav.toElement(1);
                            // The menu list is set only when at least one "express_restaurants"
                            // child exists. Otherwise the response keeps its default list.
                            expressMealsResponse.setExpressMenuInfos(zMenuInfos);
                        }

                    }else if(fieldName.equals("geo")){
                        // parseGeo receives the cursor on the "geo" element and must return it
                        // there for the sibling loop to stay at the right level.
                        expressMealsResponse.setGeo(parseGeo(vtdNav));

                    }else if(fieldName.equals("has_more")){
                        // Both "true" and "1" count as true. Any other text, including "false",
                        // "0" or empty, gives false.
                        expressMealsResponse.setHasMore(vtdNav.tokenToString(vtdNav.getText()).equals("true")
                                || vtdNav.tokenToString(vtdNav.getText()).equals("1"));

                    }else if(fieldName.equals("enabled")){
                        expressMealsResponse.setEnabled(vtdNav.tokenToString(vtdNav.getText()).equals("true")
                                || vtdNav.tokenToString(vtdNav.getText()).equals("1"));

                    }else if(fieldName.equals("text")){
                        expressMealsResponse.setDisplayText(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equals("img_url")){
                        expressMealsResponse.setImageUrl(vtdNav.tokenToString(vtdNav.getText()));
                    }
                }while (vtdNav.toElement(4));
            }
            vtdNav.toElement(1);

        }catch (Exception e){
            e.printStackTrace();
        }
        return expressMealsResponse;
    }

    /**
     * Expects the cursor on a "filter_param" element, and climbs back to it after reading its
     * children.
     */
    public static FilterParams parseFilterParams(VtdNavigator vtdNav){
        FilterParams filterParams = new FilterParams();

        try {
            if(vtdNav.toElement(2)){
                do {

                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equalsIgnoreCase("text")){
                        filterParams.setFilterText(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("key")){
                        filterParams.setFilterKey(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("value")){
                        filterParams.setFilterValue(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("icon")){
                        filterParams.setFilterIcon(vtdNav.tokenToString(vtdNav.getText()));

                    }

                }while (vtdNav.toElement(4));
                vtdNav.toElement(1);
            }

        }catch (Exception e){
            e.printStackTrace();
            // Failures are sent to Crashlytics. The partly filled params object is still returned.
            Crashlytics.logException(e);
        }

        return filterParams;
    }

    /**
     * Expects the cursor on a "category" element. Name, type and icon are read directly, and
     * "filter_params" holds its own list.
     */
    public static FilterCategory parseFilterCategory(VtdNavigator vtdNav){
        FilterCategory filterCategory = new FilterCategory();

        try {

            if (vtdNav.toElement(2)){

                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equalsIgnoreCase("name")){
                        filterCategory.setCategoryName(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("type")){
                        filterCategory.setCategoryType(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("icon")){
                        filterCategory.setCategoryIcon(vtdNav.tokenToString(vtdNav.getText()));

                    }else if(fieldName.equalsIgnoreCase("filter_params")){
                        ArrayList<FilterParams> paramsArrayList = new ArrayList<>();
                        if (vtdNav.toNamedElement(2, "filter_param")){
                            do {
                                FilterParams filterParams = parseFilterParams(vtdNav);
                                if(filterParams != null) {
                                    paramsArrayList.add(filterParams);
                                }
                            }while (vtdNav.toNamedElement(4, "filter_param"));
                            // Back from the last filter_param to "filter_params" so the category's
                            // sibling loop continues there.
                            vtdNav.toElement(1);
                        }
                        // The list is set even when no "filter_param" children exist, so an empty
                        // "filter_params" element gives an empty list rather than leaving the
                        // previous value.
                        filterCategory.setParamsList(paramsArrayList);
                    }
                }while (vtdNav.toElement(4));
                vtdNav.toElement(1);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return filterCategory;

    }

    /**
     * Collects every "category" under the root's "categories" child into a map. An empty map is
     * returned when none exist or parsing fails.
     */
    public static HashMap<String,FilterCategory> searchFilter(InputStream responseStream){
        HashMap<String,FilterCategory> filterCats = new HashMap<>();
        try {
            VtdNavigator vtdNav = ZUtil.getVTDNav(responseStream);

            if(vtdNav.toElement(2)){
                do {
                    if(vtdNav.tokenToString(vtdNav.getCurrentIndex()).equals("categories")) {

                        if(vtdNav.toNamedElement(2, "category")){
                            do {
                                FilterCategory filterCategory = parseFilterCategory(vtdNav);

                                if(filterCategory != null){
                                    // Categories are keyed by their type. A later category with
                                    // the same type replaces the earlier one, and a category with
                                    // no "type" child is stored under whatever default
                                    // getCategoryType returns.
                                    filterCats.put(filterCategory.getCategoryType(), filterCategory);
                                }
                            }while (vtdNav.toNamedElement(4, "category"));

                            // Back from the last category to "categories" before the outer sibling
                            // loop continues.
                            vtdNav.toElement(1);

                        }
                    }
                }while (vtdNav.toElement(4));

            }
            vtdNav.toElement(1);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(responseStream!=null)
                    responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterCats;
    }

    /**
     * To get vendor locations
     * @param responseStream
     * @return location
     */

    public static VendorLocationResponse getLocation(InputStream responseStream){
        VendorLocationResponse locationResponse = new VendorLocationResponse();
        try {

            VtdNavigator vtdNav = ZUtil.getVTDNav(responseStream);

            // Walks the root's children. Only "vendor" and "user" are read, and each one is
            // descended into and then left again.
            if(vtdNav.toElement(2)){
                do {
                    String fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                    if(fieldName.equals("vendor")) {

                        if (vtdNav.toElement(2)) {

                            do {

                                fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());
                                if (fieldName.equals("vendor_name")) {

                                    locationResponse.setVendorName(vtdNav.tokenToString(vtdNav.getText()));

                                } else if (fieldName.equals("pre_address_message")) {

                                    locationResponse.setPreAddressMessage(vtdNav.tokenToString(vtdNav.getText()));

                                } else if (fieldName.equals("fields")) {

                                    // The list is set only when at least one named child exists,
                                    // so an empty container leaves the response's existing value
                                    // in place.
                                    if (vtdNav.toNamedElement(2, "field")){
                                        ArrayList<VendorField> vendorFields = new ArrayList<>();
                                        do {

                                            // Each list parser is given the cursor on its element
                                            // and is expected to return it there, or the
                                            // named-sibling step would search at the wrong depth.
                                            VendorField vendorField = parseVendorField(vtdNav);
                                            if(vendorField != null){
                                                vendorFields.add(vendorField);
                                            }

                                        }while (vtdNav.toNamedElement(4, "field"));

                                        vtdNav.toElement(1);
                                        locationResponse.setVendorFields(vendorFields);
                                    }

                                } else if (fieldName.equals("cities")) {

                                    if (vtdNav.toNamedElement(2, "city")) {
                                        ArrayList<VendorCityDetails> vendorCityDetailsArrayList = new ArrayList<>();
                                        do {
                                            VendorCityDetails vendorCityDetails = parseCityDetails(vtdNav);

                                            if(vendorCityDetails != null) {
                                                vendorCityDetailsArrayList.add(vendorCityDetails);
                                            }

                                        } while (vtdNav.toNamedElement(4, "city"));

                                        vtdNav.toElement(1);
                                        locationResponse.setCityList(vendorCityDetailsArrayList);
                                    }

                                }else if (fieldName.equals("localities")) {

                                    if (vtdNav.toNamedElement(2, "locality")){
                                        ArrayList<VendorZoneDetails> vendorZoneDetailsArrayList = new ArrayList<>();
                                        do {

                                            VendorZoneDetails vendorZoneDetails = parseLocality(vtdNav);
                                            if (vendorZoneDetails != null){
                                                vendorZoneDetailsArrayList.add(vendorZoneDetails);
                                            }

                                        }while (vtdNav.toNamedElement(4, "locality"));

                                        vtdNav.toElement(1);
                                        locationResponse.setLocalityList(vendorZoneDetailsArrayList);
                                    }

                                }else if (fieldName.equals("sublocalities")) {

                                    if (vtdNav.toNamedElement(2, "sublocality")){
                                        ArrayList<VendorZoneDetails> vendorZoneDetailsArrayList = new ArrayList<>();
                                        do {

                                            // Sublocalities use the same element layout as
                                            // localities, so the same parser fills
                                            // VendorZoneDetails for both lists.
                                            VendorZoneDetails vendorZoneDetails = parseLocality(vtdNav);
                                            if (vendorZoneDetails != null){
                                                vendorZoneDetailsArrayList.add(vendorZoneDetails);
                                            }

                                        }while (vtdNav.toNamedElement(4, "sublocality"));

                                        vtdNav.toElement(1);
                                        locationResponse.setSubLocalityList(vendorZoneDetailsArrayList);
                                    }

                                }else if (fieldName.equals("offer")) {
                                    VendorOffer vendorOffer = parseVendorOffer(vtdNav);
                                    // An offer is kept only when its voucher id is positive. An
                                    // offer element without an id, or with zero or a negative id,
                                    // leaves any earlier offer on the response unchanged.
                                    if (vendorOffer != null && vendorOffer.getVoucherId() > 0){
                                        locationResponse.setVendorOffer(vendorOffer);
                                    }
                                }
                            } while (vtdNav.toElement(4));

                            // The first city's real id is used as the key for the whole locality
                            // list, so localities are grouped under that city alone. This only
                            // runs when at least one city was parsed. A repeated id replaces the
                            // earlier entry in the map.
                            if(locationResponse.getCityList() != null
                                    && locationResponse.getCityList().size() > 0){

                                // If no "localities" element appeared, the value stored for the
                                // city is whatever the locality list already held on the response
                                // object.
                                locationResponse.localityMap.put(locationResponse.getCityList()
                                        .get(0).getRealCityId(), locationResponse.getLocalityList());
                            }
                        }

                        // Return from the vendor's children to "vendor" so the root-level loop can
                        // reach the "user" element.
                        vtdNav.toElement(1);

                    }else if(fieldName.equals("user")){

                        if(vtdNav.toElement(2)) {

                            do {

                                fieldName = vtdNav.tokenToString(vtdNav.getCurrentIndex());

                                if (fieldName.equals("saved_addresses")) {

                                    // Saved addresses are the only user field read. Any other
                                    // children of "user" are skipped.
                                    if (vtdNav.toNamedElement(2, "address")) {
                                        ArrayList<VendorUserAddress> vendorUserAddresses = new ArrayList<>();
                                        do {
                                            VendorUserAddress vendorUserAddress = parseVendorUserAddress(vtdNav);
                                            if(vendorUserAddress != null) {
                                                vendorUserAddresses.add(vendorUserAddress);
                                            }
                                        } while (vtdNav.toNamedElement(4, "address"));

                                        vtdNav.toElement(1);
                                        locationResponse.setVendorUserAddressList(vendorUserAddresses);
                                    }
                                }

                            }while (vtdNav.toElement(4));

                        }
                        // Return to "user" before the root-level loop moves on.
                        vtdNav.toElement(1);
                    }
                }while (vtdNav.toElement(4));
            }
            vtdNav.toElement(1);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(responseStream!=null)
                    responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return locationResponse;
    }

}
