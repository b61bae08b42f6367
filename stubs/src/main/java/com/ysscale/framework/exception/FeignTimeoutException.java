// Replacement of the maker's com.ysscale library (not available here): a remote call that timed out.
package com.ysscale.framework.exception;

public class FeignTimeoutException extends RuntimeException {

    public FeignTimeoutException(String message) {
        super(message);
    }
}
