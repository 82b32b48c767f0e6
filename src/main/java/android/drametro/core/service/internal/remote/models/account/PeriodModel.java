/*
 * Describes one class from a server response, and updateData writes it and the people in it into
 * the local database. updateData takes the DaoSession from BaseAppCtx and first inserts bare User
 * and Kid rows for teacher and kid ids that are not stored yet. It then merges each full Kid and
 * user record the model carries, and last merges a Period row built from this model's fields. When
 * user_list is non-empty, the member ids are rebuilt from it first, so the Period row's members
 * come from that list.
 */
package android.drametro.core.service.internal.remote.models.account;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.DBStringArrayGenerSeprator;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Kid;
import android.drametro.core.db.Period;
import android.drametro.core.db.User;

public class PeriodModel {

	private String class_id;
	
	/**
	 * 班级名称
	 */
	private String class_name;
	
	/**
	 * 成员，指定在本班的用户的id
	 */
	private String[] members;
	
	/**
	 * 班级老师
	 */
	private String[] teacher_ids;
	
	private String[] kid_ids;
	
    private Kid[] kid_list;
	
    private UserInfoModel[] user_list;

	public String getPeriod_id() {
		return class_id;
	}

	public void setPeriod_id(String period_id) {
		this.class_id = period_id;
	}

	public String getPeriod_name() {
		return class_name;
	}

	public void setPeriod_name(String period_name) {
		this.class_name = period_name;
	}

	public String[] getMembers() {
		return members;
	}

	/**
	 * Null or empty input is ignored, so an earlier members array is kept rather than cleared.
	 */
	public void setMembers(String[] members) {
		if (members == null || members.length == 0) {
			return;
		}
		this.members = members;
	}
	
	public String parseToMemeberIds() {
		return DBStringArrayGenerSeprator.generate(getMembers());
	}
	
	public void updateData() {
		DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
		
		// Each teacher id gets a User row holding only that id when none exists; existing rows are
		// left as they are, and empty ids are skipped, which the kid_ids loop below does not do.
		if (!CheckUtils.isEmptyArray(teacher_ids)) {
			for (String id : teacher_ids) {
				if (StringUtils.isEmpty(id)) continue;
				User exist = DBManager.queryByPrimaryKey(daoSession, User.class, id);
				if (exist == null) {
					User user = new User();
					user.setUser_id(id);
					DBManager.insert(daoSession, user);
				}
			}
		}
		
		if (!CheckUtils.isEmptyArray(kid_ids)) {
			for (String id : kid_ids) {
				Kid exist = DBManager.queryByPrimaryKey(daoSession, Kid.class, id);
				if (exist == null) {
					Kid kid_entity = new Kid();
					kid_entity.setKid_id(id);
					DBManager.insert(daoSession, kid_entity);
				}
			}
		}
		
		if (!CheckUtils.isEmptyArray(kid_list)) {
			for (Kid kid : kid_list) {
				if (kid == null || StringUtils.isEmpty(kid.getKid_id()))
					continue;
				
				Kid queriedKid = DBManager.queryByPrimaryKey(daoSession, Kid.class, kid.getKid_id());
				String classIdsStr = null;
				if (queriedKid != null) {
					classIdsStr = queriedKid.getPeriod_ids();
				}
				// The class id is appended to the class id string already stored for this kid, so
				// a kid seen in several classes builds up all of them; when no kid is stored yet,
				// the append starts from makeSafe(null).
				classIdsStr = DBStringArrayGenerSeprator.append(StringUtils.makeSafe(classIdsStr), class_id);
				kid.setPeriod_ids(classIdsStr);//更新起班级Id字符串
				DBManager.insertOrMerge(daoSession, Kid.class, kid, kid.getKid_id());
			}
		}
		
		if (!CheckUtils.isEmptyArray(user_list)) {
			// One slot is made for each user_list entry; a slot stays null when its model is null
			// or convertToUser returns null, and the array still goes to setMembers with those
			// nulls.
			String[] members = new String[user_list.length];
			for (int i = 0; i < user_list.length; i ++) {
				UserInfoModel model = user_list[i];
				if (model == null) continue;
				//UPDATE User
				User userEntty = model.convertToUser();
				if (userEntty != null) {
					members[i] = userEntty.getUser_id();
					User queried = DBManager.queryByPrimaryKey(daoSession, User.class, userEntty.getUser_id());
					if (queried != null) {
						String client_type = queried.getClient_type();
						// When the stored client type exists and does not contain the incoming
						// one, the two are combined with the incoming type first; for example,
						// stored A and incoming B gives append(B, A), and that value is merged.
						if (client_type != null && userEntty.getClient_type() != null
								&& !client_type.contains(userEntty.getClient_type())) {
							String finalType = DBStringArrayGenerSeprator.append(userEntty.getClient_type(), client_type);
							userEntty.setClient_type(finalType);
						}
					}
					DBManager.insertOrMerge(daoSession, User.class, userEntty, userEntty.getUser_id());
				}
			}
			setMembers(members);
		}
		Period period = new Period();
		period.setMembers(parseToMemeberIds());
		period.setTeacher_ids(DBStringArrayGenerSeprator.generate(teacher_ids));
		period.setKid_ids(DBStringArrayGenerSeprator.generate(kid_ids));
		period.setPeriod_id(getPeriod_id());
		period.setPeriod_name(getPeriod_name());
		// The dominator is the current app user from BaseAppCtx, not a value taken from the
		// response.
		period.setDominator_id(BaseAppCtx.getBaseInstance().getUserInfo().getUser_id());
		DBManager.insertOrMerge(daoSession, Period.class, period, period.getPeriod_id());
	}
}
