/*
 * Runs UserUtil.checkJump on user-state maps parsed from JSON fragments, each time from a new
 * AboutActivity, and reports which screen it started and whether it passed. check also asserts
 * that the current screen finishes exactly when finish was asked for and the check failed. Each
 * case appends keys to PASSED to override its values and reach one branch.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.zentarix.zc.ui.AboutActivity;
import com.zentarix.zc.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** UserUtil.checkJump: which user state opens which screen from the current activity, and when it passes. */
public class RulesUserCheckTest extends AppTestBase {
    /**
     * A passing base state: ID card set, dstate 1, hasorder 1 and a balance of 50.00.
     */
    private static final String PASSED = "\"idcard\":\"1101**********1233\",\"dstate\":\"1\",\"hasorder\":\"1\",\"money\":\"50.00\"";

    private AboutActivity mCurrent;
    private Boolean mResult;

    /** Runs checkJump on the state from a fresh current activity; the screen it opened (class:isShow) or null. */
    private String check(String state, boolean finish) {
        mCurrent = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A null state passes no map at all; the last test shows checkJump then using the state
        // stored by the previous call.
        Map<String, Object> map = state == null ? null : JSON.parseObject("{" + state + "}", HashMap.class);
        mResult = UserUtil.checkJump(map, finish);
        assertEquals(finish && !mResult, mCurrent.isFinishing());
        Intent next = shadowOf(mCurrent).getNextStartedActivity();
        // Gives the short class name without ".ui." plus the isShow extra, for example
        // "RealNameActivity:1".
        return next == null ? null : next.getComponent().getShortClassName().replace(".ui.", "")
                + ":" + next.getStringExtra("isShow");
    }

    @Test
    public void checksOpenTheScreenTheStateNeeds() {
        // An empty idcard opens real-name entry without isShow, before any other rule is checked.
        assertEquals("RealNameActivity:null", check("\"idcard\":\"\"", true));
        assertEquals("RechargeActivity:null", check(PASSED + ",\"authtype\":\"0\",\"zmstate\":\"0\",\"dstate\":\"0\"", true));
        assertEquals("RealNameActivity:1", check(PASSED + ",\"authtype\":\"1\",\"xstate\":\"0\"", false));
        assertEquals("RealNameActivity:1", check(PASSED + ",\"authtype\":\"1\",\"xstate\":\"2\",\"dstate\":\"3\"", false));
        assertEquals("RealOtherActivity:1", check(PASSED + ",\"authtype\":\"2\",\"cstate\":\"0\"", true));
        assertEquals("RealOtherActivity:1", check(PASSED + ",\"authtype\":\"2\",\"cstate\":\"2\",\"dstate\":\"0\"", false));
        // hasorder 0 sends the user to the ride screen, and the check fails.
        assertEquals("UseCarActivity:null", check(PASSED + ",\"authtype\":\"0\",\"zmstate\":\"0\",\"hasorder\":\"0\"", true));
        assertFalse(mResult);
    }

    @Test
    public void passesWithDepositOrCheckAndBalance() {
        // A passing check starts nothing, leaves the current screen open and stores the map, so
        // getUserMap returns money 50.00.
        assertNull(check(PASSED + ",\"authtype\":\"0\",\"zmstate\":\"0\"", true));
        assertEquals(true, mResult);
        assertEquals("50.00", UserUtil.getUserMap().get("money"));
        // A balance of 0.01 is enough to pass.
        assertNull(check(PASSED + ",\"authtype\":\"1\",\"xstate\":\"1\",\"dstate\":\"0\",\"money\":\"0.01\"", true));
        assertEquals(true, mResult);
    }

    @Test
    public void noBalanceOpensTopUpAlsoFromStoredState() {
        // A balance of 0.00 opens top-up with a toast. The following null state reuses that stored
        // map, so it opens top-up again and fails.
        assertEquals("MoneyActivity:null", check(PASSED + ",\"authtype\":\"0\",\"zmstate\":\"1\",\"money\":\"0.00\"", false));
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals("MoneyActivity:null", check(null, true));
        assertFalse(mResult);
    }
}
