/*
 * Builds a trade-record query for one user, filtered by order status and creation value, and sends
 * it to the pay trade-record endpoint. TradeRecordResponse fills resultData and passes it to
 * onSuccess.
 */
package com.galvolin.network;

import android.os.Bundle;

public abstract class TradeRecordRequest extends GalvolinRequest {

    /**
     * Created once per request and filled by the response in place, so orders added by one
     * response stay in it.
     */
    Bundle resultData;

    /**
     * 查询交易记录
     *
     * @param userId
     * @param loginToken
     * @param order_status
     * @param order_createat
     */
    public TradeRecordRequest(String userId, String loginToken, String order_status, String order_createat) {
        setRequestAddress(NetworkUtil.getServerAddress() + "/mobile/pay/trade_record");
        resultData = new Bundle();
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        addParam("order_status", order_status);
        addParam("order_createat", order_createat);
        setResponse(new TradeRecordResponse(this));
    }

    protected abstract void onSuccess(Bundle data);

    protected abstract void onError(int code, String errorMessage);


}
