/*
 * Reports whether a package is installed by asking the package manager for its info. An unknown
 * name raises NameNotFoundException, which is turned into false.
 */
package com.drametro.swift.parent.biz.dudu_math.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInstalledUtil {

    public static boolean isDuduMathAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename , PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        if(packageInfo ==null){
            return false;
        }else{
            return true;
        }

    }

}
