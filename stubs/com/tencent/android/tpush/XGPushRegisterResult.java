/*
 * Stand-in for the Tencent XG push SDK's registration result (com.tencent.android.tpush.XGPushRegisterResult):
 * the token that registering answered.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
