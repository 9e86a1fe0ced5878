// Stand-in for the shop's web API (see ShopApi.java): the member's sign-in (act=login).
package shopapi;

import com.google.gson.JsonObject;

/** The member's sign-in. */
final class MemberApi {

    static void register() {
        ShopApi.on("login", "index", MemberApi::login);
    }

    /** username, password (plain): {username, userid, key}. */
    static Reply login(Req req) throws Exception {
        String name = req.need("username", "请输入用户名");
        String password = req.need("password", "请输入密码");
        JsonObject member = ShopApi.find("members", "member_name", name);
        if (member == null || !Json.s(member, "member_passwd").equals(ShopApi.md5(password))) {
            throw new ApiError("用户名或密码错误");
        }
        String id = Json.s(member, "member_id");
        return Reply.ok(Json.obj("username", name, "userid", id, "key", ShopApi.newKey("member", id)));
    }
}
