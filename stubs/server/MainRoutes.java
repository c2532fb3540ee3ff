/*
 * Part of the backend stand-in (see BackendServer): what the main screen asks at start and on each return (sign-in,
 * announcements, switches, the room left behind, a bar from a room, tasks) and the storage keys.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import static server.BackendServer.ApiError;
import static server.BackendServer.need;

final class MainRoutes {
    private final BackendServer s;
    private final Routes routes;

    MainRoutes(BackendServer server, Routes routes) {
        this.s = server;
        this.routes = routes;
    }

    private JSONObject main() {
        return s.db.getJSONObject("main");
    }

    void register() {
        s.route("/user/signList", p -> signList(String.valueOf(s.caller(p).getIntValue("uid"))));
        s.route("/user/sign", p -> {
            String uid = String.valueOf(s.caller(p).getIntValue("uid"));
            JSONObject list = signList(uid);
            if (list.getBooleanValue("signedToday")) throw new ApiError(4012, "今天已签到");
            signed(uid).add(list.getIntValue("today"));
            return list.getJSONArray("days").getJSONObject(list.getIntValue("today") - 1);
        });
        s.route("/user/roomStatus", p -> {
            Object host = main().getJSONObject("lastRooms").remove(String.valueOf(s.caller(p).getIntValue("uid")));
            JSONObject u = host == null ? null : s.user(String.valueOf(host));
            if (u == null || !u.getJSONObject("room").getBooleanValue("live")) throw new ApiError(404, "没有可回到的直播间");
            return routes.liveModel(u, 0);
        });
        s.route("/user/prohibitStatus", p -> main().getJSONArray("prohibited").remove((Object) s.caller(p).getIntValue("uid")));
        s.route("/user/taskStatus", p -> new JSONObject().fluentPut("unfinished",
                main().getJSONObject("tasks").getIntValue(String.valueOf(s.caller(p).getIntValue("uid")))));
        s.route("/config/activeInfo", p -> main().getJSONObject("active"));
        s.route("/config/maoTaiGuide", p -> main().getJSONObject("maoTaiGuide"));
        s.route("/config/socketSwitch", p -> main().getIntValue("socket"));
        s.route("/config/emulatorCheck", p -> main().getBooleanValue("emulatorAllowed"));
        s.route("/config/middleButton", p -> main().getJSONObject("middleButton"));
        s.route("/config/liveConfig", p -> main().getJSONObject("liveConfig"));
        s.route("/config/maoTaiInformation", p -> main().getJSONObject("maoTai"));
        s.route("/pay/order", p -> {
            // an order to pay with the payment SDK; payment itself happens there and is never confirmed here
            String id = "order_" + need(p, "uid") + "_" + (s.events.size() + 1);
            s.events.add(new JSONObject(new java.util.HashMap<>(p)).fluentPut("kind", "order").fluentPut("id", id));
            String sign = Integer.toHexString((id + need(p, "goods")).hashCode());
            if ("aliPay".equals(p.get("pay_type"))) {
                // Unlike a real Alipay app-pay order string, which also carries charset,
                // sign_type, timestamp, version and biz_content and is signed with the merchant's
                // RSA key, this one has only app_id, method, out_trade_no and a hex hashCode as
                // its sign.
                return new JSONObject().fluentPut("mdata", "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + id + "&sign=" + sign);
            }
            // Unlike a real WeChat Pay app request, this carries no package field, and its
            // noncestr and sign are the same hex hashCode rather than a random string and a
            // key-based signature.
            return new JSONObject().fluentPut("appid", "wx_local").fluentPut("partnerid", "local").fluentPut("prepayid", id)
                    .fluentPut("noncestr", sign).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", sign);
        });
        s.route("/cos/key", p -> {
            String key = "cos_" + need(p, "uid") + "_" + UUID.randomUUID();
            s.storageKeys.put(p.get("uid"), key);
            return key;
        });
    }

    private JSONArray signed(String uid) {
        JSONObject all = main().getJSONObject("signs").getJSONObject("signed");
        if (!all.containsKey(uid)) all.put(uid, new JSONArray());
        return all.getJSONArray(uid);
    }

    /** The week's days with their rewards, the signed ones, and today. */
    private JSONObject signList(String uid) {
        JSONObject signs = main().getJSONObject("signs");
        int today = signs.getIntValue("today");
        JSONArray days = new JSONArray();
        JSONArray rewards = signs.getJSONArray("rewards");
        for (int d = 1; d <= rewards.size(); d++) {
            days.add(new JSONObject().fluentPut("day", d).fluentPut("reward", rewards.getString(d - 1)).fluentPut("signed", signed(uid).contains(d)));
        }
        return new JSONObject().fluentPut("today", today).fluentPut("signedToday", signed(uid).contains(today)).fluentPut("days", days);
    }
}
