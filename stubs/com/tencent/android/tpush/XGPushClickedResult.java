/*
 * Stand-in for the Tencent XG push SDK's notification-clicked result (com.tencent.android.tpush.XGPushClickedResult).
 * The app reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
