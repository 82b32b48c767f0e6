/*
 * Turns notifications from the internal notifier into screen launches for the parent app.
 * getInstance creates the one loader on first use. registerLoader registers an anonymous mediator
 * under NAME, and unregisterLoader removes it by that same NAME, so the two calls work as a pair.
 * The mediator declares interest in a long list of notification names. handleNotification maps
 * only three of them to activities and starts the chosen one from a context taken from the
 * notification body.
 */
package com.drametro.swift.parent.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.app.ActivityLoader;
import android.drametro.core.configuration.app.NotifyObjectStore;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.notification.internal.NotifyInternal;

import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.management.activitys.TaskListActivity;
import com.drametro.swift.parent.biz.userimport.activities.GuideParentAddBabyActivity;

import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ParentActivityLoader implements ActivityLoader {

    private static ParentActivityLoader sInstance = null;

    /**
     * Created on the first call and returned unchanged on every later call; the constructor is
     * private, so this is the only way to get a loader.
     */
    public static ParentActivityLoader getInstance() {
        if (null == sInstance) {
            sInstance = new ParentActivityLoader();
        }
        return sInstance;
    }

    private ParentActivityLoader() {
    }

    @Override
    public void registerLoader() {
        // The mediator is registered under NAME with a null view component, and unregisterLoader
        // later finds it by the same string.
        NotifyInternal.getInstance().regist(new Mediator(NAME, null) {

            @Override
            public void handleNotification(INotification notification) {
                String name = notification.getName();
                Object body = notification.getBody();
                // screen stays null unless the name matches one of the three branches below. For
                // example, NOTIFY_START_ACTIVITY_SYSTEM_SETTING is in the interest list but
                // matches no branch, so the handler returns at the null check and nothing starts.
                Class<? extends Activity> screen = null;
                if (E_NotifyCategoryDefine.NOTIFY_FOR_LOGIN_SUCCESS.value().equals(name)) {
                    screen = HomeNewActivity.class;
                } else if (E_NotifyCategoryDefine.NOTIFY_GUIDE_PARENT_ADD_BABY.value().equals(name)) {
                    screen = GuideParentAddBabyActivity.class;
                } else if (E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_UPLOAD_TASK.value().equals(name)) {
                    screen = TaskListActivity.class;
                }
                if (screen == null) {
                    return;
                }
                // The screen starts from the activity that the body names; without one, from the
                // application in a new task. A screen already on top gets the intent again.
                Activity act = body instanceof NotifyObjectStore.NotifyForStartingActivity
                        ? ((NotifyObjectStore.NotifyForStartingActivity) body).getActivity() : null;
                // Worked case: NOTIFY_FOR_LOGIN_SUCCESS with a null body gives act null and ctx
                // AppCtx, so the intent for HomeNewActivity carries CLEAR_TOP, SINGLE_TOP and
                // NEW_TASK.
                Context ctx = act != null ? act : AppCtx.getInstance();
                Intent intent = new Intent(ctx, screen);
                // If the screen already exists in its task, CLEAR_TOP removes the activities above
                // that instance instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (act == null) {
                    // Android requires NEW_TASK when an activity is started from a context that is
                    // not an Activity, which is the case whenever the body supplies none.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
            }

            @Override
            public String[] listNotificationInterests() {
                // These names decide which notifications reach handleNotification. Only login
                // success, guide-add-baby and upload task have a branch there, so every other name
                // listed here ends in the early return.
                return new String[]{
                        E_NotifyCategoryDefine.NOTIFY_FOR_LOGIN_SUCCESS.value(), //广播 通知登录成功

                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FROM_ALBUM_TITLE_SECOND_RIGHT.value(),
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FROM_ALBUM_IMAGE_GRID_ITEM.value(),
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FROM_ALBUM_AVATAR_CLICK.value(),//广播 相册中点击头像
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FROM_ALBUM_CLAIMS_IMAGE_CLICK.value(),
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_AVATAR_CLICK.value(),//广播 左边头像
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_ALBUM_LIST_CLICK.value(),//广播 左菜单 相册
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_ROLL_CALL_CLICK.value(),//广播 左菜单 点名
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_HOME_WORK_CLICK.value(),//广播 左菜单 作业
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_RECIPE_CLICK.value(),//广播 左菜单 食谱
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_REPRESENTATION.value(),//广播 左菜单 表现
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_WHEN_LEFT_MENU_CLASS_NOTIFICATION.value(),//广播 左菜单 通知

                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_SYSTEM_CAUTION.value(),
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_SYSTEM_SETTING.value(),//广播 系统设置

                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_PHOTO.value(),//广播 发布mu 拍照
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_ROLL_CALL.value(),//广播 发布mu 点名
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_HOME_WORK.value(),//广播 发布mu 作业
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_REPRESENTATION.value(),//广播 发布mu 表现
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_OPRATE_MENU_TAKING_NOTIFICATION.value(),//广播 发布mu 通知

                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_SCHOOL_MANAGEMENT.value(),//广播 管理
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_SCHOOL_NOTIFICATION.value(),//广播 通知
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_SCHOOL_RECIPE.value(),//广播 食谱
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FAVOR_LIST.value(),//广播 我的收藏
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_MY_BABIES.value(),//广播 我的小孩
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_UPLOAD_TASK.value(),//广播 上传任务
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FOR_INVITING.value(),//广播 跳转邀请页面
                        E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FOR_NOT_INVITIED.value(),

                        E_NotifyCategoryDefine.NOTIFY_GUIDE_PARENT_ADD_BABY.value()

                };
            }

        });
    }

    @Override
    public void unregisterLoader() {
        // Removes the mediator added in registerLoader by looking it up under the same NAME
        // string.
        NotifyInternal.getInstance().removeMediator(NAME);
    }

    /**
     * This is a static constant, so it is set before any instance exists even though it is
     * declared after the code that uses it.
     */
    private static final String NAME = "ParentActivityLoader#CLASS";
}
