/*
 * Shows one circular avatar per kid in a horizontally scrolling row and keeps exactly one of them
 * highlighted. update decides whether the kid list it is given has changed. Only then does it
 * store the list and call layoutViews, which clears the row and rebuilds it from the account
 * info's kid list. The selection lives in mCurDrawee and each avatar's tag holds its AccKid.
 * Tapping an unselected avatar moves the highlight and notifies the listener, and getSelectKid
 * reads the kid back from the selected view's tag.
 */
package com.drametro.swift.parent.biz.home.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.content.ImageOprator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KidsAvatarView extends HorizontalScrollView {

    /**
     * Last list accepted by update, kept only so the next call has something to compare against;
     * the avatars themselves are built from the account info's kids.
     */
    private List<AccKid> mCurKidList;

    /**
     * Currently highlighted avatar, or null when the row is empty; its tag is the selected AccKid.
     */
    private SimpleDraweeView mCurDrawee;

    private OnKidSelectChangeListener mOnKidSelectChangeListener;

    /**
     * 选中的孩子改变时回调
     */
    public interface OnKidSelectChangeListener {

        /**
         * Called only after a tap on a different avatar, not when layoutViews preselects the first
         * one.
         */
        void onKidSelectChanged(AccKid kid);
    }

    public void setOnKidSelectChangeListener(OnKidSelectChangeListener l) {
        mOnKidSelectChangeListener = l;
    }

    public KidsAvatarView(Context context) {
        super(context);
    }

    public KidsAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The single LinearLayout child is created on the first call and reused afterwards, because a
     * HorizontalScrollView accepts only one direct child. Every rebuild drops the old selection,
     * so afterwards the first kid is selected again and no listener call is made.
     */
    void layoutViews() {
        LinearLayout avatarLayout = null;
        if (getChildCount() == 0) {
            avatarLayout = new LinearLayout(getContext());
            avatarLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            avatarLayout.setOrientation(LinearLayout.HORIZONTAL);
            avatarLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(avatarLayout);
        } else {
            avatarLayout = (LinearLayout) getChildAt(0);
        }
        // Clearing mCurDrawee along with the old views keeps getSelectKid from returning a kid
        // whose avatar was removed, for example when the new list is empty.
        if (avatarLayout.getChildCount() > 0) {
            avatarLayout.removeAllViews();
            mCurDrawee = null;
        }
        List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
        if (CheckUtils.isEmptyList(kids))
            return;
        // Sizes are given in dp and converted to pixels: each avatar is a 34dp square with 5dp
        // margins on each side and 2dp of padding inside.
        int imgWidth = DensityUtils.dip2px(getContext(), 34);
        int imgMargin = DensityUtils.dip2px(getContext(), 5);
        int imgPadding = DensityUtils.dip2px(getContext(), 2);
        for (int i = 0; i < kids.size(); i++) {
            final AccKid kid = kids.get(i);
            final SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            params.setMargins(imgMargin, 0, imgMargin, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            draweeView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
            draweeView.setLayoutParams(params);
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(getResources());
            builder.setPlaceholderImage(
                    new BitmapDrawable(getResources(), AppCtx.getInstance().mMessCache.mDefaultAvatarPlaceHolder), ScalingUtils.ScaleType.CENTER_CROP);
            builder.setRoundingParams(RoundingParams.asCircle());
            GenericDraweeHierarchy hierarchy = builder.build();
            draweeView.setHierarchy(hierarchy);
            // The first avatar gets the highlight, mCurDrawee and setSelected(true), so a first
            // tap on it is stopped by the isSelected check.
            if (i > 0) {
                ViewCompat.setAlpha(draweeView, 0.5f);
            } else {
                draweeView.setSelected(true);
                mCurDrawee = draweeView;
                draweeView.setBackgroundResource(R.drawable.bg_circle_alpha_white);
            }
            draweeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the already selected avatar does nothing and fires no callback.
                    if (draweeView.isSelected())
                        return;
                    // The previous avatar is dimmed to half opacity and its background is cleared
                    // before the new one gets full opacity and the highlight, so only one avatar
                    // looks selected at a time.
                    if (mCurDrawee != null) {
                        mCurDrawee.setSelected(false);
                        mCurDrawee.setBackgroundResource(R.drawable.TRANSPARENT);
                        ViewCompat.setAlpha(mCurDrawee, 0.5f);
                    }
                    draweeView.setSelected(true);
                    mCurDrawee = draweeView;
                    ViewCompat.setAlpha(mCurDrawee, 1f);
                    mCurDrawee.setBackgroundResource(R.drawable.bg_circle_alpha_white);
                    if (mOnKidSelectChangeListener != null)
                        mOnKidSelectChangeListener.onKidSelectChanged(kid);
                }
            });
            avatarLayout.addView(draweeView);
            // getSelectKid reads the kid back from this tag.
            draweeView.setTag(kid);
            ImageOprator.setSimpleDraweeViewURI(draweeView, kid.getKid_avatar_url(), NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * Rebuilds only when something changed: this is the first call, the size differs, a kid or kid
     * id is null, an id is missing from the stored list, or compareTo against the stored kid with
     * the same id returns -1. For example, stored [A,B] and new [B,A] with equal entries are
     * matched by id and cause no rebuild. A null list is ignored.
     */
    public void update(List<AccKid> curKids) {
        if (curKids == null) return;
        boolean isUpdate = (mCurKidList == null || curKids.size() != mCurKidList.size());
        if (!isUpdate) {
            Map<String, AccKid> kidMap = new HashMap<String, AccKid>();
            for (AccKid kid : mCurKidList)
                kidMap.put(kid.getKid_id(), kid);
            Iterator<AccKid> kidIterator = curKids.iterator();
            AccKid kid = null;
            while (kidIterator.hasNext()) {
                kid = kidIterator.next();
                // A null kid or id is also removed from the caller's list through the iterator.
                // Only the first such entry is removed, since the loop stops there.
                if (kid == null || kid.getKid_id() == null) {
                    kidIterator.remove();
                    isUpdate = true;
                    break;
                }
                AccKid k = kidMap.get(kid.getKid_id());
                // Only a result of exactly -1 counts as a change; any other result, including 0,
                // leaves the row as it is.
                if (k == null || k.compareTo(kid) == -1) {
                    isUpdate = true;
                    break;
                }
            }
        }
        if (isUpdate) {
            mCurKidList = curKids;
            layoutViews();
        }
    }

    /**
     * Returns null when no avatar is selected.
     */
    public AccKid getSelectKid() {
        return mCurDrawee == null ? null : (AccKid) mCurDrawee.getTag();
    }
}
