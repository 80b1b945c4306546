// Stand-in for the app's backend (accounts, tokens, buyers, cards, taxi companies, bookings,
// payments, 3-D Secure) and the card tokenization service: neither is reachable from this machine.
// State is in memory, seeded from stubs/data/backend.json (system property backend.data overrides).
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The app's backend. JSON keys are those of the app's models (PascalCase; OAuth names on /Token).
 * Errors: 400 {error, error_description} on /Token (never 401 there), else {Message[, ModelState]}.
 * A booking moves BOOKED 100 → SENT 101 → ASSIGNED 150 (four steps, the driver closing in) →
 * COMPLETE 300, one step per status poll or per 20 s from 15 min before pickup. Prices come from
 * the company's tariff and the distance, or a fixed-price trip. Cards numbered 4000… ask for
 * 3-D Secure.
 */
public class TphBackend {
    static final long ACCESS_TOKEN_SECONDS = 3600, STATUS_STEP_MS = 20_000;
    static final int[] STATUS_FLOW = {100, 101, 150, 150, 150, 150, 300};
    static final String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";

    static class User {
        String userName, email, phone, password, culture;
        boolean emailConfirmed, phoneConfirmed;
        JsonObject buyer;
        final List<JsonObject> locations = new ArrayList<>(), trips = new ArrayList<>(), cards = new ArrayList<>();
        final List<String> acceptedTerms = new ArrayList<>();
        final Map<String, JsonObject> devices = new HashMap<>();
    }

    static class Session {
        User user;
        String clientId, deviceId, access, refresh;
        long expires;
    }

    static class Booking {
        JsonObject data;
        User owner;
        String companyId;
        long created, pickupAt;
        int polls, assignedPolls;
        boolean cancelled;
    }

    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Session> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> companies = new LinkedHashMap<>(), cardTokens = new HashMap<>(), transactions = new HashMap<>();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, String> cardNumbers = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();

    TphBackend(BackendServer server) {
        reset();
        routes(server);
    }

    // ---- accessors for tests (Java only, not over HTTP) -------------------------------------

