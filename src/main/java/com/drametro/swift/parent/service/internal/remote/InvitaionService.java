package com.drametro.swift.parent.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * Invitation calls: confirm a kid invitation, and ask the teacher to open the class.
 */
public interface InvitaionService {

    /**
     * 确认宝贝邀请
     */
    public void accoungInvitationConfirm(Context ctx, String auth_token, String session_id, String invitation_type, String kid_name, String birthday, String gender, String kid_id, String period_id, String handle, HAppCallback<String> callback);

    /**
     * 提醒老师开通
     */
    public void reminderTeacherOpen(Context ctx, String auth_token, String session_id, String type, String phone_no, HAppCallback<String> callback);
}
