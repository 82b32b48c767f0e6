package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * 用户认领接口
 */
public interface UserImportService {


    /**
     * 认领判断
     */
    public void requestClaim(Context ctx, String auth_token, String session_id,
                             String kid_name, String birthday, String kid_id, HAppCallback<String> callback);

    /**
     * 认领确认接口
     */
    public void confirmClaim(Context ctx, String auth_token, String session_id, String invitation_type, String kid_name, String birthday, String gender, String kid_id, String period_id, String handle, HAppCallback<String> callback
    );


    /**
     * 上传个人性信息
     * authToken 认证token
     * name 宝宝姓名
     * birthday 宝宝出生日期 如 20120304
     * gender 性别 male or female
     */
    public void createKid(Context ctx, String auth_token, String session_id, String name, String birthday, String gender, HAppCallback<String> callback
    );



    /**
     * 更改个人信息
     * authToken 认证token
     * userIdpath 替换路径参数
     * name 名字 string
     * birthday 生日
     * gender 性别 male、female、other
     */
    public void editChildProfile(Context ctx, String auth_token, String session_id, String userIdpath, String name, String birthday, String gender, HAppCallback<String> callback
    );

    /**
     * 获得小朋友列表
     * authToken
     */
    public void getKidList(Context ctx, String auth_token, String session_id, HAppCallback<String> callback);


    /**
     * 删除其他人孩子这接口
     */
    public void deletedKid(Context ctx, String auth_token, String session_id, String userIdpath, HAppCallback<String> callback
    );

    /**
     * 获得孩子信息
     * authToken 认证token
     * userIdpath 替换路径参数
     */
    public void getKidDetailInfo(Context ctx, String auth_token, String session_id, String userIdpath, HAppCallback<String> callback
    );


    /**
     * 上传个人信息
     * authToken 认证token
     * name 宝宝姓名
     * birthday 宝宝出生日期 如 20120304
     * gender 性别 male or female
     */
    public void updateKidInfo(Context ctx, String auth_token, String session_id,String user_id, String name, String birthday, String gender, HAppCallback<String> callback
    );


    /**
     * 家长与孩子取消关联或者自己退出班级
     */
    public void kidQuitClass(Context ctx, String auth_token, String session_id, String userIdpath, String classIdpath, HAppCallback<String> callback
    );

    /**
     * 获取注册需验证的小朋友列表，注册完首米时使用
     */
    public void getNewKidList(Context ctx, String auth_token, String session_id, String client_type, HAppCallback<String> callback);

    /**
     * 孩子重新认领请求
     */
    public void requestClaimKid(Context ctx, String auth_token, String session_id, String kid_id, String claim_id, HAppCallback<String> callback
    );


    /**
     * 家长端加入班级申请
     */
    public void applyJoinToClass(Context ctx, String auth_token, String session_id, String school_id, String student_id, String clint_type, HAppCallback<String> callback
    );


    /**
     * 老师认领取消邀请
     */
    public void disclaimChild(Context ctx, String auth_token, String session_id, String userIdpath, String reason, HAppCallback<String> callback
    );


    /**
     * 获取搜索到的班级详情
     */
    public void getSearchClassDetailInfo(Context ctx, String auth_token, String session_id, String class_id, String client_type, HAppCallback<String> callback
    );

    /**
     * 获取老师搜索的班级列表
     */
    public void getTeacherSearchClassList(Context ctx, String auth_token, String session_id, String school_id, String keyword, String page, String client_type, HAppCallback<String> callback
    );

    /**
     * 邀请老师创建班级
     */
    public void inviteTeacherCreateClass(Context ctx, String auth_token, String session_id, String phone_no, HAppCallback<String> callback
    );

    /**
     * 老师接受班级邀请
     */
    public void postTeacherAcceptClassInvite(Context ctx, String auth_token, String session_id, String school_id, String class_id, String invite_id, String client_type, HAppCallback<String> callback
    );

    /**
     * 老师拒绝班级邀请
     */
    public void postTeacherRejectClassInvite(Context ctx, String auth_token, String session_id, String class_id, String invite_id, String client_type, HAppCallback<String> callback
    );

}
