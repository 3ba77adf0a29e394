package quavinia.app.forms;

/**
 * One input of a form. type picks the view: 0 text, 1 numeric, 2 checkbox, 3 spinner (value
 * holds "key,label;key,label"), 4 scan box, 5 hidden, 6 photo, 7 image, 8 label, 10 printer,
 * 11 printer list. bindingProperty, when set, names the bound object's property that fills the
 * value. Inputs are enabled unless the form says otherwise.
 */
public class SoldaRiaInput
{


    public SoldaRiaInput()
    {

    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getRegex()
    {
        return regex;
    }

    public void setRegex(String regex)
    {
        this.regex = regex;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public boolean getRequired()
    {
        return required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public String getBindingProperty()
    {
        return bindingProperty;
    }

    public String getOnInvalidMessage()
    {
        return onInvalidMessage;
    }


    private String name = "";
    private int type = 0;
    private String label = "";
    private String value = "";
    private String regex = "";
    private int size = 0;
    private boolean required = false;
    private boolean enabled = true;
    private String bindingProperty = "";
    private String onInvalidMessage = "";
}
