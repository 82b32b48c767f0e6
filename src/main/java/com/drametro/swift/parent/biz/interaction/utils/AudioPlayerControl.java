/*
 * Supplies a row's audio URL and views, which AudioPlayer takes over when that URL starts.
 */
package com.drametro.swift.parent.biz.interaction.utils;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Audio Play 获取对象
 *
 */
public interface AudioPlayerControl {

    String getUrl();

    SeekBar getSeekBar();

    TextView getPlayDurationView();

    TextView getAudioDurationView();

    ImageView getPlayView();
}
