package app.main.core.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lorvalor.jalangotv.MainActivity;
import com.lorvalor.jalangotv.R;

/**
 * Dialog to name a video and pick it for upload; the pick returns to MainActivity with code 150.
 */
public class UploadDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so MainActivity.uploadVideo reads the fields of the most recently shown dialog.
     */
    public static EditText videoNameField, phoneField;
    public MainActivity activity;

    public UploadDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.selectVideo) {
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("video/*");
            activity.startActivityForResult(pickIntent, 150);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upload_dialog);

        videoNameField = findViewById(R.id.videoName);
        phoneField = findViewById(R.id.phone);
        findViewById(R.id.selectVideo).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }
}
