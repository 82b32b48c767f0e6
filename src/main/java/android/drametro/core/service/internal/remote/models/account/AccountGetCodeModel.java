/*
 * Wraps the CommonResult of a get-code response and reports its status, returning 1 when no result
 * has been set.
 */
package android.drametro.core.service.internal.remote.models.account;

import android.drametro.core.service.internal.remote.models.CommonResult;

public class AccountGetCodeModel {

	private CommonResult result;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}

	public int getStatus() {
		if (this.result == null) {
			return 1;
		}
		return result.getStatus();
	}
}
