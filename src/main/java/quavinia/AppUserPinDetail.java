package quavinia;

/**
 * An app user and the PIN they log in with. Filled by Gson from a user document, so the field
 * names are its keys: userId, pin, firstname, surname, isSupervisor and documentId.
 */
public class AppUserPinDetail
{
	private int userId = 0;
	private String pin = "";
	private String firstname = "";
	private String surname = "";
	private boolean isSupervisor = false;
	private String documentId = "";
	
	public int getUserId()
	{
		return this.userId;
	}
	
	public void setUserId(int userId)
	{
		this.userId = userId;
	}
	
	public String getPin()
	{
		return this.pin;
	}
	
	public void setPin(String pin)
	{
		this.pin = pin;
	}
	
	public String getFirstname()
	{
		return this.firstname;
	}
	
	public void setFirstname(String firstname)
	{
		this.firstname = firstname;
	}
	
	public String getSurname()
	{
		return this.surname;
	}
	
	public void setSurname(String surname)
	{
		this.surname = surname;
	}
	
	public boolean getIsSupervisor()
	{
		return this.isSupervisor;
	}
	
	public void setIsSupervisor(boolean isSupervisor)
	{
		this.isSupervisor = isSupervisor;
	}
	
	public String getDocumentId()
	{
		return this.documentId;
	}
	
	public void setDocumentId(String documentId)
	{
		this.documentId = documentId;
	}
}
