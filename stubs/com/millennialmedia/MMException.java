// Stand-in for Millennial Media's checked exception: what a refused ad creation or show throws.
package com.millennialmedia;

public class MMException extends Exception {
    MMException(String message) {
        super(message);
    }
}
