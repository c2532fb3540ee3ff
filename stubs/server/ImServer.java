/*
 * Part of the backend stand-in (see BackendServer): the IM server that the IM SDK's stand-in
 * (stubs/com/tencent/imsdk/v2) connects to, in this process. It keeps the messages of the data's "im" part and, per
 * user, what was read, pinned and deleted; it works out each user's conversations from them and pushes a new
 * message to the connected receivers. POST /im/send (from, to or group, text) sends a message as another account would.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static server.BackendServer.ApiError;
import static server.BackendServer.need;

public final class ImServer {
    public static final String ADMIN = "admin";

    private final BackendServer s;
    private final Map<String, Consumer<JSONObject>> connections = new HashMap<>();

    ImServer(BackendServer server) {
        this.s = server;
        s.route("/im/send", p -> {
            String text = need(p, "text");
            return send(need(p, "from"), p.get("to"), p.get("group"), new JSONObject().fluentPut("text", text));
        });
    }

    /** The IM server of the backend running in this process, or null when none runs. */
    public static ImServer get() {
        BackendServer running = BackendServer.running();
        return running == null ? null : running.im;
    }

    private JSONObject im() {
        return s.db.getJSONObject("im");
    }

    private JSONObject state(String uid) {
        JSONObject all = im().getJSONObject("state");
        if (!all.containsKey(uid)) {
            all.put(uid, new JSONObject().fluentPut("read", new JSONObject()).fluentPut("deleted", new JSONObject())
                    .fluentPut("pinned", new JSONArray()));
        }
        return all.getJSONObject(uid);
    }

    private List<JSONObject> messages() {
        JSONArray list = im().getJSONArray("messages");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject m = list.getJSONObject(i);
            m.putIfAbsent("id", i + 1);
            out.add(m);
        }
        return out;
    }

    private boolean member(String uid, String group) {
        JSONObject g = im().getJSONObject("groups").getJSONObject(group);
        return g != null && g.getJSONArray("members").contains(Integer.parseInt(uid));
    }

    /** The conversation of [m] as [uid] sees it, or null when the message is not for [uid]. */
    private String conversationId(String uid, JSONObject m) {
        String group = m.getString("group");
        if (group != null) return member(uid, group) ? "group_" + group : null;
        if (uid.equals(m.getString("to"))) return "c2c_" + m.getString("from");
        if (uid.equals(m.getString("from"))) return "c2c_" + m.getString("to");
        return null;
    }

    /** Signs [uid] in with its session token as the user sig: the user's id when accepted. */
    public synchronized String login(String uid, String userSig) {
        JSONObject u = s.user(uid);
        if (u == null || !u.getString("token").equals(userSig)) throw new ApiError(70001, "UserSig 已过期或无效");
        return uid;
    }

    /** [client] gets each new message for [uid] (with its conversation and the unread total); null disconnects. */
    public synchronized void connect(String uid, Consumer<JSONObject> client) {
        if (client == null) connections.remove(uid);
        else connections.put(uid, client);
    }

    /** [uid]'s conversations: pinned first, then the latest first. */
    public synchronized JSONArray conversations(String uid) {
        Map<String, List<JSONObject>> byConversation = new LinkedHashMap<>();
        for (JSONObject m : messages()) {
            String id = conversationId(uid, m);
            if (id != null) byConversation.computeIfAbsent(id, k -> new ArrayList<>()).add(m);
        }
        JSONObject st = state(uid);
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byConversation.entrySet()) {
            List<JSONObject> ms = e.getValue();
            JSONObject last = ms.get(ms.size() - 1);
            if (last.getIntValue("id") <= st.getJSONObject("deleted").getIntValue(e.getKey())) continue;
            int readUpTo = st.getJSONObject("read").getIntValue(e.getKey());
            int unread = 0;
            for (JSONObject m : ms) if (!uid.equals(m.getString("from")) && m.getIntValue("id") > readUpTo) unread++;
            out.add(conversation(uid, e.getKey(), last, unread, st.getJSONArray("pinned").contains(e.getKey())));
        }
        out.sort((a, b) -> a.getBooleanValue("pinned") != b.getBooleanValue("pinned") ? (a.getBooleanValue("pinned") ? -1 : 1)
                : Long.compare(b.getJSONObject("lastMessage").getLongValue("timestamp"), a.getJSONObject("lastMessage").getLongValue("timestamp")));
        return new JSONArray(new ArrayList<>(out));
    }

    private JSONObject conversation(String uid, String id, JSONObject last, int unread, boolean pinned) {
        JSONObject c = new JSONObject().fluentPut("conversationID", id).fluentPut("unreadCount", unread).fluentPut("pinned", pinned)
                .fluentPut("lastMessage", message(uid, last));
        String group = last.getString("group");
        if (group != null) {
            return c.fluentPut("type", 2).fluentPut("groupID", group).fluentPut("faceUrl", s.url() + "/img/group_" + group + ".png")
                    .fluentPut("showName", im().getJSONObject("groups").getJSONObject(group).getString("name"));
        }
        String peer = id.substring("c2c_".length());
        return c.fluentPut("type", 1).fluentPut("userID", peer).fluentPut("showName", nickname(peer)).fluentPut("faceUrl", avatar(peer));
    }

    /** [m] as [uid] receives it: userID is the other side of a one-to-one chat. */
    private JSONObject message(String uid, JSONObject m) {
        String from = m.getString("from");
        JSONObject out = new JSONObject().fluentPut("msgID", String.valueOf(m.getIntValue("id"))).fluentPut("sender", from)
                .fluentPut("nickName", nickname(from)).fluentPut("faceUrl", avatar(from)).fluentPut("timestamp", m.getLongValue("time"))
                .fluentPut("groupID", m.getString("group"));
        if (m.getString("group") == null) out.put("userID", uid.equals(from) ? m.getString("to") : from);
        if (m.containsKey("custom")) out.fluentPut("elemType", 2).put("customData", m.getJSONObject("custom").toJSONString());
        else out.fluentPut("elemType", 1).put("text", m.getString("text"));
        return out;
    }

    private String nickname(String uid) {
        JSONObject u = s.user(uid);
        return ADMIN.equals(uid) ? "官方消息" : u == null ? uid : u.getString("nickname");
    }

    private String avatar(String uid) {
        JSONObject u = s.user(uid);
        return u == null ? s.url() + "/img/avatar_" + uid + ".png" : u.getString("avatar").replace("{host}", s.url());
    }

    /** Marks [conversationId] read for [uid], or every conversation when it is null. */
    public synchronized void markRead(String uid, String conversationId) {
        for (JSONObject m : messages()) {
            String id = conversationId(uid, m);
            if (id != null && (conversationId == null || id.equals(conversationId))) state(uid).getJSONObject("read").put(id, m.getIntValue("id"));
        }
    }

    public synchronized void pin(String uid, String conversationId, boolean pinned) {
        JSONArray list = state(uid).getJSONArray("pinned");
        list.remove(conversationId);
        if (pinned) list.add(conversationId);
    }

    /** Deletes the conversation for [uid] up to its last message; a newer message brings it back. */
    public synchronized void delete(String uid, String conversationId) {
        markRead(uid, conversationId);
        state(uid).getJSONObject("deleted").put(conversationId, state(uid).getJSONObject("read").getIntValue(conversationId));
    }

    public synchronized void join(String uid, String group) {
        JSONObject g = im().getJSONObject("groups").getJSONObject(group);
        if (g == null) throw new ApiError(10010, "群组不存在");
        if (!g.getJSONArray("members").contains(Integer.parseInt(uid))) g.getJSONArray("members").add(Integer.parseInt(uid));
    }

    /** Stores a message from [from] to user [to] or to [group], and pushes it to each connected receiver. */
    public synchronized JSONObject send(String from, String to, String group, JSONObject body) {
        if (!ADMIN.equals(from)) s.userOrError(from);
        if (group == null) s.userOrError(to);
        else if (!ADMIN.equals(from) && !member(from, group)) throw new ApiError(10007, "不是群成员");
        JSONObject m = JSON.parseObject(body.toJSONString()).fluentPut("from", from).fluentPut("to", to).fluentPut("group", group)
                .fluentPut("time", System.currentTimeMillis() / 1000);
        im().getJSONArray("messages").add(m);
        int id = messages().size();
        for (Map.Entry<String, Consumer<JSONObject>> c : connections.entrySet()) {
            String uid = c.getKey();
            String conversationId = conversationId(uid, m);
            if (conversationId == null || uid.equals(from)) continue;
            JSONArray all = conversations(uid);
            int total = 0;
            JSONObject changed = null;
            for (Object o : all) {
                total += ((JSONObject) o).getIntValue("unreadCount");
                if (conversationId.equals(((JSONObject) o).getString("conversationID"))) changed = (JSONObject) o;
            }
            c.getValue().accept(new JSONObject().fluentPut("message", message(uid, m)).fluentPut("conversation", changed)
                    .fluentPut("total", total));
        }
        return new JSONObject().fluentPut("msgID", String.valueOf(id));
    }
}
