// Stand-in for the shop's web API (see ShopApi.java): the seller's goods (act=seller_goods).
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Stand-in for the shop API's seller goods endpoints (act=seller_goods): goods on sale (goods_state "1") and in stock ("0"). */
final class SellerGoodsApi {

    static final int PAGE_SIZE = 10;

    static void register() {
        ShopApi.on("seller_goods", "goods_list2", SellerGoodsApi::list);
        ShopApi.on("seller_goods", "goods_unshow", req -> setState(req, "0"));
        ShopApi.on("seller_goods", "goods_show", req -> setState(req, "1"));
        ShopApi.on("seller_goods", "goods_drop", SellerGoodsApi::drop);
        ShopApi.on("seller_goods", "goods_shuaxin", SellerGoodsApi::shuaxin);
        ShopApi.on("seller_goods", "goods_info", SellerGoodsApi::info);
        ShopApi.on("seller_goods", "goods_edit", SellerGoodsApi::edit);
    }

    /** curpage, goods_type ("offline": in stock; else on sale), keyword: {goods_list} with hasmore. */
    static Reply list(Req req) {
        String store = Json.s(req.seller(), "store_id");
        String state = "offline".equals(req.p("goods_type")) ? "0" : "1";
        String keyword = req.p("keyword");
        JsonArray rows = new JsonArray();
        for (JsonElement e : ShopApi.section("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (Json.s(g, "store_id").equals(store) && Json.s(g, "goods_state").equals(state)
                    && Json.s(g, "goods_name").contains(keyword)) {
                rows.add(row(g));
            }
        }
        return Reply.page(rows, req.page("curpage"), PAGE_SIZE, page -> Json.obj("goods_list", page));
    }

    /** commonids (one id or "12,15"): every one moves to the given state. */
    static Reply setState(Req req, String state) {
        for (JsonObject g : owned(req, req.need("commonids", "请选择商品"))) {
            g.addProperty("goods_state", state);
        }
        return Reply.ok(Json.obj("commonids", req.p("commonids")));
    }

    /** commonids: the goods are deleted. */
    static Reply drop(Req req) {
        for (JsonObject g : owned(req, req.need("commonids", "请选择商品"))) {
            ShopApi.section("goods").remove(g);
        }
        return Reply.ok(Json.obj("commonids", req.p("commonids")));
    }

    /** goods_commonid: {goods_shuaxin: [the item as the lists show it]}. */
    static Reply shuaxin(Req req) {
        JsonArray one = new JsonArray();
        one.add(row(owned(req, req.need("goods_commonid", "商品不存在")).get(0)));
        return Reply.ok(Json.obj("goods_shuaxin", one));
    }

    /** goods_commonid: {goodscommon_info} with the fields that the edit screen fills. */
    static Reply info(Req req) {
        JsonObject g = owned(req, req.need("goods_commonid", "商品不存在")).get(0);
        return Reply.ok(Json.obj("goodscommon_info", Json.obj(
                "goods_name", Json.s(g, "goods_name"),
                "goods_price", Json.s(g, "goods_price"),
                "goods_marketprice", Json.s(g, "goods_marketprice"),
                "goods_costprice", Json.s(g, "goods_costprice"),
                "g_storage", Json.s(g, "goods_storage"),
                "goods_storage_alarm", Json.s(g, "goods_storage_alarm"),
                "goods_barcode", Json.s(g, "goods_barcode"),
                "gc_id", Json.s(g, "gc_id"))));
    }

    /** commonid, g_name, g_price, g_marketprice, g_storage (required), g_costprice, g_alarm, g_barcode, cate_id. */
    static Reply edit(Req req) {
        List<JsonObject> goods = owned(req, req.need("commonid", "商品不存在"));
        String name = req.need("g_name", "商品名称不能为空");
        String price = req.need("g_price", "商品价格不能为空");
        String marketprice = req.need("g_marketprice", "市场价不能为空");
        String storage = req.need("g_storage", "库存不能为空");
        for (JsonObject g : goods) {
            g.addProperty("goods_name", name);
            g.addProperty("goods_price", price);
            g.addProperty("goods_marketprice", marketprice);
            g.addProperty("goods_storage", storage);
            g.addProperty("goods_costprice", req.p("g_costprice"));
            g.addProperty("goods_storage_alarm", req.p("g_alarm"));
            g.addProperty("goods_barcode", req.p("g_barcode"));
            if (!req.p("cate_id").isEmpty()) {
                g.addProperty("gc_id", req.p("cate_id"));
            }
        }
        return Reply.ok(Json.obj("goods_commonid", req.p("commonid")));
    }

    /** The goods of the seller's store with these comma-joined common ids; an error when one is not there. */
    static List<JsonObject> owned(Req req, String commonids) {
        String store = Json.s(req.seller(), "store_id");
        List<JsonObject> found = new ArrayList<>();
        for (String id : commonids.split(",")) {
            int before = found.size();
            for (JsonElement e : ShopApi.section("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (Json.s(g, "store_id").equals(store) && Json.s(g, "goods_commonid").equals(id.trim())) {
                    found.add(g);
                }
            }
            if (found.size() == before) {
                throw new ApiError("商品不存在");
            }
        }
        return found;
    }

    /** An item as the goods lists read it. */
    static JsonObject row(JsonObject g) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return Json.obj(
                "goods_commonid", Json.s(g, "goods_commonid"),
                "goods_name", Json.s(g, "goods_name"),
                "goods_price", Json.s(g, "goods_price"),
                "goods_image", ShopApi.goodsImage(g),
                "goods_addtime", format.format(new Date(Long.parseLong(Json.s(g, "goods_addtime")) * 1000)),
                "goods_state", Json.s(g, "goods_state"),
                "goods_lock", Json.s(g, "goods_lock"),
                "is_virtual", Json.s(g, "is_virtual"),
                "goods_storage_sum", Json.s(g, "goods_storage"),
                "goods_storage", Json.s(g, "goods_storage"));
    }
}
