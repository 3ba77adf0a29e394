/*
 * Request to move the stock identified by a barcode to a destination location. Both strings start
 * empty, and the constructor sets the className tag.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class StockMoveDataRequest extends QuaviNiaRequest
{
	private String barcode = "";
	private String locationTo = "";

	public StockMoveDataRequest()
	{
		this.className = "StockMoveDataRequest";
	}
	
	public Type getClassType()
    {
        return StockMoveDataRequest.class;
    }
	
	public String getBarcode()
	{
		return (barcode);
	}
	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}
	public String getLocationTo()
	{
		return (locationTo);
	}
	public void setLocationTo(String locationTo)
	{
		this.locationTo = locationTo;
	}

}
