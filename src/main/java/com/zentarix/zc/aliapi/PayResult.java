/*
 * Wraps the map returned by a payment call and keeps only its resultStatus and result values.
 */
package com.zentarix.zc.aliapi;

import java.util.Map;

/**
 * The answer of Alipay's payV2: resultStatus "9000" is a payment made.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map, or a missing key, leaves the field null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
