/*
 * Walks the delivery application form end to end against the shop server and unit-checks
 * ValidateUtil. The form test fills the fields and submits once without a photo to get the
 * missing-photo toast. It then picks a photo through the album choice, waits for the upload,
 * submits again and reads the stored application from the server's applications list. The
 * ValidateUtil test feeds an EditText good and bad values and checks both the result and the
 * toast.
 */
package com.obveria.onesendo2o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.ShopTestBase;
import com.obveria.onesendo2o.utils.ValidateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class PesongActivityTest extends ShopTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void albumPhotoIsUploadedAndTheApplicationSubmitted() throws Exception {
        PesongActivity activity = Robolectric.buildActivity(PesongActivity.class).setup().get();
        type(activity, R.id.asend_name, "张三");
        type(activity, R.id.asend_age, "11010519491231002X");
        type(activity, R.id.asend_tell, "13800138000");
        type(activity, R.id.asend_mark, "周末可送");
        activity.findViewById(R.id.post).performClick();
        // The first submit has valid fields but no uploaded photo, so it must end in the
        // missing-photo toast.
        await(() -> "身份证照片不存在，请重新上传".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.tutu).performClick();
        // Item 1 of the picker dialog is the album choice, which starts an ACTION_GET_CONTENT
        // request for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The result is a file URI under src/main/res, so the test must run from the project
        // directory for the screen to read and upload that file.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/indphoto.png"))));
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.post).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // get(0) relies on this being the first application the server got, since one server
        // serves every test in this class.
        Map<String, String> application = server.applications.get(0);
        assertEquals("张三", application.get("name"));
        assertEquals("11010519491231002X", application.get("card_no"));
        // user_pic must start with the server's upload folder, so the second submit sent the
        // uploaded picture's path.
        assertTrue(application.get("user_pic").startsWith("uploads/card"));
    }

    @Test
    public void validateUtilToastsEachBadField() {
        // An activity that was built but not set up is enough as the EditText's context.
        EditText field = new EditText(Robolectric.buildActivity(Activity.class).get());
        assertFalse(ValidateUtil.inNotNull(field, "姓名"));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are allowed: a padded name passes inNotNull.
        field.setText(" 张三 ");
        assertTrue(ValidateUtil.inNotNull(field, "姓名"));

        // 18 characters with a digit or X last pass; 17 characters, a final Y, or 19 characters
        // fail. Only the toast from the last failure is checked.
        for (String good : new String[] { "110105194912310021", "11010519491231002X" }) {
            field.setText(good);
            assertTrue(good, ValidateUtil.isSFZNum(field));
        }
        for (String bad : new String[] { "11010519491231002", "11010519491231002Y", "1101051949123100211" }) {
            field.setText(bad);
            assertFalse(bad, ValidateUtil.isSFZNum(field));
        }
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        // 11 digits starting with 1 pass; 10 or 12 digits, or a leading 2, fail.
        field.setText("13800138000");
        assertTrue(ValidateUtil.isPhoneNum(field));
        for (String bad : new String[] { "1380013800", "23800138000", "138001380001" }) {
            field.setText(bad);
            assertFalse(bad, ValidateUtil.isPhoneNum(field));
        }
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
