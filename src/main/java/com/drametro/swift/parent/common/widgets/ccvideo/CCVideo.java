/*
 * Implements an embeddable video player view that plays a URI through one MediaPlayer on a
 * SurfaceView. Around the player it adds a cover image, overlay messages, a seek bar, full-screen
 * switching and play-time tracking. setData fills the view and, when asked to play, checks the
 * network: Wi-Fi starts asynchronous preparation, mobile data shows a prompt the user must accept,
 * and no network shows a retry overlay. onPrepared then starts or holds playback, while a
 * one-second Timer posts to a Handler that moves the seek bar. The listeners, the connectivity
 * receiver and the surface callbacks share flags such as mIsPrepared, mIsPlaying, mIsFreeze,
 * mIsError and mIsNoWIFIVisible, and changeVideoStatus chooses which overlay is drawn. The hosting
 * Activity must forward onActResume, onActPause and onActDestroy.
 */
package com.drametro.swift.parent.common.widgets.ccvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.utils.ParamsUtil;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.ut.UT;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for clicks, touches, seek-bar drags, surface lifecycle and MediaPlayer
 * buffering, info, prepared and error events, so one instance drives one MediaPlayer.
 */
public class CCVideo extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, SeekBar.OnSeekBarChangeListener
        , SurfaceHolder.Callback, View.OnTouchListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener {

    /**************************************************************/
    //播放
    private int mProgress = 0, mCurrentPosition, mVideoDuration, mBuffPosition;
    /**
     * The counters above hold milliseconds, except mBuffPosition, which is a buffering percent.
     * mIsPlaying is the wanted play state, not the player's, and starts true so the first
     * successful preparation plays. mIsFreeze records a pause or stop that arrived before
     * preparation finished, and mIsNoWIFIVisible marks that the mobile-data prompt is up.
     */
    private boolean mIsPlaying = true, mIsError = false, mIsSurfaceDestroy = false, mIsNoWIFIVisible = false, mIsFreeze = false;
    private Handler mHandlerPlayer;
    /**
     * A single Timer thread, scheduled in initPlayHandler at a one-second period and cancelled in
     * onActDestroy.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;

    //播放影片
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String USER_ID = "YOUR_USER_ID";
    /**
     * Created once in initPlayHandler and reused: stopVideo and the retry paths reset it to idle
     * instead of making a new one. It is null only after onActDestroy.
     */
    private MediaPlayer mPlayer;
    /**
     * Parsed with Uri.parse and handed to setDataSource, so it must hold a playable URI; empty
     * means there is no video.
     */
    private String mVideoID;

    //网络状态
    private int mNowAPN;

    //全屏
    private boolean mIsFullScreen = false, mIsTitleShownBeforeError = false;
    /**
     * The host's title bar, hidden in full screen and shown again on exit; may be null.
     */
    private View mTitleLayout;

    //页面
    private ImageView mIvPlay, mIvPlayVideo;
    private SurfaceView mSurfaceView;
    private TextView mTvPlayDuration, mTvVideoDuration;
    private TextView mTvVideoToast, mTvVideoToastHint, mTvPlay, mTvVideoTitle, mTvFullScreenExit, mTvChange;
    private SimpleDraweeView mSdVideoPic;
    private SeekBar mSkbProgress;
    private LinearLayout mLlVideoToast, mLlLoadingVideo, mLlFullScreenExit;
    private RelativeLayout mRlPlayerBottom, mRlVideoToast, mRlPlayCompletion;
    private Button mBtnVideoToastWifi;


    /**
     * Must be an Activity because the view changes window flags and the requested orientation and
     * registers a receiver on it.
     */
    private Activity mContext;

    /**
     * Last status passed to changeVideoStatus. closeVideoToast sets it back to NONE, so onClick
     * only sees a VISIBLE value while its overlay is up.
     */
    private VideoStatusType mNowStatus = VideoStatusType.NONE;
    private static final String TAG = "CCVideo";

    /**
     * Set by onPrepared and cleared by stopVideo and the prepare retry. It gates the timer,
     * seek-bar updates, play toggling and the connectivity receiver.
     */
    private boolean mIsPrepared;

    /**
     * Order matters: the layout is inflated before initViews looks up children, and
     * initPlayHandler creates the MediaPlayer that setData later needs for initScreenSizeMenu. The
     * receiver registered here is unregistered only in onActDestroy.
     */
    public CCVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("CCVideo" + "illegal context is not activity! ");
        }
        mContext = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.view_cc_video, this, true);
        initServer();
        initViews();

        initPlayHandler();
    }

    /**
     * Short form with no title, no tracking event and the default play icon.
     */
    public void setData(String videoID, String videoPic, View vTitle, boolean isPlay) {
        setData(null, videoID, videoPic, vTitle, isPlay, 0, null, null);
    }

    public void setData(String videoName, String videoID, String videoPic, View vTitle, boolean isPlay, String UTEvent, HashMap<String, String> UTMap) {
        setData(videoName, videoID, videoPic, vTitle, isPlay, 0, UTEvent, UTMap);
    }

    /**
     * Resets the cover, title, size and tracking data for a new video, stamping mEnterTime in
     * epoch seconds. An empty id shows the no-video overlay. Otherwise the screen is kept on and,
     * when isPlay is true, initPlayVideo checks the network before loading; with isPlay false,
     * loading waits for a tap on ivPlayVideo.
     */
    public void setData(String videoName, String videoID, String videoPic, View vTitle, boolean isPlay, int playButtonRes, String UTEvent, HashMap<String, String> UTMap) {
        mTitleLayout = vTitle;
        mUTEvent = UTEvent;
        mUTMap = UTMap;
        ImageOprator.setSimpleDraweeViewURI(mSdVideoPic, videoPic, NetworkImgOprator.ImageSize.LARGE);
        mVideoID = videoID;
        mEnterTime = getSystemTime();
        initScreenSizeMenu(false);
        if (StringUtils.isNotEmpty(videoName)) {
            mTvVideoTitle.setText(videoName);
        } else {
            mTvVideoTitle.setText("");
        }
        // Zero keeps the layout's own play button image.
        if (playButtonRes != 0) {
            mIvPlayVideo.setImageResource(playButtonRes);
        }
        if (StringUtils.isEmpty(mVideoID)) {
            changeVideoStatus(VideoStatusType.NO_VIDEO_VISIBLE);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (isPlay) {
                if (StringUtils.isNotEmpty(mVideoID)) {
                    initPlayVideo();
                } else {
                    Toast.makeText(mContext, R.string.string_coursedetail_error_video_prompt, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * 作用：监听网络状态变化,短时间内多次调用onReceive()函数后，尽量只使用一次重复的网络状态来做处理，其余处理都抛弃
     */
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        // Does nothing until the player is prepared. A report of the same network type as before
        // is skipped, except that repeated no-network reports (-1) are handled each time. Mobile
        // data stops playback behind the prompt, Wi-Fi reloads from the saved position unless
        // buffering already reached 100 percent, and no network pauses behind the retry overlay;
        // other types match no case.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mIsPrepared) {
                return;
            }
            int apn = getAPNType();
            if (mNowAPN == apn && apn != -1) {
                return;
            }
            mNowAPN = apn;
            switch (mNowAPN) {
                case ConnectivityManager.TYPE_MOBILE:
                    CCVideo.this.log("APN CHANGE MOBILE");
                    changeVideoStatus(VideoStatusType.WIFI_OFF_VISIBLE);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    CCVideo.this.log("APN CHANGE WIFI");
                    // Clears the prompt flag so the onPrepared after the reload plays instead of
                    // stopping again.
                    mIsNoWIFIVisible = false;
                    if (mBuffPosition != 100) {
                        stopVideo();
                        initPlayInfo();
                    }
                    break;
                case -1:
                    CCVideo.this.log("APN CHANGE NOTCONNECT");
                    changeVideoStatus(VideoStatusType.NET_OFF_VISIBLE);
                    break;
            }
        }
    };

    /**
     * Listens for ConnectivityManager.CONNECTIVITY_ACTION on the Activity; must be paired with the
     * unregister in onActDestroy.
     */
    private void initServer() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectionReceiver, filter);
    }

    /**
     * Looks up children of the inflated layout and routes their clicks, surface events, touches
     * and seek-bar moves to this view; both time labels start at zero.
     */
    private void initViews() {
        mSurfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
        mIvPlay = (ImageView) findViewById(R.id.ivPlay);
        mIvPlayVideo = (ImageView) findViewById(R.id.ivPlayVideo);
        mLlLoadingVideo = (LinearLayout) findViewById(R.id.llLoadingVideo);
        mLlVideoToast = (LinearLayout) findViewById(R.id.llVideoToast);
        mTvPlayDuration = (TextView) findViewById(R.id.playDuration);
        mTvVideoDuration = (TextView) findViewById(R.id.videoDuration);
        mTvVideoToast = (TextView) findViewById(R.id.tvVideoToast);
        mTvVideoToastHint = (TextView) findViewById(R.id.tvVideoToastHint);
        mSdVideoPic = (SimpleDraweeView) findViewById(R.id.sdVideoPic);
        mSkbProgress = (SeekBar) findViewById(R.id.skbProgress);
        mTvPlayDuration.setText(ParamsUtil.millsecondsToStr(0));
        mTvVideoDuration.setText(ParamsUtil.millsecondsToStr(0));
        mRlPlayerBottom = (RelativeLayout) findViewById(R.id.playerBottomLayout);
        mRlVideoToast = (RelativeLayout) findViewById(R.id.rlVideoToast);
        mBtnVideoToastWifi = (Button) findViewById(R.id.btnVideoToastWifi);
        mTvChange = (TextView) findViewById(R.id.btnChange);
        mTvPlay = (TextView) findViewById(R.id.tvPlay);
        mTvVideoTitle = (TextView) findViewById(R.id.tvVideoTitle);
        mTvFullScreenExit = (TextView) findViewById(R.id.tvFullScreenExit);
        mRlPlayCompletion = (RelativeLayout) findViewById(R.id.rlPlayCompletion);
        mLlFullScreenExit = (LinearLayout) findViewById(R.id.llFullScreenExit);

        // surfaceCreated attaches the player to this holder, so video cannot show until the
        // surface exists.
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
        mSurfaceView.setOnTouchListener(this);
        mSkbProgress.setOnSeekBarChangeListener(this);

        findViewById(R.id.llPlay).setOnClickListener(this);
        mIvPlayVideo.setOnClickListener(this);
        mRlVideoToast.setOnClickListener(this);
        mBtnVideoToastWifi.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        mTvFullScreenExit.setOnClickListener(this);
        findViewById(R.id.llPlayAgain).setOnClickListener(this);
        mLlFullScreenExit.setOnClickListener(this);
    }

    private void initPlayHandler() {
        // Timer ticks arrive on a background thread, so they are forwarded here to touch views on
        // this Handler's thread. what 0 refreshes the position and what -1 comes from onError.
        mHandlerPlayer = new Handler() {
            public void handleMessage(Message msg) {
                // Once onActDestroy has nulled the player, late messages stop here.
                if (mPlayer == null) {
                    return;
                }
                switch (msg.what) {
                    case 0://更换progressBar
                        if (mIsPrepared && mPlayer.isPlaying()) {
                            mCurrentPosition = mPlayer.getCurrentPosition();
                            if (mVideoDuration > 0) {
                                // Scales the position to the bar: with max 100, position 30000 ms
                                // and duration 120000 ms the result is 25.
                                long pos = mSkbProgress.getMax() * mCurrentPosition / mVideoDuration;
                                mTvPlayDuration.setText(ParamsUtil.millsecondsToStr(mPlayer.getCurrentPosition()));
                                mSkbProgress.setProgress((int) pos);
                            } else {
                                // While mVideoDuration is still 0 it is read from the player, and
                                // the bar update waits for the next tick.
                                mVideoDuration = mPlayer.getDuration();
                            }
                            log("mCurrentPosition:" + mCurrentPosition);
                        }
                        break;
                    case -1:
                        changeVideoStatus(VideoStatusType.ERROR_VISIBLE);
                        break;
                }
            }
        };
//        提前设置
        mTimerTask = new TimerTask() {
            // Runs on the Timer thread every second and posts only while the player is prepared
            // and not in error.
            public void run() {
                if (mIsPrepared && !mIsError) {
                    mHandlerPlayer.sendEmptyMessage(0);
                }
            }
        };
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Runs when playback ends, or after onError returns false, so the controls go back
                // to the play icon.
                mIvPlay.setImageResource(R.drawable.btn_play);
                mTvPlay.setText(R.string.string_coursedetail_play_prompt);
                LogHelper.d(TAG , "mCurrentPosition: " + mCurrentPosition + " mVideoDuration:" + mVideoDuration);
                // mCurrentPosition is refreshed only once per second, hence the 1500 ms slack.
                // Duration 60000 and a last position of 58800 give 60300 > 60000, a real end; a
                // position of 20000 after an error is not one.
                if (0 < mVideoDuration && mCurrentPosition + 1500 > mVideoDuration) {
                    // 播放结束, 允许1500毫秒的误差
                    changeVideoStatus(VideoStatusType.COMPLETION);
                }
                // Reported as not stopped by the user.
                uploadUT(false);
            }
        });
        // Puts the new player in the idle state before any setDataSource call.
        mPlayer.reset();
        // Starts immediately and fires every 1000 ms until onActDestroy.
        mTimer.schedule(mTimerTask, 0, 1000);
        mIsPrepared = false;
    }


    /**
     * @return MediaPlayer是否已经开始播放
     */
    private boolean isMediaplayerStarted() {
        // clearAndShowVideoToast hides the large play button whenever it draws an overlay, so a
        // hidden button means playback was requested. isShown is also false when an ancestor is
        // hidden or the view is detached.
        return !mIvPlayVideo.isShown();
    }

    /**
     * Requires the player to be idle: fresh, reset, or after stopVideo. An IOException shows the
     * error overlay, and success leaves the rest to onPrepared. Clearing mIsFreeze lets the next
     * preparation auto-play when mIsPlaying is set.
     */
    private void initPlayInfo() {
        mIsFreeze = false;
        Uri uri = Uri.parse(mVideoID);
        try {
            mPlayer.setDataSource(getContext(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            changeVideoStatus(VideoStatusType.ERROR_VISIBLE);
            return;
        }
        prepareAsync();
    }

    /**
     * Sizes this view and its surface. isMain true takes the whole display; false gives a 16:9 box
     * as wide as the display. The video's own dimensions are read but replaced before use.
     * Example: a display 1080 wide gives 1080 x 607, since 1080 * 0.5625 = 607.5 is truncated.
     */
    private void initScreenSizeMenu(boolean isMain) {
        mIsFullScreen = isMain;
        int vWidth;
        int vHeight;

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int devWidth = dm.widthPixels;
        int devHeight = dm.heightPixels;

        vWidth = mPlayer.getVideoWidth();
        vHeight = mPlayer.getVideoHeight();
        // always use 16:9

        vWidth = devWidth;
        vHeight = (int) (vWidth * 0.5625f);

        float wRatio = 1.0f;
        float hRatio = 1.0f;
        float ratio = 1.0f;

        // vWidth equals the display width, so this branch runs only when the 16:9 height exceeds
        // the display height. Dividing by the larger ratio then shrinks the box to fit that
        // height.
        if (vWidth > devWidth || vHeight > devHeight) {
            wRatio = (float) vWidth / (float) devWidth;
            hRatio = (float) vHeight / (float) devHeight;

            /**
             * Consider configuration for devices whose height is lower than
             * video's default height
             */
            ratio = Math.max(wRatio, hRatio);

            devWidth = (int) Math.ceil((float) vWidth / ratio);
            devHeight = (int) Math.ceil((float) vHeight / ratio);
        } else {
            // Here wRatio is 1 and hRatio is at least 1, so the minimum is 1 and the box keeps its
            // 16:9 size.
            wRatio = (float) devWidth / (float) vWidth;
            hRatio = (float) devHeight / (float) vHeight;

            /**
             * Consider configuration for can use bigger screen
             */
            ratio = Math.min(wRatio, hRatio);

            devWidth = (int) Math.ceil((float) vWidth * ratio);
            devHeight = (int) Math.ceil((float) vHeight * ratio);
        }

        // Full screen ignores the computed box and takes the display metrics read at the start of
        // this call.
        if (isMain) {
            devWidth = dm.widthPixels;
            devHeight = dm.heightPixels;
        }
        // This view receives LinearLayout params, matching a LinearLayout parent, while the
        // surface receives RelativeLayout params.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(devWidth, devHeight);
        this.setLayoutParams(linearParams);

        LayoutParams linearParams1 = new LayoutParams(devWidth, devHeight);
        mSurfaceView.setLayoutParams(linearParams1);
    }

    /**
     * Records the status and draws its overlay. Most VISIBLE cases start from
     * clearAndShowVideoToast. Each GONE case calls closeVideoToast, which also resets mNowStatus
     * to NONE.
     */
    private void changeVideoStatus(VideoStatusType videoStatus) {
        mNowStatus = videoStatus;

        switch (videoStatus) {
            case NONE:
                break;

            case NO_VIDEO_VISIBLE:
                clearAndShowVideoToast();
                mLlVideoToast.setVisibility(VISIBLE);
                mTvVideoToast.setText(R.string.string_coursedetail_novideo_prompt);
                break;

            case LOADING_VISIBLE:
                clearAndShowVideoToast();
                mLlLoadingVideo.setVisibility(VISIBLE);
                break;

            case LOADING_GONE:
                closeVideoToast();
                break;

            // Used when the network switches to mobile while prepared. It shares the prompt with
            // MOBILE_APN_VISIBLE but lets the Wi-Fi button set mIsTUHAOFromWIFI.
            case WIFI_OFF_VISIBLE:
                clearAndShowVideoToast();
                mIsNoWIFIVisible = true;
                mLlVideoToast.setVisibility(VISIBLE);
                mBtnVideoToastWifi.setVisibility(VISIBLE);
                mTvVideoToast.setText(R.string.string_coursedetail_nowifi_prompt);
                // Stopping resets the player, so accepting the prompt must load the video again
                // through initPlayInfo.
                stopVideo();
                break;

            case MOBILE_APN_VISIBLE:
                clearAndShowVideoToast();
                mIsNoWIFIVisible = true;
                mLlVideoToast.setVisibility(VISIBLE);
                mBtnVideoToastWifi.setVisibility(VISIBLE);
                mTvVideoToast.setText(R.string.string_coursedetail_nowifi_prompt);
                stopVideo();
                break;

            case WIFI_OFF_GONE:
                closeVideoToast();
                break;

            case NET_OFF_VISIBLE:
                // An error overlay takes priority and is not replaced by the network-lost one,
                // though mNowStatus still changes.
                if(!mIsError){
                    clearAndShowVideoToast();
                    mLlVideoToast.setVisibility(VISIBLE);
                    mTvVideoToastHint.setVisibility(VISIBLE);
                    mTvVideoToast.setText(R.string.string_coursedetail_noapn_prompt);
                    mTvVideoToastHint.setText(R.string.string_coursedetail_refresh_prompt);
                    // Only pauses, so the prepared player keeps its position for the retry tap.
                    pauseVideo();
                }
                break;

            case NET_OFF_GONE:
                closeVideoToast();
                break;

            case ERROR_VISIBLE:
                // Set before stopVideo so the timer stops posting updates; a tap on the overlay
                // clears it and retries.
                mIsError = true;
                stopVideo();
                clearAndShowVideoToast();
                mLlVideoToast.setVisibility(VISIBLE);
                mTvVideoToastHint.setVisibility(VISIBLE);
                mTvVideoToast.setText(R.string.string_coursedetail_error_prompt);
                mTvVideoToastHint.setText(R.string.string_coursedetail_refresh_prompt);
                break;

            // Rewinds to 0 and shows the replay layout. onPrepared and surfaceDestroyed leave this
            // state alone, and llPlayAgain restarts from the beginning.
            case COMPLETION:
                clearAndShowVideoToast();
                mIsPlaying = false;
                mCurrentPosition = 0;
                mSkbProgress.setProgress(mCurrentPosition);
                mPlayer.seekTo(mCurrentPosition);
                mRlPlayCompletion.setVisibility(VISIBLE);
                break;

            case ERROR_GONE:
                closeVideoToast();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the overlay and the cover. In full screen the title and exit text are hidden again
     * only if clearAndShowVideoToast had forced them visible.
     */
    private void closeVideoToast() {
        mNowStatus = VideoStatusType.NONE;
        mRlVideoToast.setVisibility(GONE);
        mSdVideoPic.setVisibility(GONE);
        if (mIsFullScreen && mTvVideoTitle.isShown() && !mIsTitleShownBeforeError) {
            mTvFullScreenExit.setVisibility(GONE);
            mTvVideoTitle.setVisibility(GONE);
        }
    }

    /**
     * Resets every overlay child to hidden before the caller shows the one it needs, and puts the
     * cover image behind the overlay's background color.
     */
    private void clearAndShowVideoToast() {
        mRlVideoToast.setBackgroundColor(getResources().getColor(R.color.gray_transparent_70));
        mLlVideoToast.setVisibility(GONE);
        mTvVideoToastHint.setVisibility(GONE);
        mIvPlayVideo.setVisibility(GONE);
        mBtnVideoToastWifi.setVisibility(GONE);
        mLlLoadingVideo.setVisibility(GONE);
        mSdVideoPic.setVisibility(VISIBLE);
        mRlVideoToast.setVisibility(VISIBLE);
        mRlPlayCompletion.setVisibility(GONE);

        // Remembered so closeVideoToast can restore the title's earlier visibility.
        mIsTitleShownBeforeError = mTvVideoTitle.isShown();

        if (mIsFullScreen && !mTvVideoTitle.isShown()) {
            mTvFullScreenExit.setVisibility(VISIBLE);
            mTvVideoTitle.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPlay:
                changePlayStatus();
                break;

            case R.id.btnChange:
                // Chooses by the Activity's current orientation rather than by mIsFullScreen.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fullScreenExit();
                } else {
                    fullScreen();
                }
                break;

            case R.id.rlVideoToast:
                log("mIsError:" + mIsError + " mNowStatus:" + mNowStatus);
                // After an error the player is reset to idle and the same URI is prepared again.
                if (mIsError) {
                    mIsError = false;
                    mIsFreeze = false;
                    changeVideoStatus(VideoStatusType.LOADING_VISIBLE);
                    mPlayer.reset();
                    initPlayInfo();
                } else if (mNowStatus == VideoStatusType.NET_OFF_VISIBLE) {
                    log("mRlVideoToast：playVideo()");
                    // With the network-lost overlay up, a tap checks the network again through
                    // initPlayVideo.
                    changeVideoStatus(VideoStatusType.NET_OFF_GONE);
                    initPlayVideo();
                }
                break;

            case R.id.ivPlayVideo:
                log("mIvPlayVideo：playVideo()");
                if (StringUtils.isNotEmpty(mVideoID)) {
                    initPlayVideo();
                } else {
                    Toast.makeText(mContext, R.string.string_coursedetail_error_video_prompt, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.llPlayAgain:
                // COMPLETION already rewound to 0 and the player stays prepared, so start replays
                // from the beginning.
                closeVideoToast();
                setMediaPlayerPlay(true);
                break;

            case R.id.llFullScreenExit:
                fullScreenExit();
                break;

            case R.id.btnVideoToastWifi:
                // The user accepts mobile data, so the prompt flag is cleared before loading; the
                // player was already reset when the prompt appeared.
                mIsNoWIFIVisible = false;
                // Only a switch away from Wi-Fi while prepared arms the delayed pause and start in
                // onPrepared.
                if (mNowStatus == VideoStatusType.WIFI_OFF_VISIBLE) {
                    mIsTUHAOFromWIFI = true;
                }
                changeVideoStatus(VideoStatusType.LOADING_VISIBLE);
                initPlayInfo();
                break;
            case R.id.tvFullScreenExit:
                fullScreenExit();
                break;
            default:
                break;
        }
    }

    /**
     * If prepareAsync is called in the wrong state, the player is stopped and reset, its data
     * source is set again and preparation is tried once more. A second failure shows the error
     * overlay.
     */
    private void prepareAsync() {
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException ex) {
            LogHelper.w(TAG, "IllegalState", ex);
            try {
                // Keeps the timer and handlers from treating the player as ready while it is
                // rebuilt.
                mIsPrepared = false;
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.setDataSource(getContext(), Uri.parse(mVideoID));
                mPlayer.prepareAsync();
            } catch (Exception e) {
                LogHelper.e(TAG,"prepareAsync", e);
                changeVideoStatus(VideoStatusType.ERROR_VISIBLE);
            }
        }
    }

    /**
     * Hides the host title, shows the exit controls, requests landscape, sizes the view to the
     * whole display and sets the window full-screen.
     */
    private void fullScreen() {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(GONE);
        }
        mLlFullScreenExit.setVisibility(VISIBLE);
        mTvFullScreenExit.setVisibility(VISIBLE);
        mTvVideoTitle.setVisibility(VISIBLE);
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initScreenSizeMenu(true);
        mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTvChange.setText(R.string.string_coursedetail_full_screen_exit_prompt);
    }

    /**
     * Reverses fullScreen: requests portrait, restores the 16:9 size and the host title, removes
     * FLAG_FULLSCREEN from the window attributes and clears FLAG_LAYOUT_NO_LIMITS.
     */
    public void fullScreenExit() {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(VISIBLE);
        }
        mLlFullScreenExit.setVisibility(GONE);
        mTvFullScreenExit.setVisibility(GONE);
        mTvVideoTitle.setVisibility(GONE);
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initScreenSizeMenu(false);
        WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mContext.getWindow().setAttributes(attrs);
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mTvChange.setText(R.string.string_coursedetail_full_screen_prompt);
    }

    /**
     * Entry point for play requests. Wi-Fi shows loading and then resumes a prepared player or
     * starts preparation; mobile data stops behind the confirm prompt; no network shows the retry
     * overlay. Any other network type matches no case, so nothing happens. The type is stored in
     * mNowAPN so the receiver can skip the same type later.
     */
    private void initPlayVideo() {
        mNowAPN = getAPNType();
        switch (mNowAPN) {
            case ConnectivityManager.TYPE_MOBILE:
                log("mNowAPN:MOBILE");
                changeVideoStatus(VideoStatusType.MOBILE_APN_VISIBLE);
                break;

            case ConnectivityManager.TYPE_WIFI:
                log("mNowAPN:WIFI");
                changeVideoStatus(VideoStatusType.LOADING_VISIBLE);
                if (mIsPrepared) {
                    resumeVideo();
                    // Hides the loading overlay at once, since no prepared callback will follow.
                    changeVideoStatus(VideoStatusType.LOADING_GONE);
                } else {
                    initPlayInfo();
                }
                break;

            case -1:
                changeVideoStatus(VideoStatusType.NET_OFF_VISIBLE);
                log("mNowAPN:NotConnect");
                break;
        }
    }

    /**
     * Ignored until prepared; toggles on mIsPlaying.
     */
    private void changePlayStatus() {
        if (mIsPrepared) {
            if (mIsPlaying) {
                setMediaPlayerPlay(false);
            } else {
                setMediaPlayerPlay(true);
            }
        }
    }

    /**
     * Starting stamps mPlayBegin in epoch seconds so uploadUT can measure the session. Pausing
     * reports the session as stopped by the user.
     */
    private void setMediaPlayerPlay(boolean isPlay) {
        if (isPlay) {
            mPlayer.start();
            mIsPlaying = true;
            mIvPlay.setImageResource(R.drawable.btn_pause);
            mTvPlay.setText(R.string.string_coursedetail_pause_prompt);
            mPlayBegin = getSystemTime();
        } else {
            mPlayer.pause();
            mIsPlaying = false;
            mIvPlay.setImageResource(R.drawable.btn_play);
            mTvPlay.setText(R.string.string_coursedetail_play_prompt);
            uploadUT(true);
        }
    }


    // user tracker
    private String mUTEvent;
    /**
     * The same map object passed to setData: uploadUT writes its keys into it, or creates a map
     * when it is null.
     */
    private HashMap<String, String> mUTMap;
    /**
     * Epoch seconds when setData ran.
     */
    private int mEnterTime;
    /**
     * Epoch seconds of the last start; 0 before any start and after a report.
     */
    private int mPlayBegin;

    /**
     * Sends one tracking event per play session. It is skipped without an event name, before the
     * duration is known, when no start is recorded, or when the start and end fall in the same
     * second. Lengths are whole seconds, e.g. duration 125400 ms becomes "125". Clearing
     * mPlayBegin keeps a later stop from reporting the same session twice.
     */
    private void uploadUT(boolean isUserStop) {
        if (!StringUtils.isNotEmpty(mUTEvent)) {
            return;
        }
        int playEnd = getSystemTime();
        if (mVideoDuration > 0 && mPlayBegin != 0 && playEnd > mPlayBegin) {
            if (mUTMap == null) {
                mUTMap = new HashMap<String, String>();
            }
            mUTMap.put("enter_time", String.valueOf(mEnterTime));
            mUTMap.put("video_id", mVideoID);
            mUTMap.put("video_length", String.valueOf(mVideoDuration / 1000));
            mUTMap.put("video_process", String.valueOf(mCurrentPosition / 1000));
            mUTMap.put("play_begin", String.valueOf(mPlayBegin));
            mUTMap.put("play_end", String.valueOf(playEnd));
            mUTMap.put("user_stop", isUserStop ? "1" : "0");
            log(mUTMap.toString());
            UT.event(mContext, mUTEvent, mUTMap);
            mPlayBegin = 0;
        }
    }


    /**
     * Stores the buffered percentage. The receiver skips the Wi-Fi reload once it reaches 100, and
     * logging stops from then on.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        if (mBuffPosition != 100) {
            log("==========onBufferingUpdate:" + bufferingProgress + "==========");
        }
        mBuffPosition = bufferingProgress;
    }


    /**
     * Listeners and the display are attached on every surface creation. If an earlier surface was
     * destroyed, which stopped the player, and playback had been requested with no pending mobile
     * prompt, the video is prepared again; onPrepared then seeks back to mCurrentPosition.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        log("==========surfaceCreated==========");
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setDisplay(holder);

            if (mIsSurfaceDestroy) {
                if (!mIsNoWIFIVisible && isMediaplayerStarted()) {
                    mPlayer.reset();
                    mPlayer.setDataSource(getContext(), Uri.parse(mVideoID));
                    prepareAsync();
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG,"error" , e);
        }
    }

    /**
     * Locks the surface buffer to the size just reported.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setFixedSize(width, height);
    }


    /**
     * The player is stopped and reset together with the surface. Loading is shown unless playback
     * completed, the player was not prepared, or the mobile prompt is up. mIsSurfaceDestroy tells
     * surfaceCreated to reload.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        log("==========surfaceDestroyed==========");
        if (mPlayer != null) {
            if (!VideoStatusType.COMPLETION.equals(mNowStatus) && mIsPrepared) {
                if (!mIsNoWIFIVisible) {
                    changeVideoStatus(VideoStatusType.LOADING_VISIBLE);
                }
            }
            mIsSurfaceDestroy = true;
            stopVideo();
        }
    }


    /**
     * Converts bar progress to a target in milliseconds: duration 120000, progress 25 and max 100
     * give 30000. fromUser is not checked, so this also runs for timer updates, but the seek
     * happens only on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mProgress = (mPlayer.getDuration() * progress) / mSkbProgress.getMax();
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the last value computed by onProgressChanged when the finger lifts.
        mPlayer.seekTo(mProgress);
    }


    /**
     * Set when the user accepts mobile data after Wi-Fi was lost, and cleared by the next
     * onPrepared.
     */
    private boolean mIsTUHAOFromWIFI = false;

    /**
     * Posts to the handler so the error overlay is drawn on its thread; code -38 is only logged.
     * Returning false lets MediaPlayer call the completion listener afterwards.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        log("==========onError:" + what + "==========");
        // 错误码 -38 不显示错误提示
        if (what != -38) {
            mHandlerPlayer.sendEmptyMessage(-1);
        }
        return false;
    }

    /**
     * Marks the player ready, then picks the next step. A finished video stays on the replay
     * overlay, and a pending mobile prompt stops the player again. Otherwise showVideo starts or
     * holds playback, and the saved position is restored after a surface loss or a network reload.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        log("==========onPrepared==========");
        log("==========" + mPlayer.getVideoWidth() + "==========");
        log("==========" + mPlayer.getVideoHeight() + "==========");
        mIsPrepared = true;
        if (VideoStatusType.COMPLETION.equals(mNowStatus)) {
            return;
        }
        if (mIsNoWIFIVisible) {
            stopVideo();
            return;
        } else {
            if (mIsPlaying) {
                showVideo(true);
            } else {
                showVideo(false);
            }
            if (mCurrentPosition > 0) {
                mPlayer.seekTo(mCurrentPosition);
            }
        }

        // Only the label; mVideoDuration itself is filled by the timer handler.
        mTvVideoDuration.setText(ParamsUtil.millsecondsToStr(mPlayer.getDuration()));

        // Two seconds after a switch from Wi-Fi to accepted mobile data, the player is paused and
        // started again if it is still prepared.
        if (mIsTUHAOFromWIFI) {
            mHandlerPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null && mIsPrepared) {
                        mPlayer.pause();
                        mPlayer.start();
                    }
                }
            }, 2000);
            mIsTUHAOFromWIFI = false;
        }

    }

    /**
     * 显示
     */
    private void showVideo(boolean isPlay) {
        log("onPrepared().mIsFreeze:" + mIsFreeze);
        if (!isPlay || mIsFreeze) {
            mIvPlay.setImageResource(R.drawable.btn_play);
            mTvPlay.setText(R.string.string_coursedetail_play_prompt);
        } else {
            setMediaPlayerPlay(true);
        }
        if (!mIsNoWIFIVisible) {
            changeVideoStatus(VideoStatusType.LOADING_GONE);
        }
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }


    /**
     * A press on a prepared video of known duration toggles the bottom controls, and in full
     * screen the title and exit text with them. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mIsPrepared && event.getAction() == MotionEvent.ACTION_DOWN && mPlayer != null && mPlayer.getDuration() > 0) {
            int visibility = mRlPlayerBottom.isShown() ? GONE : VISIBLE;
            mRlPlayerBottom.setVisibility(visibility);
            if (mIsFullScreen) {
                mTvFullScreenExit.setVisibility(visibility);
                mTvVideoTitle.setVisibility(visibility);
            }
        }
        return false;
    }


    /**
     * Returns a ConnectivityManager.TYPE_* value for the active network. It returns -1 when there
     * is no manager, no active network, or the network is unavailable, and callers treat -1 as no
     * network.
     */
    private int getAPNType() {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            log("ConnectivityManager:null");
            return netType;
        }

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            log("NetworkInfo:null");
            return netType;
        }

        if (!networkInfo.isAvailable()) {
            log("NetworkInfo.isAvailable():" + networkInfo.isAvailable());
            return netType;
        }

        netType = networkInfo.getType();
        return netType;
    }

    /**
     * Hook for the host Activity's resume.
     */
    public void onActResume() {
        resumeVideo();
    }

    /**
     * A pause that came during preparation is cleared, and playback starts if preparation has
     * finished. Otherwise a prepared player restarts only if mIsPlaying is still true, which
     * pauseVideo leaves unchanged.
     */
    private void resumeVideo() {
        if (mIsFreeze) {
            mIsFreeze = false;
            if (mIsPrepared) {
                setMediaPlayerPlay(true);
            }
        } else if (mIsPrepared) {
            if (mIsPlaying) {
                log("==========resumeVideo:mPlayer.start()==========");
                setMediaPlayerPlay(true);
            } else {
                log("==========resumeVideo:end==========");
            }
        }
    }

    /**
     * Hook for the host Activity's pause.
     */
    public void onActPause() {
        pauseVideo();
    }

    /**
     * Pauses and reports a prepared player but keeps mIsPlaying, so a resume restarts it. Before
     * preparation it sets mIsFreeze so onPrepared will not auto-play.
     */
    private void pauseVideo() {
        if (mIsPrepared) {
            mPlayer.pause();
            uploadUT(true);
        } else {
            mIsFreeze = true;
            log("pauseVideo:mIsFreeze:" + "true");
        }
    }

    /**
     * Returns a prepared player to idle through stop and reset, so initPlayInfo can set the source
     * again; the saved position survives for onPrepared. Before preparation it only sets
     * mIsFreeze.
     */
    private void stopVideo() {
        if (mIsPrepared) {
            log("mIsPlaying:" + mIsPlaying);
            mIsPrepared = false;
            mPlayer.stop();
            mPlayer.reset();
            uploadUT(true);
        } else {
            mIsFreeze = true;
            log("stopVideo:mIsFreeze:" + "true");
        }
    }

    /**
     * Call once from the host's destroy. It unregisters the receiver, drops pending handler
     * messages including the delayed restart, cancels the timer and releases the player.
     * Afterwards the handler ignores messages because mPlayer is null.
     */
    public void onActDestroy() {
        if (mConnectionReceiver != null) {
            mContext.unregisterReceiver(mConnectionReceiver);
        }
        mHandlerPlayer.removeCallbacksAndMessages(null);
        mTimerTask.cancel();
        mTimer.cancel();
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Only logs, keeping value 700 out of the general log line. Returning false marks the event
     * unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what != 700) {
            log("=======onInfo:" + what + "========");
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                log("=======MEDIA_INFO_BUFFERING_START=======");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                log("=======MEDIA_INFO_BUFFERING_END=======");
        }
        return false;
    }

    private void log(String message) {
        LogHelper.d(TAG,message);
    }

    /**
     * Epoch seconds as an int, through a string conversion: 1234567 ms becomes 1234.
     */
    private int getSystemTime() {
        long timeLong = System.currentTimeMillis();
        return Integer.valueOf(timeLong / 1000 + "");
    }
}
