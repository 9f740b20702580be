/*
 * The ordering SDK's endpoints on the API server stand-in: delivery locations, the delivery
 * restaurants of a location, their search and filters, menus, the user's addresses and payment methods,
 * the cart calculation, placing an order and the orders placed (history, details, favourite,
 * rating, reorder), the user's credits wallet, linking a wallet with a one-time code, the addresses
 * kept with delivery vendors, in the XML the SDK's VTD parser reads. Data: data/ordering_*.json.
 * An invite's promo code, which the app checks once the invited user signs in, is answered from the
 * referral codes in the JSON the app reads, and a known one is kept as the user's invite.
 *
 * Card, wallet and net-banking payments go to a payment gateway, which is not part of this build:
 * such an order is placed pending, unpaid, and handed to the gateway's checkout page, a stand-in
 * here (order/payments/gateway), which sends the payer back to the response URL with the payment's
 * state: failed unless a test sets gatewayPays. Cash on delivery is placed here directly. Wallet
 * top-ups (addmoney.xml) go through the same gateway. A new card goes first to a card vault, an
 * outside service with a stand-in here (v1/payment_methods.json, reached through the app's
 * CARD_VAULT_END_POINT setting), which keeps it under a token that addcard.xml saves as a card.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the ordering client's requests by routing each path registered in register to a handler
 * that reads and changes records in the server's store tables and builds its XML reply by string
 * concatenation, escaping text with esc. Cart pricing and order placing follow one path: lines
 * parses the posted order JSON and prices each dish and its chosen options from the menu;
 * pricedOrderXml or makeOrder then adds the menu's taxes and charges on the subtotal and takes off
 * a voucher's discount, which is capped at the subtotal. A non-cash order is stored unpaid under a
 * track id, which the gateway handler marks paid when gatewayPays is set and cancelTransaction
 * cancels otherwise; the same handler credits wallet top-ups made through addMoney, and
 * gatewayPays is static, so every instance shares it. Phone checks, wallet linking and card saving
 * each need two calls in order: a first request stores a code or a vault token, and a second one
 * must present it.
 */
public class OrderingEndpoints implements ApiServer.Endpoints {

    /** Set by a test to have the payment gateway accept card, wallet and net-banking payments. */
    public static volatile boolean gatewayPays = false;

    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        server.on("order/location_search.xml", this::locationSearch);
        server.on("order/search.xml", this::restaurants);
        server.on("order/suggestions.xml", this::restaurants);
        server.on("order/search_filters.xml", this::searchFilters);
        server.on("order/menu.xml", this::menu);
        server.on("order/address/get_user_addresses_with_subzones.xml", this::prerequisites);
        server.on("order/address/get_user_addresses.xml", r -> ApiServer.Response.xml(userXml(r)));
        server.on("order/address/upload_user_address.xml", this::saveAddress);
        server.on("order/address/remove_user_address.xml", this::removeAddress);
        server.on("order/vendor/vendor_cities_and_localities.xml", this::vendorLocations);
        server.on("order/vendor/vendor_sublocalities.xml", this::vendorSublocalities);
        server.on("order/vendor/vendor_store.xml", this::vendorStore);
        server.on("order/vendor/vendor_remove_saved_address.xml", r -> ApiServer.Response.xml("<response><status>"
                + (store().remove("ordering_vendor_addresses", "id", r.intParam("address_id", 0)) ? "success" : "failed") + "</status></response>"));
        server.on("order/payments/get_payment_methods.xml", r -> ApiServer.Response.xml(
                "<response><status>success</status>" + paymentMethods(user(r)) + "</response>"));
        server.on("order/payments/get_banks.xml", r -> ApiServer.Response.xml("<response>" + BANKS + "</response>"));
        server.on("order/payments/get_all_wallets.xml", r -> ApiServer.Response.xml("<response>" + wallets(user(r), r.param("wallet_ids", null)) + "</response>"));
        server.on("order/new_cart.xml", this::calculateCart);
        server.on("order/make.xml", this::makeOrder);
        server.on("order/payments/gateway", this::gateway);
        server.on("order/payments/response", r -> new ApiServer.Response(200, "text/html; charset=utf-8",
                ("<html><body>" + esc(r.param("message", r.param("status", ""))) + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        server.on("order/payments/cancel_transaction.xml", this::cancelTransaction);
        server.on("removecard.xml", this::removeCard);
        server.on("editcard.xml", this::editCard);
        server.on("setcardasfavourite.xml", this::favouriteCard);
        server.on("getwallet.xml", this::creditsWallet);
        server.on("order/payments/remove_wallet.xml", this::removeWallet);
        server.on("order/payments/add_wallet.xml", this::addWallet);
        server.on("order/payments/link_wallet.xml", this::linkWallet);
        server.on("order/alltabs.xml", this::allTabs);
        server.on("order/minttabs.xml", this::activeTabs);
        server.on("order/tab.xml", this::tab);
        server.on("order/reorder.xml", this::reorder);
        server.on("favorite_order.xml", this::favorite);
        server.on("order/rating/rate_order.xml", this::rate);
        server.on("order/number_verification/verify_phone.xml", this::verifyPhone);
        server.on("order/number_verification/check_phone_verification.xml", this::checkPhone);
        server.on("order/number_verification.xml/is_phone_verified", this::isPhoneVerifiedByCall);
        registerOwn(server);
    }

    private Store store() {
        return server.store;
    }

    static String esc(Object value) {
        return Store.esc(value);
    }

    static int asInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    private static double asDouble(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** The user whose access token the request carries; 0 when there is none. */
    int user(ApiServer.Request request) {
        return (int) UserEndpoints.viewer(store(), request);
    }

    // --- locations ---

    private String locationXml(Map<String, Object> subzone, Map<String, Object> restaurant) {
        StringBuilder xml = new StringBuilder("<location>");
        xml.append("<type>delivery_subzone</type>");
        xml.append("<id>").append(asInt(subzone.get("id"))).append("</id>");
        xml.append("<name>").append(esc(subzone.get("name"))).append("</name>");
        xml.append("<full_name>").append(esc(subzone.get("name") + ", " + subzone.get("city"))).append("</full_name>");
        xml.append("<latitude>").append(subzone.get("latitude")).append("</latitude>");
        xml.append("<longitude>").append(subzone.get("longitude")).append("</longitude>");
        if (restaurant != null) {
            boolean delivers = ((List<?>) restaurant.get("subzones")).stream().anyMatch(id -> Store.same(id, subzone.get("id")));
            xml.append("<is_delivery_location_for_restaurant>").append(delivers ? 1 : 0).append("</is_delivery_location_for_restaurant>");
            xml.append("<min_order>").append(restaurant.get("min_order")).append("</min_order>");
            xml.append("<accept_below_min_order>").append(asInt(restaurant.get("accept_below_min_order"))).append("</accept_below_min_order>");
        }
        return xml.append("</location>").toString();
    }

    /** Delivery areas whose name starts with (a word of) the query; all of them for no query. */
    private ApiServer.Response locationSearch(ApiServer.Request request) {
        String query = request.param("q", "").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> restaurant = request.intParam("res_id", 0) > 0
                ? store().get("ordering_restaurants", "id", request.intParam("res_id", 0)) : null;
        StringBuilder xml = new StringBuilder("<response><locations>");
        for (Map<String, Object> subzone : store().table("ordering_subzones")) {
            String name = String.valueOf(subzone.get("name")).toLowerCase(Locale.ROOT);
            if (query.isEmpty() || name.startsWith(query) || name.contains(" " + query)) {
                xml.append(locationXml(subzone, restaurant));
            }
        }
        return ApiServer.Response.xml(xml.append("</locations></response>").toString());
    }

    // --- restaurants ---

    private boolean deliversTo(Map<String, Object> restaurant, int subzoneId) {
        return subzoneId == 0 || ((List<?>) restaurant.get("subzones")).stream().anyMatch(id -> Store.same(id, subzoneId));
    }

    String restaurantXml(Map<String, Object> r) {
        return restaurantXml(r, "", "");
    }

    /** A restaurant; location adds to its location, extra to the restaurant itself. */
    String restaurantXml(Map<String, Object> r, String location, String extra) {
        return "<restaurant><id>" + asInt(r.get("id")) + "</id><name>" + esc(r.get("name")) + "</name>"
                + "<location>" + location + "<address>" + esc(r.get("address")) + "</address><locality>" + esc(r.get("locality"))
                + "</locality><city>" + esc(r.get("city")) + "</city><city_id>" + asInt(r.get("city_id")) + "</city_id></location>"
                + "<cuisines>" + esc(r.get("cuisines")) + "</cuisines><phone>" + esc(r.get("phone")) + "</phone>"
                + "<user_rating><aggregate_rating>" + r.get("aggregate_rating") + "</aggregate_rating><rating_text>"
                + esc(r.get("rating_text")) + "</rating_text><rating_color>" + esc(r.get("rating_color")) + "</rating_color></user_rating>"
                + "<has_online_delivery>1</has_online_delivery><is_delivering_now>" + asInt(r.get("is_delivering_now"))
                + "</is_delivering_now><cost_for_one>" + r.get("cost_for_one") + "</cost_for_one><currency>" + esc(r.get("currency"))
                + "</currency>" + extra + "</restaurant>";
    }

    /** The modes a restaurant delivers in, with its minimum order and delivery time, as its menu gives them. */
    static String deliveryInfoXml(Map<String, Object> r) {
        return "<delivery_info><has_delivery_mode>1</has_delivery_mode><has_pickup_mode>0</has_pickup_mode>"
                + "<preferred_delivery_mode>delivery</preferred_delivery_mode><accepts_online_payment>1</accepts_online_payment><min_order>"
                + r.get("min_order") + "</min_order><average_delivery_time>" + r.get("delivery_time") + "</average_delivery_time><currency>"
                + esc(r.get("currency")) + "</currency></delivery_info>";
    }

    /** The delivery area asked for; with only a position (lat/lon), the one the geocode finds there (-1: none near it). */
    private int subzoneOf(ApiServer.Request request) {
        int subzoneId = request.intParam("delivery_subzone_id", 0);
        if (subzoneId > 0 || Double.parseDouble(request.param("lat", "0")) == 0) {
            return subzoneId;
        }
        Map<String, Object> near = nearestSubzone(request);
        return near == null ? -1 : asInt(near.get("id"));
    }

    /**
     * The delivery restaurants of a location (delivery_subzone_id, or the position's: see
     * subzoneOf), narrowed by the query (name or cuisine), the listed restaurants (res_ids) and the
     * filters: cuisine (ids, comma separated), delivery_time (most minutes) and sort (rating: best
     * first); paged by start and count; with the location's banners.
     */
    private ApiServer.Response restaurants(ApiServer.Request request) {
        int subzoneId = subzoneOf(request);
        String query = request.param("q", "").trim().toLowerCase(Locale.ROOT);
        List<String> cuisines = List.of(request.param("cuisine", "").split(","));
        List<String> resIds = List.of(request.param("res_ids", "").split(","));
        int deliveryTime = request.intParam("delivery_time", 0);
        List<Map<String, Object>> found = store().find("ordering_restaurants", r -> deliversTo(r, subzoneId)
                && (query.isEmpty() || String.valueOf(r.get("name")).toLowerCase(Locale.ROOT).contains(query)
                || String.valueOf(r.get("cuisines")).toLowerCase(Locale.ROOT).contains(query))
                && (cuisines.get(0).isEmpty() || ((List<?>) r.get("cuisine_ids")).stream().anyMatch(id -> cuisines.contains(String.valueOf(asInt(id)))))
                && (resIds.get(0).isEmpty() || resIds.contains(String.valueOf(asInt(r.get("id")))))
                && (deliveryTime <= 0 || asInt(r.get("delivery_time")) <= deliveryTime));
        if ("rating".equals(request.param("sort"))) {
            found.sort((a, b) -> Double.compare(asDouble(b.get("aggregate_rating")), asDouble(a.get("aggregate_rating"))));
        }
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 20);
        StringBuilder xml = new StringBuilder("<response>");
        if (found.isEmpty()) {
            xml.append("<empty_message>No restaurants deliver here yet</empty_message>");
        }
        xml.append("<restaurants>");
        for (int i = start; i < Math.min(found.size(), start + count); i++) {
            xml.append(restaurantXml(found.get(i), "", deliveryInfoXml(found.get(i))));
        }
        xml.append("</restaurants><has_more>").append(start + count < found.size()).append("</has_more>").append(bannersXml(subzoneId));
        xml.append("<mode_settings><default_mode>delivery</default_mode><show_multiple_modes>0</show_multiple_modes></mode_settings>");
        Map<String, Object> subzone = store().get("ordering_subzones", "id", subzoneId);
        xml.append("<geo><delivery_subzone_id>").append(subzone == null ? 0 : subzoneId).append("</delivery_subzone_id><delivery_subzone_name>")
                .append(subzone == null ? "" : esc(subzone.get("name"))).append("</delivery_subzone_name><subzone_id>")
                .append(subzone == null ? 0 : subzoneId).append("</subzone_id><city_name>").append(subzone == null ? "" : esc(subzone.get("city")))
                .append("</city_name><city_id>").append(subzone == null ? 0 : asInt(subzone.get("city_id"))).append("</city_id></geo>");
        return ApiServer.Response.xml(xml.append("</response>").toString());
    }

    /** The banners of a delivery area (data/ordering_banners.json), as the search's banner strip reads them; none for no area. */
    private String bannersXml(int subzoneId) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, Object> banner : store().find("ordering_banners",
                b -> subzoneId > 0 && ((List<?>) b.get("subzones")).stream().anyMatch(id -> Store.same(id, subzoneId)))) {
            xml.append("<banner><banner_id>").append(asInt(banner.get("banner_id"))).append("</banner_id><type>banner</type><res_id>")
                    .append(asInt(banner.get("res_id"))).append("</res_id><title>").append(esc(banner.get("title"))).append("</title><sub_title>")
                    .append(esc(banner.get("sub_title"))).append("</sub_title><tagline>").append(esc(banner.get("tagline")))
                    .append("</tagline><bg_image>").append(esc(server.url() + banner.get("bg_image"))).append("</bg_image><deep_link>")
                    .append(esc(banner.get("deep_link"))).append("</deep_link></banner>");
        }
        return xml.length() == 0 ? "" : "<banners><normal_banners>" + xml + "</normal_banners></banners>";
    }

