/*
 * Backend stand-in, account family: SMS login, profile and real-name check, uploads, feedback,
 * emergency contact, share and chat, wallet, bank card and rewards.
 */
package com.telvalin.lease.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.telvalin.lease.backend.BackendServer.a;
import static com.telvalin.lease.backend.BackendServer.check;
import static com.telvalin.lease.backend.BackendServer.o;
import static com.telvalin.lease.backend.BackendServer.ok;
import static com.telvalin.lease.backend.Store.round;

class AccountApi {

    static final double DRAW_QUOTA = 5000;
    static final int DRAWS_PER_MONTH = 3;
    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        Store db = s.db;

        // ---- login ----
        s.onOpen("/getVerificationCode", c -> {
            String phone = c.s("phoneNum");
            check(phone.matches("1\\d{10}"), "invalid phone number");
            // The code is only printed to standard output, not texted to the phone, and a test
            // reads it back through lastSmsCode.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return ok();
        });
        s.onOpen("/registerOrLogin", c -> {
            String phone = c.s("phoneNum");
            String code = db.smsCodes.get(phone);
            check(code != null && code.equals(c.s("verificationCode")), "wrong verification code");
            db.smsCodes.remove(phone);
            Store.User u = db.login(phone);
            u.pushId = c.s("pushRegistrationId");
            return ok(o("userId", u.id, "token", u.token));
        });

        // ---- profile ----
        s.on("/user/getUserInfo", c -> {
            Store.User u = c.user();
            return ok(o("authenticationStatus", u.auth, "customerServiceId", "service1", "imUsername", "user" + u.id,
                    "imPassword", "im" + u.id, "pushAlias", "alias" + u.id, "headPortrait", db.img("user" + u.id),
                    "nickName", Store.mask(u.phone), "phoneNumber", u.phone, "userName", u.name, "identityCard", u.idCard,
                    "userNumber", "U" + u.id, "liftCommonRoute", u.commonRoute));
        });
        s.on("/user_info/realNameAuthentication", c -> {
            Store.User u = c.user();
            String name = c.s("userName").trim(), id = c.s("identityCard").trim();
            check(name.length() >= 2, "name missing");
            check(validIdCard(id.toUpperCase()), "invalid identity card number");
            check(!c.s("identityMainCardPhoto").isEmpty() && !c.s("identityViceCardPhoto").isEmpty(), "identity card photos missing");
            u.name = name;
            u.idCard = id;
            u.sex = c.i("sex");
            u.auth = 1;
            return ok(o("userName", u.name, "phoneNumber", u.phone, "headPortrait", db.img("user" + u.id),
                    "authenticationStatus", u.auth));
        });
        BackendServer.Handler upload = c -> {
            check(c.upload != null && c.upload.length > 0, "empty file");
            String path = "/files/" + db.next() + ".jpg";
            db.files.put(path, c.upload);
            return ok(path);
        };
        s.on("/file_upload/uploadPhoto", upload);
        s.on("/user_info/uploadOpinionScreenshot", upload);
        s.on("/user_info/saveSuggestions", c -> {
            check(!c.s("description").trim().isEmpty(), "description missing");
            c.user().suggestions.add(o("description", c.s("description"), "photo", c.s("photo"), "time", Store.now()));
            return ok();
        });

