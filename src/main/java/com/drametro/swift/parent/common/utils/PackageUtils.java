/*
 * Reads facts about the running app from PackageManager: its version code and name, and whether
 * its debuggable flag is set. It also probes camera access by opening and releasing the default
 * camera.
 */
package com.drametro.swift.parent.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class PackageUtils{

	/**
	 * Returns true whenever Camera.open() does not throw, even if it returns null; a
	 * RuntimeException from it yields false. Releasing the camera at once frees it for other
	 * users.
	 */
	public static boolean havePermissionOfCamera() {
		boolean permissionResult = false;
		try {
			Camera camera = Camera.open();
			if (camera != null) {
				camera.release();
			}
			permissionResult = true;
		} catch (RuntimeException e) {}
		return permissionResult;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public static int getVersionCode(Context ctx) {

		// A null context gives -1 instead of a version code.
		if (ctx == null) {
			return -1;
		} else {
			PackageManager packageManager = ctx.getPackageManager();
			// 读取当前应用包名对应的包信息
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(ctx.getPackageName(),
						0);
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
			System.out.println("程序内部识别的版本号: " + packInfo.versionCode);

			return packInfo.versionCode;

		}

	}

	/**
	 * 获取版本名称
	 * 
	 * @return 版本名称
	 */
	public static String getVersionName(Context ctx) {

		PackageManager packageManager = ctx.getPackageManager();
		// 读取当前应用包名对应的包信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		System.out.println("程序版本号" + packInfo.versionName);

		return packInfo.versionName;
	}

	/**
	 * True only when the FLAG_DEBUGGABLE bit is set in the app's ApplicationInfo flags; if the
	 * package name cannot be found it returns false.
	 */
	public static boolean isDebugVersion(Context context) {

		boolean debugFlag = false;
		try {
			PackageManager pm = context.getPackageManager();
			String packName = context.getPackageName();
			ApplicationInfo ai = pm.getApplicationInfo(packName, 0);
			if(ai != null) {
				if(0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
					debugFlag = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return debugFlag;
	}

}
