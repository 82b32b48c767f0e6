/*
 * Shows a single announcement in a dialog styled with R.style.Action_Sheet, filling a title, date,
 * body text and an optional network image from the AnnounceModel given at construction. The views
 * are looked up and filled only in onCreate, so nothing is shown until the dialog is first shown.
 * Both the close control and the detail button report back through the clickAnnounceDialog
 * listener, which must be set with setmCLick beforehand; the dialog never dismisses itself.
 */
package com.drametro.swift.parent.biz.announcement.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.announcement.bean.AnnounceModel;

public class AnnounceDialog extends Dialog {

    private TextView showAnnounceContent;                    //公告内容显示区域
    private TypefaceTextView closeType;                      //关闭窗口的按钮
    private TextView showAnnounceTimeTv;                     //公告时间显示
    private NetworkImageView showAnnounceIv;                 //公告图片显示
    private TextView showAnnounceTitle;                      //公告标题
    private Button goAnnounceDetailBtn;                      //进入公告内容详情按钮
    private Context mContext;
    private AnnounceModel announceModel;
    /**
     * Both click listeners call this directly, so it must be assigned through setmCLick before the
     * user taps the close control or the detail button.
     */
    public clickAnnounceDialog mCLick;


    /**
     * Only stores the context and model; the layout is not built here, so the views are filled
     * later in onCreate.
     */
    public AnnounceDialog(Context context, AnnounceModel announceModel) {
        super(context, R.style.Action_Sheet);
        this.mContext = context;
        this.announceModel = announceModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because each findViewById there searches this content view.
        setContentView(R.layout.dialog_announce);
        initViews();
    }

    private void initViews() {
        showAnnounceContent = (TextView) findViewById(R.id.announcement_dialog_content);
        closeType = (TypefaceTextView) findViewById(R.id.dialog_announce_close);
        showAnnounceTimeTv = (TextView) findViewById(R.id.dialog_announce_showtime);
        showAnnounceIv = (NetworkImageView) findViewById(R.id.dialog_announce_showimg);
        showAnnounceTitle = (TextView) findViewById(R.id.dialog_announce_showtitle);
        goAnnounceDetailBtn = (Button) findViewById(R.id.dialog_go_announce_detail);
        goAnnounceDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the announcement's web URL; what happens next, including closing the
                // dialog, is decided by the listener.
                mCLick.clickGoDetail(announceModel.getWebUrl());
            }
        });
        closeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCLick.clickClose();
            }
        });
        // With a null model, the title, time, text and image views keep their layout defaults.
        if (announceModel != null) {
            showAnnounceTitle.setText(announceModel.getTitle());
            showAnnounceTimeTv.setText(announceModel.getDate());
            showAnnounceContent.setText(announceModel.getContent());
            // An empty image URL shows the img_mark drawable as the background; otherwise the
            // image is fetched through the app-wide Volley ImageLoader.
            if (StringUtils.isEmpty(announceModel.getImgUrl())){
                showAnnounceIv.setBackgroundResource(R.drawable.img_mark);
            }else {
                showAnnounceIv.setImageUrl(announceModel.getImgUrl(), AppCtx.getInstance().getImageLoader());
            }
        }
    }

    /**
     * Callback contract: clickClose for the close control, clickGoDetail with the announcement's
     * web URL for the detail button.
     */
    public interface clickAnnounceDialog{
        void clickClose();
        void clickGoDetail(String requestUrl);
    }


    public void setmCLick(clickAnnounceDialog mCLick) {
        this.mCLick = mCLick;
    }
}
