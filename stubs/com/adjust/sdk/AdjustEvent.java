/*
 * Stand-in for the Adjust SDK 4.x (com.adjust.sdk), not the real library.
 * Only the members the project calls; the values are kept for read-back.
 */
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;
    private String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEventToken() { return eventToken; }
    /** null when no revenue was set. */
    public Double getRevenue() { return revenue; }
    public String getCurrency() { return currency; }
    public String getOrderId() { return orderId; }

    @Override
    public String toString() {
        return "AdjustEvent(token=" + eventToken + ", revenue=" + revenue + ", currency=" + currency + ", orderId=" + orderId + ")";
    }
}
