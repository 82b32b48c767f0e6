/*
 * Plays one audio URL at a time on a single MediaPlayer and drives the play button, seek bar and
 * time labels of whichever row last started a new URL through playOrPause. playOrPause either
 * prepares a new URL (reset, setDataSource, prepareAsync, then onPrepared starts playback) or
 * toggles the current one, and initData re-syncs views when a row is bound, matching by URL. A
 * Timer posts message 0 each second while playing, and the Handler refreshes the views on its own
 * thread; player errors post -1, which shows a toast and rebuilds the player. stop ends the
 * instance for good, since it cancels the Timer and releases the player.
 */
package com.drametro.swift.parent.biz.interaction.utils;

import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.utils.ParamsUtil;
import com.drametro.swift.parent.content.LogHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放器，同时监听播放和进度条事件
 */
public class AudioPlayer implements AudioPlayerService, SeekBar.OnSeekBarChangeListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {
    private static final String TAG = "AudioPlayer";
    /**
     * Replaced with a fresh player after an error and when a pending prepare is abandoned; null
     * after stop.
     */
    public MediaPlayer mPlayer;
    private Handler mHandlerPlayer;

    /**
     * Set only by onPrepared (or initData for the current URL); guards start, pause, seekTo and
     * position reads.
     */
    private boolean mIsPrepared;
    /**
     * True from playUrl until onPrepared, letting playOrPause tell a pending prepare from an idle
     * player.
     */
    private boolean mIsPreparing;
    /**
     * Marks a pause made through playOrPause, so resume does not override the user's explicit
     * pause.
     */
    private boolean mIsPressBtn;

    private TextView mAudioDuration;//歌曲音频时长

    private TextView mPlayDuration;//歌曲播放时长

    private SeekBar mSeekBar;//播放条长度

    private ImageView mBtnPlay;//开始按钮
    /**
     * URL of the current track; cleared on error so the next press for that URL is treated as new.
     */
    private String mUrl;
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Target position in milliseconds computed while dragging and applied only when the drag ends.
     */
    private int mProgress;

