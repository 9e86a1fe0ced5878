// Stand-in for the shop's web API (see ShopApi.java): the store application (act=store_joinapp, store_join, sns_album, area).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The member's store application (store_joinapp: step2-step4 store its parts and answer 202,
 * examine, pay_save), its pictures (sns_album), the goods categories it picks (store_join) and
 * the area list. joinin_state: 10 submitted, 11 refused, 20 approved and awaiting payment, 30 paid,
 * 31 payment refused, 40 payment approved; 11, 20, 31 and 40 are set by the shop's staff.
 */
final class StoreJoinApi {

    static final String FOLDER = "shop/store_joinin";
    static final String STEP2 = "company_name:公司名称,company_address:公司所在地,company_address_detail:公司详细地址,"
            + "company_phone:公司电话,company_employee_count:员工总数,company_registered_capital:注册资金,"
            + "contacts_name:联系人姓名,contacts_phone:联系人电话,contacts_email:电子邮箱,"
            + "business_licence_number:营业执照号,business_licence_address:营业执照所在地,"
            + "business_licence_start:营业期限开始日期,business_licence_end:营业期限结束日期,"
            + "business_sphere:法定经营范围,organization_code:组织机构代码,"
            + "business_licence_number_elc:营业执照电子版,organization_code_electronic:组织机构代码证电子版,"
            + "general_taxpayer:一般纳税人证明";
    static final String STEP3 = "bank_account_name:银行开户名,bank_account_number:公司银行账号,bank_name:开户银行支行名称,"
            + "bank_code:支行联行号,bank_address:开户银行所在地,bank_licence_electronic:开户银行许可证电子版,"
            + "settlement_bank_account_name:结算银行开户名,settlement_bank_account_number:结算银行账号,"
            + "settlement_bank_name:结算银行支行名称,settlement_bank_code:结算支行联行号,"
            + "settlement_bank_address:结算银行所在地,tax_registration_certificate:税务登记证号,"
            + "taxpayer_id:纳税人识别号,tax_registration_certif_elc:税务登记证电子版";
    static final String STEP4 = "seller_name:商家账号,store_name:店铺名称,sg_id:店铺等级,joinin_year:开店时长,"
            + "sc_id:店铺分类,store_class_ids:经营类目,store_class_names:经营类目";
    static final String PAY = "paying_money_certificate:付款凭证,paying_money_certif_exp:付款备注";
    static final String[] PICTURES = {"business_licence_number_elc", "organization_code_electronic",
            "general_taxpayer", "bank_licence_electronic", "tax_registration_certif_elc", "paying_money_certificate"};

    static void register() {
        ShopApi.on("store_joinapp", "step2", req -> step(req, STEP2));
        ShopApi.on("store_joinapp", "step3", req -> step(req, STEP3));
        ShopApi.on("store_joinapp", "step4", StoreJoinApi::step4);
        ShopApi.on("store_joinapp", "examine", StoreJoinApi::examine);
        ShopApi.on("store_joinapp", "pay_save", StoreJoinApi::paySave);
        ShopApi.on("store_join", "str", StoreJoinApi::categories);
        ShopApi.on("sns_album", "ajax_upload_image", StoreJoinApi::upload);
        ShopApi.on("area", "area_list", StoreJoinApi::areas);
    }

