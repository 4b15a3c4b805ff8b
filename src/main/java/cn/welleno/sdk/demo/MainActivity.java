/*
 * Demo game screen shown after login. It reads the user id passed from LoginActivity, reports a
 * sample role to the SDK, and registers a callback for account changes. Buttons start two kinds of
 * purchase, log out or switch account, and each sends the shared userInfo after updating its
 * level, VIP and balance fields. An account switch, from the button or from the SDK callback, ends
 * the screen with result 100 so LoginActivity logs in again. Lifecycle events are forwarded to the
 * SDK, and a successful logout finishes the screen two seconds later.
 */
package cn.welleno.sdk.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button bun_pay1;
	private Button bun_pay2;
	private EditText et_number;
	private Button bun_logout;
	private Button bun_changeAcc;

	private String user_id;
	private GoGameSDK goGame;

	private PayInfo payInfo;
	private UserInfo userInfo;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		goGame = GoGameSDK.getGoGameSDK();
		//得到登录后返回的userID
		user_id = getIntent().getExtras().getString("UserId");

		userInfo = new UserInfo();
		userInfo.setUserId(user_id);
		userInfo.setNickName("TestRole");
		userInfo.setGame_grade(20);
		userInfo.setZoneId(1);
		userInfo.setZoneName("游戏一服");
		userInfo.setBalance(100);
		userInfo.setPartyName("洪帮");
		userInfo.setVipLevel(6);

		// Role data is reported and the callback listener registered before initView, so both are
		// in place before any button can be pressed.
		goGame.submitRoleData(this, userInfo);
		goGame.setCallBackListener(cbListener);

		initView();
	}
	
	//游戏内切换账号
	public void gameSwitchAccount(){
		// Level and VIP in the shared userInfo become 21 and 7 here. Later payments and logout
		// send these values unless they overwrite them.
		userInfo.setUserId(user_id);
		userInfo.setGame_grade(21);
		userInfo.setVipLevel(7);
		GoGameSDK.getGoGameSDK().switchAccount(this, userInfo, new ResultListener() {
			
			@Override
			public void onSuccess(Bundle dataInfo) {
				//切换成功，返回登录页重新登录
				MainActivity.this.setResult(100);
				// Result 100 tells LoginActivity to run login again instead of finishing.
				MainActivity.this.finish();
			}
			
			@Override
			public void onFailture(int code, String msg) {
				
			}
		});
		
	}

	/*** ---------------------------  WelleNoSDK 生命周期 -----------------------------***/

	@Override
	protected void onResume() {
		// Lifecycle calls use GoGameSDK.getGoGameSDK() rather than the goGame field, so they still
		// reach the SDK after a logout has cleared that field.
		GoGameSDK.getGoGameSDK().onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		GoGameSDK.getGoGameSDK().onPause(this);
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		GoGameSDK.getGoGameSDK().onDestroy(this);
		super.onDestroy();
	}

