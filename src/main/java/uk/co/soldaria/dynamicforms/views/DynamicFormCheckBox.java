package uk.co.soldaria.dynamicforms.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box field. Its value is "true" or "false"; a required box must be ticked.
 */
public class DynamicFormCheckBox extends AppCompatCheckBox implements IDynamicFormView {

    private boolean required = false;

    public DynamicFormCheckBox(Context context) {
        super(context);
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Sets the activated state while a required box is not ticked.
     */
    public boolean checkSubmit() {
        if (isRequired() && !isChecked()) {
            this.setActivated(true);
            return false;
        } else {
            this.setActivated(false);
            return true;
        }
    }

    public String getValue() {
        return String.valueOf(isChecked());
    }
}
