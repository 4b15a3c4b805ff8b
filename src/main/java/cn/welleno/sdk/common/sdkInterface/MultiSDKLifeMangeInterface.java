/*
 * Forwards the host activity's resume, pause and destroy events to a channel SDK.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

/**
 * 渠道SDK的生命周期管理
 */
public interface MultiSDKLifeMangeInterface {

	void onResume(Context context);

	void onPause(Context context);

	void onDestroy(Context context);
}
