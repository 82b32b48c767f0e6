/*
 * Caches account data as JSON in a store keyed by user id and object type. A profile save writes
 * both the full AccProfile and its nested AccUser under the same user id. A lookup reads the
 * profile back by that id.
 */
package com.drametro.swift.parent.service.internal.db.impl;

import android.drametro.core.common.utils.StringUtils;

import com.google.gson.Gson;
import com.drametro.swift.parent.biz.account.models.AccProfile;
import com.drametro.swift.parent.biz.account.models.AccUser;
import com.drametro.swift.parent.db.CachedObjectUtils;
import com.drametro.swift.parent.service.internal.db.AccDBSevice;

public class AccDBServiceImpl implements AccDBSevice {
    /**
     * Writes nothing when the model, its user info or that user's id is null or empty, so a
     * profile is cached only under a non-empty user id.
     */
    @Override
    public void insertOrUpdateProfie(AccProfile model) {
        if (model != null) {
            AccUser accUser = model.getUser_info();
            if (accUser != null) {
                String user_id = accUser.getUser_id();
                if (StringUtils.isNotEmpty(user_id)) {
                    CachedObjectUtils.insertOrUpdate(user_id, AccProfile.class, new Gson().toJson(model));
                    CachedObjectUtils.insertOrUpdate(user_id, AccUser.class, new Gson().toJson(accUser));
                }
            }
        }
    }

    @Override
    public AccProfile queryProfileByUserId(String userId) {
        // A null id returns null without querying the cache.
        AccProfile cachedModel = null;
        if (userId != null) {
            cachedModel = CachedObjectUtils.queryByIdAndType(userId, AccProfile.class);
        }
        return cachedModel;
    }
}
