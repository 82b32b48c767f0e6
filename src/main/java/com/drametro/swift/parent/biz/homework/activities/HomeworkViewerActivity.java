/*
 * Shows a full-screen pager of homework submission photos taken from the launching intent, with an
 * overlay for the current page that shows the child's name, avatar and a like toggle.
 * launchHomeworkViewerActivity packs the list and kid id into extras, and
 * onGenerateDataFromIntentExtras unpacks them into mHomeworkSubmitList, which the page hooks then
 * index by position. Like and unlike requests go through Homeworker with mBlockingRequestor. On
 * success the photo object is updated in place and a HomeworkDetailViewer is stored under its
 * submit id. finish returns that map as the activity result, so the launcher receives every like
 * change made here.
 */
package com.drametro.swift.parent.biz.homework.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.content.NetworkImgOprator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.AbsImageViewerActivity;
import com.drametro.swift.parent.biz.album.utils.NetGestureImageView;
import com.drametro.swift.parent.biz.homework.content.Homeworker;
import com.drametro.swift.parent.biz.management.dialog.ExitAlertDialog;
import com.drametro.swift.parent.biz.management.tool.ImageTools;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_LastCommitLiked;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkSubmit;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.HomeworkDetailViewer;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.callback.ApiResultOnlyCallback;
import com.drametro.swift.parent.content.ut.UT;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于查看作业大图的
 */
public class HomeworkViewerActivity extends AbsImageViewerActivity<FMHomeworkSubmit> {

    /**
     * Extra keys: the photo list and kid id travel in a Bundle, and finish returns the result map
     * under INTENT_KEY_VIEWER_MAP.
     */
    private static final String INTENT_KEY_IMG_VIEWER = "intent_key_img_viewer";
    private static final String INTENT_KEY_PARENT_KID_ID = "intent_key_parent_kid_id";
    private static final String INTENT_KEY_VIEWER_MAP = "intent_key_viewer_map";

    /**
     * Request code passed to startActivityForResult, so the result set in finish comes back to the
     * launcher tagged with 1.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Icon-font label whose text switches between the favored and unfavored glyph strings to show
     * whether the current photo carries the viewer's like.
     */
    protected TypefaceTextView mTextZanState;
    private SimpleDraweeView mChildImage;
    private TextView mChildName;

    /**
     * Latest like state for each homework_submit_id changed during this session; a later toggle of
     * the same submission overwrites the earlier entry. It is created at the end of
     * onInitializeOverlays.
     */
    private HashMap<String, HomeworkDetailViewer> mHomeworkDetailViewerMap;

    /**
     * Parcelable list from the intent; page positions and mSelection index straight into it.
     */
    private ArrayList<FMHomeworkSubmit> mHomeworkSubmitList;
    /**
     * Kid id sent as kid_id with every like and unlike request.
     */
    private String mParentKidId;

    public static void launchHomeworkViewerActivity(Activity act, int selection,
                                                    ArrayList<FMHomeworkSubmit> photoList,
                                                    String parentKidId) {

        // Does nothing when the list is null or empty or there is no activity, so this launcher
        // never opens the viewer with no pages.
        if (!CheckUtils.isEmptyList(photoList) && act != null) {

            Intent intent = new Intent(act,
                    HomeworkViewerActivity.class);
            Bundle bundle = new Bundle();

            bundle.putParcelableArrayList(INTENT_KEY_IMG_VIEWER, photoList);
            bundle.putString(INTENT_KEY_PARENT_KID_ID, parentKidId);

            // The starting page index goes on the intent under a literal key, separate from the
            // bundle that holds the list.
            intent.putExtra("INTENT_KEY_SELECTION", selection);
            intent.putExtras(bundle);
            act.startActivityForResult(intent, REQUEST_CODE);
        }

    }

    @Override
    protected ArrayList<FMHomeworkSubmit> onGenerateDataFromIntentExtras(Bundle yourExtras) {
        // Caches the list and kid id in fields because the overlay and like handlers read them
        // later; the same list is returned as the page data.
        mHomeworkSubmitList =
                yourExtras.getParcelableArrayList(INTENT_KEY_IMG_VIEWER);
        mParentKidId = yourExtras.getString(INTENT_KEY_PARENT_KID_ID);
        return mHomeworkSubmitList;
    }

