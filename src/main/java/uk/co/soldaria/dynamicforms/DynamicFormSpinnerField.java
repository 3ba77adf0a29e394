package uk.co.soldaria.dynamicforms;

/**
 * One option of a form drop-down: the key that is submitted and the label that is shown.
 */
public class DynamicFormSpinnerField {

    private final String key;
    private final String label;

    public DynamicFormSpinnerField(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * The key, not the label: this is what the form submits.
     */
    public String getValue() {
        return key;
    }

    /**
     * The adapter shows an option by its toString, so this gives the label.
     */
    @Override
    public String toString() {
        return label;
    }
}
