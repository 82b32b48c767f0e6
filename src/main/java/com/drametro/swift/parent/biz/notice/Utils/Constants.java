/*
 * Holds string keys, two notice message-type codes, a result code, and the server host plus
 * acknowledgement path for notices.
 */
package com.drametro.swift.parent.biz.notice.Utils;

public class Constants {
    public static final String NOTICE_ID = "nc_id";
    public static final String NOTICE_MESASAGE_ID = "nc_msg_id";

    public static final int NOTICE_MESSAGE_TYPE_WHOLESCHOOL = 1;
    public static final int NOTICE_MESSAGE_TYPE_CLASS = 2;

    public static final int NOTICE_ACTIVITY_RESULT_CODE = 0x15;

    /**
     * Evaluated once when the class is first loaded, so later host changes are not reflected in
     * this field.
     */
    public static final String HOSTS = android.drametro.core.configuration.net.AppUrlMaker.getMainHosts();
    public static final String ACK = "/v1/api/notice/ack/";

}
