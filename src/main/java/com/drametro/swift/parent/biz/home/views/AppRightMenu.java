/*
 * A vertical side menu view that inflates its own layout and looks up its avatar, name and menu
 * items. It lets the host screen attach click handlers and control the pay item and avatar image.
 * Both constructors run the same setup: inflate, find the child views, then an empty setViews
 * step. All setters work on the fields filled in during that setup, so they can be called any time
 * after construction.
 */
package com.drametro.swift.parent.biz.home.views;

import android.content.Context;
import android.drametro.core.content.NetworkImgOprator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.slidemenu.SlideMenuLeftItemView;
import com.drametro.swift.parent.content.ImageOprator;

public class AppRightMenu extends LinearLayout {

    /**
     * Public so the host can reach the child views directly as well as through the setters.
     */
    public SimpleDraweeView mAvatarImage;
    public TextView mName;
    public SlideMenuLeftItemView mMenuItemUploadList,mMenuItemFavor, mMenuItemSetting, mMenuItemRemind, mMenuItemBabies,mMenuItemPay,mMenuItemScanCode;

    public AppRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs for XML inflation with attributes; the other constructor covers creation in code.
        initialize();
    }

    public AppRightMenu(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // Inflation must come first because findViews can only locate children once they are
        // attached.
        iniflating();
        findViews();
        setViews();
    }

    private void iniflating() {
        // Attaching to this makes the layout's views children of this LinearLayout itself rather
        // than of a separate root.
        LayoutInflater.from(getContext()).inflate(R.layout.view_menu_right_parent, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void findViews() {
        mAvatarImage = (SimpleDraweeView) findViewById(R.id.image_menu_right_avatar);
        mName = (TextView) findViewById(R.id.text_menu_left_name);
        mMenuItemBabies = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_baby);
        mMenuItemFavor = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_favor);
        mMenuItemRemind = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_remind);
        mMenuItemUploadList = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_upload_list);
        mMenuItemSetting = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_setting);
        mMenuItemPay = (SlideMenuLeftItemView) findViewById(R.id.menu_right_pay);
        mMenuItemScanCode = (SlideMenuLeftItemView) findViewById(R.id.menu_scan_code);
    }

    private void setViews() {

    }

    /**
     * Each setter below replaces any listener set before on that item.
     */
    public void  setMyBabiesClick(OnClickListener onClickListener) {
        mMenuItemBabies.setOnClickListener(onClickListener);
    }
    public void  setFavoreClick(OnClickListener onClickListener) {
        mMenuItemFavor.setOnClickListener(onClickListener);
    }
    public void  setSettingClick(OnClickListener onClickListener){
        mMenuItemSetting.setOnClickListener(onClickListener);
    }
    public void  setTasksClick(OnClickListener onClickListener) {
        mMenuItemUploadList.setOnClickListener(onClickListener);
    }
    public void  setRemindClick(OnClickListener onClickListener) {
        mMenuItemRemind.setOnClickListener(onClickListener);
    }
    /**
     * Avatar and name share one listener, so a tap on either one has the same effect.
     */
    public void  setAvatarClick(OnClickListener onClickListener) {
        mAvatarImage.setOnClickListener(onClickListener);
        mName.setOnClickListener(onClickListener);

    }

    public void setScanCodeClick(OnClickListener onClickListener) {
        mMenuItemScanCode.setOnClickListener(onClickListener);
    }

    public void setPayClick(OnClickListener onClickListener) {
        mMenuItemPay.setOnClickListener(onClickListener);
    }
    public void showPayItem(boolean visible) {
        if (visible) {
            mMenuItemPay.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the item's space in the layout instead of leaving a blank gap.
            mMenuItemPay.setVisibility(View.GONE);
        }
    }
    public void setImageURI(String avatar_url) {
        // Loads the avatar from the URL at the medium network image size.
        ImageOprator.setSimpleDraweeViewURI(mAvatarImage ,avatar_url , NetworkImgOprator.ImageSize.MIDDLE);
    }
}