    @Override
    protected void onInstantiateItem(ViewGroup container, NetGestureImageView convertView, final FMHomeworkSubmit photo, int position) {
        // Each page loads its photo by URL. A long press offers saving, but only once the image
        // file exists in the cache for that URL.
        convertView.setImageUrl(photo.getPhoto_url());
        convertView.setOnLongClick(new NetGestureImageView.OnLongClick() {
            @Override
            public void longClick() {
                final File file = NetGestureImageView.getStoreFileByUrl(photo.getPhoto_url());
                // If the download has not finished there is nothing to save, so a toast is shown
                // instead of the menu.
                if (!file.exists()) {
                    ToastUtils.show(mContext, "图片还没加载出来哦!");
                    return;
                }
                // The dialog reference is final so both callbacks can dismiss it after acting.
                final ExitAlertDialog saveMenu = new ExitAlertDialog(mContext, null);
                saveMenu.setExitInter(new ExitAlertDialog.exitAlertDialogInterface() {
                    @Override
                    public void positive() {
                        UT.event(mContext, "home_kan_photo_save");
                        // The boolean from saveImageToAlbum picks the success or failure toast;
                        // the menu is dismissed in either case.
                        if (ImageTools.saveImageToAlbum(mContext, file, true)) {
                            ToastUtils.show(mActivity, R.string.save_image_local);
                        } else {
                            ToastUtils.show(mActivity, R.string.save_image_local_error);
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
        });
    }

    @Override
    protected void onPageChanged(int position) {
        updatePageInfoWithPosition(position);
    }

    /**
     * Refreshes the overlay for a newly shown page: the like glyph depends on whether getMyZan is
     * set, then the kid name and small avatar are filled in.
     */
    private void updatePageInfoWithPosition(final int position) {

        if (mHomeworkSubmitList == null || CheckUtils.isEmptyList(mHomeworkSubmitList)) {
            return;
        }

        FMHomeworkSubmit photo = mHomeworkSubmitList.get(position);

        // A null entry leaves the overlay showing the previous page's data.
        if (photo == null) {
            return;
        }

        if (photo.getMyZan() == null) {
            mTextZanState.setText(getString(R.string.icfont_unfavored));
        } else {
            mTextZanState.setText(getString(R.string.icfont_favored));
        }

        mChildName.setText(photo.getKid_name());

        ImageOprator.setSimpleDraweeViewURI(mChildImage, photo.getKid_avatar_url(), NetworkImgOprator
                .ImageSize.SMALL);

    }

    @Override
    protected void onInitializeOverlays(RelativeLayout container) {
        // init view
        LayoutInflater.from(this).inflate(R.layout.view_homework, container, true);
        // The views must be bound before the click listener and the initial fill below use them.
        mChildName = (TextView) container.findViewById(R.id.child_name);
        mChildImage = (SimpleDraweeView) container.findViewById(R.id.child_img);
        mTextZanState = (TypefaceTextView) container.findViewById(R.id.favorNumText);
        mTextZanState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the page that is current at click time through mSelection, so the toggle
                // acts on the photo being shown.
                final FMHomeworkSubmit photo = mHomeworkSubmitList.get(mSelection);
                // Without a submit id or a requestor no request can be made, so the tap is
                // ignored.
                if (photo == null || photo.getHomework_submit_id() == null || null == mBlockingRequestor) {
                    return;
                }

                // Captured before the request so that removeZan later gets the like object that
                // was present when the user tapped.
                final FMHomeworkCard_LastCommitLiked myZan = photo.getMyZan();
                // An existing like means this tap cancels it; otherwise the tap adds one.
                if (photo.getMyZan() != null) {
                    Homeworker.unzanHomework(mBlockingRequestor, photo.getHomework_submit_id
                            (), mParentKidId, photo.getMyZan().getZan_id(), new ApiResultOnlyCallback() {
                        @Override
                        public void error(Exception error) {
                            ToastUtils.show(mActivity, "取消赞失败, 请稍候重试");
                        }

                        @Override
                        public void success() {
                            Log.d("FlowPhotoActivity#", "cancel zan success");
                            // On unlike success the glyph, the photo's like list and the result
                            // map are all updated; the map entry has myZan false and empty zan,
                            // parent id and name strings.
                            mTextZanState.setText(getString(R.string.icfont_unfavored));

                            photo.removeZan(myZan);

                            HomeworkDetailViewer viewer = new HomeworkDetailViewer();
                            viewer.setSubmitId(photo.getHomework_submit_id());
                            viewer.setMyZan(false);
                            viewer.setZanId("");
                            viewer.setParentId("");
                            viewer.setParentName("");
                            mHomeworkDetailViewerMap.put(photo.getHomework_submit_id(), viewer);
                        }
                    });
                } else {

                    Homeworker.zanHomework(mBlockingRequestor, photo.getHomework_submit_id(), mParentKidId, new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull JSONObject data) {
                            // optString yields an empty string for a missing key. If
                            // CheckUtils.isNull rejects the values, the call is routed to error()
                            // with a JSONException so that the parse-failure toast is shown.
                            String zan_id = data.optString("zan_id");
                            String parent_id = data.optString("parent_id");
                            String parent_name = data.optString("parent_name");
                            if (CheckUtils.isNull(zan_id, parent_id, parent_name)) {
                                error(new JSONException("data error"));
                                return;
                            }
                            Log.d("FlowPhotoActivity#", "zan success");
                            mTextZanState.setText(getString(R.string.icfont_favored));

                            // The returned ids become a new like attached to the photo, and the
                            // same values go into the result map, so the result carries the zan_id
                            // that an unlike request needs.
                            FMHomeworkCard_LastCommitLiked liked = new FMHomeworkCard_LastCommitLiked();
                            liked.setParent_id(parent_id);
                            liked.setParent_name(parent_name);
                            liked.setZan_id(zan_id);
                            photo.addZanToLastSubmit(liked);

                            HomeworkDetailViewer viewer = new HomeworkDetailViewer();
                            viewer.setSubmitId(photo.getHomework_submit_id());
                            viewer.setMyZan(true);
                            viewer.setZanId(zan_id);
                            viewer.setParentId(parent_id);
                            viewer.setParentName(parent_name);

                            mHomeworkDetailViewerMap.put(photo.getHomework_submit_id(), viewer);
                        }

                        @Override
                        public void error(Exception e) {
                            LogHelper.e("FlowPhotoActivity#", "zan failed for ", e);
                            // A JSONException, including the one raised above for incomplete data,
                            // gets its own parse-error message; any other failure gets a generic
                            // retry toast.
                            if (JSONException.class.isInstance(e)) {
                                ToastUtils.show(mActivity, "点赞失败, 发生解析错误，请稍候重试");
                            } else {
                                ToastUtils.show(mActivity, "点赞失败, 请稍候重试");
                            }
                        }
                    });
                }
            }
        });

        // Fills the overlay for the starting page mSelection with the same logic as
        // updatePageInfoWithPosition. It needs mHomeworkSubmitList to be already set by
        // onGenerateDataFromIntentExtras.
        FMHomeworkSubmit photo = mHomeworkSubmitList.get(mSelection);
        if (photo != null) {

            mChildName.setText(photo.getKid_name());

            ImageOprator.setSimpleDraweeViewURI(mChildImage, photo.getKid_avatar_url(),
                    NetworkImgOprator.ImageSize.SMALL);
            if (photo.getMyZan() == null) {
                mTextZanState.setText(getString(R.string.icfont_unfavored));
            } else {
                mTextZanState.setText(getString(R.string.icfont_favored));
            }
        }

        // The map starts empty, so a session with no toggles returns an empty map.
        mHomeworkDetailViewerMap = new HashMap<>();
    }

    @Override
    public void finish() {
        // Each exit through finish returns RESULT_OK with the map of like changes. For example,
        // liking and then unliking submission 7 yields one entry for 7 with myZan false.
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_VIEWER_MAP, mHomeworkDetailViewerMap);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }
}
