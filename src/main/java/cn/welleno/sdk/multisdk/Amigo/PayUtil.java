/*
 * Builds the Amigo create-order request body and signs it with the merchant's RSA private key. The
 * parameters are collected in a map sorted by name, and their values are joined with no separator
 * to form the signed text. The JSON then receives player_id and the Base64 signature as well.
 */
package cn.welleno.sdk.multisdk.Amigo;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import net.minidev.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/**
 * 金立下单：组装订单参数并用商户RSA私钥签名
 */
public class PayUtil {
    public static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * 生成金立创建订单的请求体
     * @param order 订单
     * @param privateKey Base64编码的PKCS8商户私钥
     * @param deliverType 发货方式
     * @return JSON请求体，sign为按参数名排序后各参数值相连的签名
     */
    public static String wrapCreateOrder(Order order, String privateKey, String deliverType)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, SignatureException,
            IOException {
        // The TreeMap sorts keys by name. The signed text therefore always follows api_key,
        // deal_price, deliver_type, expire_time, notify_url, out_order_no, subject, submit_time,
        // total_fee, whatever the insertion order, with the optional keys left out when they are
        // absent.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("api_key", order.getApiKey());
        params.put("deal_price", order.getDealPrice().toString());
        params.put("deliver_type", deliverType);
        if (order.getExpireTime() != null) {
            params.put("expire_time", SubmitTimeUtil.toString(order.getExpireTime()));
        }
        if (order.getNotifyUrl() != null) {
            params.put("notify_url", order.getNotifyUrl());
        }
        params.put("out_order_no", order.getOutOrderNo());
        params.put("subject", order.getSubject());
        params.put("submit_time", SubmitTimeUtil.toString(order.getSubmitTime()));
        params.put("total_fee", order.getTotalFee().toString());
        StringBuilder content = new StringBuilder();
        // Values are joined bare. For example, api_key "k", deal_price "1.00" and deliver_type "1"
        // begin the text as "k1.001".
        for (Object value : params.values()) {
            content.append(value);
        }
        JSONObject json = new JSONObject(params);
        // Added after the signed text is built, so player_id is sent but is not covered by the
        // signature.
        json.put("player_id", order.getPlayerId());
        json.put("sign", sign(content.toString(), privateKey));
        return json.toJSONString();
    }

    public static String sign(String content, String privateKey) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, SignatureException, IOException {
        // The key text must be Base64 of a PKCS#8 RSA private key. Anything else fails with
        // InvalidKeySpecException.
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decodeBase64(privateKey)));
        Signature signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initSign(key);
        // The text is signed as UTF-8 bytes, so non-ASCII subjects must be encoded the same way on
        // the verifying side.
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeBase64String(signature.sign());
    }
}
