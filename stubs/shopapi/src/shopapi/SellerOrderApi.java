/*
 * Stand-in for the shop's web API (see ShopApi): the seller's returns, orders and codes.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Random;
import java.util.function.Predicate;

/**
 * The seller's returns (act=seller_return), orders and codes (act=seller_order), and the member's
 * code checks (act=member_order). Sections: refunds, orders, express, exchanges; vr_orders (codes).
 * A refund: seller_state 1 pending, 2 agreed, 3 refused; refund_state 1 open, 3 done.
 * An order: order_state 0 cancelled, 10 unpaid, 20 paid, 30 shipped, 40 done; chain_code for pick-up.
 */
final class SellerOrderApi {

    private static final Random random = new Random();

    static void register() {
        ShopApi.on("seller_return", "order_list", r -> returns(r, x -> is(x, "seller_state", "1")));
        ShopApi.on("seller_return", "order_list2", r -> returns(r, agreed("3", "1")));
        ShopApi.on("seller_return", "order_list3", r -> returns(r, agreed("3", "3")));
        ShopApi.on("seller_return", "order_list_kuaidi", r -> returns(r, agreed("2", "1")));
        ShopApi.on("seller_return", "order_list_kuaidi_complete", r -> returns(r, agreed("2", "3")));
        ShopApi.on("seller_return", "refund", r -> decide(r, true));
        ShopApi.on("seller_return", "order_update2", r -> decide(r, false));
        ShopApi.on("seller_return", "receive", SellerOrderApi::receive);
        ShopApi.on("seller_order", "checkout", r -> checkout(r, true));
        ShopApi.on("member_order", "checkout", r -> checkout(r, false));
        ShopApi.on("seller_order", "checkout2", r -> checkout2(r, true));
        ShopApi.on("member_order", "checkout2", r -> checkout2(r, false));
        ShopApi.on("seller_order", "order_list", SellerOrderApi::orderList);
        ShopApi.on("seller_order", "order_info", SellerOrderApi::orderInfo);
        ShopApi.on("seller_order", "order_ship_price", SellerOrderApi::shipPrice);
        ShopApi.on("seller_order", "express_list", r -> {
            order(r, r.seller());
            return Reply.ok(Json.obj("express_list", ShopApi.section("express")));
        });
        ShopApi.on("seller_order", "dosend", SellerOrderApi::dosend);
        ShopApi.on("seller_order", "ziticheck", SellerOrderApi::ziticheck);
        ShopApi.on("seller_order", "exchange", SellerOrderApi::exchange);
    }

    private static boolean is(JsonObject o, String field, String value) {
        return Json.s(o, field).equals(value);
    }

    /** Agreed requests of one return type, open (refund_state 1) or done (3). */
    private static Predicate<JsonObject> agreed(String returnType, String refundState) {
        return x -> is(x, "return_type", returnType) && is(x, "seller_state", "2") && is(x, "refund_state", refundState);
    }

    /** key, page, pageNum (10), keyword (order number or goods name): {model: [request]}. */
    static Reply returns(Req r, Predicate<JsonObject> test) {
        String store = Json.s(r.seller(), "store_id");
        String keyword = r.p("keyword");
        JsonArray rows = new JsonArray();
        for (JsonElement e : Json.filter(ShopApi.section("refunds"), x -> is(x, "store_id", store) && test.test(x))) {
            JsonObject x = e.getAsJsonObject();
            JsonObject goods = ShopApi.find("goods", "goods_id", Json.s(x, "goods_id"));
            String name = Json.s(goods, "goods_name");
            if (!keyword.isEmpty() && !name.contains(keyword) && !Json.s(x, "order_sn").contains(keyword)) {
                continue;
            }
            JsonObject row = Json.obj("store_name", Json.s(ShopApi.find("stores", "store_id", store), "store_name"),
                    "goods_name", name, "goods_image", ShopApi.goodsImage(goods));
            for (String f : new String[]{"refund_id", "order_id", "order_sn", "goods_num", "refund_amount",
                    "return_type", "visit_type", "refund_type", "merchant_code"}) {
                row.addProperty(f, Json.s(x, f));
            }
            rows.add(row);
        }
        int size = r.p("pageNum").isEmpty() ? 10 : r.page("pageNum");
        return Reply.page(rows, r.page("page"), size, page -> Json.obj("model", page));
    }

    /** A pending request of the seller's store, by refund_id. */
    private static JsonObject refund(Req r) {
        JsonObject x = ShopApi.find("refunds", "refund_id", r.p("refund_id"));
        if (x == null || !is(x, "store_id", Json.s(r.seller(), "store_id"))) {
            throw new ApiError("退款记录不存在");
        }
        return x;
    }

