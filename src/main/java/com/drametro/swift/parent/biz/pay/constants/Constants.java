/*
 * Declares three shared string constants that hold payment settings for the app.
 */
package com.drametro.swift.parent.biz.pay.constants;

public interface Constants {
    public static final String APP_ID = "*****";

    public static final String MCH_ID = "****";

    public static final String API_KEY = "YOUR_API_KEY";
}
