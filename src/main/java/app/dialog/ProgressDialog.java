/*
 * Shows a titled message with a shaking logo while work runs. Title and message come from static
 * fields that every instance reads in onCreate, so callers must set both before the dialog is
 * first shown. The two constructors differ only in the type they accept, and both keep it as the
 * context used to load the animation.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.R;

/**
 * Class to Handle ProgressDialog
 */

public class ProgressDialog extends Dialog implements android.view.View.OnClickListener {


    /**
     * Static and shared by every instance; a later assignment affects only dialogs created
     * afterwards, not one that has already run onCreate.
     */
    public static String message = null;
    public static String title = null;
    public Context context;
    public ImageView logoImage;
    public TextView messageView;
    public TextView titleView;

    /**
     * Constructor
     */
    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Constructor
     */
    public ProgressDialog(AppCompatActivity activity) {
        super(activity);
        this.context = activity;
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);

        logoImage = findViewById(R.id.holdingBriefImg);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        // Both must be non-null; if only one is set, the placeholder pair is shown instead.
        if (title != null && message != null) {
            titleView.setText(title);
            messageView.setText(message);
        } else {
            titleView.setText("Title");
            messageView.setText("Dialog Sample Message");
        }

        Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.logo_shake);
        logoImage.startAnimation(shakeAnimation);
    }
}
