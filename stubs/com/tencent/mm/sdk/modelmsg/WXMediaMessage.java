/*
 * Stand-in for the old WeChat SDK's share message (com.tencent.mm.sdk.modelmsg.WXMediaMessage):
 * title, description, thumbnail bytes and the shared object (text, web page or image).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
