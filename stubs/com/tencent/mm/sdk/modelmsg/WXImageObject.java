/*
 * Stand-in for the old WeChat SDK's image share object (com.tencent.mm.sdk.modelmsg.WXImageObject):
 * the image as bytes or as a local path.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
