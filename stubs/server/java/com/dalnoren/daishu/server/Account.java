/*
 * Sign-in stand-in: a known phone with a non-empty password signs in.
 */
package com.dalnoren.daishu.server;

import com.dalnoren.daishu.server.StubServer.Reply;

import java.util.LinkedHashMap;
import java.util.Map;

class Account {
    static void register(StubServer s) {
        s.route("v1/Member/login", req -> {
            Map<String, Object> user = req.db.find("users", "phone", req.get("phone"));
            if (user == null) {
                return Reply.fail(400, "该手机号未注册");
            }
            if (req.get("password", "").isEmpty()) {
                return Reply.fail(400, "请输入密码");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"id", "nickname", "avatar", "role", "groupid"}) {
                info.put(key, user.get(key));
            }
            info.put("token", req.db.newToken((String) user.get("id")));
            return Reply.ok("登录成功", info, null);
        });
        s.route("v1/Member/logout", req -> {
            if (req.user == null) {
                return Reply.notSignedIn();
            }
            req.db.endToken(req.token);
            return Reply.ok("退出成功", null, null);
        });
    }
}
