package com.evsanor;

/*
 * Exception that wraps an underlying cause
 */
public class PredatorException extends Exception {
	
    /**
     * Constructor that takes another exception for the cause
     * @param cause Throwable that represents the underlying cause of this exception  
     */
	public PredatorException(Throwable cause) {
		// The detail message becomes cause.toString(), or null when the cause is null.
		super(cause);
	}
}
