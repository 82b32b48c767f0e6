/*
 * Sends a Bundle to each fragment of the given FragmentManager that implements
 * FragmentDatasetChangedListener, returning early when CheckUtils flags the manager or bundle as
 * null or the fragment list as empty.
 */
package com.drametro.swift.parent.app.fragments;

import android.drametro.core.common.utils.CheckUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentDataCaller
{

    public static void notifySetDataChanged(FragmentManager fragmentManager,Bundle bundle){
        if (CheckUtils.isNull(fragmentManager,bundle))
            return;
        List<Fragment> list=fragmentManager.getFragments();
        if (CheckUtils.isEmptyList(list))
            return;
        // Only fragments listed by this manager are visited; child fragment managers are not
        // searched.
        for (Fragment fr:list) {
            if(FragmentDatasetChangedListener.class.isInstance(fr)){
                ((FragmentDatasetChangedListener)fr).onDataSetChanged(bundle);
            }
        }
    }
}
