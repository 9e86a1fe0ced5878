// Stand-in for the shop's web API (see ShopApi.java): the answer envelope.
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** An answer: {"code":..,"datas":..} with "hasmore" and "page_total" on paged lists; or image bytes. */
public final class Reply {

    final int code;
    final JsonElement datas;
    Boolean hasmore;
    int pageTotal;
    byte[] image;

    Reply(int code, JsonElement datas) {
        this.code = code;
        this.datas = datas;
    }

    public static Reply ok(JsonElement datas) {
        return new Reply(200, datas);
    }

    public static Reply ok(int code, JsonElement datas) {
        return new Reply(code, datas);
    }

    public static Reply error(String text) {
        return new Reply(400, Json.obj("error", text));
    }

    public static Reply image(byte[] png) {
        Reply reply = new Reply(200, null);
        reply.image = png;
        return reply;
    }

    /** One page of a list: the page's rows go into the payload that makes them, with hasmore and page_total. */
    public static Reply page(JsonArray all, int page, int size, java.util.function.Function<JsonArray, JsonElement> payload) {
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        Reply reply = ok(payload.apply(rows));
        reply.hasmore = page * size < all.size();
        reply.pageTotal = Math.max(1, (all.size() + size - 1) / size);
        return reply;
    }

    String toJson() {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.add("datas", datas);
        if (hasmore != null) {
            envelope.addProperty("hasmore", hasmore);
            envelope.addProperty("page_total", pageTotal);
        }
        return envelope.toString();
    }
}
