/*
 * Recharge screen. The radio buttons or a custom-amount dialog set the current amount, and the pay
 * button snapshots that amount into pay_money and starts Alipay_async. When the user comes back to
 * this activity, onRestart takes the finished task's result as a page address and PayState_async
 * posts to it. Only a "TRADE_SUCCESS" reply clears alipay_async and starts AddAccount_async with
 * the snapshotted amount. Because the pending task is cleared only on success, each later return
 * re-checks an unpaid order, and a paid one is credited once.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.AddAccount_async;
import com.sysabex.async.Alipay_async;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 充值: 选 100 / 500 / 1000 元, 或在对话框里输入其他金额, 然后用支付宝付款. Alipay_async 向服务器
 * 取这笔金额的付款页面并打开它; 从付款页面回到这里时, 问付款页面这笔是否已付 (TRADE_SUCCESS),
 * 已付才由 AddAccount_async 记入账户, 每笔只记一次.
 */
public class Alipay_Activity extends Activity implements View.OnClickListener {
	private RadioButton radio0, radio1, radio2, radio3;
	private TextView txt_money;
	private Button btn_money;
	/** 选中的金额 (元) */
	private String money = "100";
	/** 已打开付款页面的那一笔, 和它的金额 */
	private Alipay_async alipay_async;
	/**
	 * Amount captured when paying, so picking another amount after the payment page opened does
	 * not change what gets credited.
	 */
	private String pay_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_alipay);
		init_UI();
	}

	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText(R.string.recharge);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		txt_money = (TextView) findViewById(R.id.txt_money);
		btn_money = (Button) findViewById(R.id.btn_money);
		radio0.setOnClickListener(this);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		btn_money.setOnClickListener(this);
		radio0.setChecked(true);
		txt_money.setText(money);
	}

	@Override
	public void onClick(View v) {
		if (v == radio0) {
			setMoney("100");
		} else if (v == radio1) {
			setMoney("500");
		} else if (v == radio2) {
			setMoney("1000");
		} else if (v == radio3) {
			dialog_add_money();
		} else if (v == btn_money) {
			// Snapshot before the task starts; PayState_async later credits this value, not the
			// current selection.
			pay_money = money;
			// getPreference returns "0" when no user id was ever saved, so that value is sent in
			// that case.
			alipay_async = new Alipay_async(Tools.getPreference(this,
					"PREF_KEY_USERID"), pay_money, this);
			alipay_async.execute();
		}
	}

	private void setMoney(String money) {
		this.money = money;
		txt_money.setText(money);
	}

	// 输入其他金额
	public void dialog_add_money() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_money,
				null);
		final EditText txt_jine = (EditText) view.findViewById(R.id.txt_jine);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
				.create();
		dialog.show();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Whatever the user typed, trimmed, becomes the amount shown and later paid.
				setMoney(txt_jine.getText().toString().trim());
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 从付款页面回来: 付款页面的地址是 Alipay_async 的结果, 问它这笔的状态.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a finished task has a result; because it is finished, get() returns at once instead
		// of blocking the UI thread.
		if (alipay_async != null
				&& alipay_async.getStatus() == AsyncTask.Status.FINISHED) {
			try {
				// A failing get(), for example when the task was cancelled, is only logged, and no
				// status check happens.
				new PayState_async(alipay_async.get(), pay_money).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 问付款页面一笔付款的状态; 已付 (TRADE_SUCCESS) 时记入账户. */
	class PayState_async extends AsyncTask<Void, Void, String> {
		String page, inMoney;

		PayState_async(String page, String inMoney) {
			this.page = page;
			this.inMoney = inMoney;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The payment page is posted with no fields. JSONParser returns "" on any network
			// failure, which then counts as unpaid.
			return new JSONParser().makeHttpRequest(page, "POST",
					new ArrayList<NameValuePair>());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// JSONParser never returns null, so trim() is safe to call. An empty or other reply
			// falls to the "未支付" toast.
			if ("TRADE_SUCCESS".equals(result.trim())) {
				// 这一笔记过了, 再回到这里不再记
				alipay_async = null;
				// Clearing alipay_async above first means a later onRestart will not start a
				// second credit for the same payment.
				new AddAccount_async(Tools.getPreference(Alipay_Activity.this,
						"PREF_KEY_USERID"), inMoney, "0", Alipay_Activity.this)
						.execute();
			} else {
				Tools.showToast(Alipay_Activity.this, "未支付");
			}
		}
	}
}
