/*
 * Stand-in for the 91 (Nd) platform SDK's NdPageCallbackListener: the exit and pause pages' listeners.
 * Called members only.
 */
package com.nd.commplatform;

import android.content.Context;

public class NdPageCallbackListener {

	public abstract static class OnExitCompleteListener {
		public OnExitCompleteListener(Context context) {
		}

		public abstract void onComplete();
	}

	public abstract static class OnPauseCompleteListener {
		public OnPauseCompleteListener(Context context) {
		}

		public abstract void onComplete();
	}
}
