package com.drametro.swift.parent.biz.inviation.wheelview;

/**
 * Wheel items for the whole numbers from min to max, both included, shown as plain numbers.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int mMinValue;
    private final int mMaxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    /**
     * Returns null for an index outside 0 to getItemsCount() - 1.
     */
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(mMinValue + index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return Math.max(String.valueOf(mMaxValue).length(), String.valueOf(mMinValue).length());
    }
}
