/*
 * Carries the data section of a contacts response; ContactsModel.updateContacts reads its class
 * list and persists each class through PeriodModel.updateData.
 */
package android.drametro.core.service.internal.remote.models.contacts;

import android.drametro.core.service.internal.remote.models.account.KidsModel;
import android.drametro.core.service.internal.remote.models.account.PeriodModel;

public class ContactsInfoModel {

	/**
	 * May be null or empty; updateContacts checks both before iterating.
	 */
	private PeriodModel[] class_list;

	private KidsModel[] kid_list;

	/**
	 * Exposes class_list under the period name. kid_list has no accessors.
	 */
	public PeriodModel[] getPeriod_list() {
		return class_list;
	}

	public void setPeriod_list(PeriodModel[] period_list) {
		this.class_list = period_list;
	}

}
