package com.d3.bi.basecommon.exception;

/**
 * Unchecked failure of the persistence layer.
 */
public class DAOException extends RuntimeException {

	public DAOException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as cause, so its stack trace is not lost.
	 */
	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
