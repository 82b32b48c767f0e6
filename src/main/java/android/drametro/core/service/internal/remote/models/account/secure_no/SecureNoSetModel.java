/*
 * Holds just the CommonResult of the call; no data payload is modelled, so nothing else from the
 * response is kept.
 */
package android.drametro.core.service.internal.remote.models.account.secure_no;

import android.drametro.core.service.internal.remote.models.CommonResult;

/**
 * 设置二级密码接口返回的Json数据包装类
 */
public class SecureNoSetModel 
{
	private CommonResult result;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}
	
}
