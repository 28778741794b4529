/*
 * Collects a phone number to complete registration. Name and email arrive through the constructor
 * and are shown read-only, and submit starts RegisterTask when the fields are filled and the
 * network is up. The input fields are static, so each onCreate replaces them with the newest
 * dialog's views, and they remain reachable without a dialog reference.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.artist.loader.RegisterTask;
import app.util.AppConstants;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;

/**
 *Class to Handle Register Dialog
 */

public class RegisterDialog extends Dialog implements android.view.View.OnClickListener {


    public static EditText emailField;
    public static EditText nameField;
    public static EditText phoneField;
    public AppCompatActivity activity;
    public LinearLayout cancelButton;
    public ImageView closeButton;
    public String emailAddress = null;
    public String fullName = null;
    public LinearLayout submitButton;

    /**
     * Constructor
     */
    public RegisterDialog(AppCompatActivity activity, String name, String email) {
        super(activity);
        this.activity = activity;
        fullName = name;
        emailAddress = email;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and close both just dismiss; submit is the only other id handled.
        if (id != R.id.cancel && id != R.id.close) {
            if (id == R.id.submit) {
                // Only the name and email fields are passed to the filled check; if it fails, the
                // dialog stays open and a toast is shown.
                if (JalangoTV.fieldValidator.allFilled(nameField, emailField)) {
                    // The dialog closes before the network check, so when offline the user sees
                    // the toast with the form already gone.
                    dismiss();
                    if (JalangoTV.networkChecker.isConnected()) {
                        new RegisterTask(activity).execute(new String[0]);
                    } else {
                        Toast.makeText(activity, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, AppConstants.emptyFieldsMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * Oncreate Register Dialog
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_dialog);

        nameField = findViewById(R.id.name);
        emailField = findViewById(R.id.email);
        phoneField = findViewById(R.id.phone);
        nameField.setText(fullName);
        emailField.setText(emailAddress);
        // Name and email are disabled so they keep the values passed in; only the phone field is
        // editable.
        nameField.setEnabled(false);
        emailField.setEnabled(false);
        cancelButton = findViewById(R.id.cancel);
        submitButton = findViewById(R.id.submit);
        closeButton = findViewById(R.id.close);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
