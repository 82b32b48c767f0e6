/*
 * Remote calls for classes and kids. They cover class search and details, a parent's own kids
 * (list, view, create, edit, delete), leaving and joining classes, answering class invitations,
 * and the claim operations on kids. Every method appends a fixed path to the host held in mainURl,
 * inserting a class or kid id as a path segment where needed. It then sends the request through a
 * new HttpClientProxy with doGetJson, doPostJson or doDeleteJson and gives the String result to
 * the callback. The older operations sit under /api/v3 and the claim operations and new kid list
 * under /api/v4. The only shared state is mainURl, read once when the instance is created.
 */
package com.drametro.swift.parent.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;

import com.drametro.swift.parent.service.internal.remote.UserImportService;

/**
 * user导入远程实现
 */
public class UserImportServiceImpl implements UserImportService {
    /**
     * Read once at construction from AppUrlMaker.DEBUG_HOST(), and every address below starts with
     * this string. If DEBUG_HOST() later returns a different value, an existing instance keeps the
     * old one.
     */
    String mainURl = AppUrlMaker.DEBUG_HOST();


    /**
     * 搜索班级列表
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param longitude
     * @param latitude
     * @param gis_tag
     * @param keyword
     * @param callback
     */
    @Override
    public void getTeacherSearchClassList(Context context, String auth_token, String session_id, String longitude, String latitude, String gis_tag, String keyword, HAppCallback<String> callback) {
        // The search terms and location go as query parameters on one fixed address. longitude and
        // latitude are passed as the caller's strings with no numeric check.
        String urlStr = mainURl + "/api/v3/classes/search";
        HttpClientProxy httpClientProxy = new HttpClientProxy(urlStr);
        httpClientProxy.doGetJson(context, String.class, new String[][]{
                {"auth_token",auth_token},
                {"session_id",session_id},
                {"longitude",longitude},
                {"latitude",latitude},
                {"gis_tag",gis_tag},
                {"keyword",keyword},
        },
                callback);

    }

