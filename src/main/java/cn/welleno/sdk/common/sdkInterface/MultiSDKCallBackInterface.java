/*
 * Lets a channel SDK call back into the game on its own initiative, such as an account switch.
 */
package cn.welleno.sdk.common.sdkInterface;

import cn.welleno.api.SDKCallBackListener;

/**
 * 渠道SDK主动回调游戏（如切换账号）
 */
public interface MultiSDKCallBackInterface {

	void setCallBackListener(SDKCallBackListener listener);
}
