package uk.co.soldaria.dynamicforms;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows the labels of a form drop-down's options in the platform's plain spinner rows.
 */
public class DynamicFormSpinnerAdapter extends ArrayAdapter<DynamicFormSpinnerField> {

    public DynamicFormSpinnerAdapter(Context context, List<DynamicFormSpinnerField> fields) {
        super(context, android.R.layout.simple_spinner_item, fields);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The position of the first option with this key, or 0, the first option, when none has it.
     */
    public int findPositionByKey(String key) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getValue().equals(key)) {
                return i;
            }
        }
        return 0;
    }
}
