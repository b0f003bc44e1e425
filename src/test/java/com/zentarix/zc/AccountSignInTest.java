/*
 * Robolectric tests of sign-in by SMS code on PhoneRegisterActivity. signInWith types the phone,
 * asks for a code, types the code the test server last issued for that phone, and commits. The
 * tests cover empty fields, the resend countdown, a wrong code, the seeded account closing with
 * RESULT_OK, and a new phone that is offered the "red" coupon dialog before real-name
 * verification.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import com.zentarix.zc.ui.CouponActivity;
import com.zentarix.zc.ui.PhoneRegisterActivity;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 4 of the design (sign-in by phone code): empty fields, code sent, wrong code, seeded and new users. */
public class AccountSignInTest extends AccountTestBase {

    private PhoneRegisterActivity signInWith(String tel) {
        PhoneRegisterActivity screen = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        setText(screen, R.id.et_tel, tel);
        click(screen, R.id.tv_get_code);
        waitHttp();
        // The code comes from the server's record, since no SMS is read.
        setText(screen, R.id.et_code, mServer.lastCode(tel));
        click(screen, R.id.btn_commit);
        waitHttp();
        return screen;
    }

    @Test
    public void emptyFieldsAndWrongCode() {
        PhoneRegisterActivity screen = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        click(screen, R.id.btn_commit);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_get_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // With the phone empty, no code request may reach the server.
        assertNull(mServer.lastCode("13900000001"));

        setText(screen, R.id.et_tel, "13900000001");
        assertFalse(screen.findViewById(R.id.btn_commit).isClickable());
        // The button is not clickable, but performClick still runs its listener. The screen's own
        // check then asks for the code.
        click(screen, R.id.btn_commit);
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_get_code);
        waitHttp();
        assertNotNull(mServer.lastCode("13900000001"));
        // Once a code is sent, the button counts down with a "…s后重新获取" label.
        assertTrue(((TextView) screen.findViewById(R.id.tv_get_code)).getText().toString().endsWith("s后重新获取"));

        // Appending "1" guarantees the typed code differs from the one issued.
        setText(screen, R.id.et_code, mServer.lastCode("13900000001") + "1");
        assertTrue(screen.findViewById(R.id.btn_commit).isClickable());
        click(screen, R.id.btn_commit);
        waitHttp();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtil.isLogin());
        // A wrong code leaves the user signed out and the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void seededAccountSignsInAndCloses() throws Exception {
        // the phone, the code and the token go only through the TLS tunnel: no plain HTTP proxy is at hand
        System.clearProperty("http.proxyHost");
        PhoneRegisterActivity screen = signInWith(mServer.seedPhone());
        assertTrue(UserUtil.isLogin());
        assertEquals(mServer.seedPhone(), UserUtil.getTel());
        // The server hands out a 32-character token, which is stored in the config preferences.
        assertEquals(32, SharePreUtil.getPreferences("config").getString("token").length());
        // After sign-in the push alias is "1" and the push client is no longer stopped.
        assertEquals("1", push("sAlias"));
        assertEquals(false, push("sStopped"));
        // The seeded account is not offered the "red" dialog.
        assertNull(screen.getFragmentManager().findFragmentByTag("red"));
        // RESULT_OK tells the calling screen that sign-in completed.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newUserClaimsCouponThenRealName() {
        PhoneRegisterActivity screen = signInWith("13900000002");
        assertTrue(UserUtil.isLogin());
        DialogFragment red = (DialogFragment) screen.getFragmentManager().findFragmentByTag("red");
        assertNotNull(red);
        // A new phone gets the "red" dialog, and nothing starts until it is answered.
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(red.getDialog().findViewById(R.id.btn_commit));
        waitHttp();
        assertEquals("RealNameActivity", target(shadowOf(screen).getNextStartedActivity()));
        assertTrue(screen.isFinishing());
        // After the claim, the screen opens RealNameActivity and finishes without RESULT_OK.
        assertTrue(shadowOf(screen).getResultCode() != Activity.RESULT_OK);

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitHttp();
        // The coupon list shows the new-user coupon, proving the claim reached the server.
        assertTrue(text(coupons), text(coupons).contains("新用户专享券"));
    }
}
