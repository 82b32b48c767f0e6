/*
 * Pairs one account's UserInfoModel with its SocialInfo; each stays null until its setter is
 * called, and nothing checks them against each other.
 */
package android.drametro.core.service.internal.remote.models.account;

public class AccountInfoModel {

	private UserInfoModel user_info;

	private SocialInfo social_info;

	public UserInfoModel getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfoModel user_info) {
		this.user_info = user_info;
	}
	

	public SocialInfo getSocial_info() {
		return social_info;
	}

	public void setSocial_info(SocialInfo social_info) {
		this.social_info = social_info;
	}
	
}
