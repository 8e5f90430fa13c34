/*
 * Mutable holder that wraps a single string value.
 */
package unnamed;

final class Token {
    String value;
}
