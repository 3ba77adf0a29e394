/*
 * Response carrying an int id, which defaults to 0, and returning its own class as its type.
 */
package quavinia;

import java.lang.reflect.Type;

public class StockCheckResponse extends QuaviNiaResponse
{
	@Override
	public Type getClassType()
	{
		return StockCheckResponse.class;
	}
	
	//properties
	private int id = 0;
	
	public int getId()
	{
		return this.id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
}
