/*
 * Signs a user up through RegistActivity, then empties the stored user id and swaps the DAO
 * session to check that WelcomeActivity finds the id again from the database. Loads one album for
 * one kid and checks that the cached row is keyed by album and kid. Both tests share the account
 * kept by SPAccountManager, which the app's database session follows.
 */
package com.drametro.swift.parent.core.db;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.db.DaoSession;
import android.widget.EditText;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;
import com.drametro.swift.parent.biz.passport.activities.RegistActivity;
import com.drametro.swift.parent.biz.welcome.activitys.WelcomeActivity;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The per-account database: the user row written at sign-up, and the flow rows cached per kid. */
public class AccountDbTest extends AppTestCase {

    @Test
    public void userWrittenAtSignUpIsFoundByPhoneInANewSession() {
        server.answer("POST", "/api/v4/users/create/verify", ok("{\"user_id\":\"u1001\",\"phone_no\":\"" + PHONE
                + "\",\"user_name\":\"明明妈妈\",\"auth_token\":\"" + TOKEN + "\",\"session_id\":\"s1\"}"));
        // The phone number comes in by intent extra, so only the verification code is typed on the
        // screen.
        Activity regist = start(RegistActivity.class,
                new Intent(app, RegistActivity.class).putExtra("INTENT_KEY_PHONE_NUMBER", PHONE));
        ((EditText) regist.findViewById(R.id.edit_regist_verify_number)).setText("1234");
        regist.findViewById(R.id.button_passport_login_done).performClick();
        // Waiting for the profile request lets sign-up finish its calls before the account store
        // is changed below.
        awaitRequest("/api/v4/users/u1001/profile");
        assertEquals(PHONE, awaitRequest("/api/v4/users/create/verify").getForm().get("phone_no"));

        // an account store that kept only the token and the phone: the start finds the user id again
        DaoSession before = app.getBaseDaoSession();
        // Committing an empty user id imitates a store that lost the id while keeping token and
        // phone.
        SPAccountManager.commitAccountValue(PHONE, TOKEN, "");
        app.refreshBaseDao();
        // A new session proves the later lookup reads the database again rather than reusing the
        // old session.
        assertNotSame(before, app.getBaseDaoSession());
        // With the guide off, the start goes straight on to the account check instead of stopping
        // on the guide screen.
        app.mSettingConfig.setEnableWelcomeGuide(false);
        Activity welcome = start(WelcomeActivity.class);
        // 1500 ms gives the welcome screen's delayed start steps time to run.
        idle(1500);
        assertEquals(USER_ID, SPAccountManager.getLocalUserId());
        assertFalse(next(welcome) instanceof LoginActivity);
    }

    @Test
    public void flowRowCachedForOneKidIsReadBackForThatKidOnly() {
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        // One album a9 for kid k2001 with state 0; reading it for k2002 below must find nothing.
        server.answer("GET", "/api/v4/albums", ok("{\"album_list\":[{\"album_id\":\"a9\",\"class_id\":\"c3001\","
                + "\"timestamp\":1704067200000,\"content\":\"纸风车\",\"kid_id\":\"k2001\",\"state\":0,\"photo_list\":[]}]}"));
        final Object[] loaded = new Object[1];
        // The 0 and 20 are passed in the same way to fetchFromDB below, so both reads cover the
        // same range.
        FlowDataFetcher.loadFlow(FMAlbum.class, 0, 20, "k2001", new FlowDataCallback<List<FMAlbum>>() {
            @Override
            public void onLoadFinish(List<FMAlbum> data) {
                loaded[0] = data;
            }

            @Override
            public void onLoadError(Exception e) {
                loaded[0] = e;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0] != null;
            }
        });
        assertEquals("a9", ((List<FMAlbum>) loaded[0]).get(0).getAlbumId());
        assertTrue(FlowDataFetcher.fetchFromDB(FMAlbum.class, 0, 20, "k2002").isEmpty());

        // The cache key joins album id and kid id with an underscore, for example a9 and k2001
        // give a9_k2001, so one album shown to two kids would be two rows.
        FMAlbum album = CachedFlowUtils.queryCachedFlowModel(FMAlbum.class, "a9_k2001");
        assertNotNull(album);
        assertNull(CachedFlowUtils.queryCachedFlowModel(FMAlbum.class, "a9_k2002"));
        album.setDelete();
        // Writing under the same key replaces the row; setDelete leaves state 2 in it.
        CachedFlowUtils.insertOrUpdate(album, "a9_k2001");
        assertEquals(2, CachedFlowUtils.queryCachedFlowModel(FMAlbum.class, "a9_k2001").getState());
        // The row marked deleted is still returned by fetchFromDB, which therefore does not filter
        // on state.
        assertEquals(1, FlowDataFetcher.fetchFromDB(FMAlbum.class, 0, 20, "k2001").size());
    }
}
