// Stand-in for the shop's web API (see ShopApi.java): the store pages (act=store, storenew, voucher, goods).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The buyer-side store pages: store search, a store's page, posts, activities, vouchers and goods. */
final class StoreApi {

    static final String STORE_IMAGES = ShopApi.UPLOAD_BASE + "shop/store/";

    static void register() {
        ShopApi.on("store", "store_dpss", StoreApi::search);
        ShopApi.on("store", "store_sns3", StoreApi::posts);
        ShopApi.on("store", "store_intro", StoreApi::intro);
        ShopApi.on("store", "store_goods_num", StoreApi::goodsNum);
        ShopApi.on("store", "store_goods", StoreApi::goods);
        ShopApi.on("store", "store_activities", StoreApi::activities);
        ShopApi.on("storenew", "store_list_data2", StoreApi::storePage);
        ShopApi.on("storenew", "store_goods1", StoreApi::newGoods);
        ShopApi.on("voucher", "voucher_tpl_list", StoreApi::vouchers);
        ShopApi.on("goods", "goods_detail", StoreApi::goodsDetail);
    }

    static JsonObject store(Req req) {
        JsonObject store = ShopApi.find("stores", "store_id", req.need("store_id", "缺少店铺编号"));
        if (store == null) {
            throw new ApiError("店铺不存在");
        }
        return store;
    }

    /** store (part of a name), curpage: the stores whose name holds it, 10 a page, as a bare array. */
    static Reply search(Req req) {
        String keyword = req.need("store", "请输入店铺名称");
        JsonArray found = new JsonArray();
        for (JsonElement e : ShopApi.section("stores")) {
            if (Json.s(e.getAsJsonObject(), "store_name").contains(keyword)) {
                found.add(head(e.getAsJsonObject()));
            }
        }
        return Reply.page(found, req.page("curpage"), 10, rows -> rows);
    }

    /** A store as the grid and the page's head show it; the overall score is the mean of the three. */
    static JsonObject head(JsonObject s) {
        JsonArray img = new JsonArray();
        for (JsonElement name : s.getAsJsonArray("store_images")) {
            img.add(STORE_IMAGES + name.getAsString());
        }
        double desc = Double.parseDouble(Json.s(s, "store_desccredit"));
        double service = Double.parseDouble(Json.s(s, "store_servicecredit"));
        double delivery = Double.parseDouble(Json.s(s, "store_deliverycredit"));
        return Json.obj("store_id", Json.s(s, "store_id"), "store_name", Json.s(s, "store_name"),
                "store_address", Json.s(s, "store_address"), "store_phone", Json.s(s, "store_phone"),
                "store_banner", STORE_IMAGES + Json.s(s, "store_banner"), "img", img,
                "coordinateX", Json.s(s, "coordinateX"), "coordinateY", Json.s(s, "coordinateY"),
                "store_credit", Json.obj("store_score", String.format("%.1f", (desc + service + delivery) / 3),
                        "store_desccredit", Json.s(s, "store_desccredit"),
                        "store_servicecredit", Json.s(s, "store_servicecredit"),
                        "store_deliverycredit", Json.s(s, "store_deliverycredit")));
    }

    /** store_id: the store's posts, newest first, under "data"; a post's picture is its strace_content. */
    static Reply posts(Req req) {
        String id = Json.s(store(req), "store_id");
        JsonArray data = new JsonArray();
        for (JsonObject p : sorted(Json.filter(ShopApi.section("store_sns"), p -> Json.s(p, "store_id").equals(id)), "strace_time")) {
            data.add(Json.obj("strace_title", Json.s(p, "strace_title"), "strace_time", Json.s(p, "strace_time"),
                    "strace_content", STORE_IMAGES + "sns/" + Json.s(p, "strace_image")));
        }
        return Reply.ok(Json.obj("data", data));
    }

    /** store_id: the store's introduction and its owner, under "store_info". */
    static Reply intro(Req req) {
        JsonObject s = store(req);
        JsonObject info = head(s);
        info.addProperty("member_id", Json.s(s, "member_id"));
        info.addProperty("store_introduction", Json.s(s, "store_introduction"));
        return Reply.ok(Json.obj("store_info", info));
    }

    /** store_id, num: the store's num most collected goods. */
    static Reply goodsNum(Req req) {
        List<JsonObject> goods = sorted(onSale(store(req)), "goods_collect");
        int num = Math.max(0, Integer.parseInt(req.need("num", "缺少数量")));
        return Reply.ok(Json.obj("store_goods_num", rows(goods.subList(0, Math.min(num, goods.size())))));
    }

    /** store_id, optional stc_id (a store category) and keyword (part of a name): the store's goods on sale. */
    static Reply goods(Req req) {
        String stcId = req.p("stc_id");
        String keyword = req.p("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : onSale(store(req))) {
            JsonObject g = e.getAsJsonObject();
            if ((stcId.isEmpty() || Json.s(g, "stc_id").equals(stcId)) && Json.s(g, "goods_name").contains(keyword)) {
                found.add(g);
            }
        }
        return Reply.ok(rows(found));
    }

    /** store_id, curpage: the store's goods on sale, newest first, 10 a page, as a bare array. */
    static Reply newGoods(Req req) {
        return Reply.page(rows(sorted(onSale(store(req)), "goods_addtime")), req.page("curpage"), 10, rows -> rows);
    }

