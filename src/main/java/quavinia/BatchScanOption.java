/*
 * Describes one batch scan option as a label and an int type, with seven int codes, 0 to 6, for
 * the scan actions.
 */
package quavinia;

public class BatchScanOption
{
	//options
	public static final int ADDTOSTOCK 			= 0;
	public static final int REMOVEFROMSTOCK 	= 1;
	public static final int SETINTRANSIT 		= 2;
	public static final int SAVESTOCKCHECK		= 3;
	public static final int DISPATCH 			= 4;
	public static final int RESERVE 			= 5;
	public static final int VERIFY 				= 6;
	
	//properties
	private String label;
	private int type;
}
