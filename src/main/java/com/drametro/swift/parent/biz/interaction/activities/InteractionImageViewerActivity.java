/*
 * Shows participation photos in a full-screen pager on top of AbsImageViewerActivity. Both
 * launchActivity overloads pass the parcelable item list, the starting position and the kid id;
 * the base class gets the list back through onGenerateDataFromIntentExtras and fills each page
 * through onInstantiateItem. An overlay shows the current item's child name, avatar and like icon
 * and is refreshed on each page change. Tapping the icon likes or unlikes the current item through
 * Interaction and updates that item's flag and commend_users list in place. finish returns the
 * list with RESULT_OK so the caller can apply those changes.
 */
package com.drametro.swift.parent.biz.interaction.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.content.NetworkImgOprator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.AbsImageViewerActivity;
import com.drametro.swift.parent.biz.album.utils.NetGestureImageView;
import com.drametro.swift.parent.biz.interaction.content.Interaction;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailContentCommendUser;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailContentItem;
import com.drametro.swift.parent.biz.management.dialog.ExitAlertDialog;
import com.drametro.swift.parent.biz.management.tool.ImageTools;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.ut.UT;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionImageViewerActivity extends
		AbsImageViewerActivity<InteractionDetailContentItem> {

	/**
	 * Shared by both launchers; callers match it in onActivityResult and read the list under
	 * INTENT_KEY_RETURN_LIST.
	 */
	public static final int REQUEST_CODE = 1;
	private static final String INTENT_KEY_IMG_VIEWER = "intent_key_img_viewer";
	
	public static final String INTENT_KEY_RETURN_LIST = "intent_key_return_list";

	/**
	 * Shared by the overlay, the like handler, page updates and finish; each of them indexes it by
	 * page position.
	 */
	private ArrayList<InteractionDetailContentItem> mInteractionPhotoList;

	private TextView mChildName;
	private SimpleDraweeView mChildImage;
	private String mKidId;
	protected TypefaceTextView mTextZanState;

	public static void launchActivity(Activity act, int selection,
			ArrayList<InteractionDetailContentItem> contentItemList,
			String kidId) {
		// An empty list or a null host returns without launching, so the pager never opens with no
		// pages.
		if (CheckUtils.isEmptyList(contentItemList) || act == null) {
			return;
		}
		Intent intent = new Intent(act, InteractionImageViewerActivity.class);
		Bundle bundle = new Bundle();

		intent.putExtra(INTENT_KEY_IMG_VIEWER, contentItemList);
		intent.putExtra("INTENT_KEY_SELECTION", selection);
		intent.putExtra("intent_kid_id_key",
				kidId);
		intent.putExtras(bundle);
		// Started for a result so that the list set in finish reaches the caller.
		act.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void launchActivity(Fragment fragment, int selection,
			ArrayList<InteractionDetailContentItem> contentItemList,
			String kidId) {
		if (CheckUtils.isEmptyList(contentItemList) || fragment == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(),
				InteractionImageViewerActivity.class);
		Bundle bundle = new Bundle();

		intent.putExtra(INTENT_KEY_IMG_VIEWER, contentItemList);
		intent.putExtra("INTENT_KEY_SELECTION", selection);
		intent.putExtra("intent_kid_id_key",
				kidId);
		intent.putExtras(bundle);
		// Going through the fragment delivers the result to the fragment's own onActivityResult
		// rather than only to its activity.
		fragment.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void initDataFromIntent() {
		super.initDataFromIntent();
		mKidId = getIntent().getStringExtra(
				"intent_kid_id_key");
	}

	@Override
	protected List<InteractionDetailContentItem> onGenerateDataFromIntentExtras(
			final Bundle yourExtras) {
		// The list is read from the launching intent itself and kept in the field for later use by
		// the overlay and by finish.
		mInteractionPhotoList = getIntent().getParcelableArrayListExtra(
				INTENT_KEY_IMG_VIEWER);

		return mInteractionPhotoList;
	}

	@Override
	protected void onInstantiateItem(final ViewGroup container,
			final NetGestureImageView convertView,
			final InteractionDetailContentItem contentItem, final int position) {
		convertView.setImageUrl(contentItem.getPic());
		convertView.setOnLongClick(new NetGestureImageView.OnLongClick() {

			@Override
			public void longClick() {
				// Saving only works from the file cached for this URL; if the image has not been
				// downloaded yet, a toast replaces the save dialog.
				final File file = NetGestureImageView
						.getStoreFileByUrl(contentItem.getPic());
				if (!file.exists()) {
					ToastUtils.show(mContext, "图片还没加载出来哦!");
				} else {
					final ExitAlertDialog saveMenu;
					saveMenu = new ExitAlertDialog(mContext, null);
					saveMenu.setExitInter(new ExitAlertDialog.exitAlertDialogInterface() {
						@Override
						public void positive() {
							UT.event(mContext, "home_kan_photo_save");
							// A toast reports success or failure, and the dialog is closed on both
							// paths.
							if (ImageTools.saveImageToAlbum(mContext, file,
									true)) {
								ToastUtils.show(mActivity,
										R.string.save_image_local);
							} else {
								ToastUtils.show(mActivity,
										R.string.save_image_local_error);
							}
							if (saveMenu != null && saveMenu.isShowing()) {
								saveMenu.dismiss();
							}
						}

						@Override
						public void negative() {
							if (saveMenu != null && saveMenu.isShowing()) {
								saveMenu.dismiss();
							}
						}
					});
					saveMenu.setSureText("保存");
					saveMenu.show();
				}

			}
		});
	}

	@Override
	protected void onPageChanged(int position) {
		updatePageInfoWithPosition(position);
	}

	@Override
	protected void onInitializeOverlays(final RelativeLayout container) {
		LayoutInflater.from(this).inflate(R.layout.view_interaction, container,
				true);
		mChildName = (TextView) container.findViewById(R.id.child_name);
		mChildImage = (SimpleDraweeView) container.findViewById(R.id.child_img);
		mTextZanState = (TypefaceTextView) container
				.findViewById(R.id.favorNumText);
		mTextZanState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mSelection is the base class's current page, so the like applies to the photo on
				// screen.
				final InteractionDetailContentItem contentItem = mInteractionPhotoList
						.get(mSelection);
				if (contentItem == null || contentItem == null
						|| mBlockingRequestor == null) {
					return;
				}
				// The current flag picks the call: a liked item is unliked, otherwise liked; the
				// flag and overlay change only after the server succeeds.
				if (contentItem.isCommended()) {
					Interaction.unzanInteraction(mBlockingRequestor,
							contentItem.getId(), mKidId, new ApiJsonCallback() {
								@Override
								public void result(final @NonNull JSONObject data) {
									LogHelper.d("FlowPhotoActivity#",
											"unzan ok" + data.toString());
									contentItem.setCommended(false);
									updatePageInfoWithPosition(mSelection);
									// The response's "user" field is parsed as the person who
									// liked or unliked, so the local list can match the server.
									InteractionDetailContentCommendUser commendUser = new Gson()
											.fromJson(
													data.optString("user"),
													InteractionDetailContentCommendUser.class);

									List<InteractionDetailContentCommendUser> users = contentItem
											.getCommend_users();
									// Removes the first entry whose id and kid_id both match; e.g.
									// users [A/k1, B/k2] with response B/k2 removes index 1, and
									// the break stops the loop before the shifted indexes matter.
									for (int i = 0; i < users.size(); i++) {
										if (users.get(i).getId()
												.equals(commendUser.getId())
												&& users.get(i).getKid_id()
														.equals(commendUser
																.getKid_id())) {
											users.remove(i);
											break;
										}
									}
								}

								@Override
								public void error(Exception e) {
									LogHelper.e("FlowPhotoActivity#",
											"unzan failed for ", e);
									ToastUtils.show(
											InteractionImageViewerActivity.this,
											"取消赞失败, 请稍候重试");
								}
							});
				} else {
					Interaction.zanInteraction(mBlockingRequestor,
							contentItem.getId(), mKidId, new ApiJsonCallback() {
								@Override
								public void result(final @NonNull JSONObject data) {
									LogHelper.d("FlowPhotoActivity#",
											"zan ok:" + data.toString());
									contentItem.setCommended(true);
									updatePageInfoWithPosition(mSelection);
									InteractionDetailContentCommendUser commendUser = new Gson()
											.fromJson(
													data.optString("user"),
													InteractionDetailContentCommendUser.class);

									// A successful like appends the returned user without checking
									// for an existing entry.
									contentItem.getCommend_users().add(
											commendUser);
								}

								@Override
								public void error(Exception e) {
									LogHelper.e("FlowPhotoActivity#",
											"zan failed for ", e);
									// A JSONException gets a message about a parse error, and any
									// other error gets a plain retry message.
									if (JSONException.class.isInstance(e)) {
										ToastUtils.show(
												InteractionImageViewerActivity.this,
												"点赞失败, 发生解析错误，请稍候重试");
									} else {
										ToastUtils.show(
												InteractionImageViewerActivity.this,
												"点赞失败, 请稍候重试");
									}
								}
							});
				}

			}
		});
		// Fills name, avatar and like icon for the starting page only. Later pages are filled by
		// onPageChanged.
		final int curSelection = mSelection;
		final InteractionDetailContentItem contentItem = mInteractionPhotoList
				.get(curSelection);
		if (contentItem != null) {
			mTextZanState.setText(contentItem.isCommended() ? getString(R.string.icfont_favored) : getString(R.string.icfont_unfavored));
			mChildName.setText(contentItem.getKid().getKid_name());
			ImageOprator.setSimpleDraweeViewURI(mChildImage, contentItem
					.getKid().getKid_avatar_url(),
					NetworkImgOprator.ImageSize.SMALL);
		}

	}

	/**
	 * A null or empty list returns early; position must be within the list, since get is called
	 * without a range check.
	 */
	private void updatePageInfoWithPosition(final int position) {
		if (mInteractionPhotoList == null
				|| CheckUtils.isEmptyList(mInteractionPhotoList)) {
			return;
		}
		final InteractionDetailContentItem contentItem = mInteractionPhotoList
				.get(position);

		if (contentItem != null) {
			// The like state is shown as a font-icon glyph string, favored or unfavored.
			mTextZanState.setText(contentItem.isCommended() ? getString(R.string.icfont_favored) : getString(R.string.icfont_unfavored));
			mChildName.setText(contentItem.getKid().getKid_name());
			ImageOprator.setSimpleDraweeViewURI(mChildImage, contentItem
					.getKid().getKid_avatar_url(),
					NetworkImgOprator.ImageSize.SMALL);
		}
	}

	/**
	 * Returns RESULT_OK with the list on every finish, back press included, since the default back
	 * handling calls finish; the items carry any like changes made here.
	 */
	@Override
	public void finish() {
		final Intent intent = new Intent();
		intent.putParcelableArrayListExtra(INTENT_KEY_RETURN_LIST,
				this.mInteractionPhotoList);
		setResult(RESULT_OK, intent);
		super.finish();
	}

}
