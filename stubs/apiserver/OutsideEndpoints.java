/*
 * Part of the API server stand-in (see ApiServer): the in-app chat's settings, which the
 * ordering SDK fetches before it opens the conversation screen. The banner text comes from
 * data/outside_chat_config.json and is answered as the XML the SDK's parser reads:
 * <chat_config><chat_header>text</chat_header></chat_config>.
 */
package apiserver;

import java.util.List;
import java.util.Map;

public class OutsideEndpoints implements ApiServer.Endpoints {

    static final String CHAT_CONFIG = "outside_chat_config";

    @Override
    public void register(ApiServer server) {
        final Store store = server.store;
        server.on("order/ordering_config/chat_config.xml", request -> {
            List<Map<String, Object>> rows = store.table(CHAT_CONFIG);
            Object header = rows.isEmpty() ? "" : rows.get(0).get("chat_header");
            return ApiServer.Response.xml("<chat_config><chat_header>" + Store.esc(header) + "</chat_header></chat_config>");
        });
    }
}
