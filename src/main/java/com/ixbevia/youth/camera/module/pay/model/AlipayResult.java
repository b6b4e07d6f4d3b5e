/*
 * Copies the resultStatus and result entries from the raw map. A null map or a missing entry
 * leaves the matching field null, and the getters return the strings unchanged.
 */
package com.ixbevia.youth.camera.module.pay.model;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析：resultStatus 为 9000 表示成功，6001 表示用户取消
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
