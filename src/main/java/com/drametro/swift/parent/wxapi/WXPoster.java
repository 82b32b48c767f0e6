/*
 * Builds one WXMediaMessage from the share object and sends it with IWXAPI.sendReq; post() returns
 * that call's answer. post() picks the message kind. readImage() gets the picture bytes from
 * Base64 or, failing that, by reading the picture's url. decode() turns Base64 into bytes. A
 * picture or thumbnail that cannot be read or decoded becomes null rather than an exception.
 */
package com.drametro.swift.parent.wxapi;

import android.drametro.core.common.utils.StringUtils;
import android.util.Base64;

import com.drametro.swift.parent.content.LogHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a page's share (WXShareJSObject) to WeChat: plain text when bText is 1, else the web page
 * (mediaPage), else the picture (mediaImage in Base64, or mediaImageUrl). The thumbnail comes in
 * Base64; scene 0 is a chat, 1 the moments. Runs off the main thread (the picture url is read).
 */
public class WXPoster {
    private static final String TAG = "WXPoster#";

    public static boolean post(IWXAPI api, WXShareJSObject obj) {
        if (api == null || obj == null) {
            return false;
        }
        WXShareJSObject.MessageEntity entity = obj.getMessage();
        WXMediaMessage message = new WXMediaMessage();
        // A missing message entity also falls back to text, so bText need not be 1 for a text
        // share.
        if (obj.getBText() == 1 || entity == null) {
            message.mediaObject = new WXTextObject(obj.getText());
            message.description = obj.getText();
        } else {
            // A non-empty page wins, and the picture fields are then not read at all.
            if (StringUtils.isNotEmpty(entity.getMediaPage())) {
                message.mediaObject = new WXWebpageObject(entity.getMediaPage());
            } else {
                message.mediaObject = new WXImageObject(readImage(entity));
            }
            message.title = entity.getTitle();
            message.description = entity.getDescription();
            // No thumbnail is set when the string is empty, and a bad one leaves thumbData null.
            if (StringUtils.isNotEmpty(entity.getThumbImage())) {
                message.thumbData = decode(entity.getThumbImage());
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string, "share" plus the current milliseconds, identifies this request
        // in WeChat's answer.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = obj.getScene();
        return api.sendReq(req);
    }

    private static byte[] readImage(WXShareJSObject.MessageEntity entity) {
        // Base64 data is tried before the url, and with neither set the result is null.
        if (StringUtils.isNotEmpty(entity.getMediaImage())) {
            return decode(entity.getMediaImage());
        }
        if (StringUtils.isEmpty(entity.getMediaImageUrl())) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(entity.getMediaImageUrl()).openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read() returns -1 at the end of the stream, which ends the loop; each pass appends
            // up to 8192 bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            LogHelper.e(TAG, "reading share image failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogHelper.e(TAG, "bad Base64 image", e);
            return null;
        }
    }
}
