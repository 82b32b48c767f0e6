package android.drametro.core.content;

/**
 * 定义一些漂浮的行为
 */
public interface FloatingThings {

    /**
     * 下沉
     */
    public void sinking();

    /**
     * 悬浮/置顶
     */
    public void floating();
}
