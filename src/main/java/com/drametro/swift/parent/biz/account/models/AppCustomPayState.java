/*
 * Pairs a kid id with an integer display state through public fields that the constructor fills.
 */
package com.drametro.swift.parent.biz.account.models;

/**
 * 独立支付按钮的显示状态对象（按孩子）
 */

public class AppCustomPayState {

    public String kidId;
    public int state;

    public AppCustomPayState(String kidId, int state) {
        this.kidId = kidId;
        this.state = state;
    }
}
