// Replacement of the maker's com.dorvilin.meter library (not available here): a payload that does not parse or pack.
package com.dorvilin.meter.exp;

public class MeterException extends Exception {

    public MeterException(String message) {
        super(message);
    }
}
