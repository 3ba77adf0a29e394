package quavinia;

/**
 * One name/value line of feedback shown to the user after a submission.
 */
public class AppFeedback
{
	private String name = "";
	private String value = "";
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
