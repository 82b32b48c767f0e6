package android.drametro.core.service.internal.db.impl;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.content.AutoTaskType;
import android.drametro.core.db.AutoTask;
import android.drametro.core.db.AutoTaskDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.service.internal.db.AutoTaskService;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AutoTaskServiceImpl implements AutoTaskService {


    @Override
    public void saveRetryTask(AutoTaskType auto_key, String retry_value) {
        if (!CheckUtils.isNull(auto_key, retry_value))
            auto_key.value();
    }

    @Override
    public List<AutoTask> loadRetryTaskByType(AutoTaskType autoTaskType) {
        // A null type yields this empty list rather than null, so callers can iterate without a
        // check.
        List<AutoTask> tasks = new ArrayList<AutoTask>();
        if (null != autoTaskType) {
            DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
            // Tasks are matched by the stored Auto_key equal to the type's value().
            tasks = DBManager.queryWithWhere(daoSession, AutoTask.class, AutoTaskDao.Properties.Auto_key.eq(autoTaskType.value()));
        }

        return tasks;
    }

    @Override
    public boolean setRetryTaskComplete(AutoTask autoTask) {
        boolean isSuccess = false;
        if (null != autoTask) {
            DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
            DBManager.delete(daoSession, autoTask);
            // Completing a task deletes its row. The result is false only when the task is null.
            isSuccess = true;
        }
        return isSuccess;
    }
}
