/*
 * Holds an Alipay payment outcome built from a string map: the constructor copies "resultStatus"
 * and "memo" and uses Gson to parse the "result" JSON into an ALiPayOrderResult, which the getters
 * and toString then read.
 */
package com.landalia.entity.pay;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

public class PayResultForALiPay {
	public String resultStatus;
	public ALiPayOrderResult result;
	public String memo;

	/**
	 * A null map or a missing key leaves the matching field null, and any other keys are skipped.
	 */
	public PayResultForALiPay(Map<String, String> data) {
		if (data == null)
			return;

		for (String key : data.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = data.get(key);
			} else if (TextUtils.equals(key, "result")) {
				Gson gson = new Gson();
				// Malformed JSON makes Gson throw here, so construction fails.
				result = gson.fromJson(data.get(key), ALiPayOrderResult.class);
			} else if (TextUtils.equals(key, "memo")) {
				memo = data.get(key);
			}
		}
	}

	public String getMemo() {
		return memo;
	}

	public ALiPayOrderResult getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("resultStatus={ ").append(resultStatus).append(" };");
		sb.append("memo={ ").append(memo).append(" };");
		sb.append("result={ ").append(result).append(" }");

		return sb.toString();
	}
}
