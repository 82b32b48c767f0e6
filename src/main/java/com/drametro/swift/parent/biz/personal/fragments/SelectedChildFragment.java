/*
 * Lists the logged-in account's kids as rows built on the shared list fragment base. doCreate
 * copies the name, id, avatar URL and birthday of each AccKid in AppCtx's account info into a
 * ChildModel and passes the list to the adapter. getViewHolderByMultiType then supplies
 * SelectedChildHolders for the CHILDTYPE row type. The refresh and load-more hooks are empty.
 */
package com.drametro.swift.parent.biz.personal.fragments;

import android.app.Activity;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.personal.holders.SelectedChildHolders;
import com.drametro.swift.parent.biz.personal.models.ChildModel;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择某一个有几个孩子
 */
public class SelectedChildFragment extends BaseListFragment {
    @Override
    protected void onRefresh(I_MultiTypesItem i_multiTypesItem, int oper) {

    }

    @Override
    protected void onLoadingMore(I_MultiTypesItem i_multiTypesItem, int oper) {

    }

    @Override
    protected void doCreate() {
        ThNetUtils.collect(getActivity());
        // Refresh is switched off with a call placed before super.doCreate, whereas the address
        // fragments override isEnableRefresh instead.
        setEnableRefresh(false);
        super.doCreate();
        List<I_MultiTypesItem> data = new ArrayList<>();
        List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
        // When there are no kids, refreshAdapter is never called and the divider height is not
        // set, so the list keeps whatever the base class set up.
        if (null != kids && 0 != kids.size()) {
            for (int i = 0; i < kids.size(); i++) {
                ChildModel cm = new ChildModel();
                cm.setName(kids.get(i).getKid_name());
                cm.setId(kids.get(i).getKid_id());
                cm.setAvatarUrl(kids.get(i).getKid_avatar_url());
                cm.setBirthday(kids.get(i).getKid_birthday());
                data.add(cm);
            }
            refreshAdapter(data, true);
            // The divider height is 1 dp, passed through DensityUtils.dip2px for the current
            // activity.
            setListViewDividerHeigh(DensityUtils.dip2px(getActivity(), 1));
        }
    }

    @Override
    public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity, int i) {
        // Row types are enum ordinals. Only the CHILDTYPE ordinal gets a holder, and every other
        // type returns null.
        return i == MessageTypeEnum.CHILDTYPE.ordinal() ? new SelectedChildHolders() : null;
    }

    @Override
    public int getTypeCount() {
        // ListView recycles rows by type, so the count must exceed CHILDTYPE's ordinal.
        return MessageTypeEnum.CHILDTYPE.ordinal() + 1;
    }
}
