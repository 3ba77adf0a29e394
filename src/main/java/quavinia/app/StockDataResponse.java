/*
 * Response reporting whether stock was updated. It is built either empty, or from a server
 * response whose flag it copies.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;
import quavinia.server.StockServerResponse;

public class StockDataResponse extends QuaviNiaResponse
{
	private boolean stockUpdated;
	
	public StockDataResponse()
	{
		this.stockUpdated = false;
	}

	/**
	 * Only this constructor sets success; the no-argument one leaves it at the base class value.
	 */
	public StockDataResponse(StockServerResponse stockServerResponse)
	{
		this.stockUpdated = stockServerResponse.getStockUpdated();
		this.success = true;
	}

	public Type getClassType()
    {
        return StockDataResponse.class;
    }

	public boolean getStockUpdated() {
		return this.stockUpdated;
	}
}
