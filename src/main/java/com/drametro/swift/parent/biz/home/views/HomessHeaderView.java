/*
 * Draws the home screen header: the selected child's avatar between the previous and next
 * children's avatars, the child's name, age text and first class, plus an advert pager, a medal
 * and a fee banner. The selection is kept as both an index and a kid id, restored from shared
 * preferences at construction and written back on every refreshUIWithKidProfile. Tapping a side
 * avatar moves the index and redraws. Then, only when a listener is registered, the view queries
 * the object from summonMaria() for the kid's pay state, reports the current kid to it and calls
 * the listener. The pay state picks one banner layout; each starts from resetBannerFee, and the
 * paying layouts open WXPayEntryActivity for a result.
 */
package com.drametro.swift.parent.biz.home.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.HouseKeeper;
import com.drametro.swift.parent.app.IAnswerBox;
import com.drametro.swift.parent.biz.account.models.AccClass;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;
import com.drametro.swift.parent.biz.home.utils.NonUtils;
import com.drametro.swift.parent.biz.teacherreply.activity.TeacherReplyActivity;
import com.drametro.swift.parent.common.widgets.adv.AdverViewPager;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.medalloader.HomessMedal;
import com.drametro.swift.parent.content.medalloader.MedalInfo;
import com.drametro.swift.parent.content.medalloader.MedalLoader;
import com.drametro.swift.parent.db.CachedObjectUtils;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home页面顶部视图，主要包括两层：<br>
 * 第一层：用户信息UI <br>
 * 第二层：活动广播 <br>
 */
public class HomessHeaderView extends RelativeLayout {

    /**
     * Red used only for the day count inside the countdown text built by
     * bannerFeeNotPayFreeButLimit; parsed once when the class loads.
     */
    private static final int COLOR_PAY_DAYS = Color.parseColor("#ef5461");

    /**
     * Position of the centre avatar in the account's kid list. refreshUIWithKidProfile clamps it
     * to at most size-1 and then syncs mSelectedKidId from it.
     */
    private int mSelectedIndex;
    /**
     * Path part of an android.resource URI for the bundled default avatar, used for any avatar
     * slot whose kid has a null avatar URL.
     */
    private String mDefaultUriPath;
    /**
     * Id of the selected kid. getCurrentAccKid and refreshPayState look the kid up by this id, so
     * an empty value means no current kid and no pay query.
     */
    private String mSelectedKidId;
    /**
     * Single receiver of selection changes; while it is null notifySelectChanged does nothing at
     * all, including the pay-state refresh.
     */
    private OnKidSelectChangedListener mOnKidSelectChangedListener;

    /**
     * 12dp converted to pixels with the application context's density. It is applied to all four
     * sides when a fee-banner state is shown and replaced by zero in resetBannerFee.
     */
    private final int fBannerFeePadding = DensityUtils.dip2px(AppCtx.getInstance(), 12);

    public HomessHeaderView(Context context) {
        super(context);
        initialize();
    }

    public HomessHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // With no kids the selection fields keep their defaults (index 0, null id). Otherwise the
        // last selection is restored; the stored index must be a decimal integer string or
        // parseInt throws NumberFormatException.
        if (AppCtx.getInstance().mAccountInfo.noKids()) {
        } else {
            String sIndex = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("selectedIndex", "0");
            String sKidId = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("selectedKidId", "");
            mSelectedIndex = Integer.parseInt(sIndex);
            mSelectedKidId = sKidId;
        }

