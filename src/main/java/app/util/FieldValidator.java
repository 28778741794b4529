/*
 * Checks that EditText fields are not blank.
 */
package app.util;

import android.widget.EditText;

import java.util.Arrays;

public class FieldValidator {

    /**
     * After each call this holds "true" or "false" for each field, in argument order, and it is
     * replaced on the next call.
     */
    public String[] fieldStates;

    public boolean allFilled(EditText... fields) {
        fieldStates = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Trimming means a field with only spaces counts as empty. Calling with no fields
            // returns true.
            if (fields[i].getText().toString().trim().length() > 0) {
                fieldStates[i] = "true";
            } else {
                fieldStates[i] = "false";
            }
        }
        return !Arrays.asList(fieldStates).contains("false");
    }
}
