/*
 * Declares four remote calls that each take a Context and an auth token and deliver their String
 * response through an HAppCallback instead of returning it.
 */
package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * The implementation in this document sends student_ids, students and receiver as single parameter
 * values, so any set of students must already be encoded in that one string.
 */
public interface PerformanceService
{
    /**
     * 获取老师请假的字段
     */
    public void getLeaves(Context ctx, String auth_token,String student_ids, HAppCallback<String> callback);

    /**
     * 老师表现发送
     */
    public void takePerformance(Context ctx, String auth_token,String students,String text, HAppCallback<String> callback);

    /**
     * 家长预约老师提醒
     */
    public void invitation(Context ctx, String auth_token, String receiver,String message, HAppCallback<String> callback);

    /**
     * 老师表现加锁
     */
    public void jiasu(Context ctx, String auth_token,String message_id,HAppCallback<String> callback);
}
