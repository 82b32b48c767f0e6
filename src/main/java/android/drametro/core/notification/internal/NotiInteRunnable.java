package android.drametro.core.notification.internal;

public abstract class NotiInteRunnable implements Runnable {


	/**
	 * Holds the most recent non-null body delivered before this runnable is posted.
	 */
	private Object mBody;
	/**
	 * @param body the mBody to set
	 */
	public void setNotiBody(Object body) {
		this.mBody = body;
	}
	
	/**
	 * @return the mBody
	 */
	public Object getNotiBody() {
		return mBody;
	}
	
}
