/*
 * Exercises the site components outside the map. A bare BaseActivity subclass hosts the bike list
 * fragment and the two site dialogs, and each tap is checked through the next started activity and
 * the saved config preferences. The first test walks the list, a ride start, the pick-up dialog,
 * the return dialog and a reload of the list. The second dismisses each dialog right after its tap
 * and still expects the same screens to open.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zentarix.zc.dialog.ByCarPointDialog;
import com.zentarix.zc.dialog.ReturnCarPointDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.ui.fragment.CarInfoFragment;
import com.zentarix.zc.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapComponentsTest extends AppTestBase {

    /** A caller of the components: any screen of the app. */
    public static class Host extends BaseActivity {
    }

    /**
     * Pops the next started intent; it throws NullPointerException if nothing was started, so each
     * call must match exactly one expected start.
     */
    private static String started(Host host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void componentsListASitesBikesStartARideAndReturnAtASite() {
        signIn();
        Host host = Robolectric.buildActivity(Host.class, new Intent().putExtra("sid", "2")).setup().get();
        CarInfoFragment bikes = new CarInfoFragment();
        // commitNow attaches the fragment synchronously, so its view exists before waitHttp and
        // the text check.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, bikes).commitNow();
        waitHttp();
        // (?s) lets .* span line breaks. The pattern needs the two bike IDs in this order, with a
        // line of exactly 30 after the first and 58 after the second.
        assertTrue(text(bikes.getView()).matches("(?s)ID:100003\\n.*\\n30\\n.*ID:100004\\n.*\\n58\\n.*"));
        ((RecyclerView) ((android.view.ViewGroup) bikes.getView()).getChildAt(0)).getChildAt(0)
                .findViewById(R.id.btn_begin).performClick();
        waitHttp();
        Intent ride = shadowOf(host).getNextStartedActivity();
        assertEquals(".ui.UseCarActivity", ride.getComponent().getShortClassName());
        // The first row's start passes bike 3 to the ride screen as the bid extra.
        assertEquals("3", ride.getStringExtra("bid"));

        // setSid's name and distance become the dialog's first two lines, as the pattern below
        // requires.
        ByCarPointDialog byCar = ByCarPointDialog.newInstance().setSid("1", "东门站点", "74M");
        byCar.show(host.getFragmentManager(), "byCar");
        waitHttp();
        String shown = text(byCar.getView());
        assertTrue(shown, shown.matches("(?s)东门站点\\n74M\\n.*ID:100001\\n.*\\n45\\n.*ID:100002\\n.*"));
        RecyclerView list = (RecyclerView) byCar.getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.tv_start).performClick();
        waitHttp();
        assertEquals(".ui.UseCarActivity", started(host));
        // Starting from the dialog stores the bike's BLE id under bleId in the config preferences.
        assertEquals("A4C138000001", SharePreUtil.getPreferences("config").getString("bleId"));

        // setRoll's date 2030-12-31 23:59:59 is expected back on the card as 2030/12/31.
        ReturnCarPointDialog back = ReturnCarPointDialog.newInstance().setSid("2").setSite("图书馆站点").setKeep("1")
                .setPrice("2.00").setRoll("1", "2030-12-31 23:59:59", "true", "").setLatLng("30.276", "120.158");
        back.show(host.getFragmentManager(), "return");
        waitHttp();
        assertTrue(text(back.getView()).matches("(?s).*图书馆站点\\n月卡 2030/12/31到期\\n.*00时01分钟\\n.*¥48.00\\n.*"));
        back.getView().findViewById(R.id.btn_commit).performClick();
        waitHttp();
        assertEquals(".ui.MainActivity", started(host));
        // Besides opening MainActivity, committing the return sets isUpdate in the config
        // preferences.
        assertTrue(SharePreUtil.getPreferences("config").getBoolean("isUpdate"));

        // result is called directly with a sid extra, as an activity result would be, and the
        // reloaded list must now show bike 100001, which the first load did not.
        bikes.result(new Intent().putExtra("sid", "2"));
        waitHttp();
        assertTrue(text(bikes.getView()).contains("ID:100001"));
    }

    /** The user closes the dialog after the tap, before the server answers. */
    private static void closeNow(Host host, DialogFragment dialog) {
        dialog.dismiss();
        // executePendingTransactions makes the dismiss take effect at once, so the server's answer
        // arrives after the dialog has already left its host.
        host.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void dialogsClosedBeforeTheAnswerStillOpenTheNextScreen() {
        signIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ByCarPointDialog byCar = ByCarPointDialog.newInstance().setSid("1", "东门站点", "74M");
        byCar.show(host.getFragmentManager(), "byCar");
        waitHttp();
        ((RecyclerView) byCar.getView().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_start).performClick();
        closeNow(host, byCar);
        waitHttp();
        // The ride screen still opens through the host although the dialog that made the request
        // is gone.
        assertEquals(".ui.UseCarActivity", started(host));

        ReturnCarPointDialog back = ReturnCarPointDialog.newInstance().setSid("2").setSite("图书馆站点").setKeep("1")
                .setPrice("2.00").setRoll("1", "2030-12-31 23:59:59", "true", "").setLatLng("30.276", "120.158");
        back.show(host.getFragmentManager(), "return");
        waitHttp();
        back.getView().findViewById(R.id.btn_commit).performClick();
        closeNow(host, back);
        waitHttp();
        assertEquals(".ui.MainActivity", started(host));
    }
}