    /** The fields' values, in order; the first missing one refuses the call. */
    static String[] values(Req req, String fields) {
        String[] pairs = fields.split(",");
        String[] values = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].split(":");
            values[i] = req.need(pair[0], pair[1] + "不能为空");
        }
        return values;
    }

    static void put(JsonObject joinin, String fields, String[] values) {
        String[] pairs = fields.split(",");
        for (int i = 0; i < pairs.length; i++) {
            joinin.addProperty(pairs[i].split(":")[0], values[i]);
        }
    }

    /** The member's application, made when it is their first step. */
    static JsonObject own(JsonObject member) {
        String id = Json.s(member, "member_id");
        JsonObject joinin = ShopApi.find("store_joinins", "member_id", id);
        if (joinin == null) {
            joinin = Json.obj("member_id", id);
            ShopApi.section("store_joinins").add(joinin);
        }
        return joinin;
    }

    static Reply step(Req req, String fields) {
        JsonObject member = req.member();
        String[] values = values(req, fields);
        put(own(member), fields, values);
        return Reply.ok(202, Json.obj("member_id", Json.s(member, "member_id")));
    }

    /** The store's part; the categories come as JSON arrays of "A,B,C" texts. */
    static Reply step4(Req req) {
        JsonObject member = req.member();
        String[] values = values(req, STEP4);
        JsonArray ids;
        JsonArray names;
        try {
            ids = JsonParser.parseString(values[5]).getAsJsonArray();
            names = JsonParser.parseString(values[6]).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError("经营类目格式错误");
        }
        JsonObject joinin = own(member);
        put(joinin, STEP4, values);
        joinin.add("store_class_ids", ids);
        joinin.add("store_class_names", names);
        joinin.addProperty("joinin_state", "10");
        return Reply.ok(202, Json.obj("joinin_state", "10"));
    }

    /** The member's submitted application. */
    static JsonObject submitted(Req req) {
        JsonObject joinin = ShopApi.find("store_joinins", "member_id", Json.s(req.member(), "member_id"));
        if (joinin == null || !joinin.has("joinin_state")) {
            throw new ApiError("您还没有提交入驻申请");
        }
        return joinin;
    }

    /** The application with its pictures as URLs and each category's commission rate. */
    static Reply examine(Req req) {
        JsonObject joinin = submitted(req).deepCopy();
        for (String picture : PICTURES) {
            if (!Json.s(joinin, picture).isEmpty()) {
                joinin.addProperty(picture, ShopApi.UPLOAD_BASE + FOLDER + "/" + Json.s(joinin, picture));
            }
        }
        StringBuilder rates = new StringBuilder();
        for (JsonElement ids : joinin.getAsJsonArray("store_class_ids")) {
            String[] path = ids.getAsString().split(",");
            JsonObject category = ShopApi.find("categories", "gc_id", path[path.length - 1]);
            rates.append(rates.length() == 0 ? "" : ",").append(category == null ? "0" : Json.s(category, "commis_rate"));
        }
        joinin.addProperty("store_class_commis_rates", rates.toString());
        if (!joinin.has("joinin_message")) {
            joinin.addProperty("joinin_message", "");
        }
        return Reply.ok(202, joinin);
    }

    static Reply paySave(Req req) {
        JsonObject joinin = submitted(req);
        put(joinin, PAY, values(req, PAY));
        joinin.addProperty("joinin_state", "30");
        return Reply.ok(202, Json.obj("joinin_state", "30"));
    }

    /** One level of categories, keyed by gc_id: {"1":{"gc_id":"1","gc_name":".."},..}. */
    static Reply categories(Req req) {
        String parent = req.p("gc_id").isEmpty() ? "0" : req.p("gc_id");
        JsonObject level = new JsonObject();
        for (JsonElement e : ShopApi.section("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.s(c, "gc_parent_id").equals(parent)) {
                level.add(Json.s(c, "gc_id"), Json.obj("gc_id", Json.s(c, "gc_id"), "gc_name", Json.s(c, "gc_name")));
            }
        }
        return Reply.ok(level);
    }

    /** The member's picture: {file_name, file_url}. */
    static Reply upload(Req req) {
        req.member();
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) {
            throw new ApiError("请选择图片");
        }
        return Reply.ok(ShopApi.storeUpload(FOLDER, file));
    }

    /** The areas under area_id (0: the provinces): {"area_list":[{area_id, area_name}]}. */
    static Reply areas(Req req) {
        String parent = req.p("area_id").isEmpty() ? "0" : req.p("area_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopApi.section("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.s(a, "area_parent_id").equals(parent)) {
                list.add(Json.obj("area_id", Json.s(a, "area_id"), "area_name", Json.s(a, "area_name")));
            }
        }
        return Reply.ok(Json.obj("area_list", list));
    }
}
