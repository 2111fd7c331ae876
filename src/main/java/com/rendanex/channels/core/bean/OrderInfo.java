/*
 * Plain holder of one order as the game fills it. Platform.pay reads only the order id, product
 * id, total price and currency, which are the fields with getters; the other fields are set but
 * never read in this class.
 */
package com.rendanex.channels.core.bean;

public class OrderInfo {
    private String orderId;
    private String productId;
    private int productIndex;
    private String productName;
    private String currency;
    private int count;
    /**
     * Passed on to billing as set; nothing here derives it from unit price and count.
     */
    private double totalPrice;
    private double unitPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductIndex(int productIndex) {
        this.productIndex = productIndex;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
