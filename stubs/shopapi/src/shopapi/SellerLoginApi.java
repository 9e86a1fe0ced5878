// Stand-in for the shop's web API (see ShopApi.java): the seller's sign-in (act=seller_login).
package shopapi;

import com.google.gson.JsonObject;

/** The seller's sign-in. */
final class SellerLoginApi {

    static void register() {
        ShopApi.on("seller_login", "index2", SellerLoginApi::login);
    }

    /** seller_name, password (MD5, as the app sends it): {seller_name, store_name, key}. */
    static Reply login(Req req) {
        String name = req.need("seller_name", "请输入商家账号");
        String password = req.need("password", "请输入密码");
        JsonObject seller = ShopApi.find("sellers", "seller_name", name);
        if (seller == null || !Json.s(seller, "seller_passwd").equals(password)) {
            throw new ApiError("账号或密码错误");
        }
        JsonObject store = ShopApi.find("stores", "store_id", Json.s(seller, "store_id"));
        return Reply.ok(Json.obj("seller_name", name, "store_name", Json.s(store, "store_name"),
                "key", ShopApi.newKey("seller", Json.s(seller, "seller_id"))));
    }
}
