package android.drametro.core.service.internal.db;

import android.drametro.core.content.AutoTaskType;
import android.drametro.core.db.AutoTask;

import java.util.List;

/**
 * 自动重试任务服务
 */
public interface AutoTaskService {

    /**
     * <p>加载自动重试任务</p>
     */
    List<AutoTask> loadRetryTaskByType(AutoTaskType type);

    /**
     * <p>保存自动重试任务</p>
     */
    void saveRetryTask(AutoTaskType type, String params);

    /**
     * <p>设置任务已完成</p>
     */
    boolean setRetryTaskComplete(AutoTask task);
}
