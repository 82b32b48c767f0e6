/*
 * Feeds a teacher's invitation for kid k2020 through WsDispatcherServiceImpl so that it is stored
 * before BabyGoActivity opens. The activity then shows the invitation's period_name. The test
 * fills in the child's name, birthday and gender through the pickers, which are opened for a
 * result. Commit must post the acknowledgement with these values, finish the activity, store
 * exactly one Kid linked to the signed-in user, and leave no InvitationToParent rows.
 */
package com.drametro.swift.parent.biz.inviation;

import android.app.Activity;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.InvitationToParent;
import android.drametro.core.db.Kid;
import android.widget.EditText;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.ChildJobCase;
import com.drametro.swift.parent.biz.inviation.activitys.BabyGoActivity;
import com.drametro.swift.parent.service.internal.biz.impl.WsDispatcherServiceImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Confirming the stored teacher's invitation posts it, stores the kid and drops the invitation. */
public class BabyGoTest extends ChildJobCase {

    @Test
    public void confirmsInvitationAndStoresKid() {
        signIn();
        server.answer("POST", "/api/v4/invitation/ack/teacher_to_parent", ok("{}"));
        WsDispatcherServiceImpl.newInstance().Invitation_Teacher_To_Parent(Collections.singletonList(
                "[{\"invitation_id\":\"i1\",\"teacher_user_name\":\"王\",\"kid_id\":\"k2020\",\"kid_name\":\"小东\","
                        + "\"period_id\":\"c3001\",\"period_name\":\"大一班\",\"school_name\":\"阳光幼儿园\"}]"));
        Activity babyGo = start(BabyGoActivity.class);
        assertEquals("大一班", text(babyGo.getWindow().getDecorView(), R.id.babygo_classname));

        ((EditText) babyGo.findViewById(R.id.babygo_input_childname)).setText("小东");
        // Committing with a name but no birthday must stop at the birthday toast.
        babyGo.findViewById(R.id.babygo_commit).performClick();
        assertEquals("请选择孩子的出生年月日！", ShadowToast.getTextOfLatestToast());
        babyGo.findViewById(R.id.babygo_seleted_childbirthday).performClick();
        Activity birthday = openForResult(babyGo);
        pickDate(birthday, 2019, 6, 30);
        answerBack(babyGo, birthday);
        babyGo.findViewById(R.id.babygo_seleted_childsex).performClick();
        Activity sex = openForResult(babyGo);
        pickRow(sex, R.id.selected_sex_lv, 0);
        answerBack(babyGo, sex);
        babyGo.findViewById(R.id.babygo_commit).performClick();

        stub.server.ApiServerStandIn.Request sent = awaitRequest("/api/v4/invitation/ack/teacher_to_parent");
        assertEquals("2019-06-30", sent.param("birthday"));
        assertEquals("male", sent.param("gender"));
        assertEquals("k2020", sent.param("kid_id"));
        waitFor(finished(babyGo));
        List<Kid> kids = DBManager.queryForAll(app.getBaseDaoSession(), Kid.class);
        assertEquals(1, kids.size());
        assertEquals("小东", kids.get(0).getKid_name());
        // parents_ids is stripped of everything but lowercase letters and digits before the
        // comparison, so any separators around the single id are ignored.
        assertEquals(USER_ID, kids.get(0).getParents_ids().replaceAll("[^a-z0-9]", ""));
        assertTrue(DBManager.queryForAll(app.getBaseDaoSession(), InvitationToParent.class).isEmpty());
    }
}
