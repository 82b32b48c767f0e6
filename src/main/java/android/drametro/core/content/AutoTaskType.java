/*
 * Kinds of automatic task, each mapped to the fixed string returned by value().
 */
package android.drametro.core.content;

/**
 * 自动任务类型
 */
public enum AutoTaskType {

    ALBUM_PHOTOS_POST("album_photos_post");

    /**
     * 自动任务类型
     */
    private String value;

    /**
     * 构造器
     */
    AutoTaskType(String value) {
        this.value = value;
    }

    /**
     * 返回任务类型
     */
    public String value() {
        return value;
    }
}
