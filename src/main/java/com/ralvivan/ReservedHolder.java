/*
 * Declares an empty public class that has no fields or methods.
 */
package com.ralvivan;

public class ReservedHolder {
}