    private static String filterParamXml(String text, String key, Object value) {
        return "<filter_param><text>" + esc(text) + "</text><key>" + key + "</key><value>" + value + "</value></filter_param>";
    }

    /** The search filters the restaurant list takes: sort, the restaurants' cuisines and delivery time. */
    private ApiServer.Response searchFilters(ApiServer.Request request) {
        Map<Integer, String> cuisines = new LinkedHashMap<>();
        for (Map<String, Object> r : store().table("ordering_restaurants")) {
            String[] names = String.valueOf(r.get("cuisines")).split(", ");
            List<?> ids = (List<?>) r.get("cuisine_ids");
            for (int i = 0; i < ids.size(); i++) {
                cuisines.putIfAbsent(asInt(ids.get(i)), names[i]);
            }
        }
        StringBuilder xml = new StringBuilder("<response><categories><category><name>Sort by</name><type>sort</type><filter_params>")
                .append(filterParamXml("Popularity", "sort", "popular")).append(filterParamXml("Rating", "sort", "rating"))
                .append("</filter_params></category><category><name>Cuisines</name><type>cuisines</type><filter_params>");
        cuisines.forEach((id, name) -> xml.append(filterParamXml(name, "cuisine", id)));
        xml.append("</filter_params></category><category><name>Delivery time</name><type>delivery_time</type><filter_params>")
                .append(filterParamXml("Any", "delivery_time", 0)).append(filterParamXml("Up to 35 min", "delivery_time", 35))
                .append(filterParamXml("Up to 45 min", "delivery_time", 45)).append("</filter_params></category></categories></response>");
        return ApiServer.Response.xml(xml.toString());
    }

    // --- menu ---

    private Map<String, Object> menuOf(int resId) {
        return store().get("ordering_menus", "res_id", resId);
    }

    private String itemXml(Map<String, Object> item, String currency) {
        StringBuilder xml = new StringBuilder("<item><id>").append(asInt(item.get("id"))).append("</id><name>")
                .append(esc(item.get("name"))).append("</name><desc>").append(esc(item.get("desc") == null ? "" : item.get("desc")))
                .append("</desc><price>").append(item.get("price")).append("</price><min_price>").append(item.get("price"))
                .append("</min_price><currency>").append(esc(currency)).append("</currency>");
        Object groups = item.get("groups");
        if (groups instanceof List && !((List<?>) groups).isEmpty()) {
            xml.append("<groups>");
            for (Object g : (List<?>) groups) {
                Map<?, ?> group = (Map<?, ?>) g;
                xml.append("<group><id>").append(asInt(group.get("id"))).append("</id><name>").append(esc(group.get("name")))
                        .append("</name><label>").append(esc(group.get("name"))).append("</label><min>").append(asInt(group.get("min")))
                        .append("</min><max>").append(asInt(group.get("max"))).append("</max><items>");
                for (Object choice : (List<?>) group.get("items")) {
                    xml.append(itemXml((Map<String, Object>) choice, currency));
                }
                xml.append("</items></group>");
            }
            xml.append("</groups>");
        }
        return xml.append("</item>").toString();
    }

    /**
     * A restaurant's menu with its taxes, charges, minimum order, payment methods and whether its phone check may call;
     * for the user's saved address asked about (address_id), that address with whether the restaurant delivers there.
     */
    private ApiServer.Response menu(ApiServer.Request request) {
        String[] path = request.path.split("/");
        int resId = Integer.parseInt(path[path.length - 1]);
        Map<String, Object> restaurant = store().get("ordering_restaurants", "id", resId);
        Map<String, Object> menu = menuOf(resId);
        if (restaurant == null || menu == null) {
            return ApiServer.Response.xml("<response><status>0</status></response>");
        }
        String currency = String.valueOf(restaurant.get("currency"));
        StringBuilder xml = new StringBuilder("<response><status>1</status>");
        xml.append(restaurantXml(restaurant));
        xml.append("<currency>").append(esc(currency)).append("</currency><currency_affix>prefix</currency_affix>");
        xml.append("<min_order>").append(restaurant.get("min_order")).append("</min_order>");
        xml.append("<accept_below_min_order>").append(asInt(restaurant.get("accept_below_min_order"))).append("</accept_below_min_order>");
        xml.append("<average_delivery_time>").append(restaurant.get("delivery_time")).append("</average_delivery_time>");
        xml.append("<has_delivery_mode>1</has_delivery_mode><has_pickup_mode>0</has_pickup_mode><accepts_online_payment>1</accepts_online_payment>");
        xml.append("<ivr_verification_flag>").append(asInt(restaurant.get("ivr_verification_flag"))).append("</ivr_verification_flag>");
        xml.append("<menus>");
        for (Object m : (List<?>) menu.get("menus")) {
            Map<?, ?> zmenu = (Map<?, ?>) m;
            xml.append("<menu><id>").append(asInt(zmenu.get("id"))).append("</id><name>").append(esc(zmenu.get("name"))).append("</name><categories>");
            for (Object c : (List<?>) zmenu.get("categories")) {
                Map<?, ?> category = (Map<?, ?>) c;
                xml.append("<category><id>").append(asInt(category.get("id"))).append("</id><name>").append(esc(category.get("name")))
                        .append("</name><items>");
                for (Object item : (List<?>) category.get("items")) {
                    xml.append(itemXml((Map<String, Object>) item, currency));
                }
                xml.append("</items></category>");
            }
            xml.append("</categories></menu>");
        }
        xml.append("</menus><taxes>");
        for (Object t : (List<?>) menu.get("taxes")) {
            Map<?, ?> tax = (Map<?, ?>) t;
            xml.append("<tax><id>").append(asInt(tax.get("id"))).append("</id><name>").append(esc(tax.get("name"))).append("</name><value>")
                    .append(tax.get("value")).append("</value><is_percentage>").append(asInt(tax.get("is_percentage"))).append("</is_percentage></tax>");
        }
        xml.append("</taxes><charges>");
        for (Object ch : (List<?>) menu.get("charges")) {
            Map<?, ?> charge = (Map<?, ?>) ch;
            xml.append("<charge><id>").append(asInt(charge.get("id"))).append("</id><name>").append(esc(charge.get("name"))).append("</name><value>")
                    .append(charge.get("value")).append("</value><is_percentage>").append(asInt(charge.get("is_percentage"))).append("</is_percentage></charge>");
        }
        xml.append("</charges>").append(paymentMethods(user(request)));
        if (menu.get("cart_categories") != null) {
            xml.append("<cart_category_mapping>");
            for (Object c : (List<?>) menu.get("cart_categories")) {
                Map<?, ?> category = (Map<?, ?>) c;
                xml.append("<cart_category><cart_category_id>").append(asInt(category.get("id"))).append("</cart_category_id><cart_category_name>")
                        .append(esc(category.get("name"))).append("</cart_category_name></cart_category>");
            }
            xml.append("</cart_category_mapping>");
        }
        Map<String, Object> address = store().get("ordering_addresses", "id", request.intParam("address_id", 0));
        if (address != null && Store.same(address.get("uid"), user(request))) {
            xml.append(addressXml(address, restaurant));
        }
        return ApiServer.Response.xml(xml.append("</response>").toString());
    }

