/*
 * A container row in a dynamic form that can take its value from one inner form view, given
 * through setInputChildView. It never blocks submission, because checkSubmit returns true whatever
 * the child holds. getValue returns an empty string when no child is set.
 */
package uk.co.soldaria.dynamicforms.views;

import android.content.Context;
import android.widget.LinearLayout;

public class DynamicFormLinearLayout extends LinearLayout implements IDynamicFormView {
    private boolean required = false;
    /**
     * This is null until setInputChildView assigns a child.
     */
    private IDynamicFormView inputChildView;

    public DynamicFormLinearLayout(Context context) {
        super(context);
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public IDynamicFormView getInputChildView() {
        return inputChildView;
    }

    public void setInputChildView(IDynamicFormView inputChildView) {
        this.inputChildView = inputChildView;
    }

    public String getValue() {
        if (this.inputChildView != null) {
            return this.inputChildView.getValue();
        } else {
            return "";
        }
    }

    public boolean checkSubmit() {
        return true;
    }


}
