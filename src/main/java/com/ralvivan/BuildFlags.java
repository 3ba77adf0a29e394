/*
 * Holds one compile-time boolean constant, set to true.
 */
package com.ralvivan;

public final class BuildFlags {
	public static final boolean enabled = true;
}
