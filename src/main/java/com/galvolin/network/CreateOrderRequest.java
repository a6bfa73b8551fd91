/*
 * Builds the create-order POST from the session user's id and login token plus the payment
 * request's fields. It sorts the reply into a success with the server's order id, or a failure
 * with a readable message.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.manager.PaymentManager;

import org.json.JSONObject;

/**
 * Creates the platform server's order for a payment of the logged-in user.
 */
public abstract class CreateOrderRequest extends GalvolinRequest {

    public CreateOrderRequest(String tpName, PaymentManager.PaymentRequest request) {
        // A user must be logged in before this constructor runs; with an empty session, user is
        // null and the next lines throw.
        User user = GalvolinController.getInstance().getUserSession().getUser();
        setRequestAddress(NetworkUtil.getServerAddress() + "/mobile/pay/create_order");
        addParam("user_id", user.getUserId());
        addParam("login_token", user.getToken());
        addParam("tp_name", tpName);
        addParam("product_id", request.getProductId());
        addParam("product_name", request.getProductName());
        addParam("product_description", request.getProductDescription());
        addParam("amount", String.valueOf(request.getAmount()));
        addParam("server_id", request.getServerId());
        addParam("game_user_id", request.getGameUserId());
        addParam("game_extra", request.getGameExtra());
        addParam("game_username", request.getGameUsername());
        setResponse(new Response() {
            @Override
            public void onResponse(Result result) {
                JSONObject data = result.getData();
                // Success needs code 0 and an order_id in data. Code 0 without order_id counts as
                // a failure with code 0, whose message is the unknown-error text ending " (0).".
                if (result.getCode() == 0 && data != null && data.has("order_id"))
                    onCreateOrderSuccess(data.optString("order_id"), data);
                else
                    onCreateOrderFailed(result.getCode(), NetworkUtil.getCommonErrorMessage(result.getCode()));
            }
        });
    }

    /**
     * @param extraData the whole data of the server's reply
     */
    protected abstract void onCreateOrderSuccess(String orderId, JSONObject extraData);

    protected abstract void onCreateOrderFailed(int code, String errorMessage);
}
