package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

/**
 * A checked exception that carries a MacError; printStackTrace first logs the error name and
 * numeric code through DebugLog, then prints the standard trace.
 */
public class MacErrorException extends Exception {

	private final MacError error;

	public MacErrorException(MacError e) {
		error = e;
	}

	public MacError getError() {
		return error;
	}

	@Override
	public void printStackTrace() {
		DebugLog.error("MacErrorException", "macError:" + this.error
				+ "macErrorCode:" + this.error.getCode());
		super.printStackTrace();
	}

	private static final long serialVersionUID = -1714881367814468932L;
}
