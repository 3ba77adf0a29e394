/*
 * Request carrying a stock check created with it; there is no setter, so callers fill the returned
 * instance in place.
 */
package quavinia;

import java.lang.reflect.Type;

import quavinia.stock.StockCheck;

public class StockCheckRequest extends QuaviNiaRequest
{

	public StockCheckRequest()
	{
		className = "StockCheckRequest";
	}
	
	@Override
	public Type getClassType()
	{
		return StockCheckRequest.class;
	}
	
	//properties
	private StockCheck stockCheck = new StockCheck();
	
	public StockCheck getStockCheck()
	{
		return this.stockCheck;
	}
}
