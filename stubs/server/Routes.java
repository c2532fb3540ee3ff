/*
 * Part of the backend stand-in (see BackendServer): the paths the repositories call, each answered from the data.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.BackendServer.ApiError;
import static server.BackendServer.need;

final class Routes {
    private final BackendServer s;

    Routes(BackendServer server) {
        this.s = server;
    }

    void register() {
        // sessions
        s.route("/user/login", p -> {
            JSONObject u = s.userOrError(need(p, "uid"));
            if (!u.getString("password").equals(p.get("password"))) throw new ApiError(4001, "密码错误");
            JSONObject out = new JSONObject();
            out.put("login", login(u));
            out.put("userInfo", userInfo(u));
            return out;
        });
        s.route("/user/checkLogin", p -> {
            JSONObject u = s.user(p.get("uid"));
            return u != null && u.getString("token").equals(p.get("token"));
        });
        s.route("/user/userInfo", p -> userInfo(s.caller(p)));
        s.route("/user/noticeCount", p -> {
            JSONObject n = s.db.getJSONObject("notices").getJSONObject(String.valueOf(s.caller(p).getIntValue("uid")));
            return n != null ? n : new JSONObject().fluentPut("apply", 0).fluentPut("moment", 0);
        });

        // live lists
        s.route("/live/liveList", p -> {
            String uid = p.get("uid");
            String tag = need(p, "tag");
            List<JSONObject> rooms = new ArrayList<>();
            for (Object o : s.users()) {
                JSONObject u = (JSONObject) o;
                JSONObject room = u.getJSONObject("room");
                boolean match = tag.equals("sjtj")
                        ? !String.valueOf(u.getIntValue("uid")).equals(uid) && !s.isFollowing(String.valueOf(uid), u.getIntValue("uid"))
                        : room.getJSONArray("tags").contains(tag);
                if (match && room.getBooleanValue("live")) rooms.add(u);
            }
            // the daily rank: the most watched room first
            if (tag.equals("rb")) rooms.sort(Comparator.comparingInt((JSONObject u) -> u.getJSONObject("room").getIntValue("watchCount")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject u : rooms) out.add(liveModel(u, out.size()));
            return page(out, p);
        });
        s.route("/live/followingLives", p -> {
            JSONArray live = new JSONArray();
            JSONArray off = new JSONArray();
            for (Object id : s.follows(String.valueOf(s.caller(p).getIntValue("uid")))) {
                JSONObject u = s.user(String.valueOf(id));
                if (u == null) continue;
                boolean on = u.getJSONObject("room").getBooleanValue("live");
                (on ? live : off).add(liveModel(u, live.size() + off.size()));
            }
            live.addAll(off);
            return live;
        });
        s.route("/live/hotBanner", p -> s.db.getJSONArray("banners"));
        s.route("/live/homeText", p -> {
            JSONArray out = new JSONArray();
            for (Object t : s.db.getJSONArray("homeText")) out.add(new JSONObject().fluentPut("text", t));
            return out;
        });
        s.route("/live/nearbyList", p -> {
            JSONArray list = new JSONArray();
            for (Object o : s.users()) {
                JSONObject u = (JSONObject) o;
                if (String.valueOf(u.getIntValue("uid")).equals(p.get("uid")) || !u.getJSONObject("room").getBooleanValue("live")) continue;
                JSONObject m = liveModel(u, list.size());
                m.put("distance", String.format("%.1f", 0.7 * (list.size() + 1)));
                list.add(m);
            }
            return new JSONObject().fluentPut("list", list);
        });
        s.route("/live/groupManage", p -> {
            JSONArray list = s.db.getJSONObject("blacklists").getJSONArray(need(p, "host_uid"));
            int uid = Integer.parseInt(need(p, "uid"));
            return new JSONObject().fluentPut("countNum", list != null && list.contains(uid) ? 1 : 0);
        });
        s.route("/live/enterRoom", p -> {
            JSONObject viewer = s.caller(p);
            JSONObject host = s.userOrError(need(p, "host_uid"));
            JSONObject room = host.getJSONObject("room");
            if (!room.getBooleanValue("live")) throw new ApiError(4004, "主播已下播");
            if (room.getBooleanValue("isSecret") && !viewer.getBooleanValue("isManager")
                    && !room.getString("password").equals(p.get("secret"))) {
                throw new ApiError(4003, "房间密码错误");
            }
            return new JSONObject().fluentPut("steamurl", room.getString("steamurl")).fluentPut("avRoomId", room.getString("avRoomId"))
                    .fluentPut("notice", "欢迎来到" + host.getString("nickname") + "的直播间");
        });
        s.route("/SmallPackage/controlTransitionAnchorList", p -> {
            JSONObject t = s.db.getJSONObject("transition");
            JSONArray done = t.getJSONArray("finished");
            boolean on = "1".equals(t.getString("is_transition")) && (done == null || !done.contains(p.get("uid")));
            JSONArray list = new JSONArray();
            if (on) for (Object id : t.getJSONArray("rooms")) list.add(liveModel(s.userOrError(String.valueOf(id)), list.size()));
            return new JSONObject().fluentPut("is_transition", on ? "1" : "0").fluentPut("is_first_room", t.getIntValue("is_first_room"))
                    .fluentPut("list", list);
        });
        s.route("/SmallPackage/controlTransitionUserFinish", p -> {
            JSONObject t = s.db.getJSONObject("transition");
            if (!t.containsKey("finished")) t.put("finished", new JSONArray());
            t.getJSONArray("finished").add(need(p, "uid"));
            return true;
        });

        // configuration and statistics
        s.route("/config/isRecharge", p -> new JSONObject().fluentPut("isRecharge",
                s.db.getJSONArray("recharged").contains(Integer.parseInt(need(p, "uid")))));
        s.route("/config/switch", p -> new JSONObject().fluentPut("isSwitchs", s.db.getJSONObject("switches").getBooleanValue(need(p, "key"))));
        s.route("/config/commonUserConfig", p -> s.db.getJSONObject("config"));
        s.route("/config/firstChargeConfigNew", p -> s.db.getJSONObject("firstChargeConfig"));
        s.route("/config/splashConfig", p -> {
            // the live card and the home page's room replacement: on for the accounts that have the live card
            JSONObject u = s.user(p.get("uid"));
            boolean card = u != null && u.getBooleanValue("liveCard");
            return new JSONObject(new java.util.LinkedHashMap<>(s.db.getJSONObject("splashConfig")))
                    .fluentPut("flagC", card).fluentPut("flagD", card).fluentPut("flagF", card);
        });
        s.route("/config/bootImg", p -> s.db.getJSONObject("bootImg"));
        s.route("/config/buryStatistic", p -> record("bury", p));
        s.route("/user/liveListStatistics", p -> record("statistics", p));

        // follows and search
        s.route("/user/followUser", p -> {
            String uid = String.valueOf(s.caller(p).getIntValue("uid"));
            int target = s.userOrError(need(p, "target_uid")).getIntValue("uid");
            if (uid.equals(String.valueOf(target))) throw new ApiError(4002, "不能关注自己");
            JSONArray list = s.follows(uid);
            boolean follow = !"unfollow".equals(p.get("action"));
            if (follow && !list.contains(target)) {
                list.add(target);
                s.im.send(uid, String.valueOf(target), null, new JSONObject().fluentPut("custom", new JSONObject().fluentPut("userAction", 70)
                        .fluentPut("content", s.user(uid).getString("nickname") + "关注了你")));
            }
            if (!follow) list.remove((Object) target);
            return new JSONObject().fluentPut("code", BackendServer.CODE_OK).fluentPut("message", follow ? "关注成功" : "已取消关注")
                    .fluentPut("data", true).fluentPut("isYaMedals", follow && list.size() == 10);
        });
        s.route("/search/recommendedAnchor", p -> {
            JSONArray out = new JSONArray();
            for (Object o : s.users()) {
                JSONObject u = (JSONObject) o;
                if (u.getJSONObject("room").getBooleanValue("live") && !String.valueOf(u.getIntValue("uid")).equals(p.get("uid"))) {
                    out.add(searchModel(u, p.get("uid")));
                }
            }
            return out;
        });
        s.route("/search/result", p -> {
            String kws = need(p, "kws").trim();
            JSONArray out = new JSONArray();
            for (Object o : s.users()) {
                JSONObject u = (JSONObject) o;
                if (u.getString("nickname").contains(kws) || String.valueOf(u.getIntValue("uid")).equals(kws)) out.add(searchModel(u, p.get("uid")));
            }
            return out;
        });
    }

    private Object record(String kind, Map<String, String> p) {
        JSONObject e = new JSONObject(new java.util.HashMap<>(p));
        e.put("kind", kind);
        s.events.add(e);
        return s.events.size();
    }

    /** A page of [list] when page and size are given ("page" counts from 0). */
    private static JSONArray page(JSONArray list, Map<String, String> p) {
        int size = parse(p.get("size"));
        if (size <= 0) return list;
        int from = Math.min(list.size(), parse(p.get("page")) * size);
        return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    JSONObject liveModel(JSONObject u, int order) {
        JSONObject room = u.getJSONObject("room");
        boolean live = room.getBooleanValue("live");
        boolean secret = room.getBooleanValue("isSecret");
        JSONObject m = new JSONObject(new java.util.LinkedHashMap<>());
        m.put("host", new JSONObject().fluentPut("uid", String.valueOf(u.getIntValue("uid"))).fluentPut("avatar", u.getString("avatar"))
                .fluentPut("username", u.getString("nickname")));
        m.put("lbs", new JSONObject().fluentPut("address", room.getString("address")));
        for (String k : new String[]{"starLevel", "is_on_pk", "is_activity", "is_push", "red_package_num", "watchCount", "cover",
                "accompanyDay", "avRoomId"}) {
            m.put(k, room.get(k));
        }
        m.put("isSecret", secret);
        m.put("online_live", live ? "1" : "0");
        m.put("topage", live ? "0" : "1");
        m.put("steamurl", secret ? "" : room.getString("steamurl"));
        if (!secret) m.put("smallSteamurl", room.getJSONArray("smallSteamurl"));
        m.put("order_num", order);
        return m;
    }

    JSONObject searchModel(JSONObject u, String viewer) {
        return new JSONObject().fluentPut("uid", String.valueOf(u.getIntValue("uid"))).fluentPut("avatar", u.getString("avatar"))
                .fluentPut("nickname", u.getString("nickname")).fluentPut("level", u.getIntValue("level")).fluentPut("showfollowbtn", 1)
                .fluentPut("follow", viewer != null && s.isFollowing(viewer, u.getIntValue("uid")));
    }

    JSONObject login(JSONObject u) {
        return new JSONObject().fluentPut("uid", u.getIntValue("uid")).fluentPut("token", u.getString("token"))
                .fluentPut("nickname", u.getString("nickname")).fluentPut("avatar", u.getString("avatar"))
                .fluentPut("room_show_newshell", "0").fluentPut("newAnchorTJ", true).fluentPut("newX", true)
                .fluentPut("openAdolescent", u.getBooleanValue("openAdolescent")).fluentPut("isluckydraw", u.getBooleanValue("isluckydraw"))
                .fluentPut("jyInviteInfo", u.getJSONObject("jyInviteInfo"));
    }

    JSONObject userInfo(JSONObject u) {
        int uid = u.getIntValue("uid");
        // the top fans: the three who gave the most
        JSONArray fans = new JSONArray();
        JSONObject given = s.db.getJSONObject("contributions").getJSONObject(String.valueOf(uid));
        if (given != null) {
            given.keySet().stream().sorted((a, b) -> given.getIntValue(b) - given.getIntValue(a)).limit(3).forEach(id -> {
                JSONObject fan = s.user(id);
                fans.add(new JSONObject().fluentPut("uid", id).fluentPut("nickname", fan.getString("nickname")).fluentPut("avatar", fan.getString("avatar")));
            });
        }
        return new JSONObject().fluentPut("uid", String.valueOf(uid)).fluentPut("nickname", u.getString("nickname"))
                .fluentPut("avatar", u.getString("avatar")).fluentPut("cellphone", u.getString("cellphone"))
                .fluentPut("concern", String.valueOf(s.follows(String.valueOf(uid)).size())).fluentPut("fans", String.valueOf(s.fansOf(uid)))
                .fluentPut("isManager", u.getBooleanValue("isManager")).fluentPut("uidBindWeiXin", u.getBooleanValue("uidBindWeiXin"))
                .fluentPut("is_tourist", u.getIntValue("is_tourist"))
                .fluentPut("vip", new JSONObject().fluentPut("level", String.valueOf(u.getIntValue("level") / 10)))
                .fluentPut("invester", fans);
    }
}
