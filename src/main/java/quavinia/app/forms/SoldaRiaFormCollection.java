/*
 * Holds one root form and an int type code, and finds forms in the tree by name.
 * generateAddProductTestForm replaces the root with a fixed sample form and sets the type.
 * retrieveForm walks the root and its descendants depth first.
 */
package quavinia.app.forms;

public class SoldaRiaFormCollection
{

    public SoldaRiaFormCollection() {

    }

    /**
     * Each call builds a new root, discarding the previous one and any child forms it had. The
     * inputs are added in order, so getInputs lists checkboxOff first and numericInputPrefilled
     * last. The input type numbers used are 0 to 4, and the button uses type 1.
     */
    public void generateAddProductTestForm()
    {
        this.form = new SoldaRiaForm();

        this.form.setName("PRODUCT_ADD");
        this.form.setTitle("Add New Product");

        SoldaRiaInput checkboxOffInput = new SoldaRiaInput();
        checkboxOffInput.setName("checkboxOff");
        checkboxOffInput.setType(2);
        checkboxOffInput.setLabel("Checkbox Off");
        checkboxOffInput.setRequired(true);
        this.form.getInputs().add(checkboxOffInput);

        SoldaRiaInput checkboxOnInput = new SoldaRiaInput();
        checkboxOnInput.setName("checkboxOn");
        checkboxOnInput.setType(2);
        checkboxOnInput.setLabel("Checkbox On");
        checkboxOnInput.setRequired(true);
        checkboxOnInput.setValue("true");
        this.form.getInputs().add(checkboxOnInput);

        SoldaRiaInput developerInput = new SoldaRiaInput();
        developerInput.setName("developer");
        developerInput.setType(3);
        developerInput.setLabel("Developer");
        // The choices are given as one string of bracketed id,name pairs, here three entries.
        developerInput.setValue("[1,Alex],[2,Sam],[3,Jordan]");
        developerInput.setRequired(true);
        this.form.getInputs().add(developerInput);

        SoldaRiaInput scanBoxInput = new SoldaRiaInput();
        scanBoxInput.setName("testScanBox");
        scanBoxInput.setType(4);
        scanBoxInput.setLabel("Test Scan Box");
        scanBoxInput.setRegex("");
        scanBoxInput.setRequired(true);
        scanBoxInput.setSize(10);
        scanBoxInput.setValue("");
        this.form.getInputs().add(scanBoxInput);

        SoldaRiaInput alphanumericInput = new SoldaRiaInput();
        alphanumericInput.setName("alphanumericInput");
        alphanumericInput.setType(0);
        alphanumericInput.setLabel("Alphanumeric Input");
        alphanumericInput.setRequired(true);
        alphanumericInput.setSize(8);
        alphanumericInput.setRegex("");
        this.form.getInputs().add(alphanumericInput);

        // Differs from alphanumericInput only in name, label and the preset value.
        SoldaRiaInput alphanumericInput2 = new SoldaRiaInput();
        alphanumericInput2.setName("alphanumericInputPrefilled");
        alphanumericInput2.setType(0);
        alphanumericInput2.setLabel("Alphanumeric Input Prefilled");
        alphanumericInput2.setRequired(true);
        alphanumericInput2.setSize(8);
        alphanumericInput2.setRegex("");
        alphanumericInput2.setValue("Prefill Value");
        this.form.getInputs().add(alphanumericInput2);

        SoldaRiaInput alphanumericInput3 = new SoldaRiaInput();
        alphanumericInput3.setName("anAlphanumericInputwithaveryveryveryveryverylonglabel");
        alphanumericInput3.setType(0);
        alphanumericInput3.setLabel("An Alphanumeric Input with a very very very very very long label");
        alphanumericInput3.setRequired(true);
        alphanumericInput3.setSize(8);
        alphanumericInput3.setRegex("");
        this.form.getInputs().add(alphanumericInput3);

        SoldaRiaInput numericInput = new SoldaRiaInput();
        numericInput.setName("numericInput");
        numericInput.setType(1);
        numericInput.setLabel("Numeric Input");
        numericInput.setRequired(true);
        numericInput.setSize(5);
        numericInput.setRegex("");
        this.form.getInputs().add(numericInput);

        // Like numericInput, but preset to "12345", which is five characters and matches the size
        // of 5.
        SoldaRiaInput numericInput2 = new SoldaRiaInput();
        numericInput2.setName("numericInputPrefilled");
        numericInput2.setType(1);
        numericInput2.setLabel("Numeric Input Prefilled");
        numericInput2.setRequired(true);
        numericInput2.setSize(5);
        numericInput2.setRegex("");
        numericInput2.setValue("12345");
        this.form.getInputs().add(numericInput2);

        SoldaRiaButton saveButton = new SoldaRiaButton();
        saveButton.setLabel("Save");
        saveButton.setType(1);
        this.form.getButtons().add(saveButton);

        // Set last, to 0, the same value the field starts with, so after this call getType returns
        // BARCODE_NOT_RECOGNISED.
        this.type = BARCODE_NOT_RECOGNISED;
    }

