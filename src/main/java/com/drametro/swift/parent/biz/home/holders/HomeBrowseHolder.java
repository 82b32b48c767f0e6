/*
 * Binds the home row that gathers four flow entries with unread badges and, under them, the
 * current kid's newest cached homework card. init looks up the badge and card views and wires each
 * entry to an analytics event followed by navigation. set recounts the unread cache rows per flow
 * class and queries the newest card each time the adapter binds the row. The card is drawn by the
 * inherited homework-card binding, which set calls with the fetched card in place of the adapter's
 * item, so nothing is kept between binds apart from view references.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.db.CachedFlowDao;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.communicate.activities.CommunicateActivity;
import com.drametro.swift.parent.biz.homework.holder.FlowHomeworkCardHolder;
import com.drametro.swift.parent.biz.notice.activities.FlowNoticeActivity;
import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMBabyGo;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;
import com.drametro.swift.parent.content.ut.UT;

import java.util.List;

/**
 * The browse (看) row: entries for homework, photos, rankings and notices with their unread counts,
 * and below them the newest cached homework card, bound like a homework list card. Everything is
 * read from the flow cache on each bind, so the tab only has to reload the flows and notify.
 */
public class HomeBrowseHolder extends FlowHomeworkCardHolder {

    /**
     * Tab indexes of CommunicateActivity's pager.
     */
    private static final int TAB_ALBUM = 0;
    /**
     * The homework entry and the more-homework link both pass this index, so both open the same
     * page.
     */
    private static final int TAB_HOMEWORK = 1;
    private static final int TAB_BABYGO = 2;

    /**
     * Badges filled by setUnreadCount; each one is hidden when its flow has no unread rows.
     */
    private TextView mCountHomework;
    private TextView mCountAlbum;
    private TextView mCountBabyGo;
    private TextView mCountNotice;
    /**
     * After set, exactly one of these two is visible: the card zone when a card was found, the
     * placeholder text otherwise.
     */
    private View mZoneHomeworkCard;
    private View mTextNoHomework;

    public HomeBrowseHolder(Activity activity, IBlockingRequestor requestor) {
        super(activity, requestor);
    }

    @Override
    public void init(View convertView) {
        // The parent's init runs first; set later hands the fetched card to super.set, which binds
        // on this same convertView.
        super.init(convertView);
        mCountHomework = (TextView) convertView.findViewById(R.id.browse_count_homework);
        mCountAlbum = (TextView) convertView.findViewById(R.id.browse_count_album);
        mCountBabyGo = (TextView) convertView.findViewById(R.id.browse_count_babygo);
        mCountNotice = (TextView) convertView.findViewById(R.id.browse_count_notice);
        mZoneHomeworkCard = convertView.findViewById(R.id.browse_zone_homework_card);
        mTextNoHomework = convertView.findViewById(R.id.browse_text_no_homework);

        convertView.findViewById(R.id.browse_item_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry logs its event before navigating, even when openCommunicate then
                // stops because there is no kid.
                UT.event(mActivity, "home_kan_homework_touch");
                openCommunicate(TAB_HOMEWORK);
            }
        });
        convertView.findViewById(R.id.browse_item_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(mActivity, "home_kan_photo_touch");
                openCommunicate(TAB_ALBUM);
            }
        });
        convertView.findViewById(R.id.browse_item_babygo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(mActivity, "home_kan_rank_touch");
                openCommunicate(TAB_BABYGO);
            }
        });
        convertView.findViewById(R.id.browse_item_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(mActivity, "home_kan_notify_touch");
                // Notices open their own screen without a kid id, so this entry does not go
                // through the kid check in openCommunicate.
                mActivity.startActivity(new Intent(mActivity, FlowNoticeActivity.class));
                // Unread notices are marked read as the screen opens; the badge only drops the
                // next time set runs, because counts are read afresh on each bind.
                CachedFlowUtils.markFlowUnreadToRead(FMNotice.class);
            }
        });
        convertView.findViewById(R.id.browse_text_more_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(mActivity, "home_more_homework");
                openCommunicate(TAB_HOMEWORK);
            }
        });
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // The adapter's item plays no part here; all four counts come from queries keyed only by
        // model class.
        setUnreadCount(mCountHomework, FMHomeworkCard.class);
        setUnreadCount(mCountAlbum, FMAlbum.class);
        setUnreadCount(mCountBabyGo, FMBabyGo.class);
        setUnreadCount(mCountNotice, FMNotice.class);

        // Cached cards are marked with their kid id, so the newest card of the current kid is shown.
        String kidId = AppCtx.getInstance().summonMaria().getCurrentKidId();
        // With no current kid the database is not queried and cards stays null, which leads into
        // the empty branch below.
        List<FMHomeworkCard> cards = StringUtils.isEmpty(kidId) ? null
                : FlowDataFetcher.fetchFromDB(FMHomeworkCard.class, 0, 1, kidId);
        // A null list, an empty list and a null first entry are all treated as no homework.
        if (cards == null || cards.isEmpty() || cards.get(0) == null) {
            mZoneHomeworkCard.setVisibility(View.GONE);
            mTextNoHomework.setVisibility(View.VISIBLE);
        } else {
            mZoneHomeworkCard.setVisibility(View.VISIBLE);
            mTextNoHomework.setVisibility(View.GONE);
            // The fetched card, not the adapter's item, is what the inherited binding draws.
            super.set(adapter, ctx, convertView, cards.get(0), pos, size);
        }
    }

    /**
     * Shows the number of unread cached entries of the class, or hides the badge when there are
     * none.
     */
    private void setUnreadCount(TextView countView, Class<? extends AbsCachedFlowModel> cls) {
        // Cstate is compared with the ordinal of UNREAD, so the stored numbers depend on the
        // declaration order of CacheStore.State.
        long count = CachedFlowUtils.queryForCount(cls,
                CachedFlowDao.Properties.Cstate.eq(CacheStore.State.UNREAD.ordinal()));
        if (count > 0) {
            countView.setVisibility(View.VISIBLE);
            // For example 7 shows as 7, while 100 or 150 show as 99+; a count of 0 hides the badge
            // in the branch below.
            countView.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the flow tabs of the current kid at the given page. Without a kid there is nothing to
     * show.
     */
    private void openCommunicate(int index) {
        // The kid id is read when the entry is tapped, not when the row was bound, so a kid switch
        // in between is followed.
        String kidId = AppCtx.getInstance().summonMaria().getCurrentKidId();
        if (StringUtils.isEmpty(kidId)) {
            ToastUtils.show(mActivity, "请先扫班级二维码关注宝贝");
            return;
        }
        Intent intent = new Intent(mActivity, CommunicateActivity.class);
        // The kid id and the tab index travel as extras under CommunicateActivity's keys.
        intent.putExtra(CommunicateActivity.INTENT_KEY_KID_ID, kidId);
        intent.putExtra(CommunicateActivity.INTENT_KEY_SELECT_ID, index);
        mActivity.startActivity(intent);
    }
}
