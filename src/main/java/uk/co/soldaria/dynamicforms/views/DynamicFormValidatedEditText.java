/*
 * A Material text input that builds its own inner edit field and, on submit, shows errorMessage
 * under the field when validation fails. The constructor fixes the label, pattern, initial text
 * and message. After that, only the required flag and the input type can change.
 */
package uk.co.soldaria.dynamicforms.views;

import android.content.Context;
import android.util.Log;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.soldaria.R;

public class DynamicFormValidatedEditText extends TextInputLayout implements IDynamicFormView {

    private boolean required = false;
    private String regex = "";
    private String errorMessage = "";
    private final TextInputEditText et;

    public DynamicFormValidatedEditText(
            Context context,
            String label,
            String regex,
            String text,
            String errorMessage
    ) {
        // The custom theme attribute is passed as the default style, so a theme can style every
        // such field, since no XML attributes are supplied.
        super(context,
                null,
                R.attr.dynamicFormTextInputStyle);

        this.regex = regex;
        this.errorMessage = errorMessage;
        setErrorEnabled(true);
        setHint(label);
        et = new TextInputEditText(context);
        et.setText(text);
        addView(et);
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setRawInputType(int rawInputType) {
        et.setRawInputType(rawInputType);
    }

    public boolean checkSubmit() {

        String value = getValue();

        // These are the same rules as in the plain field. Trimmed-blank text fails when the field
        // is required, and otherwise non-blank text must fully match the pattern. Both failures
        // show the same errorMessage.
        if (isRequired() && value.trim().isEmpty()) {
            this.setActivated(true);
            this.setError(this.errorMessage);
            return false;
        } else if (!value.trim().isEmpty() && !regex.isEmpty() && !value.matches(regex)) {
            this.setActivated(true);
            Log.d(">>>>>", "not matches");
            this.setError(this.errorMessage);
            return false;
        } else {
            this.setActivated(false);
            // Passing null clears any error shown earlier once the input is valid.
            this.setError(null);
            return true;
        }
    }

    public String getValue() {
        return et.getText().toString();
    }
}
