/*
 * Robolectric tests of the profile screen and the customer-service call. profile() signs the
 * seeded account in and opens UserInfoActivity once its request has returned. The tests read the
 * shown figures, follow every link, replace the avatar through gallery and crop, and place a phone
 * call after a permission prompt.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kymjs.core.bitmap.client.BitmapCore;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.ui.StartActivity;
import com.zentarix.zc.ui.UserInfoActivity;
import com.zentarix.zc.util.MapUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;

/** Job 13 of the design (profile, avatar, links) and the customer-service call (TelUtil). */
public class AccountProfileTest extends AccountTestBase {

    private UserInfoActivity profile() {
        signIn();
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitHttp();
        return screen;
    }

    /**
     * Returns null for a view that is not visible. An assertNull on it therefore means the view is
     * hidden, not that its text is empty.
     */
    private static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void showsAccountAndOpensEachLink() {
        UserInfoActivity screen = profile();
        // The expected figures are those the server holds for the seeded account.
        assertEquals("13800000000", shown(screen, R.id.tv_tel));
        assertEquals("15", shown(screen, R.id.tv_total_riding));
        assertEquals("90", shown(screen, R.id.tv_saving_carbon));
        assertEquals("0.40", shown(screen, R.id.tv_saving_fare));
        assertEquals("我的积分：20", shown(screen, R.id.tv_integral));
        assertEquals("月卡VIP会员，有效期至2030-12-31", shown(screen, R.id.tv_member));
        // With a membership shown, the link to buy one must be hidden.
        assertNull(shown(screen, R.id.tv_buy_member));

        int[] ids = {R.id.tv_integral, R.id.tv_stroke, R.id.tv_wallet, R.id.tv_news, R.id.tv_invite,
                R.id.tv_setting, R.id.tv_member, R.id.tv_coupon};
        String[] screens = {"MyPointActivity", "StrokeActivity", "MyWalletActivity", "MessageActivity",
                "InviteActivity", "SettingActivity", "BuyMemberActivity", "CouponActivity"};
        // ids and screens pair up by index. getNextStartedActivity consumes each intent, so each
        // click is checked only against the screen it opened.
        for (int i = 0; i < ids.length; i++) {
            click(screen, ids[i]);
            assertEquals(screens[i], target(shadowOf(screen).getNextStartedActivity()));
        }
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        UserInfoActivity screen = profile();
        click(screen, R.id.iv_head);
        click(find(dialog(), "从相册选择"));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(galleryPicture())));

        // After the gallery result, the screen asks for a crop. No crop app runs, so the test
        // writes the cropped picture itself to the output Uri the crop request names.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra("output");
        // The output is expected to be a file Uri, so its path can be opened directly.
        picture(new FileOutputStream(out.getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitHttp();

        final String[] icon = new String[1];
        // Asks the server for the user's data directly, to learn the icon path stored by the
        // upload without going through the screen.
        ApiService.userinfo(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object data) {
                icon[0] = MapUtil.getString(((Map<?, ?>) data).get("icon"));
            }
        });
        waitHttp();
        assertTrue(icon[0], icon[0].startsWith("/upload/icon/"));
        assertNotNull(BitmapCore.getMemoryBitmap("https://api.bikeshare.example" + icon[0]));
        // assertSame requires the avatar view to hold the very bitmap cached for the uploaded
        // icon's full URL. This proves the screen loaded the new upload and not some other image.
        assertSame(BitmapCore.getMemoryBitmap("https://api.bikeshare.example" + icon[0]),
                ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_head)).getDrawable()).getBitmap());
    }

    @Test
    public void customerServiceCall() {
        // The launch screen runs first and its requests complete before the profile opens, so its
        // configuration is in place before the call is tried.
        Robolectric.buildActivity(StartActivity.class).setup();
        waitHttp();
        UserInfoActivity screen = profile();
        click(screen, R.id.tv_service);
        // Denying the permission must give the toast and must not open the "tel" dialog fragment.
        answerPermissions(screen, false);
        assertEquals("Insufficient permissions", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getFragmentManager().findFragmentByTag("tel"));

        // The denial was not stored as a grant, so a second tap prompts again. Granting it this
        // time opens the dialog showing the number.
        click(screen, R.id.tv_service);
        answerPermissions(screen, true);
        View dialog = dialog();
        assertNotNull(find(dialog, "400-000-0000"));
        click(find(dialog, "拨号"));
        Intent call = shadowOf(screen).getNextStartedActivity();
        // Dialling must start ACTION_CALL directly, with the number shown in the dialog as a tel:
        // URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
