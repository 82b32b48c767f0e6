/*
 * A composite title-bar view: it inflates a layout into itself and exposes setters for a left
 * slot, a centred title, a right slot, a second right slot and a roll-call setting slot. In the
 * left, right and second right slots a text view and an image view share one area, and each setter
 * shows one of them and makes the other INVISIBLE so the slot keeps its size. Click listeners go
 * on the slot frames rather than on the text or image. Construction runs inflate, findViews and
 * set in that order, and set reads two static defaults for the bottom separator line.
 */
package android.drametro.core.common.widgets.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.drametro.core.R;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout {
    private TypefaceTextView mNaviTextLeft;
    private ImageView mNaviImageLeft;
    private TextView mNaviTitle;
    private RelativeLayout mNaviTitleContent;
    private TypefaceTextView mNaviTextRight;
    private ImageView mNaviImageRight;

    private RelativeLayout mFrameLeft;
    private RelativeLayout mFrameRight;
    private FrameLayout mFrameRightSecond;
    private TypefaceTextView mNaviTextRollCall; //考勤设置
    private FrameLayout mFrameTitleRightRollCallSetting; //考勤设置容器
    private TypefaceTextView mNaviTextRightSecond; //第二导航栏布局
    private ImageView mNaviImageRightSecond; //第二导航栏布局
    private ImageView mImageRollCallNotRead;

    private ProgressBar mTitleProgressBar;

    private ImageView mRightDot;
    private ImageView mLeftDot;

    private TypefaceTextView mBottomNotificationText;

    private View mBottomSeparatorLine;
    /**
     * Both defaults are static, so every TitleBar shares them, and they are read only in set()
     * during construction; changing them affects bars created afterwards, not ones already on
     * screen.
     */
    private static boolean sDefaultShowBottomSeparatorLine = false;
    /**
     * ARGB colour literal with full alpha (0xff), passed straight to setBackgroundColor of the
     * separator line.
     */
    private static int sDefaultBottomSeparatorLineColor = 0xffd8d8d8 ;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TitleBar(Context context) {
        super(context);
        initialize();
    }

    /**
     * Order matters: findViews can only locate children after inflate has attached them, and set
     * needs mBottomSeparatorLine already found.
     */
    private void initialize() {
        inflate();
        findViews();
        set();
    }

    private void inflate() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout,
        // which is why findViewById on this view reaches them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar,this,true);
    }

    private void findViews() {
        mNaviTitle              = (TextView)          findViewById(R.id.title);
        mNaviTitleContent       = (RelativeLayout)    findViewById(R.id.titleContent);
        mNaviTextLeft           = (TypefaceTextView)  findViewById(R.id.naviTextLeft);
        mNaviImageLeft          = (ImageView)         findViewById(R.id.naviImageLeft);
        mNaviTextRight          = (TypefaceTextView)  findViewById(R.id.naviTextRight);
        mNaviImageRight         = (ImageView)         findViewById(R.id.naviImageRight);
        mNaviTextRightSecond    = (TypefaceTextView)  findViewById(R.id.naviTextRightSecond);
        mNaviImageRightSecond   = (ImageView)         findViewById(R.id.naviImageRightSecond);

        mFrameLeft              = (RelativeLayout)    findViewById(R.id.naviFrameLeft);
        mFrameRight             = (RelativeLayout)    findViewById(R.id.naviFrameRight);
        mFrameRightSecond       = (FrameLayout)       findViewById(R.id.naviFrameRightSecond);


        mTitleProgressBar       = (ProgressBar)        findViewById(R.id.titleProgressBar);


        mFrameTitleRightRollCallSetting = (FrameLayout)      findViewById(R.id.title_right_setting_tag_frame);//右侧显示考勤设置布局
        mNaviTextRollCall          = (TypefaceTextView) findViewById(R.id.rollcall_setting_typeface);

        mImageRollCallNotRead  = (ImageView)          findViewById(R.id.rollcall_setting_not_read_tag);



        mRightDot = (ImageView) findViewById(R.id.dot_right);
        mLeftDot =  (ImageView) findViewById(R.id.dot_left);

        mBottomSeparatorLine = findViewById(R.id.separator_line) ;

    }

    private void set() {
        // The theme colour is the starting background; setMainBg later replaces it with a drawable
        // resource.
        setBackgroundColor(getResources().getColor(R.color.color_common_theme_backgroun_color));
        setBottomSeparatorLineColor(sDefaultBottomSeparatorLineColor);
        showBottomSeparatorLine(sDefaultShowBottomSeparatorLine);
    }

    /**
     * The image takes over the left slot and the text goes INVISIBLE, not GONE, so the slot keeps
     * the text's space; setLeftText reverses this.
     */
    public void setLeftBg(int res) {
        mNaviImageLeft.setImageResource(res);
        mNaviTextLeft.setVisibility(INVISIBLE);
        mNaviImageLeft.setVisibility(VISIBLE);
    }

    public void setRightBg(int res) {
        mNaviImageRight.setImageResource(res);
        mNaviImageRight.setVisibility(VISIBLE);
        mNaviTextRight.setVisibility(INVISIBLE);
    }

    public void setRightSecondBg(int res) {
        mNaviImageRightSecond.setImageResource(res);
        mNaviImageRightSecond.setVisibility(VISIBLE);
        mNaviTextRightSecond.setVisibility(INVISIBLE);
    }

    public void setMainBg(int res) {
        setBackgroundResource(res);
    }

    public void setLeftText(int res) {
        setNormalText(mNaviTextLeft, mNaviImageLeft, getResources().getString(res));
    }

    public void setLeftTextColor(int color){
        mNaviTextLeft.setTextColor(color);
    }

    public void setRightTextColor(int color){
        mNaviTextRight.setTextColor(color);
    }

    public void setRightSecondTextColor(int color){
        mNaviTextRightSecond.setTextColor(color);
    }

    /**
     * Loads the string resource and applies the given size and colour to the roll-call text; it
     * does not touch the surrounding frame, so setRollCallSettingFrameVisibility is still needed
     * to show the whole slot.
     */
    public void setmNaviRollCallSetting(int res,int textSize,int textColor) {
        setRollCallSettingText(getResources().getString(res), mNaviTextRollCall, textSize, textColor);
    }

    private void setRollCallSettingText(String text,TypefaceTextView view,int textSize,int textColor)
    {
        view.setVisibility(VISIBLE);
        view.setTextSize(textSize);
        view.setText(text);
        view.setTextColor(textColor);

    }

    public void setRollCallTagVisibility(int visibility){
        mImageRollCallNotRead.setVisibility(visibility);

    }

    /**
     * Shared by the left, right and second right text setters: sets the text, applies the size
     * from an integer resource, shows the text and hides the paired image.
     */
    private void setNormalText(TypefaceTextView text, View gone, String title) {
        text.setText(title);
        text.setTextSize(getResources().getInteger(R.integer.dimen_title_bar_other_text_size));
        text.setVisibility(VISIBLE);
        gone.setVisibility(INVISIBLE);
    }

    public void setLeftIconFontText(int ... res) {
        setIconFontText(mNaviTextLeft, mNaviImageLeft, res);
    }

    public void setRightIconFontText(int ... res) {
        setIconFontText(mNaviTextRight, mNaviImageRight, res);
    }

    public void setRightSecondIconFontText(int ... res) {
        setIconFontText(mNaviTextRightSecond, mNaviImageRightSecond, res);
    }

    /**
     * Null or empty varargs do nothing, leaving the slot as it was; unlike setNormalText no text
     * size is applied, so the text keeps its current size.
     */
    private void setIconFontText(TypefaceTextView text, View gone, int ... res) {
        if(res != null && res.length != 0) {
            Resources resources = getResources();
            StringBuilder buffer = new StringBuilder();
            for (int r: res) {
                // Strings are concatenated in argument order with no separator, so ids resolving
                // to "a" and "b" give "ab"; each is passed through StringUtils.makeSafe first.
                buffer.append(StringUtils.makeSafe(resources.getString(r)));
            }
            text.setText(buffer.toString());
            text.setVisibility(VISIBLE);
            gone.setVisibility(INVISIBLE);
        }
    }

    public void setLeftText(String title) {
        setNormalText(mNaviTextLeft, mNaviImageLeft, title);
    }

    public void setRightText(int res) {
        setNormalText(mNaviTextRight, mNaviImageRight, getResources().getString(res));
    }

    public void setRightText(String title) {
        setNormalText(mNaviTextRight, mNaviImageRight, title);
    }

    public void setRightSecondText(int res) {
        setNormalText(mNaviTextRightSecond, mNaviImageRightSecond, getResources().getString(res));
        mNaviTextRightSecond.setText(res);
        mNaviTextRightSecond.setVisibility(VISIBLE);
        mNaviImageRightSecond.setVisibility(INVISIBLE);

    }

    public void setTitleText(int res) {
        mNaviTitle.setText(res);
    }

    public void setTitleText(String title) {
        mNaviTitle.setText(title);
    }

    /**
     * TextView.setTextSize(float) treats the integer as sp; the size and the cleared padding
     * persist, so a later setTitleText keeps the icon-font size and zero padding.
     */
    public void setTitleIconFont(int res) {
        mNaviTitle.setTextSize(getResources().getInteger(R.integer.dimen_title_bar_other_icon_font_text_size));
        mNaviTitle.setPadding(0, 0, 0, 0);
        mNaviTitle.setText(getResources().getString(res));
    }

    /**
     * Only the text view is hidden; an image set with setLeftBg stays visible. hideRight behaves
     * the same way on the right slot.
     */
    public void hideLeft() {
        mNaviTextLeft.setVisibility(INVISIBLE);
    }

    public void hideTitle() {
        mNaviTitle.setVisibility(INVISIBLE);
    }

    public void hideRight() {
        mNaviTextRight.setVisibility(INVISIBLE);
    }

    /**
     * Shows the left text without hiding the left image, so both can be visible at once if
     * setLeftBg was used before.
     */
    public void showLeft() {
        mNaviTextLeft.setVisibility(VISIBLE);
    }

    public void showRight() {
        mNaviTextRight.setVisibility(VISIBLE);
    }

    /**
     * Acts on the whole second right frame, text and image together, unlike hideRight and
     * showRight which only touch the text.
     */
    public void setRightSecondVisibility(int visibility){
        mFrameRightSecond.setVisibility(visibility);
    }

    public void setRollCallSettingFrameVisibility(int visibility)
    {
        mFrameTitleRightRollCallSetting.setVisibility(visibility);
    }

    /**
     * Puts the back icon font in the left slot and replaces any left click listener; the listener
     * holds act directly, and a null act makes the click do nothing.
     */
    public void enableBackFinish(final Activity act) {
        setLeftIconFontText(R.string.string_icon_font_title_bar_left_back);
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(act != null) {
                    act.finish();
                }
            }
        });
    }

    public void showTitle() {
        mNaviTitle.setVisibility(VISIBLE);
    }

    /**
     * Each frame keeps one listener, so a later call replaces an earlier one, including the one
     * set by enableBackFinish.
     */
    public void setLeftClick(OnClickListener l) {
        mFrameLeft.setOnClickListener(l);
    }

    public void setRightClick(OnClickListener l) {
        mFrameRight.setOnClickListener(l);
    }

    public void setRightSecondClick(OnClickListener l){
        mFrameRightSecond.setOnClickListener(l);
    }

    public void setRollCallSettingClick(OnClickListener l){
        mFrameTitleRightRollCallSetting.setOnClickListener(l);
    }

    public void setTitleClick(OnClickListener l) {
        mNaviTitle.setOnClickListener(l);
    }

    /**
     * The built-in title is made invisible and v is appended to the title container; repeated
     * calls add more views, and nothing here removes them.
     */
    public void addCustomTitleView(View v) {
        hideTitle();
        mNaviTitleContent.addView(v);
    }

    /**
     * Returns the right frame that receives setRightClick, not the text or image inside it.
     */
    public View getRightButton(){
        return mFrameRight;
    }

    public void showTitleProgress() {
        mTitleProgressBar.setVisibility(VISIBLE);
    }

    /**
     * Uses GONE, so the progress bar gives up its space, while most hide methods here use
     * INVISIBLE.
     */
    public void dismissTitleProgress(){
        mTitleProgressBar.setVisibility(GONE);
    }

    /**
     * Colours only the centre title; side slots use setLeftTextColor, setRightTextColor and
     * setRightSecondTextColor.
     */
    public void setTextColor(int color){
        mNaviTitle.setTextColor(color);
    }

    public void showLeftDot(boolean show) {
        mLeftDot.setVisibility(show?VISIBLE:INVISIBLE);
    }

    public void showRightDot(boolean show) {
        mRightDot.setVisibility(show?VISIBLE:INVISIBLE);
    }

    public void showBottomSeparatorLine(boolean show) {
        mBottomSeparatorLine.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setBottomSeparatorLineColor(int color){
        mBottomSeparatorLine.setBackgroundColor(color);
    }

    /**
     * Only sets the shared static default; existing bars keep their state, so call it before
     * building bars or use showBottomSeparatorLine on an instance.
     */
    public static void defaultShowBottomSeparatorLine(boolean show) {
        sDefaultShowBottomSeparatorLine = show;
    }
    public static void defaultBottomSeparatorLineColor(int color) {
        sDefaultBottomSeparatorLineColor = color ;
    }
}
