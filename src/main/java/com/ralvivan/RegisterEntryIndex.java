package com.ralvivan;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * This builds a read-only map from each top-level register entry's key to the entry. If two such
 * entries share a key, the one later in values() wins.
 */
class RegisterEntryIndex implements Callable<Map<Integer, RegisterEntry>> {
	@Override
	public Map<Integer, RegisterEntry> call() throws Exception {
		return buildMap();
	}

	// Indexes by key only the entries that have a descriptor and no parent
	public Map<Integer, RegisterEntry> buildMap() {
		Map<Integer, RegisterEntry> map = new HashMap<Integer, RegisterEntry>();
		for (RegisterEntry reg : RegisterEntry.values()) {
			if (reg.getDescriptor() != null && reg.getParent() == null) {
				map.put(reg.key, reg);
			}
		}
		// Callers cannot modify the returned map.
		return Collections.unmodifiableMap(map);
	}
}
