/*
 * Groups an account's class list and kid list; the period accessors read and write the class_list
 * field.
 */
package android.drametro.core.service.internal.remote.models.account;

public class SocialInfo {
	
	private PeriodModel[] class_list;
	
	private KidsModel[] kid_list;

	public PeriodModel[] getPeriod_list() {
		return class_list;
	}

	public void setPeriod_list(PeriodModel[] period_list) {
		this.class_list = period_list;
	}

	public KidsModel[] getKid_list() {
		return kid_list;
	}

	public void setKid_list(KidsModel[] kid_list) {
		this.kid_list = kid_list;
	}
	
}
