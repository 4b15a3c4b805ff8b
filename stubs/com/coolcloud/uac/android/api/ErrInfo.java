/* Stand-in for the Coolpad account SDK's sign-in error. */
package com.coolcloud.uac.android.api;

public class ErrInfo {

	@Override
	public String toString() {
		return "ErrInfo: sign-in failed";
	}
}
