/*
 * Builds the Android views for a dynamic form: each SoldaRiaInput becomes a widget chosen by its
 * numeric type code, and each SoldaRiaButton becomes a themed button wired to the owning
 * DynamicFormFragment. getInputView is the entry point for inputs and hands off to the create*
 * helpers, while getButtonView, getHeaderView and getDescriptionView cover the rest of a form. A
 * value can be prefilled from a bound object through fetchBoundPropertyValue, which walks a dotted
 * or bracketed path through lists, maps and object fields by reflection. Sizes are written in dp
 * and converted with dpToPx. Most views share the one LayoutParams instance built in the
 * constructor.
 */
package uk.co.soldaria.dynamicforms;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quavinia.app.forms.SoldaRiaButton;
import quavinia.app.forms.SoldaRiaInput;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.views.DynamicFormCheckBox;
import uk.co.soldaria.dynamicforms.views.DynamicFormEditText;
import uk.co.soldaria.dynamicforms.views.DynamicFormImageView;
import uk.co.soldaria.dynamicforms.views.DynamicFormLabel;
import uk.co.soldaria.dynamicforms.views.DynamicFormLinearLayout;
import uk.co.soldaria.dynamicforms.views.DynamicFormPrinterView;
import uk.co.soldaria.dynamicforms.views.DynamicFormSpinner;
import uk.co.soldaria.dynamicforms.views.DynamicFormTextView;
import uk.co.soldaria.dynamicforms.views.DynamicFormValidatedEditText;

public class DynamicFormsManager {

    private final Context context;
    /**
     * Receives the button, photo, scan and Enter callbacks. createPhotoView copes with null, but
     * the scan box and the buttons dereference it when they are used.
     */
    private final DynamicFormFragment fragment;

    /**
     * This one LayoutParams object is handed to every full-width view, so changing it after
     * construction changes the layout of all of those views at once.
     */
    private final LinearLayout.LayoutParams layoutParams;

    /**
     * Converted to pixels once, in the constructor: 20dp at the sides and 5dp above and below.
     */
    private final int marginLeft;
    private final int marginRight;
    private final int marginTop;
    private final int marginBottom;

