/*
 * Stand-in for the old WeChat SDK's web page share object (com.tencent.mm.sdk.modelmsg.WXWebpageObject).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