        // ---- emergency contact ----
        s.on("/user_info/queryEmergencyContact", c -> {
            JsonObject k = c.user().contact;
            return ok(k == null ? o("name", "", "phoneNumber", "") : k);
        });
        s.on("/user_info/addLiftEmergencyContact", c -> {
            check(!c.s("name").trim().isEmpty(), "name missing");
            check(c.s("phoneNum").matches("1\\d{10}"), "invalid phone number");
            check(!c.s("phoneNum").equals(c.user().phone), "the contact must be another person");
            c.user().contact = o("name", c.s("name").trim(), "phoneNumber", c.s("phoneNum"));
            return ok();
        });
        s.on("/user_info/contactEmergencyContact", c -> {
            Store.User u = c.user();
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), u, "order");
            // No one is actually contacted here: with a contact on file, the order only gets an
            // emergencyNotified time.
            check(u.contact != null, "no emergency contact");
            order.addProperty("emergencyNotified", Store.now());
            return ok();
        });

        // ---- share and chat ----
        s.on("/weChatShare/getWeChatShareData", c -> {
            Store.User u = c.user();
            return ok(o("link", "/h5/invite.html?code=U" + u.id, "title", "Invite", "desc", "U" + u.id, "imgUrl", db.img("share"),
                    "accumulatedIncome", u.rewardTotal, "invitationCount", 0, "invitationSuccessCount", 0));
        });
        s.on("/instantMessaging/getChatStatus", c -> {
            String im = c.s("imUsername");
            boolean known = Store.find(db.routes, "imUsername", im) != null || Store.find(db.cars, "merchantIm", im) != null
                    || im.matches("user\\d+") && db.byToken.values().stream().anyMatch(u -> im.equals("user" + u.id));
            return ok(o("imStatus", known ? 1 : 0, "imCommonMessages", known
                    ? a(o("body", "你好"), o("body", "我已到达"), o("body", "请稍等")) : new JsonArray()));
        });

        // ---- wallet ----
        s.on("/user_info/queryAccountBalance", c -> {
            Store.User u = c.user();
            boolean can = u.balance > 0 && u.drawCount < DRAWS_PER_MONTH;
            return ok(o("balance", u.balance, "drawApplyMessage", can ? "" : "no balance to draw", "drawCount", u.drawCount,
                    "title", "Draw rules", "drawRuleTips", DRAWS_PER_MONTH + " draws a month, at most " + DRAW_QUOTA + " each",
                    "isDraw", can ? 1 : 0, "surplusDrawQuota", Math.min(u.balance, DRAW_QUOTA)));
        });
        s.on("/user_info/queryUserFundRecord", c -> {
            String month = Store.digits(c.s("date"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : c.user().funds) if (Store.digits(Store.s(f, "time")).startsWith(month)) list.add(f);
            return ok(o("fundRecordList", list));
        });
        s.on("/user_info/applyDrawAccountBalance", c -> {
            Store.User u = c.user();
            double amount = c.d("drawAmount");
            check(u.bankCard != null, "no bank card");
            check(amount > 0 && amount <= u.balance && amount <= DRAW_QUOTA, "invalid amount");
            check(u.drawCount < DRAWS_PER_MONTH, "no draws left this month");
            u.drawCount++;
            // No transfer reaches the card. The draw is only booked through db.fund with type 2.
            db.fund(u, 2, amount, "draw to " + Store.s(u.bankCard, "bankName"));
            return ok();
        });

        // ---- bank card ----
        s.on("/user/getBankCardInfo", c -> {
            JsonObject card = c.user().bankCard;
            return ok(card == null ? o("id", 0, "isHaveBankCard", 0, "bankCard", "", "bankName", "") : card);
        });
        s.on("/user/addBankCardInfo", c -> {
            String number = c.s("bankCard").replace(" ", "");
            check(number.matches("\\d{12,19}"), "invalid card number");
            check(db.banks.contains(c.s("bankName")), "bank not supported");
            c.user().bankCard = o("id", db.next(), "isHaveBankCard", 1, "bankCard", number, "bankName", c.s("bankName"));
            return ok();
        });
        s.on("/user/deleteBankCard", c -> {
            check(c.user().bankCard != null, "no bank card");
            c.user().bankCard = null;
            return ok();
        });
        s.on("/bank_card/getSupportBankCard", c -> ok(o("bankName", db.banks)));

        // ---- rewards ----
        s.on("/liftRecommend/queryRecommendRewardAmountMoney", c -> ok(o("drawAmount", c.user().reward)));
        s.on("/liftRecommend/applyDrawRecommendReward", c -> {
            Store.User u = c.user();
            check(u.reward > 0, "no reward to draw");
            db.fund(u, 1, u.reward, "recommend reward");
            u.reward = 0;
            return ok();
        });
        // ---- the face service (identity check against the ID card), reached at the same base ----
        s.onOpen("/oauth/2.0/token", c -> {
            if (!"client_credentials".equals(c.s("grant_type")) || c.s("client_id").isEmpty() || c.s("client_secret").isEmpty()) {
                return o("error", "invalid_client", "error_description", "unknown client id");
            }
            // Nothing in these face handlers drops a token, so they do not enforce the expires_in
            // they report.
            String token = "face." + db.next() + "." + Long.toHexString(System.nanoTime());
            db.faceTokens.add(token);
            return o("access_token", token, "expires_in", 2592000);
        });
        s.onOpen("/rest/2.0/face/v3/person/verify", c -> {
            if (!db.faceTokens.contains(c.s("access_token"))) return o("error_code", 110, "error_msg", "Access token invalid");
            if (c.s("image").isEmpty()) return o("error_code", 222200, "error_msg", "image missing");
            String id = c.s("id_card_number").toUpperCase();
            boolean match = c.s("name").trim().length() >= 2 && validIdCard(id);
            for (Store.User u : db.byPhone.values()) match &= !id.equals(u.idCard.toUpperCase()) || c.s("name").trim().equals(u.name);
            // The face itself cannot be compared here: a valid, consistent identity passes.
            return match ? o("error_code", 0, "error_msg", "SUCCESS", "result", o("score", 90.0))
                    : o("error_code", 222351, "error_msg", "id_card_number and name not match");
        });
        // Faces can't be found in an image here: any image holds the one face the screen asks for.
        s.onOpen("/rest/2.0/face/v3/detect", c -> {
            if (!db.faceTokens.contains(c.s("access_token"))) return o("error_code", 110, "error_msg", "Access token invalid");
            if (c.s("image").isEmpty()) return o("error_code", 222200, "error_msg", "image missing");
            return o("error_code", 0, "error_msg", "SUCCESS", "result", o("face_num", 1));
        });
        // Invite records are always empty, and the share data above always reports zero
        // invitations.
        s.on("/liftRecommend/queryInviteRecord", c -> ok(o("inviteRecordsList", new JsonArray(), "inviteSuccessList", new JsonArray())));
    }

    /** An 18-digit resident ID number with a right check digit (or an older 15-digit one). */
    static boolean validIdCard(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Refunds an amount to the user's wallet. */
    static void refund(Store db, Store.User u, double amount, String what) {
        if (amount > 0) db.fund(u, 1, round(amount), "refund " + what);
    }
}
