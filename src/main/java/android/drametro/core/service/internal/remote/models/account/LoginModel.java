/*
 * Holds one login response as two parts, its CommonResult status and its UserInfoModel data, each
 * with plain getters and setters and no checks between them.
 */
package android.drametro.core.service.internal.remote.models.account;

import android.drametro.core.service.internal.remote.models.CommonResult;

public class LoginModel {
	private CommonResult result;

	private UserInfoModel data;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}

	public UserInfoModel getData() {
		return data;
	}

	public void setData(UserInfoModel data) {
		this.data = data;
	}
}
