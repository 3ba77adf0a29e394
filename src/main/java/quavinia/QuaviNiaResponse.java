package quavinia;

/**
 * Base of every response the app reads. success starts false; detail carries the outcome code
 * (for example ORDER_PICKING_OK) and starts "", never null, since callers compare it directly.
 */
public class QuaviNiaResponse extends QuaviNia
{
	protected boolean success = false;
	private String detail = "";
	
	public String getDetail()
	{
		return this.detail;
	}
	
	public void setDetail(String detail)
	{
		this.detail = detail;
	}
}
