/*
 * Records SystemClock elapsed-realtime timestamps, one per tick, and keeps the smallest and
 * largest gap between consecutive ticks. Each log method first records a tick, then logs a summary
 * of the last gap, the average, max, min and count when DebugLog is enabled.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.support.util.DebugLog;

import java.util.ArrayList;

public class TickCounter {
	private Long maxGap;
	private Long minGap;
	/**
	 * Grows by one entry per tick until reset clears it.
	 */
	private final ArrayList<Long> timestamps = new ArrayList<Long>();
	private final String tag;
	private final String name;

	public synchronized void reset() {
		maxGap = null;
		minGap = null;
		timestamps.clear();
	}

	public synchronized boolean isEmpty() {
		return timestamps.isEmpty();
	}

	public synchronized long getMinGap() {
		// Needs at least two ticks; with fewer the field is null and unboxing throws
		// NullPointerException.
		return minGap;
	}

	public synchronized long getMaxGap() {
		return maxGap;
	}

	public synchronized long getCount() {
		return timestamps.size();
	}

	public synchronized Long getElapsedAt(int _tick) {
		int size = timestamps.size();
		if (size == 0)
			throw new IllegalStateException();
		// Valid ticks are 0 to size-1; negative indices are not accepted here.
		if (_tick < 0 || size - 1 < _tick)
			throw new IllegalArgumentException();

		return SystemClock.elapsedRealtime() - timestamps.get(_tick);
	}

	public synchronized Long getIntervalBetween(int _from, int _to) {
		int size = timestamps.size();
		if (size == 0)
			throw new IllegalStateException();

		// Negative indices count from the end: with 5 ticks, -2 becomes 3 and -1 becomes 4.
		if (_from < 0)
			_from = size + _from;
		if (_to < 0)
			_to = size + _to;

		if (_from < 0 || size - 1 < _from)
			throw new IllegalArgumentException();
		if (_to < 0 || size - 1 < _to)
			throw new IllegalArgumentException();
		// Reversed order is rejected, so the interval is never negative.
		if (_from > _to)
			throw new IllegalArgumentException();
		return timestamps.get(_to) - timestamps.get(_from);
	}

	public static final TickCounter create(String tag, String name) {
		return new TickCounter(tag, name);
	}

	private TickCounter(String tag, String name) {
		this.tag = tag;
		this.name = name;
		reset();
	}

	public synchronized void logVerbose() {
		// The tick is recorded before the summary is built, so the summary already includes this
		// call.
		recordTick();
		if (DebugLog.isEnabled()) {
			DebugLog.verbose(tag, name + describe());
		}
	}

	public synchronized void logDebug() {
		recordTick();
		if (DebugLog.isEnabled()) {
			DebugLog.debug(tag, name + describe());
		}
	}

	public synchronized void logInfo() {
		recordTick();
		if (DebugLog.isEnabled()) {
			DebugLog.info(tag, name + describe());
		}
	}

	public synchronized void logWarning() {
		recordTick();
		if (DebugLog.isEnabled()) {
			DebugLog.warn(tag, name + describe());
		}
	}

	public synchronized void logError() {
		recordTick();
		if (DebugLog.isEnabled()) {
			DebugLog.error(tag, name + describe());
		}
	}

	private String describe() {

		String information = "";
		if (getCount() == 0) {
			information += (name + ": tick no");
		} else if (getCount() == 1) {
			information += (name + ": tick first time");
		} else {
			// The average divides the whole span by the gap count, so ticks at 0, 100 and 200 ms
			// show ave 200/2 = 100.
			information += (name + ": gap :" + getIntervalBetween(-2, -1) 
			+ " ave:" + getIntervalBetween(0, -1) /
					(getCount() - 1) + " max:" + maxGap + " min:" + minGap + " times:" + getCount());
		}

		return information;
	}

	public synchronized void recordTick() {
		long now = SystemClock.elapsedRealtime();
		timestamps.add(now);
		int size = timestamps.size();
		if (size == 1) {
			maxGap = null;
			minGap = null;
		} else {
			// Compares with the timestamp just before the new one; ticks at 100 and 250 give a gap
			// of 150.
			final long gap = now - timestamps.get(size - 1 - 1);
			if (maxGap == null || gap > maxGap)
				maxGap = gap;
			if (minGap == null || gap < minGap)
				minGap = gap;
		}
	}
}
