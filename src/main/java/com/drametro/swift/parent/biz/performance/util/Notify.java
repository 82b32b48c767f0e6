/*
 * Callback interface whose one method hands a TakePerformanceActivity to the implementer.
 */
package com.drametro.swift.parent.biz.performance.util;

import com.drametro.swift.parent.biz.performance.activity.TakePerformanceActivity;

public interface Notify {
    public void  datachangerListener(TakePerformanceActivity att);
}
