// Stand-in backend: SMS codes, sign-in, login tokens, user profiles and bans (a plain stand-in, no real SMS).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Users live in memory, keyed by zone and phone. An SMS code is issued per phone number and
 * logged (no message is sent); it is good once, for smsCodeTtlSeconds. Signing in answers the
 * user (UserInfoData) and sets the login token as cookie "token".
 */
final class Accounts {

    /** Field names of the app's UserInfoData; transient fields stay on the server. */
    static final class User {
        boolean isNew = true;
        boolean isBan;
        boolean isAdmin;
        String uid;
        String createTs;
        String avatar = "";
        String nickname;
        int sex;
        String sexTxt = "保密";
        String phone;
        String zone;
        String withCode;
        boolean isVip;
        long vipCreateTime;
        long vipExpireTime;
        int roomMode;
        int talkMode;
        int createMode;
        boolean ownerIsVip;
    }

    private static final class Code {
        final String code;
        final long issuedAt;

        Code(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, User> byPhone = new HashMap<String, User>();
    private final Map<String, User> byUid = new HashMap<String, User>();
    private final Map<String, String> uidByToken = new HashMap<String, String>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final JsonObject config;
    private int nextUid = 10000001;
    private int nextWithCode = 200001;

    Accounts(StubServer s) throws IOException {
        config = s.data.object("server.json");
        s.route("POST", "sms/login", this::sendCode);
        s.route("POST", "account/log/in", this::login);
        s.route("POST", "account/login/jverify", this::loginByJverify);
        s.route("POST", "account/log/out", this::logout);
        s.route("GET", "account/get/user/info", r -> r.ok(view(user(r))));
        s.route("POST", "account/update/user/info", this::update);
        s.route("POST", "account/ban/user", this::ban);
    }

    /** The signed-in user of a request; answers 403 (sign in again) when there is none. */
    synchronized User user(Req r) {
        String token = r.token();
        User u = token == null ? null : byUid.get(uidByToken.get(token));
        if (u == null) {
            throw new Req.Fail(Req.NEED_LOGIN, "请先登录");
        }
        return u;
    }

    synchronized String smsCode(String zone, String phone) {
        Code c = codes.get(zone + ":" + phone);
        return c == null || expired(c) ? null : c.code;
    }

    /** Adds VIP days to a user, from now or from the end of the VIP time left. */
    synchronized void grantVip(String uid, int days) {
        User u = byUid.get(uid);
        long now = System.currentTimeMillis();
        if (u.vipExpireTime < now) {
            u.vipCreateTime = now;
            u.vipExpireTime = now;
        }
        u.vipExpireTime += days * 24L * 3600 * 1000;
    }

    // ---------------------------------------------------------------- handlers

    private void sendCode(Req r) throws IOException {
        r.checkSign();
        String zone = r.need("zone");
        String phone = phone(r, zone);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (this) {
            codes.put(zone + ":" + phone, new Code(code, System.currentTimeMillis()));
        }
        StubServer.log("SMS code for +" + zone + " " + phone + ": " + code);
        r.ok(new JsonObject());
    }

    private void login(Req r) throws IOException {
        r.checkSign();
        String zone = r.need("zone");
        String phone = phone(r, zone);
        String code = r.need("code");
        String token;
        User u;
        synchronized (this) {
            Code issued = codes.get(zone + ":" + phone);
            if (issued == null || expired(issued) || !issued.code.equals(code)) {
                throw new Req.Fail(Req.WRONG_CODE, "验证码错误或已过期");
            }
            codes.remove(zone + ":" + phone);
            u = byPhone.get(zone + ":" + phone);
            if (u == null) {
                u = create(zone, phone);
            }
            if (u.isBan) {
                throw new Req.Fail(Req.BANNED, "账号已被封禁");
            }
            token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            uidByToken.put(token, u.uid);
        }
        r.setCookie("token=" + token + "; Path=/; HttpOnly");
        r.ok(view(u));
    }

    /** One-click (carrier) sign-in is not available here: the token is checked, then refused. */
    private void loginByJverify(Req r) throws IOException {
        r.checkSign();
        r.need("token");
        r.sent("phone");
        throw new Req.Fail(Req.UNAVAILABLE, "一键登录不可用，请使用验证码登录");
    }

    private void logout(Req r) throws IOException {
        user(r);
        synchronized (this) {
            uidByToken.remove(r.token());
        }
        r.setCookie("token=; Path=/; Max-Age=0");
        r.ok(new JsonObject());
    }

    /** Nickname and avatar are always sent; an empty one leaves the stored value as it is. */
    private void update(Req r) throws IOException {
        User u = user(r);
        r.checkSign();
        String nickname = r.sent("nickname");
        String avatar = r.sent("avatar");
        if (nickname.codePointCount(0, nickname.length()) > 20) {
            throw new Req.Fail(Req.BAD_FIELD, "昵称最多 20 个字");
        }
        if (!avatar.isEmpty() && !avatar.matches("https?://\\S+")) {
            throw new Req.Fail(Req.BAD_FIELD, "头像地址无效");
        }
        synchronized (this) {
            if (!nickname.isEmpty()) {
                u.nickname = nickname;
            }
            if (!avatar.isEmpty()) {
                u.avatar = avatar;
            }
            u.isNew = false;
        }
        r.ok(view(u));
    }

    /** An admin bans a user: the user's tokens end and sign-in is refused from then on. */
    private void ban(Req r) throws IOException {
        User admin = user(r);
        String uid = r.need("uid");
        synchronized (this) {
            if (!admin.isAdmin) {
                throw new Req.Fail(Req.NOT_ALLOWED, "没有权限");
            }
            User target = byUid.get(uid);
            if (target == null) {
                throw new Req.Fail(Req.NOT_FOUND, "用户不存在");
            }
            if (target == admin) {
                throw new Req.Fail(Req.NOT_ALLOWED, "不能封禁自己");
            }
            target.isBan = true;
            for (Iterator<String> it = uidByToken.values().iterator(); it.hasNext(); ) {
                if (it.next().equals(uid)) {
                    it.remove();
                }
            }
        }
        StubServer.log("user " + uid + " banned by " + admin.uid);
        r.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- helpers

    private static String phone(Req r, String zone) {
        String phone = r.need("phone");
        if (!zone.matches("\\d{1,4}") || !phone.matches("86".equals(zone) ? "1\\d{10}" : "\\d{5,15}")) {
            throw new Req.Fail(Req.BAD_FIELD, "手机号码格式不正确");
        }
        return phone;
    }

    private boolean expired(Code c) {
        return System.currentTimeMillis() - c.issuedAt > config.get("smsCodeTtlSeconds").getAsLong() * 1000;
    }

    private User create(String zone, String phone) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.withCode = String.valueOf(nextWithCode++);
        u.createTs = String.valueOf(System.currentTimeMillis());
        u.zone = zone;
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        for (JsonElement admin : config.getAsJsonArray("adminPhones")) {
            u.isAdmin |= admin.getAsString().equals(phone);
        }
        byPhone.put(zone + ":" + phone, u);
        byUid.put(u.uid, u);
        return u;
    }

    /** The user as the app reads it, with isVip as of now. */
    private synchronized JsonElement view(User u) {
        u.isVip = u.vipExpireTime > System.currentTimeMillis();
        return Req.GSON.toJsonTree(u);
    }
}
