/*
 * Offers one static method per android.util.Log level (e, d, w, i, v), each with and without a
 * Throwable. Each method forwards tag and msg unchanged to the matching Log method and drops the
 * int that Log returns.
 */
package android.drametro.core.common.utils;

import android.drametro.core.app.BaseAppCtx;
import android.util.Log;

/**
 * 日志打印工具类;如果加入了此封装类，强制日志在发布版本不打印
 */
public class LogUtils {

	/**
	 * Every method writes only while BaseAppCtx reports debugging, otherwise the call is dropped.
	 * BaseAppCtx.getBaseInstance() is dereferenced on each call.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * The two-argument overloads pass no Throwable. The three-argument ones hand tr to Log, which
	 * appends its stack trace after the message.
	 */
	public static void e(String tag, String msg) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.e(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.d(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.w(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.w(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.i(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.i(tag, msg);
		}
	}

	/**
	 * When debugging is off, the Throwable is never formatted or written, even though the caller
	 * already built it.
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.v(tag, msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		if(BaseAppCtx.getBaseInstance().isDebugging()) {
			Log.v(tag, msg);
		}
	}

}