    public DynamicFormsManager(Context context, DynamicFormFragment fragment) {
        this.context = context;
        this.fragment = fragment;

        marginLeft = dpToPx(20);
        marginRight = dpToPx(20);
        marginTop = dpToPx(5);
        marginBottom = dpToPx(5);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * Returns null for type 5, type 9 and any code not listed, so callers must skip null. When a
     * binding property is set, the text and spinner inputs are prefilled from the bound object
     * instead of from the input's own value. The compliant flag only affects the scan box.
     */
    public View getInputView(SoldaRiaInput input, Object bound, boolean compliant) {
        switch (input.getType()) {
            // validated text input
            case 0: {
                // A non-empty binding property wins over getValue(). A path that cannot be
                // resolved gives an empty string, not the static value.
                DynamicFormValidatedEditText editText = new DynamicFormValidatedEditText(context, input.getLabel(), input.getRegex(),
                        (input.getBindingProperty() != null && !input.getBindingProperty().isEmpty() ?
                                fetchBoundPropertyValue(bound, input.getBindingProperty()) : input.getValue()), input.getOnInvalidMessage());
                editText.setLayoutParams(layoutParams);
                return editText;
            }

            // validated numeric input
            case 1: {
                DynamicFormValidatedEditText editText = new DynamicFormValidatedEditText(context, input.getLabel(), input.getRegex(),
                        (input.getBindingProperty() != null && !input.getBindingProperty().isEmpty() ?
                                fetchBoundPropertyValue(bound, input.getBindingProperty()) : input.getValue()), input.getOnInvalidMessage());
                // setRawInputType changes only the kind of keyboard requested (digits with a
                // decimal point), not how the text is shown.
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                editText.setLayoutParams(layoutParams);
                return editText;
            }

            case 2:
                // Only the label is used. Neither the input's value nor a bound property sets the
                // checkbox's initial state.
                return createCheckBox(input.getLabel());

            case 3:
                // The options are ';'-separated comma pairs taken from the value, e.g.
                // 'm,Metres;f,Feet'. A resolved bound value is passed in to pick the initial
                // selection; with no binding property no selection is set.
                return createSpinner(input.getValue().split(";"), input.getLabel(),
                        (input.getBindingProperty() != null && !input.getBindingProperty().isEmpty() ?
                                fetchBoundPropertyValue(bound, input.getBindingProperty()) : null));

            case 4:
                // The compliant flag picks between a read-only status line and an editable field
                // that submits on Enter.
                return createScanBox(input.getLabel(),compliant);

            // no view, the value is only taken from the bound property
            case 5:
                // This is the only case that writes back into the input, so the caller has to read
                // the input's value after this call. With no binding property the existing value
                // is kept.
                if (input.getBindingProperty() != null && !input.getBindingProperty().isEmpty()) {
                    input.setValue(fetchBoundPropertyValue(bound, input.getBindingProperty()));
                }
                return null;

            case 6:
                return createPhotoView(input.getLabel());

            case 7:
                // Here the input's value is an image URI, which is both stored on the view and
                // displayed.
                return createImageView(input.getLabel(),input.getValue());

            case 8:
                // The label's text is the input's value, rendered as HTML. The input's label is
                // not used.
                return createLabel(input.getValue());

            case 10:
                // TextUtils.isEmpty treats null and "" alike, so either one shows as '(default)'.
                String printer = Application.getInstance().getDefaultPrinter();
                return createPrinter(input.getLabel(), !TextUtils.isEmpty(printer)?printer:"(default)");

            // printer chosen from a list of options
            case 11:
                // printer was declared under case 10. All cases share one switch block, so case 11
                // only assigns it. The default printer, or '(default)', is passed as the value to
                // preselect.
                printer = Application.getInstance().getDefaultPrinter();
                return createSpinner(input.getValue().split(";"), input.getLabel(), !TextUtils.isEmpty(printer)?printer:"(default)");
        }
        return null;
    }

    public View getButtonView(SoldaRiaButton button) {
        Button button_view = createButton(button.getLabel());

        // A button type other than 0, 1 or 2 still gets a button, but with no click listener.
        switch (button.getType()) {
            case 1:
                // While the form is submitted its progress dialog holds off a second tap; a
                // refused form stays open with its button, as the scan box's Enter does.
                button_view.setOnClickListener(v -> fragment.buttonSubmitAction(button.getName(),true));
                break;

            case 2:
                // A refused save leaves the form open with its button; a saved form closes.
                button_view.setOnClickListener(v -> fragment.buttonSubmitAction(button.getName(),false));
                break;

            case 0:
                // Link buttons pass the button's link to the fragment instead of its name.
                button_view.setOnClickListener(v -> fragment.buttonLinkAction(button.getLink()));
                break;
        }
        return button_view;
    }

    public View getHeaderView(String text) {
        DynamicFormTextView textview = createTextView(text);
        // A plain number passed to setTextSize is in scaled pixels (sp), so headers follow the
        // user's font-size setting.
        textview.setTextSize(18);
        return textview;
    }

    public View getDescriptionView(String text) {
        DynamicFormTextView textview = createTextView(text);
        // An empty or null description is set to GONE, so it takes no space and leaves no blank
        // margin-padded line.
        textview.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        textview.setTextSize(16);
        return textview;
    }

    public DynamicFormTextView createTextView(String text) {
        // Centred by default. createSpinner overrides the gravity and the layout params
        // afterwards.
        DynamicFormTextView textView = new DynamicFormTextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    /**
     * The label becomes the hint, not visible text. The 'barcode_input_type' preference sets the
     * keyboard: 'numeric' gives digits, 'alphanumeric' (also used when unset) gives text, and any
     * other stored value leaves the view's own input type.
     */
    public DynamicFormEditText createEditText(String label, String regex, String value) {
        DynamicFormEditText editText = new DynamicFormEditText(context);
        editText.setRegex(regex);
        editText.setLayoutParams(layoutParams);
        editText.setHint(label);
        editText.setText(value);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String input_type = sharedPref.getString("barcode_input_type", "alphanumeric");
        if(input_type.equals("numeric")){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if(input_type.equals("alphanumeric")){
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        return editText;
    }

    public Button createButton(String label)
    {
        // The background colour is the theme's colorControlActivated, or 0 (fully transparent) if
        // the theme does not define it. The TypedArray must be recycled once it has been read.
        TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.colorControlActivated});
        int color = array.getColor(0, 0);
        array.recycle();

        Button button = new Button(context);
        button.setBackgroundColor(color);
        button.setLayoutParams(layoutParams);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        return button;
    }

    public DynamicFormCheckBox createCheckBox(String value) {
        DynamicFormCheckBox checkBox = new DynamicFormCheckBox(context);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setText(value);
        return checkBox;
    }

    /**
     * Each option has to split on commas into exactly two parts. For example, 'a,Alpha;b;c,d,e'
     * yields only the 'a,Alpha' field, and the other two are dropped silently.
     */
    public View createSpinner(String[] array, String name, String value) {
        DynamicFormSpinner spinner = new DynamicFormSpinner(context);

        List<DynamicFormSpinnerField> fields = new ArrayList<>();
        for (String option : array) {
            String[] dimension = option.split(",");
            if (dimension.length == 2) {
                fields.add(new DynamicFormSpinnerField(dimension[0], dimension[1]));
            }
        }
        DynamicFormSpinnerAdapter adapter = new DynamicFormSpinnerAdapter(context, fields);
        spinner.setAdapter(adapter);

        if (value != null) {
            spinner.setSelection(adapter.findPositionByKey(value));
        }

        // Zero widths with weights 1 and 2 split the row into one third for the label and two
        // thirds for the spinner. The 10dp margins on each side leave a 20dp gap between them.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
        p.setMargins(dpToPx(10), 0, 0, 0);
        spinner.setLayoutParams(p);

        DynamicFormLinearLayout linear = new DynamicFormLinearLayout(context);
        linear.setLayoutParams(layoutParams);
        linear.setOrientation(LinearLayout.HORIZONTAL);

        DynamicFormTextView textView = createTextView(name);
        LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        tvp.setMargins(0, 0, dpToPx(10), 0);
        textView.setLayoutParams(tvp);
        textView.setGravity(Gravity.START);

        // The spinner, not the label, is registered as the row's input child. The row itself is
        // the view that getInputView returns.
        linear.setInputChildView(spinner);
        linear.addView(textView);
        linear.addView(spinner);

        return linear;
    }

    public View createPhotoView(String value) {
        // No layout params are set here. With a null fragment the view only displays; otherwise a
        // tap asks the fragment to take a photo into this view.
        DynamicFormImageView imageView = new DynamicFormImageView(context);
        imageView.setText(value);
        if (fragment != null) {
            imageView.setOnClickListener((view) -> fragment.takePhoto(imageView));
        }
        return imageView;
    }

    public View createImageView(String value ,String uri) {
        DynamicFormImageView imageView = new DynamicFormImageView(context);
        imageView.setText(value);
        imageView.setValue(Uri.parse(uri));
        imageView.setImageURI(Uri.parse(uri));
        return imageView;
    }

    /**
     * value is HTML, so plain text containing '<' or '&' is parsed as markup.
     */
    public DynamicFormLabel createLabel(String value) {
        DynamicFormLabel label = new DynamicFormLabel(context);
        label.setLayoutParams(layoutParams);
        // The Html.fromHtml overload with a mode flag exists from API 24. Older devices use the
        // one-argument form, which behaves like FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            label.setText(Html.fromHtml(value,Html.FROM_HTML_MODE_LEGACY));
        } else {

            label.setText(Html.fromHtml(value));
        }


        return label;
    }

    /**
     * value is the shown text, and printerName is stored on the view with setValue.
     */
    public DynamicFormPrinterView createPrinter(String value, String printerName) {
        DynamicFormPrinterView printerView = new DynamicFormPrinterView(context);
        printerView.setLayoutParams(layoutParams);
        printerView.setText(value);
        printerView.setValue(printerName);
        return printerView;
    }

    /**
     * Builds a vertical block: the caption, a 128dp-high scanner area, then the view that holds
     * the scanned code.
     */
    public View createScanBox(String value, boolean compliant) {
        DynamicFormLinearLayout linearLayout = new DynamicFormLinearLayout(context);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        // With 16dp padding at top and bottom, the camera or logo gets a box 96dp high (128 - 32),
        // inset 64dp from each side.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(128)));
        frameLayout.setPadding(dpToPx(64), dpToPx(16), dpToPx(64), dpToPx(16));

        DynamicFormTextView textView = createTextView(value);

        // This branch requires a non-null fragment, whose activity's scanner the logo triggers.
        if (Activity.hideCamera(context)) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_splash_logo);
            imageView.setOnClickListener((view) -> ((Activity) fragment.getActivity()).scan());
            frameLayout.addView(imageView);
        } else {
            // Otherwise a live DecoratedBarcodeView is added at index 0. decodeSingle stops after
            // the first decoded code and passes its text to the fragment's onBarcodeEntered.
            DecoratedBarcodeView barcodeView = new DecoratedBarcodeView(context);
            barcodeView.setId(R.id.scan_barcode);
            barcodeView.setStatusText("");
            frameLayout.addView(barcodeView, 0);
            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    fragment.onBarcodeEntered(result.getText());
                }

