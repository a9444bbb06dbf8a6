// Stand-in for the legacy ad SDK: a request that is never sent.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
