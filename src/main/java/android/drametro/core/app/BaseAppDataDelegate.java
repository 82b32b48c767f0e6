/*
 * Static helpers that tie the logged-in user to the stored account values and to the per-account
 * database held by BaseAppCtx. Setting a user stores its phone number, token and id, reopens the
 * database for that account, publishes the user on the app instance and then saves it. Restoring a
 * user reads the row by phone number and attaches the given token. Whether a last account is
 * stored in preferences decides if the database master is rechecked on each access.
 */
package android.drametro.core.app;

import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.biz.passport.content.UserDelegate;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.User;

public class BaseAppDataDelegate {

    /**
     * the delegate play the role of intermidiary who control the real relationship of app - appdb - user
     * such function must be finished here
     * @param authToken
     */
    public static void setUserDelegate(UserDelegate authToken) {
        // A null user is ignored, and nothing is stored or cleared.
        if(authToken != null){
            SPAccountManager.commitAccountValue(
                    authToken.getPhoneNo(),
                    authToken.getToken(),
                    authToken.getUser_id()
            );

            // 必须设置条目 刷新 dao 实例  客户端会正在  User 表中重刷改条目
            BaseAppCtx.getBaseInstance().refreshBaseDao();
            // 必须维持的数据 全局持有
            BaseAppCtx.getBaseInstance().setUserDelegate(authToken);

            // Saving runs last, after the database has been reopened for this account.
            authToken.insertOrUpadate();
        }
    }

    public static UserDelegate getUserInfoFromDB(DaoSession daoSession, String mobile, String token) {
        // Returns null for a missing session, mobile or token, and also when no user row matches
        // the phone number.
        if(CheckUtils.isNull(daoSession)
            || StringUtils.isEmpty(mobile)
                || StringUtils.isEmpty(token))
                return null;


        UserDelegate userLoginStatus = null;
        User user = BaseAppCtx.getBaseInstance().getAccountDBService().loadUserByUserPhoneNo(daoSession, mobile);
        
        if(user != null){
            userLoginStatus = new UserDelegate(user);
            // The token comes from the argument, not from the stored row.
            userLoginStatus.setToken(token);
        }
        
        return userLoginStatus;
    }

    public static String getLastUserAccount() {
        return BaseAppCtx.getBaseInstance().getSharedPrefencesValue("UserDelegate#KEY_PHONE_NO");
    }

    public static boolean propDBForCurrentUser() {
        return StringUtils.isNotEmpty(getLastUserAccount());
    }

    public static void initContextForForiegnProcess(String token, String session_id, String uid, String phone_no) {
        // The database is opened for phone_no before the user is loaded by uid, so the lookup
        // reads that account's file; setUserDelegate then stores the values and refreshes again.
        BaseAppCtx.getBaseInstance().rebuildBaseDao(phone_no);
        DaoSession baseDaoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        User loadUserByUserId = BaseAppCtx.getBaseInstance().getAccountDBService().loadUserByUserId(baseDaoSession, uid);
        UserDelegate userInfo = new UserDelegate(loadUserByUserId);
        userInfo.setToken(token);
        userInfo.setSessionId(session_id);
        setUserDelegate(userInfo);
    }


}
