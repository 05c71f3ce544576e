package com.d3.bi.basecommon.exception;

/**
 * Unchecked failure of a service call.
 */
public class GeneralFailureException extends RuntimeException {

	/**
	 * Carries a message only, no cause.
	 */
	public GeneralFailureException(String message) {
		super(message);
	}
}