    // --- addresses, payment methods, prerequisites ---

    private String addressXml(Map<String, Object> a, Map<String, Object> restaurant) {
        return "<address>" + addressFieldsXml(a, restaurant) + "</address>";
    }

    /** A saved address's fields, and whether the restaurant (if given) delivers there. */
    private String addressFieldsXml(Map<String, Object> a, Map<String, Object> restaurant) {
        StringBuilder xml = new StringBuilder("<id>").append(asInt(a.get("id"))).append("</id><address>")
                .append(esc(a.get("address"))).append("</address><alias>").append(esc(a.get("alias"))).append("</alias><delivery_subzone_id>")
                .append(asInt(a.get("delivery_subzone_id"))).append("</delivery_subzone_id><delivery_subzone_name>")
                .append(esc(a.get("delivery_subzone_name"))).append("</delivery_subzone_name><instructions>")
                .append(esc(a.get("instructions") == null ? "" : a.get("instructions"))).append("</instructions>");
        if (restaurant != null) {
            xml.append("<is_delivery_location_for_restaurant>").append(deliversTo(restaurant, asInt(a.get("delivery_subzone_id"))) ? 1 : 0)
                    .append("</is_delivery_location_for_restaurant><min_order>").append(restaurant.get("min_order"))
                    .append("</min_order><accept_below_min_order>").append(asInt(restaurant.get("accept_below_min_order")))
                    .append("</accept_below_min_order>");
        }
        return xml.toString();
    }

    static final String BANKS = "<banks><bank><bank_id>1</bank_id><bank_name>State Bank</bank_name><status>1</status><featured>1</featured></bank></banks>";

