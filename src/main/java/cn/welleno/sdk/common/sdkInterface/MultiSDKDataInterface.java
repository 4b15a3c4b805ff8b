/*
 * Lets a channel SDK report the current game role's data.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.UserInfo;

/**
 * 渠道SDK的角色数据上报
 */
public interface MultiSDKDataInterface {

	void submitRoleData(Context context, UserInfo userInfo);
}
