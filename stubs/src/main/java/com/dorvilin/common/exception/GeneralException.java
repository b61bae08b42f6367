// Replacement of the maker's com.dorvilin.common library (not available here): checked business exception.
package com.dorvilin.common.exception;

public class GeneralException extends Exception {

    public GeneralException(String message) {
        super(message);
    }
}
