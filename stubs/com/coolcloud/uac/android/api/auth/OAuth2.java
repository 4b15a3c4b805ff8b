/* Stand-in for the Coolpad account SDK's OAuth2 callbacks. */
package com.coolcloud.uac.android.api.auth;

import com.coolcloud.uac.android.api.ErrInfo;

public interface OAuth2 {

	interface OnAuthListener {

		void onDone(Object result);

		void onCancel();

		void onError(ErrInfo error);
	}
}
