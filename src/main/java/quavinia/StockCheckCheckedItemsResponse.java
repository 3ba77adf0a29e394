/*
 * Response holding a stock check that is created empty at construction and can be replaced through
 * the setter; getClassType returns this class.
 */
package quavinia;

import java.lang.reflect.Type;

import quavinia.stock.StockCheck;

public class StockCheckCheckedItemsResponse extends QuaviNiaResponse
{	
	@Override
	public Type getClassType()
	{
		return StockCheckCheckedItemsResponse.class;
	}
	
	//properties	
	private StockCheck stockCheck = new StockCheck();
	
	public StockCheck getStockCheck()
	{
		return this.stockCheck;
	}
	
	public void setStockCheck(StockCheck stockCheck)
	{
		this.stockCheck = stockCheck;
	}
}
