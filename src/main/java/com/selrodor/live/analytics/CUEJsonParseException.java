/*
 * A checked exception, so callers must handle it; the parser's error travels as its cause.
 */
package com.selrodor.live.analytics;

/** Show data that could not be parsed. */
public class CUEJsonParseException extends Exception {
    public CUEJsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
