/*
 * Shows an Mpesa payment confirmation with a given account number and amount, and dismisses itself
 * on cancel or submit. The constructor only stores the values; onCreate, which runs when the
 * dialog is first shown, puts them into the layout and wires both buttons to onClick.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppConstants;

import com.lorvalor.jalangotv.JalangoTV;
import com.lorvalor.jalangotv.R;

/**
 * Class to Handle Mpesa Dialog
 */

public class MpesaDialog extends Dialog implements android.view.View.OnClickListener {

    public TextView accountNumberView;
    public Context context;
    public String accountNumber = null;
    public String amount = null;
    public TextView amountView;
    public LinearLayout cancelButton;
    public LinearLayout submitButton;

    /**
     * Mpesa Dialog Constructor
     */

    public MpesaDialog(Context context, String accountNumber, String amount) {
        super(context);
        this.context = context;
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel and submit ids are handled; any other id falls through without effect.
        int id = view.getId();
        if (id != R.id.cancel) {
            if (id == R.id.submit) {
                dismiss();
                // Submit dismisses first, so the network toast appears after the dialog is gone,
                // shown through the stored context.
                if (!JalangoTV.networkChecker.isConnected()) {
                 Toast.makeText(context, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * Mpesa Dialog OnCreate
     */
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpesa_dialog);

        amountView = findViewById(R.id.amount);
        accountNumberView = findViewById(R.id.accountNumber);
        // The amount gets a currency suffix, so "500" shows as "500 KES"; a null amount shows as
        // "null KES" through string concatenation.
        amountView.setText(amount+" KES");
        accountNumberView.setText(accountNumber);
        cancelButton = findViewById(R.id.cancel);
        submitButton = findViewById(R.id.submit);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
