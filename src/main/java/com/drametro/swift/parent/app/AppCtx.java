/*
 * Application-wide context for the parent app. On creation it sets up, in order, the cache and
 * crash handler, push registration, analytics, the settings singleton, the debug flag and the
 * title bar defaults. Its service getters hand out a new implementation object on every call.
 * Logging out is passed to XGDelegate.logOut. The XgCallback methods onLogOut and onLogOutError
 * both run one exit path: it clears the stored account and red-dot flags, broadcasts
 * INTENT_EXIT_TO_LOGIN and opens the home screen. A push receiver for Tencent push actions and
 * assorted system events can be registered and unregistered on demand.
 */
package com.drametro.swift.parent.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.drametro.core.app.ActivityLoader;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.service.internal.biz.WebSocketDispatcherService;
import android.net.ConnectivityManager;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.XG.PushReceiver;
import com.drametro.swift.parent.biz.account.content.AccountDelegate;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.common.utils.PackageUtils;
import com.drametro.swift.parent.configuration.app.AppConfig;
import com.drametro.swift.parent.configuration.app.SettingConfig;
import com.drametro.swift.parent.content.CrashHandler;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.ut.CountlyFacade;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.service.internal.biz.ChinaAllCityDBService;
import com.drametro.swift.parent.service.internal.biz.ClearCacheService;
import com.drametro.swift.parent.service.internal.biz.impl.ChinaAllCityDBServiceImpl;
import com.drametro.swift.parent.service.internal.biz.impl.ClearCacheServiceImpl;
import com.drametro.swift.parent.service.internal.db.AccDBSevice;
import com.drametro.swift.parent.service.internal.db.AnnouncementDBService;
import com.drametro.swift.parent.service.internal.db.CheckinDBService;
import com.drametro.swift.parent.service.internal.db.RecipeDBService;
import com.drametro.swift.parent.service.internal.db.impl.AccDBServiceImpl;
import com.drametro.swift.parent.service.internal.db.impl.AnnouncementDBServiceImpl;
import com.drametro.swift.parent.service.internal.db.impl.CheckinDBServiceImpl;
import com.drametro.swift.parent.service.internal.db.impl.RecipeDBServiceImpl;
import com.drametro.swift.parent.service.internal.remote.AccV4Service;
import com.drametro.swift.parent.service.internal.remote.AlbumService;
import com.drametro.swift.parent.service.internal.remote.GuideParentAddBabyService;
import com.drametro.swift.parent.service.internal.remote.HomeworkService;
import com.drametro.swift.parent.service.internal.remote.InvitaionService;
import com.drametro.swift.parent.service.internal.remote.MessageService;
import com.drametro.swift.parent.service.internal.remote.NoticeServcie;
import com.drametro.swift.parent.service.internal.remote.PayService;
import com.drametro.swift.parent.service.internal.remote.PerformanceService;
import com.drametro.swift.parent.service.internal.remote.ProfileService;
import com.drametro.swift.parent.service.internal.remote.RedDotService;
import com.drametro.swift.parent.service.internal.remote.RollcallService;
import com.drametro.swift.parent.service.internal.remote.SettingService;
import com.drametro.swift.parent.service.internal.remote.SocketPullService;
import com.drametro.swift.parent.service.internal.remote.UserImportService;
import com.drametro.swift.parent.service.internal.remote.impl.AccV4ServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.AlbumServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.GuideParentAddBabyServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.HomeworkServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.InvitaionServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.MessageServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.NoticeServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.PayServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.PerformanceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.ProfileServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.RedDotServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.RollcallServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.SettingServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.SocketPullServiceImpl;
import com.drametro.swift.parent.service.internal.remote.impl.UserImportServiceImpl;
import com.tencent.android.tpush.service.XGPushService;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.HashMap;
import java.util.Map;

public class AppCtx extends BaseAppCtx implements XGDelegate.XgCallback {
	/**
	 * Used both as the action of the exit broadcast and as a boolean extra key, set to true, on
	 * the home-screen intent.
	 */
	public static final String INTENT_EXIT_TO_LOGIN = "APPCTX#INTENT_EXIT_TO_LOGIN";
	private static final String TAG = "ParentAppCtx";

	/**
	 * Created by the field initializer, so it exists before onCreate runs. The analytics callback
	 * in buildUT reads isReady and getUserId from it.
	 */
	public AccountDelegate mAccountInfo = AccountDelegate.newInstance(this);
	public MessCache mMessCache;
	public HouseKeeper mMaria;
	public SettingConfig mSettingConfig;

