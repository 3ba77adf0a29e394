/*
 * Response reporting whether stock was moved. The flag defaults to false, or is copied from a
 * server response, which also sets success to true.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;
import quavinia.server.StockMoveServerResponse;

public class StockMoveDataResponse extends QuaviNiaResponse
{
	private boolean stockMoved;
	
	public StockMoveDataResponse()
	{
		this.stockMoved = false;
	}

	public StockMoveDataResponse(StockMoveServerResponse stockMoveServerResponse)
	{
		this.stockMoved = stockMoveServerResponse.getStockMoved();
		this.success = true;
	}

	public Type getClassType()
    {
        return StockMoveDataResponse.class;
    }

	public boolean getStockMoved() {
		return this.stockMoved;
	}
}
