/*
 * Carries one kid's id, name, avatar URL, birthday and the id arrays of its classes and parents.
 * It can also turn either array into a single string through DBStringArrayGenerSeprator.generate.
 */
package android.drametro.core.service.internal.remote.models.account;

import android.drametro.core.content.DBStringArrayGenerSeprator;

public class KidsModel {

	private String kid_id;

	private String avatar_url;

	private String kid_name;

	private String birthday;

	private String[] class_ids;

	private String[] parent_ids;

	public String getKid_id() {
		return kid_id;
	}

	public void setKid_id(String kid_id) {
		this.kid_id = kid_id;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getKid_name() {
		return kid_name;
	}

	public void setKid_name(String kid_name) {
		this.kid_name = kid_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * The period accessors read and write the class_ids field, so getPeriod_ids and
	 * generatePeriods_Ids see the same array.
	 */
	public String[] getPeriod_ids() {
		return class_ids;
	}

	public void setPeriod_ids(String[] period_ids) {
		this.class_ids = period_ids;
	}

	public String[] getParent_ids() {
		return parent_ids;
	}

	public void setParent_ids(String[] parent_ids) {
		this.parent_ids = parent_ids;
	}

	/**
	 * Both generate methods pass the raw array, which may be null if it was never set, straight to
	 * the helper, so the result for a missing array is whatever that helper returns for null.
	 */
	public String generateParents_Ids() {
		return DBStringArrayGenerSeprator.generate(this.parent_ids);
	}

	public String generatePeriods_Ids() {
		return DBStringArrayGenerSeprator.generate(this.class_ids);
	}

}
