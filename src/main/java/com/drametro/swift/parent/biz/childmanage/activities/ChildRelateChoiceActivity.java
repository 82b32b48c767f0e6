/*
 * Shows one child's profile and the three relation slots (mother, father, relative), loads who
 * already holds each slot, lets the signed-in user pick a free slot and submits that choice.
 * onCreate reads the intent extras and session values, binds the views, draws the child header
 * through setViews(null, null), then calls loadData. The loadData callback fills parentList and
 * relationsList, sets isScussesed and calls setViews again to mark the taken slots. onClick reads
 * relationsList through alreadyHasItem and isAlreadyChildParents and stores relation_id; the
 * complete button sends it through confirmClaimChild, which on success resyncs the account and
 * then opens the kid plan screen or calls commitSuccess.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.account.models.AccRelation;
import com.drametro.swift.parent.biz.account.models.AccUser;
import com.drametro.swift.parent.biz.childmanage.dialog.StrongHintsDialog;
import com.drametro.swift.parent.biz.communicate.activities.KidPlanTool;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.home.utils.CourseBoxStateUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择绑关系页面
 */
public class ChildRelateChoiceActivity extends HBaseActivity implements View.OnClickListener {

    private static final String TAG = "ChildRelateChoiceActivity#";
    // activity的button,文本及图片
    private TextView mButtonBack;//返回按钮
    private SimpleDraweeView mImageAvatar;//孩子的头像
    private TextView mTextName;//孩子的姓名
    private TypefaceTextView mIconGender;//孩子的性别图标
    private TextView mTextGender;//孩子的性别
    private TextView mTextBirthday;//孩子的出生日期
    private Context mContext;//activity的上下文环境

    // 妈妈
    private LinearLayout mLayoutMother;//妈妈的布局界面
    private SimpleDraweeView mImageAvatarMother;//妈妈的头像
    private TextView mTextNameMother;//妈妈的名字
    private TextView mTextMobileMother;//妈妈的手机号
    private TextView mTextIAmMother;
    private TypefaceTextView mIconStatusMother;//妈妈的关系图标

    // 爸爸
    private LinearLayout mLayoutFather;//爸爸的布局
    private SimpleDraweeView mImageAvatarFather;//爸爸的头像
    private TextView mTextNameFather;//爸爸的名字
    private TextView mTextMobileFather;//爸爸的手机号
    private TextView mTextIAmFather;
    private TypefaceTextView mIconStatusFather;

    // 亲友
    private LinearLayout mLayoutRelative;
    private SimpleDraweeView mImageAvatarRelative;
    private TextView mTextNameRelative;
    private TextView mTextMobileRelative;
    private TextView mTextIAmRelative;
    private TypefaceTextView mIconStatusRelative;

    private Button mBtnCompleted;
    private TextView mMaxRelationsPrompt;

    // 传递过来的数据
    private String mKidId = "";
    private String mClassId = "";
    private String mKidName = "";
    private String mKidGender = "";
    private String mKidBirthday = "";
    private String mKidAvatarUrl = "";
    private String auth_token = "";
    private String session_id = "";
    private String client_type = "";
    /**
     * Read from the "wherefrom" extra, which has no constant below. commitSuccess acts only on 1
     * and 2, so -1 or any other value leaves this screen open after a successful claim.
     */
    private int whereFrom = -1;//用来标明是从哪里进入的，决定完成后的跳转方式

    /**
     * Keys equal the relation_order values 1, 2 and 3 that setViews and onClick use for the
     * mother, father and relative rows, and the relation ids match the ones onClick stores in
     * relation_id. loadData copies these entries as templates for server relations whose order is
     * 0.
     */
    private static Map<Integer, AccRelation> sNoBbMap = null;//默认的三种关系
    static {
        sNoBbMap = new HashMap<Integer, AccRelation>();
        AccRelation nobb1 = new AccRelation();
        nobb1.setRelation_name_for_short("妈");
        nobb1.setRelation_name("妈妈");
        nobb1.setRelation_id("relation_mama");
        nobb1.setRelation_order(1);
        sNoBbMap.put(1, nobb1);

        AccRelation nobb2 = new AccRelation();
        nobb2.setRelation_name_for_short("爸");
        nobb2.setRelation_name("爸爸");
        nobb2.setRelation_id("relation_baba");
        nobb2.setRelation_order(2);
        sNoBbMap.put(2, nobb2);

        AccRelation nobb3 = new AccRelation();
        nobb3.setRelation_name_for_short("亲");
        nobb3.setRelation_name("亲戚");
        nobb3.setRelation_id("relation_qinqi");
        nobb3.setRelation_order(3);
        sNoBbMap.put(3, nobb3);
    }

