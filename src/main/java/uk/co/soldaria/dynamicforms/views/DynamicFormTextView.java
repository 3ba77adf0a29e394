package uk.co.soldaria.dynamicforms.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text shown by a form: headers, descriptions, labels and the scan result of a scan box. Its value
 * is the text it shows; a required one must not be blank.
 */
public class DynamicFormTextView extends AppCompatTextView implements IDynamicFormView {

    private boolean required = false;

    public DynamicFormTextView(Context context) {
        super(context);
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean checkSubmit() {
        if (isRequired() && getValue().trim().isEmpty()) {
            this.setActivated(true);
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
