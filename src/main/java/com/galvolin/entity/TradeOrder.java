/*
 * Plain serializable record of one trade order, with a getter and setter for each field. Every
 * value, amount and count included, is held as a String, so nothing here parses or checks it.
 */
package com.galvolin.entity;

import java.io.Serializable;

/**
 * One order of the trade record; a field the reply lacks stays null.
 */
public class TradeOrder implements Serializable {

	/**
	 * With a fixed serial version, deserialization compares this value instead of one computed
	 * from the class's shape, so compatible edits to the class can still read older streams.
	 */
	private static final long serialVersionUID = 1L;

	private String amount;
	/**
	 * finishAt and createAt keep the text as given; no time format is enforced here.
	 */
	private String finishAt;
	private String count;
	private String productDescription;
	private String userId;
	private String sevenGaOrderId;
	private String createAt;
	private String gameCoinAmount;
	private String productName;
	private String status;

	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getFinishAt() { return finishAt; }
	public void setFinishAt(String finishAt) { this.finishAt = finishAt; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getProductDescription() { return productDescription; }
	public void setProductDescription(String productDescription) { this.productDescription = productDescription; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getSevenGaOrderId() { return sevenGaOrderId; }
	public void setSevenGaOrderId(String sevenGaOrderId) { this.sevenGaOrderId = sevenGaOrderId; }
	public String getCreateAt() { return createAt; }
	public void setCreateAt(String createAt) { this.createAt = createAt; }
	public String getGameCoinAmount() { return gameCoinAmount; }
	public void setGameCoinAmount(String gameCoinAmount) { this.gameCoinAmount = gameCoinAmount; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