        mDefaultUriPath = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.ic_default_profile_avatar_src)
                + '/' + getResources().getResourceTypeName(R.drawable.ic_default_profile_avatar_src)
                + '/' + getResources().getResourceEntryName(R.drawable.ic_default_profile_avatar_src) + ".png").getPath();

        // Attaches the layout directly to this view (attachToRoot true), so findViews must run
        // after it and can look up ids on this.
        LayoutInflater.from(getContext()).inflate(R.layout.item_homess_header_kid_profile, this, true);

        findViews();
        // setViews ends by sending a selection notification, but no listener can be registered
        // during construction, so that call is a no-op; performFakeSelectActionOnceTime supplies
        // the first real one.
        setViews();
    }

    private View mBtnKidProfileScanView;
    private ImageView mBtnKidProfileView;
    private SimpleDraweeView mLeftImg;
    private SimpleDraweeView mCenterImg;
    private SimpleDraweeView mRightImg;
    private TextView mTextKidName;
    private TextView mTextKidBirth;
    private TextView mClassName;
    private AdverViewPager mAdverPager;
    private View mHomessActivityReply;

    private View mLayoutMedal;
    private SimpleDraweeView mMedalView;
    private TextView mMedalName;

    /**
     * Fee banner parts. Which of them are visible, and what a click on the banner does, is decided
     * by the bannerFee* methods, each starting from resetBannerFee.
     */
    private View mBannerFee;
    private View mBannerFeeButtonPay;
    private View mBannerFeeRightArrow;
    private TextView mBannerFeeExperienceOver;
    private TextView mBannerFeeExperienceOverPayTip;
    private TextView mBannerFeeExperienceContinueOrLimited;
    private View mBannerFeeBottomLine;

    private void findViews() {
        mBtnKidProfileScanView = findViewById(R.id.homess_header_text_btn_scan);
        mBtnKidProfileView = (ImageView) findViewById(R.id.homess_header_text_btn_user);

        mLeftImg = (SimpleDraweeView) findViewById(R.id.left_image);
        mCenterImg = (SimpleDraweeView) findViewById(R.id.center_image);
        mRightImg = (SimpleDraweeView) findViewById(R.id.right_image);

        mTextKidName = (TextView) findViewById(R.id.kid_name);
        mTextKidBirth = (TextView) findViewById(R.id.kid_birth);

        mClassName = (TextView) findViewById(R.id.class_name);

        mAdverPager = (AdverViewPager) findViewById(R.id.adv_view_pager);
        mHomessActivityReply = findViewById(R.id.homess_activity_reply);

        mLayoutMedal = findViewById(R.id.layout_medal);
        mMedalView = (SimpleDraweeView) findViewById(R.id.medal_view);
        mMedalName = (TextView) findViewById(R.id.text_name_of_medal);

        // 学费活动横幅
        mBannerFee = findViewById(R.id.layout_banner_fee);
        mBannerFeeButtonPay = findViewById(R.id.banner_fee_button_pay);
        mBannerFeeRightArrow = findViewById(R.id.banner_fee_pay_right_arrow);
        mBannerFeeExperienceOver = (TextView) findViewById(R.id.banner_fee_text_experience_over);
        mBannerFeeExperienceOverPayTip = (TextView) findViewById(R.id.banner_fee_text_pay_tip);
        mBannerFeeExperienceContinueOrLimited = (TextView) findViewById(R.id.banner_fee_text_experience_continue_or_limited);
        mBannerFeeBottomLine = findViewById(R.id.banner_fee_line);
    }

    private void setViews() {

        // Side avatars step the selection by one. Each click redraws from the new index, which
        // also persists it, before notifying, so listeners and the pay query see the updated id.
        mLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cursorMoveLeft();
                refreshUIWithKidProfile();
                notifySelectChanged();
            }
        });

        // The centre avatar opens the detail screen for the index currently shown; nothing happens
        // when the account has no kids.
        mCenterImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppCtx.getInstance().mAccountInfo.noKids()) {
                    Intent intent = new Intent(getContext(), ChildDetailsActivity.class);
                    intent.putExtra("selectedIndex", mSelectedIndex);
                    getContext().startActivity(intent);
                }
            }
        });

        mRightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cursorMoveRight();
                refreshUIWithKidProfile();
                notifySelectChanged();
            }
        });

        // Passes the selected id, which may be null when no kid has been selected.
        mHomessActivityReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TeacherReplyActivity.class);
                intent.putExtra("extra_selected_kid_id", getSelectedKidId());
                getContext().startActivity(intent);
            }
        });

        // First draw from the restored selection; with no kids this returns early and leaves the
        // avatar views as inflated.
        refreshUIWithKidProfile();
        notifySelectChanged();
    }

    /**
     * Select: Left
     */
    protected final void cursorMoveLeft() {
        // Stops at 0, so a left tap on the first kid keeps index 0 and only re-runs the refresh
        // and the notification.
        mSelectedIndex = Math.max(0, mSelectedIndex - 1);
    }

    /**
     * Select: Right
     */
    protected final void cursorMoveRight() {
        // The upper bound is the list size, not size-1. With 3 kids and index 2 this yields min(3,
        // 3) = 3, and the following refreshUIWithKidProfile clamps it back to max(0, 3-1) = 2.
        // With no kids the bound is 0.
        mSelectedIndex = Math.min(AppCtx.getInstance().mAccountInfo.noKids() ? 0 : AppCtx.getInstance().mAccountInfo.getKids().size(),
                mSelectedIndex + 1);
    }

    public void hideBanners() {
        setBannersShow(false);
    }

    public void showBanners() {
        setBannersShow(true);
    }

    /**
     * 隐藏或显示横幅
     * 
     * @param isShow
     */
    private void setBannersShow(boolean isShow) {
        // The reply entry is hidden whether isShow is true or false. The advert pager shows only
        // when setAdver has stored a non-empty array, and the fee banner follows isShow.
        mHomessActivityReply.setVisibility(View.GONE);
        mAdverPager.setVisibility(isShow && !CheckUtils.isEmptyArray(mAdverPageData) ? View.VISIBLE : View.GONE);
        mBannerFee.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 通知监听者当前选择的Kid发生变化，并刷新根据当前用户显示缴费状态
     */
    protected void notifySelectChanged() {
        // 通知监听者当前选择的Kid
        if (mOnKidSelectChangedListener != null) {
            // 刷新根据当前用户显示缴费状态
            refreshPayState();

            // 通知管家
            AppCtx.getInstance().summonMaria().notifyCurrentKid(getCurrentAccKid());

            // 通知监听者
            mOnKidSelectChangedListener.onKidSelectChangedChanged(getCurrentAccKid(), mSelectedIndex);
        }
    }

    /**
     * 不改变选择，仅触发一次选择通知
     */
    public void performFakeSelectActionOnceTime() {
        // Repeats the pay query, the summonMaria() notification and the listener call for the
        // unchanged selection. It is needed right after registering a listener, since the
        // construction-time notification had none.
        notifySelectChanged();
    }

    /**
     * Reloads the selection from shared preferences exactly as initialize does, without redrawing;
     * with no kids the fields are left unchanged.
     */
    private void setSelectedKidInfo() {
        if (AppCtx.getInstance().mAccountInfo.noKids()) {
            return;
        } else {
            String sIndex =
                    BaseAppCtx.getBaseInstance().getSharedPrefencesValue("selectedIndex", "0");
            String sKidId = BaseAppCtx.getBaseInstance().getSharedPrefencesValue("selectedKidId", "");
            mSelectedIndex = Integer.parseInt(sIndex);
            mSelectedKidId = sKidId;
        }

    }

    /**
     * 显示Kid头像
     */
    public void showKidAvatar() {
        // Moves the selection to the kid whose id matches mSelectedKidId, falling back to index 0
        // when the id is empty or absent from the list; updateKidInfo then redraws.
        if (AppCtx.getInstance().mAccountInfo.noKids()) {
            return;
        } else {
            List<AccKid> accKidList = AppCtx.getInstance().mAccountInfo.getKids();
            if (mSelectedKidId == null || "".equals(mSelectedKidId)) {
                updateKidInfo(0);
            } else {
                // Linear search by id; the first match wins and returns before the fallback below.
                for (int i = 0; i < accKidList.size(); i++) {
                    if (mSelectedKidId.equals(accKidList.get(i).getKid_id())) {
                        updateKidInfo(i);
                        return;
                    }
                }
            }
            // Reached when the stored id matches no kid in the list.
            updateKidInfo(0);
        }
    }

    /**
     * Sets index and id together from the list and redraws; index must lie within the kid list or
     * get throws IndexOutOfBoundsException.
     */
    private void updateKidInfo(int index) {
        List<AccKid> accKidList = AppCtx.getInstance().mAccountInfo.getKids();
        mSelectedIndex = index;
        mSelectedKidId = accKidList.get(index).getKid_id();
        refreshUIWithKidProfile();
    }

    /**
     * 根据用户信息刷新所有视图
     */
    public void refreshUIWithKidProfile() {
        if (AppCtx.getInstance().mAccountInfo.noKids()) {
            return;
        } else {
            // Only an index at or past the end is clamped, as left by cursorMoveRight or by a kid
            // list that shrank since the index was saved.
            if (mSelectedIndex >= AppCtx.getInstance().mAccountInfo.getKids().size()) {
                mSelectedIndex = Math.max(0, AppCtx.getInstance().mAccountInfo.getKids().size() - 1);
            }

            // The stored id is taken from the kid at the clamped index, so it matches the stored
            // index.
            Map<String, String> dataMap = new HashMap<String, String>();
            // The selection is persisted on every redraw, so the next construction restores the
            // same kid.
            dataMap.put("selectedIndex", String.valueOf(mSelectedIndex));
            AccKid savedKid = AppCtx.getInstance().mAccountInfo.getKids().get(mSelectedIndex);
            dataMap.put("selectedKidId", savedKid != null ? savedKid.getKid_id() : mSelectedKidId);
            BaseAppCtx.getBaseInstance().commitSharedPreferences(dataMap);

            List<AccKid> accKidList = AppCtx.getInstance().mAccountInfo.getKids();

            // The left slot shows the previous kid at half opacity. On the first kid it is
            // INVISIBLE, which keeps its layout space.
            if (mSelectedIndex - 1 >= 0) {
                String leftImgUrl = accKidList.get(mSelectedIndex - 1).getKid_avatar_url();
                if (leftImgUrl != null) {
                    ImageOprator.setSimpleDraweeViewURI(mLeftImg, leftImgUrl, NetworkImgOprator.ImageSize.MIDDLE);
                } else {
                    ImageOprator.setSimpleDraweeViewURI(mLeftImg, mDefaultUriPath, NetworkImgOprator.ImageSize.MIDDLE);
                }
                ViewCompat.setAlpha(mLeftImg, 0.5f);
                mLeftImg.setVisibility(View.VISIBLE);
            } else {
                mLeftImg.setVisibility(View.INVISIBLE);
            }

            // The centre slot always shows the selected kid at full opacity, with the default
            // avatar when its URL is null.
            String centerImgUrl = accKidList.get(mSelectedIndex).getKid_avatar_url();
            if (centerImgUrl != null) {
                ImageOprator.setSimpleDraweeViewURI(mCenterImg, centerImgUrl, NetworkImgOprator.ImageSize.MIDDLE);
            } else {
                ImageOprator.setSimpleDraweeViewURI(mCenterImg, mDefaultUriPath, NetworkImgOprator.ImageSize.MIDDLE);
            }
            ViewCompat.setAlpha(mCenterImg, 1.0f);
            mCenterImg.setVisibility(View.VISIBLE);

            // The right slot mirrors the left: the next kid at half opacity, INVISIBLE on the last
            // kid.
            if (mSelectedIndex + 1 < accKidList.size()) {
                String rightImgUrl = accKidList.get(mSelectedIndex + 1).getKid_avatar_url();
                if (rightImgUrl != null) {
                    ImageOprator.setSimpleDraweeViewURI(mRightImg, rightImgUrl, NetworkImgOprator.ImageSize.MIDDLE);
                } else {
                    ImageOprator.setSimpleDraweeViewURI(mRightImg, mDefaultUriPath, NetworkImgOprator.ImageSize.MIDDLE);
                }
                ViewCompat.setAlpha(mRightImg, 0.5f);
                mRightImg.setVisibility(View.VISIBLE);
            } else {
                mRightImg.setVisibility(View.INVISIBLE);
            }

            AccKid accKid = accKidList.get(mSelectedIndex);
            if (accKid != null) {
                // Re-reads the id from the kid at the clamped index, keeping mSelectedKidId in
                // step with mSelectedIndex for getCurrentAccKid and the pay query.
                mSelectedKidId = accKid.getKid_id();
                mTextKidName.setText(accKid.getKid_name());
                mTextKidBirth.setText(getKidBirthStr(accKid));
                // Cleared first so a previous kid's class does not stay shown while this kid's
                // class is looked up; only the first id in the kid's class list is used.
                mClassName.setText(null);
                List<String> ids = accKid.getClass_id_list();
                if (CheckUtils.isEmptyList(ids) == false) {
                    String classId = ids.get(0);
                    AccClass accClass = getClassWithKid(classId);
                    // On a cache miss the class name stays empty until the sync started by
                    // requestKidProfile completes and the cache holds the class.
                    if (accClass == null) {
                        requestKidProfile(classId);
                    } else {
                        mClassName.setText(accClass.getClass_name());
                    }
                }
            }
        }
    }

    /**
     * Looks the kid up by id rather than by index, so it returns null when no id is set or the id
     * is not in the current list.
     */
    public AccKid getCurrentAccKid() {
        List<AccKid> accKidList = AppCtx.getInstance().mAccountInfo.getKids();
        if (mSelectedKidId == null || "".equals(mSelectedKidId)) {
            return null;
        } else {
            for (int i = 0; i < accKidList.size(); i++) {
                if (mSelectedKidId.equals(accKidList.get(i).getKid_id())) {
                    return accKidList.get(i);
                }
            }
        }
        return null;
    }

    private String getKidBirthStr(AccKid kid) {
        // A birthday that StringUtils.isEmpty accepts gives an empty string; otherwise the text
        // comes from NonUtils.getAliveDays.
        return StringUtils.isEmpty(kid.getKid_birthday()) ? "" : NonUtils.getAliveDays(kid.getKid_birthday());
    }

    public String getCurrentChildName() {
        // Reads the label rather than the model, so the result reflects the last
        // refreshUIWithKidProfile.
        return mTextKidName.getText().toString();
    }

    public View getKidProfileScanButton() {
        return mBtnKidProfileScanView;
    }

    public ImageView getKidProfileButton() {
        return mBtnKidProfileView;
    }

    public String getSelectedKidId() {
        return mSelectedKidId;
    }

    /**
     * Reads the class only from the local object cache; an empty id skips the query and yields
     * null.
     */
    private AccClass getClassWithKid(String classId) {
        AccClass accClass = null;
        if (StringUtils.isNotEmpty(classId)) {
            accClass = CachedObjectUtils.queryByIdAndType(classId, AccClass.class);
        }
        return accClass;
    }

    /**
     * First class id of the kid found by getCurrentAccKid, or null when there is no such kid or it
     * has no classes.
     */
    public String getSelectedClassId() {
        AccKid kid = getCurrentAccKid();
        String classId = null;
        if (kid != null) {
            List<String> ids = kid.getClass_id_list();
            if (CheckUtils.isEmptyList(ids) == false) {
                classId = ids.get(0);
            }
        }
        return classId;
    }

    /**
     * Starts a sync of the account's kids. When it reports back, the class is read from the cache
     * again and the class label is filled if found; failures are ignored and leave the label as it
     * is.
     */
    private void requestKidProfile(final String classId) {
        AppCtx.getInstance().mAccountInfo.beginSyncKidsInfo(new AppCallback<Void>() {
            @Override
            public void callback(Void p) {
                AccClass accClass = CachedObjectUtils.queryByIdAndType(classId, AccClass.class);
                if (accClass != null) {
                    mClassName.setText(accClass.getClass_name());
                }
            }

            @Override
            public void onError(Exception ex) {
                // ignore
            }
        });
    }

    public void requestClassInfoUpdate() {
        // The id may be null when no kid or class is selected; it is passed on unchanged.
        requestKidProfile(getSelectedClassId());
    }

    /**
     * Maps Chinese or English gender values to the matching icon string; a null kid, a null gender
     * or any other value gives the neutral icon string.
     */
    private String getGenderWithKid(AccKid kid) {
        String result = null;
        if (kid != null && kid.getKid_gender() != null) {
            String gender = kid.getKid_gender();
            if ("男".equals(gender) || "male".equals(gender)) {
                result = getResources().getString(R.string.string_icon_home_new_gender_male);
            } else if ("女".equals(gender) || "female".equals(gender)) {
                result = getResources().getString(R.string.string_icon_home_new_gender_famale);
            }
        }

        if (result == null) {
            result = getResources().getString(R.string.string_icon_home_new_gender_gender);
        }

        return result;
    }

    /**
     * Last array passed to setAdver, kept even when empty so setBannersShow can decide the pager's
     * visibility.
     */
    private AdverViewPager.AdverPage[] mAdverPageData;

    /**
     * 传入数据并启动首页Adver动画<br>
     * 
     * @param advers
     */
    public void setAdver(final AdverViewPager.AdverPage... advers) {
        // Stored before the checks, so a later setBannersShow(true) hides the pager for a null or
        // empty array; the animation starts only for non-empty data.
        mAdverPageData = advers;
        if (mAdverPager != null && !CheckUtils.isEmptyArray(advers)) {
            mAdverPager.startAdvertMovement(Arrays.asList(advers));
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications and with them the pay-state
     * refresh done in notifySelectChanged.
     */
    public void setOnKidSelectChangedListener(OnKidSelectChangedListener l) {
        mOnKidSelectChangedListener = l;
    }

    public interface OnKidSelectChangedListener {
        public void onKidSelectChangedChanged(AccKid kid, int selectedKidIndex);
    }

    public void hideXunZhang() {
        // INVISIBLE rather than GONE, so the medal area keeps its space.
        mLayoutMedal.setVisibility(View.INVISIBLE);
    }

    public void showXunZhang(HomessMedal homessMedal) {
        if (homessMedal != null) {

            // The image arrives through the loader callback, while name and visibility are set at
            // once below; a null MedalInfo leaves the previous image in place.
            MedalLoader.getMedal(homessMedal, new MedalLoader.MedalFetcher() {
                @Override
                public void result(MedalInfo medalInfo) {
                    if (medalInfo != null) {
                        ImageOprator.setSimpleDraweeViewURI(mMedalView, medalInfo.getPath(), NetworkImgOprator.ImageSize.MIDDLE);
                    }
                }
            });

            mMedalName.setText(homessMedal.getName());
            mLayoutMedal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 本地刷新本地查询的Pay数据
     */
    public void refreshPayStateLocal() {
        // Synchronous variant: uses the pay state already held for the selected kid instead of
        // sending a query.
        refreshPayStateInner(AppCtx.getInstance().summonMaria().askAboutPayStateSelected());
    }

    /**
     * query学生端的缴费状态(回调刷新{@link #refreshPayStateInner(HouseKeeper.PayState)}方法）
     */
    public void refreshPayState() {
        // No selected id means no query and no change to the banner.
        String kid_id = mSelectedKidId;
        if (StringUtils.isEmpty(kid_id)) {
            return;
        }

        AppCtx.getInstance().summonMaria().askAboutPayState(getSelectedKidId(), new IAnswerBox<HouseKeeper.PayState>() {
            @Override
            public void silence(Exception exception) {
                // On failure the banner is reduced to its empty state instead of keeping the
                // previous kid's state.
                resetBannerFee();
            }

            @Override
            public void reply(HouseKeeper.PayState state) {
                refreshPayStateInner(state);
            }
        });
    }

    protected void refreshPayStateInner(HouseKeeper.PayState state) {
        // A null state leaves the banner as it is. The checks run in order and the first true flag
        // wins; paid and any unmatched state both reset the banner.
        if (state != null) {
            if (state.isNotBuild()) {
                bannerFeeNotBuildOrBuilding();
            } else if (state.isFree()) {
                bannerFeeNotPayFree(true);
            } else if (state.isFreeLimited()) {
                bannerFeeNotPayFreeButLimit(state.getDaysRemained());
            } else if (state.isMustPay()) {
                bannerFeePay();
            } else if (state.isPayed()) {
                resetBannerFee();
            } else {
                resetBannerFee();
            }
        }
    }

    private void bannerFeePay() {
        // Each banner layout starts from the empty state, so parts shown by an earlier state do
        // not stay visible.
        resetBannerFee();

        mBannerFeeButtonPay.setVisibility(View.VISIBLE);

        mBannerFeeExperienceOver.setVisibility(View.VISIBLE);
        mBannerFeeExperienceOverPayTip.setVisibility(View.VISIBLE);
        // Uses the name currently displayed in the label, as set by the last
        // refreshUIWithKidProfile.
        mBannerFeeExperienceOverPayTip.setText("请为" + getCurrentChildName() + "小朋友支付本学期费用");
        mBannerFeeBottomLine.setVisibility(View.VISIBLE);

        mBannerFee.setPadding(fBannerFeePadding, fBannerFeePadding, fBannerFeePadding, fBannerFeePadding);

        // Click to pay
        mBannerFeeButtonPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pay button is clickable in this state, since resetBannerFee cleared the
                // banner's own listener. The cast requires the view's context to be an Activity.
                // All three pay entries use request code 1024 and differ only in the ref extra.
                Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                intent.putExtra("ref", "home_force_pay");
                ((Activity) getContext()).startActivityForResult(intent, 1024);
            }
        });
    }

    private void bannerFeeNotPayFreeButLimit(String time) {
        // Reuses the trial layout without its click handler, then replaces the trial text and
        // attaches a handler with its own ref.
        bannerFeeNotPayFree(false);

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append("缴费倒计时剩余");
        // Start of the day count. The prefix is 7 characters, so for time "5" the span covers
        // indices 7 to 8 and only the 5 is coloured.
        int s1 = span.length();
        span.append(time);
        // INCLUSIVE_EXCLUSIVE excludes text appended at the span's end, so the unit character
        // added next stays uncoloured.
        span.setSpan(new ForegroundColorSpan(COLOR_PAY_DAYS), s1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append("天");

        mBannerFeeExperienceContinueOrLimited.setText(span);

        mBannerFee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                intent.putExtra("ref", "home_deadline_pay");
                ((Activity) getContext()).startActivityForResult(intent, 1024);
            }
        });
    }

    private void bannerFeeNotPayFree(boolean withClick) {
        resetBannerFee();

        mBannerFeeExperienceContinueOrLimited.setVisibility(View.VISIBLE);
        mBannerFeeExperienceContinueOrLimited.setText("体验进行中");
        mBannerFeeRightArrow.setVisibility(View.VISIBLE);
        mBannerFeeBottomLine.setVisibility(View.VISIBLE);

        mBannerFee.setPadding(fBannerFeePadding, fBannerFeePadding, fBannerFeePadding, fBannerFeePadding);

        // Only the free trial state gets a click here; the limited state passes false and sets its
        // own handler.
        if (withClick) {
            mBannerFee.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                    intent.putExtra("ref", "home_experience_pay");
                    ((Activity) getContext()).startActivityForResult(intent, 1024);
                }
            });
        }
    }

    private void bannerFeeNotBuildOrBuilding() {
        // Same text and line as the trial state, but with no arrow and no click handler.
        resetBannerFee();

        mBannerFee.setPadding(fBannerFeePadding, fBannerFeePadding, fBannerFeePadding, fBannerFeePadding);

        mBannerFeeExperienceContinueOrLimited.setVisibility(View.VISIBLE);
        mBannerFeeExperienceContinueOrLimited.setText("体验进行中");
        mBannerFeeBottomLine.setVisibility(View.VISIBLE);
    }

    private void resetBannerFee() {
        // Empty state: no click handler, no padding and every optional part GONE. The visibility
        // of the banner container itself is left to setBannersShow.
        mBannerFee.setOnClickListener(null);
        mBannerFee.setPadding(0, 0, 0, 0);

        mBannerFeeBottomLine.setVisibility(View.GONE);
        mBannerFeeButtonPay.setVisibility(View.GONE);

        mBannerFeeExperienceContinueOrLimited.setVisibility(View.GONE);
        mBannerFeeExperienceOver.setVisibility(View.GONE);
        mBannerFeeExperienceOverPayTip.setVisibility(View.GONE);

        mBannerFeeRightArrow.setVisibility(View.GONE);
    }

}
