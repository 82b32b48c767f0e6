/*
 * Opens home, switches to the browse tab and waits until the HomeBrowseTabFragment view shows a
 * homework text. The homework zone must then be visible. This test stores no flow answer itself,
 * so the text must come from data that is already cached when home opens.
 */
package com.drametro.swift.parent.biz.home.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.home.HomeJobCase;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The browse tab shows its row with the newest cached homework card of the current kid. */
public class BrowseTest extends HomeJobCase {

    @Test
    public void browseTabShowsItsRowFromCachedFlows() {
        HomeNewActivity home = openHome();
        home.findViewById(R.id.home_tab_browse).performClick();
        View browse = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeBrowseTabFragment) {
                browse = f.getView();
            }
        }
        final View tab = browse;
        // Polls because the tab fills its rows after the click returns.
        waitFor(() -> findText(tab, "和爸爸妈妈一起数一数家里有几把椅子") != null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.browse_zone_homework_card).getVisibility());
    }
}
