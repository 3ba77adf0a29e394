package com.ralvivan;

/**
 * The MAC's register entries by key, RegisterEntryIndex indexes them. The register table itself
 * is not part of this source, so there are no entries.
 */
enum RegisterEntry {
    ;

    final int key;
    private final String descriptor;
    private final RegisterEntry parent;

    RegisterEntry(int key, String descriptor, RegisterEntry parent) {
        this.key = key;
        this.descriptor = descriptor;
        this.parent = parent;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public RegisterEntry getParent() {
        return parent;
    }
}
