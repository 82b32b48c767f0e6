/*
 * Callback receiving a wheel's old and new value whenever the value changes.
 */
package com.drametro.swift.parent.biz.inviation.wheelview;

public interface OnWheelChangedListener {
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