    /** refund (money only) or order_update2 (returns): seller_state 2 agrees, 3 refuses with seller_message. */
    static Reply decide(Req r, boolean moneyOnly) {
        JsonObject x = refund(r);
        if (!is(x, "seller_state", "1")) {
            throw new ApiError("该申请已处理");
        }
        if (is(x, "refund_type", "1") != moneyOnly) {
            throw new ApiError("退款类型不符");
        }
        String state = r.p("seller_state");
        if (state.equals("3")) {
            x.addProperty("refund_state", "3");
        } else if (!state.equals("2")) {
            throw new ApiError("请选择处理结果");
        } else if (moneyOnly) {
            x.addProperty("refund_state", "3");
        } else if (is(x, "return_type", "3")) {
            x.addProperty("merchant_code", code());
            x.addProperty("user_code", code());
        }
        x.addProperty("seller_state", state);
        x.addProperty("seller_message", r.p("seller_message"));
        return Reply.ok(new JsonPrimitive("1"));
    }

    private static String code() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** The seller confirms that a courier return arrived: it is done. */
    static Reply receive(Req r) {
        JsonObject x = refund(r);
        if (!agreed("2", "1").test(x)) {
            throw new ApiError("该退货不能确认收货");
        }
        x.addProperty("refund_state", "3");
        return Reply.ok(new JsonPrimitive("1"));
    }

    /**
     * Each code given must equal the stored one, and the other side's code must be given: the
     * seller checks the member's user_code, the member the seller's merchant_code.
     */
    private static void codes(Req r, JsonObject x, boolean seller) {
        String user = r.p("user_code");
        String merchant = r.p("merchant_code");
        if ((seller ? user : merchant).isEmpty()) {
            throw new ApiError(seller ? "请输入会员验证码" : "请输入商家验证码");
        }
        if (!user.isEmpty() && !is(x, "user_code", user) || !merchant.isEmpty() && !is(x, "merchant_code", merchant)) {
            throw new ApiError("验证码错误");
        }
    }

    private static Predicate<JsonObject> owner(Req r, boolean seller) {
        String id = seller ? Json.s(r.seller(), "store_id") : Json.s(r.member(), "member_id");
        return x -> is(x, seller ? "store_id" : "buyer_id", id);
    }

    /** An on-site return by order_sn: its codes checked, the return is done. */
    static Reply checkout(Req r, boolean seller) {
        Predicate<JsonObject> owner = owner(r, seller);
        JsonArray found = Json.filter(ShopApi.section("refunds"),
                x -> owner.test(x) && is(x, "order_sn", r.p("order_sn")) && agreed("3", "1").test(x));
        if (found.size() == 0) {
            throw new ApiError("没有待校验的订单");
        }
        JsonObject x = found.get(0).getAsJsonObject();
        codes(r, x, seller);
        x.addProperty("refund_state", "3");
        return Reply.ok(confirm("校验成功"));
    }

    /** A virtual exchange or scratch-card prize by order_sn: its codes checked, it is used. */
    static Reply checkout2(Req r, boolean seller) {
        Predicate<JsonObject> owner = owner(r, seller);
        JsonArray found = Json.filter(ShopApi.section("exchanges"),
                x -> owner.test(x) && is(x, "order_sn", r.p("order_sn")) && is(x, "state", "0"));
        if (found.size() == 0) {
            throw new ApiError("没有待校验的订单");
        }
        JsonObject x = found.get(0).getAsJsonObject();
        codes(r, x, seller);
        x.addProperty("state", "1");
        return Reply.ok(confirm("校验成功"));
    }

    private static JsonArray confirm(String text) {
        JsonArray a = new JsonArray();
        a.add(text);
        return a;
    }

    private static String stateDesc(JsonObject o) {
        switch (Json.s(o, "order_state")) {
            case "10": return "待付款";
            case "20": return Json.s(o, "chain_code").isEmpty() ? "待发货" : "待自提";
            case "30": return "已发货";
            case "40": return "已完成";
            default: return "已取消";
        }
    }

