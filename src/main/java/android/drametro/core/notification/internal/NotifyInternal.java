/*
 * Routes in-app notifications to Activities through a single PureMVC facade. regist wraps a
 * callback in a Mediator that listens for one notification name; when that name is sent through
 * sendNotification, the Mediator stores the body on the callback and posts it to the main thread.
 * mActivities and mMediators record each registration under a key built from the Activity class
 * and the name, so unregist or a repeat regist can remove it. Sending "NotifyInternal#Mediator"
 * posts release, which tears down this instance so the next getInstance builds a new one.
 */
package android.drametro.core.notification.internal;

import android.app.Activity;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.facade.Facade;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 类NotifyInternal
 * 内部消息播放的转接站
 * 本类为单例
 */
public final class NotifyInternal extends Facade {
    private static final String TAG = "class#NotifyInternal";
    private static final String TAG_MSG = "Internal Notification Error in class#NotifyInternal";
    
	/**
	 * Created lazily by getInstance and set back to null by release.
	 */
	private static NotifyInternal sAppFacade;
	
	private WeakHashMap<String, Activity> mActivities = new WeakHashMap<String, Activity>();
	private WeakHashMap<String, Mediator> mMediators = new WeakHashMap<String, Mediator>();
	/**
	 * Bound to the main looper, so every registered callback runs on the UI thread whatever thread
	 * sent the notification.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	
	
	private NotifyInternal(){
		super();
	}
	
	public static NotifyInternal getInstance() {
		if(sAppFacade == null){
			sAppFacade = new NotifyInternal();
			sAppFacade.init();
		}
		return sAppFacade;
	}
	
	private void init(){
		registForRelease();
	}
	
	public void sendNotification(E_NotifyCategoryDefine define){
	    sendNotification(define, null);
	}
	public void sendNotification(E_NotifyCategoryDefine define , Object body){
	    sendNotification(define.value(), body, null);
	}
	public void sendNotification(E_NotifyCategoryDefine define , Object body, String type){
        sendNotification(define.value(), body, type);
    }

    /**
     * Throws on a null category, unlike the String overload below, which only logs and returns on
     * null arguments.
     */
    public <T extends Activity>  void regist(T act , E_NotifyCategoryDefine define, NotiInteRunnable runnable){
		if(CheckUtils.isNull(define)){
			throw new NullPointerException(" A NULL DEFINE HAS BEEN PASSED TO METHOD#'REGIST'  ");
		}
		regist(act, define.value(), runnable);
	}

    public <T extends Activity> void regist(T act, String define, NotiInteRunnable runnable) {
        if (act == null || define == null || runnable == null) {
	    	LogUtils.w(TAG, TAG_MSG);
	    	return;
	    }
        
	    // The key holds the Activity's class name, not the instance, so a second Activity of the
	    // same class registering the same name replaces the first one's mediator.
	    final String theMediatorName = genMediatorName(act, define);
	    final String tag = define;
	    final WeakHashMap<String, Activity> acts = mActivities;
	    final WeakHashMap<String, Mediator> mediators = mMediators;
	    if (acts.containsKey(theMediatorName)) {
	    	// 已注册过则先移除旧的
	    	acts.remove(theMediatorName);
	    	Mediator m = mediators.get(theMediatorName);
	    	if (m != null) {
	    		removeMediator(theMediatorName);
	    		mediators.remove(theMediatorName);
	    	}
	    }
	    acts.put(theMediatorName, act);
	    
	    // new inner mediator
	    Mediator m = new Mediator(theMediatorName, null){
			@Override
		    public void handleNotification( INotification notification )
		    {
				// 异常状态处理,不处理任何请求
				if (!acts.containsKey(theMediatorName)) {
					return;
				} else {
					if (acts.get(theMediatorName) == null) {
						acts.remove(theMediatorName);
						return;
					} else {
						final String name = notification.getName();
					    final Object body = notification.getBody();
					    // A body is only stored when present, so a notification sent without one
					    // leaves the runnable holding the body of the previous notification.
					    if (null != body) {
					    	runnable.setNotiBody(body);
					    }
					    
					    if (null != name && name.equals(tag)) {
					        mHandler.post(runnable);
					    }
					    
					}
				}
		    }

			@Override
		    public String[] listNotificationInterests()
		    {
		        return new String[] { tag };
		    }
	    };
	    
	    mediators.put(theMediatorName, m);
	    regist(m);
	}
    
    private <T extends Activity> String genMediatorName(T act, E_NotifyCategoryDefine define ) {
    	// Concatenated with no separator: class a.b.MainActivity and value "refresh" give
    	// "a.b.MainActivityrefresh". The String overload builds the same key, so either unregist
    	// overload removes a registration made by either regist overload when the values agree.
    	return act.getClass().getName() + define.value();
    }
    
    private <T extends Activity> String genMediatorName(T act, String define ) {
    	return act.getClass().getName() + define;
    }
    
    /**
     * Removes the facade registrations and the entries that regist put in mActivities and
     * mMediators. Null or empty input does nothing.
     */
    public void unregist(Activity act, E_NotifyCategoryDefine... categoryDefines) {
    	if (act == null || categoryDefines == null || categoryDefines.length == 0) {
    		return;
    	}
    	
    	for (E_NotifyCategoryDefine define : categoryDefines) {
    		String name = genMediatorName(act, define);
    		removeMediator(name);
    		mActivities.remove(name);
    		mMediators.remove(name);
    	}
    }
    
    /**
     * Same removal as the category overload, for names registered through the String form of
     * regist.
     */
    public void unregist(Activity act, String... categoryDefines) {
    	if (act == null || categoryDefines == null || categoryDefines.length == 0) {
    		return;
    	}
    	
    	for (String define : categoryDefines) {
    		String name = genMediatorName(act, define);
    		removeMediator(name);
    		mActivities.remove(name);
    		mMediators.remove(name);
    	}
    }

    public void regist(Mediator mediator){
        registerMediator(mediator);
    }
    
    private void registForRelease() {
    	// Registered once from init, this mediator lets any sender of "NotifyInternal#Mediator"
    	// trigger release on the main thread.
    	Mediator m = generateSingleTaskMediator("NotifyInternal",
                "NotifyInternal#Mediator",
                new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });

        registerMediator(m);
    }
    
    protected Mediator generateSingleTaskMediator(final String theMediatorName, final String mediatorTag, final Runnable r) {
    	return new Mediator(theMediatorName, null){
			@Override
		    public void handleNotification( INotification notification )
		    {
			    final String name = notification.getName();
			    if (null != name && name.equals(mediatorTag)) {
			        mHandler.post(r);
			    }
		    }

			@Override
		    public String[] listNotificationInterests()
		    {
		        return new String[] { mediatorTag };
		    }
	    };
    }

    private void release() {
        // Handler
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        sAppFacade = null;

        mActivities.clear();  mActivities = null;
        mMediators.clear();   mMediators = null;
    }
    
    
}
