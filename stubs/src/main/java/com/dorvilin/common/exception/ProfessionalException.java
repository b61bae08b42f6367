// Replacement of the maker's com.dorvilin.common library (not available here): business exception with a code.
package com.dorvilin.common.exception;

public class ProfessionalException extends GeneralException {

    private final String code;

    public ProfessionalException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
