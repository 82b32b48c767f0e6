package android.drametro.core.service.internal.remote.models.account.register;

import android.drametro.core.service.internal.remote.models.account.login.LoginJsonModel;

/**
 * 注册请求与登录请求返回内容一样，所以直接继承登录即可
 */
public class RegisterJsonModel extends LoginJsonModel{}
