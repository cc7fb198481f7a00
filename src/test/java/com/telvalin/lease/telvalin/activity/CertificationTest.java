/*
 * Runs real-name certification through its screens with the Choreographer paused and the camera
 * and storage permissions granted. The current flow scans the ID card sides and the driving
 * licence through the OCR camera, supplies the hand-held photo as a file and follows the face
 * check to a retry, after which the user is still uncertified. The older flow reaches the personal
 * centre through the guide page's JavaScript bridge, then takes, crops and uploads four pages and
 * submits. Each screen is built from the intent the previous one started, and results go back
 * through receiveResult.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback;
import com.telvalin.lease.user.AuthenticationActivity;
import com.telvalin.lease.user.BeenSubmittedActivity;
import com.telvalin.lease.user.CropActivity;
import com.telvalin.lease.user.PersonalCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name certification, the current one up to the face licence and the older one up to its submit. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void setUp() {
        Backend.start();
        // The first-start flag is cleared, so the screens built below start as they do for a
        // returning user.
        AppPreferences.getInstance().setFirstStartApp(false);
        // With the Choreographer paused, frame callbacks wait for the Robolectric clock to move
        // instead of running at once.
        ShadowChoreographer.setPaused(true);
        // External storage is reported as mounted so that photo files can be written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo as the phone's camera writes it. */
    private static void writePhoto(File file, int colour) throws Exception {
        // The parent folder is created first, since FileOutputStream does not create it; a 640x480
        // single-colour JPEG at quality 90 serves as the photo.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Takes the picture the screen asked the OCR camera for, and hands its result back. */
    private static void scan(Activity screen) {
        // The screen started the OCR camera for a result, and the camera is built from that same
        // intent so that it sees the screen's extras.
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).setup().get();
        ((ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(screen).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** The screen the web page's bridge method opens. */
    private static Intent bridge(String method) throws Exception {
        // The guide page is loaded in LoginActivePageActivity with webView set to 1;
        // Backend.start() is called again here only to get the base URL.
        Activity page = Robolectric.buildActivity(LoginActivePageActivity.class,
                new Intent().putExtra("webView", 1).putExtra("webViewUrl", Backend.start().getBaseUrl() + "/h5/guide.html")).setup().get();
        // The object the page registered under the JavaScript name Android; the named method is
        // called by reflection with no arguments, and the activity it started is returned.
        Object js = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        js.getClass().getMethod(method).invoke(js);
        return shadowOf(page).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void idPhotosAreReadAndUploadedAndTheRefusedFaceLicenceStopsTheCheck() throws Exception {
        Session.login("13900210004");
        AppPreferences prefs = AppPreferences.getInstance();
        // The three ID photo entries are cleared for this user, so the awaits below can only pass
        // once each new scan has been saved.
        for (String slot : new String[]{"main", "vice", "hand"}) {
            prefs.putUserString("certification_verification_identity_" + slot + "_card_photo", "");
        }
        ActivityController<YCKMainActivity> mainController = Robolectric.buildActivity(YCKMainActivity.class).setup();
        YCKMainActivity main = mainController.get();
        // The state text is clicked only once it is shown; before that, the main screen has not
        // finished loading the user.
        await(() -> main.findViewById(R.id.user_state_text).isShown());
        main.findViewById(R.id.user_state_text).performClick();
        CertificateReviewActivity review = Robolectric.buildActivity(CertificateReviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView confirm = review.findViewById(R.id.confirm_certificate);

        // Both sides of the ID card and the driving licence through the OCR camera; the front fills the form.
        review.findViewById(R.id.main_id_card_license).performClick();
        scan(review);
        // Once the front is saved, the OCR result fills the form: a name of two characters, and an
        // ID number of 17 digits followed by a digit or X.
        await(() -> !prefs.getUserStringValue("certification_verification_identity_main_card_photo").isEmpty());
        assertEquals(2, text(review, R.id.et_aptitude_verify_name).length());
        assertTrue(text(review, R.id.et_aptitude_verify_id).matches("\\d{17}[\\dX]"));
        review.findViewById(R.id.vice_id_card_license).performClick();
        scan(review);
        await(() -> !prefs.getUserStringValue("certification_verification_identity_vice_card_photo").isEmpty());
        review.findViewById(R.id.all_driving_license).performClick();
        scan(review);
        await(() -> !prefs.getUserStringValue("certification_verification_driving_license_photo").isEmpty());
        // The photo holding the ID card, by the phone's own camera, with the one face the service finds.
        review.findViewById(R.id.hand_id_card_license).performClick();
        // The hand-held photo goes to the system camera through ACTION_IMAGE_CAPTURE, not the OCR
        // camera, so the test writes the picture to .certificate/face.jpg under the files dir and
        // returns RESULT_OK with no data.
        ShadowActivity.IntentForResult hand = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, hand.intent.getAction());
        writePhoto(new File(review.getFilesDir(), ".certificate/face.jpg"), Color.rgb(200, 170, 150));
        shadowOf(review).receiveResult(hand.intent, Activity.RESULT_OK, null);
        // Confirm is enabled only after the hand-held photo is in, following the three scans.
        await(confirm::isEnabled);

        // The face check: liveness finds no face, since the face licence is refused.
        confirm.performClick();
        // Confirm starts FaceStartActivity, which starts the status screen, which in turn starts
        // liveness for a result; each is built from the intent the one before it started.
        Activity start = Robolectric.buildActivity(FaceStartActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.start_face_check).performClick();
        FaceDetectStatusActivity status = Robolectric.buildActivity(FaceDetectStatusActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult liveness = shadowOf(status).getNextStartedActivityForResult();
        ActivityController<OfflineFaceLivenessActivity> livenessController =
                Robolectric.buildActivity(OfflineFaceLivenessActivity.class, liveness.intent).setup();
        // Moves the clock on 16000 ms, after which the liveness screen has finished by itself with
        // no face found.
        idle(16000);
        OfflineFaceLivenessActivity face = livenessController.get();
        assertTrue(face.isFinishing());
        shadowOf(status).receiveResult(liveness.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // The status screen shows the sixth failure tip and offers the retry button.
        assertEquals(status.getString(R.string.face_fail_text_tips_6), text(status, R.id.tv_face_detect_status_tips));
        assertEquals(status.getString(R.string.face_fail_btn_retry), text(status, R.id.btn_face_detect_status));

        // The user is not certified.
        Calls<UserInfoCallback> info = Calls.of(UserInfoCallback.class);
        RequestManager.getInstance().queryUserInfo(info.callback);
        // An authentication status of 0 from the user-info query shows that the failed face check
        // left the user uncertified.
        assertEquals(0, ((TelvaLinUserInfo) info.next("onSuccess")[0]).getAuthenticationStatus());
        // The main screen is taken down through pause, stop and destroy at the end of the test.
        mainController.pause().stop().destroy();
    }

    @Test
    public void olderCertificationUploadsEachCroppedPageThenSubmits() throws Exception {
        Session.login("13900210005");
        // The older flow keeps its cloud image paths in com.telvalin.lease.AppPreferences, not the
        // telvalin one, and all four are cleared so that no page starts as uploaded.
        com.telvalin.lease.AppPreferences old = com.telvalin.lease.AppPreferences.getInstance();
        old.setAllDrivingLicenseCloudImg("");
        old.setMainIdCardLicenseCloudImg("");
        old.setViceIdCardLicenseCloudImg("");
        old.setHandIdCardLicenseCloudImg("");
        ActivityController<PersonalCenterActivity> centerController =
                Robolectric.buildActivity(PersonalCenterActivity.class, bridge("goPersonalCenter")).setup();
        PersonalCenterActivity center = centerController.get();
        idle(100);
        center.findViewById(R.id.user_state_view).performClick();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        TextView submit = auth.findViewById(R.id.authentication_submit);
        // With all four paths empty, submit stays disabled.
        await(() -> !submit.isEnabled());

        // Each page: the camera takes it, the crop screen crops it, and it is uploaded.
        int[] pages = {R.id.all_driving_license, R.id.main_id_card_license, R.id.vice_id_card_license, R.id.hand_id_card_license};
        for (int k = 0; k < pages.length; k++) {
            auth.findViewById(pages[k]).findViewById(R.id.authentication_camera).performClick();
            // The camera button opens a dialog, and its take-photo button starts the camera with
            // an output Uri in EXTRA_OUTPUT, where the test writes the photo before returning
            // RESULT_OK.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
            ShadowActivity.IntentForResult shot = shadowOf(auth).getNextStartedActivityForResult();
            // The red channel is 60 * k, giving 0, 60, 120 and 180, so the four pictures differ.
            writePhoto(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.rgb(60 * k, 120, 200));
            shadowOf(auth).receiveResult(shot.intent, Activity.RESULT_OK, null);
            // Once the photo is back, the screen starts CropActivity for a result, and the crop's
            // own result intent is passed back to it.
            ShadowActivity.IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
            assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
            CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
            // Half a second lets the crop screen load the picture before its save button is
            // clicked.
            idle(500);
            cropper.findViewById(R.id.crop_act_save_fab).performClick();
            assertTrue(cropper.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
            shadowOf(auth).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
            // Until the last page is in, submit is still disabled after half a second, so it opens
            // only once all four are uploaded.
            if (k < pages.length - 1) {
                idle(500);
                assertFalse(submit.isEnabled());
            }
        }
        await(submit::isEnabled);
        // Once uploaded, the hand-held page's stored cloud path contains /files/.
        assertTrue(old.getHandIdCardLicenseCloudImg().contains("/files/"));

        // Submitted: the screen gives way to "submitted", and the personal centre shows the check under review.
        submit.performClick();
        await(auth::isFinishing);
        assertEquals(BeenSubmittedActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        // Stopping and restarting the centre makes it read the state again, and its status text
        // then shows the auditing string.
        centerController.pause().stop().restart().start().resume();
        await(() -> text(center, R.id.status_certified_text).equals(center.getString(R.string.auditing)));
    }

    @Test
    public void personalCentreShowsACertifiedUserVerified() throws Exception {
        Session.login("13900210006");
        // Session.certify marks this user as certified under the given name before the centre
        // opens.
        Session.certify("王芳");

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, bridge("goPersonalCenter")).setup().get();
        // The name is filled in only once the user's info has loaded, so the view checks below
        // wait on it.
        await(() -> "王芳".equals(text(center, R.id.user_name)));
        // For a certified user, the certified view is shown and the not-certified phone view is
        // hidden.
        assertTrue(center.findViewById(R.id.certified_view).isShown());
        assertFalse(center.findViewById(R.id.not_certified_phone).isShown());
        assertEquals(center.getString(R.string.personal_center_user_state_text), text(center, R.id.user_state_text));
    }
}
