/*
 * The ordering SDK's after-the-order endpoints on the API server stand-in: the user's loyalty
 * stamps by restaurant, the express meals of a delivery area, and the tracking of an order out for
 * delivery (the delivery person's name, phone and position), in the XML the SDK's VTD parser
 * reads. The orders themselves, with their delivery info and tracking, are OrderingEndpoints'.
 * Data: data/ordering_after_*.json; restaurants and menus are OrderingEndpoints' (ordering_*.json).
 */
package apiserver;

import java.util.List;
import java.util.Map;

import static apiserver.OrderingEndpoints.asInt;
import static apiserver.OrderingEndpoints.esc;

public class OrderingAfterEndpoints implements ApiServer.Endpoints {

    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        server.on("getloyaltyrestaurants.xml", this::stamps);
        server.on("order/express_search.xml", this::expressMeals);
        server.on("order/logistics_tracking.xml", this::tracking);
    }

    private Store store() {
        return server.store;
    }

    private String restaurantXml(Map<String, Object> r, String extra) {
        return "<restaurant><id>" + asInt(r.get("id")) + "</id><name>" + esc(r.get("name")) + "</name><location><address>"
                + esc(r.get("address")) + "</address><locality>" + esc(r.get("locality")) + "</locality><city>" + esc(r.get("city"))
                + "</city><city_id>" + asInt(r.get("city_id")) + "</city_id></location><cuisines>" + esc(r.get("cuisines"))
                + "</cuisines><has_online_delivery>1</has_online_delivery><is_delivering_now>" + asInt(r.get("is_delivering_now"))
                + "</is_delivering_now>" + extra + "</restaurant>";
    }

    private String loyaltyXml(Map<String, Object> programme, Map<String, Object> stamps) {
        StringBuilder xml = new StringBuilder("<loyalty>");
        for (String field : new String[] {"loyalty_heading", "loyalty_text", "loyalty_subtext", "max_loyalty_count"}) {
            xml.append('<').append(field).append('>').append(esc(programme.get(field) instanceof Number
                    ? asInt(programme.get(field)) : programme.get(field))).append("</").append(field).append('>');
        }
        Map<String, Object> own = stamps == null ? programme : stamps;
        xml.append("<loyalty_discount_text>").append(esc(own.get("loyalty_discount_text"))).append("</loyalty_discount_text>");
        if (stamps != null) {
            xml.append("<loyalty_count>").append(asInt(stamps.get("loyalty_count"))).append("</loyalty_count><loyalty_discount>")
                    .append(stamps.get("loyalty_discount")).append("</loyalty_discount><loyalty_discount_available>")
                    .append(asInt(stamps.get("loyalty_discount_available"))).append("</loyalty_discount_available>");
        }
        return xml.append("</loyalty>").toString();
    }

    /** The restaurants where the user has stamps, each with its stamps; paged by start and count. */
    private ApiServer.Response stamps(ApiServer.Request request) {
        int uid = (int) UserEndpoints.viewer(store(), request);
        Map<String, Object> programme = store().table("ordering_after_loyalty").get(0);
        List<Map<String, Object>> rows = store().find("ordering_after_stamps", s -> Store.same(s.get("uid"), uid));
        int start = request.intParam("start", 0);
        int count = request.intParam("count", 10);
        StringBuilder xml = new StringBuilder("<response>").append(loyaltyXml(programme, null)).append("<restaurants>");
        for (int i = start; i < Math.min(rows.size(), start + count); i++) {
            Map<String, Object> restaurant = store().get("ordering_restaurants", "id", rows.get(i).get("res_id"));
            if (restaurant != null) {
                xml.append(restaurantXml(restaurant, loyaltyXml(programme, rows.get(i))));
            }
        }
        xml.append("</restaurants><has_more>").append(start + count < rows.size() ? 1 : 0).append("</has_more>");
        return ApiServer.Response.xml(xml.append("</response>").toString());
    }

    private static Map<?, ?> findItem(Object menus, int itemId) {
        for (Object m : (List<?>) menus) {
            for (Object c : (List<?>) ((Map<?, ?>) m).get("categories")) {
                for (Object i : (List<?>) ((Map<?, ?>) c).get("items")) {
                    if (Store.same(((Map<?, ?>) i).get("id"), itemId)) {
                        return (Map<?, ?>) i;
                    }
                }
            }
        }
        return null;
    }

    /** The express meals of the restaurants delivering to the area (delivery_subzone_id; all areas without it). */
    private ApiServer.Response expressMeals(ApiServer.Request request) {
        int subzoneId = request.intParam("delivery_subzone_id", 0);
        StringBuilder xml = new StringBuilder("<response><enabled>1</enabled><express_menus>");
        for (Map<String, Object> express : store().table("ordering_after_express")) {
            Map<String, Object> restaurant = store().get("ordering_restaurants", "id", express.get("res_id"));
            Map<String, Object> menu = store().get("ordering_menus", "res_id", express.get("res_id"));
            if (restaurant == null || menu == null || (subzoneId > 0
                    && ((List<?>) restaurant.get("subzones")).stream().noneMatch(id -> Store.same(id, subzoneId)))) {
                continue;
            }
            xml.append("<express_restaurants>").append(restaurantXml(restaurant, "")).append("<currency>").append(esc(restaurant.get("currency")))
                    .append("</currency><currency_affix>prefix</currency_affix><preferred_delivery_mode>delivery</preferred_delivery_mode><full_item_list>");
            for (Object id : (List<?>) express.get("item_ids")) {
                Map<?, ?> item = findItem(menu.get("menus"), asInt(id));
                if (item != null) {
                    xml.append("<item><id>").append(asInt(item.get("id"))).append("</id><name>").append(esc(item.get("name")))
                            .append("</name><desc>").append(esc(item.get("desc"))).append("</desc><price>").append(item.get("price"))
                            .append("</price><min_price>").append(item.get("price")).append("</min_price><max_price>").append(item.get("price"))
                            .append("</max_price></item>");
                }
            }
            xml.append("</full_item_list></express_restaurants>");
        }
        return ApiServer.Response.xml(xml.append("</express_menus></response>").toString());
    }

    /** Where the delivery person of an order is now. */
    private ApiServer.Response tracking(ApiServer.Request request) {
        Map<String, Object> track = store().get("ordering_after_tracking", "tab_id", request.param("tab_id"));
        if (track == null) {
            return ApiServer.Response.xml("<response><status>failed</status><message>This order is not tracked</message></response>");
        }
        return ApiServer.Response.xml("<response><status>success</status><message></message><is_order_trackable>1</is_order_trackable>"
                + "<delivery_boy_name>" + esc(track.get("delivery_boy_name")) + "</delivery_boy_name><delivery_boy_phone>"
                + esc(track.get("delivery_boy_phone")) + "</delivery_boy_phone><delivery_boy_latitude>" + track.get("delivery_boy_latitude")
                + "</delivery_boy_latitude><delivery_boy_longitude>" + track.get("delivery_boy_longitude") + "</delivery_boy_longitude></response>");
    }
}
