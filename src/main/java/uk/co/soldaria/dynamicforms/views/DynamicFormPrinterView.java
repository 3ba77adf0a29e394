/*
 * A form field that shows a label and a printer value as text, and holds the value as a String.
 * setValue both stores and displays the value, so the two stay in step. checkSubmit passes once
 * any non-null value has been set, even an empty one, and does not consult the required flag.
 */
package uk.co.soldaria.dynamicforms.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import uk.co.soldaria.R;

public class DynamicFormPrinterView extends FrameLayout implements IDynamicFormView {

    private boolean mRequired = false;
    /**
     * This is null until setValue is called, and getValue returns it unchanged.
     */
    private String mValue;
    private final TextView mLabelTextView;
    private final TextView mPrinterTextView;

    public DynamicFormPrinterView(Context context) {
        this(context, null);
    }

    public DynamicFormPrinterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicFormPrinterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With attachToRoot set to true, the inflated children go inside this FrameLayout, so the
        // lookups below find them under it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_printer, this, true);
        mLabelTextView = view.findViewById(R.id.label);
        mPrinterTextView = view.findViewById(R.id.printer);
    }

    @Override
    public boolean isRequired() {
        return this.mRequired;
    }

    @Override
    public void setRequired(boolean required) {
        this.mRequired = required;
    }

    @Override
    public boolean checkSubmit() {
        return this.mValue != null;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
        mPrinterTextView.setText(value);
    }

    public void setText(String value) {
        mLabelTextView.setText(value);
        // A null or empty label is hidden with GONE.
        mLabelTextView.setVisibility(!TextUtils.isEmpty(value)
                ? View.VISIBLE
                : View.GONE);
    }

}
