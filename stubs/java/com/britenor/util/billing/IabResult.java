// Stand-in for the in-app billing helper's IabResult: the outcome of a billing operation.
package com.britenor.util.billing;

public class IabResult {

	static final int OK = 0;
	static final int USER_CANCELED = 1;

	private final int response;
	private final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