    /**
     * 查询班级信息
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param class_id
     * @param callback
     */
    @Override
    public void getSearchClassDetailInfo(Context context, String auth_token, String session_id, String client_type, String class_id, HAppCallback<String> callback) {
        // class_id is concatenated into the path without encoding, so it must be a plain path
        // segment. With class_id 12 the address ends /api/v3/classes/12/search, and a null id
        // becomes the literal text null in the path.
        String urlStr = mainURl + "/api/v3/classes/" + class_id + "/search";
        HttpClientProxy httpClientProxy = new HttpClientProxy(urlStr);
        httpClientProxy.doGetJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type}
        }, callback);

    }

    /**
     * 获取小孩列表
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param callback
     */
    @Override
    public void getKidList(Context context, String auth_token, String session_id, HAppCallback<String> callback) {
        // No id goes into this address; the two credentials are the only parameters sent.
        String url = mainURl + "/api/v3/kids";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doGetJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id}
        }, callback);
    }

    /**
     * 获取小孩详细信息
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param kid_id
     * @param callback
     */
    @Override
    public void getKidDetailInfo(Context context, String auth_token, String session_id, String kid_id, HAppCallback<String> callback) {
        // The kid id picks the resource in the path; for example, kid 7 gives
        // /api/v3/kids/7/profile.
        String url = mainURl + "/api/v3/kids/" + kid_id + "/profile";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doGetJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id}
        }, callback);
    }

    /**
     * 更新小孩信息
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param kid_id
     * @param kid_name
     * @param kid_gender
     * @param kid_birthday
     * @param callback
     */
    @Override
    public void updateKidInfo(Context context, String auth_token, String session_id, String kid_id, String kid_name, String kid_gender, String kid_birthday, HAppCallback<String> callback) {
        // The kid is named by the path, while the new name, gender and birthday go in the POST
        // body. The null argument is the same one that every doPostJson and doDeleteJson call in
        // this class passes.
        String url = mainURl + "/api/v3/kids/" + kid_id + "/edit_profile";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"kid_name", kid_name},
                {"kid_gender", kid_gender},
                {"kid_birthday", kid_birthday}
        }, null, callback);

    }

    /**
     * 创建小孩
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param kid_name
     * @param kid_gender
     * @param kid_birthday
     * @param callback
     */
    @Override
    public void createKid(Context context, String auth_token, String session_id, String kid_name, String kid_gender, String kid_birthday, HAppCallback<String> callback) {
        // Creation uses a fixed address with no kid id. updateKidInfo sends the same three fields
        // but to a path that carries one.
        String url = mainURl + "/api/v3/kids/create";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"kid_name", kid_name},
                {"kid_gender", kid_gender},
                {"kid_birthday", kid_birthday}
        }, null, callback);
    }

    /**
     * 删除小孩信息
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param kid_id
     * @param callback
     */
    @Override
    public void deletedKid(Context context, String auth_token, String session_id, String kid_id, HAppCallback<String> callback) {
        String url = mainURl + "/api/v3/kids/" + kid_id + "/delete";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        // This is the only call here sent with doDeleteJson, and auth_token is its sole parameter.
        httpClientProxy.doDeleteJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
        }, null, callback);
    }

    /**
     * 小孩退出班级
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param kid_id
     * @param class_id
     * @param callback
     */
    @Override
    public void kidQuitClass(Context context, String auth_token, String session_id, String kid_id, String class_id, HAppCallback<String> callback) {
        // The class is named by the path and the leaving kid by the kid_id body parameter, so both
        // ids must be set for the right kid to leave the right class.
        String url = mainURl + "/api/v3/classes/" + class_id + "/kid_quit";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"kid_id", kid_id}
        }, null, callback);
    }

    /**
     * 邀请老师创建班级
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param teacher_phone_no
     * @param callback
     */
    @Override
    public void inviteTeacherCreateClass(Context context, String auth_token, String session_id, String teacher_phone_no, HAppCallback<String> callback) {
        // The teacher is identified only by teacher_phone_no in the body; the address itself is
        // fixed.
        String url = mainURl + "/api/v3/classes/invite_create";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"teacher_phone_no", teacher_phone_no}
        }, null, callback);

    }

    /**
     * 申请加入班级
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param kid_ids
     * @param class_id
     * @param callback
     */
    @Override
    public void applyJoinToClass(Context context, String auth_token, String session_id, String client_type, String kid_ids, String class_id, HAppCallback<String> callback) {
        // kid_ids is sent as one string, so several kids must already be joined by the caller. The
        // class comes from the path, not from a parameter.
        String url = mainURl + "/api/v3/classes/" + class_id + "/apply";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type},
                {"kid_ids", kid_ids}
        }, null, callback);

    }

    /**
     * 拒绝班级邀请
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param class_id
     * @param request_id
     * @param callback
     */
    @Override
    public void postTeacherRejectClassInvite(Context context, String auth_token, String session_id, String client_type, String class_id, String request_id, HAppCallback<String> callback) {
        // request_id in the body selects the invitation being refused, while class_id in the path
        // selects the class.
        String url = mainURl + "/api/v3/classes/" + class_id + "/reject";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type},
                {"request_id",request_id}

        }, null, callback);
    }

    /**
     * 老师接受邀请
     *
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param class_id
     * @param kid_ids
     * @param request_id
     * @param callback
     */
    @Override
    public void postTeacherAcceptClassInvite(Context context, String auth_token, String session_id, String client_type, String class_id, String kid_ids, String request_id, HAppCallback<String> callback) {
        // Takes the same parameters as the reject call plus kid_ids, which is again one pre-joined
        // string. Only the last path segment, accept or reject, tells the two requests apart.
        String url = mainURl + "/api/v3/classes/" + class_id + "/accept";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type},
                {"kid_ids", kid_ids},
                {"request_id",request_id}
        }, null, callback);

    }

    /**
     * 获取待认领的宝宝列表
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param class_id
     * @param callback
     */
    @Override
    public void requestClaimKid(Context context, String auth_token, String session_id, String client_type, String class_id, HAppCallback<String> callback) {
        // A v4 GET with the class in the path; the only parameters are the credentials and
        // client_type.
        String url = mainURl + "/api/v4/classes/" + class_id + "/request_claim_kid";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);

        httpClientProxy.doGetJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type",client_type},

        }, callback);
    }

    /**
     * 请求认领
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param class_id
     * @param kid_id
     * @param callback
     */
    @Override
    public void requestClaim(Context context, String auth_token, String session_id, String client_type, String class_id, String kid_id, HAppCallback<String> callback) {
        // Sent as a GET, with the kid in the path and the class as the class_id query parameter.
        String url = mainURl + "/api/v4/kids/" + kid_id + "/request_claim";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doGetJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type",client_type},
                {"class_id",class_id},
        }, callback);
    }

    /**
     * 完善信息创建认领
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param class_id
     * @param kid_id
     * @param relation_id
     * @param claim_type
     * @param kid_gender
     * @param kid_birthday
     * @param callback
     */
    @Override
    public void confirmClaim(Context context, String auth_token, String session_id, String client_type, String class_id, String kid_id, String relation_id, String claim_type, String kid_gender, String kid_birthday, HAppCallback<String> callback) {
        // The kid is in the path. class_id, relation_id, claim_type and the kid's gender and
        // birthday go in the body as the caller's strings, with no check here.
        String url = mainURl + "/api/v4/kids/" + kid_id + "/confirm_claim";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type},
                {"class_id",class_id},
                {"relation_id",relation_id},
                {"claim_type",claim_type},
                {"kid_gender",kid_gender},
                {"kid_birthday",kid_birthday},

        }, null ,callback);
    }

    /**
     * 解除认领宝宝
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param kid_id
     * @param callback
     */
    @Override
    public void disclaimChild(Context context, String auth_token, String session_id, String client_type, String kid_id, HAppCallback<String> callback) {
        // Targets the kid in the path; the body holds only the credentials and client_type.
        String url = mainURl + "/api/v4/kids/" + kid_id + "/disclaim";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type}
        }, null ,callback);
    }

    /**
     * 编辑认领宝宝信息
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param kid_id
     * @param kid_gender
     * @param kid_birthday
     * @param callback
     */
    @Override
    public void editChildProfile(Context context, String auth_token, String session_id, String client_type, String kid_id, String kid_gender, String kid_birthday, HAppCallback<String> callback) {
        // Same edit_profile path shape as updateKidInfo but under /api/v4, and it sends gender and
        // birthday without a name. With kid 7 the address ends /api/v4/kids/7/edit_profile.
        String url = mainURl + "/api/v4/kids/" + kid_id + "/edit_profile";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        httpClientProxy.doPostJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type", client_type},
                {"kid_gender",kid_gender},
                {"kid_birthday",kid_birthday}

        }, null ,callback);
    }

    /**
     * 获取已认领小孩列表
     * @param context
     * @param auth_token
     * @param session_id
     * @param client_type
     * @param callback
     */
    @Override
    public void getNewKidList(Context context, String auth_token, String session_id, String client_type, HAppCallback<String> callback) {
        String url = mainURl + "/api/v4/kids";
        HttpClientProxy httpClientProxy = new HttpClientProxy(url);
        // Under /api/v4 where getKidList uses /api/v3, and it adds client_type to the two
        // credentials.
        httpClientProxy.doGetJson(context, String.class, new String[][]{
                {"auth_token", auth_token},
                {"session_id", session_id},
                {"client_type",client_type}
        }, callback);
    }
}
