package epgserver;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the order and account (TOP) server that the video SDK calls with JSON under
 * {@code /aep/}: the latest client is the catalogue's, with its package on this server (see
 * {@link WebHandler}), a device registration is taken, and nothing is ever ordered or paid: an
 * order is refused, an order's status is "failed" and no product is offered.
 */
final class TopHandler {
    private static final String OK = "{\"code\":\"0\",\"message\":\"success\"}";

    private final Catalogue catalogue;

    TopHandler(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** The request body says nothing that changes the answer. */
    void handle(Exchange exchange) {
        String path = exchange.path;
        String answer;
        if (path.equals("/aep/project/getDsmClientVersion/v1")) {
            String code = catalogue.clientVersionCode;
            answer = "{\"result\":" + OK + ",\"versionCode\":\"" + code + "\",\"downloadUrl\":\"" + exchange.base()
                    + WebHandler.CLIENT + code + ".apk\",\"needUpgrade\":\"" + catalogue.clientNeedUpgrade + "\"}";
        } else if (path.equals("/aep/push/submitDeviceInfo/v1")) {
            answer = "{\"retcode\":\"0\",\"retmsg\":\"success\"}";
        } else if (path.equals("/aep/subscribe/orderProduct/v1")) {
            answer = "{\"result\":{\"code\":\"1\",\"message\":\"products cannot be ordered here\"}}";
        } else if (path.equals("/aep/subscribe/getOrderStatus/v1")) {
            // status 4: the order failed
            answer = "{\"result\":" + OK + ",\"order\":{\"status\":\"4\"}}";
        } else if (path.equals("/aep/subscribe/getProductsByObjectID/v1")) {
            answer = "{\"result\":" + OK + ",\"products\":[]}";
        } else {
            exchange.respond(404);
            return;
        }
        exchange.respond(200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }
}
