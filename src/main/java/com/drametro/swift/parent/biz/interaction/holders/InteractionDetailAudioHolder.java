/*
 * Binds an audio row and lets the shared AudioPlayerService drive it through the
 * AudioPlayerControl interface. set records the item's URL, hands this holder to the service
 * through initData, and fills in the duration and an optional title. A tap on the play button
 * passes the same holder to playOrPause. The getters give the service the views cached by init and
 * the URL from the latest set call.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.utils.ParamsUtil;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailAudioItem;
import com.drametro.swift.parent.biz.interaction.utils.AudioPlayerControl;
import com.drametro.swift.parent.biz.interaction.utils.AudioPlayerService;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * 语音
 */
public class InteractionDetailAudioHolder implements IListTypesViewHolder, View.OnClickListener, AudioPlayerControl {
    private ImageView mBtnPlay;
    private TextView mAudioDuration;
    private SeekBar mSkbProgress;
    private TextView mPlayDuration;
    /**
     * Shared service supplied by the creator; every bind and every play tap goes through it.
     */
    private AudioPlayerService mAudioPlayerService;
    private TextView mTvTitle;
    /**
     * Overwritten on each set, so getUrl always reports the most recently bound item.
     */
    private String mUrl;

    public InteractionDetailAudioHolder(AudioPlayerService audioPlayerService){
        this.mAudioPlayerService = audioPlayerService;
    }

    @Override
    public void init(View convertView) {
        mBtnPlay = (ImageView) convertView.findViewById(R.id.btnPlay);
        mSkbProgress = (SeekBar) convertView.findViewById(R.id.skbProgress);
        mPlayDuration =(TextView) convertView.findViewById(R.id.playDuration);
        mTvTitle = (TextView) convertView.findViewById(R.id.tv_interaction_detail_audio_title);
        mAudioDuration =(TextView) convertView.findViewById(R.id.videoDuration);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (InteractionDetailAudioItem.class.isInstance(item)) {
            InteractionDetailAudioItem audioItem = (InteractionDetailAudioItem) item;
            // The holder itself is the listener, so onClick acts on whatever item was bound last.
            mBtnPlay.setOnClickListener(this);
            mUrl = audioItem.getAudio_url();
            // mUrl is assigned first so that getUrl already returns the new item's URL when this
            // holder is handed to initData.
            mAudioPlayerService.initData(this);

            // The item's duration is turned into display text by ParamsUtil before it is shown.
            mAudioDuration.setText(ParamsUtil.millsecondsToStr(audioItem.getDuration()));
            // A title that fails isNotEmpty hides the view rather than leaving a blank line.
            if(StringUtils.isNotEmpty(audioItem.getTitle())){
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(audioItem.getTitle());
            }else{
                mTvTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play button is registered with this listener, so every other id falls through
        // to the empty default.
        switch (v.getId()){
            case R.id.btnPlay:
                mAudioPlayerService.playOrPause(this);
                break;
            default:
                break;
        }
    }

    @Override
    public TextView getPlayDurationView() {
        // These getters return null until init has run.
        return mPlayDuration;
    }

    @Override
    public TextView getAudioDurationView() {
        return mAudioDuration;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public SeekBar getSeekBar() {
        return mSkbProgress;
    }

    @Override
    public ImageView getPlayView() {
        return mBtnPlay;
    }
}
