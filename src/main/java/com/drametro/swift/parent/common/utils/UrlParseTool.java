package com.drametro.swift.parent.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a url (as in a scanned class QR code) into a map.
 */
public class UrlParseTool {

    /**
     * "http://host/path?ver=1&class=c1" gives {ver=1, class=c1}. A url without a query, or null,
     * gives an empty map; a parameter without "=" maps to "".
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
