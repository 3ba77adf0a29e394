package uk.co.soldaria.dynamicforms.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Read-only text of a form, such as formatted instructions. It always passes the checks, and its
 * value is the text it shows.
 */
public class DynamicFormLabel extends AppCompatTextView implements IDynamicFormView {

    private boolean required = false;

    public DynamicFormLabel(Context context) {
        super(context);
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean checkSubmit() {
        return true;
    }

    public String getValue() {
        return this.getText().toString();
    }
}
