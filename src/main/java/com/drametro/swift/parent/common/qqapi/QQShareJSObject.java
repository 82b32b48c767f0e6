/*
 * Holds a share request as Gson parses it in QQShareEntry: a nested message with page link, image
 * URL, title, description and Base64 thumbnail, plus integer scene and content type. Gson fills
 * the private fields by name, so the field names must match the JSON keys.
 */
package com.drametro.swift.parent.common.qqapi;

public class QQShareJSObject {

    private MessageEntity message;

    /**
     * QQShareEntry.doShare does not read this value.
     */
    private String text;

    /**
     * In doShare, 0 sends to QQ and 1 to Qzone; any other value shares nothing. It stays 0 when
     * the JSON omits the key.
     */
    private int scene;

    /**
     * Selects req_type for QQ shares: 0 gives 1, 1 gives 5, and 2 gives 2; Qzone shares ignore it.
     */
    private int bText;

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setBText(int bText) {
        this.bText = bText;
    }

    public MessageEntity getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public int getScene() {
        return scene;
    }

    public int getBText() {
        return bText;
    }

    public static class MessageEntity {
        private String mediaPage;            //分享后可点击进入的界面地址。

        private String mediaImageUrl;        //分享图片的网络地址

        private String title;            //分享的标题。

        /**
         * Required by doShare: a null or undecodable value makes it show the data error toast and
         * skip sharing.
         */
        private String thumbImage;        //缩略图缓存 base64

        private String desc;                //分享的摘要。

        /**
         * doShare does not read this field.
         */
        private String mediaImage;

        public void setMediaPage(String mediaPage) {
            this.mediaPage = mediaPage;
        }

        public void setMediaImageUrl(String mediaImageUrl) {
            this.mediaImageUrl = mediaImageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setMediaImage(String mediaImage) {
            this.mediaImage = mediaImage;
        }

        public String getMediaPage() {
            return mediaPage;
        }

        public String getMediaImageUrl() {
            return mediaImageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbImage() {
            return thumbImage;
        }

        public String getDesc() {
            return desc;
        }

        public String getMediaImage() {
            return mediaImage;
        }
    }

}
