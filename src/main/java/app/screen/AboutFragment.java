/*
 * Shows the about screen with contact and social links, and on first creation asks for the
 * call-phone permission if it is missing. The inflated view is cached in rootView, so view lookup,
 * listener wiring and the permission check happen only on the first onCreateView call; later calls
 * return the same view. onClick maps each click by view id to an intent, either a mail chooser or
 * a web view, and starts it from the fragment.
 */
package app.screen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvalor.jalangotv.R;

/**
 *  About Fragment class
 */

public class AboutFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public TextView emailMoreView;
    public TextView emailView;
    public ImageView facebookIcon;
    public ImageView instagramIcon;
    public TextView phoneView;
    public TextView poweredView;
    public ImageView twitterIcon;
    public TextView termsView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String[] neededPermissions = new String[]{"android.permission.CALL_PHONE"};

        // Later calls skip this block and return the cached view unchanged, so the permission is
        // not requested again from here.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.about, viewGroup, false);
            termsView = rootView.findViewById(R.id.terms);
            poweredView = rootView.findViewById(R.id.powered);
            phoneView = rootView.findViewById(R.id.phone);
            emailView = rootView.findViewById(R.id.email);
            emailMoreView = rootView.findViewById(R.id.emailMore);
            twitterIcon = rootView.findViewById(R.id.twitterIcon);
            instagramIcon = rootView.findViewById(R.id.instagramIcon);
            facebookIcon = rootView.findViewById(R.id.facebookIcon);
            // Html.fromHtml renders the bold tags, so only the credited name appears bold.
            poweredView.setText(Html.fromHtml("Powered By <b>Sample Devworks</b>"));
            termsView.setOnClickListener(this);
            poweredView.setOnClickListener(this);
            phoneView.setOnClickListener(this);
            emailView.setOnClickListener(this);
            emailMoreView.setOnClickListener(this);
            twitterIcon.setOnClickListener(this);
            instagramIcon.setOnClickListener(this);
            facebookIcon.setOnClickListener(this);
            // Starts as granted and becomes false once any permission check fails.
            boolean permissionsGranted = true;
            Context context = getContext();
            // Below Android M permissions are granted at install time, so the check is skipped and
            // permissionsGranted stays true; a null context is treated the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (String permission : neededPermissions) {
                    // Any result other than PERMISSION_GRANTED counts as not granted, and the loop
                    // stops there.
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }
            }
            if (!permissionsGranted) {
                // Request code 1 identifies this request in the activity's permission result
                // callback; the whole neededPermissions array is requested, not just the entry
                // that failed.
                ActivityCompat.requestPermissions(getActivity(), neededPermissions, 1);
            }
        }
        return rootView;
    }

    public AboutFragment() {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.email:
                // The view's displayed text becomes the address of a mailto uri, so changing the
                // layout text changes the recipient. Subject and body are empty, and the chooser
                // lets the user pick a mail app.
                intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", emailView.getText().toString(), null));
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");
                intent = Intent.createChooser(intent, "Contact Example Studio");
                break;
            case R.id.emailMore:
                // Same as the email case, but addressed to the second email view's text.
                intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", emailMoreView.getText().toString(), null));
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");
                intent = Intent.createChooser(intent, "Contact Example Studio");
                break;
            case R.id.facebookIcon:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExampleStudioPage"));
                break;
            case R.id.instagramIcon:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/examplestudio/"));
                break;
            case R.id.powered:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.sampledevworks.example/"));
                break;
            case R.id.twitter:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/ExampleHost"));
                break;
            case R.id.twitterIcon:
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/example_studio"));
                break;
            default:
                // Ids without a case return here, so no activity is started.
                return;
        }
        startActivity(intent);
    }
}
