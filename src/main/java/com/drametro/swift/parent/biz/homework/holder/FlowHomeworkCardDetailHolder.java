/*
 * Detail-page variant of the homework card that reuses the parent's binding order but overrides
 * its zone hooks. It hides the comparison strip, the like list and the last-commit area, and shows
 * the course info text instead. The base set() still calls every hook in its fixed order, so only
 * the zones overridden here differ from the list card.
 */
package com.drametro.swift.parent.biz.homework.holder;

import android.app.Activity;
import android.graphics.Color;
import android.drametro.core.common.utils.StringUtils;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.content.IBlockingRequestor;

public class FlowHomeworkCardDetailHolder extends FlowHomeworkCardHolder {
    public FlowHomeworkCardDetailHolder(Activity mActivity, IBlockingRequestor requestor) {
        super(mActivity, requestor);
    }

    /**
     * Hides the comparison pictures together with the separator line and bottom shadow that frame
     * them, so no empty divider is left on the detail page.
     */
    @Override
    protected void setComparationZone(FMHomeworkCard card, int pos) {
        mZoneComparedPictures.setVisibility(View.GONE);
        mLine2.setVisibility(View.GONE);
        mViewBottomShadowLine.setVisibility(View.GONE);
    }

    @Override
    protected void setLikeZone(FMHomeworkCard card) {
        mZoneLikeList.setVisibility(View.GONE);
    }

    @Override
    protected void setCourseInfoZone(String courseName, String courseDesc) {
        // The course block is shown only when both the name and the description are non-empty;
        // otherwise it is removed from layout with GONE.
        if (StringUtils.isEmpty(courseDesc) || StringUtils.isEmpty(courseName)) {
            mTextCourseDesc.setVisibility(View.GONE);
        } else {
            mTextCourseDesc.setVisibility(View.VISIBLE);
            SpannableStringBuilder span = new SpannableStringBuilder();
            String prifix = "相关课程：\n";
            // The text is the prefix, the course name, a blank line, then the description.
            span.append(prifix).append(courseName).append("\n\n").append(courseDesc);
            if (StringUtils.isNotEmpty(courseName)) {
                // The highlight covers only the course name. For a name of 4 characters after the
                // 6-character prefix, the range is 6 to 10. EXCLUSIVE_INCLUSIVE lets text appended
                // right after the name take the style as well.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4157")), prifix.length(), prifix.length() + courseName.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                // The same range is also scaled by the factor 1.1428.
                span.setSpan(new RelativeSizeSpan(1.1428f), prifix.length(), prifix.length() + courseName.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            mTextCourseDesc.setText(span);
        }
    }

    /**
     * Both the last-commit zone and its like bar are hidden, so no camera, photo or like listeners
     * are reachable on this page.
     */
    @Override
    protected void setMyLastCommitZone(ListTypesAdapter adapter, FMHomeworkCard card, int pos) {
        mZoneMyLastCommit.setVisibility(View.GONE);
        mZoneMyLastCommitLikedBar.setVisibility(View.GONE);
    }
}
