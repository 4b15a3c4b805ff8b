/*
 * Collects prepaid card payment details and returns them to the calling activity with result code
 * 20 and the extras CardType, CardAmount, CardNumber and CardPass. Buttons are bound by resource
 * name from parallel arrays, so the button at index i stands for the code at the same index.
 * Tapping a button stores that code in the public CardType or CardAmount field. On confirm, isType
 * checks these selections before the card number and password are read.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class PayCardView extends Activity implements View.OnClickListener{
	private EditText etCardNumber;
	private EditText etCardPass;
	private EditText etCardAmount;
	private Button bunBack;
	private Button bunClose;
	private Button bunConfirm;
	/**
	 * TypeName and CARD_TYPES_CODE are parallel, as are AmountName and CARD_AMOUNT; for example,
	 * tapping Bun_50 at index 3 sets CardAmount to "50".
	 */
	private Button[] BunTypes = new Button[4];
	private String[] TypeName = {"Bun_mobile","Bun_unicom","Bun_telecom","Bun_jwcard"};
	private Button[] BunAmounts = new Button[6];
	private String[] AmountName = {"Bun_10","Bun_20","Bun_30","Bun_50","Bun_100","Bun_200"};
	
	public final String[] CARD_TYPES_CODE = {"SZX", "UNICOM", "TELECOM", "JUNNET"};
	public final String[] CARD_AMOUNT = {"10", "20", "30", "50", "100", "200"};
	public String CardType;
	public String CardAmount;
	
	
	
	
	
	
	private static final String TAG = "GoGameSDK";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_activity_view_cardinfo"));
		initView();
	}

	public void initView() {
		etCardNumber = (EditText)findViewById(ResUtil.getId(this, "et_card_number"));
		etCardPass = (EditText)findViewById(ResUtil.getId(this, "et_card_pass"));
		etCardAmount = (EditText)findViewById(ResUtil.getId(this, "et_card_amount"));
		bunBack = (Button)findViewById(ResUtil.getId(this, "bun_back"));
		bunBack.setOnClickListener(this);
		bunClose = (Button)findViewById(ResUtil.getId(this, "bun_close"));
		// The close button's text is cleared and it gets no click listener here.
		bunClose.setText("");
		bunConfirm = (Button)findViewById(ResUtil.getId(this, "bun_card_confirm"));
		bunConfirm.setOnClickListener(this);
		for(int i = 0 ; i < BunTypes.length; i++) {
			BunTypes[i] = (Button)findViewById(ResUtil.getId(this, TypeName[i]));
			BunTypes[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// set click status on selected 
					for(int i = 0; i<BunTypes.length; i++) {
						// Matches by view id across all buttons, selecting the tapped one and
						// deselecting the rest, so at most one type shows as selected.
						if (v.getId() == BunTypes[i].getId()) {
							CardType = CARD_TYPES_CODE[i];
							BunTypes[i].setSelected(true);
						}else{
							BunTypes[i].setSelected(false);
						}
					}

				}
			});
			
	
		}
		for(int i = 0; i < BunAmounts.length; i++) {
			BunAmounts[i] = (Button)findViewById(ResUtil.getId(this, AmountName[i]));
			BunAmounts[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // set card amount selected
					for (int i = 0; i < BunAmounts.length; i++) {
						if (v.getId() == BunAmounts[i].getId()) {
							CardAmount = CARD_AMOUNT[i];
							BunAmounts[i].setSelected(true);
						} else {
							BunAmounts[i].setSelected(false);
						}
					}

				}
			});
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResUtil.getId(this, "bun_back")) {
			finish();
		}else if(v.getId() == ResUtil.getId(this, "bun_card_confirm")) {
			if(isType()) {
				// Disabled while input is checked; both outcomes enable it again before finishing
				// or showing a message.
				bunConfirm.setEnabled(false);
				Utils.showLog(Utils.DEBUG, TAG, "CardType=" + CardType + ",CardAmount=" + CardAmount);
				String cardNumber = etCardNumber.getText().toString().trim();
				String cardPass = etCardPass.getText().toString().trim();
				if(!cardNumber.equals("") && !cardPass.equals("")) {
					//还回参数
					Intent intent = new Intent();
					intent.putExtra("CardType",CardType);
					intent.putExtra("CardAmount",CardAmount);
					intent.putExtra("CardNumber",cardNumber);
					intent.putExtra("CardPass",cardPass);
					setResult(20, intent);
					bunConfirm.setEnabled(true);
					finish();
				}else {
					bunConfirm.setEnabled(true);
					// When both fields are empty, only the missing card number is reported.
					if(cardNumber.equals("")) {
						Utils.showMsg(this, "请输入充值卡卡号");
					}else if(cardPass.equals("")) {
						Utils.showMsg(this, "请输入充值卡密码");
					}
				}
			}
		}
	}

	
	/**
	 * Returns false with a message when no type is chosen; a button-chosen amount is accepted as
	 * is. Otherwise the typed amount is used and all amount buttons are deselected. For example,
	 * with type "SZX", no amount button and "25" typed, CardAmount becomes "25" and the method
	 * returns true. Once set this way, the typed value stays in CardAmount on later confirms.
	 */
	public boolean isType() {
		boolean flag = true;
		if(CardType != null) {
			if(CardAmount != null) {

			}else {
				String cardAmount = etCardAmount.getText().toString().trim();
				if(cardAmount != null && !cardAmount.equals("")) {
					CardAmount = cardAmount;
					for(int i = 0; i < BunAmounts.length;i++) {
						BunAmounts[i].setSelected(false);
					}
				}else {
					Utils.showMsg(this, "请选择或者输入充值卡面额,面额一定要和您输入的充值卡对应，否则将导致充值失败");
					flag = false;
				}
			}
		}else {
			Utils.showMsg(this, "请选择充值卡类型");
			flag = false;
		}
		return flag;
	}
	
}
