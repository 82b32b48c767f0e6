/*
 * Binds one learned-course card in a multi-type list from a HomeLearnedCardItem. init looks up the
 * card's views once and caches the type icon glyphs and colors from resources. set then fills
 * those cached views, so init must run on a holder before its first set. Each set hides all tags
 * first and shows only the ones it fills. The finish time is shown as a month.day string plus a
 * Chinese weekday name built by obtainTime.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.content.Context;
import android.content.res.Resources;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.content.NetworkImgOprator;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.models.HomeLearnedCardItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.ut.UT;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HomeLearnedHolder implements IListTypesViewHolder {

    private TypefaceTextView mCourseTypeTypeface;
    private TextView mCourseTitleText;
    private TextView mCourseTimeText;
    private SimpleDraweeView mCourseFacePicUrlDraweeView;
    private TextView mCourseContentText;
    private TextView mCourseTagOneText;
    private TextView mCourseTagTwoText;
    private TextView mCourseTagThreeText;
    /**
     * The three icon strings and three colors are read once in init, so set can switch the type
     * badge without touching Resources on every bind.
     */
    private String mIconFontMain;
    private String mIconFontMicro;
    private String mIconFontRes;
    private int mColorMain;
    private int mColorMicro;
    private int mColorRes;

    @Override
    public void init(View convertView) {
        mCourseTypeTypeface = (TypefaceTextView) convertView.findViewById(R.id.home_new_xuexue_course_type);
        mCourseTitleText = (TextView) convertView.findViewById(R.id.home_new_xuexue_course_title);
        mCourseTimeText = (TextView) convertView.findViewById(R.id.home_new_xuexue_course_time);
        mCourseFacePicUrlDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.home_new_xuexue_course_simpledraweeview);
        mCourseContentText = (TextView) convertView.findViewById(R.id.home_new_xuexue_course_content);
        mCourseTagOneText = (TextView) convertView.findViewById(R.id.home_new_xuexue_course_tag_one);
        mCourseTagTwoText = (TextView) convertView.findViewById(R.id.home_new_xuexue_course_tag_two);
        mCourseTagThreeText = (TextView) convertView.findViewById(R.id.home_new_xuexue_course_tag_three);
        Resources res = convertView.getResources();
        mIconFontMain = res.getString(R.string.string_icon_home_new_xuexue_course_type_mainclass);
        mIconFontMicro = res.getString(R.string.string_icon_home_new_xuexue_course_type_minclass);
        mIconFontRes = res.getString(R.string.string_icon_home_new_xuexue_course_type_resource);
        mColorMain = res.getColor(R.color.home_new_xuexue_course_type_mainclass);
        mColorMicro = res.getColor(R.color.home_new_xuexue_course_type_minclass);
        mColorRes = res.getColor(R.color.home_new_xuexue_course_type_resource);
    }

    @Override
    public void set(ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // A null item or any other item type leaves every view as it was.
        if (item != null && item instanceof HomeLearnedCardItem) {
            HomeLearnedCardItem model = (HomeLearnedCardItem) item;

            mCourseContentText.setText(model.getCourse_content());
            mCourseTitleText.setText(model.getCourse_title());
            mCourseTimeText.setText(obtainTime(model.getCourse_finish_timestamp()));
            String[] tags = model.getTags();
            // Hiding all three first matters because the view is reused across rows with different
            // tag counts.
            mCourseTagOneText.setVisibility(View.GONE);
            mCourseTagTwoText.setVisibility(View.GONE);
            mCourseTagThreeText.setVisibility(View.GONE);
            if (tags != null) {
                /**
                 * 暂时没有将tag list循环插入到Tag数组中
                 */
                if (tags.length == 1) {
                    setCourseTagThreeText(tags[0]);
                }
                if (tags.length == 2) {
                    setCourseTagThreeText(tags[0]);
                    setCourseTagTwoText(tags[1]);
                }
                if (tags.length == 3) {
                    setCourseTagThreeText(tags[0]);
                    setCourseTagTwoText(tags[1]);
                    setCourseTagOneText(tags[2]);
                }
            }
            String type = model.getCourse_type();
            // A null type hides the badge. A non-null type other than ZHUKE, WEIKE or ZIYUAN makes
            // the badge visible but leaves its text and color unchanged.
            if (type != null) {
                mCourseTypeTypeface.setVisibility(View.VISIBLE);
                if (type.equals("ZHUKE")) {
                    mCourseTypeTypeface.setText(mIconFontMain);
                    mCourseTypeTypeface.setTextColor(mColorMain);
                } else if (type.equals("WEIKE")) {
                    mCourseTypeTypeface.setText(mIconFontMicro);
                    mCourseTypeTypeface.setTextColor(mColorMicro);
                } else if (type.equals("ZIYUAN")) {
                    mCourseTypeTypeface.setText(mIconFontRes);
                    mCourseTypeTypeface.setTextColor(mColorRes);
                }
            } else {
                mCourseTypeTypeface.setVisibility(View.GONE);
            }
            ImageOprator.setSimpleDraweeViewURI(mCourseFacePicUrlDraweeView,model.getCourse_face_pic_url(),NetworkImgOprator.ImageSize.MIDDLE);
            // A fresh listener replaces the one set by an earlier bind; a click only reports the
            // event.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UT.event(ctx, "home_xue_card_touch");
                }
            });
        }
    }

    private void setCourseTagThreeText(String tag) {
        mCourseTagThreeText.setText(tag);
        mCourseTagThreeText.setVisibility(View.VISIBLE);
    }

    private void setCourseTagTwoText(String tag) {
        mCourseTagTwoText.setText(tag);
        mCourseTagTwoText.setVisibility(View.VISIBLE);
    }

    private void setCourseTagOneText(String tag) {
        mCourseTagOneText.setText(tag);
        mCourseTagOneText.setVisibility(View.VISIBLE);
    }

    /**
     * Formats a millisecond timestamp as "MM.dd 星期X". Both the Calendar and the formatter use the
     * default time zone, so day and weekday agree.
     */
    private String obtainTime(long time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM.dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Turning it into a string lets the
        // chain below map each value to its weekday character, for example 4 becomes 三 and 1
        // becomes 天.
        String mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }

        // format accepts a Number and treats it as epoch milliseconds, so boxing the long is
        // enough. A Tuesday gives "MM.dd 星期二" with the month and day filled in.
        return sdf1.format(Long.valueOf(time)) + " 星期" + mWay;
    }
}
