/*
 * Tests claiming a kid from a class reached by its code. pickKid answers the class's kid list and
 * both claim posts, opens the kid picker and taps a row. A kid without relations leads to
 * ChildRelateActivity, and a kid that already has one leads to ChildRelateChoiceActivity. Each
 * test then fills in the screen, taps complete and inspects the claim request. Success means a new
 * profile sync plus a started home screen; a rejected claim must raise the hint dialog and leave
 * no loading dialog showing.
 */
package com.drametro.swift.parent.biz.childmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildRelateActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildRelateChoiceActivity;
import com.drametro.swift.parent.biz.childmanage.activities.CollectChildrenActivity;
import com.drametro.swift.parent.biz.childmanage.dialog.StrongHintsDialog;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a scanned class's kids, claiming a kid with a first relation, or choosing a free relation, reaches the stand-in and syncs the kids. */
public class ClaimChildTest extends ChildJobCase {

    /**
     * Row 0 is the kid with no relations and row 1 the kid with one, and that difference decides
     * which screen the tap opens. The classId and wherefrom extras tell the collect screen which
     * class to load and where the launch came from.
     */
    private Activity pickKid(int row) {
        signIn();
        server.answer("GET", "/api/v4/classes/c3009/request_claim_kid", ok("{\"specific_class\":{\"class_id\":\"c3009\","
                + "\"class_name\":\"小二班\",\"kid_list\":[" + kid("k2009", "小刚", "男", "2019-01-01") + ","
                + kid("k2010", "小丽", "女", "2019-02-02", "u1777:1") + "]}}"));
        server.answer("POST", "/api/v4/kids/k2009/confirm_claim", ok("{}"));
        server.answer("POST", "/api/v4/kids/k2010/confirm_claim", ok("{}"));
        Intent intent = new Intent(app, CollectChildrenActivity.class)
                .putExtra("classId", "c3009").putExtra("wherefrom", CollectChildrenActivity.INTENT_FROM_CREAFOR_BABY_ACTIVIYT);
        Activity collect = start(CollectChildrenActivity.class, intent);
        // Rows appear only after the class answer is shown, so picking earlier would find an empty
        // list.
        waitFor(shows(collect, R.id.class_name, "小二班"));
        pickRow(collect, R.id.list_view, row);
        return next(collect);
    }

    /**
     * Waits for both effects of a successful claim. The profile sync count must grow past the
     * value taken before complete, and the next intent started by the claim screen must name the
     * home activity. peek leaves that intent queued.
     */
    private void awaitSyncAndHome(final Activity claim, final int syncsBefore) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent home = shadowOf(claim).peekNextStartedActivity();
                return syncs() > syncsBefore && home != null
                        && HomeNewActivity.class.getName().equals(home.getComponent().getClassName());
            }
        });
    }

    @Test
    public void claimsKidWithFirstRelation() {
        Activity relate = pickKid(0);
        assertTrue(relate instanceof ChildRelateActivity);
        relate.findViewById(R.id.layout_child_gender).performClick();
        // Each picker is opened for a result, and answerBack hands its result back; without that
        // step the relate screen never learns the choice.
        Activity sex = openForResult(relate);
        pickRow(sex, R.id.selected_sex_lv, 0);
        answerBack(relate, sex);
        relate.findViewById(R.id.layout_child_birthday).performClick();
        Activity birthday = openForResult(relate);
        pickDate(birthday, 2019, 1, 8);
        answerBack(relate, birthday);
        relate.findViewById(R.id.layout_child_family_member).performClick();
        Activity relation = openForResult(relate);
        // Row 1 of the relation list is the one whose label is asserted below, and it is posted as
        // relation id 2.
        pickRow(relation, R.id.selected_relate_lv, 1);
        answerBack(relate, relation);
        assertEquals("妈妈", text(relate.getWindow().getDecorView(), R.id.text_child_family_member));

        // Taken before tapping complete so the later wait can tell a new sync apart from the syncs
        // made during sign-in and setup.
        int syncsBefore = syncs();
        relate.findViewById(R.id.btn_completed).performClick();
        assertEquals("2", awaitRequest("/api/v4/kids/k2009/confirm_claim").param("relation_id"));
        assertEquals("1", server.requestsFor("/api/v4/kids/k2009/confirm_claim").get(0).param("claim_type"));
        assertEquals("男", server.requestsFor("/api/v4/kids/k2009/confirm_claim").get(0).param("kid_gender"));
        assertEquals("2019-01-08", server.requestsFor("/api/v4/kids/k2009/confirm_claim").get(0).param("kid_birthday"));
        awaitSyncAndHome(relate, syncsBefore);
    }

    @Test
    public void choosesFreeRelationForKidWithOne() {
        // One existing parent holding relation order 1 fills the mother slot that the test waits
        // for.
        server.answer("GET", "/api/v4/kids/k2010/request_claim", ok("{\"parent_list\":[{\"user_id\":\"u1777\","
                + "\"user_name\":\"丽丽妈妈\",\"phone_no\":\"13900000077\"}],"
                + "\"relation_list\":[{\"parent_id\":\"u1777\",\"relation_id\":\"r1\",\"relation_order\":1}]}"));
        final Activity choice = pickKid(1);
        assertTrue(choice instanceof ChildRelateChoiceActivity);
        waitFor(shows(choice, R.id.text_name_mother, "丽丽妈妈"));

        int syncsBefore = syncs();
        // Tapping the father slot chooses the free relation. The claim then posts the symbolic
        // relation id and a different claim type from the first test.
        choice.findViewById(R.id.layout_father).performClick();
        choice.findViewById(R.id.btn_completed).performClick();
        assertEquals("relation_baba", awaitRequest("/api/v4/kids/k2010/confirm_claim").param("relation_id"));
        assertEquals("2", server.requestsFor("/api/v4/kids/k2010/confirm_claim").get(0).param("claim_type"));
        awaitSyncAndHome(choice, syncsBefore);
    }

    @Test
    public void takenRoleClosesLoadingAndTellsSo() {
        server.answer("GET", "/api/v4/kids/k2010/request_claim", ok("{\"parent_list\":[{\"user_id\":\"u1777\","
                + "\"user_name\":\"丽丽妈妈\",\"phone_no\":\"13900000077\"}],"
                + "\"relation_list\":[{\"parent_id\":\"u1777\",\"relation_id\":\"r1\",\"relation_order\":1}]}"));
        Activity choice = pickKid(1);
        waitFor(shows(choice, R.id.text_name_mother, "丽丽妈妈"));
        // Replaces pickKid's success reply with status 21 and an empty message, so the hint text
        // asserted below cannot come from the server's message.
        server.answer("POST", "/api/v4/kids/k2010/confirm_claim", "{\"result\":{\"status\":21,\"msg\":\"\"},\"data\":{}}");

        choice.findViewById(R.id.layout_father).performClick();
        choice.findViewById(R.id.btn_completed).performClick();
        awaitRequest("/api/v4/kids/k2010/confirm_claim");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof StrongHintsDialog;
            }
        });
        assertEquals("别人已经关注了您关注的角色", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.toast_info));
        // Every dialog shown during the test is checked, so a loading dialog still open after the
        // rejected claim fails here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof PageLoadingDialog && shown.isShowing());
        }
    }
}
