/*
 * Holds a batch name and tote as public fields with getters.
 */
package quavinia.order;

public class Batch {

	public String name = "";
	public String tote = "";
	
	public String getTote() {
		return this.tote;
	}
	
	public String getName() {
		return this.name;
	}
	
}
