/*
 * Binds one behaviour-flow list row to an FMBabyGo item, which comes in three kinds: a
 * performance-star award, an invitation to accelerate, or a single flower or leaf. init looks up
 * the row's views and caches colours and date formats once. set then fills the name, date,
 * description, comment and right-hand tag, choosing each by the item's kind. For the acceleration
 * kind, tapping the tag calls goAcc, which posts to the server. On success goAcc marks the item
 * accelerated, stores it through CachedFlowUtils and asks the adapter to redraw, so set runs again
 * and shows the accelerated state.
 */
package com.drametro.swift.parent.biz.performance.holder;

import android.content.Context;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.net.http.HttpClientProxy;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMBabyGo;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiResultOnlyCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FlowBabyGoHolder implements IListTypesViewHolder {

    private static final String TAG = "FlowBabyGoHolder#";

    private TextView mName;
    private TextView mDate;
    private TextView mDesc;
    private TextView mComment;
    private TypefaceTextView mTagIconFont;
    private ImageView mTagImageView;
    /**
     * Name colours are read from resources in init: orange marks a kid of the signed-in account,
     * and it is reused for the accelerated tag text.
     */
    private int mNameColorOrange;
    private int mNameColorNormal;
    /**
     * mDateParser reads eight-digit yyyyMMdd values, and mDateFormatter writes month and day for
     * display; both are built per holder in init.
     */
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mDateParser;

    /**
     * Must run before set, since set uses every view, colour and formatter assigned here without
     * null checks.
     */
    @Override
    public void init(View convertView) {
        mName = (TextView) convertView.findViewById(R.id.text_kid_name);
        mDate = (TextView) convertView.findViewById(R.id.text_date);
        mDesc = (TextView) convertView.findViewById(R.id.text_desc);
        mComment = (TextView) convertView.findViewById(R.id.text_comment);
        mTagIconFont = (TypefaceTextView) convertView.findViewById(R.id.icon_font_right);
        mTagImageView = (ImageView) convertView.findViewById(R.id.image_right);
        mNameColorOrange = convertView.getResources().getColor(R.color.color_common_orange);
        mNameColorNormal = convertView.getResources().getColor(R.color.color_behaviorstar_list_class_nameColor);
        mDateFormatter = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        mDateParser = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    }

    @Override
    public void set(final ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, int position, int size) {

        if (!FMBabyGo.class.isInstance(item)) {
            return;
        }

        final FMBabyGo babyGoItem = (FMBabyGo) item;

        long timestamp = babyGoItem.getTimestamp();
        String name = babyGoItem.getStudent_name();
        String kid_id = babyGoItem.getStudent_id();
        // The name row is filled only when CheckUtils.isNull(name, kid_id) returns false;
        // otherwise mName keeps its current text and colour.
        boolean hasName = !CheckUtils.isNull(name, kid_id);

        if (hasName) {
            int color = mNameColorNormal;

            // highlight the name if the kid belongs to the current account
            List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
            // Compares by kid id and stops at the first match; with no kids on the account the
            // normal colour stays.
            if (kids != null && kids.size() > 0) {
                for (AccKid kid : kids) {
                    if (kid.getKid_id().equals(kid_id)) {
                        color = mNameColorOrange;
                        break;
                    }
                }
            }
            mName.setTextColor(color);
            mName.setText(name);
        }

        if (babyGoItem.isTypeStar()) {

            // Star items carry a from/to pair that is turned into text and parsed as yyyyMMdd, so
            // the stored numbers need eight digits in year, month, day order; the result is two
            // month-day strings joined by a hyphen.
            String fromDateStr = String.valueOf(babyGoItem.getFrom_date());
            String toDateStr = String.valueOf(babyGoItem.getTo_date());
            try {
                Date fromDate = mDateParser.parse(fromDateStr);
                Date toDate = mDateParser.parse(toDateStr);
                mDate.setText(mDateFormatter.format(fromDate) + "-" + mDateFormatter.format(toDate));

            } catch (ParseException e) {
                // On a parse failure only a log line is written and the date text is not set.
                LogHelper.e(TAG, "date formmat here for : from date , to date [" + babyGoItem.getFrom_date() + "," + babyGoItem.getTo_date() + "]");
            }
        } else {
            // new Date(long) takes milliseconds since the epoch, so timestamp is read as
            // milliseconds here.
            mDate.setText(mDateFormatter.format(new Date(timestamp)));
        }


        // Star text spans several lines, so single-line mode is turned off; the other two kinds
        // turn it back on because the same views are written again on each bind.
        if (babyGoItem.isTypeStar()) {
            mDesc.setText("恭喜您的小朋友获得了表现之星\n小宝贝又进步了！\n加油！");
            mDesc.setSingleLine(false);
        } else {
            if (babyGoItem.isTypeAcc()) {
                mDesc.setSingleLine(true);
                mDesc.setText("邀请您加速小绿叶成长。");
            } else {
                mDesc.setSingleLine(true);
                mDesc.setText(babyGoItem.getSourceStr() + (babyGoItem.isFLower() ? "小红花" : "小绿叶") + "一枚");
            }
        }

        String comment = babyGoItem.getContent();
        // Hidden with GONE rather than INVISIBLE when empty, so the row closes up the space.
        if (StringUtils.isNotEmpty(comment)) {
            mComment.setVisibility(View.VISIBLE);
            mComment.setText(comment);
        } else {
            mComment.setVisibility(View.GONE);
        }

        // Star rows show the image tag; other kinds show the icon-font tag, whose look is set
        // again below for each kind.
        if (babyGoItem.isTypeStar()) {
            mTagIconFont.setVisibility(View.GONE);
            mTagImageView.setVisibility(View.VISIBLE);
        } else {
            mTagImageView.setVisibility(View.GONE);
            mTagIconFont.setVisibility(View.VISIBLE);

            if (babyGoItem.isTypeAcc()) {
                mTagIconFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int horizontalPadding = DensityUtils.dip2px(ctx, 12);
                int verticalPadding = DensityUtils.dip2px(ctx, 7);
                mTagIconFont.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                // A has_accelerate of 0 gives a tappable button; any other value shows a plain,
                // non-clickable accelerated label in the orange name colour.
                if (babyGoItem.getHas_accelerate() == 0) {
                    mTagIconFont.setTextColor(0xFFFFFFFF);
                    mTagIconFont.setBackgroundResource(R.drawable.shape_home_pay_right_now_button_bg);
                    mTagIconFont.setText(ctx.getResources().getText(R.string.lightting) + "加速");
                    // The listener captures this call's item and adapter, so each bind replaces
                    // the previous target.
                    mTagIconFont.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goAcc(adapter, ctx, babyGoItem);
                        }
                    });
                } else {
                    mTagIconFont.setBackgroundColor(0x00000000);
                    mTagIconFont.setClickable(false);
                    mTagIconFont.setTextColor(mNameColorOrange);
                    mTagIconFont.setText(ctx.getResources().getText(R.string.lightting) + "已加速");
                }
            } else {
                // Resets the size, padding, background, listener and clickability that the
                // acceleration branch may have left on these same views, then shows red or green
                // by isFLower.
                mTagIconFont.setText(babyGoItem.isFLower() ? R.string.red_flower : R.string.leaves_sss);
                mTagIconFont.setTextColor(babyGoItem.isFLower() ? 0xFFFF0000 : 0xFF00FF00);
                mTagIconFont.setBackgroundColor(0x00000000);
                mTagIconFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                mTagIconFont.setPadding(0, 0, 0, 0);
                mTagIconFont.setOnClickListener(null);
                mTagIconFont.setClickable(false);
            }
        }
    }

    /**
     * Sends the accelerate request for one message; a null context or item, or an empty message
     * id, shows the network-error toast instead of sending.
     */
    private void goAcc(final ListTypesAdapter adapter, final Context ctx, final FMBabyGo messageItem) {
        if (CheckUtils.isNull(ctx, messageItem)) {
            Toast.makeText(ctx, R.string.net_error, Toast.LENGTH_LONG).show();
            return;
        }

        if (StringUtils.isEmpty(messageItem.getMessage_id())) {
            Toast.makeText(ctx, R.string.net_error, Toast.LENGTH_LONG).show();
            return;
        }

        // The message id is placed into the AppUrlMaker URL template via String.format, and the
        // auth token is sent as the single body pair.
        HttpClientProxy proxy = new HttpClientProxy(String.format(AppUrlMaker.getMessageIdCreateUrl(), messageItem.getMessage_id()));
        proxy.doPostJson(ctx, new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()}}, new ApiResultOnlyCallback() {
            @Override
            public void success() {
                // Updating the item in memory and in the cache before notifyDataSetChanged means
                // the redraw runs set with has_accelerate at 1 and shows the accelerated label.
                messageItem.setHas_accelerate(1);
                CachedFlowUtils.insertOrUpdate(messageItem, messageItem.getId());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(Exception e) {
                Toast.makeText(ctx, R.string.net_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
