/*
 * Holds a CommonResult and a TransactionID; the getters return the set objects unchanged, and
 * neither field is checked or given a default, so either may be null.
 */
package android.drametro.core.service.internal.remote.models.account.change_phone_no;

import android.drametro.core.service.internal.remote.models.CommonResult;
import android.drametro.core.service.internal.remote.models.account.TransactionID;

/**
 * 更换手机号第一步与第二步的数据模型，由于两个的结构体完全相同则用同一个实体类了
 */
public class ChPhoneNoStepModel {
	private CommonResult result;
	private TransactionID data;
	public CommonResult getResult() {
		return result;
	}
	public void setResult(CommonResult result) {
		this.result = result;
	}
	public TransactionID getData() {
		return data;
	}
	public void setData(TransactionID data) {
		this.data = data;
	}
	
}
