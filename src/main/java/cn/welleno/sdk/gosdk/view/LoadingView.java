/*
 * Shows the gogame_loading_view layout without a title bar for two seconds and then closes itself;
 * luanch starts it from any Context.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class LoadingView extends Activity {
	/**
	 * Delay in milliseconds before the activity finishes.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000; // 延迟两秒
	private static final String TAG = "GoGameSDK";
	private static final String TAG2 = "LoadingView";
	public static void luanch(Context context){
		Intent intent = new Intent(context, LoadingView.class);
		context.startActivity(intent);
	}
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "gogame_loading_view")); 
        // The Handler is created on the thread running onCreate and posts finish() there after
        // SPLASH_DISPLAY_LENGHT ms.
        new Handler().postDelayed(new Runnable() {  
            public void run() {   
            	finish();
           }  
        }, SPLASH_DISPLAY_LENGHT);
    }
	
	@Override
	protected void onDestroy() {
		// Logs "LoadingView||onDestroy" under the "GoGameSDK" tag.
		Utils.showLog(Utils.DEBUG, TAG, TAG2+"||onDestroy");
		super.onDestroy();
	}
}