    public SoldaRiaForm getForm() {
        return form;
    }
    public void setForm(SoldaRiaForm form) {
        this.form = form;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Searches from the current root, checking the root itself first and ignoring case; returns
     * null when nothing matches.
     */
    public SoldaRiaForm retrieveForm(String name)
    {
        return retrieveForm(this.getForm(), name);
    }

    // Depth-first search of the form and its child forms by name
    private SoldaRiaForm retrieveForm(SoldaRiaForm form, String name)
    {
        // Stays null unless this form or one of its descendants matches.
        SoldaRiaForm output = null;

        // A match on a parent stops the search, so same-named children are never reached. For
        // example, with root "A" and child "a", searching for "a" returns the root.
        if (form.getName().equalsIgnoreCase(name))
        {
            output = form;
        }
        else
        {
            if (form.getChildForms().size() > 0)
            {
                for(SoldaRiaForm childForm : form.getChildForms())
                {
                    // Children are tried in list order and the loop stops at the first non-null
                    // result, so among several matching subtrees the earliest child wins.
                    output = retrieveForm(childForm, name);
                    if (output != null)
                    {
                        break;
                    }
                }
            }
        }

        return output;
    }

    /**
     * Starts as an empty form, so retrieveForm can run before any form is set.
     */
    private SoldaRiaForm form = new SoldaRiaForm();
    /**
     * Public as well as reachable through getType and setType; setType accepts any int, not only
     * the codes below.
     */
    public int type = 0;

    /**
     * Codes for the type field, numbered 0 through 19 without gaps.
     */
    public static final int BARCODE_NOT_RECOGNISED = 0;
    public static final int BATCH_DISPATCH = 1;
    public static final int BATCH_RESERVE = 2;
    public static final int BATCH_SAVE = 3;
    public static final int ORDER_CORRECT = 4;
    public static final int ORDER_SCANNED = 5;
    public static final int ASSET_MENU = 6;
    public static final int SALES_ORDER_MENU = 7;
    public static final int STOCK_MENU = 8;
    public static final int STOCK_BUTTON = 9;
    public static final int HOME_BUTTON = 10;
    public static final int HOME_SCREEN = 11;
    public static final int BATCH_MENU = 12;
    public static final int ASSET_FRAGMENT_FORM = 13;
    public static final int PURCHASE_ORDER_MENU = 14;
    public static final int REASON_FOR_REFUND = 15;
    public static final int REASON_FOR_EXCHANGE = 16;
    public static final int BATCH_ORDER_CORRECT = 17;
    public static final int SALES_ORDER_RETURN_MENU = 18;
    public static final int SALES_ORDER_BATCH_MENU = 19;
}