/*** -----------------------------------------------------------------***/


	/**
	 * 回调监听
	 */

    private SDKCallBackListener cbListener = new SDKCallBackListener() {
		@Override
		public void onCallBack(int code, String msg) {
			switch (code){
				// An SDK-side account change ends the screen the same way as gameSwitchAccount
				// does, with result 100.
				case Contants.ACCOUNT_CHANGE_CODE:
					MainActivity.this.setResult(100);
					MainActivity.this.finish();
					break;
				default:
					break;
			}
		}
    };

    @Override
    public void onClick(View v) {
        // A new PayInfo is built on every click. The shared userInfo is set to balance 98, level
        // 23 and VIP 7 before the button is identified, so logout and account-switch clicks apply
        // these values first and then change some of them.
        payInfo = new PayInfo();
        userInfo.setUserId(user_id);
        userInfo.setBalance(98);
        userInfo.setGame_grade(23);
        userInfo.setVipLevel(7);
        payInfo.setUserInfo(userInfo);

        if (v.getId() == R.id.bun_pay1) {
            payInfo.setProductId("10001");
            payInfo.setProductName("道具");
            // Fixed amount of 1, with no price or count set.
            payInfo.setAmount(1);
            payInfo.setProductMsg("元宝可用于购买游戏道具,或者使用部分功能");
            //该参数需要开发者自己设置，这里只做示例
            payInfo.setParamStr("89wqe9s9a9w9we");
            userPay(payInfo);
        }else if (v.getId() == R.id.bun_pay2) {
            payInfo.setProductId("10002");
            payInfo.setProductName("元宝");
            payInfo.setProductPrice(0.1);
            try {
                // Empty or non-numeric input throws NumberFormatException, which shows a toast and
                // returns before any payment starts.
                payInfo.setCount(Integer.parseInt(et_number.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
                return;
            }
            // Amount is price times count. For example, count 5 gives 0.1 × 5, about 0.5 as a
            // double.
            payInfo.setAmount(payInfo.getProductPrice() * payInfo.getCount());
            payInfo.setProductMsg("游戏道具,可增加游戏乐趣");
            userPay(payInfo);
        }else if (v.getId() == R.id.bun_logout) {
        	userLogout();
        }else if(v.getId() == R.id.bun_changeAcc){
        	gameSwitchAccount();
        }
    }

    /**
     * 支付结果
     * @param payInfo
     */
    public void userPay(PayInfo payInfo) {
    	goGame.pay(this, payInfo, new ResultListener() {
    		@Override
    		public void onSuccess(Bundle dataInfo) {
    			// Key tells which payment stage this success reports, order received or payment
    			// finished. The order id is stored in both cases.
    			int key = dataInfo.getInt("Key");
    			order_id = dataInfo.getString("UserOrder");
    			if (key == Contants.PAY_GOT_ORDER_CODE) {
    				Toast.makeText(MainActivity.this, "支付信息确认!请按照指引完成支付。", Toast.LENGTH_LONG).show();
    			} else if (key == Contants.PAY_FINISH_CODE) {
    				Toast.makeText(MainActivity.this, "您已完成支付!正在验证支付结果...", Toast.LENGTH_LONG).show();
    			}
    		}
    		
    		@Override
    		public void onFailture(int code, String msg) {
    			switch (code) {
    			default:
    				break;
    			}
    			
    		}
    	});
    }

    /**
     * 拦截Back键，改为执行SDK退出
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//sdk退出
			userLogout();
			// super is skipped for Back, so the default handling does not close the activity. The
			// logout result decides what happens next.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    /**
     * 退出登录状态
     */
	public void userLogout() {
        // goGame is set to null after a successful logout, so any later logout request does
        // nothing.
        if (goGame != null){
            // Level and zone are reset to 20 and 1 before logout, replacing values set by earlier
            // clicks.
            userInfo.setGame_grade(20);
            userInfo.setZoneId(1);
            goGame.logout(MainActivity.this, userInfo, new ResultListener(){

            	@Override
            	public void onSuccess(Bundle dataInfo) {
            		Toast.makeText(MainActivity.this, "SDK退出成功，游戏将在2秒后退出", Toast.LENGTH_LONG).show();
            		//sdk 退出成功，延迟后执行游戏退出操作
            		Handler handler = new Handler();
            		// Finishing is posted 2000 ms later, matching the two seconds stated in the
            		// toast.
            		handler.postDelayed(new Runnable(){
            			@Override
            			public void run() {
            				MainActivity.this.finish();
            			}
            		}, 2000);

            		goGame = null;

				}
            	
				@Override
            	public void onFailture(int code, String msg) {
					// On failure goGame stays set, so logout can be tried again.
					Toast.makeText(MainActivity.this, "SDK退出失败，code=" + code + ",msg=" + msg, Toast.LENGTH_LONG).show();
            	}
            });
        }
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		bun_pay1 = (Button) findViewById(R.id.bun_pay1);
		bun_pay1.setOnClickListener(this);

		bun_pay2 = (Button) findViewById(R.id.bun_pay2);
		bun_pay2.setOnClickListener(this);

		// et_number gets no listener. Its text is read only when bun_pay2 is pressed.
		et_number = (EditText) findViewById(R.id.et_number);
		bun_logout = (Button) findViewById(R.id.bun_logout);
		bun_logout.setOnClickListener(this);
		bun_changeAcc = (Button) findViewById(R.id.bun_changeAcc);
		bun_changeAcc.setOnClickListener(this);
	}
}
