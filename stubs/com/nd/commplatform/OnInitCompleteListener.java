/*
 * Stand-in for the 91 (Nd) platform SDK's OnInitCompleteListener. Called members only.
 */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {

	protected abstract void onComplete(int ndFlag);

	public void destroy() {
	}
}
