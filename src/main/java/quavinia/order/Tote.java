/*
 * Declares no fields or methods, so holds no state.
 */
package quavinia.order;

public class Tote {
}
