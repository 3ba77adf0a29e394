/*
 * Wraps a list of batch scan options, which starts null.
 */
package quavinia;

import java.util.ArrayList;

public class BatchScanOptions
{
	//properties
	private ArrayList<BatchScanOption> options;
}