                // Candidate points reported while decoding are ignored.
                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {
                }
            });
        }

        linearLayout.addView(textView);
        linearLayout.addView(frameLayout);

        // Non-compliant mode shows a read-only status line. Compliant mode gives an editable field
        // where Enter submits. Until a scan, both show "Not scanned" as a hint, and their value is
        // empty.
        if (!compliant) {
            DynamicFormTextView textviewStatus = createTextView("");
            textviewStatus.setHint("Not scanned");
            // Each variant gets its own id (scan_textview or scan_edittext), so other code can
            // find it with findViewById.
            textviewStatus.setId(R.id.scan_textview);
            linearLayout.setInputChildView(textviewStatus);
            linearLayout.addView(textviewStatus);
        } else {

            // The regex '.*?' accepts any text, including empty. The keyboard type still follows
            // the barcode_input_type preference.
            DynamicFormEditText editText = createEditText("Not scanned", ".*?", "");
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setLines(1);
            editText.setSingleLine(true);
            editText.setId(R.id.scan_edittext);
            // Focus is requested up front, so key input goes to this field without a tap first.
            editText.requestFocus();
            editText.requestFocusFromTouch();
            editText.setOnEditorActionListener((v, actionId, event) -> {
                // Either the soft keyboard's Done action or a hardware Enter key-down submits
                // under the name 'scan'. Returning true consumes the event; anything else is left
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    fragment.buttonSubmitAction("scan", true);
                    return true;
                }
                return false;
            });
            linearLayout.setInputChildView(editText);
            linearLayout.addView(editText);
        }
        return linearLayout;
    }

    /**
     * Scales by the screen's horizontal dots per inch divided by 160 (DENSITY_DEFAULT) and rounds
     * to the nearest pixel. For example, xdpi 320 turns 20dp into 40px, and xdpi 401.5 turns 5dp
     * into round(12.55) = 13px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The key 'printer' returns the app's default printer as is, without the '(default)'
     * substitution that getInputView applies. Any other key is split on runs of '.', '[' and ']',
     * so 'lines[weight].unit' becomes lines, weight, unit, and each segment steps one level into
     * the current value.
     */
    private String fetchBoundPropertyValue(Object bound, String key) {
        String strValue = "";

        if (key.equals("printer")) {
            return Application.getInstance().getDefaultPrinter();
        }

        String[] matched = key.split("(\\.|\\[|])+");
        Object value = bound;

        try {
            for (String match : matched) {
                // In a list, the segment selects the first element whose name equals it and takes
                // that element's value. Both are read from map keys 'name' and 'value', or from
                // declared fields with those names. If no element matches, value stays the whole
                // list for the next segment.
                if (value instanceof List) {
                    int len = ((List) value).size();
                    for (int i = 0; i < len; i++) {
                        Object object = ((List) value).get(i);
                        if (object instanceof Map) {
                            Map map = (Map) object;
                            if (match.equals(map.get("name"))) {
                                value = map.get("value");
                                break;
                            }
                        } else {
                            // getDeclaredField sees only fields declared on the element's own
                            // class, not inherited ones. An element with no name field, or a null
                            // element, throws, and the whole lookup then yields "".
                            Field field = object.getClass().getDeclaredField("name");
                            field.setAccessible(true);
                            if (match.equals(field.get(object))) {
                                field = object.getClass().getDeclaredField("value");
                                field.setAccessible(true);
                                value = field.get(object);
                                break;
                            }
                        }
                    }
                } else if (value instanceof Map) {
                    // A missing key gives null. Any later segment then fails on value.getClass()
                    // and the result is "".
                    value = ((Map) value).get(match);
                } else {
                    Field f = value.getClass().getDeclaredField(match);
                    f.setAccessible(true);
                    value = f.get(value);
                }
            }
            if (value != null) {
                strValue = value.toString();
            }
        } catch (Exception ex) {
            // an unresolvable path yields an empty value
        }

        return strValue;
    }
}
