/*
 * Stand-in for the Tencent XG push SDK's notification-shown result (com.tencent.android.tpush.XGPushShowedResult).
 * The app reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
