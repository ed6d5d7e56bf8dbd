// Stand-in backend: room aliases (create, exchange, heartbeat, end), the home room card and Agora tokens.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A user's room is their withCode. A custom alias (cipher) points at the owner's withCode until
 * aliasTtlSeconds pass without a heartbeat, or the owner ends it; a user holds one alias at a
 * time. Agora tokens are plain strings.
 */
final class Rooms {

    private static final class Alias {
        final String cipher;
        final String ownerUid;
        final String withCode;
        long expireTime;

        Alias(String cipher, String ownerUid, String withCode) {
            this.cipher = cipher;
            this.ownerUid = ownerUid;
            this.withCode = withCode;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Accounts accounts;
    private final Map<String, Alias> aliases = new HashMap<String, Alias>();
    private final long ttlMillis;

    Rooms(StubServer s, Accounts accounts) throws IOException {
        this.accounts = accounts;
        ttlMillis = s.data.object("server.json").get("aliasTtlSeconds").getAsLong() * 1000;
        s.route("POST", "cipher/create", this::create);
        s.route("POST", "cipher/exchange", r -> r.ok(withCode(live(r, false))));
        s.route("POST", "cipher/heart/report", this::heartbeat);
        s.route("POST", "cipher/heart/end", this::end);
        s.route("GET", "tactics/room/info", r -> r.ok(s.data.json("room/common_room.json")));
        s.route("POST", "token/agora/rtc", r -> r.ok(agoraToken("rtc", accounts.user(r).uid, r.need("channelName"))));
        s.route("GET", "token/agora/p2p/message", r -> r.ok(agoraToken("rtm", accounts.user(r).uid, "p2p")));
    }

    /** Creates (or, for its owner, renews) an alias; the user's earlier alias ends. */
    private void create(Req r) throws IOException {
        Accounts.User u = accounts.user(r);
        String cipher = r.need("cipher");
        if (cipher.codePointCount(0, cipher.length()) > 20) {
            throw new Req.Fail(Req.BAD_FIELD, "暗号最多 20 个字");
        }
        Alias a;
        synchronized (this) {
            Alias held = aliases.get(cipher);
            if (held != null && held.expireTime > System.currentTimeMillis() && !held.ownerUid.equals(u.uid)) {
                throw new Req.Fail(Req.TAKEN, "暗号已被占用");
            }
            for (Iterator<Alias> it = aliases.values().iterator(); it.hasNext(); ) {
                if (it.next().ownerUid.equals(u.uid)) {
                    it.remove();
                }
            }
            a = new Alias(cipher, u.uid, u.withCode);
            a.expireTime = System.currentTimeMillis() + ttlMillis;
            aliases.put(cipher, a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("withCode", Long.parseLong(a.withCode));
        o.addProperty("expireTime", a.expireTime);
        r.ok(o);
    }

    private void heartbeat(Req r) throws IOException {
        Alias a = live(r, true);
        synchronized (this) {
            a.expireTime = System.currentTimeMillis() + ttlMillis;
        }
        r.ok(withCode(a));
    }

    private void end(Req r) throws IOException {
        Alias a = live(r, true);
        synchronized (this) {
            aliases.remove(a.cipher);
        }
        r.ok(withCode(a));
    }

    /** The signed request's alias, which must be live (and the caller's own, if ownerOnly). */
    private Alias live(Req r, boolean ownerOnly) {
        Accounts.User u = accounts.user(r);
        r.checkSign();
        String cipher = r.need("cipher");
        synchronized (this) {
            Alias a = aliases.get(cipher);
            if (a == null || a.expireTime <= System.currentTimeMillis()) {
                throw new Req.Fail(Req.NOT_FOUND, "暗号不存在或已过期");
            }
            if (ownerOnly && !a.ownerUid.equals(u.uid)) {
                throw new Req.Fail(Req.NOT_ALLOWED, "只有房主可以操作该暗号");
            }
            return a;
        }
    }

    private static JsonObject withCode(Alias a) {
        JsonObject o = new JsonObject();
        o.addProperty("withCode", a.withCode);
        return o;
    }

    /** AgoraTokenBean: a plain token string, good for a day (privilegeExpiredTs in seconds). */
    private static JsonObject agoraToken(String kind, String uid, String channel) {
        JsonObject o = new JsonObject();
        // The token is kind, channel, uid and a random part joined with no signature, unlike real
        // Agora tokens, which are signed with the project's app certificate.
        o.addProperty("token", kind + "-" + channel + "-" + uid + "-" + Long.toHexString(RANDOM.nextLong()));
        o.addProperty("privilegeExpiredTs", System.currentTimeMillis() / 1000 + 24 * 3600);
        return o;
    }
}
