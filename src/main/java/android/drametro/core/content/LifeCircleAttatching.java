package android.drametro.core.content;

import android.os.Bundle;

/**
 * 接口范Activity型定义
 * <p/>
 * 用于允许服务及者视图等者监听生命周期，并及时做出响应--包含生命周期相关
 * <p/>
 * 类的集合
 */
public interface LifeCircleAttatching {

    /**
     * 创建
     */
    public void onCreate(Bundle savedInstanceState);

    /**
     * 恢复
     */
    public void onResume();

    /**
     * 暂停
     */
    public void onPause();

    /**
     * 销毁
     */
    public void onDestroy();
}
