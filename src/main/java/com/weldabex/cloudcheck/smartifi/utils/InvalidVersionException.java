package com.weldabex.cloudcheck.smartifi.utils;

/**
 * This exception is thrown when a firmware version is malformed
 */
public class InvalidVersionException extends Exception {

    String mException;

    public InvalidVersionException(){
        super();
    }

    public InvalidVersionException(String exception) {
        mException = exception;
    }

    @Override
    public String toString(){
        // Returns only the text passed to the constructor, without the class name that
        // Exception.toString adds.
        return mException;
    }
}
