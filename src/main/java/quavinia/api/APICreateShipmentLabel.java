/*
 * Describes one shipment label: an int consignment, a double weight, and a list of items that
 * starts empty and is filled in place through getItems.
 */
package quavinia.api;

import java.util.ArrayList;

public class APICreateShipmentLabel
{
	private int consignment = 0;
	private double weight = 0.0;
	private ArrayList<APICreateShipmentItem> items = new ArrayList<APICreateShipmentItem>();
	
	public int getConsignment()
	{
		return this.consignment;
	}
	
	public void setConsignment(int consignment)
	{
		this.consignment = consignment;
	}
	
	public double getWeight()
	{
		return this.weight;
	}
	
	public void setWeight(double weight)
	{
		this.weight = weight;
	}
	
	public ArrayList<APICreateShipmentItem> getItems()
	{
		return this.items;
	}
}
