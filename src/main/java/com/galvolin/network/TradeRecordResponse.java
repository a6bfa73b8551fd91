/*
 * Parses a trade-record reply for a TradeRecordRequest. On code 0 each element of the trade_order
 * array becomes a TradeOrder stored in the request's bundle under its index, and the bundle is
 * then passed to onSuccess. Other codes call onError with a message chosen by code.
 */
package com.galvolin.network;

import com.galvolin.entity.TradeOrder;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TradeRecordResponse implements Response {

    final TradeRecordRequest request;

    TradeRecordResponse(TradeRecordRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject jsonDataOBJ = result.getData();
        switch (code) {
            case 0:
                try {
                    //数据处理

                    if (jsonDataOBJ != null) {
                        // A missing trade_order key throws JSONException, so the error is logged
                        // and no callback runs.
                        JSONArray json_orders = jsonDataOBJ.getJSONArray("trade_order");

                        for (int i = 0; i < json_orders.length(); i++) {
                            TradeOrder tr = new TradeOrder();
                            JSONObject json_obj = json_orders.getJSONObject(i);
                            // Each field is copied only if present; an absent key leaves that
                            // TradeOrder property unset.
                            if (json_obj.has("amount"))
                                tr.setAmount(json_obj.getString("amount"));
                            if (json_obj.has("finish_at"))
                                tr.setFinishAt(json_obj.getString("finish_at"));
                            if (json_obj.has("count"))
                                tr.setCount(json_obj.getString("count"));
                            if (json_obj.has("product_description"))
                                tr.setProductDescription(json_obj.getString("product_description"));
                            if (json_obj.has("user_id"))
                                tr.setUserId(json_obj.getString("user_id"));
                            if (json_obj.has("sevenga_order_id"))
                                tr.setSevenGaOrderId(json_obj.getString("sevenga_order_id"));
                            if (json_obj.has("create_at"))
                                tr.setCreateAt(json_obj.getString("create_at"));
                            if (json_obj.has("game_coin_amount"))
                                tr.setGameCoinAmount(json_obj.getString("game_coin_amount"));
                            if (json_obj.has("product_name"))
                                tr.setProductName(json_obj.getString("product_name"));
                            if (json_obj.has("status"))
                                tr.setStatus(json_obj.getString("status"));

                            // Keys are the index as a string, so three orders are stored under
                            // "0", "1" and "2".
                            request.resultData.putSerializable(String.valueOf(i), tr);

                        }
                    }
                    // onSuccess runs only after every order has parsed; a JSONException midway
                    // skips it and leaves a partly filled bundle.
                    request.onSuccess(request.resultData);
                } catch (JSONException e1) {
                    Debug.w(e1);
                }
                break;
            case -104:
                // Code -104 maps to the password-incorrect message.
                request.onError(code, GalvolinString.network_login_password_incorrect);
                break;
            default:
                // Every other non-zero code uses NetworkUtil's shared message for that code.
                request.onError(code, NetworkUtil.getCommonErrorMessage(code));
                break;
        }
    }

}
