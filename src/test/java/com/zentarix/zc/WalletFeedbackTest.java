/*
 * Tests the feedback and fault-repair screens end to end under Robolectric. A required field is
 * checked first. A photo is then chosen from the action sheet through a gallery or camera intent,
 * whose result the test feeds back by hand. Submitting must toast success, finish the screen and
 * leave the expected request body in the server log. A third case feeds a file that is not an
 * image and expects the report to stay unsent. sheetItem is the shared path through the sheet, and
 * click and shows come from PayOrderTest.
 */
package com.zentarix.zc;

import static com.zentarix.zc.PayOrderTest.click;
import static com.zentarix.zc.PayOrderTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.zentarix.zc.ui.FaultRepairActivity;
import com.zentarix.zc.ui.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Feedback and fault reports: the photo from the action sheet is uploaded before the report is sent. */
public class WalletFeedbackTest extends AppTestBase {
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh log object.
     */
    @Rule
    public final PayOrderTest.ServerLog mLog = new PayOrderTest.ServerLog();

    @Test
    public void feedbackWithAPhotoFromTheGallery() throws Exception {
        signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty text is refused first, before any photo has been picked.
        click(feedback, R.id.btn_commit);
        assertEquals("请输入异常申诉内容", ShadowToast.getTextOfLatestToast());

        sheetItem(feedback, R.id.iv_feedback_add, "从相册选择");
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The picked file sits in the app's own external pictures folder, so the screen can read
        // it through a file Uri.
        File photo = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.png");
        writePhoto(new FileOutputStream(photo));
        // Delivers the gallery's answer as a file: Uri in the result data. The screen loads it
        // into the preview that the next line checks.
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_feedback_img).getVisibility());

        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("车锁打不开");
        click(feedback, R.id.btn_commit);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // has matches a fragment of a logged body: the typed text followed by an img path under
        // /upload/feedback/, which comes from the photo upload.
        mLog.has("\"des\":\"车锁打不开\",\"img\":\"/upload/feedback/");
    }

    @Test
    public void faultReportWithCategoriesAndACameraPhoto() throws Exception {
        // Camera permission is granted before launch, so the camera item can start the capture
        // intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn();
        FaultRepairActivity fault = Robolectric.buildActivity(FaultRepairActivity.class).setup().get();
        // The category list comes from the server, so its labels are checked only after the reply.
        waitHttp();
        shows(text(fault), "车身问题\n", "电气问题\n", "其他\n", "二维码损坏\n");
        click(fault, R.id.btn_commit);
        // The bike ID is required before a report can be sent.
        assertEquals("请输入车辆ID", ShadowToast.getTextOfLatestToast());
        ((TextView) fault.findViewById(R.id.et_deviceid)).setText("100001");
        ((TextView) fault.findViewById(R.id.et_desc)).setText("后轮异响");
        // The counter shows the description's length out of 140. 后轮异响 is 4 characters, so it reads
        // （4/140）.
        shows(text(fault), "（4/140）");
        // Categories are ticked by their visible labels, 刹车 before 无法开锁. That order shows up in
        // des below.
        find(fault.getWindow().getDecorView(), "刹车").performClick();
        find(fault.getWindow().getDecorView(), "无法开锁").performClick();
        // rows built again show the options ticked
        ((RecyclerView) fault.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) find(fault.getWindow().getDecorView(), "刹车")).isChecked());

        sheetItem(fault, R.id.iv_desc_add, "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(fault).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is where the screen expects the camera to write. The test writes the photo
        // there itself through the content resolver.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(fault.getContentResolver().openOutputStream(output));
        // With EXTRA_OUTPUT the capture returns no data Intent. So null is passed, and the screen
        // must read the photo from its own Uri.
        shadowOf(fault).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, fault.findViewById(R.id.iv_desc).getVisibility());

        click(fault, R.id.btn_commit);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(fault.isFinishing());
        // des joins the ticked labels with spaces, in tick order, followed by the typed
        // description.
        mLog.has("\"des\":\"刹车 无法开锁 后轮异响\",\"img\":\"/upload/feedback/");
        // ids lists each ticked category's id followed by a comma, so the last id also ends with
        // one.
        mLog.has("\"deviceid\":\"100001\",\"ids\":\"3,5,\"");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithAnUnreadablePhotoIsNotSent() throws Exception {
        signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        sheetItem(feedback, R.id.iv_feedback_add, "从相册选择");
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        File notes = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "notes.png");
        notAPicture(new FileOutputStream(notes));
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("车锁打不开");
        click(feedback, R.id.btn_commit);
        // The failed read surfaces only at submit: the toast asks for another photo, the screen
        // stays open, and no logged request carries the text.
        assertEquals("图片读取失败，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertFalse(mLog.text().contains("车锁打不开"));
    }

    /** Opens the photo action sheet and taps one of its items. */
    private static void sheetItem(Activity activity, int button, String item) {
        click(activity, button);
        // The action sheet is found by the tag it was shown with, and its items are matched by
        // their labels.
        DialogFragment sheet = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        find(sheet.getDialog().getWindow().getDecorView(), item).performClick();
        // Idling runs whatever the tap posted, so the started activity exists before callers look
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writePhoto(OutputStream out) throws Exception {
        // An 8x8 PNG at quality 100 is a small readable image. Closing the stream makes sure the
        // file is fully written before the screen reads it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

}
