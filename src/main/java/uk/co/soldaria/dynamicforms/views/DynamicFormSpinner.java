package uk.co.soldaria.dynamicforms.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;

import uk.co.soldaria.dynamicforms.DynamicFormSpinnerField;

/**
 * Drop-down field of key and label options. Its value is the key of the selected option, or ""
 * when nothing is selected; a required one must have a selection.
 */
public class DynamicFormSpinner extends AppCompatSpinner implements IDynamicFormView {

    private boolean required = false;

    public DynamicFormSpinner(Context context) {
        super(context);
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean checkSubmit() {
        if (isRequired() && getValue().isEmpty()) {
            this.setActivated(true);
            return false;
        } else {
            this.setActivated(false);
            return true;
        }
    }

    public String getValue() {
        DynamicFormSpinnerField field = (DynamicFormSpinnerField) getSelectedItem();
        return field != null ? field.getValue() : "";
    }
}
