/*
 * Application base that owns process-wide state: a static handle to the first instance, the Volley
 * request queue and Fresco setup, a private preferences file named by getSubAppPackName, the
 * greenDAO master and session for the current account's database, and a registry of open
 * activities. onCreate must run first, because it sets the static instance, then the preferences,
 * then restores the logged-in user from the database. The database file name comes from the last
 * account stored in preferences, so getBaseDaoMaster and getBaseDaoSession reopen the database
 * when that account changes. Activities register as they appear, and the logout paths finish them
 * all and clear the stored account and user.
 */
package android.drametro.core.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.biz.passport.content.UserDelegate;
import android.drametro.core.common.utils.DeviceUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.app.AppDirMaker;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.VolleyBitmapCache;
import android.drametro.core.db.DaoMaster;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.SwiftDBOpenHelper;
import android.drametro.core.notification.internal.NotifyInternal;
import android.drametro.core.service.internal.biz.WebSocketDispatcherService;
import android.drametro.core.service.internal.db.AccountDBService;
import android.drametro.core.service.internal.db.AlbumDBService;
import android.drametro.core.service.internal.db.CacheService;
import android.drametro.core.service.internal.db.impl.AccountDBServiceImpl;
import android.drametro.core.service.internal.db.impl.AlbumDBServiceImpl;
import android.drametro.core.service.internal.db.impl.CacheServiceImpl;
import android.drametro.core.service.internal.db.impl.DBHasReadService;
import android.drametro.core.service.internal.db.impl.DBHasReadServiceImpl;
import android.drametro.core.service.internal.remote.ChangeMobileService;
import android.drametro.core.service.internal.remote.ContactsService;
import android.drametro.core.service.internal.remote.LoginService;
import android.drametro.core.service.internal.remote.PhotoAlbumService;
import android.drametro.core.service.internal.remote.RegisterService;
import android.drametro.core.service.internal.remote.SecureNoService;
import android.drametro.core.service.internal.remote.UserInfoService;
import android.drametro.core.service.internal.remote.impl.ChangeMobileServicImpl;
import android.drametro.core.service.internal.remote.impl.ContactsServiceImpl;
import android.drametro.core.service.internal.remote.impl.LoginServiceImpl;
import android.drametro.core.service.internal.remote.impl.PhotoAlbumServiceImpl;
import android.drametro.core.service.internal.remote.impl.RegisterServiceImpl;
import android.drametro.core.service.internal.remote.impl.SecureNoServiceImpl;
import android.drametro.core.service.internal.remote.impl.UserInfoServiceImpl;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class BaseAppCtx extends MultiDexApplication{

    // ----------------------------------------------------- constant area
    private static final String TAG = "BaseAppCtx# ";

// abstract interface for CLient defined Baseapplications
public abstract String getSubAppPackName();

    // ------------------------------------------------------ member variable area 
    private static BaseAppCtx sAppCtx;
    
    /**
     * Returns the instance set by firstCreateInstance; it is null before onCreate and after
     * onTerminate has run onRelease.
     */
    public static BaseAppCtx getBaseInstance() { return sAppCtx; }

    /**
     * Holds activities displaced from the head slot, one per class name; finishAcitiviesBefore
     * finishes and empties it.
     */
    private static WeakHashMap<String, Activity> sActivitiesBuffer;
    /**
     * Holds the most recently registered activity weakly; it enters sActivitiesBuffer only when
     * another activity takes its place.
     */
    private static WeakReference<Activity> sHeadActivity;

    /**
     * Master and session for the account database; refreshBaseDao and rebuildBaseDao replace them
     * together.
     */
    private DaoMaster mBaseDaoMaster;
    private DaoSession mBaseDaoSession;
    
    // module Session
    private DaoMaster mSubDaoMaster;
    private DaoSession mSubDaoSession;
    

    private RequestQueue mRequestQueue;

    
    private ImageLoader mImageLoader;
    
    private VolleyBitmapCache mImageCache;

    /**
     * Opened in init from a file named by getSubAppPackName. While it is null, the commit methods
     * write nothing and the getters return their default.
     */
    public SharedPreferences mSharedPreference;
    
    /**
     * Current logged-in user. It is null when none was restored and after any logout path;
     * getAuthToken then falls back to stored preferences and getSessionId returns an empty string.
     */
    private UserDelegate mUserInfo;
    
    /**
     * Named groups of weakly held activities, created on first use; the group under TAG collects
     * activities that a same-class instance pushed out of sActivitiesBuffer.
     */
    private Map<String, List<WeakReference<Activity>>> mAppActivitiesBuffer;

     /**
      * Watches the system broadcast sent when system dialogs close; only a home-key press clears
      * isActive, and other reasons leave it unchanged.
      */
     private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
         String SYSTEM_REASON = "reason";
         String SYSTEM_HOME_KEY = "homekey";
         String SYSTEM_HOME_KEY_LONG = "recentapps";
         @Override
         public void onReceive(Context context, Intent intent) {
             String action = intent.getAction();
             if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                 String reason = intent.getStringExtra(SYSTEM_REASON);
                 if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                     isActive = false;

                 } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

                 }
             }
         }
     };

     @Override
     public void onCreate() {
         super.onCreate();
         // The static instance is set before init, because restoring the user goes through
         // BaseAppDataDelegate, which reaches preferences and services through getBaseInstance.
         firstCreateInstance();
         init();

         // The default getActivityLoader returns null, so a loader is registered only when a
         // subclass supplies one.
         if(getActivityLoader() != null)
             getActivityLoader().registerLoader();

         IntentFilter mHomeBtnFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
         registerReceiver(mHomeKeyEventReceiver, mHomeBtnFilter);
     }

     @Override
     public void onTerminate() {
         super.onTerminate();
         releaseNotifyInternal();
         if(getActivityLoader() != null)
             getActivityLoader().unregisterLoader();
         
         onRelease();
     }

     private void onRelease() {
         sActivitiesBuffer.clear();
         sActivitiesBuffer = null;
        sAppCtx = null;
        
    }

     /**
      * {@link #mSharedPreference} must be inited before the db instance is opened,
      * because the db name depends on the last account saved there.
      * The UserDelegate (current app user's info) is then restored from the db.
      */
     private void init(){
        initVolley();
        initSharedPreference();
        loadInfoFromDB();
    }

     private void loadInfoFromDB() {
        // Restoring needs both a stored phone number and a token; if either is missing, the app
        // starts with no user.
        String key = SPAccountManager.getPhoneNo();
        String auth_token = SPAccountManager.getToken();
        if(StringUtils.isEmpty(key)
                || StringUtils.isEmpty(auth_token)) {
            return;
        }
        // The session opened here uses the database named from the stored account, so the user row
        // is looked up in that account's own file.
        UserDelegate restoreUser = BaseAppDataDelegate.getUserInfoFromDB(getBaseDaoSession(), key, auth_token);
        setUserDelegate(restoreUser);
    }

    private void initSharedPreference(){
        // For example, a subclass returning "PARENT" reads and writes the preferences file
        // "PARENT", private to this app.
        mSharedPreference = getSharedPreferences(getSubAppPackName(), Activity.MODE_PRIVATE);
    }

    private void resetSharedPreference(){
        initSharedPreference();
    }
     private void initVolley() {
         mRequestQueue = Volley.newRequestQueue(this);
         Fresco.initialize(this);
     }

     /**
      * method intercept just for supporting override usage
      * 确保 只有  BaseAppCtx 子类 的 第一次 初始化实例 调用
      */
     protected void firstCreateInstance(){
         // Only the first instance is kept; a later call leaves both static fields untouched.
         if(sAppCtx == null)
             sAppCtx = this;

         if (sActivitiesBuffer == null)
             sActivitiesBuffer = new WeakHashMap<String, Activity>();

    }

    private void releaseNotifyInternal() {
        NotifyInternal.getInstance().sendNotification("NotifyInternal#Mediator", null, null);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

     public VolleyBitmapCache getDefaultImageCache() {
         // The cache is fetched from VolleyBitmapCache on first use and kept after that.
         if(mImageCache == null)
             mImageCache = VolleyBitmapCache.getInstance();
         return mImageCache;
     }

     public String getDefaultBoxPictureCache() {
         return AppDirMaker.getDefaultBoxPictureCachePath();
     }

    /**
     * easy access to images for effect
     * @return
     */
     public ImageLoader getImageLoader() {
         // Built on first use with its own new request queue rather than mRequestQueue, then
         // reused on later calls.
         if(mImageLoader == null)
             mImageLoader = new ImageLoader(Volley.newRequestQueue(this), getDefaultImageCache());
         return mImageLoader;
     }

	/**
	 * This getter, like the other service getters in this class, returns a new implementation on
	 * every call; nothing is cached.
	 */
	public AlbumDBService getAlbumDBService() {
		return new AlbumDBServiceImpl();
	}

	public DBHasReadService getDBHasReadService() {
		return new DBHasReadServiceImpl();
	}

	
	
	  public String getDefaultVideoPath() {
	        return AppDirMaker.getDefaultVideoPath();
	    }
	    
	    public String getDefaultImagePath() {
	        return AppDirMaker.getDefaultImagePath();
	    }
	    
	    public String getDefaultImageCachePath() {
	        return AppDirMaker.getDefaultImageCachePath();
	    }
	    
	    public String getDefaultImageCompressedPath() {
	        return AppDirMaker.getDefaultImageCompressedPath();
	    }
	    
	    public String getDefaultAudioPath() {
	        return AppDirMaker.getDefaultAudioPath();
	    }
	    
	    public String getDefaultRootPath() {
			 return AppDirMaker.getDefaultRootDir();
		 }

		public String getDefaultCrashPath() {
			 return AppDirMaker.getDefaultCrashPath();
		 }

		public String getDefaultLogsPath() {
			 return AppDirMaker.getDefaultLogsPath();
		 }

		public String getDefaultUpadtePath() {
			 return AppDirMaker.getDefaultUpdatePath();

		 }

    public String getDefaultUpdateBoxLauncherPath() {
        return AppDirMaker.getDefaultUpdateBoxLauncherPath();
    }

    public String getDefaultUpdateBoxServerPath() {
        return AppDirMaker.getDefaultUpdateBoxServerPath();
    }

    public String getDefaultOthersPath() {
			 return AppDirMaker.getDefaultOthersPath();

		 }
		public String getDefaultDataPath() {
			 return AppDirMaker.getDefaultDataPath();
		 }
		
		public String getDefaultTempPath() {
			return AppDirMaker.getDefaultTempPath();
		}

		public String getDefaultThumbnailPath() {
			return AppDirMaker.getDefaultThumbPath();
		}
		
		public String getDefaultReportDataPath() {
			return AppDirMaker.getDefaultReportDataPath();
		}
		
   public CacheService getCacheService() {
		return new CacheServiceImpl();
		
	}

   public abstract AbstractDaoMaster getDaoMaster();

   public abstract AbstractDaoSession getDaoSession();


    /**
     * While any last account is stored in preferences, every call checks the master again, and the
     * database is reopened only when its file name changes. Only with no stored account is the
     * master built once and reused.
     */
    public DaoMaster getBaseDaoMaster() {
        // Both branches go through the no-argument initDaoMaster, which reads the account from
        // preferences again on each call.
        if(mBaseDaoMaster == null
                || BaseAppDataDelegate.propDBForCurrentUser())
            initDaoMaster();
        return mBaseDaoMaster;
    }

    private void initDaoMaster() {
        initDaoMaster(BaseAppDataDelegate.getLastUserAccount());
    }


    /**
     * Account value that the open database was named from; null until the first open.
     */
    private String mLastDBName = null;
    /**
     * The open database is closed only when the generated file name changes. For example,
     * "TEACHER" with "123" gives "TEACHER_123.db". Under the same name the open master is kept.
     */
    private void initDaoMaster(String dbname) {
        String old_dbname = mLastDBName;
        // Returning early keeps the open master and session when the account is unchanged, so
        // callers keep getting the same objects.
        if(mBaseDaoMaster != null
                && generateDBFileName(old_dbname).equals(generateDBFileName(dbname))) {
            return;
        }
        // With no earlier name there is nothing to close; otherwise the session's database is
        // closed before a different file is opened.
        if(StringUtils.isNotEmpty(old_dbname)
                && !generateDBFileName(old_dbname).equals(generateDBFileName(dbname))) {
            mBaseDaoSession.getDatabase().close();
        }
        // The name is recorded before the open, so an open that yields no database still marks
        // this account as current.
        mLastDBName = dbname;
        SwiftDBOpenHelper helper = new SwiftDBOpenHelper(this, generateDBFileName(dbname), null) ;
        SQLiteDatabase db = helper.getWritableDatabase() ;
        // When no writable database is obtained, the master is left as it was and the user is sent
        // back to login, which clears the stored account.
        if(db == null) {
            LogUtils.e(TAG, "The got DATABASE is null!!! ") ;
            exitToLogin();
        }else {
            System.out.println("----DATABASE----" + db.getPath());
            mBaseDaoMaster = new DaoMaster(db) ;
        }
    }


    public void refreshBaseDao() {
        initDaoMaster();
        initDaoSession();
    }

    /**
     * Opens the database for the given phone number directly, without reading preferences, so it
     * works before that account has been stored.
     */
    void rebuildBaseDao(String phone_no) {
        initDaoMaster(phone_no);
        initDaoSession();
    }

    private String generateDBFileName(String dbname) {
        System.out.println("----DEBUG---- generateDBFileName : parameter dbname is " + dbname);
        // The sub-app name prefixes the account value; a null dbname becomes the text "null"
        // through string concatenation.
        return getSubAppPackName()
                + "_"
                + dbname
                + ".db";
    }

    public DaoSession getBaseDaoSession() {
        // Later calls clear the session's identity cache, so each caller re-reads rows from the
        // database instead of getting entities loaded earlier.
        if(mBaseDaoSession == null)
            initDaoSession();
        else
            mBaseDaoSession.clear();
        return mBaseDaoSession;
    }

    private void initDaoSession() {
        // Builds the master first when needed. A new session is always created, so refreshBaseDao
        // and rebuildBaseDao bind it to the newly opened file.
        if(mBaseDaoMaster == null)
            mBaseDaoMaster = getBaseDaoMaster();
        mBaseDaoSession = mBaseDaoMaster.newSession();
    }

    public void commitSharedPreferences(String key, String value){
        // An empty key or value is not written, so this overload cannot blank an existing entry.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        if(mSharedPreference != null){
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putString(key, value).commit();
        }
    }
    
    public void commitSharedPreferences(Map<String, String> map){
        if(map == null)
            return;
        if(mSharedPreference != null){
            // All entries go into one editor and are saved by a single synchronous commit.
            SharedPreferences.Editor editor = mSharedPreference.edit();
          Set<String> sets = map.keySet();
          for(String key : sets){
              editor.putString(key, map.get(key));
          }
          editor.commit();
        }
    }
    
    public String getSharedPrefencesValue(String key){
      return getSharedPrefencesValue(key, "", false);
    }
    
    public String getSharedPrefencesValue(String key, boolean resetSharedPreferences){
        return getSharedPrefencesValue(key, "", resetSharedPreferences);
    }
    
    public String getSharedPrefencesValue(String key, String defaultValue){
        return getSharedPrefencesValue(key, defaultValue, false);
    }
    
    public String getSharedPrefencesValue(String key, String defaultValue, boolean resetSharedPreferences){
        
        // Fetching the preferences object again first gives the read a fresh handle to the same
        // file.
        if(resetSharedPreferences)
            resetSharedPreference();
        
        // An empty key, or preferences not yet opened, yields defaultValue.
        if(!TextUtils.isEmpty(key)){
            if(mSharedPreference != null)
            return mSharedPreference.getString(key, defaultValue);
        }
        
        return defaultValue;
    }

    public String getAuthToken() {
        // Prefers the in-memory user's token and falls back to the stored one when no user is set.
        return mUserInfo != null ?
                mUserInfo.getToken()
                : SPAccountManager.getToken();
    }

    public String getSessionId() {
        return mUserInfo == null ? "" : mUserInfo.getSessionId();
    }

    /**
     * For example, "TEACHER" gives "teacher", the value isAppRunning compares against.
     */
    public String getClientType() { return getSubAppPackName().toLowerCase(); }

    public String getOS_Type(){
        return "android";
    }

    public String getApiVersion(){
        return "v2";
    }

    public String getDeviceId(Context mContext){
        LogUtils.e("1234","deviceId"+DeviceUtils.getMacAddress(mContext));
        return DeviceUtils.getMacAddress(mContext);
    }
    
    public LoginService getLoginService(){
        return new LoginServiceImpl();
    }
    
    public RegisterService getRegisterService() {
        return new RegisterServiceImpl();
    }

    public ChangeMobileService getChangeMobileService() {
        return new ChangeMobileServicImpl();
    }


    public SecureNoService getSecureNoService() {
        return new SecureNoServiceImpl();
    }
    
    public AccountDBService getAccountDBService(){
        return new AccountDBServiceImpl();
    }

    /**
     * A subclass returns a loader here to have it registered in onCreate and unregistered in
     * onTerminate.
     */
    protected ActivityLoader getActivityLoader() {
        return null;
    }

    void setUserDelegate(UserDelegate userDelegate) {
        mUserInfo = userDelegate;
    }

    public UserDelegate getUserInfo(){
        return mUserInfo;
    }


	/**
	 * regist the activity which may need to be finished
	 * 
	 * @param activity
	 */
	public void registActivity(Activity activity) {

		if (activity == null)
			return;
		
		// On the first registration, or when the head has been collected, the activity just takes
		// the head slot and nothing goes into the buffer.
		if(sHeadActivity == null || sHeadActivity.get() == null){
			sHeadActivity = new WeakReference<Activity>(activity);
			return;
		} 
		
		// For example, registering A and then B leaves B at the head and A under its class name in
		// the buffer; registering A2 next moves B into the buffer.
		Activity tempActivity = sHeadActivity.get();
		sHeadActivity = new WeakReference<Activity>(activity);
		
		// The buffer is keyed by class name, so a second instance of the same class replaces the
		// first. The replaced one is kept in the cached list so it is still finished at logout.
		String name = tempActivity.getClass().getName();
		if (sActivitiesBuffer == null) {
			LogUtils.e(TAG,"==== CAN'T ADD ACTIVITY ( " + name + " )INTO APPLICATION : sActivies === ");
		}else {
			Activity replaced = sActivitiesBuffer.put(name, tempActivity);
			if (replaced != null && replaced != tempActivity)
				addCacheActivity(TAG, replaced);
		}
    }

    
    /**
     * when this application need logout , make sure such activities do finish
     */
    public synchronized void exitToLogin(Activity act) {
        System.out.println("app_exitToLogin : BASE");
        
        // Listeners are notified of the logout before any screen changes.
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_EXIT_TO_LOGIN);

        // The login screen is started from the given activity, and then every tracked activity is
        // finished.
        startActivityClearBelows(act, new Intent(act, LoginActivity.class));
        
       
        // Stored account values and the in-memory user are cleared last, after the screens are
        // finished.
        SPAccountManager.clearAccountValues();
        clearUserInfo();
    }
    
    
    public synchronized void exitToLogin() {
        System.out.println("app_exitToLogin : BASE");

        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_EXIT_TO_LOGIN);

        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FGINVITATION_FINISH);

        // A null activity makes the start come from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        startActivityClearBelows(null, new Intent(this, LoginActivity.class));


        SPAccountManager.clearAccountValues();
        clearUserInfo();
    }

    /**
     * Unlike exitToLogin, this starts no login screen; it clears the account and finishes every
     * tracked activity.
     */
    public synchronized void authTokenFailed() {
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_EXIT_TO_LOGIN);

        SPAccountManager.clearAccountValues();
        clearUserInfo();
        finishActivities();
    }

    private void clearUserInfo() {
        mUserInfo = null;
    }

	public synchronized void startActivityClearBelows(Activity act, Intent intent) {
        // After onRelease the buffer is null, and nothing is started or finished.
        if(intent == null || sActivitiesBuffer == null)
            return;
       
        if(act == null){
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            act.startActivity(intent);
        }
        // Buffered, cached and head activities are finished only after the new activity has been
        // requested.
        finishActivities();

	}

	public void finishActivities() {
	     finishAcitiviesBefore();
	        // The head is kept apart from the buffer, so it is finished separately; sHeadActivity
	        // itself is not reset.
	        if(sHeadActivity != null){
	            Activity act = sHeadActivity.get();
	            if( act != null && !act.isFinishing()){
	                act.finish();
	            }
	        }
	}
	
	/**
	 * Finishes each buffered activity, then the displaced ones cached under TAG, then empties the
	 * buffer; activities already finishing are skipped.
	 */
	public void finishAcitiviesBefore(){
		Set<String> keySet = sActivitiesBuffer.keySet();
		for(String key : keySet) {
			Activity activity = sActivitiesBuffer.get(key);
            if(activity != null) {
                LogUtils.d(TAG, "----DRAMETRO-DEBUG---- finished activity is " + activity.getClass().getName()) ;
                if(!activity.isFinishing()){
                    activity.finish(); 
                }
            } 
        }
        finishAllCachedActivityWithKey(TAG);
        sActivitiesBuffer.clear();
	}
	
	/**
	 * 
	 * may need be override by subApps
	 * 
	 * @return
	 */
	public WebSocketDispatcherService getDefaultWebsocketDispatcher(){return null;}

	public UserInfoService getUserInfoService() {
	    return new UserInfoServiceImpl();
	}

    public ContactsService getContactsService() {
        return new ContactsServiceImpl();
    }

    public PhotoAlbumService getPhotoAlbumService() {
        return new PhotoAlbumServiceImpl();
    }

    public boolean isTeacherClient() {
        // Exact match only: true when getSubAppPackName returns "TEACHER", false for "teacher".
        return "teacher".toUpperCase().equals(getSubAppPackName());
    }
    
    public boolean isParentClient() {
        return "parent".toUpperCase().equals(getSubAppPackName());
    }
    
    /**
     * caches the activity under the key, so that all of them can be finished together later
     * @param key
     * @param act
     */
    public void addCacheActivity(String key, Activity act) {
        if(StringUtils.isEmpty(key))
            return;
        
        if(mAppActivitiesBuffer == null)
            mAppActivitiesBuffer = new HashMap<String, List<WeakReference<Activity>>>();
        
        List<WeakReference<Activity>> list = mAppActivitiesBuffer.get(key);

        // A new list is put into the map only once; later adds append to the stored list in place.
        boolean isNew = list == null;
        if(isNew)
            list = new LinkedList<WeakReference<Activity>>();
        
        // A null activity is still added as an empty reference, which
        // finishAllCachedActivityWithKey skips.
        list.add(new WeakReference<Activity>(act));
        
        if(isNew)
            mAppActivitiesBuffer.put(key, list);
    }

    /**
     * finishes and forgets all activities cached under the key
     * @param key
     */
    public void finishAllCachedActivityWithKey(String key) {
        if(StringUtils.isEmpty(key)
                || mAppActivitiesBuffer == null)
            return;
        
        List<WeakReference<Activity>> list = mAppActivitiesBuffer.get(key);
        
        if(list != null && list.size() > 0){
            for(int i = 0; i < list.size(); i++) {
                WeakReference<Activity> actRefrence = list.get(i);
                // Null or collected references are skipped; every other activity that is not yet
                // finishing is finished.
                if(actRefrence == null) {
                    continue;
                }
                
                Activity act = actRefrence.get();
                
                if(act == null){
                    continue;
                }
                
                if(!act.isFinishing())
                    act.finish();
            }
            // The key is removed, so the next addCacheActivity under it starts a new list.
            list.clear();
            mAppActivitiesBuffer.remove(key);
    }
    }

    public boolean isAppRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            // Matches the process name only for the teacher and parent client types; any other
            // client type returns false.
            if (getClientType().equals("teacher")) {
                if (procInfos.get(i).processName.equals("com.drametro.swift.teacher")) {
                    return true;
                }
            } else if (getClientType().equals("parent")) {
                if (procInfos.get(i).processName.equals("com.drametro.swift.parent")) {
                    return true;
                }
            }
        }
        return false;
    }

    public Activity getAppForegroundActivity() {
        Activity act = null;
        if(sHeadActivity != null){
            act = sHeadActivity.get();
        }
        return act;
    }

    public static boolean isTopActivity(Context activity) {
        String packageName = BaseAppCtx.getBaseInstance().getPackageName();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // Asks only for the top task and returns true when its top activity belongs to this app's
        // package.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if(tasksInfo.size() > 0){
            System.out.println("---------------包名-----------" + tasksInfo.get(0).topActivity.getPackageName());
            return packageName.equals(tasksInfo.get(0).topActivity.getPackageName());
        }
        return false;
    }

     /**
      * The home-key receiver sets isActive to false; this class never changes isShowing.
      */
     public boolean isActive = false;
     public boolean isShowing = false;
    /**
     * 标志 App 的当前环境 是否 开发状态
     * @return
     */
    public boolean isDebugging() {
        return true;
    }


}
