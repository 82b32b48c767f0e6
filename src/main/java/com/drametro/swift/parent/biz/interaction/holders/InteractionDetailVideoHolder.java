/*
 * Binds a video row in a multi-type list and opens the player when its cover image is tapped. set
 * stores the bound item in mVideoItem, loads its cover picture at LARGE size and shows or hides
 * the title. onClick later reads that same field to build the launch Intent, so a tap uses the
 * item this holder was last bound to. The Activity passed to the constructor starts the player and
 * sets its transition.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.activities.PlayVideoActivity;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailVideoItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ImageOprator;

public class InteractionDetailVideoHolder implements IListTypesViewHolder, View.OnClickListener {
    private SimpleDraweeView mSDVideo;
    private TextView mTvTitle;
    private InteractionDetailVideoItem mVideoItem;
    /**
     * An Activity is held rather than a Context because launching calls overridePendingTransition,
     * which only Activity has.
     */
    private Activity mAct;

    public InteractionDetailVideoHolder(Activity act) {
        mAct = act;
    }

    @Override
    public void init(View convertView) {
        mSDVideo = (SimpleDraweeView)convertView.findViewById(R.id.sd_interaction_detail_video);
        mTvTitle = (TextView)convertView.findViewById(R.id.tv_interaction_detail_video_title);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (InteractionDetailVideoItem.class.isInstance(item)) {
            InteractionDetailVideoItem videoItem = (InteractionDetailVideoItem) item;
            mVideoItem = videoItem;
            // Each bind registers the same holder object again, so taps keep going to this
            // holder's onClick.
            mSDVideo.setOnClickListener(this);
            ImageOprator.setSimpleDraweeViewURI(mSDVideo, mVideoItem.getPic(), NetworkImgOprator.ImageSize.LARGE);

            if (StringUtils.isNotEmpty(videoItem.getTitle())) {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(videoItem.getTitle());
            } else {
                // GONE rather than INVISIBLE, so an empty or null title takes no space in the row.
                // A recycled view that hid its title is shown again by the branch above.
                mTvTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sd_interaction_detail_video:
                Intent intent = new Intent(mAct, PlayVideoActivity.class);
                intent.putExtra("intent_video_id_key", mVideoItem.getVideo_id());
                intent.putExtra("intent_video_title_key", mVideoItem.getTitle());
                intent.putExtra("intent_video_pic_key", mVideoItem.getPic());
                mAct.startActivity(intent);
                // Called right after startActivity, as the platform requires, so the given enter
                // and exit animations apply to this launch.
                mAct.overridePendingTransition(R.anim.translate_activity_up, R.anim.translate_activity_none);
                break;
        }
    }
}