	/**
	 * Null while unregistered. Both register and unregister check it, so repeated calls register
	 * or unregister at most once.
	 */
	private PushReceiver mPushReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Start time for the elapsed log at the end. For example, t=1000 and a finish at 1250 logs
		// "250".
		long t = System.currentTimeMillis();
		// Because initMesses runs first, the crash handler is installed before the push and
		// analytics setup runs.
		initMesses();
		buildXG();
		// Runs after buildXG, so XGDelegate has already been initialized when the analytics
		// callback uses its register-success hook.
		buildUT();
		initSettingConfig();
		initAppConfig();
		initTitleBarDefaultConfig();
		LogHelper.d("Time#--AppCreate", String.valueOf(System.currentTimeMillis() - t));
	}

	/** 初始化TitleBar缺省参数 */
	private void initTitleBarDefaultConfig(){
		TitleBar.defaultBottomSeparatorLineColor(getResources().getColor(R.color.theme_title_bar_separator_line_color));
		// Sets static defaults, so title bars created afterwards show a bottom separator in the
		// theme color.
		TitleBar.defaultShowBottomSeparatorLine(true);
	}

	protected void initMesses() {
		mMessCache = MessCache.newInstance(this);
		CrashHandler mHandler = CrashHandler.getInstance();
		mHandler.init(this);
	}

	protected void buildXG() {
		// Passes this app for both arguments; AppCtx implements XGDelegate.XgCallback.
		XGDelegate.getInstance().init(this, this);
		startService(new Intent(this, XGPushService.class));
	}

	protected void buildUT() {
		// The outer Runnable is handed to UT.init. It queues the inner Runnable on XGDelegate's
		// register-success hook, so Countly is configured only after push registration and can
		// receive the push token.
		UT.init(this, new Runnable() {

			@Override
			public void run() {
				XGDelegate.getInstance().excuteWhenRegisterSuccess(new Runnable() {

					@Override
					public void run() {
						// If the account is not ready when the hook fires, Countly is not
						// configured by this code.
						if (AppCtx.getInstance().mAccountInfo.isReady()) {
							CountlyFacade.Config config = CountlyFacade.DefaultConfig.getInstance(AppCtx.getInstance().mAccountInfo.getUserId(),
									XGDelegate.getInstance().getPushToken());
							CountlyFacade.getInstance().buildWithConfig(config);
						}

					}
				});

			}
		});
	}

	protected void initSettingConfig() {
		mSettingConfig = SettingConfig.getInstance();
	}

	private void initAppConfig() {
		// Cached in a static field that isDebugging returns, so the package check runs once per
		// process.
		AppConfig.sIsDebugging = PackageUtils.isDebugVersion(this);
	}

	/**
	 * Called for the exit-to-login flow, per the log text. Without the null check, a second call
	 * would register another receiver and replace the only reference to the first.
	 */
	public void registerPushReciver() {
		LogUtils.d(TAG, "~ exit to login~ start registering ");
		if (mPushReceiver == null) {
			mPushReceiver = new PushReceiver();

			IntentFilter intentFilter = new IntentFilter();
			// Tencent push actions that deliver messages, feedback and SDK events to PushReceiver.
			intentFilter.addAction("com.tencent.android.tpush.action.PUSH_MESSAGE");
			intentFilter.addAction("com.tencent.android.tpush.action.FEEDBACK");
			intentFilter.addAction("com.tencent.android.tpush.action.SDK");
			intentFilter.addAction("com.tencent.android.tpush.action.INTERNAL_PUSH_MESSAGE");

			// System events that are also routed to PushReceiver while it is registered: unlock,
			// connectivity, boot, Bluetooth, power and media changes.
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
			intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			// Maximum priority, so for ordered broadcasts this receiver is called before
			// lower-priority receivers.
			intentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(mPushReceiver, intentFilter);
		}
	}

	public void unregisterPushReceiver() {
		if (mPushReceiver != null) {
			LogUtils.d(TAG, "~ exit to login~ start UNregistering ");
			// Notifications shown by the receiver are cancelled before it is detached.
			mPushReceiver.cancelNotification(this);
			unregisterReceiver(mPushReceiver);
			// Reset to null so a later registerPushReciver builds and registers a fresh receiver.
			mPushReceiver = null;
		}
	}

	/**
	 * Finishes the activity it was given when the exit broadcast arrives. Any other action is
	 * ignored.
	 */
	public static class SimpleExitReceiver extends BroadcastReceiver {
		private Activity mAct;

		public SimpleExitReceiver(Activity act) {
			mAct = act;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent or a missing activity makes the receiver do nothing.
			if (intent == null || mAct == null) {
				return;
			} else if (INTENT_EXIT_TO_LOGIN.equals(intent.getAction())) {
				mAct.finish();
			}
		}
	}

	/**
	 * 执行退出的操作
	 * <p/>
	 * 其中包含
	 * <li>清除当前缓存的账户信息</li>
	 * <li>清除红点记录</li>
	 * <li>发送退出广播</li>
	 * <li>关闭当前的页面</li>
	 * <li>打开首页</li>
	 */
	private void performExitingToLogin(Activity act) {
		// Local account values are cleared first, so screens reacting to the broadcast below
		// already see a logged-out state.
		SPAccountManager.clearAccountValues();
		clearRedDotSP();
		// Any registered SimpleExitReceiver finishes its activity on this broadcast.
		sendBroadcast(new Intent(INTENT_EXIT_TO_LOGIN));
		// With an activity, the home screen is started from it and that activity is then finished.
		if (act != null) {
			Intent intent = new Intent(act, HomeNewActivity.class);
			intent.putExtra(INTENT_EXIT_TO_LOGIN, true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(intent);
			act.finish();
		} else {
			// Without an activity, the start goes through the application context, where NEW_TASK
			// is required. CLEAR_TOP drops activities above an existing HomeNewActivity.
			Intent intent = new Intent(this, HomeNewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(INTENT_EXIT_TO_LOGIN, true);
			startActivity(intent);
		}

	}

	private void clearRedDotSP() {
		// Both badge keys are written as "0" rather than removed, and committed in one batch
		// through the base context.
		HashMap<String, String> redDotMap = new HashMap<String, String>();
		redDotMap.put("home_me", "0");
		redDotMap.put("my_payment", "0");
		BaseAppCtx.getBaseInstance().commitSharedPreferences(redDotMap);
	}

	public static AppCtx getInstance() {
		// The cast holds only while the base instance is this AppCtx; any other type throws
		// ClassCastException.
		return (AppCtx) getBaseInstance();
	}

	@Override
	public String getAuthToken() {
		// Read on every call, so after performExitingToLogin clears account values it returns the
		// cleared state.
		return SPAccountManager.getToken();
	}

	@Override
	public AbstractDaoSession getDaoSession() {
		// This class supplies no DAO session of its own; the announcement lookup uses
		// getBaseDaoSession instead.
		return null;
	}

	@Override
	public AbstractDaoMaster getDaoMaster() {
		return null;
	}

	@Override
	public String getSubAppPackName() {
		return StringUtils.makeSafe("parent").toUpperCase();
	}

	@Override
	protected ActivityLoader getActivityLoader() {
		return ParentActivityLoader.getInstance();
	}

	@Override
	public boolean isDebugging() {
		return AppConfig.sIsDebugging;
	}

	@Override
	public WebSocketDispatcherService getDefaultWebsocketDispatcher() {
		// No default WebSocket dispatcher is supplied; null is returned.
		return null;
	}

	/**
	 * This and every service getter below build a new implementation on each call. Nothing is
	 * cached, so no state carries between calls through these getters.
	 */
	public ChinaAllCityDBService getChinaAllCityDBService() {
		return new ChinaAllCityDBServiceImpl();
	}

	public NoticeServcie getNoticeService() {
		return new NoticeServiceImpl();
	}

	public HomeworkService getHomeworkService() {
		return new HomeworkServiceImpl();
	}

	public AlbumService getAlbumService() {
		return new AlbumServiceImpl();
	}

	public SettingService getSettingService() {
		return new SettingServiceImpl();
	}

	public InvitaionService getInvitationService() {
		return new InvitaionServiceImpl();
	}

	public ProfileService getProfileService() {
		return new ProfileServiceImpl();
	}

	public RecipeDBService getRecipeDBService() {
		return new RecipeDBServiceImpl();
	}

	public CheckinDBService getCheckinDBService() {
		return new CheckinDBServiceImpl();
	}

	public UserImportService getUserImportService() {
		return new UserImportServiceImpl();
	}

	public ClearCacheService getClearCacheService() {
		return new ClearCacheServiceImpl();
	}

	public PerformanceService getPerformanceService() {
		return new PerformanceImpl();
	}

	public MessageService getMessageService() {
		return new MessageServiceImpl();
	}

	public AnnouncementDBService getAnnouncementDBService() {
		return new AnnouncementDBServiceImpl();
	}

	public RollcallService getRollcallService() {
		return new RollcallServiceImpl();
	}

	public PayService getPayService() {
		return new PayServiceImpl();
	}

	public GuideParentAddBabyService getGuideParentAddBabyService() {
		return new GuideParentAddBabyServiceImpl();
	}

	public SocketPullService getSocketPullService() {
		return new SocketPullServiceImpl();
	}

	public AccV4Service getAccV4Service() {
		return new AccV4ServiceImpl();
	}

	public AccDBSevice getAccDBService() {
		return new AccDBServiceImpl();
	}

	public RedDotService getRedDotService() {
		return new RedDotServiceImpl();
	}

	@Override
	public synchronized void exitToLogin() {
		System.out.println("app_exitToLogin : SUB-CLASS");
		XGDelegate.getInstance().logOut(null);
	}

	@Override
	public synchronized void exitToLogin(Activity act) {
		System.out.println("app_exitToLogin : SUB-CLASS");
		XGDelegate.getInstance().logOut(act);
	}

	@Override
	public void onLogOutError(Activity act) {
		// The failure callback runs the same local exit as success, so the stored account is
		// cleared even when push logout reports an error.
		performExitingToLogin(act);
	}

	@Override
	public void onLogOut(Activity act) {
		// With a null act, performExitingToLogin takes its application-context branch.
		performExitingToLogin(act);
	}

	public HouseKeeper summonMaria() {
		// Returns the HouseKeeper singleton, not the mMaria field.
		return HouseKeeper.getInstance();
	}
}
