// Stand-in for the shop's web API (see ShopApi.java): the seller's consultations, reviews and complaints (act=seller_consult, seller_store).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in for the shop API's seller service endpoints: consultations (act=seller_consult), reviews,
 * complaints against the store with their talk, and the complaint picture upload (act=seller_store).
 */
final class SellerServiceApi {

    static final int PAGE_SIZE = 10;
    static final String COMPLAIN_FOLDER = "shop/complain";

    static void register() {
        ShopApi.on("seller_consult", "consult_list", SellerServiceApi::consultList);
        ShopApi.on("seller_consult", "drop_consult", SellerServiceApi::dropConsult);
        ShopApi.on("seller_store", "store_evaluate", SellerServiceApi::storeEvaluate);
        ShopApi.on("seller_store", "explain_save", req -> explain(req, "geval_explain", "geval_content"));
        ShopApi.on("seller_store", "explain_again_save", req -> explain(req, "geval_explain_again", "geval_content_again"));
        ShopApi.on("seller_store", "store_complain", SellerServiceApi::storeComplain);
        ShopApi.on("seller_store", "complain_show", SellerServiceApi::complainShow);
        ShopApi.on("seller_store", "complain_data", SellerServiceApi::complainData);
        ShopApi.on("seller_store", "file_upload", SellerServiceApi::fileUpload);
    }

