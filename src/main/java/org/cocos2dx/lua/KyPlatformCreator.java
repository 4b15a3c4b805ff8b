/*
 * Always builds a JHPlatform and binds it to the given activity.
 */
package org.cocos2dx.lua;

public class KyPlatformCreator
{
	public static KyPlatform createSDK(Cocos2dxActivity app)
	{
		KyPlatform platform = new JHPlatform();
		platform.setActivity(app);
		return platform;
	}
}
