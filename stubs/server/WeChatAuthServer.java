/*
 * Stand-in for WeChat's sign-in server (a sign-in service, not rebuilt), served by the backend stand-in under /sns/:
 * GET /sns/oauth2/access_token (appid, secret, code, grant_type=authorization_code) exchanges the code that WeChat
 * handed the app, once, for an access token and the openid of the WeChat user behind it; a refusal comes back as
 * WeChat's errcode and errmsg. The backend asks it whether a token was given for an openid.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class WeChatAuthServer {
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> openIdByToken = new HashMap<>();

    synchronized JSONObject answer(String path, Map<String, String> p) {
        if (!path.equals("/sns/oauth2/access_token")) return error(40001, "invalid api " + path);
        if (!"authorization_code".equals(p.get("grant_type"))) return error(40002, "invalid grant_type");
        String code = p.get("code");
        if (code == null || code.isEmpty()) return error(40029, "invalid code");
        if (!usedCodes.add(p.get("appid") + "/" + code)) return error(40163, "code been used");
        String token = UUID.randomUUID().toString().replace("-", "");
        String openId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        openIdByToken.put(token, openId);
        return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", 7200).fluentPut("openid", openId)
                .fluentPut("scope", "snsapi_userinfo");
    }

    synchronized boolean gave(String token, String openId) {
        return openId.equals(openIdByToken.get(token));
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject().fluentPut("errcode", code).fluentPut("errmsg", message);
    }
}
