/*
 * Joins a map into a URL query string, encoding each key and value as UTF-8 form data.
 */
package com.drametro.swift.parent.biz.dudu_math.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class URLParamsMapHelper {

    /***
     * 把参数表拼成URL查询串, 例如 a=1&b=2, 键和值都按UTF-8编码
     * @param params
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String mapToQueryString(Map<String, String> params) throws UnsupportedEncodingException {

        StringBuilder queryBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Puts a separator before every pair except the first; pairs follow the map's
            // iteration order.
            if (queryBuilder.length() > 0) {
                queryBuilder.append("&");
            }
            // A null value becomes an empty one, giving "key=". Spaces encode as '+': {"a b":
            // "x&y"} gives "a+b=x%26y".
            String value = entry.getValue() == null ? "" : entry.getValue();
            queryBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(value, "UTF-8"));
        }

        return queryBuilder.toString();
    }
}
