/*
 * Carries a UserInfoModel payload with its CommonResult. RegisterJsonModel extends it with no
 * changes, so any field changed here also changes the shape of the register response.
 */
package android.drametro.core.service.internal.remote.models.account.login;

import android.drametro.core.service.internal.remote.models.CommonResult;
import android.drametro.core.service.internal.remote.models.account.UserInfoModel;

/**
 * 登录请求返回内容的数据包装类，注册请求一般也调用该包装类
 */
public class LoginJsonModel {
	private UserInfoModel data;
	private CommonResult result;
	public UserInfoModel getData() {
		return data;
	}
	public void setData(UserInfoModel data) {
		this.data = data;
	}
	public CommonResult getResult() {
		return result;
	}
	public void setResult(CommonResult result) {
		this.result = result;
	}
	
}
