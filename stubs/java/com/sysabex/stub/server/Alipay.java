/*
 * Stand-in for Alipay, the billing service, which can't be had here. ALIPAY (see Accounts) makes a
 * payment of a sum for a user and hands the app the address of its payment page, "alipay/N" on this
 * server (N: the payment's trade number). The page answers the payment's trade state:
 * "WAIT_BUYER_PAY" (unpaid) until a test's own call to markPaid, then "TRADE_SUCCESS". Nothing
 * else pays.
 */
package com.sysabex.stub.server;

import org.json.JSONObject;

public class Alipay {

	/** A new unpaid payment; the address of its page. */
	static String newPayment(StubServer s, String user, double fee) throws Exception {
		synchronized (s) {
			String no = s.newGuid();
			s.table("payments").put(new JSONObject().put("out_trade_no", no).put("userGuid", user)
					.put("total_fee", String.format("%.2f", fee)).put("trade_status", "WAIT_BUYER_PAY"));
			// Real Alipay's page is a checkout the buyer pays on; this one only answers the trade
			// state as text.
			s.route("alipay/" + no, p -> {
				synchronized (s) {
					return s.one("payments", "out_trade_no", no).getString("trade_status");
				}
			});
			return s.url() + "alipay/" + no;
		}
	}

	/** For tests only: the payer paid the payment with this trade number. */
	public static void markPaid(StubServer s, String outTradeNo) throws Exception {
		synchronized (s) {
			s.one("payments", "out_trade_no", outTradeNo).put("trade_status", "TRADE_SUCCESS");
		}
	}
}
