package com.drametro.swift.parent.biz.account.models;

/**
 * 用户状态（客户端用户状态）<br/>
 */
public class AccAppStatus
{
}
