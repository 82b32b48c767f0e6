package com.drametro.swift.parent.service.internal.db;

import com.drametro.swift.parent.biz.account.models.AccProfile;

/**
 * 账户相关的db服务接口
 * <ul>
 * <li> 缓存的profile和user信息都和userId有关系 </li>
 * </ul>
 */
public interface AccDBSevice {

    /**
     * 根据userId查询对应的Profile
     */
    AccProfile queryProfileByUserId(String userId);

    /**
     * 插入或更新一条AccProfile模型
     */
    void insertOrUpdateProfie(AccProfile profile);
}
