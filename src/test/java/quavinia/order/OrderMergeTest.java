/*
 * Checks mergeDuplicateOrderLines on both Order and BatchOrder with the same lines, and a case
 * where one line already holds the total. describe flattens the lines into barcode x quantity @
 * location / order id. One string comparison then checks the order of the lines, their totals, and
 * that each line carries its order's id.
 */
package quavinia.order;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Duplicate lines merge per barcode and pack location, ignoring case; lines without a barcode go.
 */
public class OrderMergeTest
{
	/**
	 * Traced: A1@BENCH1 and a1@bench1 merge into 2, the two A1@BENCH2 lines merge into 2, the line
	 * with no barcode and 5 is dropped, and B2 stays at 2, for 6 in all.
	 */
	private static ArrayList<OrderLine> lines()
	{
		ArrayList<OrderLine> lines = new ArrayList<OrderLine>();
		lines.add(line("A1", 1, "BENCH1"));
		lines.add(line("a1", 1, "bench1"));
		lines.add(line("A1", 1, "BENCH2"));
		lines.add(line("A1", 1, "BENCH2"));
		lines.add(line("", 5, "BENCH1"));
		lines.add(line("B2", 2, "BENCH1"));
		return lines;
	}

	private static OrderLine line(String barcode, int quantity, String packLocation)
	{
		OrderLine line = new OrderLine();
		line.setBarcodeValue(barcode);
		line.setQuantity(quantity);
		line.setPackLocation(packLocation);
		return line;
	}

	private static String describe(ArrayList<OrderLine> lines)
	{
		StringBuilder text = new StringBuilder();
		for (OrderLine line : lines)
		{
			// line() never sets an order id, so the id in the text must come from the merge.
			text.append(line.getBarcodeValue()).append('x').append(line.getQuantity())
					.append('@').append(line.getPackLocation()).append('/').append(line.getOrderId()).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void orderMergesDuplicatesPerPackLocation()
	{
		Order order = new Order();
		order.setOrderId("SO-1");
		order.setOrderLines(lines());

		order.mergeDuplicateOrderLines();

		// The merged lines keep the first line's spelling, A1 and BENCH1, and keep the order in
		// which each key first appears.
		assertEquals("A1x2@BENCH1/SO-1 A1x2@BENCH2/SO-1 B2x2@BENCH1/SO-1", describe(order.getOrderLines()));
		assertEquals(6, order.getOrderLinesQuantity());
	}

	@Test
	public void batchOrderMergesDuplicatesPerPackLocation()
	{
		BatchOrder order = new BatchOrder();
		order.setOrderId("BO-1");
		// BatchOrder gets its lines through getOrderLines().addAll, so the list must exist as soon
		// as the order is built.
		order.getOrderLines().addAll(lines());

		order.mergeDuplicateOrderLines();

		assertEquals("A1x2@BENCH1/BO-1 A1x2@BENCH2/BO-1 B2x2@BENCH1/BO-1", describe(order.getOrderLines()));
		assertEquals(6, order.getOrderLinesQuantity());
	}

	@Test
	public void aLineAlreadyEqualToItsTotalIsKeptOnce()
	{
		Order order = new Order();
		order.setOrderId("SO-2");
		order.setOrderLines(new ArrayList<OrderLine>());
		BatchOrder batch = new BatchOrder();
		batch.setOrderId("BO-2");
		for (ArrayList<OrderLine> lines : Arrays.asList(order.getOrderLines(), batch.getOrderLines()))
		{
			// 5 and 0 for the same key give a total of 5, so the line must survive once, neither
			// dropped nor doubled.
			lines.add(line("A1", 5, "BENCH1"));
			lines.add(line("A1", 0, "BENCH1"));
		}

		order.mergeDuplicateOrderLines();
		batch.mergeDuplicateOrderLines();

		assertEquals("A1x5@BENCH1/SO-2", describe(order.getOrderLines()));
		assertEquals("A1x5@BENCH1/BO-2", describe(batch.getOrderLines()));
	}
}
