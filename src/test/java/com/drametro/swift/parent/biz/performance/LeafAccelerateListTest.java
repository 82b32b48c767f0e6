package com.drametro.swift.parent.biz.performance;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.performance.activity.LeafAccelerateListActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The leaf-accelerate invitations list. */
public class LeafAccelerateListTest extends AppTestCase {

    @Test
    public void listsTheInvitations() {
        signIn();
        Activity a = start(LeafAccelerateListActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.dragViewId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold, which ties the row being read to the answer for the
                // list request.
                return list.getAdapter() != null && list.getAdapter().getCount() >= 1 && !server.requestsFor("/api/v4/behavior/accelerate/list").isEmpty();
            }
        });
        // Position 0 is read directly here, with no header offset added.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("邀请您加速小绿叶成长。", ((TextView) row.findViewById(R.id.text_desc)).getText().toString());
    }
}
