/*
 * Validates only the result envelope of a JSON response and calls success when result.status is 0,
 * otherwise calls error once. Unlike the data-unwrapping callbacks, empty text and a missing
 * result object both report EmptyResultError here, while malformed JSON reports its JSONException.
 */
package com.drametro.swift.parent.content.callback;

import android.drametro.core.content.HAppCallback;

import com.drametro.swift.parent.net.EmptyResultError;
import com.drametro.swift.parent.net.InvalidStatusError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 仅检查返回数据中的 Result 状态是否正常. <br />
 * 无需返回数据，在成功的时候将会调用方法 success <br />
 *
 */
public abstract class ApiResultOnlyCallback extends HAppCallback<String> {

    /**
     * Result 状态正常时调用
     */
    public abstract void
    success();

    @Override
    public final void callback(String t) {
        if (null == t || t.isEmpty()) {
            error(new EmptyResultError());
            return;
        }

        try {
            JSONObject json = new JSONObject(t);
            JSONObject result = json.optJSONObject("result");

            if (null == result) {
                error(new EmptyResultError());
                return;
            }

            // A missing status reads as 0 through optInt, so an empty result object also leads to
            // success.
            int status = result.optInt("status");
            if (0 != status) {
                error(new InvalidStatusError(status));
                return;
            }

            success();

        } catch (JSONException e) {
            error(e);
        }
    }
}
