// Stand-in for the maker's library, written from this project's calls.
package com.iris.util.exceptions;

public class CSVValidatorException extends Exception {

    public CSVValidatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
