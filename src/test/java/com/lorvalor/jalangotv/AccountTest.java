/*
 * Drives MainActivity through Robolectric against the BackendServer set up by AppTestBase,
 * covering social sign-in, registration, video upload and device registration. The helpers build
 * on one another in order: googleRequest opens the sign-in request from the upload menu item,
 * receiveResult answers it with an account intent, submit fills the phone and presses submit, and
 * signIn waits for the Registered toast. Results are read from the UI (latest toast, latest
 * dialog, static dialog fields), from the local tables and from server.store(). User counts are
 * taken at the start of a test and compared afterwards, because the server is created only once
 * and then kept for later tests. Videos is the content provider that answers the Uri upload()
 * hands back as the picked video.
 */
package com.lorvalor.jalangotv;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.database.AppDatabaseHelper;
import app.dialog.MpesaDialog;
import app.dialog.RegisterDialog;
import app.dialog.SocialLoginDialog;
import app.util.AppConstants;

import com.facebook.login.widget.LoginButton;
import com.lorvalor.jalangotv.services.registerDevice;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /** The picker's side: answers the MediaStore DATA query with a temp video file. */
    public static class Videos extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; upload() sets it
         * before registering the provider.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * The row carries one value, so the query must ask for exactly one column: MatrixCursor
         * rejects a row whose length differs from the projection.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {path});
            return c;
        }
        /**
         * Same type for every Uri.
         */
        @Override public String getType(Uri u) { return "video/mp4"; }
        /**
         * Writes do nothing and report no rows changed.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * setup() takes a fresh activity through create, start, post-create, resume and visible before
     * it is returned.
     */
    static MainActivity main() { return Robolectric.buildActivity(MainActivity.class).setup().get(); }

    /**
     * Null when no toast has been shown.
     */
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** Upload action while signed out, then the Google button: the sign-in request. */
    static Intent googleRequest(MainActivity main) {
        // Expects the signed-out branch: the not-registered toast, followed by a SocialLoginDialog
        // as the latest dialog.
        shadowOf(main).clickMenuItem(R.id.upload);
        assertEquals(AppConstants.notRegisteredMessage, toast());
        ((SocialLoginDialog) ShadowDialog.getLatestDialog()).googleButton.performClick();
        // Reading the started intent consumes it, so every googleRequest needs its own button
        // click. Returning that same intent lets receiveResult match the answer to
        // googleSignInRequestCode.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppConstants.googleSignInRequestCode, started.requestCode);
        return started.intent;
    }

    static Intent account(String name, String email) {
        return new Intent().putExtra("googleSignInAccount.email", email).putExtra("googleSignInAccount.displayName", name)
                .putExtra("googleSignInAccount.photoUrl", AppConstants.videoApiUrl.replace("video/api/", "images/red.png"));
    }

    /** Submits the open RegisterDialog (name and email locked) with a phone number. */
    static RegisterDialog submit() {
        // The name, email and phone fields are static on RegisterDialog, so they refer to the
        // dialog that last set them.
        RegisterDialog dialog = (RegisterDialog) ShadowDialog.getLatestDialog();
        // The email must come locked from the social account, so an enabled email field fails here
        // before anything is submitted.
        assertFalse(RegisterDialog.emailField.isEnabled());
        RegisterDialog.phoneField.setText("0712345678");
        dialog.findViewById(R.id.submit).performClick();
        // The dialog is returned so callers can check whether it stayed open, as
        // googleSignInBranches does for an empty name.
        return dialog;
    }

    static void signIn(MainActivity main, String email) throws Exception {
        // waitFor keeps running the main looper for up to 30 s until the server's reply produces
        // the Registered toast.
        shadowOf(main).receiveResult(googleRequest(main), RESULT_OK, account("Google User", email));
        submit();
        waitFor(() -> "Registered".equals(toast()));
    }

    /** Google sign-in opens the registration; the server saves the user and the toolbar shows the picture. */
    @Test
    public void googleSignInRegisters() throws Exception {
        MainActivity main = main();
        // Counted first because the store keeps users added by earlier tests.
        int users = server.store().userCount();
        signIn(main, "google.user@example.com");
        assertEquals("Google User", RegisterDialog.nameField.getText().toString());
        assertEquals(users + 1, server.store().userCount());
        assertTrue(JalangoTV.userTable.hasUser());
        // The picture is loaded in the background from the photo URL, so the test waits until the
        // image view holds a decoded bitmap.
        waitFor(() -> MainActivity.profilePicture.getDrawable() instanceof BitmapDrawable);
    }

    /** Google sign-in: no account gives the retry toast, an empty name the empty-fields toast, offline the network toast. */
    @Test
    public void googleSignInBranches() throws Exception {
        MainActivity main = main();
        int users = server.store().userCount();
        // A result intent with no account extras must give only the retry toast.
        shadowOf(main).receiveResult(googleRequest(main), RESULT_OK, new Intent());
        assertEquals(AppConstants.retryErrorMessage, toast());
        shadowOf(main).receiveResult(googleRequest(main), RESULT_OK, account("", "no.name@example.com"));
        // With an empty display name, submit must leave the dialog showing.
        assertTrue(submit().isShowing());
        assertEquals(AppConstants.emptyFieldsMessage, toast());
        shadowOf(main).receiveResult(googleRequest(main), RESULT_OK, account("Off Line", "off.line@example.com"));
        // The network is removed only after the dialog opens, so only the submit sees the device
        // offline.
        offline();
        submit();
        assertEquals(AppConstants.networkErrorMessage, toast());
        // None of the three attempts may add a user, either on the server or in the local table.
        assertEquals(users, server.store().userCount());
        assertFalse(JalangoTV.userTable.hasUser());
    }

    /** Facebook login signs in to Firebase and opens the registration with the Facebook profile. */
    @Test
    public void facebookSignInRegisters() throws Exception {
        MainActivity main = main();
        int users = server.store().userCount();
        shadowOf(main).clickMenuItem(R.id.upload);
        ((SocialLoginDialog) ShadowDialog.getLatestDialog()).facebookButton.performClick();
        // The login button's started activity is answered with LoginButton extras, as if the
        // Facebook login screen had replied.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, RESULT_OK, new Intent()
                .putExtra(LoginButton.EXTRA_ACCESS_TOKEN, "fb-token-1").putExtra(LoginButton.EXTRA_NAME, "Facebook User")
                .putExtra(LoginButton.EXTRA_EMAIL, "facebook.user@example.com")
                .putExtra(LoginButton.EXTRA_PICTURE_URL, "http://127.0.0.1/fb.png"));
        // Runs the tasks this result posted to the main looper, so the RegisterDialog is open
        // before submit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        submit();
        assertEquals("Facebook User", RegisterDialog.nameField.getText().toString());
        assertEquals("facebook.user@example.com", RegisterDialog.emailField.getText().toString());
        waitFor(() -> "Registered".equals(toast()));
        assertEquals(users + 1, server.store().userCount());
    }

    /** An account or profile without a photo still opens the registration, and registers without a picture. */
    @Test
    public void signInWithoutPhotoRegisters() throws Exception {
        MainActivity main = main();
        // A second putExtra with the same key overwrites the photo URL that account() set, leaving
        // it null.
        shadowOf(main).receiveResult(googleRequest(main), RESULT_OK, account("No Photo", "no.photo@example.com")
                .putExtra("googleSignInAccount.photoUrl", (String) null));
        // Dismissing keeps this first dialog from being submitted. The latest-dialog check then
        // proves that a RegisterDialog was opened even without a photo.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegisterDialog);

        // Nothing was saved above, so the upload item offers sign-in again; this time Facebook is
        // used without EXTRA_PICTURE_URL, and the form is submitted.
        shadowOf(main).clickMenuItem(R.id.upload);
        ((SocialLoginDialog) ShadowDialog.getLatestDialog()).facebookButton.performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, RESULT_OK, new Intent()
                .putExtra(LoginButton.EXTRA_ACCESS_TOKEN, "fb-token-2").putExtra(LoginButton.EXTRA_NAME, "No Photo")
                .putExtra(LoginButton.EXTRA_EMAIL, "no.photo@example.com"));
        shadowOf(Looper.getMainLooper()).idle();
        submit();
        waitFor(() -> "Registered".equals(toast()));
        // A missing photo is stored as an empty string, not null.
        assertEquals("", JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userPicColumn));
    }

    /** Upload action while signed in: UploadDialog names and picks the video; the picker answers with a content Uri. */
    static void upload(MainActivity main, String name) throws Exception {
        // A five-byte temp file whose path the provider reports for the picked video.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "video".getBytes());
        Videos.path = clip.getPath();
        // Registers Videos under the authority test.videos, which the content Uri answered at the
        // end of this method uses.
        Robolectric.setupContentProvider(Videos.class, "test.videos");
        // With a user signed in, this same menu item opens UploadDialog instead of sign-in.
        shadowOf(main).clickMenuItem(R.id.upload);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.videoName)).setText(name);
        ((EditText) dialog.findViewById(R.id.phone)).setText("0712345678");
        // selectVideo dismisses the dialog and starts ACTION_GET_CONTENT with code 150. The typed
        // name and phone stay reachable through UploadDialog's static fields.
        dialog.findViewById(R.id.selectVideo).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(150, pick.requestCode);
        assertEquals("video/*", pick.intent.getType());
        // The Uri's authority sends the app's lookup of the file path to Videos.
        shadowOf(main).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.parse("content://test.videos/1")));
    }

    /** The upload reaches the server unpaid and the M-Pesa dialog shows its account and amount. */
    @Test
    public void uploadAsksForPayment() throws Exception {
        MainActivity main = main();
        signIn(main, "uploader@example.com");
        upload(main, "My First Upload");
        // The success toast marks the server accepting the upload, and the MpesaDialog is then the
        // latest dialog.
        waitFor(() -> AppConstants.postSuccessMessage.equals(toast()));
        MpesaDialog mpesa = (MpesaDialog) ShadowDialog.getLatestDialog();
        assertTrue(mpesa.accountNumberView.getText().toString().startsWith("JTV"));
        assertEquals("100 KES", mpesa.amountView.getText().toString());
        // The upload is stored by name among unpaid uploads.
        assertTrue(server.store().unpaidUploads().contains("My First Upload"));
    }

    /** Upload: a token the server refuses gives the retry message and no payment dialog. */
    @Test
    public void uploadWithBadTokenAsksToRetry() throws Exception {
        MainActivity main = main();
        // Stores a local user directly, skipping sign-in, with "bad" as the last two values, so
        // the server refuses the upload.
        JalangoTV.userTable.saveUser("1", "Someone", "someone@example.com", "0700", "", "bad", "bad");
        upload(main, "Refused Upload");
        waitFor(() -> AppConstants.retryErrorMessage.equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MpesaDialog);
        assertFalse(server.store().unpaidUploads().contains("Refused Upload"));
    }

    /** Runs the device registration that MainActivity's resume started. */
    static void runRegistration(MainActivity main) {
        // Runs pending main-looper tasks first, so a service start posted during resume is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(registerDevice.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them. Here the IntentService is
        // built with that intent and handleIntent runs its work on the test thread.
        Robolectric.buildIntentService(registerDevice.class, service).create().handleIntent();
    }

    /**
     * The first resume's registration is refused and Upload still offers sign-in; after
     * sign-in the next resume registers the device to that user and marks the token sent. A later
     * registration that gets no reply leaves the new token unsent.
     */
    @Test
    public void resumeRegistersDeviceAfterSignIn() throws Exception {
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        runRegistration(main);
        String imei = JalangoTV.userTable.getDeviceColumn(AppDatabaseHelper.deviceIdColumn);
        // Signed out, the first registration is refused: there is no active token locally and no
        // user for this device on the server.
        assertFalse(JalangoTV.fcmTable.hasActiveToken());
        assertNull(server.store().deviceUser(imei));
        signIn(main, "device.owner@example.com");
        String userId = JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userIdColumn);
        // The second resume starts another registration, this time carrying the signed-in user.
        controller.pause().resume();
        runRegistration(main);
        assertTrue(JalangoTV.fcmTable.hasActiveToken());
        assertEquals(userId, JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userIdColumn));
        // String.valueOf lets the server's stored user be compared with the locally stored id
        // text.
        assertEquals(userId, String.valueOf(server.store().deviceUser(imei)));

        JalangoTV.fcmTable.updateToken(JalangoTV.fcmTable.getToken(), "0"); // stored unsent again, as a new registration does
        // Requests now go to port 1, where nothing listens, so this registration gets no reply.
        unreachable();
        controller.pause().resume();
        runRegistration(main);
        assertFalse(JalangoTV.fcmTable.hasActiveToken());
    }
}
