/*
 * Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (the activity that hosts the engine).
 * Only what the game shell uses: at onCreate it shows the view that onCreateView() makes.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