    public AudioPlayer(Context context) {
        // Failures here are only printed; the Handler checks mPlayer for null before using it.
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(this);//播放完成
            mPlayer.setOnPreparedListener(this);//准备完成
            mPlayer.setOnErrorListener(this);//播放出错
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Timer thread cannot touch views, so it posts codes here: 0 refreshes progress, -1
        // handles a player error.
        mHandlerPlayer = new Handler() {
            //UI刷新
            public void handleMessage(android.os.Message msg) {
                if (mPlayer != null) {
                    switch (msg.what) {
                        case 0:
                            if (mIsPrepared) {
                                refreshUI();
                            }
                            break;
                        case -1:
                            if (context != null) {
                                Toast.makeText(context, "播放失败", Toast.LENGTH_LONG).show();
                            }
                            // Clearing mUrl and rebuilding the player with all three listeners
                            // leaves it idle, so the next playOrPause starts the URL from scratch.
                            mIsPrepared = false;
                            mUrl = null;
                            mPlayer.stop();
                            mPlayer.release();
                            mPlayer = new MediaPlayer();
                            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mPlayer.setOnCompletionListener(AudioPlayer.this);//播放完成
                            mPlayer.setOnPreparedListener(AudioPlayer.this);//准备完成
                            mPlayer.setOnErrorListener(AudioPlayer.this);//播放出错
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Posts only when prepared and playing, so a paused or idle player causes no UI
                // work.
                if (mIsPrepared && mPlayer.isPlaying()) {
                    mHandlerPlayer.sendEmptyMessage(0);
                }
            }
        };
        // First run immediately, then every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
        mIsPrepared = false;
    }


    private void refreshUI() {
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();

        // Skipped until the duration is known, avoiding division by zero; e.g. max 100, position
        // 30000, duration 120000 gives progress 25.
        if (duration > 0) {
            // 计算进度（获取进度条最大刻度*当前音频播放进度/音频总时长）
            long pos = mSeekBar.getMax() * position / duration;
            mPlayDuration.setText(ParamsUtil.millsecondsToStr(position));
            mAudioDuration.setText(ParamsUtil.millsecondsToStr(duration));
            mSeekBar.setProgress((int) pos);
        }
    }


    /**
     * 播放Url
     *
     */
    public void playUrl(String url) {
        try {
            mIsPreparing = true;
            mIsPrepared = false;
            // reset returns the player to idle, required before a new data source can be set; if
            // setDataSource throws, the error is only logged.
            mPlayer.reset();// 把各项参数恢复到初始状态
            mPlayer.setDataSource(url);
            // Returns at once; onPrepared starts playback when buffering finishes.
            mPlayer.prepareAsync();// 进行缓冲
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, "playUrl", e);
        }

    }

    /**
     * 恢复播放暂停的音频
     */
    public void resume() {
        // Does nothing after a button pause or before preparation.
        if (!mIsPressBtn) {
            if (mIsPrepared) {
                mPlayer.start();
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mIsPrepared) {
            mPlayer.pause();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        mIsPrepared = false;
        // A cancelled Timer cannot be rescheduled and the player is released, so this instance
        // cannot play again after stop.
        mTimerTask.cancel();
        mTimer.cancel();
        if (mPlayer != null) {
            if (mIsPrepared) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mIsPrepared = true;
        mIsPreparing = false;
        // Playback starts as soon as buffering completes, without a further call.
        mp.start();
        Log.d(TAG, "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        resetViews();
    }

    // 重置控制条的值
    private void resetViews() {
        // Views are null until the first playOrPause assigns them.
        if (mBtnPlay != null) {
            mBtnPlay.setImageResource(R.drawable.btn_play);
            mPlayDuration.setText(ParamsUtil.millsecondsToStr(0));
            mSeekBar.setProgress(0);
        }
    }

    @Override
    public void initData(AudioPlayerControl control) {
        // Does nothing before any URL was played or when the row has no URL; both branches act on
        // the views stored by the last playOrPause, not on the control's own views.
        if (mUrl != null && StringUtils.isNotEmpty(control.getUrl())) {
            LogHelper.d(TAG, "============initData==============");
            LogHelper.d(TAG, "control:" + control.getUrl());
            LogHelper.d(TAG, "mUrl:" + mUrl);

            // Same track: mark prepared unless still buffering, refresh progress and show the icon
            // for the real playing state.
            if (control.getUrl().equals(mUrl)) {
                if (!mIsPreparing) {
                    mIsPrepared = true;
                    refreshUI();
                }
                mBtnPlay.setImageResource(mPlayer.isPlaying() ? R.drawable.btn_pause : R.drawable.btn_play);
            } else {
                // Another track: clearing mIsPrepared blocks pause, resume and seeking until
                // playOrPause prepares again.
                mIsPrepared = false;
                mAudioDuration.setText(ParamsUtil.millsecondsToStr(0));
                resetViews();
            }
        }
    }

    @Override
    public void playOrPause(AudioPlayerControl control) {
        if (control != null && StringUtils.isNotEmpty(control.getUrl())) {
            // A different URL takes over this row's views, hooks its seek bar and starts preparing
            // with the pause icon shown.
            if (!control.getUrl().equals(mUrl)) {
                mIsPressBtn = false;
                mUrl = control.getUrl();
                mSeekBar = control.getSeekBar();
                mPlayDuration = control.getPlayDurationView();
                mAudioDuration = control.getAudioDurationView();
                mBtnPlay = control.getPlayView();
                mSeekBar.setOnSeekBarChangeListener(this);
                playUrl(control.getUrl());
                mBtnPlay.setImageResource(R.drawable.btn_pause);
            } else {
                // Same URL and prepared: toggle, recording a user pause so resume will not undo
                // it.
                if (mIsPrepared) {
                    if (mPlayer.isPlaying()) {
                        mIsPressBtn = true;
                        mPlayer.pause();
                        mBtnPlay.setImageResource(R.drawable.btn_play);
                    } else {
                        mIsPressBtn = false;
                        mPlayer.start();
                        mBtnPlay.setImageResource(R.drawable.btn_pause);
                    }
                } else {
                    // Same URL but idle, as after completion of an error: prepare it again.
                    if (!mIsPreparing) {
                        playUrl(control.getUrl());
                        mBtnPlay.setImageResource(R.drawable.btn_pause);
                    } else {
                        // Same URL still buffering: the pending prepare is abandoned by releasing
                        // and recreating the player, then preparing afresh.
                        try {
                            mPlayer.release();
                            mPlayer = new MediaPlayer();
                            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mPlayer.setOnCompletionListener(this);//播放完成
                            mPlayer.setOnPreparedListener(this);//准备完成
                            mPlayer.setOnErrorListener(this);//播放出错
                            playUrl(control.getUrl());
                            mBtnPlay.setImageResource(R.drawable.btn_pause);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * MediaPlayer onError
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors with what equal to -38 are ignored; others go through the Handler. Returning
        // false means MediaPlayer also calls onCompletion, which resets the views.
        if (what != -38) {
            mHandlerPlayer.sendEmptyMessage(-1);
        }
        return false;
    }

    
    /**
     * SeekBar value change
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Runs for programmatic updates from refreshUI too; e.g. duration 120000, progress 25,
            // max 100 gives 30000 ms.
            if (mIsPrepared) {
                // 计算将要播放的时长（当前进度条刻度*歌曲总时长/进度条最大刻度）
                mProgress = mPlayer.getDuration() * progress / mSeekBar.getMax();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 拖动结束时跳转到对应位置
        if (mIsPrepared) {
            mPlayer.seekTo(mProgress); // 拖动结束的时候才获取当前的时长，平滑移动
        }
    }
}
