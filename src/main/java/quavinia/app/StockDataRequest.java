/*
 * Request carrying a barcode, an adjustment type and a quantity for a stock change. The
 * constructor sets className so the base request records its concrete kind, and getClassType
 * reports the class.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class StockDataRequest extends QuaviNiaRequest
{
	private String barcode = "";
	private String stockAdjustType = "";
	private int quantity = 0;

	public StockDataRequest()
	{
		this.className = "StockDataRequest";
	}
	
	public Type getClassType()
    {
        return StockDataRequest.class;
    }
	
	public String getBarcode()
	{
		return (barcode);
	}
	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}
	public String getStockAdjustType()
	{
		return (stockAdjustType);
	}
	public void setStockAdjustType(String stockAdjustType)
	{
		this.stockAdjustType = stockAdjustType;
	}
	public int getQuantity()
	{
		return (quantity);
	}
	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}
	
	/**
	 * Intended values for setStockAdjustType. The setter accepts any string, so nothing here
	 * limits the type to these three.
	 */
	public static String ADD = "add";
	public static String REMOVE = "remove";
	public static String RESET = "reset";
}
