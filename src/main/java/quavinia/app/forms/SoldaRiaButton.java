package quavinia.app.forms;

/**
 * One button of a form. type 0 opens the child form named by link, 1 submits and waits for the
 * reply, 2 saves and closes; name is sent as the button clicked.
 */
public class SoldaRiaButton
{


    public SoldaRiaButton()
    {

    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getLink()
    {
        return link;
    }


    private String name = "";
    private String label = "";
    private int type = 0;
    private String link = "";
}
