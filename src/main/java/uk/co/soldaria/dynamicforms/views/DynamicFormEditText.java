/*
 * A plain text field for a dynamic form that checks its own content against a required flag and an
 * optional regular expression, and marks itself activated when the content is invalid.
 */
package uk.co.soldaria.dynamicforms.views;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

public class DynamicFormEditText extends AppCompatEditText implements IDynamicFormView {

    private boolean required = false;
    private String regex = "";

    public DynamicFormEditText(Context context) {
        super(context);
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    /**
     * Blank means empty after trimming, so "  " fails a required field. The regex is tested on the
     * untrimmed text with String.matches, which must match the whole value. The regex check is
     * skipped for blank input or an empty pattern.
     */
    public boolean checkSubmit() {

        String value = getValue();

        if (isRequired() && value.trim().isEmpty()) {
            this.setActivated(true);
            return false;
        } else if (!value.trim().isEmpty() && !regex.isEmpty() && !value.matches(regex)) {
            this.setActivated(true);
            Log.d(">>>>>", "not matches");
            return false;
        } else {
            this.setActivated(false);
            return true;
        }
    }

    public String getValue() {
        return this.getText().toString();
    }
}
