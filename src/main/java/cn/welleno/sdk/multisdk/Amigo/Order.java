/*
 * An order for the Amigo payment. All values are set once in the constructor and exposed only
 * through getters, so an Order cannot be changed after it is built.
 */
package cn.welleno.sdk.multisdk.Amigo;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 金立支付订单
 */
public class Order {
    private String outOrderNo;   // 商户订单号
    private String playerId;     // 金立玩家ID
    private String subject;      // 商品名称
    private String apiKey;       // 金立apiKey
    /**
     * PayUtil writes these with BigDecimal.toString, so the scale given here, such as 1.00 against
     * 1, is sent as written.
     */
    private BigDecimal dealPrice;    // 成交价
    private BigDecimal totalFee;     // 总价
    private Timestamp submitTime;    // 订单提交时间
    /**
     * PayUtil leaves expire_time and notify_url out of the request and the signature when these
     * are null.
     */
    private Timestamp expireTime;    // 订单过期时间，可为空
    private String notifyUrl;        // 支付结果通知地址，可为空

    public Order(String outOrderNo, String playerId, String subject, String apiKey, BigDecimal dealPrice,
            BigDecimal totalFee, Timestamp submitTime, Timestamp expireTime, String notifyUrl) {
        this.outOrderNo = outOrderNo;
        this.playerId = playerId;
        this.subject = subject;
        this.apiKey = apiKey;
        this.dealPrice = dealPrice;
        this.totalFee = totalFee;
        this.submitTime = submitTime;
        this.expireTime = expireTime;
        this.notifyUrl = notifyUrl;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getSubject() {
        return subject;
    }

    public String getApiKey() {
        return apiKey;
    }

    public BigDecimal getDealPrice() {
        return dealPrice;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public Timestamp getSubmitTime() {
        return submitTime;
    }

    public Timestamp getExpireTime() {
        return expireTime;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
