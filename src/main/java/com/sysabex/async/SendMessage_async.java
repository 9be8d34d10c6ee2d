/*
 * Requests an SMS verification code for a mobile number and, if the server accepts it, runs a
 * one-minute countdown on the get-code button. The timer is built in the constructor but started
 * only from onPostExecute on success. A failed send leaves the button untouched and shows a toast.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.widget.Button;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发送短信验证码异步类
 */
public class SendMessage_async extends AsyncTask<Void, Void, String> {

	String Guid;

	String user_Mobile;

	Button get_code;

	private TimeCount time;

	Activity ac;

	public SendMessage_async(Activity ac, String user_Mobile, Button get_code) {
		this.ac = ac;
		this.user_Mobile = user_Mobile;
		this.get_code = get_code;
		// 60000 ms in total at 1000 ms steps gives about one tick per second for a minute.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.SENDMESSAGE;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_Mobile", user_Mobile));
		String json = jpaser.makeHttpRequest(url, "POST", pairs);
		// An empty body or "fail" means the send failed; any other reply is treated as a code
		// sent.
		if ("".equals(json) || "fail".equals(json)) {
			result = "fail";
		} else {
			result = "ok";
		}
		return result;
	}

	String result;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if ("ok".equals(result.trim())) {
			time.start();
		} else {
			Tools.showToast(ac, "发送失败");
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the full minute has elapsed, the button is clickable again and shows retry
			// text.
			get_code.setText("重新验证");
			get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_code.setClickable(false);
			// Integer division floors the seconds, so 59999 ms left shows as "59秒".
			get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
