/*
 * Runs the account tab of the home screen. It shows the user's avatar and name, toggles indicator
 * dots for unread teacher notices, a leaf accelerate request and the payment status, and picks
 * between a buy item and a payment item from a course box state. Views are found through the host
 * activity, so onActivityCreated binds them before wiring listeners and loading data, and
 * onResume, a returning payment screen and onRefreshFinishNotify each refresh the dots again.
 * Remote lookups show cached values first or fall back to them on error, and most taps are
 * replaced by a scan prompt when the account has no kids.
 */
package com.drametro.swift.parent.biz.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.db.CachedFlowDao;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.client.android.ZbarCaptureActivity;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.model.RedDotBO;
import com.drametro.swift.parent.biz.account.content.AccountDelegate;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;
import com.drametro.swift.parent.biz.childmanage.dialog.StrongHintsDialog;
import com.drametro.swift.parent.biz.home.utils.CourseBoxStateUtils;
import com.drametro.swift.parent.biz.management.activitys.SettingActivity;
import com.drametro.swift.parent.biz.notice.activities.FlowNoticeActivity;
import com.drametro.swift.parent.biz.performance.activity.LeafAccelerateListActivity;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;
import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMLeafAccelerate;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.service.internal.remote.RedDotService;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAccountTabFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the payment screen; its return triggers a dot refresh whatever the result
     * code.
     */
    public static final int REQUEST_PAY = 1024;
    private ImageView mPayDot;
    private ImageView mTeacherNotifyDot;
    private ImageView mLeafAccelerateDot;
    private TextView mPayText;
    private RelativeLayout mBuyRel, mPayRel;


    /**
     * Fetched from the app context when the fragment object is constructed.
     */
    private RedDotService mRedDotService = AppCtx.getInstance().getRedDotService();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_home_account, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must come before setListeners, which attaches listeners to mBuyRel and mPayRel.
        initView();
        setListeners();

        updateDotAndText();
        requestCourseBoxState();
    }

    private void requestCourseBoxState(){
        // The cached box state is shown at once and the server is then asked; a non-empty
        // state_info array is saved and applied, an empty or missing array keeps the cached view,
        // and an error reapplies the cached state.
        final CourseBoxStateUtils utils = new CourseBoxStateUtils();
        updateUIbyBoxState(utils.isNewPattern(utils.getBoxState()));
        utils.requestCourseBoxState(getActivity(), new ApiJsonCallback() {
            @Override
            public void result(@NonNull JSONObject data) {
                JSONArray array = data.optJSONArray("state_info");
                if (array == null || array.length() == 0) return;
                utils.saveBoxState(array.toString());
                updateUIbyBoxState(utils.isNewPattern(array.toString()));
            }

            @Override
            public void error(Exception e) {
                updateUIbyBoxState(utils.isNewPattern(utils.getBoxState()));
            }
        });
    }

    private void updateDotAndText() {
        updateTeacherNotifyDot();
        updateLeafAccelerateDot();
        updatePayDotAndText();
    }

    /**
     * 宝贝绩效
     */
    private void updateLeafAccelerateDot() {
        // Boolean.parseBoolean is true only for the text true in any letter case, so a missing
        // value hides the dot; tapping the item writes false.
        boolean leafInviteNeedShowDot =
                Boolean.parseBoolean(AppCtx.getInstance().getSharedPrefencesValue("behavior_parent_request_accelerate"));

        mLeafAccelerateDot.setVisibility(leafInviteNeedShowDot ? View.VISIBLE : View.GONE);
    }

    /**
     * 老师通知
     */
    private void updateTeacherNotifyDot() {
        // Counts cached notices whose state equals the UNREAD ordinal; tapping the notice item
        // marks them read, so the dot disappears on the next refresh.
        long count = CachedFlowUtils.queryForCount(FMNotice.class,
                CachedFlowDao.Properties.Cstate.eq(CacheStore.State.UNREAD.ordinal()));

        mTeacherNotifyDot.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    private void updatePayDotAndText() {
        // Server values are shown and then saved to preferences; on failure the saved values are
        // shown instead, so the dot keeps its last known state.
        mRedDotService.requestRedDotInfoFromWS(AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getClientType(), new ApiJsonCallback() {
            @Override
            public void result(@NonNull JSONObject data) {
                RedDotBO bo = mRedDotService.getRedDotInfoFromJson(data);
                updateRedDotAndTextUI(bo);

                mRedDotService.saveRedDotInfoToSP(bo);
            }

            @Override
            public void error(Exception e) {
                RedDotBO bo = mRedDotService.getRedDotInfoFromSP();
                updateRedDotAndTextUI(bo);
            }
        });
    }

    /**
     * Views are looked up in the activity's hierarchy, so this works only once the activity's
     * layout contains this fragment's view, as it does by onActivityCreated.
     */
    private void initView() {
        mPayText = (TextView) getActivity().findViewById(R.id.text_pay_status);
        mPayDot = (ImageView) getActivity().findViewById(R.id.dot_pay);
        mTeacherNotifyDot = (ImageView) getActivity().findViewById(R.id.dot_teacher_notify);
        mLeafAccelerateDot = (ImageView) getActivity().findViewById(R.id.dot_leaf_invite);
        mBuyRel = (RelativeLayout) getActivity().findViewById(R.id.item_i_buy);
        mPayRel = (RelativeLayout) getActivity().findViewById(R.id.item_payment);
    }

    /**
     * Exactly one of the buy and payment items is visible at a time, which is why onClick handles
     * both ids in one branch.
     */
    private void updateUIbyBoxState(boolean isNewPayPattern) {
        if (isNewPayPattern) {
            setNewPattern();
        } else {
            setOldPattern();
        }
    }

    private void setNewPattern() {
        mBuyRel.setVisibility(View.VISIBLE);
        mPayRel.setVisibility(View.GONE);
    }

    private void setOldPattern() {
        mBuyRel.setVisibility(View.GONE);
        mPayRel.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_profile: {
                UT.event(getActivity(), "home_me_profile_touch");
                MineActivity.launchActivity(getActivity());
                break;
            }
            case R.id.item_teacher_notify: {
                // With no kids the dialog is shown, and return skips both opening the notice
                // screen and marking notices read.
                if (AppCtx.getInstance().mAccountInfo.noKids()) {
                    initNoKidDialog();
                    return;
                }
                Intent intent = new Intent(getActivity(), FlowNoticeActivity.class);
                getActivity().startActivity(intent);
                CachedFlowUtils.markFlowUnreadToRead(FMNotice.class);

                break;
            }
            case R.id.item_payment:
            case R.id.item_i_buy: {
                UT.event(getActivity(), "home_me_charge_touch");
                if (AppCtx.getInstance().mAccountInfo.noKids()) {
                    initNoKidDialog();
                    return;
                }
                Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                intent.putExtra("ref", "me");
                // Started for a result so that onActivityResult can refresh the payment dot after
                // the user returns.
                startActivityForResult(intent, REQUEST_PAY);
                break;
            }
            case R.id.item_babies: {
                UT.event(getActivity(), "home_me_baby_touch");
                if (AppCtx.getInstance().mAccountInfo.noKids()) {
                    initNoKidDialog();
                    return;
                }
                Intent intent = new Intent(getActivity(), ChildDetailsActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.item_leaf_invite: {
                if (AppCtx.getInstance().mAccountInfo.noKids()) {
                    initNoKidDialog();
                    return;
                }
                // The preference is cleared before launching, so the dot stays hidden on later
                // refreshes.
                AppCtx.getInstance().commitSharedPreferences("behavior_parent_request_accelerate", "false");
                Intent intent = new Intent(getActivity(), LeafAccelerateListActivity.class);
                getActivity().startActivity(intent);
                CachedFlowUtils.markFlowUnreadToRead(FMLeafAccelerate.class);
                break;
            }
            case R.id.item_setting: {
                UT.event(getActivity(), "home_me_settings_touch");
                SettingActivity.launchActivity(getActivity());

                break;
            }
        }
    }

    /**
     * Prompts the user to scan the class QR code to follow a child; the button opens the scanner
     * and then dismisses the dialog.
     */
    private void initNoKidDialog() {
        final StrongHintsDialog dialog = new StrongHintsDialog(getActivity());
        dialog.setInterface(new StrongHintsDialog.ClickInterface() {
            @Override
            public void onClick() {
                ZbarCaptureActivity.openToScan(getActivity());
                dialog.dismiss();
            }
        });
        dialog.setSureBtnValue("马上关注");
        dialog.setValue("请先扫班级二维码关注宝贝");
        dialog.show();
    }

    private void setListeners() {
        getActivity().findViewById(R.id.item_setting).setOnClickListener(this);
        getActivity().findViewById(R.id.item_babies).setOnClickListener(this);
        getActivity().findViewById(R.id.item_profile).setOnClickListener(this);
        getActivity().findViewById(R.id.item_teacher_notify).setOnClickListener(this);
        getActivity().findViewById(R.id.item_leaf_invite).setOnClickListener(this);
        mBuyRel.setOnClickListener(this);
        mPayRel.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProfileItemUI();

        updateDotAndText();
    }

    private void refreshProfileItemUI() {
        AccountDelegate delegate = AppCtx.getInstance().mAccountInfo;
        // Until the account info is ready, the avatar and name keep whatever they showed before.
        if (!delegate.isReady()) {
            return;
        }

        SimpleDraweeView ImageAvatar = (SimpleDraweeView) getActivity().findViewById(R.id.account_image_avatar);
        ImageOprator.setSimpleDraweeViewURI(ImageAvatar, delegate.getAvatarUrl(), NetworkImgOprator.ImageSize.SMALL
        );

        TextView tvName = (TextView) getActivity().findViewById(R.id.account_name);
        tvName.setText(delegate.getUserName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PAY: {
                updateDotAndText();
                break;
            }
        }
    }

    /**
     * Lets the host re-run all three dot updates after its own refresh completes.
     */
    public void onRefreshFinishNotify() {
        updateDotAndText();
    }

    private void showRedDotAndText() {
        mPayText.setVisibility(View.VISIBLE);
        mPayDot.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the text and dot, so the row layout does not
     * shift.
     */
    private void hideRedDotAndText() {
        mPayText.setVisibility(View.INVISIBLE);
        mPayDot.setVisibility(View.INVISIBLE);
    }

    //更新购买/支付小红点和文字显示
    private void updateRedDotAndTextUI(RedDotBO bo) {
        // When isPay is true both the status text and the dot are shown; when it is false both are
        // hidden.
        boolean hasPaymentRecord = bo.isPay();

        if (hasPaymentRecord) {
            showRedDotAndText();
        } else {
            hideRedDotAndText();
        }
    }
}
