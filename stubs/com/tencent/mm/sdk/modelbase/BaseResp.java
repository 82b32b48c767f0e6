/*
 * Stand-in for the old WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp):
 * the error code WeChat answers with, and the codes the app tells apart.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}
