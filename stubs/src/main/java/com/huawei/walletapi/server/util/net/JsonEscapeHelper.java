package com.huawei.walletapi.server.util.net;

import android.content.Context;

import java.io.IOException;
import java.io.StringWriter;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the wallet SDK's network helper: there is no wallet server, so every request fails
 * as an unreachable server does and no balance is ever reported; escape is a working JSON string
 * escaper.
 */
public class JsonEscapeHelper {

    /**
     * Writes text with the characters that JSON does not allow raw (control characters) escaped.
     */
    public static void escape(StringWriter writer, String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '\n':
                    writer.write("\\n");
                    break;
                case '\r':
                    writer.write("\\r");
                    break;
                case '\t':
                    writer.write("\\t");
                    break;
                default:
                    if (ch < 0x20) {
                        writer.write(String.format("\\u%04x", (int) ch));
                    } else {
                        writer.write(ch);
                    }
                    break;
            }
        }
    }

    /**
     * Posts a signed request to the wallet server.
     *
     * @throws IOException always: there is no wallet server
     */
    public static String sendRequest(String url, String accessToken, String method, String params, Context context)
            throws IOException, TimeoutException {
        throw new IOException("wallet server not reachable: " + url);
    }
}
