/*
 * Base for callbacks that unwrap a JSON response and pass the array at data.<schema> to
 * processArray. callback checks, in order, for non-empty text, a result object, status 0, a data
 * object and a non-empty array; the first failure goes to error and stops. The envelope objects
 * are kept in fields so subclasses can read them back through getResult and getData while
 * processArray runs.
 */
package com.drametro.swift.parent.content.callback;

import android.drametro.core.content.HAppCallback;
import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 将以 data.schema 为键的节点内数组逐个分析
 *
 */
abstract class ApiStdArrayCallback extends HAppCallback<String> {

    private String schema;
    /**
     * Set before the status check, so after a nonzero status getResult still returns that
     * response's result, while data is only replaced once status is 0. Both keep the values of an
     * earlier call when a later call fails sooner.
     */
    private JSONObject result;
    private JSONObject data;

    public ApiStdArrayCallback(String schema) {
        super();
        this.schema = schema;
    }

    protected JSONObject getData() {
        return data;
    }

    protected JSONObject getResult() {
        return result;
    }

    /**
     * 将以 data.schema 为键的数组内容作为参数传递
     *
     * @param arr
     */
    protected abstract void
    processArray(@NonNull JSONArray arr);

    @Override
    public final void callback(String t) {
        if (null == t || t.isEmpty()) {
            this.error(new VolleyError(t));
            return;
        }

        try {
            JSONObject json = new JSONObject(t);
            JSONObject result = json.optJSONObject("result");
            JSONObject data = json.optJSONObject("data");

            if (null == result) {
                this.error(new VolleyError(t));
                return;
            }

            this.result = result;
            int status = result.optInt("status");

            if (0 != status) {
                this.error(new InvalidStatusError(status));
                return;
            }

            if (null == data) {
                this.error(new EmptyResultError());
                return;
            }

            this.data = data;

            JSONArray arr = data.optJSONArray(schema);

            if (null == arr || arr.length() == 0) {
                this.error(new EmptyResultError());
                return;
            }

            processArray(arr);

        } catch (JSONException e) {
            this.error(e);
        }
    }
}
