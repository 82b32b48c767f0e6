/*
 * Binds a list row to an FMLeafAccelerate item: the kid's name, the item's date, a fixed
 * invitation line, and either an accelerate button or an accelerated label. init caches the views,
 * colours and formatters that set reuses on every bind. Tapping the button calls goAcc, which
 * posts the request. On success goAcc sets status to 1, stores the item through CachedFlowUtils
 * and notifies the adapter, so set redraws the row in the accelerated state.
 */
package com.drametro.swift.parent.biz.performance.holder;

import android.content.Context;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.net.http.HttpClientProxy;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMLeafAccelerate;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.callback.ApiResultOnlyCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeafAccelerateHolder implements IListTypesViewHolder {

    private static final String TAG = "LeafAccelerateHolder#";

    private TextView mName;
    private TextView mDate;
    private TextView mDesc;
    private TypefaceTextView mTagIconFont;
    private int mNameColorOrange;
    private int mNameColorNormal;
    /**
     * mDateFormatter turns the item's timestamp into month-and-day text.
     */
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mDateParser;

    /**
     * Must run before set, which uses these fields directly.
     */
    @Override
    public void init(View convertView) {
        mName = (TextView) convertView.findViewById(R.id.text_kid_name);
        mDate = (TextView) convertView.findViewById(R.id.text_date);
        mDesc = (TextView) convertView.findViewById(R.id.text_desc);
        mTagIconFont = (TypefaceTextView) convertView.findViewById(R.id.icon_font_right);
        mNameColorOrange = convertView.getResources().getColor(R.color.color_common_orange);
        mNameColorNormal = convertView.getResources().getColor(R.color.color_behaviorstar_list_class_nameColor);
        mDateFormatter = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        mDateParser = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    }

    @Override
    public void set(final ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, int position, int size) {

        // Any other item type returns early and leaves the views unchanged.
        if (!FMLeafAccelerate.class.isInstance(item)) {
            return;
        }

        final FMLeafAccelerate accelerateItem = (FMLeafAccelerate) item;

        long timestamp = accelerateItem.getTimestamp();
        String name = accelerateItem.getKid_name();
        String kid_id = accelerateItem.getKid_id();
        // The name and its colour are set only when CheckUtils.isNull(name, kid_id) is false; a
        // kid id matching one of the account's kids turns the name orange.
        boolean hasName = !CheckUtils.isNull(name, kid_id);

        if (hasName) {
            int color = mNameColorNormal;

            // highlight the name if the kid belongs to the current account
            List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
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

        // new Date(long) reads the timestamp as milliseconds since the epoch.
        mDate.setText(mDateFormatter.format(new Date(timestamp)));
        mDesc.setSingleLine(true);
        mDesc.setText("邀请您加速小绿叶成长。");
        // Text size and padding are applied on every bind, before the status branch, so both
        // states share them.
        mTagIconFont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int horizontalPadding = DensityUtils.dip2px(ctx, 12);
        int verticalPadding = DensityUtils.dip2px(ctx, 7);
        mTagIconFont.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // A status of 0 shows the tappable accelerate button; any other value shows the
        // non-clickable accelerated label in the orange name colour.
        if (accelerateItem.getStatus() == 0) {
            mTagIconFont.setTextColor(0xFFFFFFFF);
            mTagIconFont.setBackgroundResource(R.drawable.shape_home_pay_right_now_button_bg);
            mTagIconFont.setText(ctx.getResources().getText(R.string.lightting) + "加速");
            mTagIconFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goAcc(adapter, ctx, accelerateItem);
                }
            });
        } else {
            mTagIconFont.setBackgroundColor(0x00000000);
            mTagIconFont.setClickable(false);
            mTagIconFont.setTextColor(mNameColorOrange);
            mTagIconFont.setText(ctx.getResources().getText(R.string.lightting) + "已加速");
        }
    }

    /**
     * Posts the accelerate request with the item's own id in the URL, and that same id is the
     * cache key on success; a null context or item shows the network-error toast and sends
     * nothing.
     */
    private void goAcc(final ListTypesAdapter adapter, final Context ctx, final FMLeafAccelerate messageItem) {
        if (CheckUtils.isNull(ctx, messageItem)) {
            Toast.makeText(ctx, R.string.net_error, Toast.LENGTH_LONG).show();
            return;
        }

        HttpClientProxy proxy = new HttpClientProxy(String.format(AppUrlMaker.getMessageIdCreateUrl(), messageItem.getId()));
        proxy.doPostJson(ctx, new String[][]{{"auth_token", AppCtx.getInstance().getAuthToken()}}, new ApiResultOnlyCallback() {
            @Override
            public void success() {
                // Setting status to 1 before caching and notifying makes the rebind show the
                // accelerated label; on error the status is not changed and the button stays.
                messageItem.setStatus(1);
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
