/*
 * Part of the backend stand-in (see BackendServer): moments (lists, delete, pin, comments, shares, publishing), the
 * gifts sent on them, and a user's room.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.BackendServer.ApiError;
import static server.BackendServer.need;

final class MomentRoutes {
    private final BackendServer s;
    private final Routes routes;
    private final Map<String, String> shareTokens = new HashMap<>();

    MomentRoutes(BackendServer server, Routes routes) {
        this.s = server;
        this.routes = routes;
    }

    void register() {
        s.route("/moment/list", this::list);
        s.route("/moment/reportVisible", p -> record(p));
        s.route("/moment/delete", p -> {
            JSONObject moment = own(p);
            s.db.getJSONArray("moments").remove(moment);
            return true;
        });
        s.route("/moment/updateState", p -> {
            own(p).put("is_top", Integer.parseInt(need(p, "state")) == 1 ? 1 : 0);
            return true;
        });
        s.route("/moment/comments", p -> {
            JSONArray out = new JSONArray();
            for (Object o : moment(need(p, "authid")).getJSONArray("comments")) {
                JSONObject c = (JSONObject) o;
                out.add(new JSONObject().fluentPut("uid", c.getString("uid")).fluentPut("content", c.getString("content"))
                        .fluentPut("nickname", s.userOrError(c.getString("uid")).getString("nickname")));
            }
            return out;
        });
        s.route("/moment/comment", p -> {
            JSONObject user = s.caller(p);
            JSONObject moment = moment(need(p, "authid"));
            JSONArray comments = moment.getJSONArray("comments");
            comments.add(new JSONObject().fluentPut("uid", user.getIntValue("uid")).fluentPut("content", need(p, "content")));
            int addHeat = 2;
            addHeat(moment, addHeat);
            return new JSONObject().fluentPut("addHeat", addHeat).fluentPut("comment", comments.size());
        });
        s.route("/moment/share", p -> {
            s.caller(p);
            JSONObject moment = moment(need(p, "authid"));
            if (moment.getIntValue("status") != 2) throw new ApiError(4007, "未审核通过的动态不能进行分享");
            JSONObject author = s.userOrError(moment.getString("uid"));
            String token = UUID.randomUUID().toString();
            shareTokens.put(token, moment.getString("authid"));
            return new JSONObject().fluentPut("title", author.getString("nickname") + "的动态").fluentPut("desc", moment.getString("content"))
                    .fluentPut("avatar", author.getString("avatar")).fluentPut("authRandStr", token);
        });
        s.route("/moment/confirmShare", p -> {
            JSONObject viewer = s.caller(p);
            String authid = need(p, "authid");
            if (!authid.equals(shareTokens.remove(need(p, "authRandStr")))) throw new ApiError(4008, "分享校验失败");
            JSONObject moment = moment(authid);
            moment.put("share_num", moment.getIntValue("share_num") + 1);
            addHeat(moment, 1);
            return item(moment, viewer.getString("uid"), true);
        });
        s.route("/moment/publish", this::publish);
        s.route("/gift/list", p -> s.db.getJSONArray("gifts"));
        s.route("/gift/sendOutRoom", p -> {
            JSONObject sender = s.caller(p);
            String to = need(p, "to_uid");
            if (to.equals(sender.getString("uid"))) throw new ApiError(4009, "不能给自己赠送礼物");
            s.userOrError(to);
            JSONObject gift = null;
            for (Object o : s.db.getJSONArray("gifts")) if (((JSONObject) o).getString("id").equals(need(p, "gift_id"))) gift = (JSONObject) o;
            if (gift == null) throw new ApiError(404, "礼物不存在");
            if (sender.getIntValue("coin") < gift.getIntValue("price")) throw new ApiError(4006, "金币不足");
            sender.put("coin", sender.getIntValue("coin") - gift.getIntValue("price"));
            JSONObject given = s.db.getJSONObject("contributions");
            if (!given.containsKey(to)) given.put(to, new JSONObject());
            given.getJSONObject(to).put(sender.getString("uid"), given.getJSONObject(to).getIntValue(sender.getString("uid")) + gift.getIntValue("price"));
            if ("2".equals(p.get("type"))) {
                JSONObject moment = moment(need(p, "authid"));
                moment.put("gift_num", moment.getIntValue("gift_num") + 1);
                addHeat(moment, gift.getIntValue("heat"));
            }
            return new JSONObject().fluentPut("result", new JSONObject().fluentPut("addHeat", String.valueOf(gift.getIntValue("heat"))))
                    .fluentPut("bean", gift);
        });
        s.route("/live/roomInfo", p -> {
            JSONObject host = s.userOrError(need(p, "host_uid"));
            if (!host.getJSONObject("room").getBooleanValue("live")) throw new ApiError(4004, "主播已下播");
            return routes.liveModel(host, 0);
        });
    }

    private Object record(Map<String, String> p) {
        JSONObject e = new JSONObject(new HashMap<>(p));
        e.put("kind", "momentVisible");
        s.events.add(e);
        return s.events.size();
    }

    /** A page of moments; last_id is "-1" when no page follows. */
    private Object list(Map<String, String> p) {
        String viewer = p.get("uid");
        String type = p.getOrDefault("type", "");
        String author = p.getOrDefault("author", "");
        String topic = p.getOrDefault("topic_id", "");
        String keyword = p.getOrDefault("keyword", "");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.db.getJSONArray("moments")) {
            JSONObject m = (JSONObject) o;
            String uid = m.getString("uid");
            if (m.getIntValue("status") != 2 && !uid.equals(viewer)) continue;
            if (type.equals("follow") && (viewer == null || !s.isFollowing(viewer, m.getIntValue("uid")))) continue;
            if (type.equals("video") && !"2".equals(m.getString("mine_type"))) continue;
            if (!author.isEmpty() && !uid.equals(author)) continue;
            if (!topic.isEmpty() && !List.of(m.getString("topic_id").split(",")).contains(topic)) continue;
            if (!keyword.isEmpty() && !m.getString("content").contains(keyword)) continue;
            out.add(m);
        }
        Comparator<JSONObject> newest = Comparator.comparingLong(m -> -m.getLongValue("time"));
        Comparator<JSONObject> order = type.equals("hot") ? Comparator.comparingInt((JSONObject m) -> -m.getIntValue("heat_num")).thenComparing(newest)
                : type.equals("like") ? Comparator.comparingInt((JSONObject m) -> -m.getIntValue("like_num")).thenComparing(newest) : newest;
        if (!author.isEmpty()) order = Comparator.comparingInt((JSONObject m) -> -m.getIntValue("is_top")).thenComparing(order);
        out.sort(order);
        int size = Integer.parseInt(p.getOrDefault("size", "20"));
        int from = Math.min(out.size(), Integer.parseInt(p.getOrDefault("page", "0")) * size);
        int to = Math.min(out.size(), from + size);
        JSONArray list = new JSONArray();
        for (JSONObject m : out.subList(from, to)) list.add(item(m, viewer, "1".equals(p.get("full"))));
        return new JSONObject().fluentPut("list", list).fluentPut("last_id", to >= out.size() ? "-1" : out.get(to - 1).getString("authid"));
    }

    /** A moment as the lists show it to [viewer]. */
    private JSONObject item(JSONObject m, String viewer, boolean full) {
        JSONObject author = s.userOrError(m.getString("uid"));
        JSONObject out = new JSONObject(new HashMap<>(m));
        out.remove("comments");
        out.remove("time");
        out.put("uid", m.getString("uid"));
        out.put("comment_num", m.getJSONArray("comments").size());
        out.put("nickname", author.getString("nickname"));
        out.put("avatar", author.getString("avatar"));
        out.put("on_live", full && author.getJSONObject("room").getBooleanValue("live"));
        out.put("isfollow", viewer != null && s.isFollowing(viewer, author.getIntValue("uid")));
        return out;
    }

    private JSONObject moment(String authid) {
        for (Object o : s.db.getJSONArray("moments")) if (((JSONObject) o).getString("authid").equals(authid)) return (JSONObject) o;
        throw new ApiError(404, "动态不存在");
    }

    /** The caller's own moment named by authid. */
    private JSONObject own(Map<String, String> p) {
        JSONObject moment = moment(need(p, "authid"));
        if (!moment.getString("uid").equals(s.caller(p).getString("uid"))) throw new ApiError(4005, "只能操作自己的动态");
        return moment;
    }

    private static void addHeat(JSONObject moment, int heat) {
        moment.put("heat_num", String.valueOf(moment.getIntValue("heat_num") + heat));
    }

    /** A new moment, under review (status 1) until approved. */
    private Object publish(Map<String, String> p) {
        JSONObject user = s.caller(p);
        String content = need(p, "content");
        int type = Integer.parseInt(need(p, "type"));
        List<String> files = new ArrayList<>();
        for (String f : p.getOrDefault("paths", "").split(",")) if (!f.isEmpty()) files.add(f);
        if (type == 0 && !files.isEmpty() || type == 1 && (files.isEmpty() || files.size() > 9) || type == 2 && files.size() != 1) {
            throw new ApiError(4010, "动态内容不符合要求");
        }
        int next = 0;
        for (Object o : s.db.getJSONArray("moments")) next = Math.max(next, ((JSONObject) o).getIntValue("authid"));
        JSONObject m = new JSONObject(new java.util.LinkedHashMap<>());
        m.put("authid", String.valueOf(next + 1));
        m.put("uid", user.getIntValue("uid"));
        m.put("time", System.currentTimeMillis() / 1000);
        m.put("content", content);
        m.put("mine_type", String.valueOf(type));
        m.put("pic_path", type == 1 ? new JSONArray(new ArrayList<>(files)) : new JSONArray());
        m.put("video_path", type == 2 ? files.get(0) : "");
        m.put("video_cover", "");
        m.put("size", "");
        m.put("topic_name", "");
        m.put("topic_id", "");
        m.put("heat_num", "0");
        m.put("status", 1);
        m.put("comments", new JSONArray());
        s.db.getJSONArray("moments").add(m);
        return item(m, user.getString("uid"), true);
    }
}
