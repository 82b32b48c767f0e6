/*
 * Parses a JSON response string, strips its envelope and hands only the data object to result,
 * sending each failure to error instead. Checks run in order: empty text, missing result object,
 * nonzero result.status, missing data, then any parse failure; the first that fails ends the call,
 * so result runs at most once and never with null.
 */
package com.drametro.swift.parent.content.callback;

import android.drametro.core.content.HAppCallback;
import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 以一种统一的风格将 Api 结果外面的结果单元包裹去除，改为将 data 节点传递给方法 result. <br />
 * 这样所有的调用者就只需要处理数据本身就可以了 <br />
 *
 */
public abstract class ApiJsonCallback extends HAppCallback<String> {

    /**
     * 将以 data 为键的节点内容作为参数传递
     *
     * @param data
     */
    public abstract void
    result(@NonNull JSONObject data);

    @Override
    public final void callback(String t) {
        if (null == t || t.isEmpty()) {
            error(new VolleyError(t));
            return;
        }

        try {
            JSONObject json = new JSONObject(t);
            JSONObject result = json.optJSONObject("result");
            JSONObject data = json.optJSONObject("data");

            if (null == result) {
                error(new VolleyError(t));
                return;
            }

            // optInt yields 0 when status is absent or not convertible to a number, so a result
            // object without a status counts as success.
            int status = result.optInt("status");
            if (0 != status) {
                error(new InvalidStatusError(status));
                return;
            }

            //此处已查校验结果正常，若 Data 无值，则认为前端逻辑错误
            if (null == data) {
                error(new EmptyResultError());
                return;
            }

            result(data);

        } catch (JSONException e) {
            error(e);
        }
    }
}
