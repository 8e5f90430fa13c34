/*
 * Plain holder grouping an error outcome with its code, message and retry state.
 */
package unnamed;

final class ErrorInfo {
    boolean ok;
    Error error;
    int code;
    String message;
    boolean retryable;
    int retryCount;
}
