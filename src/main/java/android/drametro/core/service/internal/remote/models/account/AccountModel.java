/*
 * Pairs a CommonResult with the AccountInfoModel payload of an account response; the getters
 * return whatever was set, or null, and neither field is checked against the other.
 */
package android.drametro.core.service.internal.remote.models.account;

import android.drametro.core.service.internal.remote.models.CommonResult;

/**
 * Json interface model
 */
public class AccountModel {

	private CommonResult result;
	
	private AccountInfoModel data;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}

	public AccountInfoModel getData() {
		return data;
	}

	public void setData(AccountInfoModel data) {
		this.data = data;
	}
	
}