    /** Reloads the seed data and forgets everything since. */
    public synchronized void reset() {
        seed = readJson(System.getProperty("backend.data", "stubs/data/backend.json"));
        users.clear(); accessTokens.clear(); refreshTokens.clear(); companies.clear(); cardTokens.clear();
        transactions.clear(); bookings.clear(); cardNumbers.clear(); outbox.clear();
        for (JsonElement c : seed.getAsJsonArray("TaxiCompanies")) {
            companies.put(str(c.getAsJsonObject().getAsJsonObject("Company"), "PublicId"), c.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("Users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "UserName"), str(o, "Email"), str(o, "PhoneNumber"), str(o, "Password"));
            u.emailConfirmed = flag(o, "EmailConfirmed");
            u.phoneConfirmed = flag(o, "PhoneNumberConfirmed");
            u.buyer = o.getAsJsonObject("Buyer");
            if (o.has("AcceptedTerms")) u.acceptedTerms.add(str(o, "AcceptedTerms"));
        }
    }

    /** The last code sent by SMS or e-mail to this address or number, or null. */
    public synchronized String lastCode(String recipient) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equalsIgnoreCase(recipient) && outbox.get(i)[2] != null) return outbox.get(i)[2];
        }
        return null;
    }

    /** The last message (text) sent by SMS or e-mail to this address or number, or null. */
    public synchronized String lastMessage(String recipient) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i)[0].equalsIgnoreCase(recipient)) return outbox.get(i)[1];
        return null;
    }

    /** The devices registered for push (PUT api/v1/Device) by this user, by UniqueId. */
    public synchronized Map<String, JsonObject> devices(String user) {
        return new HashMap<>(findUser(user).devices);
    }

    /** Ends every access token now, as if its lifetime had passed; refresh tokens stay valid. */
    public synchronized void expireAccessTokens() {
        for (Session s : accessTokens.values()) s.expires = 0;
    }

    /** Ends every session: access and refresh tokens. */
    public synchronized void revokeSessions() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    // ---- routes ----------------------------------------------------------------------------

    private void routes(BackendServer s) {
        String company = "/api/v2/TaxiCompany/([^/]+)", booking = company + "/TaxiBooking/([^/]+)";
        String buyer = "/api/v1/Buyer/([^/]+)", location = "/api/v2/User/Location", trip = "/api/v2/User/Trip";
        s.route("POST", "/Token", this::token)
         .route("POST", "/api/v1/Login/Register", this::register)
         .route("POST", "/api/v2/Login/ForgotPassword", this::forgotPassword)
         .route("POST", "/api/v1/Login/ResetPasswordUsingToken", this::resetPassword)
         .route("GET", "/api/v1/Country", r -> { client(r); return Reply.ok(seed.get("Countries")); })
         .route("GET", "/api/v2/Client/Info", r -> clientInfo(r, client(r)))
         .route("GET", "/api/v2/Client/([^/]+)/Info", r -> { client(r); return clientInfo(r, r.group(1)); })
         .route("GET", "/Terms/([^/]+)", r -> Reply.html("<html><body><h1>Terms and conditions " + r.group(1)
                 + "</h1><p>Trips are paid to the driver or by a stored card.</p></body></html>"))
         .route("POST", "/api/v2/Login/User/Terms/([^/]+)", this::acceptTerms)
         .route("PUT", "/api/v1/Device", r -> { Session se = session(r); se.user.devices.put(str(body(r), "UniqueId"), body(r)); return ok(); })
         .route("DELETE", "/api/v1/Device", r -> { Session se = session(r); se.user.devices.remove(se.deviceId); return ok(); })
         .route("POST", "/api/v1/Login/EmailStatus", r -> status(user(r).email, str(body(r), "Email"), user(r).emailConfirmed))
         .route("POST", "/api/v1/Login/PhoneNumberStatus", r -> status(user(r).phone, str(body(r), "PhoneNumber"), user(r).phoneConfirmed))
         .route("POST", "/api/v1/Login/SendPhoneVerificationOTP", this::sendSms)
         .route("POST", "/api/v1/Login/ConfirmPhoneNumber", this::confirmPhone)
         .route("POST", "/api/v1/Login/ChangePhoneNumber", this::changePhone)
         .route("POST", "/api/v1/Login/VerifyEmailAddress", r -> sendEmailCode(r, user(r)))
         .route("POST", "/api/v1/Login/ChangeEmailIDVerificationURL", this::changeEmail)
         .route("GET", "/Account/ConfirmEmail", this::confirmEmail)
         .route("GET", "/api/v2/Buyer/Info", this::buyerInfo)
         .route("GET", "/api/v1/Buyer/?", r -> { User u = user(r); JsonArray a = new JsonArray(); if (u.buyer != null) a.add(u.buyer); return Reply.ok(a); })
         .route("POST", "/api/v1/Buyer", r -> saveBuyer(r, null))
         .route("PUT", "/api/v1/Buyer/CultureCode", r -> { user(r).culture = r.header("Accept-Language"); return ok(); })
         .route("PUT", buyer, r -> saveBuyer(r, r.group(1)))
         .route("GET", buyer + "/Card", r -> Reply.ok(toArray(buyerOf(r).cards)))
         .route("PUT", buyer + "/Card/([^/]+)", this::updateCard)
         .route("DELETE", buyer + "/Card/([^/]+)", r -> remove(buyerOf(r).cards, r.group(2), "Card"))
         .route("GET", "/api/v2/CardTokenization/Params", r -> { user(r); return Reply.ok(obj("ApiKey", str(seed, "HipsApiKey"), "Source", "HIPS")); })
         .route("POST", "/api/v2/CardTokenization/Complete", this::completeTokenization)
         .route("POST", "/v2/tokens", this::hipsTokenize)
         .route("GET", location, r -> Reply.ok(toArray(user(r).locations)))
         // One home (Type 0) and one work (1) place; an earlier one becomes an ordinary place (2).
         .route("POST", location, r -> upsert(user(r).locations, null, body(r), "Type", 2))
         .route("PUT", location + "/([^/]+)", r -> upsert(user(r).locations, r.group(1), body(r), "Type", 2))
         .route("DELETE", location + "/([^/]+)", r -> remove(user(r).locations, r.group(1), "Location"))
         .route("GET", trip, r -> Reply.ok(toArray(user(r).trips)))
         // Dashboard slots (Index 1, 2) hold one trip each; an earlier one leaves the slot (0).
         .route("POST", company + "/User/Trip", r -> {
             JsonObject t = body(r);
             t.add("TaxiCompany", company(r.group(1)).get("Company"));
             return upsert(user(r).trips, null, t, "Index", 0); })
         .route("PUT", trip + "/([^/]+)", r -> upsert(user(r).trips, r.group(1), body(r), "Index", 0))
         .route("DELETE", trip + "/([^/]+)", r -> remove(user(r).trips, r.group(1), "Trip"))
         .route("GET", "/api/v2/TaxiCompany", r -> { client(r); JsonArray a = new JsonArray(); companies.values().forEach(c -> a.add(c.get("Company"))); return Reply.ok(a); })
         .route("GET", company, r -> { client(r); return Reply.ok(company(r.group(1)).get("Company")); })
         .route("GET", company + "/FixedPriceTrip", r -> { user(r); return Reply.ok(company(r.group(1)).get("FixedPriceTrips")); })
         .route("POST", company + "/TripPrice", r -> {
             user(r);
             JsonObject c = company(r.group(1)), p = obj("CurrencySymbol", str(c.getAsJsonObject("Tariff"), "CurrencySymbol"));
             p.addProperty("Price", price(c, body(r)));
             return Reply.ok(p); })
         .route("POST", company + "/TaxiBooking", this::addBooking)
         .route("GET", "/api/v2/User/TaxiBooking", this::listBookings)
         .route("GET", booking, r -> Reply.ok(view(booking(r))))
         .route("GET", booking + "/Status", this::bookingStatus)
         .route("POST", booking + "/Cancel", r -> {
             Booking k = booking(r);
             boolean can = statusCode(k) < 200;
             k.cancelled |= can;
             return result(can, "The booking can no longer be cancelled."); })
         .route("DELETE", booking, r -> {
             boolean can = statusCode(booking(r)) >= 200;
             if (can) bookings.remove(r.group(2));
             return result(can, "An active booking cannot be deleted; cancel it first."); })
         .route("GET", booking + "/Receipt", r -> Reply.ok(obj("BookingId", r.group(2), "ReceiptData", receipt(booking(r)))))
         .route("POST", booking + "/Receipt/Email", r -> {
             String to = str(body(r), "ToAddress");
             if (!isEmail(to)) throw invalid("ToAddress", "The ToAddress field is not a valid e-mail address.");
             send(to, receipt(booking(r)), null);
             return ok(); })
         .route("POST", "/api/v2/TransactionRequest", this::transactionRequest)
         .route("POST", "/3DS/Acs", this::acsPage)
         .route("POST", "/api/v2/3DS/Transaction", this::secureResult);
    }

    // ---- tokens and accounts ---------------------------------------------------------------

    private Reply token(Request r) {
        Map<String, String> f = r.form();
        String clientId = basicClient(r), grant = String.valueOf(f.get("grant_type"));
        if (clientId == null) return oauthError("invalid_client", "The client id or secret is incorrect.");
        Session s = new Session();
        s.clientId = clientId;
        s.deviceId = f.get("deviceUniqueId");
        if (grant.equals("password")) {
            s.user = findUser(f.get("username"));
            if (s.user == null || !s.user.password.equals(f.get("password"))) return oauthError("invalid_grant", "The user name or password is incorrect.");
        } else if (grant.equals("refresh_token")) {
            Session old = refreshTokens.remove(String.valueOf(f.get("refresh_token")));
            if (old == null || !old.clientId.equals(clientId)) return oauthError("invalid_grant", "The refresh token is invalid or expired.");
            // The refresh token is used up; the access token issued with it lasts until it expires.
            s.user = old.user;
        } else if (!grant.equals("client_credentials")) {
            return oauthError("unsupported_grant_type", "The grant type is not supported.");
        }
        s.access = randomToken();
        s.refresh = s.user == null ? null : randomToken();
        s.expires = System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000;
        accessTokens.put(s.access, s);
        if (s.refresh != null) refreshTokens.put(s.refresh, s);
        JsonObject t = obj("access_token", s.access, "token_type", "bearer", "refresh_token", s.refresh, "client_id", clientId);
        t.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        if (s.user != null) {
            t.addProperty("userName", s.user.userName);
            t.addProperty("email", s.user.email);
            t.addProperty("phoneNumber", s.user.phone);
            t.addProperty("emailConfirmed", s.user.emailConfirmed);
            t.addProperty("phoneNumberConfirmed", s.user.phoneConfirmed);
        }
        return Reply.ok(t);
    }

    private Reply register(Request r) {
        client(r);
        JsonObject b = body(r);
        String email = str(b, "Email"), userName = str(b, "UserName");
        if (!isEmail(email)) throw invalid("Email", "The Email field is not a valid e-mail address.");
        checkPhone(str(b, "PhoneNumber"));
        checkPassword(b);
        if (findUser(email) != null || findUser(userName) != null) throw invalid("Email", "Email '" + email + "' is already taken.");
        newUser(userName == null ? email : userName, email, str(b, "PhoneNumber"), str(b, "Password"));
        return ok();
    }

    private Reply forgotPassword(Request r) {
        client(r);
        JsonObject b = body(r);
        User u = findUser(str(b, "UserName"));
        if (u == null) throw bad("No account is registered with this e-mail address.");
        String code = digits(6);
        if (flag(b, "IsByEmail")) send(u.email, "Your password reset code is " + code, code);
        if (flag(b, "IsByPhone")) send(u.phone, "Password reset code: " + code, code);
        return ok();
    }

    private Reply resetPassword(Request r) {
        client(r);
        JsonObject b = body(r);
        User u = findUser(str(b, "UserName"));
        String code = str(b, "Code");
        if (u == null || code == null || !(code.equals(lastCode(u.email)) || code.equals(lastCode(u.phone)))) throw invalid("Code", "Invalid token.");
        checkPassword(b);
        u.password = str(b, "Password");
        send(u.email, "Your password was changed.", null);
        return ok();
    }

    private Reply clientInfo(Request r, String clientId) {
        JsonObject c = clientById(clientId);
        if (c == null) throw notFound("Client not found.");
        Session s = bearer(r);
        String code = str(c, "TermsShortCode");
        JsonObject info = obj("TermsConditionsUrl", r.baseUrl() + "/Terms/" + code);
        info.addProperty("IsAccepted", s != null && s.user != null && s.user.acceptedTerms.contains(code));
        info.add("TermsConditions", obj("ShortCode", code));
        return Reply.ok(info);
    }

    /** The body is the JSON string "True" (accept) or "False" (withdraw). */
    private Reply acceptTerms(Request r) {
        User u = user(r);
        String code = r.group(1);
        if (!code.equals(str(clientById(session(r).clientId), "TermsShortCode"))) throw bad("Unknown terms and conditions.");
        u.acceptedTerms.remove(code);
        if (r.json().getAsString().equals("True")) u.acceptedTerms.add(code);
        return ok();
    }

    /** Status is true when the address or number asked about is the user's and confirmed. */
    private Reply status(String own, String asked, boolean confirmed) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", own != null && own.equalsIgnoreCase(asked) && confirmed);
        return Reply.ok(o);
    }

    private Reply sendSms(Request r) {
        User u = user(r);
        if (!u.phone.equals(str(body(r), "PhoneNumber"))) throw invalid("PhoneNumber", "This is not the account's phone number.");
        String code = digits(6);
        send(u.phone, "Your verification code is " + code, code);
        return ok();
    }

    private Reply confirmPhone(Request r) {
        User u = user(r);
        String code = str(body(r), "Code");
        if (code == null || !code.equals(lastCode(u.phone))) throw invalid("Code", "Invalid verification code.");
        u.phoneConfirmed = true;
        return ok();
    }

    private Reply changePhone(Request r) {
        User u = user(r);
        String phone = str(body(r), "PhoneNumber");
        checkPhone(phone);
        if (!phone.equals(u.phone)) {
            u.phone = phone;
            u.phoneConfirmed = false;
            if (u.buyer != null) u.buyer.addProperty("PhoneNumber", phone);
        }
        return ok();
    }

    private Reply changeEmail(Request r) {
        User u = user(r), other = findUser(str(body(r), "Email"));
        String email = str(body(r), "Email");
        if (!isEmail(email)) throw invalid("Email", "The Email field is not a valid e-mail address.");
        if (other != null && other != u) throw invalid("Email", "Email '" + email + "' is already taken.");
        if (!email.equalsIgnoreCase(u.email)) {
            u.email = email;
            u.emailConfirmed = false;
        }
        return sendEmailCode(r, u);
    }

    /** Mails a confirmation link; opening it (GET) confirms the address. */
    private Reply sendEmailCode(Request r, User u) {
        String code = digits(6);
        send(u.email, "Confirm your e-mail address: " + r.baseUrl() + "/Account/ConfirmEmail?email=" + u.email + "&code=" + code, code);
        return ok();
    }

    private Reply confirmEmail(Request r) {
        User u = findUser(r.query.get("email"));
        boolean ok = u != null && u.email.equalsIgnoreCase(r.query.get("email")) && String.valueOf(r.query.get("code")).equals(lastCode(u.email));
        if (ok) u.emailConfirmed = true;
        return Reply.html("<html><body><p>" + (ok ? "Your e-mail address is confirmed." : "This link is invalid.") + "</p></body></html>");
    }

    // ---- buyer and cards -------------------------------------------------------------------

    private Reply buyerInfo(Request r) {
        User u = user(r);
        JsonObject info = new JsonObject();
        info.add("Buyer", u.buyer);
        info.add("Cards", toArray(u.cards));
        return Reply.ok(info);
    }

    /** Adds the user's one buyer (id null) or updates it. The phone number is the account's. */
    private Reply saveBuyer(Request r, String id) {
        User u = id == null ? user(r) : buyerOf(r);
        if (id == null && u.buyer != null) throw bad("A buyer is already registered for this account.");
        JsonObject b = body(r);
        if (isBlank(str(b, "FirstName"))) throw invalid("FirstName", "The FirstName field is required.");
        if (isBlank(str(b, "LastName"))) throw invalid("LastName", "The LastName field is required.");
        if (id != null) b.addProperty("PublicId", id);
        b.addProperty("PhoneNumber", u.phone);
        u.buyer = b;
        return ok();
    }

    /** The signed-in user whose buyer id is in the path (group 1). */
    private User buyerOf(Request r) {
        User u = user(r);
        if (u.buyer == null || !r.group(1).equals(str(u.buyer, "PublicId"))) throw notFound("Buyer not found.");
        return u;
    }

    private Reply updateCard(Request r) {
        User u = buyerOf(r);
        JsonObject card = find(u.cards, r.group(2), "Card"), b = body(r);
        if (b.has("AliasName")) card.add("AliasName", b.get("AliasName"));
        if (flag(b, "PrimaryCard")) setPrimary(u, card);
        return ok();
    }

    private void setPrimary(User u, JsonObject card) {
        for (JsonObject c : u.cards) c.addProperty("PrimaryCard", c == card);
    }

    /** Card tokenization service: tokenizes the card in the request, for the key from Params. */
    private Reply hipsTokenize(Request r) {
        if (!str(seed, "HipsApiKey").equals(r.header("Authorization"))) return Reply.json(401, obj("error", "Invalid API key provided."));
        JsonObject card = body(r).getAsJsonObject("card");
        String number = String.valueOf(str(card, "number")).replaceAll("\\D", "");
        int year = parseInt(str(card, "exp_year")), month = parseInt(str(card, "exp_month"));
        Calendar now = Calendar.getInstance();
        String error = !luhn(number) ? "Your card number is incorrect."
                : month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 ? "Your card has expired."
                : !String.valueOf(str(card, "cvc")).matches("\\d{3,4}") ? "Your card's security code is invalid." : null;
        if (error != null) return Reply.json(402, obj("error", error));
        String first6 = number.substring(0, 6), last4 = number.substring(number.length() - 4);
        JsonObject c = obj("first6", first6, "last4", last4, "mask", first6 + "******" + last4,
                "brand", number.startsWith("4") ? "VISA" : number.matches("5[1-5].*|2[2-7].*") ? "MASTER" : number.matches("3[47].*") ? "AMEX" : "CARD",
                "expires", String.format(Locale.US, "%04d-%02d-01T00:00:00Z", year, month), "fingerprint", Integer.toHexString(number.hashCode()));
        JsonObject reply = obj("objectType", "token", "type", "card", "token", "tok_" + randomToken());
        reply.add("card", c);
        JsonObject stored = obj("number", number);
        stored.add("card", c);
        stored.addProperty("month", month);
        stored.addProperty("year", year);
        cardTokens.put(str(reply, "token"), stored);
        return Reply.ok(reply);
    }

    /** Stores the tokenized card as the buyer's; the first card is the primary one. */
    private Reply completeTokenization(Request r) {
        User u = user(r);
        if (u.buyer == null) throw bad("Register your name before adding a card.");
        JsonObject b = body(r), t = cardTokens.remove(String.valueOf(str(b, "Token")));
        if (t == null) throw bad("The card token is invalid or already used.");
        JsonObject hc = t.getAsJsonObject("card");
        JsonObject card = obj("PublicId", UUID.randomUUID().toString(), "AliasName", str(b, "AliasName"),
                "CardType", str(hc, "brand"), "MaskedCardNumber", str(hc, "mask"));
        card.add("ExpiryMonth", t.get("month"));
        card.add("ExpiryYear", t.get("year"));
        card.addProperty("PrimaryCard", false);
        cardNumbers.put(str(card, "PublicId"), str(t, "number"));
        u.cards.add(card);
        if (u.cards.size() == 1 || flag(b, "PrimaryCard")) setPrimary(u, card);
        return ok();
    }

    // ---- saved places and trips ------------------------------------------------------------

    /**
     * Adds (id null) or replaces an entry of the user's list, giving it a PublicId. A positive
     * value of slot is unique in the list: an entry that had it gets free instead.
     */
    private Reply upsert(List<JsonObject> list, String id, JsonObject o, String slot, int free) {
        if (id == null) {
            list.add(o);
        } else {
            JsonObject old = find(list, id, "Entry");
            list.set(list.indexOf(old), o);
            if (!o.has("TaxiCompany") && old.has("TaxiCompany")) o.add("TaxiCompany", old.get("TaxiCompany"));
        }
        o.addProperty("PublicId", id != null ? id : UUID.randomUUID().toString());
        int value = o.has(slot) && !o.get(slot).isJsonNull() ? o.get(slot).getAsInt() : free;
        o.addProperty(slot, value);
        for (JsonObject other : list) if (other != o && value != free && other.get(slot).getAsInt() == value) other.addProperty(slot, free);
        return ok();
    }

    private Reply remove(List<JsonObject> list, String id, String what) {
        list.remove(find(list, id, what));
        return ok();
    }

    // ---- companies, prices and bookings ----------------------------------------------------

    private JsonObject company(String id) {
        JsonObject c = companies.get(id);
        if (c == null) throw notFound("Taxi company not found.");
        return c;
    }

    /**
     * A fixed-price trip's price when pickup and destination lie in its regions, else the tariff:
     * base fare + per km × 1.3 × the straight distance (at least the minimum fare), plus the
     * surcharges of the selected options. The pickup must lie in the company's zone.
     */
    private double price(JsonObject company, JsonObject b) {
        double[] from = point(b.getAsJsonObject("PickupLocation")), to = point(b.getAsJsonObject("DestinationLocation"));
        JsonObject info = company.getAsJsonObject("Company"), tariff = company.getAsJsonObject("Tariff");
        if (from == null) throw invalid("PickupLocation", "The pickup address is required.");
        if (!inside(company.getAsJsonArray("Zone"), from)) throw bad("The pickup address is outside the service area of " + str(info, "Name") + ".");
        if (to == null && flag(info, "DropOffLocationRequired")) throw invalid("DestinationLocation", str(info, "Name") + " needs a destination address.");
        for (JsonElement e : company.getAsJsonArray("FixedPriceTrips")) {
            JsonObject f = e.getAsJsonObject();
            if (to != null && inside(f.getAsJsonArray("PickupAllowedRegion"), from) && inside(f.getAsJsonArray("DestinationAllowedRegion"), to)) {
                return f.get("Price").getAsDouble();
            }
        }
        double fare = tariff.get("MinimumFare").getAsDouble();
        if (to != null) fare = Math.max(fare, tariff.get("BaseFare").getAsDouble() + tariff.get("PerKm").getAsDouble() * 1.3 * GoogleBackend.meters(from, to) / 1000);
        JsonElement selected = b.get("SelectedBookingOptions");
        for (JsonElement g : info.getAsJsonArray("TripOptionGroups")) {
            for (JsonElement o : g.getAsJsonObject().getAsJsonArray("Options")) {
                JsonObject opt = o.getAsJsonObject();
                if (opt.has("Surcharge") && selected != null && selected.isJsonArray() && selected.getAsJsonArray().contains(opt.get("Code"))) {
                    fare += opt.get("Surcharge").getAsDouble();
                }
            }
        }
        return Math.round(fare * 100) / 100.0;
    }

    /** A card-paid booking needs its completed payment; otherwise the price is charged in cash. */
    private Reply addBooking(Request r) {
        User u = user(r);
        JsonObject c = company(r.group(1)), b = body(r);
        String id = str(b, "Id");
        if (isBlank(id) || bookings.containsKey(id)) throw invalid("Id", "A new booking needs a new Id.");
        double price = price(c, b);
        if (flag(b, "BookingPaymentReceived")) {
            JsonObject tx = transactions.get(String.valueOf(str(b, "TransactionId")));
            if (tx == null || !str(tx, "Owner").equals(u.userName) || !flag(tx, "Completed")) throw bad("The payment for this booking is not completed.");
        } else {
            b.addProperty("BookingPaymentAmount", price);
        }
        Booking k = new Booking();
        k.data = b;
        k.owner = u;
        k.companyId = r.group(1);
        k.created = System.currentTimeMillis();
        Date pickup = flag(b, "PickupNow") ? null : parseDate(str(b, "PickupDateTime"));
        k.pickupAt = pickup == null ? k.created : pickup.getTime();
        b.addProperty("PickupDateTime", new SimpleDateFormat(DATE, Locale.US).format(new Date(k.pickupAt)));
        b.addProperty("BookingReference", "TX" + digits(6));
        b.add("TaxiCompany", c.get("Company"));
        bookings.put(id, k);
        return result(true, null);
    }

    private Booking booking(Request r) {
        Booking k = bookings.get(r.group(2));
        if (k == null || k.owner != user(r) || !k.companyId.equals(r.group(1))) throw notFound("Booking not found.");
        return k;
    }

    private int statusCode(Booking k) {
        if (k.cancelled) return 200;
        long start = k.pickupAt - 15 * 60_000, now = System.currentTimeMillis();
        long byTime = now < start ? 0 : (now - Math.max(start, k.created)) / STATUS_STEP_MS;
        return STATUS_FLOW[(int) Math.min(STATUS_FLOW.length - 1, Math.max(k.polls, byTime))];
    }

    private JsonObject view(Booking k) {
        int code = statusCode(k);
        k.data.addProperty("BookingStatusCode", code);
        k.data.addProperty("BookingStatus", code == 100 ? "Booked" : code == 101 ? "Sent" : code == 150 ? "Assigned" : code == 200 ? "Cancelled" : "Complete");
        return k.data;
    }

    /** The user's bookings, newest first, in 1-based pages. */
    private Reply listBookings(Request r) {
        User u = user(r);
        int page = Math.max(1, parseInt(r.query.get("page"))), size = Math.max(1, parseInt(r.query.get("pageSize")));
        List<JsonObject> mine = new ArrayList<>();
        for (Booking k : bookings.values()) if (k.owner == u) mine.add(0, view(k));
        JsonObject records = new JsonObject();
        records.add("Records", toArray(mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))));
        records.addProperty("TotalPages", (mine.size() + size - 1) / size);
        return Reply.ok(records);
    }

    /** Each poll moves an active booking one step on; an assigned driver closes in on the pickup. */
    private Reply bookingStatus(Request r) {
        Booking k = booking(r);
        int code = statusCode(k);
        JsonObject value = new JsonObject();
        if (code == 150) {
            double f = Math.min(1, ++k.assignedPolls / 4.0), lat = num(company(k.companyId).getAsJsonObject("Company"), "Latitude");
            double lng = num(company(k.companyId).getAsJsonObject("Company"), "Longitude");
            double[] pickup = point(k.data.getAsJsonObject("PickupLocation"));
            value.addProperty("Latitude", lat + (pickup[0] - lat) * f);
            value.addProperty("Longitude", lng + (pickup[1] - lng) * f);
        }
        Reply reply = result(true, str(view(k), "BookingStatus"), value);
        if (code < 200) k.polls++;
        return reply;
    }

    private Reply result(boolean success, String error) {
        return result(success, success ? "OK" : error, null);
    }

    private Reply result(boolean success, String message, JsonObject value) {
        JsonObject o = obj("Message", message);
        o.addProperty("IsSuccess", success);
        if (value != null) o.add("Value", value);
        return Reply.ok(o);
    }

    private String receipt(Booking k) {
        JsonObject b = view(k), c = b.getAsJsonObject("TaxiCompany"), to = b.getAsJsonObject("DestinationLocation");
        if (statusCode(k) != 300) throw bad("A receipt is available once the trip is complete.");
        return "Receipt " + str(b, "BookingReference") + "\n" + str(c, "Name") + ", " + str(c, "PhoneNumber")
                + "\nCustomer: " + str(b, "CustomerName") + "\nFrom: " + str(b.getAsJsonObject("PickupLocation"), "Address")
                + "\nTo: " + (to != null ? str(to, "Address") : "-") + "\nPickup: " + str(b, "PickupDateTime")
                + String.format(Locale.US, "\nAmount: %.2f %s", num(b, "BookingPaymentAmount"), str(company(k.companyId).getAsJsonObject("Tariff"), "CurrencySymbol"))
                + "\nPaid: " + (flag(b, "BookingPaymentReceived") ? "by card" : "to the driver");
    }

    // ---- payments and 3-D Secure -----------------------------------------------------------

    /** Charges a stored card; a card numbered 4000… first redirects to the 3-D Secure page. */
    private Reply transactionRequest(Request r) {
        User u = user(r);
        company(String.valueOf(r.query.get("taxiCompanyId")));
        JsonObject t = body(r);
        String id = str(t, "TransactionId"), base = r.baseUrl();
        if (isBlank(id) || transactions.containsKey(id)) throw invalid("TransactionId", "A new payment needs a new TransactionId.");
        if (!t.has("BaseAmount") || num(t, "BaseAmount") <= 0) throw invalid("BaseAmount", "The amount must be above zero.");
        boolean secure = cardNumbers.get(str(find(u.cards, String.valueOf(str(t, "CardId")), "Card"), "PublicId")).startsWith("4000");
        t.addProperty("Owner", u.userName);
        t.addProperty("Completed", !secure);
        transactions.put(id, t);
        JsonObject reply = new JsonObject();
        reply.addProperty("Completed", !secure);
        if (secure) {
            JsonArray params = new JsonArray();
            // In 3-D Secure, PaReq is an encoded request message built by the merchant's plug-in.
            // Here it is only the transaction id, which the page below echoes back as "Y-" plus
            // that id.
            params.add(obj("Name", "PaReq", "Value", id));
            params.add(obj("Name", "MD", "Value", id));
            params.add(obj("Name", "TermUrl", "Value", base + "/api/v2/3DS/Transaction"));
            JsonObject redirect = obj("Url", base + "/3DS/Acs", "Method", "POST");
            redirect.add("Parameters", params);
            reply.add("Redirect", redirect);
        }
        return Reply.ok(reply);
    }

    /** The card issuer's 3-D Secure page: approves and posts MD and PaRes on to TermUrl. */
    private Reply acsPage(Request r) {
        Map<String, String> f = r.form();
        // A real issuer's 3-D Secure page asks the cardholder to authenticate before it posts back
        // to TermUrl. This page submits itself as soon as it loads and approves every card.
        return Reply.html("<html><body onload=\"document.forms[0].submit()\"><form method=\"POST\" action=\"" + f.get("TermUrl")
                + "\">" + hidden("MD", f.get("MD")) + hidden("PaRes", "Y-" + f.get("PaReq")) + "<input type=\"submit\" value=\"Continue\"></form></body></html>");
    }

    /** Where 3-D Secure ends (the page the app's web view reads MD and PaRes from). */
    private Reply secureResult(Request r) {
        Map<String, String> f = r.form();
        JsonObject t = transactions.get(String.valueOf(f.get("MD")));
        // A real PaRes is a signed message that the merchant verifies. Here approval is only a
        // text check that PaRes equals "Y-" plus MD, which is exactly what acsPage posts.
        boolean ok = t != null && ("Y-" + f.get("MD")).equals(f.get("PaRes"));
        if (ok) t.addProperty("Completed", true);
        return Reply.html("<html><body><p>Payment " + (ok ? "authorised" : "declined") + "</p>" + hidden("MD", f.get("MD")) + hidden("PaRes", f.get("PaRes")) + "</body></html>");
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    // ---- helpers ---------------------------------------------------------------------------

    private User newUser(String userName, String email, String phone, String password) {
        User u = new User();
        u.userName = userName; u.email = email; u.phone = phone; u.password = password;
        users.add(u);
        return u;
    }

    private User findUser(String name) {
        for (User u : users) if (u.userName.equalsIgnoreCase(String.valueOf(name)) || u.email.equalsIgnoreCase(String.valueOf(name))) return u;
        return null;
    }

    private JsonObject clientById(String id) {
        for (JsonElement c : seed.getAsJsonArray("Clients")) if (str(c.getAsJsonObject(), "ClientId").equals(id)) return c.getAsJsonObject();
        return null;
    }

    /** The client of valid Basic credentials, or null. */
    private String basicClient(Request r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Basic ")) return null;
        String[] idSecret = new String(Base64.getDecoder().decode(h.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        JsonObject c = clientById(idSecret[0]);
        return c != null && idSecret.length == 2 && str(c, "ClientSecret").equals(idSecret[1]) ? idSecret[0] : null;
    }

    private Session bearer(Request r) {
        String h = r.header("Authorization");
        Session s = h != null && h.startsWith("Bearer ") ? accessTokens.get(h.substring(7)) : null;
        return s != null && s.expires > System.currentTimeMillis() ? s : null;
    }

    /** The calling client: a valid access token's, or Basic client credentials; else 401. */
    private String client(Request r) {
        Session s = bearer(r);
        String id = s != null ? s.clientId : basicClient(r);
        if (id == null) throw unauthorized();
        return id;
    }

    private Session session(Request r) {
        Session s = bearer(r);
        if (s == null || s.user == null) throw unauthorized();
        return s;
    }

    private User user(Request r) { return session(r).user; }

    private JsonObject body(Request r) {
        JsonElement e = r.json();
        if (e == null || !e.isJsonObject()) throw bad("The request body is missing.");
        return e.getAsJsonObject();
    }

    private JsonObject find(List<JsonObject> list, String id, String what) {
        for (JsonObject o : list) if (id.equals(str(o, "PublicId"))) return o;
        throw notFound(what + " not found.");
    }

    private void send(String to, String text, String code) { outbox.add(new String[]{to, text, code}); }

    private static Reply ok() { return new Reply(200, "application/json", ""); }

    static Reply bad(String message) { return Reply.json(400, obj("Message", message)); }

    static Reply notFound(String message) { return Reply.json(404, obj("Message", message)); }

    static Reply unauthorized() { return Reply.json(401, obj("Message", "Authorization has been denied for this request.")); }

    static Reply invalid(String field, String message) {
        JsonObject o = obj("Message", "The request is invalid."), state = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        state.add("model." + field, list);
        o.add("ModelState", state);
        return Reply.json(400, o);
    }

    static Reply oauthError(String error, String description) { return Reply.json(400, obj("error", error, "error_description", description)); }

    static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    static String str(JsonObject o, String key) { return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString(); }

    static double num(JsonObject o, String key) { return o.get(key).getAsDouble(); }

    static boolean flag(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean(); }

    static JsonObject readJson(String file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(file + " not readable", e);
        }
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String digits(int n) { return String.format("%0" + n + "d", random.nextInt((int) Math.pow(10, n))); }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    static boolean isEmail(String s) { return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    private static void checkPhone(String s) {
        if (s == null || !s.matches("\\+\\d{7,15}")) throw invalid("PhoneNumber", "The PhoneNumber field is not a valid phone number.");
    }

    /** A 400 unless the body's Password has 6+ characters with a digit and matches ConfirmPassword. */
    private static void checkPassword(JsonObject b) {
        String password = str(b, "Password");
        if (password == null || password.length() < 6 || !password.matches(".*\\d.*")) {
            throw invalid("Password", "The Password must be at least 6 characters long and contain a digit.");
        }
        if (!password.equals(str(b, "ConfirmPassword"))) throw invalid("ConfirmPassword", "The password and confirmation password do not match.");
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = (number.charAt(number.length() - 1 - i) - '0') * (i % 2 + 1);
            sum += d > 9 ? d - 9 : d;
        }
        return sum % 10 == 0;
    }

    private static Date parseDate(String s) {
        for (String p : new String[]{DATE, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(String.valueOf(s));
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    /** {latitude, longitude} of a location, or null when absent or 0/0. */
    private static double[] point(JsonObject loc) {
        if (loc == null || !loc.has("Latitude")) return null;
        double[] p = {num(loc, "Latitude"), num(loc, "Longitude")};
        return p[0] == 0 && p[1] == 0 ? null : p;
    }

    /** Whether p lies in the polygon of {Latitude, Longitude} corners (ray casting). */
    private static boolean inside(JsonArray polygon, double[] p) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = point(polygon.get(i).getAsJsonObject()), b = point(polygon.get(j).getAsJsonObject());
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }
}
