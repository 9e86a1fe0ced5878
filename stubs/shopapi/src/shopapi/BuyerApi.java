/*
 * Stand-in for the shop API's buyer account calls: vouchers and red packets (lists by state, adding
 * by card password), refunds of virtual orders, the bound mobile with its image captcha and SMS
 * code, withdrawals and the pre-deposit log, and setting the password after binding a mobile.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;

final class BuyerApi {

    private static final Random random = new Random();

    static void register() {
        ShopApi.on("member_voucher", "voucher_list", req -> list(req, "vouchers", "voucher", req.p("voucher_state"), "voucher_list"));
        ShopApi.on("member_voucher", "voucher_pwex", req -> addByCard(req, "voucher_cards", "vouchers", "voucher"));
        ShopApi.on("member_redpacket", "redpacket_list2", req -> list(req, "redpackets", "rpacket",
                String.valueOf(Arrays.asList("unused", "used", "expire").indexOf(req.p("rp_state")) + 1), "redpacket_list"));
        ShopApi.on("member_redpacket", "rp_pwex", req -> addByCard(req, "redpacket_cards", "redpackets", "rpacket"));
        ShopApi.on("member_vr_order", "add_refund", BuyerApi::addRefund);
        ShopApi.on("member_account", "get_mobile_info", BuyerApi::mobileInfo);
        ShopApi.on("member_account", "modify_mobile_step2", BuyerApi::sendSmsCode);
        ShopApi.on("member_account", "modify_tx", req -> {
            checkSmsCode(Json.s(req.member(), "member_mobile"), req.p("auth_code"));
            return Reply.ok(new JsonPrimitive("1"));
        });
        ShopApi.on("seccode", "makecodekey", BuyerApi::makeCodeKey);
        ShopApi.on("seccode", "makecode", BuyerApi::makeCode);
        ShopApi.on("index", "yck", req -> Reply.ok(Json.obj("str", money(req.member(), "available_predeposit"))));
        ShopApi.on("index", "send2", BuyerApi::withdraw);
        ShopApi.on("member_fund", "predepositlog", BuyerApi::predepositLog);
        ShopApi.on("connect", "check_sms_captcha3", BuyerApi::setPassword);
    }

    /** The member's records of a state (prefix_state: 1 unused, 2 used, 3 expired), paged by curpage and page. */
    static Reply list(Req req, String section, String prefix, String state, String name) {
        String member = Json.s(req.member(), "member_id");
        JsonArray mine = Json.filter(ShopApi.section(section),
                r -> Json.s(r, "member_id").equals(member) && Json.s(r, prefix + "_state").equals(state));
        return Reply.page(mine, req.page("curpage"), req.page("page"), rows -> Json.obj(name, rows));
    }

    /** pwd_code: the unused card of that password gives the member what it holds, unused. */
    static Reply addByCard(Req req, String cards, String section, String prefix) {
        String member = Json.s(req.member(), "member_id");
        JsonObject card = ShopApi.find(cards, "card_pwd", req.need("pwd_code", "请输入卡密"));
        if (card == null) {
            throw new ApiError("卡密错误");
        }
        if (!Json.s(card, "member_id").isEmpty()) {
            throw new ApiError("该卡密已被领取");
        }
        card.addProperty("member_id", member);
        JsonObject record = Json.obj(prefix + "_id", ShopApi.nextId(section, prefix + "_id"));
        for (Map.Entry<String, JsonElement> field : card.entrySet()) {
            if (field.getKey().startsWith(prefix + "_") || field.getKey().equals("store_name")) {
                record.add(field.getKey(), field.getValue());
            }
        }
        record.addProperty(prefix + "_state", "1");
        record.addProperty("member_id", member);
        ShopApi.section(section).add(record);
        return Reply.ok(new JsonPrimitive("1"));
    }

    /** order_id, rec_id (ids joined by ","), buyer_message: those unused codes of the member's order become refunding. */
    static Reply addRefund(Req req) {
        String member = Json.s(req.member(), "member_id");
        JsonObject order = ShopApi.find("vr_orders", "order_id", req.p("order_id"));
        if (order == null || !Json.s(order, "buyer_id").equals(member)) {
            throw new ApiError("订单不存在");
        }
        String recIds = req.need("rec_id", "请选择要退款的兑换码");
        List<JsonObject> codes = new ArrayList<>();
        for (String recId : recIds.split(",")) {
            JsonObject code = null;
            for (JsonElement e : order.getAsJsonArray("codes")) {
                if (Json.s(e.getAsJsonObject(), "rec_id").equals(recId)) {
                    code = e.getAsJsonObject();
                }
            }
            if (code == null || !Json.s(code, "vr_state").equals("0") || Json.s(code, "refund_lock").equals("1")) {
                throw new ApiError("兑换码不可退款");
            }
            codes.add(code);
        }
        for (JsonObject code : codes) {
            code.addProperty("refund_lock", "1");
        }
        ShopApi.section("vr_refunds").add(Json.obj("refund_id", ShopApi.nextId("vr_refunds", "refund_id"),
                "order_id", Json.s(order, "order_id"), "member_id", member, "rec_id", recIds,
                "buyer_message", req.p("buyer_message"), "add_time", ShopApi.now()));
        return Reply.ok(new JsonPrimitive("1"));
    }

    static Reply mobileInfo(Req req) {
        String mobile = Json.s(req.member(), "member_mobile");
        if (mobile.isEmpty()) {
            throw new ApiError("请先绑定手机号码");
        }
        return Reply.ok(Json.obj("mobile", mobile));
    }

    /** A new image captcha, kept under its codekey. */
    static Reply makeCodeKey(Req req) {
        String code = "";
        for (int i = 0; i < 4; i++) {
            code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        ShopApi.section("seccodes").add(Json.obj("codekey", key, "code", code));
        return Reply.ok(Json.obj("codekey", key));
    }

    /** k: the PNG of the captcha kept under that codekey. */
    static Reply makeCode(Req req) throws Exception {
        JsonObject seccode = ShopApi.find("seccodes", "codekey", req.p("k"));
        if (seccode == null) {
            throw new ApiError("验证码已失效");
        }
        BufferedImage image = new BufferedImage(90, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 90, 32);
        g.setColor(new Color(0x333333));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(Json.s(seccode, "code"), 12, 24);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.image(png.toByteArray());
    }

    /** captcha, codekey: once the captcha matches (it is then used up), an SMS code goes to the bound mobile. */
    static Reply sendSmsCode(Req req) {
        String mobile = Json.s(req.member(), "member_mobile");
        JsonObject seccode = ShopApi.find("seccodes", "codekey", req.p("codekey"));
        if (seccode == null || !Json.s(seccode, "code").equalsIgnoreCase(req.p("captcha"))) {
            throw new ApiError("图形验证码错误");
        }
        ShopApi.section("seccodes").remove(seccode);
        ShopApi.section("sms_codes").add(Json.obj("mobile", mobile,
                "code", String.format("%06d", random.nextInt(1000000)), "add_time", ShopApi.now()));
        return Reply.ok(Json.obj("sms_time", new JsonPrimitive(60)));
    }

    /** The last SMS code sent to the mobile must match; it is then used up. */
    static void checkSmsCode(String mobile, String code) {
        JsonObject last = null;
        for (JsonElement e : ShopApi.section("sms_codes")) {
            if (Json.s(e.getAsJsonObject(), "mobile").equals(mobile)) {
                last = e.getAsJsonObject();
            }
        }
        if (last == null || !Json.s(last, "code").equals(code)) {
            throw new ApiError("短信验证码错误");
        }
        ShopApi.section("sms_codes").remove(last);
    }

    /** A money field of the member, "0.00" when it has none. */
    static String money(JsonObject member, String field) {
        String value = Json.s(member, field);
        return new BigDecimal(value.isEmpty() ? "0" : value).setScale(2).toPlainString();
    }

    /** money, bank, user (account), name (holder), password (pay password): the amount moves from available to frozen. */
    static Reply withdraw(Req req) throws Exception {
        JsonObject member = req.member();
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.p("money")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw new ApiError("请输入正确的提现金额");
        }
        String bank = req.need("bank", "请输入收款银行");
        String account = req.need("user", "请输入收款账号");
        String holder = req.need("name", "请输入开户人姓名");
        if (!ShopApi.md5(req.p("password")).equals(Json.s(member, "member_paypwd"))) {
            throw new ApiError("支付密码错误");
        }
        BigDecimal available = new BigDecimal(money(member, "available_predeposit"));
        if (amount.compareTo(available) > 0) {
            throw new ApiError("提现金额不能超过可用余额");
        }
        String memberId = Json.s(member, "member_id");
        member.addProperty("available_predeposit", available.subtract(amount).toPlainString());
        member.addProperty("freeze_predeposit", new BigDecimal(money(member, "freeze_predeposit")).add(amount).toPlainString());
        int id = ShopApi.nextId("withdrawals", "pdc_id");
        ShopApi.section("withdrawals").add(Json.obj("pdc_id", id, "member_id", memberId, "pdc_amount", amount,
                "pdc_bank_name", bank, "pdc_bank_no", account, "pdc_bank_user", holder,
                "pdc_add_time", ShopApi.now(), "pdc_payment_state", "0"));
        ShopApi.section("predeposit_log").add(Json.obj("lg_id", ShopApi.nextId("predeposit_log", "lg_id"),
                "member_id", memberId, "lg_av_amount", "-" + amount, "lg_freeze_amount", amount,
                "lg_desc", "申请提现，冻结预存款，提现单号：" + id, "lg_add_time", ShopApi.now()));
        return Reply.ok(new JsonPrimitive("1"));
    }

    /** The member's available and frozen pre-deposit and its log, newest first. */
    static Reply predepositLog(Req req) {
        JsonObject member = req.member();
        JsonArray log = Json.filter(ShopApi.section("predeposit_log"),
                r -> Json.s(r, "member_id").equals(Json.s(member, "member_id")));
        JsonArray newestFirst = new JsonArray();
        for (int i = log.size() - 1; i >= 0; i--) {
            newestFirst.add(log.get(i));
        }
        return Reply.ok(Json.obj("available_predeposit", money(member, "available_predeposit"),
                "freeze_predeposit", money(member, "freeze_predeposit"), "list", newestFirst));
    }

    /** phone, captcha (the SMS code sent to it), password: the member of the key binds the phone and takes the password; a new login. */
    static Reply setPassword(Req req) throws Exception {
        JsonObject member = req.member();
        String phone = req.need("phone", "请输入手机号码");
        checkSmsCode(phone, req.p("captcha"));
        member.addProperty("member_mobile", phone);
        member.addProperty("member_passwd", ShopApi.md5(req.need("password", "请输入密码")));
        String id = Json.s(member, "member_id");
        return Reply.ok(Json.obj("username", Json.s(member, "member_name"), "userid", id, "key", ShopApi.newKey("member", id)));
    }
}
