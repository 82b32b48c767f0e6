/*
 * Binds a goal row in a multi-type list: the target text, an optional medal name and image, and a
 * strip of up to seven step icons joined by connector lines. The medal bitmap arrives through a
 * MedalLoader callback, which sets it on the holder's ImageView when the result is not null.
 * Tapping a step scrolls the ListView given to the constructor to a fixed position, the step index
 * plus one.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.models.InteractionContentItem;
import com.drametro.swift.parent.biz.interaction.models.InteractionGoalItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.medalloader.MedalInfo;
import com.drametro.swift.parent.content.medalloader.MedalLoader;

import java.util.List;

public class InteractionGoalHolder implements IListTypesViewHolder {
    private ImageView mMv;
    private TextView mTvContent;
    private TextView mTvName;
    private LinearLayout mLlSchedule;
    private LayoutInflater mLayoutInflater;
    private ListView mListView;

    public InteractionGoalHolder(Activity act, ListView listView) {
        // The inflater is kept so each bind can inflate step icons and connector lines without
        // needing a Context.
        mLayoutInflater = act.getLayoutInflater();
        mListView = listView;
    }

    @Override
    public void init(View convertView) {
        mMv = (ImageView) convertView.findViewById(R.id.iv_interaction_goal);
        mTvContent = (TextView)convertView.findViewById(R.id.tv_interaction_goal_content);
        mTvName = (TextView)convertView.findViewById(R.id.tv_interaction_goal_name);
        mLlSchedule = (LinearLayout)convertView.findViewById(R.id.ll_interaction_schedule);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (InteractionGoalItem.class.isInstance(item)) {
            InteractionGoalItem goalItem = (InteractionGoalItem)item;

            mTvContent.setText(goalItem.getTarget());
            // The name and image are cleared first, so a recycled row without a medal does not keep
            // the earlier ones.
            mTvName.setText("");
            mMv.setImageBitmap(null);
            if (goalItem.getHomessMedal() != null) {
                mTvName.setText(goalItem.getHomessMedal().getName());
                MedalLoader.getMedal(goalItem.getHomessMedal(), new MedalLoader.MedalFetcher() {

                    @Override
                    public void result(MedalInfo medalInfo) {
                        // A null MedalInfo leaves the image cleared above, so the row shows no
                        // medal picture.
                        if (medalInfo != null) {
                            mMv.setImageBitmap(medalInfo.getBitmap());
                        }
                    }
                });
            }

            // Old children are removed first, so a recycled row does not stack new steps onto
            // those from its previous bind.
            mLlSchedule.removeAllViews();
            List<InteractionContentItem> list = goalItem.getList();

            // An empty list hides the strip. Otherwise the strip is made visible again, which
            // undoes an earlier hide on a recycled view.
            mLlSchedule.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
            int[] steps = { R.drawable.icon_step_1, R.drawable.icon_step_2, R.drawable.icon_step_3,
            R.drawable.icon_step_4, R.drawable.icon_step_5, R.drawable.icon_step_6,
            R.drawable.icon_step_7 };
            // The count is capped at seven because steps holds only seven drawables. A list of 10
            // draws steps 0 to 6 with six connector lines, and the other items get no icon.
            for (int i = 0; i < (list.size() >= 7 ? 7 : list.size()); i++) {
                // A connector line goes before every step except the first, so n steps get n-1
                // lines.
                if (i != 0) {
                    mLlSchedule.addView(mLayoutInflater.inflate(R.layout.item_interaction_schedule_line,null));
                }
                ImageView iv = (ImageView)mLayoutInflater.inflate(R.layout.item_interaction_schedule_step, null);
                iv.setOnClickListener(new ScheduleOnClick(i));
                if (list.get(i).isPartaked()) {
                    iv.setBackgroundResource(R.drawable.icon_step_finsih);
                } else {
                    // A step that is not partaken shows its own numbered icon; a partaken step
                    // shows the shared finished icon instead.
                    iv.setBackgroundResource(steps[i]);
                }
                mLlSchedule.addView(iv);
            }
        }
    }

    private class ScheduleOnClick implements View.OnClickListener {
        private int mPos;

        public ScheduleOnClick(int pos) {
            mPos = pos;
        }

        @Override
        public void onClick(View v) {
            // Step i selects list position i+1, so step 0 selects position 1.
            mListView.setSelection(mPos+1);
        }
    }
}
