// Stand-in backend: VIP plans, WeChat Pay / Alipay orders that stay unpaid, order result and purchase history.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No payment provider answers here: every order stays unpaid (status 0) unless a test calls
 * {@link StubServer#markOrderPaid}, which sets status 1 and adds the plan's days to the buyer.
 */
final class Vip {

    static final int UNPAID = 0;
    static final int PAID = 1;

    /** Field names of the app's VipChargeHistoryBean. */
    private static final class Order {
        String orderNo;
        String uid;
        int status = UNPAID;
        long createTime;
        String officialID = "";
        String payType;
        JsonElement goodsInfo;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StubServer s;
    private final Accounts accounts;
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private int seq;

    Vip(StubServer s, Accounts accounts) {
        this.s = s;
        this.accounts = accounts;
        s.route("GET", "vip/goods/list", r -> r.ok(s.data.json("vip/goods.json")));
        s.route("POST", "wxpay/unify/order", r -> r.ok(wxpay(order(r, "wxpay"))));
        s.route("POST", "alipay/unify/order", r -> r.ok(alipay(order(r, "alipay"))));
        s.route("POST", "vip/order/result", this::result);
        s.route("GET", "vip/order/logs", this::logs);
    }

    synchronized boolean markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) {
            return false;
        }
        if (o.status != PAID) {
            o.status = PAID;
            o.officialID = String.format("42%016d", Math.abs(RANDOM.nextLong() % 10000000000000000L));
            accounts.grantVip(o.uid, o.goodsInfo.getAsJsonObject().get("durationDays").getAsInt());
        }
        return true;
    }

    // ---------------------------------------------------------------- handlers

    private Order order(Req r, String payType) throws IOException {
        Accounts.User u = accounts.user(r);
        int gid = r.needInt("gid");
        JsonElement goods = null;
        for (JsonElement g : s.data.json("vip/goods.json").getAsJsonArray()) {
            if (g.getAsJsonObject().get("gid").getAsInt() == gid) {
                goods = g;
            }
        }
        if (goods == null) {
            throw new Req.Fail(Req.NOT_FOUND, "商品不存在");
        }
        Order o = new Order();
        o.uid = u.uid;
        o.payType = payType;
        o.goodsInfo = goods;
        o.createTime = System.currentTimeMillis();
        synchronized (this) {
            o.orderNo = (payType.equals("wxpay") ? "WX" : "AL") + o.createTime + String.format("%04d", ++seq % 10000);
            orders.put(o.orderNo, o);
        }
        return o;
    }

    /** WXPayOrderData: the order number and the parameters the WeChat SDK would be handed. */
    private static JsonObject wxpay(Order o) {
        JsonObject p = new JsonObject();
        p.addProperty("appid", "wx00000000000000aa");
        p.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
        p.addProperty("partnerid", "1000000001");
        p.addProperty("prepayid", "wx" + o.orderNo);
        p.addProperty("pkg", "Sign=WXPay");
        p.addProperty("timestamp", String.valueOf(o.createTime / 1000));
        // This sign is an MD5 of the order number and nonce alone, unlike WeChat Pay, where the
        // app-payment sign covers the sorted payment parameters together with the merchant's API
        // key.
        p.addProperty("sign", Req.hex("MD5", (o.orderNo + p.get("noncestr").getAsString()).getBytes(StandardCharsets.UTF_8)).toUpperCase());
        JsonObject d = new JsonObject();
        d.addProperty("out_trade_no", o.orderNo);
        d.add("prepareInfo", p);
        return d;
    }

    /** ALiPayOrderData: the order number and the order string the Alipay SDK would be handed. */
    private static JsonObject alipay(Order o) {
        JsonObject d = new JsonObject();
        // The sign in this order string is a random hex value, unlike Alipay, whose app-payment
        // order string is signed over its parameters with the merchant's private key.
        d.addProperty("unifyInfo", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo
                + "&total_amount=" + o.goodsInfo.getAsJsonObject().get("currentPrice").getAsString()
                + "&sign=" + Long.toHexString(RANDOM.nextLong()));
        d.addProperty("out_trade_no", o.orderNo);
        return d;
    }

    /** PayResultData of one of the caller's orders. */
    private void result(Req r) throws IOException {
        Accounts.User u = accounts.user(r);
        r.checkSign();
        String orderNo = r.need("orderNo");
        JsonObject d = new JsonObject();
        synchronized (this) {
            Order o = orders.get(orderNo);
            if (o == null || !o.uid.equals(u.uid)) {
                throw new Req.Fail(Req.NOT_FOUND, "订单不存在");
            }
            d.addProperty("uid", o.uid);
            d.addProperty("payType", o.payType);
            d.addProperty("status", o.status);
            d.addProperty("orderNo", o.orderNo);
            d.add("goodsInfo", o.goodsInfo);
        }
        r.ok(d);
    }

    /** The caller's orders, newest first, one page (VipChargeHistoryData). */
    private void logs(Req r) throws IOException {
        Accounts.User u = accounts.user(r);
        int pn = r.needInt("pn");
        int ps = r.needInt("ps");
        List<Order> mine = new ArrayList<Order>();
        JsonArray all;
        synchronized (this) {
            for (Order o : orders.values()) {
                if (o.uid.equals(u.uid)) {
                    mine.add(0, o);
                }
            }
            all = Req.GSON.toJsonTree(mine).getAsJsonArray();
        }
        r.ok(Data.page(all, pn, ps));
    }
}
