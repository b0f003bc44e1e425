/*
 * Robolectric tests of the launch screen and the intro pages, run against the local server.
 * launch() loads the config, starts StartActivity and advances looper time past the start phase.
 * The tests then check the skip countdown, the back key, the skip button, the launch image's link
 * and the intro's last page. Time moves only when idleFor advances the main looper, so every
 * countdown step is driven by the test rather than by the clock.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kymjs.core.bitmap.client.BitmapCore;
import com.zentarix.zc.ui.StartActivity;
import com.zentarix.zc.ui.WebActivity;
import com.zentarix.zc.ui.WelcomeActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.SharePreUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 1 and 2: launch (config, countdown, skip, launch link) and the intro pages. */
public class AccountLaunchTest extends AccountTestBase {

    private StartActivity launch() {
        // Checks that Robolectric created the app's own AppContext. Otherwise the later assertions
        // could fail for an unrelated reason.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        // as on a launch after the first: the fade runs through at once here, faster than the config can arrive
        WalletListsTest.loadConfig();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Lets the config request finish. The launchUrl assertion that follows proves the config
        // has arrived.
        waitHttp();
        assertEquals("http://www.bikeshare.example/htm/launch.htm", ConfigUtil.getConfigMap().get("launchUrl"));
        // Advancing 2.1 s of looper time plays out the start phase. The second waitHttp lets the
        // launch image download before the test inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitHttp();
        return start;
    }

    @Test
    public void countdownEndsInMainActivity() {
        StartActivity start = launch();
        TextView close = start.findViewById(R.id.tv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        // The label is "跳过" followed by one to three seconds. Any of the three is accepted,
        // because the exact digit depends on how far the countdown has ticked.
        assertTrue(close.getText().toString(), close.getText().toString().matches("跳过[123]s"));
        assertNotNull(BitmapCore.getMemoryBitmap("http://api.bikeshare.example/upload/app/launch.png"));
        assertSame(BitmapCore.getMemoryBitmap("http://api.bikeshare.example/upload/app/launch.png"),
                ((BitmapDrawable) ((ImageView) start.findViewById(R.id.iv_logo)).getDrawable()).getBitmap());
        // Nothing may start while the countdown is still running.
        assertNull(shadowOf(start).getNextStartedActivity());
        // Three more seconds run the countdown out, which must open MainActivity and finish the
        // launch screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("MainActivity", target(shadowOf(start).getNextStartedActivity()));
        assertTrue(start.isFinishing());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        StartActivity start = launch();
        start.onBackPressed();
        // The screen is destroyed after the back key, then 5 s pass. The pending countdown must
        // not open MainActivity afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void skipOpensMainActivityOnce() {
        StartActivity start = launch();
        click(start, R.id.tv_close);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("MainActivity", target(shadowOf(start).getNextStartedActivity()));
        // getNextStartedActivity consumes each intent it returns. A second null therefore proves
        // the countdown did not also open MainActivity after the skip.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void launchLinkOpensWebThenMainActivity() {
        StartActivity start = launch();
        click(start, R.id.iv_logo);
        Intent link = shadowOf(start).getNextStartedActivity();
        assertEquals("WebActivity", target(link));
        assertEquals("http://www.bikeshare.example/htm/launch.htm", link.getStringExtra("webUrl"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // While the web page is open, the countdown must not open MainActivity.
        assertNull(shadowOf(start).getNextStartedActivity());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, link).setup().get();
        click(web, R.id.tv_back);
        assertTrue(web.isFinishing());
        // Only when the web page's result comes back to the launch screen may it go on to
        // MainActivity.
        shadowOf(start).receiveResult(link, shadowOf(web).getResultCode(), null);
        assertEquals("MainActivity", target(shadowOf(start).getNextStartedActivity()));
    }

    @Test
    public void introLastPageStoresVersionAndOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages. Idling lets the pager settle so its "立即使用"
        // button can be found.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(find(pager, "立即使用"));
        // The tap stores the app version under "version" in the config preferences.
        assertEquals("1.0.0", SharePreUtil.getPreferences("config").getString("version"));
        assertEquals("MainActivity", target(shadowOf(welcome).getNextStartedActivity()));
        assertTrue(welcome.isFinishing());
    }
}
