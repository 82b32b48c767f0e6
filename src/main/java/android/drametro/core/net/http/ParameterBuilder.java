/*
 * Turns a caller's array of key/value pairs into request parameters, either as a map for POST or
 * as a query string appended to a URL for GET. Both methods drop malformed pairs and add
 * client_type from BaseAppCtx when the caller has not supplied one.
 */
package android.drametro.core.net.http;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数构建工厂
 *
 */
public class ParameterBuilder {
    private static final String TAG = "ParameterFactory";

    // 添加post参数
    public static Map<String, String> buildParamsMap(String[][] parameters) {
        Map<String, String> map = new HashMap<String, String>();

        if (!CheckUtils.isEmptyArray(parameters)) {
            for (String[] strs : parameters) {
                // Each entry must be exactly a key and a value; any other length is logged and
                // skipped.
                if (strs.length != 2) {
                    LogUtils.w(TAG, "you has passed a short wrong url parameter!");
                    continue;
                }
                String key = strs[0];
                String value = strs[1];
                //key为空或value为null的参数跳过
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                // A repeated key overwrites the earlier value, so the last pair wins.
                map.put(key, value);
            }
        }
        //最后加上客户端参数
        if (!map.containsKey("client_type")) {
            map.put("client_type", BaseAppCtx.getBaseInstance().getClientType());
        }
        return map;
    }

    // 添加Get参数
    public static String buildGetUrl(String url, String[][] parameters) {
        String result;
        // 构建param的时候防止传入为空出现空指针异常
        if (StringUtils.isEmpty(url)) {
            // An empty url returns an empty string, with no parameters or client_type added.
            result = "";
        } else {
            //建立新url
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            boolean hasClientType = false;
            // A null or empty array counts as zero pairs, so only client_type gets appended.
            for (String[] strs : CheckUtils.isEmptyArray(parameters) ? new String[0][] : parameters) {
                if (strs.length != 2) {
                    LogUtils.w(TAG, "you has passed a short wrong url parameter!");
                    continue;
                }
                String key = strs[0];
                String value = strs[1];
                //key为空或value为null的参数跳过
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                // Unlike the map version, repeated keys are all kept, so the same name can appear
                // twice; appendQueryParameter encodes both key and value.
                uriBuilder.appendQueryParameter(key, value);
                if (key.equals("client_type")) {
                    hasClientType = true;
                }
            }
            //最后加上客户端参数
            if (!hasClientType) uriBuilder.appendQueryParameter("client_type", BaseAppCtx.getBaseInstance().getClientType());
            // For url "/list" and {{"page","2"}} this gives "/list?page=2&client_type=" followed
            // by the client type.
            result = uriBuilder.build().toString();
        }

        return result;
    }
}