    /** The signed-in seller's records of a section, newest (last added) first. */
    static JsonArray ofStore(Req req, String section, String storeField) {
        String storeId = Json.s(req.seller(), "store_id");
        JsonArray mine = Json.filter(ShopApi.section(section), o -> Json.s(o, storeField).equals(storeId));
        JsonArray newestFirst = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            newestFirst.add(mine.get(i));
        }
        return newestFirst;
    }

    /** The record with this id among the seller's own; an error when there is none. */
    static JsonObject own(Req req, String section, String storeField, String idField, String error) {
        String id = req.need(idField, error);
        for (JsonElement e : ofStore(req, section, storeField)) {
            if (Json.s(e.getAsJsonObject(), idField).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(error);
    }

    /** key, page: {seller_consult:[consultation]}. */
    static Reply consultList(Req req) {
        return Reply.page(ofStore(req, "consults", "store_id"), req.page("page"), PAGE_SIZE,
                rows -> Json.obj("seller_consult", rows));
    }

    /** key, consult_id, num: 1 deletes the consultation, 2 stores consult_reply as the answer. */
    static Reply dropConsult(Req req) {
        JsonObject consult = own(req, "consults", "store_id", "consult_id", "咨询不存在");
        if (req.p("num").equals("1")) {
            ShopApi.section("consults").remove(consult);
            return Reply.ok(new JsonPrimitive("删除成功"));
        }
        if (req.p("num").equals("2")) {
            consult.addProperty("consult_reply", req.need("consult_reply", "请输入回复内容"));
            consult.addProperty("consult_reply_time", String.valueOf(ShopApi.now()));
            return Reply.ok(new JsonPrimitive("回复成功"));
        }
        throw new ApiError("参数错误");
    }

    /** key, page: the bare array of the store's reviews. */
    static Reply storeEvaluate(Req req) {
        return Reply.page(ofStore(req, "evaluates", "geval_storeid"), req.page("page"), PAGE_SIZE, rows -> rows);
    }

    /** key, geval_id and the explanation of the review text that the field answers. */
    static Reply explain(Req req, String field, String answers) {
        JsonObject review = own(req, "evaluates", "geval_storeid", "geval_id", "评价不存在");
        if (Json.s(review, answers).isEmpty()) {
            throw new ApiError("没有可解释的评价");
        }
        review.addProperty(field, req.need(field, "解释不能为空"));
        return Reply.ok(new JsonPrimitive("解释成功"));
    }

    /** key, curpage (in the url): the bare array of the complaints against the store. */
    static Reply storeComplain(Req req) {
        return Reply.page(ofStore(req, "complains", "accused_id"), req.page("curpage"), PAGE_SIZE, rows -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : rows) {
                JsonObject c = e.getAsJsonObject();
                out.add(Json.obj("complain_id", Json.s(c, "complain_id"), "accuser_name", Json.s(c, "accuser_name"),
                        "complain_subject_content", Json.s(c, "complain_subject_content"),
                        "complain_datetime", Json.s(c, "complain_datetime"), "complain_state", Json.s(c, "complain_state"),
                        "goods_list", goods(c)));
            }
            return out;
        });
    }

    static JsonObject goods(JsonObject complain) {
        JsonObject g = ShopApi.find("goods", "goods_id", Json.s(complain, "goods_id"));
        return Json.obj("goods_id", Json.s(g, "goods_id"), "goods_name", Json.s(g, "goods_name"), "goods_image", ShopApi.goodsImage(g));
    }

    /** key, complain_id: [goods, accuser, complaint (pictures as urls), [talk]]. */
    static Reply complainShow(Req req) {
        JsonObject c = own(req, "complains", "accused_id", "complain_id", "投诉不存在");
        JsonObject show = Json.obj("complain_id", Json.s(c, "complain_id"));
        for (String f : new String[]{"complain_state", "complain_subject_content", "complain_datetime", "complain_content",
                "appeal_datetime", "appeal_message", "final_handle_message", "final_handle_datetime"}) {
            show.addProperty(f, Json.s(c, f));
        }
        for (String f : new String[]{"complain_pic1", "complain_pic2", "complain_pic3", "appeal_pic1", "appeal_pic2", "appeal_pic3"}) {
            String name = Json.s(c, f);
            show.addProperty(f, name.isEmpty() ? "" : ShopApi.UPLOAD_BASE + COMPLAIN_FOLDER + "/" + name);
        }
        JsonArray answer = new JsonArray();
        answer.add(goods(c));
        answer.add(Json.obj("accuser_id", Json.s(c, "accuser_id"), "accuser_name", Json.s(c, "accuser_name")));
        answer.add(show);
        answer.add(Json.filter(ShopApi.section("complain_talk"), t -> Json.s(t, "complain_id").equals(Json.s(c, "complain_id"))));
        return Reply.ok(answer);
    }

    /**
     * key, complain_id and one of: appeal_message with appeal_pic1..3 (the appeal, state 20 to 30);
     * talk_content (a message from the store while talking, 30 or 40); complain_state=40 (ask for arbitration).
     */
    static Reply complainData(Req req) {
        JsonObject c = own(req, "complains", "accused_id", "complain_id", "投诉不存在");
        String state = Json.s(c, "complain_state");
        if (req.params.containsKey("appeal_message")) {
            if (!state.equals("20")) {
                throw new ApiError("该投诉不能申诉");
            }
            c.addProperty("appeal_message", req.need("appeal_message", "请输入申诉内容"));
            for (int i = 1; i <= 3; i++) {
                c.addProperty("appeal_pic" + i, req.p("appeal_pic" + i));
            }
            c.addProperty("appeal_datetime", String.valueOf(ShopApi.now()));
            c.addProperty("complain_state", "30");
        } else if (req.params.containsKey("talk_content")) {
            if (!state.equals("30") && !state.equals("40")) {
                throw new ApiError("该投诉不能对话");
            }
            JsonObject store = ShopApi.find("stores", "store_id", Json.s(c, "accused_id"));
            ShopApi.section("complain_talk").add(Json.obj("talk_id", ShopApi.nextId("complain_talk", "talk_id"),
                    "complain_id", Json.s(c, "complain_id"), "talk_member_type", "accused",
                    "talk_member_name", Json.s(store, "store_name"),
                    "talk_content", req.need("talk_content", "发布内容不能为空"), "talk_datetime", ShopApi.now()));
        } else if (req.p("complain_state").equals("40")) {
            if (!state.equals("30")) {
                throw new ApiError("该投诉不能提交仲裁");
            }
            c.addProperty("complain_state", "40");
        } else {
            throw new ApiError("参数错误");
        }
        return Reply.ok(new JsonPrimitive("1"));
    }

    /** key, file (multipart): the stored picture's {file_name, file_url}. */
    static Reply fileUpload(Req req) {
        req.seller();
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) {
            throw new ApiError("请选择图片");
        }
        return Reply.ok(ShopApi.storeUpload(COMPLAIN_FOLDER, file));
    }
}