    /** key, page: {order_list: [order]}, newest first. */
    static Reply orderList(Req r) {
        String store = Json.s(r.seller(), "store_id");
        JsonArray rows = new JsonArray();
        JsonArray all = ShopApi.section("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (is(o, "store_id", store)) {
                rows.add(Json.obj("order_id", Json.s(o, "order_id"), "order_sn", Json.s(o, "order_sn"),
                        "buyer_name", Json.s(o, "buyer_name"), "order_state", Json.s(o, "order_state"),
                        "state_desc", stateDesc(o), "order_amount", Json.s(o, "order_amount"),
                        "is_ziti", Json.s(o, "chain_code").isEmpty() ? "0" : "1"));
            }
        }
        return Reply.page(rows, r.page("page"), 10, page -> Json.obj("order_list", page));
    }

    /** The seller's order by order_id. */
    private static JsonObject order(Req r, JsonObject seller) {
        JsonObject o = ShopApi.find("orders", "order_id", r.p("order_id"));
        if (o == null || !is(o, "store_id", Json.s(seller, "store_id"))) {
            throw new ApiError("订单不存在");
        }
        return o;
    }

    static Reply orderInfo(Req r) {
        JsonObject o = order(r, r.seller());
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = ShopApi.find("goods", "goods_id", Json.s(line, "goods_id"));
            goods.add(Json.obj("goods_name", Json.s(g, "goods_name"), "goods_image", ShopApi.goodsImage(g),
                    "goods_price", Json.s(line, "goods_price"), "goods_num", Json.s(line, "goods_num")));
        }
        JsonObject express = ShopApi.find("express", "express_id", Json.s(o, "express_id"));
        JsonObject info = Json.obj("state_desc", stateDesc(o), "goods_list", goods,
                "express_name", express == null ? "" : Json.s(express, "express_name"));
        for (String f : new String[]{"order_id", "order_sn", "order_state", "buyer_name", "add_time",
                "goods_amount", "shipping_fee", "order_amount", "shipping_code"}) {
            info.addProperty(f, Json.s(o, f));
        }
        return Reply.ok(Json.obj("order_info", info));
    }

    /** shipping_fee of an unpaid order: the freight and the total change. */
    static Reply shipPrice(Req r) {
        JsonObject o = order(r, r.seller());
        if (!is(o, "order_state", "10")) {
            throw new ApiError("只有待付款的订单可以修改运费");
        }
        BigDecimal fee;
        try {
            fee = new BigDecimal(r.p("shipping_fee")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw new ApiError("运费格式不正确");
        }
        if (fee.signum() < 0) {
            throw new ApiError("运费格式不正确");
        }
        o.addProperty("shipping_fee", fee.toPlainString());
        o.addProperty("order_amount", new BigDecimal(Json.s(o, "goods_amount")).add(fee).toPlainString());
        return Reply.ok(new JsonPrimitive("1"));
    }

    /** order_id, express_id, shipping_code: a paid order (not a pick-up one) is shipped. */
    static Reply dosend(Req r) {
        JsonObject o = order(r, r.seller());
        if (!is(o, "order_state", "20") || !Json.s(o, "chain_code").isEmpty()) {
            throw new ApiError("该订单不能发货");
        }
        if (ShopApi.find("express", "express_id", r.p("express_id")) == null) {
            throw new ApiError("请选择物流公司");
        }
        o.addProperty("shipping_code", r.need("shipping_code", "请填写物流单号"));
        o.addProperty("express_id", r.p("express_id"));
        o.addProperty("order_state", "30");
        return Reply.ok(new JsonPrimitive("发货成功"));
    }

    /** order_sn, chain_code: the buyer's pick-up code of a paid pick-up order; the order is done. */
    static Reply ziticheck(Req r) {
        String store = Json.s(r.seller(), "store_id");
        JsonArray found = Json.filter(ShopApi.section("orders"), o -> is(o, "store_id", store)
                && is(o, "order_sn", r.p("order_sn")) && is(o, "order_state", "20") && !Json.s(o, "chain_code").isEmpty());
        if (found.size() == 0) {
            throw new ApiError("没有待自提的订单");
        }
        JsonObject o = found.get(0).getAsJsonObject();
        if (!is(o, "chain_code", r.need("chain_code", "请输入自提码"))) {
            throw new ApiError("自提码错误");
        }
        o.addProperty("order_state", "40");
        return Reply.ok(confirm("提货成功"));
    }

    /** vr_code of a virtual order of the seller's store: redeemed once. */
    static Reply exchange(Req r) {
        String store = Json.s(r.seller(), "store_id");
        String code = r.need("vr_code", "兑换码不能为空");
        for (JsonElement e : Json.filter(ShopApi.section("vr_orders"), o -> is(o, "store_id", store))) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("codes")) {
                JsonObject x = c.getAsJsonObject();
                if (is(x, "vr_code", code)) {
                    if (!is(x, "vr_state", "0")) {
                        throw new ApiError("该兑换码已使用或已失效");
                    }
                    x.addProperty("vr_state", "1");
                    return Reply.ok(new JsonPrimitive("1"));
                }
            }
        }
        throw new ApiError("兑换码不存在");
    }
}
