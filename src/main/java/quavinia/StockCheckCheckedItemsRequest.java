/*
 * Request that sets its own className and carries a stock check id, which defaults to 0 until it
 * is set.
 */
package quavinia;

import java.lang.reflect.Type;

public class StockCheckCheckedItemsRequest extends QuaviNiaRequest
{
	public StockCheckCheckedItemsRequest()
	{
		className = "StockCheckCheckedItemsRequest";
	}
	
	@Override
	public Type getClassType()
	{
		return StockCheckCheckedItemsRequest.class;
	}
	
	private int stockCheckId = 0;
	
	public int getStockCheckId()
	{
		return this.stockCheckId;
	}
	
	public void setStockCheckId(int stockCheckId)
	{
		this.stockCheckId = stockCheckId;
	}
}
