package com.drametro.swift.parent.service.internal.remote;

import com.drametro.swift.parent.app.model.RedDotBO;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;

import org.json.JSONObject;

/**
 * 红色小圆点相关的服务接口类
 */
public interface RedDotService {

    /**
     * 从服务端获取红点信息
     * @param auth_token
     * @param client_type
     * @param callback
     */
    void requestRedDotInfoFromWS(String auth_token, String client_type, ApiJsonCallback callback);

    /**
     * 从sharedPreference中获取红点信息
     * @return
     */
    RedDotBO getRedDotInfoFromSP();

    /**
     * 将红点信息保存到SharedPreference中
     * @param redDotBO
     */
    void saveRedDotInfoToSP(RedDotBO redDotBO);

    /**
     * 从json中解析出红点信息
     * @param jsonObject
     * @return
     */
    RedDotBO getRedDotInfoFromJson(JSONObject jsonObject);

    /**
     * 从服务端获取学习活动未参与数
     * @param auth_token
     * @param client_type
     * @param student_id
     * @param callback
     */
    void requestStudyActivitiesNotPartakeCountFromWS(String auth_token, String client_type, String student_id, ApiJsonCallback callback);
}
