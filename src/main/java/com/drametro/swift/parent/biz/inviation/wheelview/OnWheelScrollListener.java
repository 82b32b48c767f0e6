/*
 * Callback pair notified when a wheel starts and finishes scrolling.
 */
package com.drametro.swift.parent.biz.inviation.wheelview;

public interface OnWheelScrollListener {

    public void onScrollingStarted(WheelView wheel);

    public void onScrollingFinished(WheelView wheel);

}
