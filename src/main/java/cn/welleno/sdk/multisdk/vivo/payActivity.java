/*
 * Relays a payment from VivoGame to the vivo PaymentActivity and reports the outcome back. It
 * forwards the payment_params bundle unchanged and waits for the result. It then calls
 * VivoGame.payCallback on RESULT_OK or payFailCallback otherwise, and finishes.
 */
package cn.welleno.sdk.multisdk.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.welleno.sdk.gosdk.util.Utils;

import com.bbk.payment.PaymentActivity;

public class payActivity extends Activity {
	public static final String KEY_LOGIN_RESULT = "LoginResult";
    public static final String KEY_SWITCH_ACCOUNT = "switchAccount";
    public static final String KEY_NAME = "name";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_AUTHTOKEN = "authtoken";
    public static final String KEY_SHOW_TEMPLOGIN = "showTempLogin";
    
    /**
     * Only results carrying this code reach the VivoGame callbacks; any other code just closes the
     * activity.
     */
    private static final int REQUEST_CODE_PAY = 2;
    private static final String TAG = payActivity.class.getSimpleName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    Intent intent = getIntent();
		Intent payIntent = new Intent(this, com.bbk.payment.PaymentActivity.class);
        Bundle localBundle = intent.getBundleExtra("payment_params");
        Utils.showLog(Utils.DEBUG, TAG, "localBundle:" + localBundle);
        payIntent.putExtra("payment_params",localBundle);
        startActivityForResult(payIntent, REQUEST_CODE_PAY);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "MainActivity, onActivityResult,requestCode=" + requestCode + ", resultCode=" + resultCode);
		if (requestCode == REQUEST_CODE_PAY) {
	            if (resultCode == Activity.RESULT_OK) {
	            	VivoGame.payCallback();
	            } else {
	            	VivoGame.payFailCallback();
	        }
		}
		// Finishing on every result means this relay screen never remains after the payment screen
		// returns.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

}