    /** A record's fields but its owner (uid) as elements, numbers as whole numbers. */
    private static String fieldsXml(Map<String, Object> record) {
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, Object> field : record.entrySet()) {
            if (!"uid".equals(field.getKey())) {
                Object value = field.getValue() instanceof Number ? asInt(field.getValue()) : field.getValue();
                xml.append('<').append(field.getKey()).append('>').append(esc(value)).append("</").append(field.getKey()).append('>');
            }
        }
        return xml.toString();
    }

    /** The user's wallets (data/ordering_wallets.json): the credits wallet and the linked ones; only the ids asked for, if any. */
    String wallets(int uid, String ids) {
        StringBuilder xml = new StringBuilder("<wallets>");
        for (Map<String, Object> wallet : store().find("ordering_wallets", w -> Store.same(w.get("uid"), uid))) {
            if (ids != null && !java.util.Arrays.asList(ids.split(",")).contains(String.valueOf(asInt(wallet.get("wallet_id")))))
                continue;
            xml.append("<wallet>").append(fieldsXml(wallet)).append("</wallet>");
        }
        return xml.append("</wallets>").toString();
    }

    /** The user's credits wallet (the self wallet of data/ordering_wallets.json), as the wallet screens read it. */
    private ApiServer.Response creditsWallet(ApiServer.Request request) {
        int uid = user(request);
        StringBuilder xml = new StringBuilder("<response><wallets>");
        for (Map<String, Object> wallet : store().find("ordering_wallets", w -> Store.same(w.get("uid"), uid) && "self".equals(w.get("type")))) {
            xml.append("<wallet>").append(fieldsXml(wallet)).append("</wallet>");
        }
        return ApiServer.Response.xml(xml.append("</wallets><has_more>0</has_more></response>").toString());
    }

    /** The payment methods the SDK offers, with the user's wallets and saved cards (data/ordering_cards.json). */
    String paymentMethods(int uid) {
        StringBuilder cards = new StringBuilder();
        for (Map<String, Object> card : store().find("ordering_cards", c -> Store.same(c.get("uid"), uid))) {
            cards.append("<card>").append(fieldsXml(card)).append("</card>");
        }
        return "<payment_methods><valid_payment_methods>"
                + "<valid><status>1</status><type>cash</type><visible>1</visible><display_text>Cash on delivery</display_text></valid>"
                + "<valid><status>1</status><type>card</type><visible>1</visible><display_text>Credit / debit card</display_text></valid>"
                + "<valid><status>1</status><type>netbanking</type><visible>1</visible><display_text>Net banking</display_text></valid>"
                + "<valid><status>1</status><type>pocketpay</type><payment_category>third_party_wallet</payment_category><recharge_available>1</recharge_available><visible>1</visible><display_text>PocketPay</display_text></valid>"
                + "<valid><status>1</status><type>mobikash</type><payment_category>third_party_wallet</payment_category><recharge_available>1</recharge_available><visible>1</visible><display_text>MobiKash</display_text></valid>"
                + "</valid_payment_methods>" + BANKS + wallets(uid, null) + (cards.length() == 0 ? "" : "<cards>" + cards + "</cards>") + "</payment_methods>";
    }

    /** The user (name, and the phone verified through the phone verification below) with the saved addresses (delivery flags for res_id, when given). */
    private String userXml(ApiServer.Request request) {
        int uid = user(request);
        Map<String, Object> restaurant = request.intParam("res_id", 0) > 0
                ? store().get("ordering_restaurants", "id", request.intParam("res_id", 0)) : null;
        Map<String, Object> user = store().get(UserEndpoints.USERS, "id", uid);
        Object phone = user == null ? null : user.get("verified_phone");
        StringBuilder xml = new StringBuilder("<user><id>").append(uid).append("</id><name>").append(esc(user == null ? "" : user.get("name")))
                .append("</name><phone>").append(esc(phone == null ? "" : phone)).append("</phone><is_phone_verified>").append(phone != null)
                .append("</is_phone_verified><addresses>");
        for (Map<String, Object> address : store().find("ordering_addresses", a -> Store.same(a.get("uid"), uid))) {
            xml.append(addressXml(address, restaurant));
        }
        return xml.append("</addresses></user>").toString();
    }

    /** The user with the saved addresses, the delivery areas and the payment methods. */
    private ApiServer.Response prerequisites(ApiServer.Request request) {
        Map<String, Object> restaurant = request.intParam("res_id", 0) > 0
                ? store().get("ordering_restaurants", "id", request.intParam("res_id", 0)) : null;
        StringBuilder xml = new StringBuilder("<response>").append(userXml(request)).append("<delivery_subzones>");
        for (Map<String, Object> subzone : store().table("ordering_subzones")) {
            xml.append(locationXml(subzone, restaurant));
        }
        xml.append("</delivery_subzones>").append(paymentMethods(user(request)));
        return ApiServer.Response.xml(xml.append("</response>").toString());
    }

    /** Saves a new address (or replaces the one with address_id) and returns it. */
    private ApiServer.Response saveAddress(ApiServer.Request request) {
        int uid = user(request);
        String address = request.param("address", "").trim();
        int subzoneId = request.intParam("delivery_subzone_id", 0);
        if (address.isEmpty() || subzoneId <= 0) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Address and area are required</message></response>");
        }
        int id = request.intParam("address_id", 0);
        if (id > 0) {
            store().remove("ordering_addresses", "id", id);
        } else {
            id = (int) store().nextId("ordering_addresses", "id");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("uid", uid);
        row.put("address", address);
        row.put("alias", request.param("alias", ""));
        row.put("delivery_subzone_id", subzoneId);
        row.put("delivery_subzone_name", request.param("delivery_subzone_name", ""));
        row.put("instructions", request.param("address_special_instructions", ""));
        store().add("ordering_addresses", row);
        Map<String, Object> restaurant = request.intParam("res_id", 0) > 0
                ? store().get("ordering_restaurants", "id", request.intParam("res_id", 0)) : null;
        return ApiServer.Response.xml("<response><status>success</status><message>Address saved</message><address_data>"
                + addressFieldsXml(row, restaurant)
                + "</address_data></response>");
    }

    private ApiServer.Response removeAddress(ApiServer.Request request) {
        boolean removed = store().remove("ordering_addresses", "id", request.intParam("address_id", 0));
        return ApiServer.Response.xml("<response><status>" + (removed ? "success" : "failed") + "</status></response>");
    }

    /** The user's saved card named by card_id (data/ordering_cards.json), or null. */
    private Map<String, Object> userCard(ApiServer.Request request) {
        Map<String, Object> card = store().get("ordering_cards", "card_id", request.intParam("card_id", 0));
        return card != null && Store.same(card.get("uid"), user(request)) ? card : null;
    }

    private static ApiServer.Response cardStatus(boolean done, String message) {
        return ApiServer.Response.xml("<response><status>" + (done ? "success" : "failed") + "</status><message>"
                + (done ? message : "No such card") + "</message></response>");
    }

    /** Removes one of the user's saved cards. */
    private ApiServer.Response removeCard(ApiServer.Request request) {
        Map<String, Object> card = userCard(request);
        return cardStatus(card != null && store().remove("ordering_cards", "card_id", card.get("card_id")), "Card removed");
    }

    /** Renames a saved card and changes its holder's name and phone (the number stays). */
    private ApiServer.Response editCard(ApiServer.Request request) {
        Map<String, Object> card = userCard(request);
        if (card != null) {
            for (String field : new String[] {"card_name", "first_name", "last_name", "phone"}) {
                card.put(field, request.param(field, ""));
            }
        }
        return cardStatus(card != null, "Card updated");
    }

    /** Makes a saved card the user's default; the user's other cards lose the mark. */
    private ApiServer.Response favouriteCard(ApiServer.Request request) {
        Map<String, Object> card = userCard(request);
        if (card != null) {
            for (Map<String, Object> other : store().find("ordering_cards", c -> Store.same(c.get("uid"), card.get("uid")))) {
                other.put("is_favourite", other == card ? 1 : 0);
            }
        }
        return cardStatus(card != null, "Default card set");
    }

    /** The third-party wallets offered (see paymentMethods), by type. */
    private static final Map<String, String> WALLET_NAMES = Map.of("pocketpay", "PocketPay", "mobikash", "MobiKash");

    /**
     * Starts linking one of the offered wallets: makes a one-time code, kept for the user and the wallet
     * (table ordering_wallet_codes, replacing an earlier one), as if sent to the user's phone.
     */
    private ApiServer.Response addWallet(ApiServer.Request request) {
        int uid = user(request);
        String type = request.param("type", "");
        if (!WALLET_NAMES.containsKey(type) || !store().find("ordering_wallets", w -> Store.same(w.get("uid"), uid) && type.equals(w.get("type"))).isEmpty()) {
            return ApiServer.Response.xml("<response><status>failed</status><message>This wallet cannot be linked</message></response>");
        }
        store().table("ordering_wallet_codes").removeIf(c -> Store.same(c.get("uid"), uid) && type.equals(c.get("type")));
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("auth_reference_id", store().nextId("ordering_wallet_codes", "auth_reference_id"));
        code.put("uid", uid);
        code.put("type", type);
        code.put("code", String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1000000)));
        store().add("ordering_wallet_codes", code);
        return ApiServer.Response.xml("<response><status>success</status><message>Verification code sent</message><auth_reference_id>"
                + code.get("auth_reference_id") + "</auth_reference_id></response>");
    }

    /** Links the wallet once the code kept for auth_reference_id is given back (auth_code); returns the new wallet. */
    private ApiServer.Response linkWallet(ApiServer.Request request) {
        int uid = user(request);
        Map<String, Object> code = store().get("ordering_wallet_codes", "auth_reference_id", request.intParam("auth_reference_id", 0));
        if (code == null || !Store.same(code.get("uid"), uid) || !code.get("code").equals(request.param("auth_code", "").trim())) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Wrong verification code</message></response>");
        }
        store().remove("ordering_wallet_codes", "auth_reference_id", code.get("auth_reference_id"));
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("uid", uid);
        wallet.put("wallet_id", store().nextId("ordering_wallets", "wallet_id"));
        wallet.put("type", code.get("type"));
        wallet.put("wallet_type", code.get("type"));
        wallet.put("display_text", WALLET_NAMES.get(code.get("type")));
        wallet.put("balance", 0);
        wallet.put("balance_display", "Rs. 0");
        wallet.put("currency", "Rs.");
        wallet.put("affix", "prefix");
        wallet.put("max_recharge_amount", 10000);
        store().add("ordering_wallets", wallet);
        return ApiServer.Response.xml("<response><status>success</status><message>Wallet linked</message><wallet>"
                + fieldsXml(wallet) + "</wallet></response>");
    }

    /** Unlinks one of the user's wallets (the credits wallet stays). */
    private ApiServer.Response removeWallet(ApiServer.Request request) {
        int id = request.intParam("wallet_id", 0);
        Map<String, Object> wallet = store().get("ordering_wallets", "wallet_id", id);
        boolean removed = wallet != null && Store.same(wallet.get("uid"), user(request)) && !"self".equals(wallet.get("type"))
                && store().remove("ordering_wallets", "wallet_id", id);
        return ApiServer.Response.xml("<response><status>" + (removed ? "success" : "failed") + "</status><message>"
                + (removed ? "Wallet unlinked" : "No such wallet") + "</message><wallet_id>" + id + "</wallet_id></response>");
    }

    // --- vendor addresses: chains taking orders through their own systems (data/ordering_vendors.json) ---

    private static Map<?, ?> vendorLocality(Map<String, Object> vendor, int localityId) {
        for (Object locality : (List<?>) vendor.get("localities")) {
            if (Store.same(((Map<?, ?>) locality).get("id"), localityId)) {
                return (Map<?, ?>) locality;
            }
        }
        return null;
    }

    private static Map<?, ?> vendorSublocality(Map<?, ?> locality, int sublocalityId) {
        for (Object sublocality : (List<?>) locality.get("sublocalities")) {
            if (Store.same(((Map<?, ?>) sublocality).get("id"), sublocalityId)) {
                return (Map<?, ?>) sublocality;
            }
        }
        return null;
    }

    /** A saved vendor address: the vendor's own fields (by their post_param) are given under their own names. */
    private String vendorAddressXml(Map<String, Object> vendor, Map<String, Object> address) {
        Map<?, ?> locality = vendorLocality(vendor, asInt(address.get("locality_id")));
        Map<?, ?> sublocality = locality == null ? null : vendorSublocality(locality, asInt(address.get("sublocality_id")));
        StringBuilder xml = new StringBuilder("<address><id>").append(asInt(address.get("id"))).append("</id><locality_id>")
                .append(asInt(address.get("locality_id"))).append("</locality_id><sublocality_id>").append(asInt(address.get("sublocality_id")))
                .append("</sublocality_id><locality_name>").append(esc(locality == null ? "" : locality.get("name")))
                .append("</locality_name><sublocality_name>").append(esc(sublocality == null ? "" : sublocality.get("name")))
                .append("</sublocality_name><real_city_name>").append(esc(address.get("real_city_name"))).append("</real_city_name><address_string>")
                .append(esc(address.get("address"))).append("</address_string><address_title>").append(esc(address.get("address_title")))
                .append("</address_title>");
        for (Object field : (List<?>) vendor.get("fields")) {
            String param = String.valueOf(((Map<?, ?>) field).get("post_param"));
            xml.append('<').append(param).append('>').append(esc(address.get(param))).append("</").append(param).append('>');
        }
        return xml.append("</address>").toString();
    }

    /**
     * The vendor's cities, localities (those whose name holds query_string, when given: then the
     * localities alone) and extra address fields, and the user's addresses saved with it.
     */
    private ApiServer.Response vendorLocations(ApiServer.Request request) {
        Map<String, Object> vendor = store().get("ordering_vendors", "vendor_id", request.intParam("vendor_id", 0));
        if (vendor == null) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Unknown vendor</message></response>");
        }
        String query = request.param("query_string", "").trim().toLowerCase(Locale.ROOT);
        StringBuilder xml = new StringBuilder("<response><vendor><vendor_name>").append(esc(vendor.get("vendor_name")))
                .append("</vendor_name><pre_address_message>").append(esc(vendor.get("pre_address_message"))).append("</pre_address_message>");
        if (query.isEmpty()) {
            xml.append("<fields>");
            for (Object f : (List<?>) vendor.get("fields")) {
                Map<?, ?> field = (Map<?, ?>) f;
                xml.append("<field><name>").append(esc(field.get("name"))).append("</name><placeholder>").append(esc(field.get("placeholder")))
                        .append("</placeholder><post_param>").append(esc(field.get("post_param"))).append("</post_param><min_length>")
                        .append(asInt(field.get("min_length"))).append("</min_length><max_length>").append(asInt(field.get("max_length")))
                        .append("</max_length></field>");
            }
            xml.append("</fields><cities><city><real_city_id>").append(asInt(vendor.get("real_city_id"))).append("</real_city_id><real_city_name>")
                    .append(esc(vendor.get("real_city_name"))).append("</real_city_name></city></cities>");
        }
        xml.append("<localities>");
        for (Object l : (List<?>) vendor.get("localities")) {
            Map<?, ?> locality = (Map<?, ?>) l;
            if (String.valueOf(locality.get("name")).toLowerCase(Locale.ROOT).contains(query)) {
                xml.append("<locality><id>").append(asInt(locality.get("id"))).append("</id><name>").append(esc(locality.get("name")))
                        .append("</name></locality>");
            }
        }
        xml.append("</localities></vendor><user><saved_addresses>");
        int uid = user(request);
        for (Map<String, Object> address : store().find("ordering_vendor_addresses",
                a -> Store.same(a.get("uid"), uid) && Store.same(a.get("vendor_id"), vendor.get("vendor_id")))) {
            xml.append(vendorAddressXml(vendor, address));
        }
        return ApiServer.Response.xml(xml.append("</saved_addresses></user></response>").toString());
    }

    /** The sublocalities of one of the vendor's localities. */
    private ApiServer.Response vendorSublocalities(ApiServer.Request request) {
        Map<String, Object> vendor = store().get("ordering_vendors", "vendor_id", request.intParam("vendor_id", 0));
        Map<?, ?> locality = vendor == null ? null : vendorLocality(vendor, request.intParam("locality_id", 0));
        StringBuilder xml = new StringBuilder("<response><vendor><sublocalities>");
        for (Object s : locality == null ? List.of() : (List<?>) locality.get("sublocalities")) {
            xml.append("<sublocality><id>").append(asInt(((Map<?, ?>) s).get("id"))).append("</id><name>").append(esc(((Map<?, ?>) s).get("name")))
                    .append("</name></sublocality>");
        }
        return ApiServer.Response.xml(xml.append("</sublocalities></vendor></response>").toString());
    }

    /**
     * Stores an address with the vendor (a new one, or a saved one again by address_id) and gives
     * it back as the order's address, in the delivery area of its locality, with the vendor's key
     * for the order.
     */
    private ApiServer.Response vendorStore(ApiServer.Request request) {
        Map<String, Object> vendor = store().get("ordering_vendors", "vendor_id", request.intParam("vendor_id", 0));
        Map<?, ?> locality = vendor == null ? null : vendorLocality(vendor, request.intParam("locality_id", 0));
        if (locality == null || (!((List<?>) locality.get("sublocalities")).isEmpty()
                && vendorSublocality(locality, request.intParam("sublocality_id", 0)) == null)) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Choose an area the store delivers to</message></response>");
        }
        int uid = user(request);
        Map<String, Object> address = store().get("ordering_vendor_addresses", "id", request.intParam("address_id", 0));
        if (address == null || !Store.same(address.get("uid"), uid)) {
            address = new LinkedHashMap<>();
            address.put("id", store().nextId("ordering_vendor_addresses", "id"));
            address.put("uid", uid);
            address.put("vendor_id", vendor.get("vendor_id"));
            address.put("address_title", locality.get("name"));
            store().add("ordering_vendor_addresses", address);
        }
        address.put("locality_id", request.intParam("locality_id", 0));
        address.put("sublocality_id", request.intParam("sublocality_id", 0));
        address.put("real_city_name", request.param("real_city_name", ""));
        StringBuilder text = new StringBuilder();
        for (Object field : (List<?>) vendor.get("fields")) {
            String param = String.valueOf(((Map<?, ?>) field).get("post_param"));
            address.put(param, request.param(param, ""));
            text.append(request.param(param, "")).append(", ");
        }
        Map<?, ?> sublocality = vendorSublocality(locality, request.intParam("sublocality_id", 0));
        address.put("address", text + (sublocality == null ? "" : sublocality.get("name") + ", ") + locality.get("name") + ", "
                + request.param("real_city_name", ""));
        return ApiServer.Response.xml("<response><status>success</status><res_id>" + asInt(vendor.get("res_id")) + "</res_id><address><address><id>"
                + asInt(address.get("id")) + "</id><address>" + esc(address.get("address")) + "</address><delivery_subzone_id>"
                + asInt(locality.get("delivery_subzone_id")) + "</delivery_subzone_id><alias>" + esc(address.get("address_title"))
                + "</alias></address></address><auth_key>" + esc("V" + vendor.get("vendor_id") + "-" + asInt(address.get("id")))
                + "</auth_key></response>");
    }

    // --- cart and orders ---

    /** One line of the order: the menu item with its chosen options, priced from the menu. */
    private static final class Line {
        int itemId;
        String name;
        int quantity;
        double unitCost;
        /** What the dish cost when its order was placed, for an order priced anew; null otherwise. */
        Double oldUnitCost;
        /** The chosen options by group: id, name and items (item_id, item_name, unit_cost), as an order sends them. */
        List<Map<String, Object>> groups = new ArrayList<>();
    }

    private static Map<String, Object> findItem(Object node, int id) {
        if (node instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) node;
            if (map.get("price") != null && map.get("id") != null && asInt(map.get("id")) == id) {
                return map;
            }
            for (Object value : map.values()) {
                Map<String, Object> found = findItem(value, id);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof List) {
            for (Object value : (List<?>) node) {
                Map<String, Object> found = findItem(value, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The lines of a posted order (the SDK's order as JSON): each dish priced from the menu, its
     * chosen options added to its unit cost. Dishes not on the menu are left out.
     */
    List<Line> lines(String orderJson, Map<String, Object> menu) {
        List<Line> lines = new ArrayList<>();
        if (orderJson == null || orderJson.isEmpty() || menu == null) {
            return lines;
        }
        Map<String, Object> order = new Gson().fromJson(orderJson, new TypeToken<Map<String, Object>>() { }.getType());
        Object dishes = order.get("dishes");
        if (!(dishes instanceof List)) {
            return lines;
        }
        for (Object d : (List<?>) dishes) {
            Map<?, ?> dish = (Map<?, ?>) d;
            Map<String, Object> item = findItem(menu.get("menus"), asInt(dish.get("item_id")));
            if (item == null || asInt(dish.get("quantity")) <= 0) {
                continue;
            }
            Line line = new Line();
            line.itemId = asInt(item.get("id"));
            line.name = String.valueOf(item.get("name"));
            line.quantity = asInt(dish.get("quantity"));
            price(line, item, dish.get("groups"));
            lines.add(line);
        }
        return lines;
    }

    /** Prices a line from its menu item and the options chosen in groups (as an order sends them), which the line keeps. */
    private static void price(Line line, Map<String, Object> item, Object groups) {
        line.unitCost = asDouble(item.get("price"));
        line.groups = new ArrayList<>();
        if (groups instanceof List) {
            for (Object g : (List<?>) groups) {
                Object choices = ((Map<?, ?>) g).get("items");
                List<Map<String, Object>> chosen = new ArrayList<>();
                if (choices instanceof List) {
                    for (Object c : (List<?>) choices) {
                        Map<String, Object> choice = findItem(item.get("groups"), asInt(((Map<?, ?>) c).get("item_id")));
                        if (choice != null) {
                            line.unitCost += asDouble(choice.get("price"));
                            chosen.add(new LinkedHashMap<>(Map.of("item_id", choice.get("id"), "item_name", choice.get("name"), "unit_cost", choice.get("price"))));
                        }
                    }
                }
                if (!chosen.isEmpty()) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("id", ((Map<?, ?>) g).get("id"));
                    group.put("name", ((Map<?, ?>) g).get("name"));
                    group.put("items", chosen);
                    line.groups.add(group);
                }
            }
        }
    }

    /** The priced order: dishes, subtotal, taxes and charges (on the subtotal), and the total. */
    String pricedOrderXml(List<Line> lines, Map<String, Object> menu) {
        return pricedOrderXml(lines, menu, null);
    }

    /**
     * The priced order with a voucher's discount (when there is one) taken off the total. An order
     * priced anew (its lines carry oldUnitCost) also gives each dish, the subtotal and the total
     * what they cost before (old_unit_cost, old_total_cost).
     */
    String pricedOrderXml(List<Line> lines, Map<String, Object> menu, Map<String, Object> voucher) {
        Map<String, Object> restaurant = store().get("ordering_restaurants", "id", menu.get("res_id"));
        String currency = restaurant == null ? "" : restaurant.get("currency") + " ";
        boolean repriced = lines.stream().anyMatch(line -> line.oldUnitCost != null);
        StringBuilder xml = new StringBuilder("<order><items>");
        double subtotal = 0;
        double oldSubtotal = 0;
        for (Line line : lines) {
            double total = line.unitCost * line.quantity;
            subtotal += total;
            xml.append("<item><id>").append(line.itemId).append("</id><item_name>").append(esc(line.name)).append("</item_name><quantity>")
                    .append(line.quantity).append("</quantity><type>dish</type><unit_cost>").append(money(line.unitCost))
                    .append("</unit_cost><total_cost>").append(money(total)).append("</total_cost>").append(groupsXml(line));
            if (line.oldUnitCost != null) {
                oldSubtotal += line.oldUnitCost * line.quantity;
                xml.append("<old_unit_cost>").append(money(line.oldUnitCost)).append("</old_unit_cost><old_total_cost>")
                        .append(money(line.oldUnitCost * line.quantity)).append("</old_total_cost>");
            }
            xml.append("</item>");
        }
        xml.append("<item><item_name>Subtotal</item_name><quantity>1</quantity><type>subtotal2</type><unit_cost>").append(money(subtotal))
                .append("</unit_cost><total_cost>").append(money(subtotal)).append("</total_cost>")
                .append(repriced ? "<old_total_cost>" + money(oldSubtotal) + "</old_total_cost>" : "").append("</item>");
        double total = subtotal;
        double oldTotal = oldSubtotal;
        for (String kind : new String[] {"taxes", "charges"}) {
            for (Object t : (List<?>) menu.get(kind)) {
                Map<?, ?> entry = (Map<?, ?>) t;
                boolean percentage = asInt(entry.get("is_percentage")) == 1;
                double amount = percentage ? subtotal * asDouble(entry.get("value")) / 100 : asDouble(entry.get("value"));
                total += amount;
                oldTotal += percentage ? oldSubtotal * asDouble(entry.get("value")) / 100 : amount;
                xml.append("<item><id>").append(asInt(entry.get("id"))).append("</id><item_name>").append(esc(entry.get("name")))
                        .append("</item_name><quantity>1</quantity><type>").append(kind.equals("taxes") ? "tax" : "charge")
                        .append("</type><unit_cost>").append(money(amount)).append("</unit_cost><total_cost>").append(money(amount))
                        .append("</total_cost><display_cost>").append(esc(currency + money(amount).replaceFirst("\\.00$", "")))
                        .append("</display_cost></item>");
            }
        }
        if (voucher != null) {
            double discount = discount(voucher, subtotal);
            total -= discount;
            xml.append("<item><id>").append(asInt(voucher.get("id"))).append("</id><item_name>").append(esc(voucher.get("name")))
                    .append("</item_name><quantity>1</quantity><type>voucher_discount</type><unit_cost>").append(money(-discount))
                    .append("</unit_cost><total_cost>").append(money(-discount)).append("</total_cost><display_cost>")
                    .append(esc("- " + currency + money(discount).replaceFirst("\\.00$", ""))).append("</display_cost></item>");
        }
        xml.append("<item><item_name>Total</item_name><quantity>1</quantity><type>total_user</type><unit_cost>").append(money(total))
                .append("</unit_cost><total_cost>").append(money(total)).append("</total_cost>")
                .append(repriced ? "<old_total_cost>" + money(oldTotal) + "</old_total_cost>" : "").append("</item>");
        return xml.append("</items></order>").toString();
    }

    /** A dish's chosen options: their names (choose_text) and its groups with the chosen items. */
    private static String groupsXml(Line line) {
        if (line.groups.isEmpty()) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        StringBuilder xml = new StringBuilder("<groups>");
        for (Map<String, Object> group : line.groups) {
            xml.append("<group><id>").append(asInt(group.get("id"))).append("</id><name>").append(esc(group.get("name"))).append("</name><items>");
            for (Object c : (List<?>) group.get("items")) {
                Map<?, ?> choice = (Map<?, ?>) c;
                names.append(names.length() > 0 ? ", " : "").append(choice.get("item_name"));
                xml.append("<item><id>").append(asInt(choice.get("item_id"))).append("</id><item_name>").append(esc(choice.get("item_name")))
                        .append("</item_name><quantity>1</quantity><type>dish_choice</type><unit_cost>").append(money(asDouble(choice.get("unit_cost"))))
                        .append("</unit_cost></item>");
            }
            xml.append("</items></group>");
        }
        return "<choose_text>" + esc(names) + "</choose_text>" + xml.append("</groups>");
    }

    /** A voucher's discount on a subtotal: a share of it or a fixed amount, never more than the subtotal. */
    static double discount(Map<String, Object> voucher, double subtotal) {
        double discount = "percentage".equals(voucher.get("discount_type"))
                ? subtotal * asDouble(voucher.get("discount_percentage")) / 100 : asDouble(voucher.get("discount_amount"));
        return Math.min(discount, subtotal);
    }

    /** A voucher as the app reads it (the cart's promo element); an invalid one tells the app to drop it. */
    static String promoXml(Map<String, Object> voucher, boolean valid) {
        return "<promo><id>" + asInt(voucher.get("id")) + "</id><code>" + esc(voucher.get("code")) + "</code><name>" + esc(voucher.get("name"))
                + "</name><description>" + esc(voucher.get("description")) + "</description><discount_type>" + esc(voucher.get("discount_type"))
                + "</discount_type><discount_amount>" + voucher.get("discount_amount") + "</discount_amount><discount_percentage>"
                + voucher.get("discount_percentage") + "</discount_percentage><valid>" + (valid ? 1 : 0) + "</valid></promo>";
    }

    static double subtotal(List<Line> lines) {
        double subtotal = 0;
        for (Line line : lines) {
            subtotal += line.unitCost * line.quantity;
        }
        return subtotal;
    }

    /**
     * Prices a cart: empty or unknown carts fail; below the restaurant's minimum order, when it
     * does not accept smaller orders, the cart fails with code 2 and the minimum in the message.
     * A promo code (voucher_code) of data/ordering_vouchers.json takes its discount off the total
     * and comes back as the cart's promo; an unknown one fails with code 4 (an invalid promo code)
     * beside the cart priced without it. A removed voucher comes back as no longer valid.
     */
    private ApiServer.Response calculateCart(ApiServer.Request request) {
        int resId = request.intParam("res_id", 0);
        Map<String, Object> restaurant = store().get("ordering_restaurants", "id", resId);
        Map<String, Object> menu = menuOf(resId);
        List<Line> lines = lines(request.param("order"), menu);
        if (restaurant == null || lines.isEmpty()) {
            return ApiServer.Response.xml("<response><status>failed</status><code>0</code><message>Your cart is empty</message></response>");
        }
        double subtotal = subtotal(lines);
        if (asInt(restaurant.get("accept_below_min_order")) == 0 && subtotal < asDouble(restaurant.get("min_order"))) {
            return ApiServer.Response.xml("<response><status>failed</status><code>2</code><message>Minimum order is "
                    + esc(restaurant.get("currency")) + " " + restaurant.get("min_order") + "</message>" + pricedOrderXml(lines, menu) + "</response>");
        }
        String code = request.param("voucher_code", "").trim();
        Map<String, Object> voucher = voucher(code);
        if (!code.isEmpty() && voucher == null) {
            return ApiServer.Response.xml("<response><status>failed</status><code>4</code><message>" + esc(code.toUpperCase(Locale.ROOT))
                    + " is not a valid promo code</message>" + pricedOrderXml(lines, menu) + "</response>");
        }
        Map<String, Object> removed = "1".equals(request.param("is_voucher_removed"))
                ? store().get("ordering_vouchers", "id", request.intParam("voucher_id", 0)) : null;
        return ApiServer.Response.xml("<response><status>success</status><code>1</code><message></message>"
                + pricedOrderXml(lines, menu, voucher) + (voucher != null ? promoXml(voucher, true) : removed != null ? promoXml(removed, false) : "")
                + "</response>");
    }

    /** The voucher of data/ordering_vouchers.json with this code (in any case), null for none. */
    private Map<String, Object> voucher(String code) {
        return code.isEmpty() ? null
                : store().find("ordering_vouchers", v -> code.equalsIgnoreCase(String.valueOf(v.get("code")))).stream().findFirst().orElse(null);
    }

    /** The voucher a stored order was placed with, null for none. */
    private Map<String, Object> voucherOf(Map<String, Object> tab) {
        return voucher(String.valueOf(tab.getOrDefault("voucher_code", "")));
    }

    /** A stored order's dishes, at what they cost when it was placed, with their chosen options. */
    private static List<Line> linesOf(Map<String, Object> tab) {
        List<Line> lines = new ArrayList<>();
        for (Object d : (List<?>) tab.get("dishes")) {
            Map<?, ?> dish = (Map<?, ?>) d;
            Line line = new Line();
            line.itemId = asInt(dish.get("item_id"));
            line.name = String.valueOf(dish.get("item_name"));
            line.quantity = asInt(dish.get("quantity"));
            line.unitCost = asDouble(dish.get("unit_cost"));
            if (dish.get("groups") != null) {
                line.groups = (List<Map<String, Object>>) dish.get("groups");
            }
            lines.add(line);
        }
        return lines;
    }

    String tabXml(Map<String, Object> tab) {
        Map<String, Object> restaurant = store().get("ordering_restaurants", "id", tab.get("res_id"));
        StringBuilder dishes = new StringBuilder();
        List<Line> lines = linesOf(tab);
        for (Line line : lines) {
            dishes.append(dishes.length() > 0 ? ", " : "").append(line.quantity).append(" x ").append(line.name);
        }
        Map<String, Object> menu = menuOf(asInt(tab.get("res_id")));
        Map<String, Object> track = store().get("ordering_after_tracking", "tab_id", tab.get("id"));
        Map<String, Object> address = store().get("ordering_addresses", "id", tab.get("address_id"));
        return "<tab><hash_id>" + esc(tab.get("id")) + "</hash_id><total_cost>" + tab.get("total") + "</total_cost><status>"
                + asInt(tab.get("status")) + "</status><payment_status>" + asInt(tab.get("payment_status")) + "</payment_status>"
                + "<payment_method>" + esc(tab.get("payment_method")) + "</payment_method><created_at>" + ((Number) tab.get("created_at")).longValue()
                + "</created_at><currency>" + esc(restaurant == null ? "" : restaurant.get("currency")) + "</currency><is_favorite>"
                + asInt(tab.get("favorite")) + "</is_favorite><dish_string>" + esc(dishes) + "</dish_string><delivery_mode>delivery</delivery_mode>"
                + "<show_reorder_button>true</show_reorder_button>" + deliveryStateXml(tab, restaurant, track)
                + (restaurant == null ? "" : restaurantXml(restaurant, track == null ? "" : "<latitude>" + track.get("res_latitude")
                        + "</latitude><longitude>" + track.get("res_longitude") + "</longitude>", deliveryInfoXml(restaurant)))
                + (menu == null ? "" : pricedOrderXml(lines, menu, voucherOf(tab))) + (track == null ? "" : trackingXml(track))
                + (address == null ? "" : "<delivery_address_obj>" + addressFieldsXml(address, restaurant)
                        + (track == null ? "" : "<latitude>" + track.get("address_latitude") + "</latitude><longitude>" + track.get("address_longitude")
                                + "</longitude>") + "</delivery_address_obj>") + "</tab>";
    }

    /**
     * An order out for delivery: its delivery status and the delivery person
     * (data/ordering_after_tracking.json); tabXml adds where the delivery address is.
     */
    private String trackingXml(Map<String, Object> track) {
        return "<delivery_status>" + asInt(track.get("delivery_status")) + "</delivery_status>"
                + "<is_order_trackable>1</is_order_trackable><delivery_boy_name>" + esc(track.get("delivery_boy_name"))
                + "</delivery_boy_name><delivery_boy_phone>" + esc(track.get("delivery_boy_phone")) + "</delivery_boy_phone>"
                + "<delivery_boy_latitude>" + track.get("delivery_boy_latitude") + "</delivery_boy_latitude><delivery_boy_longitude>"
                + track.get("delivery_boy_longitude") + "</delivery_boy_longitude>";
    }

    /**
     * Places an order, less its promo code's discount; the stored order keeps the promo code and
     * each dish's chosen options, which price its page and a reorder. Cash on delivery is placed at once; other
     * payments need the gateway, which answers unpaid unless gatewayPays is set.
     */
    private ApiServer.Response makeOrder(ApiServer.Request request) {
        int resId = request.intParam("res_id", 0);
        Map<String, Object> restaurant = store().get("ordering_restaurants", "id", resId);
        Map<String, Object> menu = menuOf(resId);
        List<Line> lines = lines(request.param("order"), menu);
        if (restaurant == null || lines.isEmpty()) {
            return ApiServer.Response.xml("<response><status>failed</status><code>0</code><message>Your cart is empty</message></response>");
        }
        if (asInt(restaurant.get("is_delivering_now")) == 0) {
            return ApiServer.Response.xml("<response><status>failed</status><code>2</code><message>"
                    + esc(restaurant.get("name")) + " is not delivering now</message></response>");
        }
        String method = request.param("payment_method_type", "cash");
        double total = subtotal(lines);
        for (String kind : new String[] {"taxes", "charges"}) {
            for (Object t : (List<?>) menu.get(kind)) {
                Map<?, ?> entry = (Map<?, ?>) t;
                total += asInt(entry.get("is_percentage")) == 1 ? subtotal(lines) * asDouble(entry.get("value")) / 100 : asDouble(entry.get("value"));
            }
        }
        Map<String, Object> voucher = voucher(request.param("voucher_code", "").trim());
        if (voucher != null) {
            total -= discount(voucher, subtotal(lines));
        }
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", "T" + (1000 + store().table("ordering_orders").size() + 1));
        tab.put("uid", user(request));
        tab.put("res_id", resId);
        tab.put("address_id", request.intParam("address_id", 0));
        tab.put("status", 1);
        tab.put("payment_status", "cash".equals(method) ? 1 : 0);
        tab.put("payment_method", method);
        tab.put("created_at", System.currentTimeMillis() / 1000);
        tab.put("total", Math.round(total * 100) / 100.0);
        tab.put("favorite", 0);
        tab.put("rated", 0);
        if (voucher != null) {
            tab.put("voucher_code", voucher.get("code"));
        }
        List<Map<String, Object>> dishes = new ArrayList<>();
        for (Line line : lines) {
            Map<String, Object> dish = new LinkedHashMap<>();
            dish.put("item_id", line.itemId);
            dish.put("item_name", line.name);
            dish.put("quantity", line.quantity);
            dish.put("unit_cost", line.unitCost);
            if (!line.groups.isEmpty()) {
                dish.put("groups", line.groups);
            }
            dishes.add(dish);
        }
        tab.put("dishes", dishes);
        if (!"cash".equals(method)) {
            tab.put("track_id", "TRK" + tab.get("id"));
        }
        store().add("ordering_orders", tab);
        if (!"cash".equals(method)) {
            return ApiServer.Response.xml("<response><status>pending</status><code>1</code><message>Complete the payment</message><track_id>"
                    + tab.get("track_id") + "</track_id><checkout_url>" + esc(server.url() + "order/payments/gateway?track_id=" + tab.get("track_id"))
                    + "</checkout_url><response_url>" + esc(server.url() + "order/payments/response") + "</response_url>" + tabXml(tab) + "</response>");
        }
        return ApiServer.Response.xml("<response><status>success</status><code>1</code><message>Order placed</message>"
                + tabXml(tab) + "</response>");
    }

    /**
     * The payment gateway's checkout page for a pending order (track_id): the payment goes through
     * only when a test has set gatewayPays, and the page sends the payer back to the response URL
     * with status success or failed, as a gateway does.
     */
    private ApiServer.Response gateway(ApiServer.Request request) {
        Map<String, Object> tab = store().get("ordering_orders", "track_id", request.param("track_id"));
        if (tab == null)
            tab = rechargePaid(request.param("track_id"));
        String back;
        if (tab != null && gatewayPays) {
            tab.put("payment_status", 1);
            back = "status=success&tab_id=" + tab.get("id");
        } else {
            back = "status=failed&message=" + java.net.URLEncoder.encode("Payment not received", StandardCharsets.UTF_8);
        }
        String url = server.url() + "order/payments/response?" + back;
        return new ApiServer.Response(200, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0;url="
                + esc(url) + "\"></head><body><a href=\"" + esc(url) + "\">Continue</a></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The payer left the gateway: the pending order stays unpaid and is cancelled. */
    private ApiServer.Response cancelTransaction(ApiServer.Request request) {
        Map<String, Object> tab = store().get("ordering_orders", "track_id", request.param("track_id"));
        if (tab != null && asInt(tab.get("payment_status")) == 0) {
            tab.put("status", 8);
        }
        return ApiServer.Response.xml("<response><status>success</status></response>");
    }

    /** A page of orders (start, count) under the element the parser reads them from. */
    private ApiServer.Response tabs(List<Map<String, Object>> tabs, ApiServer.Request request, String element) {
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 10);
        StringBuilder xml = new StringBuilder("<response><status>success</status><").append(element).append('>');
        for (int i = start; i < Math.min(tabs.size(), start + count); i++) {
            xml.append(tabXml(tabs.get(i)));
        }
        xml.append("</").append(element).append("><has_more>").append(start + count < tabs.size() ? 1 : 0).append("</has_more>");
        return ApiServer.Response.xml(xml.append("</response>").toString());
    }

    /** The user's orders, newest first; filter=favorite keeps the favourites. */
    private ApiServer.Response allTabs(ApiServer.Request request) {
        int uid = user(request);
        boolean favorites = "favorite".equals(request.param("filter"));
        List<Map<String, Object>> tabs = store().find("ordering_orders", t -> Store.same(t.get("uid"), uid)
                && (!favorites || asInt(t.get("favorite")) == 1));
        tabs.sort((a, b) -> Long.compare(((Number) b.get("created_at")).longValue(), ((Number) a.get("created_at")).longValue()));
        return tabs(tabs, request, "tabs");
    }

    /** The user's orders still on their way (status below 6, delivered). */
    private ApiServer.Response activeTabs(ApiServer.Request request) {
        int uid = user(request);
        return tabs(store().find("ordering_orders", t -> Store.same(t.get("uid"), uid) && asInt(t.get("status")) < 6), request, "online_ordering");
    }

    private ApiServer.Response tab(ApiServer.Request request) {
        String[] path = request.path.split("/");
        Map<String, Object> tab = store().get("ordering_orders", "id", path[path.length - 1]);
        return ApiServer.Response.xml(tab == null ? "<response><status>failed</status></response>" : tabXml(tab));
    }

    /**
     * An order again. When the menu now prices its dishes differently, the answer is code 3 with
     * the order priced anew from the menu, each dish, the subtotal and the total keeping what they
     * cost before (old_unit_cost, old_total_cost), for the app's updated-order screen; otherwise
     * the order as it was, whose dishes go into a new cart on the menu.
     */
    private ApiServer.Response reorder(ApiServer.Request request) {
        Map<String, Object> tab = store().get("ordering_orders", "id", request.param("tab_id"));
        if (tab == null) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Order not found</message></response>");
        }
        Map<String, Object> menu = menuOf(asInt(tab.get("res_id")));
        List<Line> lines = linesOf(tab);
        boolean changed = false;
        for (Line line : lines) {
            Map<String, Object> item = menu == null ? null : findItem(menu.get("menus"), line.itemId);
            line.oldUnitCost = line.unitCost;
            if (item != null) {
                price(line, item, line.groups);
            }
            changed |= !money(line.oldUnitCost).equals(money(line.unitCost));
        }
        if (!changed) {
            return ApiServer.Response.xml("<response><status>success</status><message></message>" + paymentMethods(user(request)) + tabXml(tab) + "</response>");
        }
        // the order as placed, which tabXml prices from its stored lines, gives way to the updated one
        return ApiServer.Response.xml("<response><status>success</status><code>3</code><message>Prices have changed since this order was placed</message>"
                + paymentMethods(user(request)) + tabXml(tab).replace(pricedOrderXml(linesOf(tab), menu, voucherOf(tab)), pricedOrderXml(lines, menu)) + "</response>");
    }

    /** Marks an order as a favourite (action=set) or takes the mark off (action=unset). */
    private ApiServer.Response favorite(ApiServer.Request request) {
        Map<String, Object> tab = store().get("ordering_orders", "id", request.param("tab_id"));
        if (tab == null) {
            return ApiServer.Response.xml("<response><status>failed</status></response>");
        }
        int favorite = "unset".equals(request.param("action")) ? 0 : 1;
        tab.put("favorite", favorite);
        return ApiServer.Response.xml("<response><status>success</status><message></message><is_favorite>" + favorite
                + "</is_favorite></response>");
    }

    private ApiServer.Response rate(ApiServer.Request request) {
        Map<String, Object> tab = store().get("ordering_orders", "id", request.param("tab_id"));
        int rating = request.intParam("rating", 0);
        if (tab == null || rating < 1 || rating > 5) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Choose a rating from 1 to 5</message></response>");
        }
        tab.put("rated", rating);
        return ApiServer.Response.xml("<response><status>success</status><message>Thanks for rating</message></response>");
    }

    // --- phone verification: a 4-digit code of its own per request (kept in ordering_phone_verifications, where a test reads it),
    // or a call through the telephony stand-in (PhoneCalls); a checked number becomes the user's verified phone (user_users.verified_phone) ---

    private final java.util.concurrent.atomic.AtomicInteger verificationRequests = new java.util.concurrent.atomic.AtomicInteger();

    /** Sends a code to a 10-digit number, or calls it; the code itself is not given to the app (it checks it here). */
    private ApiServer.Response verifyPhone(ApiServer.Request request) {
        String phone = request.param("phone", "");
        if (!phone.matches("\\d{10}")) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Enter a valid 10 digit number</message></response>");
        }
        int requestId = verificationRequests.incrementAndGet();
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("request_id", requestId);
        sent.put("phone", phone);
        sent.put("user_id", user(request));
        sent.put("code", String.valueOf(1000 + java.util.concurrent.ThreadLocalRandom.current().nextInt(9000)));
        sent.put("verification_type", request.param("verification_type", "sms"));
        store().add("ordering_phone_verifications", sent);
        if ("call".equals(sent.get("verification_type"))) {
            PhoneCalls.ring(phone);
        }
        return ApiServer.Response.xml("<response><status>success</status><message>Verification code sent</message><code>0</code>"
                + "<request_id>" + requestId + "</request_id><verification_code></verification_code><show_login>0</show_login></response>");
    }

    private ApiServer.Response checkPhone(ApiServer.Request request) {
        int requestId = request.intParam("request_id", 0);
        Map<String, Object> sent = store().get("ordering_phone_verifications", "request_id", requestId);
        if (sent == null || !sent.get("code").equals(request.param("verification_code", ""))) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Wrong verification code</message></response>");
        }
        Map<String, Object> user = store().get(UserEndpoints.USERS, "id", user(request));
        if (user != null) {
            user.put("verified_phone", sent.get("phone"));
        }
        return ApiServer.Response.xml("<response><status>success</status><message>Phone verified</message><code>1</code>"
                + "<request_id>" + requestId + "</request_id><show_login>0</show_login></response>");
    }

    /** Polled after a call was asked for: verified once the call to the number, asked for by this user, was answered. */
    private ApiServer.Response isPhoneVerifiedByCall(ApiServer.Request request) {
        String phone = request.param("phone", "");
        Map<String, Object> user = store().get(UserEndpoints.USERS, "id", user(request));
        boolean called = !store().find("ordering_phone_verifications", v -> "call".equals(v.get("verification_type"))
                && phone.equals(v.get("phone")) && user != null && Store.same(v.get("user_id"), user.get("id"))).isEmpty();
        if (!called || !PhoneCalls.answered(phone)) {
            return ApiServer.Response.xml("<response><status>failed</status><message>Not verified yet</message></response>");
        }
        user.put("verified_phone", phone);
        return ApiServer.Response.xml("<response><status>success</status><message>Phone verified</message></response>");
    }

    // --- delivery geocode, referral and invites, card vault and added cards, wallet top-ups, order status polling ---

    private void registerOwn(ApiServer server) {
        server.on("deliverygeocode.xml", this::geocode);
        server.on("order/referral.xml", this::referral);
        server.on("order/referral/verify_promo_save_invite", this::verifyPromoSaveInvite);
        server.on("v1/payment_methods.json", this::vault);
        server.on("addcard.xml", this::addCard);
        server.on("addmoney.xml", this::addMoney);
        server.on("order/status.xml", this::tabStatus);
    }

    /** The delivery area nearest to the request's lat/lon, within 5 km; null farther out. */
    private Map<String, Object> nearestSubzone(ApiServer.Request request) {
        double lat = Double.parseDouble(request.param("lat", "0"));
        double lon = Double.parseDouble(request.param("lon", "0"));
        Map<String, Object> nearest = null;
        double best = 5000;
        for (Map<String, Object> subzone : store().table("ordering_subzones")) {
            double metres = ScreenEndpoints.metres(lat, lon, subzone);
            if (metres < best) {
                best = metres;
                nearest = subzone;
            }
        }
        return nearest;
    }

    /** The delivery area nearest to lat/lon, within 5 km; none (city 0) farther out. */
    private ApiServer.Response geocode(ApiServer.Request request) {
        Map<String, Object> nearest = nearestSubzone(request);
        if (nearest == null) {
            return ApiServer.Response.xml("<geo><delivery_subzone_id>0</delivery_subzone_id><city_id>0</city_id></geo>");
        }
        return ApiServer.Response.xml("<geo><delivery_subzone_id>" + asInt(nearest.get("id")) + "</delivery_subzone_id><delivery_subzone_name>"
                + esc(nearest.get("name")) + "</delivery_subzone_name><subzone_id>" + asInt(nearest.get("id")) + "</subzone_id><city_id>"
                + asInt(nearest.get("city_id")) + "</city_id><city_name>" + esc(nearest.get("city")) + "</city_name><real_city_name>"
                + esc(nearest.get("city")) + "</real_city_name></geo>");
    }

    /**
     * The signed-in user's referral code and what it gives (data/ordering_referrals.json); a user
     * who has none gets one on first ask, made from their first name (and id, if taken) and kept, with
     * the invite's title and message that name them, as the seeded codes carry.
     */
    private ApiServer.Response referral(ApiServer.Request request) {
        int uid = user(request);
        Map<String, Object> referral = store().get("ordering_referrals", "uid", uid);
        Map<String, Object> user = store().get(UserEndpoints.USERS, "id", uid);
        if (referral == null && user != null) {
            String first = String.valueOf(user.get("name")).split(" ")[0];
            String code = first.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT) + "100";
            code = store().get("ordering_referrals", "referral_code", code) == null ? code : code + uid;
            referral = new LinkedHashMap<>(Map.of("uid", uid, "credit", 100, "currency", "Rs.", "friends_joined", 0, "referral_code", code,
                    "invite_title", "Rs. 100 off, from " + first, "invite_message", first + "'s code " + code + " takes Rs. 100 off your first order."));
            store().add("ordering_referrals", referral);
        }
        if (referral == null) {
            return ApiServer.Response.xml("<response><status>failed</status></response>");
        }
        String code = String.valueOf(referral.get("referral_code"));
        String credit = referral.get("currency") + " " + asInt(referral.get("credit"));
        return ApiServer.Response.xml("<response><status>success</status><referral_code>" + esc(code) + "</referral_code><referral_title>Free meals"
                + "</referral_title><referral_message>Give " + esc(credit) + ", get " + esc(credit) + "</referral_message><referral_detail_message>"
                + esc("Friends who order with your code get " + credit + " off; you get " + credit + " in credits for each. "
                + asInt(referral.get("friends_joined")) + " friends have joined so far.") + "</referral_detail_message><referral_share_message>"
                + esc("Use my code " + code + " for " + credit + " off your first order") + "</referral_share_message></response>");
    }

    /**
     * An invite's promo code, checked for the signed-in user: a known referral code is stored as the
     * user's invite (ordering_referral_invites) and answered with its title and message, as JSON.
     */
    private ApiServer.Response verifyPromoSaveInvite(ApiServer.Request request) {
        Map<String, Object> referral = store().get("ordering_referrals", "referral_code", request.param("promo_code", ""));
        int uid = user(request);
        boolean known = referral != null && uid != 0;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", known ? "success" : "failed");
        if (known) {
            store().add("ordering_referral_invites", new LinkedHashMap<>(Map.of("uid", uid, "referral_code", referral.get("referral_code"))));
            answer.put("title", referral.get("invite_title"));
            answer.put("message", referral.get("invite_message"));
        }
        return ApiServer.Response.json(new Gson().toJson(Map.of("response", answer)));
    }

    /**
     * Stands in for the card vault (an outside service) that the SDK hands a new card to before the
     * API server sees it: keeps the card's details under a token (table ordering_vault) and answers
     * with the token, as the vault's JSON does.
     */
    private ApiServer.Response vault(ApiServer.Request request) {
        Map<String, Object> posted = new Gson().fromJson(new String(request.body, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() { }.getType());
        Map<?, ?> card = (Map<?, ?>) posted.get("credit_card");
        String number = card == null ? "" : String.valueOf(card.get("number")).replaceAll("\\D", "");
        if (number.length() < 12) {
            return new ApiServer.Response(422, "application/json", "{\"errors\":[{\"key\":\"number\"}]}".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("id", store().nextId("ordering_vault", "id"));
        kept.put("token", "tok" + kept.get("id") + Long.toHexString(new java.security.SecureRandom().nextLong()));
        kept.put("number", number);
        kept.put("month", card.get("month"));
        kept.put("year", card.get("year"));
        kept.put("first_name", card.get("first_name"));
        kept.put("last_name", card.get("last_name"));
        store().add("ordering_vault", kept);
        return ApiServer.Response.json("{\"transaction\":{\"succeeded\":true,\"payment_method\":{\"token\":\"" + kept.get("token") + "\"}}}");
    }

    /** Saves the card the vault keeps under card_token as the user's card, named card_name. */
    private ApiServer.Response addCard(ApiServer.Request request) {
        Map<String, Object> kept = store().get("ordering_vault", "token", request.param("card_token", ""));
        int uid = user(request);
        if (kept == null || uid == 0 || request.param("card_name", "").trim().isEmpty()) {
            return ApiServer.Response.xml("<response><status>failed</status><message>The card could not be saved</message></response>");
        }
        String number = String.valueOf(kept.get("number"));
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", uid);
        card.put("card_id", store().nextId("ordering_cards", "card_id"));
        card.put("card_name", request.param("card_name").trim());
        card.put("card_type", number.startsWith("4") ? "visa" : number.startsWith("5") ? "mastercard" : "card");
        card.put("first_six_digits", number.substring(0, 6));
        card.put("last_four_digits", number.substring(number.length() - 4));
        card.put("card_expiry_month", Integer.parseInt(String.valueOf(kept.get("month"))));
        card.put("card_expiry_year", Integer.parseInt(String.valueOf(kept.get("year"))));
        card.put("first_name", kept.get("first_name"));
        card.put("last_name", kept.get("last_name"));
        card.put("phone", request.param("phone", ""));
        card.put("is_favourite", 0);
        card.put("valid_for_payment", 1);
        store().add("ordering_cards", card);
        return ApiServer.Response.xml("<response><status>success</status><message>Card added</message><inserted_card_id>"
                + card.get("card_id") + "</inserted_card_id></response>");
    }

    /**
     * Tops up one of the user's linked wallets: the top-up waits for the payment gateway
     * (order/payments/gateway) under a track id (table ordering_wallet_recharges); the money
     * reaches the wallet only when the gateway takes the payment.
     */
    private ApiServer.Response addMoney(ApiServer.Request request) {
        Map<String, Object> wallet = store().get("ordering_wallets", "wallet_id", request.intParam("wallet_id", 0));
        double amount = request.param("amount", "").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(request.param("amount")) : 0;
        if (wallet == null || !Store.same(wallet.get("uid"), user(request)) || "self".equals(wallet.get("type")) || amount <= 0
                || amount > asDouble(wallet.get("max_recharge_amount") == null ? 0 : wallet.get("max_recharge_amount"))) {
            return ApiServer.Response.xml("<response><status>failed</status><message>This wallet cannot be topped up</message></response>");
        }
        Map<String, Object> recharge = new LinkedHashMap<>();
        recharge.put("id", store().nextId("ordering_wallet_recharges", "id"));
        recharge.put("track_id", "RCH" + recharge.get("id"));
        recharge.put("wallet_id", wallet.get("wallet_id"));
        recharge.put("amount", amount);
        recharge.put("payment_status", 0);
        store().add("ordering_wallet_recharges", recharge);
        return ApiServer.Response.xml("<response><status>success</status><message></message><checkout_url>"
                + esc(server.url() + "order/payments/gateway?track_id=" + recharge.get("track_id")) + "</checkout_url><response_url>"
                + esc(server.url() + "order/payments/response") + "</response_url></response>");
    }

    /** A top-up waiting for the gateway (track id), credited to its wallet once the gateway pays; null for none. */
    private Map<String, Object> rechargePaid(String trackId) {
        Map<String, Object> recharge = store().get("ordering_wallet_recharges", "track_id", trackId);
        Map<String, Object> wallet = recharge == null ? null : store().get("ordering_wallets", "wallet_id", recharge.get("wallet_id"));
        if (wallet != null && gatewayPays && asInt(recharge.get("payment_status")) == 0) {
            double balance = asDouble(wallet.get("balance")) + asDouble(recharge.get("amount"));
            wallet.put("balance", balance);
            wallet.put("balance_display", wallet.get("currency") + " " + (balance == Math.rint(balance) ? String.valueOf((long) balance) : money(balance)));
        }
        return recharge;
    }

    private static final Map<Integer, String> STATUS_LABELS = Map.of(1, "Waiting for the restaurant", 2, "Accepted",
            6, "Delivered", 7, "Declined", 8, "Cancelled");

    /**
     * An order's state for the person waiting: its label, the message a notification shows, and
     * when it is expected (created_at plus the restaurant's delivery time).
     */
    private String deliveryStateXml(Map<String, Object> tab, Map<String, Object> restaurant, Map<String, Object> track) {
        int status = asInt(tab.get("status"));
        String name = restaurant == null ? "The restaurant" : String.valueOf(restaurant.get("name"));
        long expected = ((Number) tab.get("created_at")).longValue() + 60L * (restaurant == null ? 0 : asInt(restaurant.get("delivery_time")));
        boolean onTheWay = status == 2 && track != null && asInt(track.get("delivery_status")) == 3;
        String label = onTheWay ? "Out for delivery" : STATUS_LABELS.getOrDefault(status, "Placed");
        String message = onTheWay ? "Your order from " + name + " is on its way"
                : status == 1 ? name + " has your order and will confirm it soon"
                : status == 2 ? name + " has accepted your order"
                : status == 6 ? "Your order from " + name + " was delivered"
                : name + " could not take your order";
        return "<delivery_label>" + esc(label) + "</delivery_label><delivery_message>" + esc(message) + "</delivery_message><delivery_time>"
                + expected + "</delivery_time>";
    }

    /** The state of the listed orders (tab_ids, comma separated) for the polling of open orders. */
    private ApiServer.Response tabStatus(ApiServer.Request request) {
        int uid = user(request);
        List<String> ids = List.of(request.param("tab_ids", "").split(","));
        StringBuilder xml = new StringBuilder("<response><tabs>");
        boolean open = false;
        for (Map<String, Object> tab : store().find("ordering_orders", t -> ids.contains(String.valueOf(t.get("id"))) && Store.same(t.get("uid"), uid))) {
            xml.append(tabXml(tab));
            open |= asInt(tab.get("status")) < 6;
        }
        return ApiServer.Response.xml(xml.append("</tabs><polling_frequency>20</polling_frequency><continue_polling>").append(open ? 1 : 0)
                .append("</continue_polling></response>").toString());
    }
}
