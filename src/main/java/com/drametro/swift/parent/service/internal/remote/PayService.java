/*
 * Declares one remote check whose String result arrives through an AppCallback rather than a
 * return value.
 */
package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;

public interface PayService {

    /**
     * 查询是否透出缴费菜单
     */
    public void checkIfShowPayMenuItem(Context ctx,String auth_token,AppCallback<String> callback);

}
