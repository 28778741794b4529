package app.helper;

import android.content.Intent;
import android.widget.TextView;

/**
 * Puts a TextView's trimmed text into an intent extra
 */
public class IntentExtras {

    public static void putTextExtra(TextView view, Intent intent, String key) {
        intent.putExtra(key, view.getText().toString().trim());
    }
}
