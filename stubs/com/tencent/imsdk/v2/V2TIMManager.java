/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the SDK is served but its native code cannot load here.
 * A small working IM client, with the members this app calls, connected to the IM server of the backend stand-in
 * (stubs/server/ImServer) in this process: requests go to it and answer on the main thread, as the SDK's do, and the
 * messages it pushes reach the listeners.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Supplier;

import server.BackendServer;
import server.ImServer;

/** The IM service of this process. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private Context context;
    private int sdkAppId;
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGES;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    /** Starts the service for the app; true once it runs. */
    public boolean initSDK(Context context, int sdkAppId, V2TIMSDKConfig config) {
        this.context = context.getApplicationContext();
        this.sdkAppId = sdkAppId;
        return true;
    }

    public boolean isInitialized() {
        return context != null;
    }

    /** Signs [userID] in with [userSig]; from then on the server's pushes for it arrive. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        call(callback, () -> {
            ImServer server = server();
            if (loginUser != null) server.connect(loginUser, null);
            loginUser = server.login(userID, userSig);
            server.connect(loginUser, push -> main(() -> {
                MESSAGES.received(new V2TIMMessage(push.getJSONObject("message")));
                JSONObject changed = push.getJSONObject("conversation");
                if (changed != null) CONVERSATIONS.changed(new V2TIMConversation(changed), push.getLongValue("total"));
            }));
            return null;
        });
    }

    /** The signed-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        call(callback, () -> {
            server().join(user(), groupID);
            return null;
        });
    }

    static ImServer server() {
        ImServer server = INSTANCE.context == null ? null : ImServer.get();
        if (server == null) throw new BackendServer.ApiError(6013, INSTANCE.context == null ? "sdk not init" : "no IM server");
        return server;
    }

    static String user() {
        if (INSTANCE.loginUser == null) throw new BackendServer.ApiError(6014, "not logged in");
        return INSTANCE.loginUser;
    }

    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Asks the server, then answers [callback] on the main thread. */
    static <T> void ask(V2TIMValueCallback<T> callback, Supplier<T> request) {
        try {
            T value = request.get();
            if (callback != null) main(() -> callback.onSuccess(value));
        } catch (BackendServer.ApiError e) {
            if (callback != null) main(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    static void call(V2TIMCallback callback, Supplier<Object> request) {
        ask(callback == null ? null : new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        }, request);
    }
}
