/*
 * Mirrors the result of querying a deposit freeze: amounts, identifiers, times and status of the
 * payment operation, plus a result code and message. All amounts are Strings rather than numbers,
 * so totals such as frozen or paid sums must be parsed, for example with new BigDecimal, before
 * comparison or arithmetic, and a null must be handled first. The two time fields are longs and
 * the other non-code fields are text. Fields are independent: this class never checks that the
 * rest, freeze and pay totals add up.
 */
package com.telvalin.lease.yck.net.yz.model;

/**
 * 押金冻结结果查询
 */
public class QueryFreezeDepositResultResponse {


    /**
     * 订单金额
     */
    private String amount;
    /**
     * 支付宝授权号
     */
    private String authNo;
    /**
     * Credit and fund variants of the amount, rest amount, freeze total and pay total form
     * parallel families; each is its own String with no computed link to the plain amount.
     */
    private String creditAmount;
    /**
     * 公用回传参数
     */
    private String extraParam;
    /**
     * 实付金额
     */
    private String fundAmount;
    /**
     * 支付宝交易操作的时间
     */
    private long   gmtCreate;
    /**
     * 交易的完成时间
     */
    private long   gmtTrans;
    /**
     * 返回信息
     */
    private String message;
    /**
     * 支付宝交易号
     */
    private String operationId;
    /**
     * 交易类型
     */
    private String operationType;
    /**
     * 订单标题
     */
    private String orderTitle;
    /**
     * 商户订单号
     */
    private String outOrderNo;
    /**
     * 商户本次资金操作流水号
     */
    private String outRequestNo;
    /**
     * 付款时，买家支付宝账号
     */
    private String payerLogonId;
    /**
     * 付款时，买家支付宝用户ID
     */
    private String payerUserId;
    /**
     * 预授权交易模式
     */
    private String preAuthType;
    /**
     * 备注
     */
    private String remark;
    /**
     * 剩余待扣款金额
     */
    private String restAmount;
    /**
     * Remaining credit and fund amounts sit next to restAmount; each is set only by its own
     * setter, so the three can disagree.
     */
    private String restCreditAmount;
    private String restFundAmount;
    /**
     * Numeric result code, separate from the textual status field; 0 when unset.
     */
    private int    resultCode;
    /**
     * Instance int handled exactly like the other fields, through its own getter and setter.
     */
    private int    serialVersionUID;
    /**
     * 交易的状态
     */
    private String status;
    /**
     * 冻结的总金额
     */
    private String totalFreezeAmount;
    /**
     * 冻结的积分折算金额
     */
    private String totalFreezeCreditAmount;
    /**
     * 冻结的账户余额金额
     */
    private String totalFreezeFundAmount;
    /**
     * 累计完成交易的金额
     */
    private String totalPayAmount;
    /**
     * 累计完成扣款的积分折算金额
     */
    private String totalPayCreditAmount;
    /**
     * 累计完成扣款的账户余额金额
     */
    private String totalPayFundAmount;
    /**
     * 交易时使用的币种
     */
    private String transCurrency;

    public String getAmount() {
        return amount;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getFundAmount() {
        return fundAmount;
    }

    /**
     * A long with no unit fixed by this class; returns 0 when never set, the same as getGmtTrans
     * below.
     */
    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtTrans() {
        return gmtTrans;
    }

    public String getMessage() {
        return message;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    /**
     * Request number and order number are separate strings; the class does not link them.
     */
    public String getOutRequestNo() {
        return outRequestNo;
    }

    /**
     * Payer logon id and user id are two separate strings, either of which may be null.
     */
    public String getPayerLogonId() {
        return payerLogonId;
    }

    public String getPayerUserId() {
        return payerUserId;
    }

    public String getPreAuthType() {
        return preAuthType;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Text amount: new BigDecimal(getRestAmount()) turns "12.50" into 12.50 with scale 2, but
     * throws NumberFormatException on empty or non-numeric text and NullPointerException on null.
     */
    public String getRestAmount() {
        return restAmount;
    }

    public String getRestCreditAmount() {
        return restCreditAmount;
    }

    public String getRestFundAmount() {
        return restFundAmount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Status comes back as text, so comparisons use equals on the string, not ==.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Freeze total as text; nothing here checks it against the credit and fund freeze parts that
     * follow.
     */
    public String getTotalFreezeAmount() {
        return totalFreezeAmount;
    }

    public String getTotalFreezeCreditAmount() {
        return totalFreezeCreditAmount;
    }

    public String getTotalFreezeFundAmount() {
        return totalFreezeFundAmount;
    }

    /**
     * Pay total as text; like the freeze total, it is stored as given and never reconciled with
     * its credit and fund parts.
     */
    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public String getTotalPayCreditAmount() {
        return totalPayCreditAmount;
    }

    public String getTotalPayFundAmount() {
        return totalPayFundAmount;
    }

    public String getTransCurrency() {
        return transCurrency;
    }

    /**
     * Stores the text as given, with no trimming or numeric check, so malformed amounts surface
     * only when parsed.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setFundAmount(String fundAmount) {
        this.fundAmount = fundAmount;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtTrans(long gmtTrans) {
        this.gmtTrans = gmtTrans;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setOutRequestNo(String outRequestNo) {
        this.outRequestNo = outRequestNo;
    }

    public void setPayerLogonId(String payerLogonId) {
        this.payerLogonId = payerLogonId;
    }

    public void setPayerUserId(String payerUserId) {
        this.payerUserId = payerUserId;
    }

    public void setPreAuthType(String preAuthType) {
        this.preAuthType = preAuthType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRestAmount(String restAmount) {
        this.restAmount = restAmount;
    }

    public void setRestCreditAmount(String restCreditAmount) {
        this.restCreditAmount = restCreditAmount;
    }

    public void setRestFundAmount(String restFundAmount) {
        this.restFundAmount = restFundAmount;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalFreezeAmount(String totalFreezeAmount) {
        this.totalFreezeAmount = totalFreezeAmount;
    }

    public void setTotalFreezeCreditAmount(String totalFreezeCreditAmount) {
        this.totalFreezeCreditAmount = totalFreezeCreditAmount;
    }

    public void setTotalFreezeFundAmount(String totalFreezeFundAmount) {
        this.totalFreezeFundAmount = totalFreezeFundAmount;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setTotalPayCreditAmount(String totalPayCreditAmount) {
        this.totalPayCreditAmount = totalPayCreditAmount;
    }

    public void setTotalPayFundAmount(String totalPayFundAmount) {
        this.totalPayFundAmount = totalPayFundAmount;
    }

    /**
     * The currency code stays whatever text was set; the amounts carry no currency themselves, so
     * readers pair them with this field.
     */
    public void setTransCurrency(String transCurrency) {
        this.transCurrency = transCurrency;
    }
}
