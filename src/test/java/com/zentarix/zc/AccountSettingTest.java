/*
 * Robolectric tests of the settings screen. They cover the shown version; the about, feedback and
 * agreement links; and logout, which must stop the push client, clear the login and token, and
 * open MainActivity. A profile opened with isNoShowQuit "1" must lead to a settings screen without
 * the logout button.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zentarix.zc.ui.SettingActivity;
import com.zentarix.zc.ui.UserInfoActivity;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 15 of the design: version, links, logout, and the logout button hidden for the ride's profile. */
public class AccountSettingTest extends AccountTestBase {

    @Test
    public void versionLinksAndLogout() throws Exception {
        signIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version must appear among the screen's visible text.
        assertTrue(text(screen).contains("V 1.0.0"));
        click(screen, R.id.tv_about);
        assertEquals("AboutActivity", target(shadowOf(screen).getNextStartedActivity()));
        click(screen, R.id.tv_opinion);
        assertEquals("FeedbackActivity", target(shadowOf(screen).getNextStartedActivity()));
        click(screen, R.id.tv_agreement);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("WebActivity", target(web));
        assertTrue(web.getStringExtra("webUrl").endsWith("/htm/service.htm"));

        click(screen, R.id.btn_quit);
        assertTrue(text(dialog()).contains("是否退出当前登录账号？"));
        click(find(dialog(), "确定"));
        // Reads JPushInterface's static sStopped by reflection. It must be true once the confirmed
        // logout has run.
        assertEquals(true, push("sStopped"));
        assertFalse(UserUtil.isLogin());
        // The token is stored as an empty string rather than removed, so "" is expected.
        assertEquals("", SharePreUtil.getPreferences("config").getString("token"));
        assertEquals("MainActivity", target(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void profileOpenedFromRideHidesLogout() {
        signIn();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("isNoShowQuit", "1")).setup().get();
        waitHttp();
        click(profile, R.id.tv_setting);
        // next() builds SettingActivity from the intent the profile sent. The hidden button
        // therefore proves the profile passed the flag on.
        SettingActivity screen = next(profile);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_quit).getVisibility());
    }
}
