package com.drametro.swift.parent.app;

import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.net.http.HttpClientProxy;
import android.support.annotation.NonNull;

import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps track of the kid chosen on the home screen and asks the server for that kid's payment
 * state (URLS.getHomessPayCheckUrl). The last answer for each kid is kept in memory; a kid whose
 * state was never answered counts as unknown, which is not paid.
 * <p/>
 * Answer read from the server: data {"state": int, "days_remained": int}, with the state codes of
 * {@link PayState} (those of the learned tab's xuexue state); a free trial with days remaining is
 * the limited trial.
 */
public class HouseKeeper {
    private static HouseKeeper sInstance;

    private AccKid mCurrentKid;
    private List<String> mKidsSignature;
    private final HashMap<String, PayState> mPayStates = new HashMap<>();

    public static synchronized HouseKeeper getInstance() {
        if (sInstance == null) {
            sInstance = new HouseKeeper();
        }
        return sInstance;
    }

    private HouseKeeper() {
    }

    /**
     * The kid now chosen on the home screen.
     */
    public void notifyCurrentKid(AccKid kid) {
        mCurrentKid = kid;
        if (mKidsSignature == null) {
            mKidsSignature = signKids();
        }
    }

    public String getCurrentKidId() {
        return mCurrentKid == null ? null : mCurrentKid.getKid_id();
    }

    /**
     * Whether the account's kids (id, name or avatar) changed since the last time this was asked.
     */
    public boolean askIfIsKidsInfoChanged() {
        List<String> now = signKids();
        boolean changed = mKidsSignature != null && !mKidsSignature.equals(now);
        mKidsSignature = now;
        return changed;
    }

    private List<String> signKids() {
        List<String> signature = new ArrayList<>();
        List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
        if (kids != null) {
            for (AccKid kid : kids) {
                signature.add(kid.getKid_id() + "|" + kid.getKid_name() + "|" + kid.getKid_avatar_url());
            }
        }
        return signature;
    }

    /**
     * The last known pay state of the chosen kid, without asking the server.
     */
    public PayState askAboutPayStateSelected() {
        PayState state = getCurrentKidId() == null ? null : mPayStates.get(getCurrentKidId());
        return state == null ? new PayState(PayState.STATE_UNKNOWN, 0) : state;
    }

    /**
     * Asks the server for the pay state of the chosen kid.
     */
    public void askAboutPayStateSelected(IAnswerBox<PayState> box) {
        askAboutPayState(getCurrentKidId(), box);
    }

    /**
     * Asks the server for a kid's pay state; the answer is kept and handed to the box.
     */
    public void askAboutPayState(final String kidId, final IAnswerBox<PayState> box) {
        if (StringUtils.isEmpty(kidId)) {
            if (box != null) {
                box.silence(new IllegalStateException("no kid chosen"));
            }
            return;
        }
        new HttpClientProxy(URLS.getHomessPayCheckUrl()).doGetJson(AppCtx.getInstance(), new String[][]{
                {"auth_token", AppCtx.getInstance().getAuthToken()},
                {"client_type", AppCtx.getInstance().getClientType()},
                {"kid_id", kidId}}, new ApiJsonCallback() {
            @Override
            public void result(@NonNull JSONObject data) {
                PayState state = new PayState(data.optInt("state", PayState.STATE_UNKNOWN), data.optInt("days_remained"));
                mPayStates.put(kidId, state);
                if (box != null) {
                    box.reply(state);
                }
            }

            @Override
            public void error(Exception e) {
                if (box != null) {
                    box.silence(e);
                }
            }
        });
    }

    /**
     * A kid's payment state as the server answered it.
     */
    public static class PayState {
        static final int STATE_UNKNOWN = 0;
        static final int STATE_NOT_BUILD = 1;
        static final int STATE_BUILDING = 2;
        static final int STATE_FREE = 3;
        static final int STATE_MUST_PAY = 4;
        static final int STATE_PAYED = 5;

        private final int mState;
        private final int mDaysRemained;

        PayState(int state, int daysRemained) {
            mState = state;
            mDaysRemained = daysRemained;
        }

        /** The kid's class is not set up for payment yet. */
        public boolean isNotBuild() {
            return mState == STATE_NOT_BUILD || mState == STATE_BUILDING;
        }

        /** Free trial without an end. */
        public boolean isFree() {
            return mState == STATE_FREE && mDaysRemained <= 0;
        }

        /** Free trial that ends in {@link #getDaysRemained()} days. */
        public boolean isFreeLimited() {
            return mState == STATE_FREE && mDaysRemained > 0;
        }

        public String getDaysRemained() {
            return String.valueOf(mDaysRemained);
        }

        /** Must pay now; also when the server has not answered for this kid. */
        public boolean isMustPay() {
            return mState == STATE_MUST_PAY || mState == STATE_UNKNOWN;
        }

        public boolean isPayed() {
            return mState == STATE_PAYED;
        }

        @Override
        public String toString() {
            return "PayState{state=" + mState + ", days_remained=" + mDaysRemained + "}";
        }
    }
}
