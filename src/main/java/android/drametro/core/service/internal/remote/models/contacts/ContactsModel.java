/*
 * Wraps a contacts response, and updateContacts stores each class in it locally by calling
 * PeriodModel.updateData on each element in array order.
 */
package android.drametro.core.service.internal.remote.models.contacts;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.service.internal.remote.models.CommonResult;
import android.drametro.core.service.internal.remote.models.account.PeriodModel;

public class ContactsModel {
	private CommonResult result;

	private ContactsInfoModel data;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}

	public ContactsInfoModel getData() {
		return data;
	}

	public void setData(ContactsInfoModel data) {
		this.data = data;
	}

	public void updateContacts() {
		// A null payload or an empty class list leaves the database untouched; otherwise each
		// class writes its own rows before the next one starts.
		if (data != null) {
			PeriodModel[] models = data.getPeriod_list();
			
			if (!CheckUtils.isEmptyArray(models)) {
				for (PeriodModel model : models) {
					model.updateData();
				}
			}
		}
	} 
	
	
}
