/*
 * Builds one swipeable page per AccKid showing profile, first class, three parent slots and favor,
 * flower and leaf counts shared by all pages. instantiateItem takes a pooled view or inflates one
 * into mRootView, then init() points the many view fields at that page, so those fields always
 * describe the page being bound. Class and parent details come from the lists given to
 * setClassList and setUserList. Since getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged destroys and rebuilds all pages, and destroyItem returns their views to the
 * pool.
 */
package com.drametro.swift.parent.biz.childmanage.adapters;

import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.content.NetworkImgOprator;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.account.models.AccClass;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.account.models.AccRelation;
import com.drametro.swift.parent.biz.account.models.AccUser;
import com.drametro.swift.parent.biz.childmanage.activities.ClassQRCodeActivity;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChildPagerAdapter extends PagerAdapter implements View.OnClickListener{
    private Context mContext;

    /**
     * Pool of page views removed by destroyItem; instantiateItem polls it before inflating, and
     * clearCacheView empties it.
     */
    private LinkedList<View> mRootViews = new LinkedList<View>();

    /**
     * The page currently being bound; init() resolves every view field from it, so it must be
     * assigned before init() runs.
     */
    private View mRootView = null;

    private LayoutInflater mInflater;

    private SimpleDraweeView mImageAvatar;

    private TextView mTextName;

    private TextView mTextBirthday;

    private TextView mTextClassName;

    private TextView mTextFavor;

    private TextView mTextFlower;

    private TextView mTextLeaf;

    /**
     * One page per entry; held by reference, so the insert, append, update and remove methods
     * change the very list passed to setChildren.
     */
    private List<AccKid> mChildrenList;

    /**
     * Searched by kid id in obtainOwerClassList; starts empty, so no class is found until
     * setClassList is called.
     */
    private List<AccClass> classData = new ArrayList<AccClass>();

    /**
     * Searched by parent id in getDuiYingUser to fill the three parent slots.
     */
    private List<AccUser> userData = new ArrayList<AccUser>();

    private SimpleDraweeView mImageAvatarMother;

    private TextView mTextNameMother;

    private TextView mTextMobileMother;

    private TextView mTextNotSetMother;

    private SimpleDraweeView mImageAvatarFather;

    private TextView mTextNameFather;

    private TextView mTextMobileFather;

    private TextView mTextNotSetFather;

    private SimpleDraweeView mImageAvatarRelative;

    private TextView mTextNameRelative;

    private TextView mTextMobileRelative;

    private TextView mTextNotSetRelative;

    private TypefaceTextView mIconGender;

    private ListView mClassList ;

    private TextView mTextGender;

    private LinearLayout mLayoutClass ;


    private Map<String, List<AccClass>> map = new HashMap<String, List<AccClass>>();

    /**
     * Only stores the value; pages show it on the next instantiateItem or notifyDataSetChanged.
     */
    public void setFavorCount(int mFavorCount) {
        this.mFavorCount = mFavorCount;
    }

    public void setFlowerCount(int mFlowerCount) {
        this.mFlowerCount = mFlowerCount;
    }

    public void setLeafCount(int mLeafCount) {
        this.mLeafCount = mLeafCount;
    }

    /**
     * These counts are shared by every page rather than kept per child.
     */
    private int mFavorCount = 0;

    private int mFlowerCount = 0;

    private int mLeafCount = 0;

    /**
     * Every page view ever inflated, pooled ones included, so notifyDataSetChanged can rewrite the
     * counts on each of them.
     */
    private List<View> mAllPageRootViews = new ArrayList<View>(5);

    public ChildPagerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list, before setChildren is called, counts as zero pages.
        return mChildrenList != null ? mChildrenList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-instantiate all pages on
        // each data change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(container == null || object==null || !(object instanceof View)){
            throw new IllegalArgumentException("Some error occurred.");
        }
        // The view is pooled before it is detached so the next instantiateItem can reuse it
        // instead of inflating.
        mRootViews.offer((View)object);
        container.removeView((View)object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Looks the count views up per page because the count fields point only at the last page
        // bound. Unlike instantiateItem, negative counts are written as they are.
        for (View pageRoot : mAllPageRootViews) {
            TextView mTextFavor = (TextView) pageRoot.findViewById(R.id.text_favor_count);
            TextView mTextFlower = (TextView) pageRoot.findViewById(R.id.text_flower_count);
            TextView mTextLeaf = (TextView) pageRoot.findViewById(R.id.text_leaf_count);

            if (mTextFavor != null) mTextFavor.setText(String.valueOf(mFavorCount));
            if (mTextFlower != null) mTextFlower.setText(String.valueOf(mFlowerCount));
            if (mTextLeaf != null) mTextLeaf.setText(String.valueOf(mLeafCount));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // poll returns null on an empty pool; only freshly inflated views are recorded in
        // mAllPageRootViews, so each view is added once.
        mRootView = mRootViews.poll();
        if (mRootView == null) {
            mRootView = mInflater.inflate(R.layout.view_child_detail, null);
            mAllPageRootViews.add(mRootView);// 用于后面刷新赞花芽UI用
        }

        // Must follow the mRootView assignment, since it rebinds every view field to this page.
        init();
        // A negative count skips the update, leaving whatever text a reused page already showed.
        if (mFavorCount >= 0 )  mTextFavor.setText(String.valueOf(mFavorCount));
        if (mFlowerCount >= 0 ) mTextFlower.setText(String.valueOf(mFlowerCount));
        if (mLeafCount >= 0 )   mTextLeaf.setText(String.valueOf(mLeafCount));

        mTextName.setText(mChildrenList.get(position).getKid_name());
        mTextBirthday.setText(mChildrenList.get(position).getKid_birthday());
        mTextGender.setText(mChildrenList.get(position).getKid_gender());

        String genderStr = mChildrenList.get(position).getKid_gender();

        // A kid may be in several classes; only the first match in classData order is shown and
        // opened.
        final List<AccClass> owerClass = obtainOwerClassList(mChildrenList.get(position).getKid_id());
        if (owerClass != null && owerClass.size() != 0){
            mLayoutClass.setVisibility(View.VISIBLE);
            mTextClassName.setText(owerClass.get(0).getClass_name());
            mTextClassName.requestLayout();
            LogHelper.d("TestName#", "pos : "+position +", name: " + owerClass.get(0).getClass_name() + ", Hash : " + mTextClassName.hashCode());
            // The listener captures this page's owerClass, so a tap opens the QR code screen for
            // the class shown here even after the view fields have moved on to another page.
            mLayoutClass.setOnClickListener(new View.OnClickListener() {//班级二维码
                @Override
                public void onClick(View view) {
                    UT.event(mContext,"home_me_baby_qrcode_touch");
                    AccClass classDemo = owerClass.get(0);
                    Intent intent = new Intent(mContext,ClassQRCodeActivity.class);
                    intent.putExtra("classInfo",classDemo);
                    mContext.startActivity(intent);
                }
            });
        }else {
            // With no class the row is hidden; a reused page keeps its old listener, but a GONE
            // view receives no taps.
            mLayoutClass.setVisibility(View.GONE);
        }

        // Only "男"/"male" and "女"/"female" are recognized. Any other value shows the default
        // gender icon.
        if(!StringUtils.isEmpty(genderStr)){
            // The comparison is case-sensitive, so "Male" falls through to the default icon.
            if(genderStr.equals("男")||genderStr.equals("male")){
                LogUtils.e("ChildPagerAdapter","----------mIconGender----------" +
                        ""+mIconGender);
                mIconGender.setText(mContext.getResources().getString(R.string.icon_gender_male));
            }else
            if(genderStr.equals("女")||genderStr.equals("female")){
                mIconGender.setText(mContext.getResources().getString(R.string.icon_gender_female));
            }else{
                mIconGender.setText(mContext.getResources().getString(R.string.icon_gender));
            }
        }else{
            mIconGender.setText(mContext.getResources().getString(R.string.icon_gender));
        }

        ImageOprator.setSimpleDraweeViewURI(mImageAvatar, mChildrenList.get(position).getKid_avatar_url(), NetworkImgOprator.ImageSize.MIDDLE);

        // 赋值家长信息：1 = 妈妈, 2 = 爸爸, 3 = 亲属
        // All three parent slots start as "not set", so roles missing from the list show that
        // state.
        setMotherNone();
        setFatherrNone();
        setRelativeNone();
        if (mChildrenList.get(position).getRelation_list()!= null &&
                mChildrenList.get(position).getRelation_list().size() != 0) {


            for (int i = 0; i < mChildrenList.get(position).getRelation_list().size(); i++) {

                // Each relation fills one slot by its order; a later entry with the same order
                // overwrites the earlier one, and other orders are ignored.
                switch (mChildrenList.get(position).getRelation_list().get(i).getRelation_order()) {
                    case 1:
                        setParentData(mTextNotSetMother,mTextNameMother,mTextMobileMother,mChildrenList.get(position).getRelation_list().get(i).getParent_id(),mImageAvatarMother);
                        break;
                    case 2:
                        setParentData(mTextNotSetFather,mTextNameFather,mTextMobileFather,mChildrenList.get(position).getRelation_list().get(i).getParent_id(),mImageAvatarFather);
                        break;
                    case 3:
                        setParentData(mTextNotSetRelative,mTextNameRelative,mTextMobileRelative,mChildrenList.get(position).getRelation_list().get(i).getParent_id(),mImageAvatarRelative);
                        break;
                    default:
                        break;
                }
            }

        }else{
            Log.d("childDataDefault", "instantiateItem ");
        }


        if (container == null) {
            throw new IllegalArgumentException("Some error occurred.");
        }

        // The returned view is the page's key object, which isViewFromObject compares by identity.
        container.addView(mRootView);
        return mRootView;
    }

    /**
     * Shows name and mobile and hides the "not set" label. If no user matches the id, those views
     * become visible with empty text.
     */
    private void setParentData(TextView notParent, TextView name, TextView mobile,String id, SimpleDraweeView imageView){
        name.setText("");
        mobile.setText("");
        notParent.setVisibility(View.GONE);
        name.setVisibility(View.VISIBLE);
        mobile.setVisibility(View.VISIBLE);
        // Clearing the text first means a reused page never keeps a previous parent's name or
        // number when the lookup fails or the fields are empty.
        AccUser userR = getDuiYingUser(id);
        if (userR != null){

            if (StringUtils.isEmpty(userR.getUser_name()))
                name.setText("");
            else
                name.setText(userR.getUser_name());
            // Only 11-character numbers are masked: the first 3 and last 4 are kept, e.g.
            // 13812345678 becomes 138****5678. Numbers of any other length leave the mobile text
            // empty.
            if (!StringUtils.isEmpty(userR.getPhone_no()) && userR.getPhone_no().length() == 11){
                // 隐藏手机号中间四位
                String rs = userR.getPhone_no().substring(0, userR.getPhone_no().length() - (userR.getPhone_no().substring(3)).length())+"****"+userR.getPhone_no().substring(7);
                // The prefix length is 11 minus substring(3).length(), that is 11 - 8 = 3, and
                // substring(7) keeps the last 4 characters.
                mobile.setText(rs);
            }

            ImageOprator.setSimpleDraweeViewURI(imageView, userR.getAvatar_url(), NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * Scans classData in order, collecting classes whose kid id list contains kidId; returns an
     * empty list, not null, when nothing matches.
     */
    private List<AccClass> obtainOwerClassList(String kidId){
        List<AccClass> owerList = new ArrayList<AccClass>();
        List<String> itemKidId ;
        for (int i = 0;i<classData.size();i++){
            itemKidId = classData.get(i).getKid_id_list();
            if (itemKidId.contains(kidId)){
                owerList.add(classData.get(i));
            }
        }
        return owerList;
    }

    /**
     * Returns the first user whose id equals user_id, or null for an empty id, an empty user list
     * or no match.
     */
    private AccUser getDuiYingUser(String user_id) {
        AccUser user = null;
        if (StringUtils.isEmpty(user_id)) return user;
        if (CheckUtils.isEmptyList(userData)) return user;
        for (int i = 0; i < userData.size(); i++) {
            if (user_id.equals(userData.get(i).getUser_id()))
                return userData.get(i);
        }
        return user;
    }

    /**
     * Clears the avatar so a reused page does not keep the previous parent's picture.
     */
    private void setMotherNone(){
        mImageAvatarMother.setImageURI(null);
        mTextNotSetMother.setVisibility(View.VISIBLE);
        mTextNameMother.setVisibility(View.GONE);
        mTextMobileMother.setVisibility(View.GONE);
    }

    private void setFatherrNone(){
        mImageAvatarFather.setImageURI(null);
        mTextNotSetFather.setVisibility(View.VISIBLE);
        mTextNameFather.setVisibility(View.GONE);
        mTextMobileFather.setVisibility(View.GONE);
    }

    private void setRelativeNone(){
        mImageAvatarRelative.setImageURI(null);
        mTextNotSetRelative.setVisibility(View.VISIBLE);
        mTextNameRelative.setVisibility(View.GONE);
        mTextMobileRelative.setVisibility(View.GONE);
    }

    /**
     * Runs once per instantiateItem because the same fields serve whichever page is being bound.
     */
    private void init(){
        mImageAvatar = (SimpleDraweeView)mRootView.findViewById(R.id.image_avatar);
        mTextName = (TextView)mRootView.findViewById(R.id.text_name);
        mIconGender = (TypefaceTextView) mRootView.findViewById(R.id.text_gender_new_icon);
        mTextGender= (TextView)mRootView.findViewById(R.id.text_gender);
        mTextBirthday = (TextView)mRootView.findViewById(R.id.text_birthday);
        mTextClassName = (TextView)mRootView.findViewById(R.id.text_class_name);
        mLayoutClass = (LinearLayout) mRootView.findViewById(R.id.layout_class);

        mImageAvatarMother = (SimpleDraweeView)mRootView.findViewById(R.id.image_avatar_mother);
        mTextNameMother = (TextView)mRootView.findViewById(R.id.text_name_mother);
        mTextMobileMother = (TextView)mRootView.findViewById(R.id.text_mobile_mother);
        mTextNotSetMother = (TextView)mRootView.findViewById(R.id.text_not_set_mother);

        mImageAvatarFather = (SimpleDraweeView)mRootView.findViewById(R.id.image_avatar_father);
        mTextNameFather = (TextView)mRootView.findViewById(R.id.text_name_father);
        mTextMobileFather = (TextView)mRootView.findViewById(R.id.text_mobile_father);
        mTextNotSetFather = (TextView)mRootView.findViewById(R.id.text_not_set_father);

        mImageAvatarRelative = (SimpleDraweeView)mRootView.findViewById(R.id.image_avatar_relative);
        mTextNameRelative = (TextView)mRootView.findViewById(R.id.text_name_relative);
        mTextMobileRelative = (TextView)mRootView.findViewById(R.id.text_mobile_relative);
        mTextNotSetRelative = (TextView)mRootView.findViewById(R.id.text_not_set_relative);

        mClassList = (ListView)mRootView.findViewById(R.id.class_list);

        mTextFavor = (TextView)mRootView.findViewById(R.id.text_favor_count);
        mTextFlower = (TextView)mRootView.findViewById(R.id.text_flower_count);
        mTextLeaf = (TextView)mRootView.findViewById(R.id.text_leaf_count);
    }


    public void setChildren(List<AccKid> childrenList) {
        this.mChildrenList = childrenList;
    }

    public void setClassList(List<AccClass> classList){
        this.classData = classList;
    }


    public void setUserList(List<AccUser> userList){
        this.userData = userList;
    }

    /**
     * Inserting at index 0 makes the new child the first page; notifyDataSetChanged then rebuilds
     * every page.
     */
    public void insertChild(AccKid child) {
        getChildrenList().add(0, child);
        notifyDataSetChanged();
    }

    public void insertChildren(List<AccKid> childrenList) {
        getChildrenList().addAll(0, childrenList);
        notifyDataSetChanged();
    }

    public void appendChild(AccKid child) {
        getChildrenList().add(child);
        notifyDataSetChanged();
    }

    public void appendChildren(List<AccKid> childrenList) {
        getChildrenList().addAll(childrenList);
        notifyDataSetChanged();
    }

    /**
     * Indexes outside 0 to size-1 are ignored; with 3 children, index 3 changes nothing and
     * triggers no refresh.
     */
    public void updateChild(int index, AccKid teacher) {
        if (index >= 0 && index <= getChildrenList().size() - 1) {
            getChildrenList().set(index, teacher);
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same range check as updateChild, so a bad index is a silent no-op.
     */
    public void removeChild(int index) {
        if (index >= 0 && index <= getChildrenList().size() - 1) {
            getChildrenList().remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties only the reuse pool, so the next instantiateItem inflates a new view;
     * mAllPageRootViews is left as it is.
     */
    public void clearCacheView() {
        mRootViews.clear(); // 清空缓存的页面视图
    }

    /**
     * Creates the list lazily so the insert and append methods work before setChildren has been
     * called.
     */
    private List<AccKid> getChildrenList() {
        if (mChildrenList == null) {
            mChildrenList = new ArrayList<AccKid>();
        }
        return mChildrenList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
