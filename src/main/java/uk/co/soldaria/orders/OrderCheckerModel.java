/*
 * Tracks whether scanned barcodes complete a set of order lines. The lines sit in one of two array
 * types, chosen by withPackLocation. checkInput passes each barcode to the array and records
 * whether every line is now done. Once done, it gives every line status 4 and logs "Correct".
 * Clear and undo go straight to the array.
 */
package uk.co.soldaria.orders;

import java.util.ArrayList;

import quavinia.order.OrderLine;

public class OrderCheckerModel {
	private final OrderLinesArray m_orderLines;
	private final boolean m_verifyItem;

	/**
	 * Changed only by checkInput; a clear or undo leaves it set, which is why isCorrect checks the
	 * lines again.
	 */
	private boolean m_bOrderCorrect = false;

	public OrderCheckerModel(ArrayList<OrderLine> orderLines, boolean verifyItem, boolean withPackLocation) {
		this.m_orderLines = withPackLocation ? new OrderLinesWithPackLocationArray(orderLines) : new OrderLinesArray(orderLines);
		this.m_verifyItem = verifyItem;
	}

	/**
	 * Uses no item verification and the plain line array without pack location.
	 */
	public OrderCheckerModel(ArrayList<OrderLine> orderLines) {
		this(orderLines, false, false);
	}

	public void clearData() {
		m_orderLines.clearData();
	}

	public OrderLinesArray getOrderLines() {
		return m_orderLines;
	}

	public boolean isCorrect() {
		// A clear or undo after the order was complete takes lines back, and with them the order.
		return m_bOrderCorrect && m_orderLines.checkToSeeIfCorrectYet();
	}

	public int getOrderPosition() {
		return m_orderLines.getOrderPosition();
	}

	public boolean checkInput(String barcode) {
		boolean ret = m_orderLines.checkBarcodeInput(barcode, m_verifyItem);

		m_bOrderCorrect = m_orderLines.checkToSeeIfCorrectYet();
		if (m_bOrderCorrect) {
			for(OrderLine line : m_orderLines.m_lines)
				line.setStatus(4);

			m_orderLines.writeScanLog("Correct");
		}

		return ret;
	}

	public void undoLast() {
		m_orderLines.undoLast();
	}
}
