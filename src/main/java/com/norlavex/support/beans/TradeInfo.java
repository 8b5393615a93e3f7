/*
 * Holds the details of one purchase: product, price, order identifiers, the player's role, store
 * request codes and a few flags. All fields are plain mutable values set and read through getters
 * and setters, and no setter checks its input. isTradeInfoReady is the only logic. It reports
 * whether the fields a purchase needs are filled in. Whether cpOrderInfo is also required depends
 * on the shared EglsSupport instance, so callers should fill every field before asking.
 */
package com.norlavex.support.beans;

import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.utils.FormatUtil;

public class TradeInfo {
    private String cpOrderInfo; //CP Order Id
    private String eglsOrderInfo; //Egls Order Id
    /**
     * Amount is kept as a string; readiness only checks that it is non-empty, not that it parses
     * as a number.
     */
    private String amount;
    private String productId;
    private String productName;

    private String eglsUid;
    private String serverId;
    private String roleId;
    private int roleLevel;
    private int vipLevel;

    /**
     * Both request codes stay 0 until a setter stores a value; nothing here checks that they
     * differ from each other.
     */
    private int googlePlayRequestCode;
    private int onestoreRequestCode;

    /**
     * Defaults to "inapp", so a caller that never calls setPurchaseType still gets that value.
     */
    private String purchaseType = "inapp";
    private boolean isSandBox;
    private String otherParam;

    private int flag;

    /**
     * Returns false as soon as productId, productName or amount is empty by FormatUtil.isEmpty.
     * eglsUid, serverId, roleId and the levels are never checked, so an object can be ready with
     * them unset.
     */
    public boolean isTradeInfoReady() {
        if (FormatUtil.isEmpty(productId)) {
            return false;
        }
        if (FormatUtil.isEmpty(productName)) {
            return false;
        }
        if (FormatUtil.isEmpty(amount)) {
            return false;
        }
        // cpOrderInfo is required only when EglsSupport reports isCPGame. The same object can
        // therefore be ready in one game setup and not in another. The && short-circuits, so
        // cpOrderInfo is not inspected otherwise.
        if (EglsSupport.getInstance().isCPGame() && FormatUtil.isEmpty(cpOrderInfo)) {
            return false;
        }
        return true;
    }

    public String getCpOrderInfo() {
        return cpOrderInfo;
    }

    public void setCpOrderInfo(String cpOrderInfo) {
        this.cpOrderInfo = cpOrderInfo;
    }

    public String getEglsOrderInfo() {
        return eglsOrderInfo;
    }

    public void setEglsOrderInfo(String eglsOrderInfo) {
        this.eglsOrderInfo = eglsOrderInfo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getEglsUid() {
        return eglsUid;
    }

    public void setEglsUid(String eglsUid) {
        this.eglsUid = eglsUid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getGooglePlayRequestCode() {
        return googlePlayRequestCode;
    }

    public void setGooglePlayRequestCode(int googlePlayRequestCode) {
        this.googlePlayRequestCode = googlePlayRequestCode;
    }

    public int getOnestoreRequestCode() {
        return onestoreRequestCode;
    }

    public void setOnestoreRequestCode(int onestoreRequestCode) {
        this.onestoreRequestCode = onestoreRequestCode;
    }

    public boolean isSandBox() {
        return isSandBox;
    }

    /**
     * Named setSandBox so that it pairs with the isSandBox getter.
     */
    public void setSandBox(boolean sandBox) {
        isSandBox = sandBox;
    }

    public String getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(String otherParam) {
        this.otherParam = otherParam;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
