package com.drametro.swift.parent.biz.account.content;

import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.content.AppCallback;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.biz.account.models.AccKid;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The profile sync stores the profile and kids; a failed sync falls back on what was stored. */
public class ProfileSyncTest extends AppTestCase {

    /** Syncs a fresh delegate; returns "ok" or "error" as its callback tells. */
    private String sync(AccountDelegate delegate) {
        final String[] outcome = {null};
        delegate.beginSync(new AppCallback<Void>() {
            @Override
            public void callback(Void v) {
                outcome[0] = "ok";
            }

            @Override
            public void onError(Exception e) {
                outcome[0] = "error";
            }
        });
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    private static List<String> names(AccountDelegate delegate) {
        List<String> names = new ArrayList<>();
        for (AccKid kid : delegate.getKids()) {
            names.add(kid.getKid_name());
        }
        return names;
    }

    @Test
    public void syncStoresProfileAndKidsForLaterReads() {
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        app.refreshBaseDao(); // as the login leaves it: the account database open
        AccountDelegate synced = AccountDelegate.newInstance(app);
        assertEquals("ok", sync(synced));
        assertEquals(TOKEN, awaitRequest("/api/v4/users/u1001/profile").param("auth_token"));
        assertEquals("[小明, 小红]", names(synced).toString());
        assertEquals("明明妈妈", synced.getUserName());

        // the server fails: the next sync reports it and reads the stored profile
        server.answer("GET", "/api/v4/users/u1001/profile", 500, "{}");
        AccountDelegate offline = AccountDelegate.newInstance(app);
        assertEquals("error", sync(offline));
        assertEquals("[小明, 小红]", names(offline).toString());
        assertEquals("明明妈妈", offline.getUserName());
    }
}
