/*
 * Part of the backend stand-in (see BackendServer): a user's own data (wallet, home page, fans rank, WeChat binding)
 * and the settings' calls (version, linked accounts, switching account).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.ApiError;
import static server.BackendServer.need;

final class UserRoutes {
    private final BackendServer s;
    private final Routes routes;

    UserRoutes(BackendServer server, Routes routes) {
        this.s = server;
        this.routes = routes;
    }

    void register() {
        s.route("/user/wallet", p -> new JSONObject().fluentPut("coin_remain", s.caller(p).getIntValue("coin")));
        s.route("/user/homePage", p -> {
            JSONObject u = s.userOrError(need(p, "target_uid"));
            int uid = u.getIntValue("uid");
            boolean live = u.getJSONObject("room").getBooleanValue("live");
            JSONArray photos = media(u, "photos");
            JSONArray videos = media(u, "videos");
            int moments = 0;
            for (Object o : s.db.getJSONArray("moments")) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("uid") == uid && m.getIntValue("status") == 2) moments++;
            }
            return new JSONObject().fluentPut("uid", uid).fluentPut("avatar", u.getString("avatar")).fluentPut("nickname", u.getString("nickname"))
                    .fluentPut("age", u.getString("age")).fluentPut("sex", u.getString("sex")).fluentPut("isLive", live)
                    .fluentPut("onLiving", live ? routes.liveModel(u, 0) : null)
                    .fluentPut("isMyconcern", s.isFollowing(String.valueOf(p.get("uid")), uid))
                    .fluentPut("photo", photos).fluentPut("photo_num", photos.size()).fluentPut("video", videos).fluentPut("video_num", videos.size())
                    .fluentPut("moment", new JSONObject().fluentPut("count", moments));
        });
        s.route("/user/fansRank", p -> {
            JSONObject given = s.db.getJSONObject("contributions").getJSONObject(String.valueOf(s.caller(p).getIntValue("uid")));
            List<JSONObject> out = new ArrayList<>();
            if (given != null) {
                for (String fan : given.keySet()) {
                    JSONObject u = s.userOrError(fan);
                    out.add(new JSONObject().fluentPut("uid", fan).fluentPut("nickname", u.getString("nickname"))
                            .fluentPut("avatar", u.getString("avatar")).fluentPut("contribution", given.getIntValue(fan)));
                }
            }
            out.sort((a, b) -> b.getIntValue("contribution") - a.getIntValue("contribution"));
            return new JSONArray(new ArrayList<>(out));
        });
        s.route("/user/bindWeiXin", p -> {
            JSONObject u = s.caller(p);
            String openId = need(p, "openid");
            if (!s.weChat.gave(need(p, "access_token"), openId)) throw new ApiError(4006, "微信授权无效");
            u.put("uidBindWeiXin", true);
            u.put("wxOpenid", openId);
            u.put("is_tourist", 0);
            return true;
        });
        s.route("/user/shareMaoInformation", p -> s.db.getJSONObject("shareMao"));
        s.route("/config/version", p -> s.db.getJSONObject("version"));
        s.route("/config/accountRelations", p -> {
            JSONArray list = new JSONArray();
            for (Object id : relations(need(p, "uid"))) list.add(routes.login(s.userOrError(String.valueOf(id))));
            return new JSONObject().fluentPut("list", list);
        });
        s.route("/config/delAccountRelation", p -> {
            if (!relations(need(p, "uid")).remove((Object) Integer.parseInt(need(p, "del_uid")))) throw new ApiError(4011, "没有关联此账号");
            return true;
        });
        s.route("/config/switchLogin", p -> routes.login(s.userOrError(need(p, "uid"))));
    }

    private JSONArray media(JSONObject user, String kind) {
        JSONArray list = user.getJSONArray(kind);
        return list == null ? new JSONArray() : list;
    }

    private JSONArray relations(String uid) {
        JSONObject all = s.db.getJSONObject("accountRelations");
        if (!all.containsKey(uid)) all.put(uid, new JSONArray());
        return all.getJSONArray(uid);
    }
}
