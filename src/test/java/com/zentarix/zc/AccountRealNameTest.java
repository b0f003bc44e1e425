/*
 * Robolectric tests of real-name verification: an ID card check that goes on to deposit, a student
 * check with a camera photo, a company check with a gallery photo, and unreadable photos that must
 * be refused before anything is sent. fill() types the student form's fields. RealOtherActivity is
 * filled the same way, through the same view ids. Every test signs the seeded account in first.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zentarix.zc.ui.RealNameActivity;
import com.zentarix.zc.ui.RealOtherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 11 of the design: ID card check, student check by camera photo, company check by gallery photo. */
public class AccountRealNameTest extends AccountTestBase {
    /**
     * The same certificate number is typed into every form.
     */
    private static final String ID = "110101199003071233";

    private static void fill(Activity screen, String name, String school, String number) {
        setText(screen, R.id.et_real_name_stu, name);
        // Always types ID. Callers choose only the name, school and number.
        setText(screen, R.id.et_real_cert_stu, ID);
        setText(screen, R.id.et_school_stu, school);
        setText(screen, R.id.et_number_stu, number);
    }

    @Test
    public void idCardCheckGoesToDeposit() {
        signIn();
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        click(screen, R.id.tv_select_zhima);
        click(screen, R.id.btn_commit);
        // After tv_select_zhima is tapped, a commit with empty fields is refused with the name
        // prompt before any request is sent.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        setText(screen, R.id.et_real_name, "张三");
        setText(screen, R.id.et_real_cert, ID);
        click(screen, R.id.btn_commit);
        waitHttp();
        // A passed check opens RechargeActivity and closes the verification screen.
        assertEquals("RechargeActivity", target(shadowOf(screen).getNextStartedActivity()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void studentCheckWithCameraPhoto() throws Exception {
        signIn();
        // The camera permission is granted in advance, so no prompt opens and the next activity
        // started for a result is the camera itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        fill(screen, "张三", "城市大学", "20240001");
        click(screen, R.id.btn_commit);
        // A commit without a photo is refused with the upload prompt.
        assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.tv_add_stu_photo);
        click(find(dialog(), "拍照"));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera app runs here. The test writes a picture through the content resolver into the
        // EXTRA_OUTPUT Uri, where a camera would leave it.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(screen.getContentResolver().openOutputStream(out));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The preview appears as soon as the camera result is received.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_stu_photo).getVisibility());

        click(screen, R.id.btn_commit);
        waitHttp();
        // On success the success layout shows and the tv_real_other link is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_stu_success).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_real_other).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadablePhotosAreNotSentForAnyCheck() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RealNameActivity student = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        fill(student, "张三", "城市大学", "20240001");
        click(student, R.id.tv_add_stu_photo);
        click(find(dialog(), "拍照"));
        ShadowActivity.IntentForResult camera = shadowOf(student).getNextStartedActivityForResult();
        notAPicture(student.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(student).receiveResult(camera.intent, Activity.RESULT_OK, null);
        click(student, R.id.btn_commit);
        // The unreadable photo is refused at commit with the read-failure toast, and the success
        // layout stays hidden.
        assertEquals("图片读取失败，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, student.findViewById(R.id.layout_stu_success).getVisibility());

        RealOtherActivity company = Robolectric.buildActivity(RealOtherActivity.class).setup().get();
        fill(company, "张三", "城市公交公司", "A001");
        click(company, R.id.tv_add_stu_photo);
        click(find(dialog(), "从相册选择"));
        ShadowActivity.IntentForResult gallery = shadowOf(company).getNextStartedActivityForResult();
        // The file has a .png name but holds no picture, so the refusal must rest on its content
        // and not on its name.
        File notes = new File(galleryPicture().getParentFile(), "notes.png");
        notAPicture(new FileOutputStream(notes));
        shadowOf(company).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // Clears the toast from the student screen, so the next assertion can only pass on a toast
        // raised by the company screen.
        ShadowToast.reset();
        click(company, R.id.btn_commit);
        assertEquals("图片读取失败，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, company.findViewById(R.id.layout_stu_success).getVisibility());
    }

    @Test
    public void companyCheckWithGalleryPhoto() throws Exception {
        signIn();
        RealOtherActivity screen = Robolectric.buildActivity(RealOtherActivity.class).setup().get();
        fill(screen, "张三", "城市公交公司", "A001");
        click(screen, R.id.tv_add_stu_photo);
        click(find(dialog(), "从相册选择"));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(galleryPicture())));

        click(screen, R.id.btn_commit);
        waitHttp();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_stu_success).getVisibility());
        // Going back after a passed check opens MainActivity.
        click(screen, R.id.tv_back);
        assertEquals("MainActivity", target(shadowOf(screen).getNextStartedActivity()));
    }
}