    /**
     * Extra keys the caller must use when starting this activity; getIntentValue reads each one
     * once in onCreate.
     */
    public static final String INTENT_KIDID_KEY = "kid_id";//用kidid当键传递数据的字段
    public static final String INTENT_CLASSID_KEY = "class_id";
    public static final String INTENT_KID_NAME = "kid_name";
    public static final String INTENT_SEX_KEY = "kid_sex";
    public static final String INTENT_BIRTHDAY_KEY = "kid_birthday";
    public static final String INTENT_KID_AVATAR_KEY = "kid_avatar_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 绑定布局
        setContentView(R.layout.ac_child_relate_choice);
        TextView button = (TextView) findViewById(R.id.title);
        button.setText(R.string.select_relationship);
        //将activity注册到AppCtx中
        AppCtx.getInstance().registActivity(this);
        // 赋值所有的context
        mContext = this;
        //获取传递过来的数据
        getIntentValue();

        // The three session values are read once here and reused by both requestClaim and
        // confirmClaim, so later session changes are not picked up by this screen.
        auth_token = AppCtx.getInstance().getAuthToken();//获取auth_token
        session_id = AppCtx.getInstance().getSessionId();
        client_type = AppCtx.getInstance().getClientType();

        //初始化布局界面控件
        init();
        //初始化孩子信息的布局内容
        setViews(null, null);
        //进行一些网络的加载操作并完成绘制三中关系的状态
        loadData();
    }

    /**
     * Expects a body shaped like
     * {"result":{"status":n},"data":{"parent_list":[...],"relation_list":[...]}}. Results are
     * appended to the parentList and relationsList fields without clearing them first, and
     * onCreate is the only caller, so each list is filled once per activity instance.
     */
    private void loadData() {
        //开启一个加载对话框
        final PageLoadingDialog dialog = new PageLoadingDialog(mContext, BaseLoadingView.STYLE_WHITE);
        dialog.show();
        //根据班级ID和孩子id来服务器请求信息，主要获取同一个孩子的不同关系的人名以及头像的信息
        AppCtx.getInstance().getUserImportService().requestClaim(mContext, auth_token, session_id, client_type, mClassId,
            mKidId, new HAppCallback<String>() {
                @Override
                public void error(Exception e) {
                    e.printStackTrace();
                    isScussesed = false;
                    dialog.dismiss();//取消加载页面
                    // Timeouts and other errors each show a message. The rows stay untappable.
                    if (e instanceof TimeoutError) {
                        ToastUtils.show(mContext, "网络异常，请返回重新选择！");
                    } else {
                        ToastUtils.show(mContext, "获取失败!");
                    }
                }

                @Override
                public void callback(String s) {
                    dialog.dismiss();
                    // An empty body counts as a failure, so isScussesed stays false and every row
                    // tap and the complete button are ignored.
                    if (StringUtils.isEmpty(s)) {//如果返回为空，就获取失败
                        ToastUtils.show(mContext, "获取失败!");
                        isScussesed = false;
                    } else {
                        try {
                            JSONObject object = new JSONObject(s);//解析返回的字符串
                            // getJSONObject throws JSONException when "result" is absent, which
                            // lands in the catch below and clears isScussesed.
                            JSONObject resultObj = object.getJSONObject("result");//获取result里面的字符串
                            if (resultObj.optInt("status") == 0) {//这个status表示的是网络返回数据成功
                                // Set only when status is 0. It goes back to false only if
                                // parsing throws.
                                isScussesed = true;
                                JSONObject dataObj = object.optJSONObject("data");//获取data里面的字符串
                                JSONArray parentArry = dataObj.optJSONArray("parent_list");//获取父母信息
                                // Each parent_list entry becomes an AccUser; opt* calls give "" or
                                // false for missing keys, so a parent without user_id gets "" and
                                // matches only relations whose parent_id is also "".
                                if (parentArry != null && parentArry.length() != 0) {
                                    for (int i = 0; i < parentArry.length(); i++) {//循环将父母的个人信息获取到
                                        JSONObject item = parentArry.optJSONObject(i);
                                        AccUser itemUser = new AccUser();
                                        itemUser.setIs_active(item.optBoolean("is_active"));
                                        itemUser.setPhone_no(item.optString("phone_no"));
                                        itemUser.setAvatar_url(item.optString("avatar_url"));
                                        itemUser.setUser_id(item.optString("user_id"));
                                        itemUser.setSignature(item.optString("signature"));
                                        itemUser.setGender(item.optString("gender"));
                                        itemUser.setSecure_phone_no(item.optString("secure_phone_no"));
                                        itemUser.setUser_name(item.optString("user_name"));
                                        itemUser.setArea_city_id(item.optString("area_city_id"));
                                        parentList.add(itemUser);//将父母的信息添加到父母的集合中
                                    }
                                }
                                // Each relation keeps the server's relation_order; a missing order
                                // reads as 0, which the fill-in step below treats as not yet
                                // assigned.
                                JSONArray relationArray = dataObj.optJSONArray("relation_list");//获取孩子的关系信息
                                if (relationArray != null && relationArray.length() != 0) {
                                    for (int i = 0; i < relationArray.length(); i++) {//将孩子的关系集合的信息封装后添加到关系集合中
                                        JSONObject item = relationArray.optJSONObject(i);
                                        AccRelation relation = new AccRelation();
                                        relation.setParent_id(item.optString("parent_id"));
                                        relation.setRelation_id(item.optString("relation_id"));
                                        relation.setRelation_order(item.optInt("relation_order"));
                                        relation.setRelation_name(item.optString("relation_name"));
                                        relation.setRelation_name_for_short(item.optString("relation_name_for_short"));
                                        relationsList.add(relation);
                                    }
                                    // The fill-in runs only when exactly three relations exist.
                                    // Example: orders [1, 0, 3] copy the map {1, 2, 3}, remove 1
                                    // and 3, leave {2}, and the order-0 entry takes the father
                                    // template (order 2, name 爸爸, id relation_baba). With fewer
                                    // than three relations, order-0 entries stay at 0 and match no
                                    // row in setViews.
                                    if (relationsList.size() == 3) {//三种关系都已存在时，给没有顺序的关系补上剩余的默认关系
                                        Set<Integer> keySet = sNoBbMap.keySet();
                                        Map<Integer, AccRelation> map = new HashMap<Integer, AccRelation>();
                                        // Copied so that the removals below never alter the shared
                                        // static defaults used by later instances.
                                        for (Integer key : keySet) {//复制默认的关系
                                            map.put(key, sNoBbMap.get(key));
                                        }
                                        for (AccRelation relation : relationsList) {
                                            int order = relation.getRelation_order();//获取到关系
                                            // Orders of 0 or below keep no default; a duplicate
                                            // order just removes the same key a second time.
                                            if (order > 0) {//去掉已被占用的关系
                                                map.remove(order);
                                            }
                                        }
                                        for (AccRelation relation : relationsList) {
                                            if (relation != null) {
                                                int order = relation.getRelation_order();
                                                if (order == 0) {
                                                    Set<Integer> keySet1 = map.keySet();
                                                    for (Integer integer : keySet1) {
                                                        AccRelation bb = map.get(integer);
                                                        if (bb != null) {
                                                            relation.setRelation_order(bb.getRelation_order());
                                                            relation.setRelation_name(bb.getRelation_name());
                                                            relation.setRelation_name_for_short(bb.getRelation_name_for_short());
                                                            relation.setRelation_id(bb.getRelation_id());
                                                            // Removing the used template keeps two order-0
                                                            // relations from taking the same one, and the break
                                                            // assigns at most one template per relation, in the
                                                            // map's iteration order.
                                                            map.remove(integer);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only for status 0; any other status dismisses the dialog
                                // without a message and leaves isScussesed false.
                                setViews(parentList, relationsList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isScussesed = false;
                        }
                    }
                }
            });
    }

    /**
     * Filled by the loadData callback and read by setViews, isAlreadyChildParents and
     * alreadyHasItem; onClick decides which rows are free from relationsList alone.
     */
    List<AccUser> parentList = new ArrayList<AccUser>();
    List<AccRelation> relationsList = new ArrayList<AccRelation>();

    /**
     * Draws the child header from the intent fields, then, for each relation whose parent_id
     * equals a user's user_id, fills the row picked by relation_order (1 mother, 2 father, 3
     * relative) and marks it with the green check-in symbol. Orders outside 1..3 and relations
     * with no matching user leave the rows unchanged.
     */
    private void setViews(List<AccUser> usersList, List<AccRelation> relationList) {

        if (!StringUtils.isEmpty(mKidName)) {
            mTextName.setText(mKidName);
        }
        if (!StringUtils.isEmpty(mKidGender)) {
            mTextGender.setText(mKidGender);
            // Both Chinese and English values are accepted; any other non-empty value is shown as
            // text but leaves the gender icon as the layout defines it.
            if (mKidGender.equals("男") || mKidGender.equals("male")) {
                LogUtils.e("ChildPagerAdapter", "----------mIconGender----------" + mIconGender);
                mIconGender.setText(mContext.getResources().getString(R.string.icon_gender_male));
            } else if (mKidGender.equals("女") || mKidGender.equals("female")) {
                mIconGender.setText(mContext.getResources().getString(R.string.icon_gender_female));
            }
        } else {
            // An empty gender shows 未知 with the generic gender icon.
            mTextGender.setText("未知");
            mIconGender.setText(mContext.getResources().getString(R.string.icon_gender));
        }

        if (!StringUtils.isEmpty(mKidBirthday)) {
            mTextBirthday.setText(mKidBirthday);
        }
        ImageOprator.setSimpleDraweeViewURI(mImageAvatar, mKidAvatarUrl, NetworkImgOprator.ImageSize.MIDDLE);
        // usersList is only read when relationList has entries; the loadData callback is the only
        // caller that passes data, and it always passes both lists together.
        if (!CheckUtils.isEmptyList(relationList)) {
            for (int i = 0; i < relationList.size(); i++) {
                AccRelation relation = relationList.get(i);
                for (int j = 0; j < usersList.size(); j++) {
                    if (relation.getParent_id().equals(usersList.get(j).getUser_id())) {
                        switch (relation.getRelation_order()) {
                            case 1:
                                setMotherLinear(usersList.get(j));
                                mIconStatusMother.setText(getResources().getString(R.string.symbol_checkin));
                                mIconStatusMother.setTextColor(getResources().getColor(R.color.color_green_relations));
                                break;
                            case 2:
                                setFatherLinear(usersList.get(j));
                                mIconStatusFather.setText(getResources().getString(R.string.symbol_checkin));
                                mIconStatusFather.setTextColor(getResources().getColor(R.color.color_green_relations));
                                break;
                            case 3:
                                setRelativeLinear(usersList.get(j));
                                mIconStatusRelative.setText(getResources().getString(R.string.symbol_checkin));
                                mIconStatusRelative.setTextColor(getResources().getColor(R.color.color_green_relations));
                                break;
                        }
                    }
                }
            }
        }

        // With all three slots taken, the complete button is hidden and the limit prompt is shown;
        // nothing in this class shows the button again.
        if (!CheckUtils.isEmptyList(relationList) && relationList.size() == 3) {
            mBtnCompleted.setVisibility(View.GONE);
            mMaxRelationsPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置妈妈选中的内容
     */
    private void setMotherLinear(AccUser me) {

        // A null user leaves the row unchanged. The caller sets the status icon, since it differs
        // between a stored claim (green check-in) and a tentative choice in onClick (orange
        // checkbox).
        if (me != null) {
            if (StringUtils.isEmpty(me.getUser_name())) {
                mTextNameMother.setText("");
            } else {
                mTextNameMother.setText(me.getUser_name());
            }
            mTextNameMother.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(me.getPhone_no())) {
                // The prefix length is length minus (length minus 3), which is 3, so the first
                // three characters are kept and everything from index 7 on follows the four stars,
                // e.g. "13812345678" gives "138" + "****" + "5678" = "138****5678".
                String rs = me.getPhone_no().substring(0,
                    me.getPhone_no().length() - me.getPhone_no().substring(3).length()) + "****"
                    + me.getPhone_no().substring(7);
                mTextMobileMother.setText(rs);
            }
            // The mobile view is shown even when the phone is empty, in which case it keeps
            // whatever text it already had.
            mTextMobileMother.setVisibility(View.VISIBLE);
            mTextIAmMother.setVisibility(View.GONE);
            ImageOprator.setSimpleDraweeViewURI(mImageAvatarMother, me.getAvatar_url(), NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * 设置妈妈默认的内容
     */
    private void setMotherInitialLinear() {

        mTextNameMother.setVisibility(View.GONE);
        mTextMobileMother.setVisibility(View.GONE);
        mTextIAmMother.setVisibility(View.VISIBLE);
        mIconStatusMother.setTextColor(getResources().getColor(R.color.textgray));
        mIconStatusMother.setText(getResources().getString(R.string.icon_circle));
        ImageOprator.setSimpleDraweeViewURI(mImageAvatarMother, "", NetworkImgOprator.ImageSize.MIDDLE);
    }

    /**
     * 设置爸爸默认的内容
     */
    private void setFatherInitialLinear() {
        // Applies the same unclaimed reset to the father row.
        mTextNameFather.setVisibility(View.GONE);
        mTextMobileFather.setVisibility(View.GONE);
        mTextIAmFather.setVisibility(View.VISIBLE);
        mIconStatusFather.setTextColor(getResources().getColor(R.color.textgray));
        mIconStatusFather.setText(getResources().getString(R.string.icon_circle));
        ImageOprator.setSimpleDraweeViewURI(mImageAvatarFather, "", NetworkImgOprator.ImageSize.MIDDLE);
    }

    /**
     * 设置亲属默认的内容
     */
    private void setRelativeInitialLinear() {

        // Applies the same unclaimed reset to the relative row.
        mTextNameRelative.setVisibility(View.GONE);
        mTextMobileRelative.setVisibility(View.GONE);
        mTextIAmRelative.setVisibility(View.VISIBLE);
        mIconStatusRelative.setTextColor(getResources().getColor(R.color.textgray));
        mIconStatusRelative.setText(getResources().getString(R.string.icon_circle));
        ImageOprator.setSimpleDraweeViewURI(mImageAvatarRelative, "", NetworkImgOprator.ImageSize.MIDDLE);
    }

    /**
     * 设置爸爸选中的内容
     */
    private void setFatherLinear(AccUser me) {
        // Mirrors setMotherLinear for the father row, including the same phone mask, and logs the
        // user passed in on each call.
        LogUtils.e("abc", me + "-----------------");
        if (me != null) {
            if (StringUtils.isEmpty(me.getUser_name())) {
                mTextNameFather.setText("");
            } else {
                mTextNameFather.setText(me.getUser_name());
            }
            mTextNameFather.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(me.getPhone_no())) {
                String rs = me.getPhone_no().substring(0,
                    me.getPhone_no().length() - me.getPhone_no().substring(3).length()) + "****"
                    + me.getPhone_no().substring(7);
                mTextMobileFather.setText(rs);
            }
            mTextMobileFather.setVisibility(View.VISIBLE);
            mTextIAmFather.setVisibility(View.GONE);
            ImageOprator.setSimpleDraweeViewURI(mImageAvatarFather, me.getAvatar_url(), NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * 设置亲人选中的内容
     */
    private void setRelativeLinear(AccUser me) {

        // Mirrors setMotherLinear for the relative row.
        if (me != null) {
            if (StringUtils.isEmpty(me.getUser_name())) {
                mTextNameRelative.setText("");
            } else {
                mTextNameRelative.setText(me.getUser_name());
            }
            mTextNameRelative.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(me.getPhone_no())) {
                String rs = me.getPhone_no().substring(0,
                    me.getPhone_no().length() - me.getPhone_no().substring(3).length()) + "****"
                    + me.getPhone_no().substring(7);
                mTextMobileRelative.setText(rs);
            }
            mTextMobileRelative.setVisibility(View.VISIBLE);
            mTextIAmRelative.setVisibility(View.GONE);
            ImageOprator.setSimpleDraweeViewURI(mImageAvatarRelative, me.getAvatar_url(), NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentValue() {
        // getStringExtra returns null for an absent key, overwriting the "" field defaults; the
        // int extra falls back to -1.
        mKidId = getIntent().getStringExtra(INTENT_KIDID_KEY);
        mClassId = getIntent().getStringExtra(INTENT_CLASSID_KEY);
        mKidName = getIntent().getStringExtra(INTENT_KID_NAME);
        mKidAvatarUrl = getIntent().getStringExtra(INTENT_KID_AVATAR_KEY);
        mKidBirthday = getIntent().getStringExtra(INTENT_BIRTHDAY_KEY);
        mKidGender = getIntent().getStringExtra(INTENT_SEX_KEY);
        whereFrom = getIntent().getIntExtra("wherefrom", -1);
    }

    private void init() {

        // Must run after setContentView so that findViewById finds these ids. The back text, the
        // three rows and the complete button all share this activity as listener, and onClick
        // dispatches on the view id.
        mButtonBack = (TextView) findViewById(R.id.text_btn_back);
        mImageAvatar = (SimpleDraweeView) findViewById(R.id.image_avatar);
        mTextName = (TextView) findViewById(R.id.text_name);
        mIconGender = (TypefaceTextView) findViewById(R.id.text_icon_gender_new);
        mTextGender = (TextView) findViewById(R.id.text_gender);

        mTextBirthday = (TextView) findViewById(R.id.text_birthday);

        mLayoutMother = (LinearLayout) findViewById(R.id.layout_mother);
        mImageAvatarMother = (SimpleDraweeView) findViewById(R.id.image_avatar_mother);
        mTextNameMother = (TextView) findViewById(R.id.text_name_mother);
        mTextMobileMother = (TextView) findViewById(R.id.text_mobile_mother);
        mTextIAmMother = (TextView) findViewById(R.id.text_i_am_mother);
        mIconStatusMother = (TypefaceTextView) findViewById(R.id.text_icon_status_mother);

        mLayoutFather = (LinearLayout) findViewById(R.id.layout_father);
        mImageAvatarFather = (SimpleDraweeView) findViewById(R.id.image_avatar_father);
        mTextNameFather = (TextView) findViewById(R.id.text_name_father);
        mTextMobileFather = (TextView) findViewById(R.id.text_mobile_father);
        mTextIAmFather = (TextView) findViewById(R.id.text_i_am_father);
        mIconStatusFather = (TypefaceTextView) findViewById(R.id.text_icon_status_father);

        mLayoutRelative = (LinearLayout) findViewById(R.id.layout_relative);
        mImageAvatarRelative = (SimpleDraweeView) findViewById(R.id.image_avatar_relative);
        mTextNameRelative = (TextView) findViewById(R.id.text_name_relative);
        mTextMobileRelative = (TextView) findViewById(R.id.text_mobile_relative);
        mTextIAmRelative = (TextView) findViewById(R.id.text_i_am_relative);
        mIconStatusRelative = (TypefaceTextView) findViewById(R.id.text_icon_status_relative);

        mBtnCompleted = (Button) findViewById(R.id.btn_completed);
        mMaxRelationsPrompt = (TextView) findViewById(R.id.relations_max_prompt);

        mButtonBack.setOnClickListener(this);
        mLayoutMother.setOnClickListener(this);
        mLayoutFather.setOnClickListener(this);
        mLayoutRelative.setOnClickListener(this);
        mBtnCompleted.setOnClickListener(this);
    }

    /**
     * 获取该用户与孩子已有的关系顺序，没有则返回-1
     */
    private int isAlreadyChildParents(String user_id) {
        // Returns the relation_order of the first relation whose parent_id equals user_id, or -1
        // if none does. Example: [(p1, order 1), (me, order 3)] with me gives 3. The scan stops at
        // the first null entry, so relations after it are not checked.
        int i = -1;
        for (int j = 0; j < relationsList.size(); j++) {
            AccRelation accRelation = relationsList.get(j);
            if (accRelation == null) {
                break;
            }
            if (!StringUtils.isEmpty(accRelation.getParent_id())) {
                if (accRelation.getParent_id().equals(user_id)) {
                    i = accRelation.getRelation_order();
                    break;
                }
            }
        }
        return i;
    }

    /**
     * 判断是否已经存在该item
     */
    private boolean alreadyHasItem(int item) {
        // True when any relation before the first null entry has the given order. After the
        // loadData fill-in, an order-0 relation that took a template counts as holding that
        // template's slot.
        boolean has = false;
        for (int i = 0; i < relationsList.size(); i++) {
            AccRelation accRelation = relationsList.get(i);
            if (accRelation == null) {
                break;
            }
            if (StringUtils.isEmpty("" + accRelation.getRelation_order())) {
            } else {
                if (item == relationsList.get(i).getRelation_order()) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Gates every row tap and the complete button; it is true only after the claim request
     * returned status 0 and parsed without error.
     */
    private boolean isScussesed = false;
    /**
     * Holds the id of the tentatively chosen slot, "" until a free row is tapped; tapping a taken
     * row never clears it.
     */
    private String relation_id = "";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_completed://点击完成后的操作，也就是网络请求操作
                // Taps do nothing until the claim request has returned a body with status 0. This
                // keeps choices from being made against an empty relations list.
                if (isScussesed) {//如果网络请求是成功的
                    // Submitting with no row chosen only shows a reminder.
                    if (StringUtils.isEmpty(relation_id)) {
                        ToastUtils.show(mContext, "您还没有选择关系!!");
                    } else {
                        confirmClaimChild(relation_id);//网络请求数据
                        mTextIAmMother.setVisibility(View.GONE);
                    }
                }
                break;
            // If slot 1 is taken, the tap selects nothing: when the signed-in user holds it, the
            // other free rows are reset and the button is disabled, and either way relation_id
            // keeps any earlier choice. If slot 1 is free, relation_mama is stored, the button is
            // enabled and the row shows the signed-in user's details.
            case R.id.layout_mother:
                if (isScussesed) {
                    if (alreadyHasItem(1)) {
                        if (isAlreadyChildParents(AppCtx.getInstance().mAccountInfo.getUser().getUser_id()) == 1) {
                            if (!alreadyHasItem(2)) {
                                setFatherInitialLinear();
                            }
                            if (!alreadyHasItem(3)) {
                                setRelativeInitialLinear();
                            }
                            mBtnCompleted.setEnabled(false);
                        }
                        break;
                    } else {
                        relation_id = "relation_mama";
                        mBtnCompleted.setEnabled(true);
                    }
                    mTextIAmMother.setVisibility(View.GONE);
                    setMotherLinear(AppCtx.getInstance().mAccountInfo.getUser());
                    if (isAlreadyChildParents(AppCtx.getInstance().mAccountInfo.getUser().getUser_id()) == 1) {
                        mIconStatusMother.setText(getResources().getString(R.string.symbol_checkin));
                        mIconStatusMother.setTextColor(getResources().getColor(R.color.color_green_relations));
                    } else {
                        mIconStatusMother.setText(getResources().getString(R.string.symbol_single_checkbox_checked));
                        mIconStatusMother.setTextColor(getResources().getColor(R.color.textorange));
                    }
                    // Only rows still free are reset, so a tentative choice elsewhere is cleared
                    // while rows marked green by setViews keep their mark.
                    if (!alreadyHasItem(2)) {
                        setFatherInitialLinear();
                    }
                    if (!alreadyHasItem(3)) {
                        setRelativeInitialLinear();
                    }
                }
                break;
            // Father row: same flow as the mother row, using slot 2 and relation_baba.
            case R.id.layout_father:
                if (isScussesed) {
                    if (alreadyHasItem(2)) {
                        if (isAlreadyChildParents(AppCtx.getInstance().mAccountInfo.getUser().getUser_id()) == 2) {
                            mBtnCompleted.setEnabled(false);
                            if (!alreadyHasItem(1)) {
                                setMotherInitialLinear();
                            }
                            if (!alreadyHasItem(3)) {
                                setRelativeInitialLinear();
                            }
                        }
                        break;
                    } else {
                        relation_id = "relation_baba";
                        mBtnCompleted.setEnabled(true);
                    }
                    mTextIAmFather.setVisibility(View.GONE);
                    setFatherLinear(AppCtx.getInstance().mAccountInfo.getUser());
                    if (isAlreadyChildParents(AppCtx.getInstance().mAccountInfo.getUser().getUser_id()) == 2) {
                        mIconStatusMother.setText(getResources().getString(R.string.symbol_checkin));
                        mIconStatusMother.setTextColor(getResources().getColor(R.color.color_green_relations));
                    } else {
                        mIconStatusFather.setTextColor(getResources().getColor(R.color.textorange));
                        mIconStatusFather.setText(getResources().getString(R.string.symbol_single_checkbox_checked));
                    }
                    if (!alreadyHasItem(1)) {
                        setMotherInitialLinear();
                    }
                    if (!alreadyHasItem(3)) {
                        setRelativeInitialLinear();
                    }
                }
                break;
            // Relative row: same flow as the mother row, using slot 3 and relation_qinqi.
            case R.id.layout_relative:
                if (isScussesed) {
                    if (alreadyHasItem(3)) {
                        if (isAlreadyChildParents(AppCtx.getInstance().mAccountInfo.getUser().getUser_id()) == 3) {
                            mBtnCompleted.setEnabled(false);
                            if (!alreadyHasItem(1)) {
                                setMotherInitialLinear();
                            }
                            if (!alreadyHasItem(2)) {
                                setFatherInitialLinear();
                            }
                        }
                        break;
                    } else {
                        relation_id = "relation_qinqi";
                        mBtnCompleted.setEnabled(true);
                    }
                    mTextIAmRelative.setVisibility(View.GONE);
                    setRelativeLinear(AppCtx.getInstance().mAccountInfo.getUser());
                    if (isAlreadyChildParents(AppCtx.getInstance().mAccountInfo.getUser().getUser_id()) == 3) {
                        mIconStatusMother.setText(getResources().getString(R.string.symbol_checkin));
                        mIconStatusMother.setTextColor(getResources().getColor(R.color.color_green_relations));
                    } else {
                        mIconStatusRelative.setTextColor(getResources().getColor(R.color.textorange));
                        mIconStatusRelative.setText(getResources().getString(R.string.symbol_single_checkbox_checked));
                    }
                    if (!alreadyHasItem(1)) {
                        setMotherInitialLinear();
                    }
                    if (!alreadyHasItem(2)) {
                        setFatherInitialLinear();
                    }
                }
                break;
            // Back closes the screen without sending anything.
            case R.id.text_btn_back:
                finish();
                break;
        }
    }

    /**
     * Submits the chosen relation for this kid and class, passing the literal "2" and two nulls as
     * further arguments. result.status 0 counts as success, 20 and 21 show their own messages, and
     * any other status, parse error or network error only closes the loading dialog. The dialog is
     * closed on every path; on status 0 it stays open until the account sync reports back.
     */
    private void confirmClaimChild(String relation_id) {
        final PageLoadingDialog dialog = new PageLoadingDialog(mContext, BaseLoadingView.STYLE_WHITE);
        dialog.show();
        AppCtx.getInstance().getUserImportService().confirmClaim(mContext, auth_token, session_id, client_type, mClassId, mKidId,
            relation_id, "2", null, null, new HAppCallback<String>() {
                @Override
                public void callback(String s) {
                    if (StringUtils.isEmpty(s)) {
                        dialog.dismiss();
                        ToastUtils.show(mContext, "关注失败!");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject resultObj = jsonObject.getJSONObject("result");

                            if (resultObj.optInt("status") == 0) {
                                ToastUtils.show(mContext, "关注成功!");

                                UT.event(mContext, "pay_attention_to_child_success", new HashMap<String, String>());
                                // The loading dialog stays up during the sync, and both its
                                // success and error callbacks close it.
                                AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {//刷新用户信息
                                    @Override
                                    public void callback(Void result) {
                                        dialog.dismiss();
                                        //刷新完成后，来判断是否有动画弹出
                                        String classType = AppCtx.getInstance().mAccountInfo.getClassTypeByKidId(mKidId);
                                        if(!StringUtils.isEmpty(classType)){
                                            if(!new KidPlanTool().judgeKidPlanWhetherPop(classType)) {
                                                KidPlanTool.autoOpenSeeKidPlan(ChildRelateChoiceActivity.this, classType, mKidId, 1);
                                            } else {//如果没有动画需要弹出
                                                commitSuccess();
                                            }
                                        } else {
                                            commitSuccess();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // A failed sync still counts as a successful claim and
                                        // proceeds to navigation.
                                        dialog.dismiss();
                                        commitSuccess();
                                    }
                                });
                                // Runs as soon as beginSync has been started, without waiting for
                                // the sync to finish.
                                CourseBoxStateUtils courseBoxStateUtils = new CourseBoxStateUtils();
                                courseBoxStateUtils.updateCache(mContext);//更新缓存信息
                            } else if (resultObj.optInt("status") == 20) {
                                dialog.dismiss();
                                ToastUtils.show(mContext, "这个小孩目前没有家长录入信息");
                            } else if (resultObj.optInt("status") == 21) {
                                dialog.dismiss();
                                final StrongHintsDialog dialog1 = new StrongHintsDialog(mContext);
                                dialog1.setInterface(new StrongHintsDialog.ClickInterface() {
                                    @Override
                                    public void onClick() {
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.setValue("别人已经关注了您关注的角色");
                                dialog1.show();
                            } else {
                                dialog.dismiss();
                            }

                        } catch (JSONException e) {
                            // Parse errors only close the dialog, without a message.
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void error(Exception e) {
                    // Network errors only close the dialog, without the toasts that loadData
                    // shows.
                    e.printStackTrace();
                    dialog.dismiss();
                }
            });
    }

    /**
     * 绑定成功后界面的跳转，根据进入来源决定跳转方式
     */
    public void commitSuccess() {
        // For source 2 a new HomeNewActivity is started plainly. For source 1,
        // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP reuses an existing HomeNewActivity
        // in the task, delivering the intent to it and finishing the activities above it. Both
        // paths then call finishActivities; any other source value does nothing.
        if (whereFrom == 2) {
            Intent clickFoundIntent = new Intent(mContext, HomeNewActivity.class);
            startActivity(clickFoundIntent);
            AppCtx.getInstance().finishActivities();
        } else if (whereFrom == 1) {
            Intent clickFoundIntent = new Intent(mContext, HomeNewActivity.class);
            clickFoundIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(clickFoundIntent);
            AppCtx.getInstance().finishActivities();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, by calling finishActivities; resultCode and data are not
        // checked, and other codes are ignored.
        switch (requestCode) {
            case 1:
                AppCtx.getInstance().finishActivities();
                break;

            default:
                break;
        }
    }
}