    /** store_id: the store's activities, newest first; each carries its goods as JSON text (strace_goodsdata). */
    static Reply activities(Req req) {
        JsonObject s = store(req);
        String id = Json.s(s, "store_id");
        JsonArray out = new JsonArray();
        for (JsonObject a : sorted(Json.filter(ShopApi.section("store_activities"), a -> Json.s(a, "store_id").equals(id)), "strace_time")) {
            JsonObject g = ShopApi.find("goods", "goods_id", Json.s(a, "goods_id"));
            JsonObject goodsData = Json.obj("goods_image", Json.s(g, "goods_image"), "goods_name", Json.s(g, "goods_name"),
                    "goods_price", Json.s(g, "goods_price"), "xianshi_price", Json.s(a, "xianshi_price"));
            out.add(Json.obj("strace_id", Json.s(a, "strace_id"), "strace_storeid", id,
                    "strace_storename", Json.s(s, "store_name"), "strace_title", Json.s(a, "strace_title"),
                    "strace_type", Json.s(a, "strace_type"), "strace_time", Json.s(a, "strace_time"),
                    "strace_goodsdata", goodsData.toString()));
        }
        return Reply.ok(out);
    }

    /**
     * store_id, longitude, latitude: the store's page. Its head (with the distance from the given
     * point, when there is one), its goods most collected and best sold (six each), and its
     * categories that have goods on sale, each with up to four of them.
     */
    static Reply storePage(Req req) {
        JsonObject s = store(req);
        JsonObject head = head(s);
        head.addProperty("distance", distance(s, req.p("longitude"), req.p("latitude")));
        JsonArray headList = new JsonArray();
        headList.add(head);
        JsonArray onSale = onSale(s);
        JsonArray sections = new JsonArray();
        for (JsonElement e : ShopApi.section("store_classes")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray data = Json.filter(onSale, g -> Json.s(g, "stc_id").equals(Json.s(c, "stc_id")));
            if (Json.s(c, "store_id").equals(Json.s(s, "store_id")) && data.size() > 0) {
                List<JsonObject> first = new ArrayList<>();
                for (int i = 0; i < Math.min(4, data.size()); i++) {
                    first.add(data.get(i).getAsJsonObject());
                }
                sections.add(Json.obj("id", Json.s(c, "stc_id"), "name", Json.s(c, "stc_name"), "data", rows(first)));
            }
        }
        JsonArray collection2 = new JsonArray();
        if (sections.size() > 0) {
            collection2.add(sections);
        }
        List<JsonObject> collected = sorted(onSale, "goods_collect");
        List<JsonObject> sold = sorted(onSale, "goods_salenum");
        return Reply.ok(Json.obj("store_list_head", headList,
                "store_goods_collection", rows(collected.subList(0, Math.min(6, collected.size()))),
                "store_goods_commend", rows(sold.subList(0, Math.min(6, sold.size()))),
                "store_goods_collection2", collection2));
    }

    /** The way from the given point to the store, as "1.2km", or "" without a point. */
    static String distance(JsonObject s, String longitude, String latitude) {
        if (longitude.isEmpty() || latitude.isEmpty()) {
            return "";
        }
        double lat1 = Math.toRadians(Double.parseDouble(latitude));
        double lat2 = Math.toRadians(Double.parseDouble(Json.s(s, "coordinateY")));
        double dLng = Math.toRadians(Double.parseDouble(Json.s(s, "coordinateX")) - Double.parseDouble(longitude));
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return String.format("%.1fkm", 6371 * Math.acos(Math.min(1, cos)));
    }

    /** store_id: the vouchers the store offers, under "voucher_list". */
    static Reply vouchers(Req req) {
        String id = Json.s(store(req), "store_id");
        return Reply.ok(Json.obj("voucher_list", Json.filter(ShopApi.section("store_vouchers"), v -> Json.s(v, "store_id").equals(id))));
    }

    /** goods_id: a goods on sale with its picture and store, under "goods_info". */
    static Reply goodsDetail(Req req) {
        JsonObject g = ShopApi.find("goods", "goods_id", req.need("goods_id", "缺少商品编号"));
        if (g == null || !Json.s(g, "goods_state").equals("1")) {
            throw new ApiError("商品不存在或已下架");
        }
        JsonObject info = row(g);
        info.addProperty("store_id", Json.s(g, "store_id"));
        info.addProperty("store_name", Json.s(ShopApi.find("stores", "store_id", Json.s(g, "store_id")), "store_name"));
        return Reply.ok(Json.obj("goods_info", info));
    }

    static JsonArray onSale(JsonObject store) {
        String id = Json.s(store, "store_id");
        return Json.filter(ShopApi.section("goods"), g -> Json.s(g, "store_id").equals(id) && Json.s(g, "goods_state").equals("1"));
    }

    /** The records, highest value of the numeric field first. */
    static List<JsonObject> sorted(JsonArray all, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Double.compare(Double.parseDouble(Json.s(b, field)), Double.parseDouble(Json.s(a, field))));
        return list;
    }

    /** A goods as the store's lists show it. */
    static JsonObject row(JsonObject g) {
        return Json.obj("goods_id", Json.s(g, "goods_id"), "goods_name", Json.s(g, "goods_name"),
                "goods_price", Json.s(g, "goods_price"),
                "goods_image_url", ShopApi.goodsImage(g));
    }

    static JsonArray rows(Iterable<? extends JsonElement> goods) {
        JsonArray out = new JsonArray();
        for (JsonElement g : goods) {
            out.add(row(g.getAsJsonObject()));
        }
        return out;
    }
}
