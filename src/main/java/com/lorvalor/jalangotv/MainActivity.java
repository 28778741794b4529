/*
 * Runs the app's main screen. onCreate shows HomeFragment or NewsFragment in the container, or
 * passes article extras on to ViewArticle. It then builds the Google sign-in client, asks for
 * storage permissions and saves a device id the first time. onActivityResult sorts results by
 * request code: Google sign-in opens RegisterDialog, code 150 hands a picked video to uploadVideo,
 * and every other code goes to callbacks held by callbackManager. The upload menu item opens
 * UploadDialog for a stored user, or SocialLoginDialog otherwise. Static fields such as
 * layoutParams and callbackManager are set in onCreate and read by the later callbacks, so
 * onCreate must run first.
 */
package com.lorvalor.jalangotv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b.t.Q;

import c.c.b.d.b.a.a.c_2;
import c.c.b.d.d.e.f_2;
import c.c.b.d.j.g_2;
import app.ui.JsonResponseCallback;
import app.ui.NavigationListener;
import app.ui.RegisterDeviceCallback;
import app.database.AppDatabaseHelper;
import app.dialog.ProgressDialog;
import app.dialog.RegisterDialog;
import app.dialog.SocialLoginDialog;
import app.main.core.dialog.UploadDialog;
import app.screen.AboutFragment;
import app.screen.ExploreFragment;
import app.screen.HomeFragment;
import app.screen.NewsFragment;
import app.util.AppConstants;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lorvalor.jalangotv.news.ViewArticle;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Static and assigned in onCreate; the fragment transactions there read it only after it is
     * set.
     */
    public static FragmentManager fragmentManager = null;
    public static BottomNavigationView bottomNavigationView;
    public static FirebaseAuth firebaseAuth;
    /**
     * Assigned a new c.b.d.l in onCreate. onActivityResult casts it back to c.b.d.l and looks up
     * its field b by request code, so it must be set before any result arrives.
     */
    public static c.b.l callbackManager;

    public FragmentTransaction fragmentTransaction = null;
    /**
     * Field initializers like these run when the activity object is constructed, before the
     * constructor body and long before onCreate.
     */
    public Fragment homeFragment = new HomeFragment();
    public Fragment newsFragment = new NewsFragment();
    public Fragment aboutFragment = new AboutFragment();
    public Fragment exploreFragment;
    public Bundle intentExtras = null;

    public Toolbar toolbar;
    public GoogleSignInOptions googleSignInOptions;
    /**
     * Built in onCreate from googleSignInOptions; it is static, so it keeps the client from the
     * latest onCreate.
     */
    public static c.c.b.d.b.a.a.b_2 googleSignInClient;
    public static String userPhotoUrl;
    /**
     * Starts each onCreate with width equal to the screen width in pixels and height WRAP_CONTENT.
     * Each dialog first copies its own window attributes into this shared object and then applies
     * it back to its window.
     */
    public static WindowManager.LayoutParams layoutParams;
    public static DisplayMetrics displayMetrics;
    public static CircleImageView profilePicture;

    //UPLOADS
    public static String videoFilePath;
    public static String mpesaAccountNumber;
    public static String mpesaAmount;
    /**
     * Set only on a launch where the device table has no id yet; otherwise it stays null in this
     * process.
     */
    public static String deviceId;
    /**
     * One client per activity instance, reused by every uploadVideo call.
     */
    public OkHttpClient httpClient;
    /**
     * Holds the multipart body built by the most recent uploadVideo call.
     */
    public RequestBody uploadCall;
    public JSONObject jsonResponse = null;
    public boolean uploadStatus = false;
    /**
     * Filled from the picked video's data in onActivityResult, and read by uploadVideo to find the
     * file path.
     */
    public Uri selectedVideoUri = null;

    /**
     * exploreFragment and httpClient are created here, after the field initializers above have
     * run.
     */
    public MainActivity() {
        exploreFragment = new ExploreFragment();
        httpClient = new OkHttpClient();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google sign-in results arrive under AppConstants.googleSignInRequestCode, so whatever
        // starts the sign-in intent must pass that same code.
        if (requestCode == AppConstants.googleSignInRequestCode) {
            // signInResult comes from data and may be null. The branches below build signInTask
            // from Status.b_4 when it is null, from its a() when f().h() holds and a() is
            // non-null, and from its f() otherwise.
            c_2 signInResult = c.c.b.d.b.a.a.a.h.a(data);
            g_2 signInTask;
            if (signInResult == null) {
                signInTask = f_2.a(Q.a(Status.b_4));
            } else if (signInResult.f().h() && signInResult.a() != null) {
                signInTask = f_2.c(signInResult.a());
            } else {
                signInTask = f_2.a(Q.a(signInResult.f()));
            }
            try {
                // Reading the account can throw c.c.b.d.d.a.b_2, the type caught below, in which
                // case retryErrorMessage is shown instead of the dialog.
                GoogleSignInAccount googleSignInAccount =
                        (GoogleSignInAccount) signInTask.a(c.c.b.d.d.a.b_2.class);
                // Registration goes ahead only while online; offline, only networkErrorMessage is
                // shown and userPhotoUrl keeps its old value.
                if (JalangoTV.networkChecker.isConnected()) {

                    //get the user photo, if any, for use in registration later
                    userPhotoUrl = googleSignInAccount.g == null ? null : googleSignInAccount.g.toString();

                    //show a registration dialog
                    Dialog registerDialog = new RegisterDialog(MainActivity.this,
                            googleSignInAccount.f, googleSignInAccount.e);
                    // Window styling also used by the upload and login dialogs: shared
                    // layoutParams, a 0.5 dim behind the dialog, a transparent background so only
                    // the content view shows, and no cancel on back or outside touch.
                    layoutParams.copyFrom(registerDialog.getWindow().getAttributes());
                    registerDialog.getWindow().setAttributes(layoutParams);
                    registerDialog.getWindow().setDimAmount(0.5f);
                    registerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    registerDialog.setCancelable(false);
                    registerDialog.show();

                } else Toast.makeText(MainActivity.this, AppConstants.networkErrorMessage,
                            Toast.LENGTH_SHORT).show();
            } catch (c.c.b.d.d.a.b_2 e) {
                Log.d("GOOGLE_OBJ", e.getLocalizedMessage());
                Toast.makeText(MainActivity.this, AppConstants.retryErrorMessage,
                        Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 150) {
            /*
                case when a video file is successfully fetched
            */
            if (data != null) {
                // Only data is checked here, not resultCode; whatever getData returns becomes
                // selectedVideoUri before uploadVideo runs.
                selectedVideoUri = data.getData();
                uploadVideo();
            }

        } else {

            // Every other request code goes first to a callback registered in
            // callbackManager under that code, then to c.b.d.l.a keyed by the code. With
            // neither present, the result is dropped.
            c.b.d.l.a_2 registeredCallback = ((c.b.d.l) callbackManager).b.get(requestCode);
            if (registeredCallback != null) {
                registeredCallback.a(resultCode, data);
            } else {
                // Consulted only when the instance lookup above finds nothing for this code.
                c.b.d.l.a_2 staticCallback = c.b.d.l.a(Integer.valueOf(requestCode));
                if (staticCallback != null) {
                    staticCallback.a(resultCode, data);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or they return null.
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // permitAll builds a policy that flags nothing, so disk or network work on the main thread
        // raises no StrictMode penalty for the rest of this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        bottomNavigationView =  findViewById(R.id.nav_view);
        // navigationListener is a field initializer, so it already exists when onCreate runs.
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        intentExtras = getIntent().getExtras();

        layoutParams = new WindowManager.LayoutParams();
        displayMetrics = getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen gives every styled dialog a width of 1080 and a
        // height that fits its content.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        profilePicture = toolbar.findViewById(R.id.profPic);

        fragmentManager = getSupportFragmentManager();

        // Three outcomes. If firebasePrefix equals articlePrefix ignoring case and both the id and
        // name extras are present, ViewArticle starts and no fragment is committed here. If either
        // of those two is missing, the news tab is shown. Any other extras, or none, show
        // homeFragment.
        if(intentExtras != null) {

            if (intentExtras.getString(AppConstants.firebasePrefix) != null &&
                    intentExtras.getString(AppConstants.firebasePrefix).equalsIgnoreCase(AppConstants.articlePrefix)) {

                if (intentExtras.getString(AppConstants.intentIdKey) != null &&
                        intentExtras.getString(AppConstants.intentNameKey) != null) {

                    Intent viewArticleIntent = new Intent(MainActivity.this,
                            ViewArticle.class);
                    viewArticleIntent.putExtra(AppConstants.intentIdKey,
                            intentExtras.getString(AppConstants.intentIdKey));
                    viewArticleIntent.putExtra(AppConstants.intentNameKey,
                            intentExtras.getString(AppConstants.intentNameKey));
                    startActivity(viewArticleIntent);

                } else {
                    //take the user to the news page
                    newsFragment = new NewsFragment();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, newsFragment);
                    fragmentTransaction.commit();

                    // Keeps the bottom bar's selected item in step with the fragment just
                    // committed.
                    bottomNavigationView.setSelectedItemId(R.id.news);
                }

            } else {

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, homeFragment);
                fragmentTransaction.commit();

            }

        } else {

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, homeFragment);
            fragmentTransaction.commit();

        }

        firebaseAuth = FirebaseAuth.getInstance();

        // Must exist before any result reaches the final branch of onActivityResult, which
        // dereferences it.
        callbackManager = new c.b.d.l();

                /*
                    added for social login via google
                */
        GoogleSignInOptions.a_2 optionsBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.f);
        String serverClientId = getString(R.string.default_web_client_id);
        optionsBuilder.d = true;
        Q.d(serverClientId);
        String existingClientId = optionsBuilder.e;
        Q.b(existingClientId == null || existingClientId.equals(serverClientId),
                "two different server client ids provided");
        optionsBuilder.e = serverClientId;
        optionsBuilder.a.add(GoogleSignInOptions.b_4);
        googleSignInOptions = optionsBuilder.a();
        // create the Google sign-in client with the options above
        Q.b(googleSignInOptions);
        googleSignInClient = new c.c.b.d.b.a.a.b_2(this, googleSignInOptions);

        FirebaseAnalytics.getInstance(this);

        // Four entries, with READ_EXTERNAL_STORAGE listed twice; all of them are requested
        // together.
        String[] permissions = {
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        boolean hasPermission = true;
        // Below API 23 no runtime check runs, so hasPermission stays true and nothing is
        // requested. From 23 on, the loop stops at the first permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p:permissions) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, p) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
        }

        if(!hasPermission){
            // Request code 1 is passed with the whole array, including permissions already
            // granted.
            ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
        }

        // A device id is generated only once and is kept in the device table, where later launches
        // find it and skip this step.
        if (JalangoTV.userTable.getDeviceColumn(AppDatabaseHelper.deviceIdColumn) == null) {

            deviceId = JalangoTV.utils.getUniqueId(MainActivity.this);
            JalangoTV.userTable.saveDeviceId(deviceId);

        }

    }

    /**
     * Created while the activity object is constructed, with this activity passed in, and attached
     * to the bottom bar in onCreate.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = new NavigationListener(MainActivity.this);


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the upload item is handled here. Every item, handled or not, still returns the
        // superclass result.
        if (item.getItemId() == R.id.upload) {

            // The user table decides the path: a stored user gets the upload form; anyone else
            // gets the login choices plus notRegisteredMessage.
            if(JalangoTV.userTable.hasUser()) {
                //show the dialog for uploading a video
                Dialog uploadDialog = new UploadDialog(MainActivity.this);
                layoutParams.copyFrom(uploadDialog.getWindow().getAttributes());
                uploadDialog.getWindow().setAttributes(layoutParams);
                uploadDialog.getWindow().setDimAmount(0.5f);
                uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                uploadDialog.setCancelable(false);
                uploadDialog.show();
            } else {
                //show the login methods dialog
                Dialog loginDialog = new SocialLoginDialog(MainActivity.this);
                layoutParams.copyFrom(loginDialog.getWindow().getAttributes());
                loginDialog.getWindow().setAttributes(layoutParams);
                loginDialog.getWindow().setDimAmount(0.5f);
                loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                loginDialog.setCancelable(false);
                loginDialog.show();

                Toast.makeText(MainActivity.this, AppConstants.notRegisteredMessage,
                        Toast.LENGTH_SHORT).show();

            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the home screen with a CATEGORY_HOME intent instead of finishing this
        // activity, so it stays in its task. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is attempted only when online, a device id is already stored, and fcmTable
        // reports no active token. RegisterDeviceCallback receives the result of the
        // FirebaseInstanceId chain.
        if(JalangoTV.networkChecker.isConnected()) {

            //register the device Id to the server if it is not registered yet
            if (JalangoTV.userTable.getDeviceColumn(AppDatabaseHelper.deviceIdColumn) != null &&
                    !JalangoTV.fcmTable.hasActiveToken())
                FirebaseInstanceId.a().b().a(new RegisterDeviceCallback(this));

        }

    }

    /**
     * Needs selectedVideoUri set and the static fields of UploadDialog filled. It reads the user
     * name, id, API token and access token from the user table, then posts the form in the
     * background. JsonResponseCallback gets progressDialog.
     */
    public void uploadVideo() {

        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        // Title and message are static on ProgressDialog, so they must be set before show().
        ProgressDialog.title = "Uploading Video";
        ProgressDialog.message = "Working...";
        progressDialog.show();

        // Any exception from here to the enqueue, such as building a File from this path, is
        // caught below. It dismisses the progress dialog and shows the exception message.
        videoFilePath = JalangoTV.utils.getFilePath(MainActivity.this, selectedVideoUri);

        try {

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            // The file part is named "video" and its file name is "uploaduser_file." followed by
            // the path's extension.
            multipartBuilder.addPart(
                    MultipartBody.Part.createFormData("video",
                            "uploaduser_file." + FilenameUtils.getExtension(videoFilePath),
                            RequestBody.create(MediaType.parse("application/octet-stream"), new
                                    File(videoFilePath))));
            multipartBuilder.addFormDataPart("video_name", UploadDialog.videoNameField.getText().toString());
            multipartBuilder.addFormDataPart("artist_name", JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userNameColumn));
            multipartBuilder.addFormDataPart("phone", UploadDialog.phoneField.getText().toString());
            multipartBuilder.addFormDataPart("user_id", JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userIdColumn));

            uploadCall = multipartBuilder.build();

            // The URL is videoApiUrl followed by "upload?api_token=" and the stored API token. The
            // stored access token goes in a Bearer Authorization header, and the multipart body is
            // sent as POST.
            Request request = new Request.Builder()
                    .url(AppConstants.videoApiUrl + "upload?api_token="
                            + JalangoTV.userTable.getUserColumn(AppDatabaseHelper.userApiTokenColumn))
                    .addHeader("Authorization", "Bearer "+JalangoTV.userTable.getUserColumn(
                            AppDatabaseHelper.userAccessTokenColumn))
                    .method("POST", uploadCall)
                    .build();

            // enqueue returns at once and the call runs on OkHttp's threads. Network failures go
            // to the callback, not to the catch below.
            httpClient.newCall(request)
                    .enqueue(new JsonResponseCallback(MainActivity.this,
                            progressDialog));


        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

}
