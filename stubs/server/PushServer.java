/*
 * Part of the backend stand-in (see BackendServer): the long connection. A client connects to the address that
 * /socket/address gives, signs in with a line "auth UID TOKEN" (answered "ok" or "refused"), and then gets each push
 * for its uid as a line "EVENT PAYLOAD". POST /socket/push (uid, event, content) pushes one, as the backend does when
 * it bans an account or rewards it.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.need;

final class PushServer {
    private final BackendServer s;
    private final ServerSocket server;
    private final List<Object[]> clients = new ArrayList<>();

    PushServer(BackendServer backend) throws IOException {
        this.s = backend;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(this::accept, "push-server");
        accepting.setDaemon(true);
        accepting.start();
        s.route("/socket/address", p -> new JSONObject().fluentPut("host", server.getInetAddress().getHostAddress())
                .fluentPut("port", server.getLocalPort()));
        s.route("/socket/push", p -> push(need(p, "uid"), need(p, "event"), p.getOrDefault("content", "{}")));
    }

    private void accept() {
        while (true) {
            try {
                Socket client = server.accept();
                Thread serving = new Thread(() -> serve(client), "push-client");
                serving.setDaemon(true);
                serving.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Object[] entry = null;
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8), true);
            String[] auth = String.valueOf(in.readLine()).split(" ", 3);
            JSONObject user;
            synchronized (s) {
                user = auth.length == 3 && auth[0].equals("auth") ? s.user(auth[1]) : null;
            }
            if (user == null || !user.getString("token").equals(auth[2])) {
                out.println("refused");
                return;
            }
            out.println("ok");
            entry = new Object[]{auth[1], out};
            synchronized (clients) {
                clients.add(entry);
            }
            while (in.readLine() != null) {
                // the client only listens; this waits for it to go
            }
        } catch (IOException e) {
            // the client went
        } finally {
            synchronized (clients) {
                clients.remove(entry);
            }
        }
    }

    /** Pushes [event] with [content] (one line of JSON) to every connection of [uid]; how many got it. */
    private int push(String uid, String event, String content) {
        int sent = 0;
        synchronized (clients) {
            for (Object[] c : clients) {
                if (c[0].equals(uid)) {
                    ((PrintWriter) c[1]).println(event + " " + content.replace('\n', ' '));
                    sent++;
                }
            }
        }
        return sent;
    }
}
