// Stand-in for the app's backend (accounts, tokens, buyers, cards, taxi companies, bookings,
// payments) and the card tokenization service: neither is reachable from this machine. State is
// in memory, seeded from stubs/data/backend.json (system property backend.data overrides).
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * The app's backend. JSON keys are those of the app's models (PascalCase; OAuth names on /Token).
 * Errors: 400 {error, error_description} on /Token (never 401 there), else {Message[, ModelState]}.
 * Booking status moves BOOKED 100 → SENT 101 → ASSIGNED 150 (four steps, the driver closing in)
 * → COMPLETE 300, one step per status poll or per 20 s since pickup time (less 15 min). Cards whose number starts with 4000 ask for
 * 3-D Secure.
 */
public class TphBackend {
    static final long ACCESS_TOKEN_SECONDS = 3600;
    static final long STATUS_STEP_MS = 20_000;
    static final int[] STATUS_FLOW = {100, 101, 150, 150, 150, 150, 300};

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
    private final Map<String, JsonObject> companies = new LinkedHashMap<>();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, JsonObject> cardTokens = new HashMap<>(), transactions = new HashMap<>();
    private final Map<String, String> cardNumbers = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();

    TphBackend(BackendServer server) {
        reset();
        routes(server);
    }

    // ---- accessors for tests (Java only, not over HTTP) -------------------------------------

    /** Reloads the seed data and forgets everything since. */
    public synchronized void reset() {
        try {
            String file = System.getProperty("backend.data", "stubs/data/backend.json");
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Backend seed data not readable", e);
        }
        users.clear(); accessTokens.clear(); refreshTokens.clear(); companies.clear();
        bookings.clear(); cardTokens.clear(); transactions.clear(); cardNumbers.clear(); outbox.clear();
        for (JsonElement c : seed.getAsJsonArray("TaxiCompanies")) {
            companies.put(str(c.getAsJsonObject().getAsJsonObject("Company"), "PublicId"), c.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("Users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(str(u, "UserName"), str(u, "Email"), str(u, "PhoneNumber"), str(u, "Password"));
            user.emailConfirmed = u.get("EmailConfirmed").getAsBoolean();
            user.phoneConfirmed = u.get("PhoneNumberConfirmed").getAsBoolean();
            user.buyer = u.getAsJsonObject("Buyer");
            if (u.has("AcceptedTerms")) user.acceptedTerms.add(str(u, "AcceptedTerms"));
        }
    }

    /** The last code sent by SMS or e-mail to this address or number, or null. */
    public synchronized String lastCode(String recipient) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equalsIgnoreCase(recipient) && outbox.get(i)[2] != null) return outbox.get(i)[2];
        }
        return null;
    }

    /** The last message sent by SMS or e-mail to this address or number, or null. */
    public synchronized String lastMessage(String recipient) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equalsIgnoreCase(recipient)) return outbox.get(i)[1];
        }
        return null;
    }

    /** Ends every access token now, as if their lifetime had passed; refresh tokens stay valid. */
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
        String company = "/api/v2/TaxiCompany/([^/]+)";
        String booking = company + "/TaxiBooking/([^/]+)";
        s.route("POST", "/Token", this::token)
         .route("POST", "/api/v1/Login/Register", this::register)
         .route("POST", "/api/v2/Login/ForgotPassword", this::forgotPassword)
         .route("POST", "/api/v1/Login/ResetPasswordUsingToken", this::resetPassword)
         .route("GET", "/api/v1/Country", r -> { client(r); return Reply.ok(seed.get("Countries")); })
         .route("GET", "/api/v2/Client/Info", r -> clientInfo(r, client(r)))
         .route("GET", "/api/v2/Client/([^/]+)/Info", r -> { client(r); return clientInfo(r, r.group(1)); })
         .route("GET", "/Terms/([^/]+)", r -> Reply.html("<html><body><h1>Terms and conditions " + r.group(1)
                 + "</h1><p>Bookings are paid in cash to the driver or by a stored card.</p></body></html>"))
         .route("POST", "/api/v2/Login/User/Terms/([^/]+)", this::acceptTerms)
         .route("PUT", "/api/v1/Device", this::putDevice)
         .route("DELETE", "/api/v1/Device", r -> { Session se = session(r); se.user.devices.remove(se.deviceId); return ok(); })
         .route("POST", "/api/v1/Login/EmailStatus", r -> status(user(r).email, str(body(r), "Email"), user(r).emailConfirmed))
         .route("POST", "/api/v1/Login/PhoneNumberStatus", r -> status(user(r).phone, str(body(r), "PhoneNumber"), user(r).phoneConfirmed))
         .route("POST", "/api/v1/Login/SendPhoneVerificationOTP", this::sendSms)
         .route("POST", "/api/v1/Login/ConfirmPhoneNumber", this::confirmPhone)
         .route("POST", "/api/v1/Login/ChangePhoneNumber", this::changePhone)
         .route("POST", "/api/v1/Login/VerifyEmailAddress", r -> { User u = user(r); sendEmailCode(r, u); return ok(); })
         .route("POST", "/api/v1/Login/ChangeEmailIDVerificationURL", this::changeEmail)
         .route("GET", "/Account/ConfirmEmail", this::confirmEmail)
         .route("GET", "/api/v2/Buyer/Info", this::buyerInfo)
         .route("GET", "/api/v1/Buyer/?", r -> { User u = user(r); JsonArray a = new JsonArray(); if (u.buyer != null) a.add(u.buyer); return Reply.ok(a); })
         .route("POST", "/api/v1/Buyer", this::addBuyer)
         .route("PUT", "/api/v1/Buyer/CultureCode", r -> { user(r).culture = r.header("Accept-Language"); return ok(); })
         .route("PUT", "/api/v1/Buyer/([^/]+)", this::updateBuyer)
         .route("GET", "/api/v1/Buyer/([^/]+)/Card", r -> Reply.ok(toArray(buyerOf(r).cards)))
         .route("PUT", "/api/v1/Buyer/([^/]+)/Card/([^/]+)", this::updateCard)
         .route("DELETE", "/api/v1/Buyer/([^/]+)/Card/([^/]+)", r -> { User u = buyerOf(r); u.cards.remove(find(u.cards, r.group(2), "Card")); return ok(); })
         .route("GET", "/api/v2/CardTokenization/Params", r -> { user(r); return Reply.ok(obj("ApiKey", str(seed, "HipsApiKey"), "Source", "HIPS")); })
         .route("POST", "/api/v2/CardTokenization/Complete", this::completeTokenization)
         .route("POST", "/v2/tokens", this::hipsTokenize)
         .route("GET", "/api/v2/User/Location", r -> Reply.ok(toArray(user(r).locations)))
         .route("POST", "/api/v2/User/Location", r -> saveLocation(user(r), null, body(r)))
         .route("PUT", "/api/v2/User/Location/([^/]+)", r -> saveLocation(user(r), r.group(1), body(r)))
         .route("DELETE", "/api/v2/User/Location/([^/]+)", r -> { User u = user(r); u.locations.remove(find(u.locations, r.group(1), "Location")); return ok(); })
         .route("GET", "/api/v2/User/Trip", r -> Reply.ok(toArray(user(r).trips)))
         .route("POST", company + "/User/Trip", r -> saveTrip(user(r), null, body(r), company(r.group(1))))
         .route("PUT", "/api/v2/User/Trip/([^/]+)", r -> saveTrip(user(r), r.group(1), body(r), null))
         .route("DELETE", "/api/v2/User/Trip/([^/]+)", r -> { User u = user(r); u.trips.remove(find(u.trips, r.group(1), "Trip")); return ok(); })
         .route("GET", "/api/v2/TaxiCompany", r -> { client(r); JsonArray a = new JsonArray(); companies.values().forEach(c -> a.add(c.get("Company"))); return Reply.ok(a); })
         .route("GET", company, r -> { client(r); return Reply.ok(company(r.group(1)).get("Company")); })
         .route("GET", company + "/Zone", this::zone)
         .route("GET", company + "/FixedPriceTrip", r -> { user(r); return Reply.ok(company(r.group(1)).get("FixedPriceTrips")); })
         .route("POST", company + "/TripPrice", this::tripPrice)
         .route("POST", company + "/TaxiBooking", this::addBooking)
         .route("GET", "/api/v2/User/TaxiBooking", this::listBookings)
         .route("GET", booking, r -> Reply.ok(view(booking(r))))
         .route("GET", booking + "/Status", this::bookingStatus)
         .route("POST", booking + "/Cancel", this::cancelBooking)
         .route("DELETE", booking, this::deleteBooking)
         .route("GET", booking + "/Receipt", r -> Reply.ok(obj("BookingId", r.group(2), "ReceiptData", receipt(booking(r)))))
         .route("POST", booking + "/Receipt/Email", this::emailReceipt)
         .route("POST", "/api/v2/TransactionRequest", this::transactionRequest)
         .route("POST", "/3DS/Acs", this::acsPage)
         .route("POST", "/api/v2/3DS/Transaction", this::secureResult);
    }

    // ---- tokens and accounts ---------------------------------------------------------------

    private Reply token(Request r) {
        Map<String, String> f = r.form();
        String clientId = basicClient(r);
        if (clientId == null) return oauthError("invalid_client", "The client id or secret is incorrect.");
        Session s = new Session();
        s.clientId = clientId;
        s.deviceId = f.get("deviceUniqueId");
        String grant = String.valueOf(f.get("grant_type"));
        if (grant.equals("password")) {
            s.user = findUser(f.get("username"));
            if (s.user == null || !s.user.password.equals(f.get("password"))) {
                return oauthError("invalid_grant", "The user name or password is incorrect.");
            }
        } else if (grant.equals("refresh_token")) {
            Session old = refreshTokens.remove(String.valueOf(f.get("refresh_token")));
            if (old == null || !old.clientId.equals(clientId)) return oauthError("invalid_grant", "The refresh token is invalid or expired.");
            accessTokens.remove(old.access);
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
        String email = str(b, "Email"), userName = str(b, "UserName"), password = str(b, "Password"), phone = str(b, "PhoneNumber");
        if (!isEmail(email)) throw invalid("Email", "The Email field is not a valid e-mail address.");
        if (!isPhone(phone)) throw invalid("PhoneNumber", "The PhoneNumber field is not a valid phone number.");
        if (password == null || password.length() < 6 || !password.matches(".*\\d.*")) {
            throw invalid("Password", "The Password must be at least 6 characters long and contain a digit.");
        }
        if (!password.equals(str(b, "ConfirmPassword"))) throw invalid("ConfirmPassword", "The password and confirmation password do not match.");
        if (findUser(email) != null || findUser(userName) != null) throw invalid("Email", "Email '" + email + "' is already taken.");
        newUser(userName == null ? email : userName, email, phone, password);
        return ok();
    }

    private Reply forgotPassword(Request r) {
        client(r);
        JsonObject b = body(r);
        User u = findUser(str(b, "UserName"));
        if (u == null) throw bad("No account is registered with this e-mail address.");
        String code = digits(6);
        if (b.get("IsByEmail").getAsBoolean()) send(u.email, "Your password reset code is " + code, code);
        if (b.get("IsByPhone").getAsBoolean()) send(u.phone, "Password reset code: " + code, code);
        return ok();
    }

    private Reply resetPassword(Request r) {
        client(r);
        JsonObject b = body(r);
        User u = findUser(str(b, "UserName"));
        String code = str(b, "Code");
        if (u == null || code == null || !(code.equals(lastCode(u.email)) || code.equals(lastCode(u.phone)))) {
            throw invalid("Code", "Invalid token.");
        }
        String password = str(b, "Password");
        if (password == null || password.length() < 6 || !password.matches(".*\\d.*")) {
            throw invalid("Password", "The Password must be at least 6 characters long and contain a digit.");
        }
        if (!password.equals(str(b, "ConfirmPassword"))) throw invalid("ConfirmPassword", "The password and confirmation password do not match.");
        u.password = password;
        outbox.add(new String[]{u.email, "Your password was changed.", null});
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

    private Reply acceptTerms(Request r) {
        User u = user(r);
        String code = r.group(1);
        if (!code.equals(str(clientById(session(r).clientId), "TermsShortCode"))) throw bad("Unknown terms and conditions.");
        u.acceptedTerms.remove(code);
        if (r.json().getAsString().equals("True")) u.acceptedTerms.add(code);
        return ok();
    }

    private Reply putDevice(Request r) {
        Session s = session(r);
        JsonObject d = body(r);
        s.user.devices.put(str(d, "UniqueId"), d);
        return ok();
    }

    private Reply status(String own, String asked, boolean confirmed) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", own != null && own.equalsIgnoreCase(asked) && confirmed);
        return Reply.ok(o);
    }

    private Reply sendSms(Request r) {
        User u = user(r);
        if (!String.valueOf(str(body(r), "PhoneNumber")).equals(u.phone)) throw invalid("PhoneNumber", "This is not the account's phone number.");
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
        if (!isPhone(phone)) throw invalid("PhoneNumber", "The PhoneNumber field is not a valid phone number.");
        if (!phone.equals(u.phone)) {
            u.phone = phone;
            u.phoneConfirmed = false;
            if (u.buyer != null) u.buyer.addProperty("PhoneNumber", phone);
        }
        return ok();
    }

    private Reply changeEmail(Request r) {
        User u = user(r);
        String email = str(body(r), "Email");
        if (!isEmail(email)) throw invalid("Email", "The Email field is not a valid e-mail address.");
        User other = findUser(email);
        if (other != null && other != u) throw invalid("Email", "Email '" + email + "' is already taken.");
        if (!email.equalsIgnoreCase(u.email)) {
            u.email = email;
            u.emailConfirmed = false;
        }
        sendEmailCode(r, u);
        return ok();
    }

    private void sendEmailCode(Request r, User u) {
        String code = digits(6);
        send(u.email, "Confirm your e-mail address: " + r.baseUrl() + "/Account/ConfirmEmail?email=" + u.email + "&code=" + code, code);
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

    private Reply addBuyer(Request r) {
        User u = user(r);
        if (u.buyer != null) throw bad("A buyer is already registered for this account.");
        JsonObject b = checkNames(body(r));
        b.addProperty("PhoneNumber", u.phone);
        u.buyer = b;
        return ok();
    }

    private Reply updateBuyer(Request r) {
        User u = user(r);
        if (u.buyer == null || !r.group(1).equals(str(u.buyer, "PublicId"))) throw notFound("Buyer not found.");
        JsonObject b = checkNames(body(r));
        b.addProperty("PublicId", r.group(1));
        b.addProperty("PhoneNumber", u.phone);
        u.buyer = b;
        return ok();
    }

    private JsonObject checkNames(JsonObject b) {
        if (isBlank(str(b, "FirstName"))) throw invalid("FirstName", "The FirstName field is required.");
        if (isBlank(str(b, "LastName"))) throw invalid("LastName", "The LastName field is required.");
        return b;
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
        if (b.has("PrimaryCard") && b.get("PrimaryCard").getAsBoolean()) setPrimary(u, card);
        return ok();
    }

    private void setPrimary(User u, JsonObject card) {
        for (JsonObject c : u.cards) c.addProperty("PrimaryCard", c == card);
    }

    /** Card tokenization service: tokenizes the card in the request for the key from Params. */
    private Reply hipsTokenize(Request r) {
        if (!str(seed, "HipsApiKey").equals(r.header("Authorization"))) {
            return Reply.json(401, obj("error", "Invalid API key provided."));
        }
        JsonObject card = body(r).getAsJsonObject("card");
        String number = String.valueOf(str(card, "number")).replaceAll("\\D", "");
        int year = parseInt(str(card, "exp_year")), month = parseInt(str(card, "exp_month"));
        String error = !luhn(number) ? "Your card number is incorrect."
                : month < 1 || month > 12 || year * 12 + month < yearMonthNow() ? "Your card has expired."
                : !String.valueOf(str(card, "cvc")).matches("\\d{3,4}") ? "Your card's security code is invalid." : null;
        if (error != null) return Reply.json(402, obj("error", error));
        String brand = number.startsWith("4") ? "VISA" : number.matches("5[1-5].*|2[2-7].*") ? "MASTER"
                : number.matches("3[47].*") ? "AMEX" : "CARD";
        JsonObject c = obj("first6", number.substring(0, 6), "last4", number.substring(number.length() - 4), "brand", brand,
                "expires", String.format(Locale.US, "%04d-%02d-01T00:00:00Z", year, month),
                "mask", number.substring(0, 6) + "******" + number.substring(number.length() - 4));
        c.addProperty("fingerprint", Integer.toHexString(number.hashCode()));
        String token = "tok_" + randomToken();
        JsonObject stored = obj("number", number, "month", String.valueOf(month), "year", String.valueOf(year));
        stored.add("card", c);
        cardTokens.put(token, stored);
        JsonObject reply = obj("objectType", "token", "type", "card", "token", token);
        reply.add("card", c);
        return Reply.ok(reply);
    }

    private Reply completeTokenization(Request r) {
        User u = user(r);
        if (u.buyer == null) throw bad("Register your name before adding a card.");
        JsonObject b = body(r);
        JsonObject t = cardTokens.remove(String.valueOf(str(b, "Token")));
        if (t == null) throw bad("The card token is invalid or already used.");
        JsonObject hc = t.getAsJsonObject("card");
        JsonObject card = obj("PublicId", UUID.randomUUID().toString(), "AliasName", str(b, "AliasName"),
                "CardType", str(hc, "brand"), "MaskedCardNumber", str(hc, "mask"));
        cardNumbers.put(str(card, "PublicId"), str(t, "number"));
        card.addProperty("ExpiryMonth", parseInt(str(t, "month")));
        card.addProperty("ExpiryYear", parseInt(str(t, "year")));
        card.addProperty("PrimaryCard", false);
        u.cards.add(card);
        if (u.cards.size() == 1 || (b.has("PrimaryCard") && b.get("PrimaryCard").getAsBoolean())) setPrimary(u, card);
        return ok();
    }

    // ---- saved places and trips ------------------------------------------------------------

    private Reply saveLocation(User u, String id, JsonObject loc) {
        if (id != null) {
            u.locations.set(u.locations.indexOf(find(u.locations, id, "Location")), loc);
        } else {
            u.locations.add(loc);
        }
        loc.addProperty("PublicId", id != null ? id : UUID.randomUUID().toString());
        int type = loc.has("Type") && !loc.get("Type").isJsonNull() ? loc.get("Type").getAsInt() : 2;
        loc.addProperty("Type", type);
        // One home (0) and one work (1) place: an earlier one becomes an ordinary place.
        for (JsonObject other : u.locations) {
            if (other != loc && type < 2 && other.get("Type").getAsInt() == type) other.addProperty("Type", 2);
        }
        return ok();
    }

    private Reply saveTrip(User u, String id, JsonObject trip, JsonObject company) {
        if (id != null) {
            JsonObject old = find(u.trips, id, "Trip");
            u.trips.set(u.trips.indexOf(old), trip);
            if (!trip.has("TaxiCompany")) trip.add("TaxiCompany", old.get("TaxiCompany"));
        } else {
            u.trips.add(trip);
        }
        trip.addProperty("PublicId", id != null ? id : UUID.randomUUID().toString());
        if (company != null) trip.add("TaxiCompany", company.get("Company"));
        int index = trip.has("Index") ? trip.get("Index").getAsInt() : 0;
        trip.addProperty("Index", index);
        // Dashboard slots 1 and 2 hold one trip each: the earlier trip leaves the slot.
        for (JsonObject other : u.trips) {
            if (other != trip && index > 0 && other.get("Index").getAsInt() == index) other.addProperty("Index", 0);
        }
        return ok();
    }

    // ---- companies, prices and bookings ----------------------------------------------------

    private JsonObject company(String id) {
        JsonObject c = companies.get(id);
        if (c == null) throw notFound("Taxi company not found.");
        return c;
    }

    private Reply zone(Request r) {
        user(r);
        double[] p = {Double.parseDouble(r.query.get("latitude")), Double.parseDouble(r.query.get("longitude"))};
        if (!inside(company(r.group(1)).getAsJsonArray("Zone"), p)) throw bad("This address is outside the company's service area.");
        return ok();
    }

    private Reply tripPrice(Request r) {
        user(r);
        JsonObject c = company(r.group(1));
        JsonObject price = obj("CurrencySymbol", str(c.getAsJsonObject("Tariff"), "CurrencySymbol"));
        price.addProperty("Price", price(c, body(r)));
        return Reply.ok(price);
    }

    /**
     * A fixed-price trip's price when pickup and destination lie in its regions, else the tariff:
     * base fare + per km of 1.3 × the straight distance (at least the minimum fare), plus the
     * surcharges of the selected options.
     */
    private double price(JsonObject company, JsonObject b) {
        double[] from = point(b.getAsJsonObject("PickupLocation")), to = point(b.getAsJsonObject("DestinationLocation"));
        String name = str(company.getAsJsonObject("Company"), "Name");
        if (from == null) throw invalid("PickupLocation", "The pickup address is required.");
        if (!inside(company.getAsJsonArray("Zone"), from)) throw bad("The pickup address is outside the service area of " + name + ".");
        JsonObject tariff = company.getAsJsonObject("Tariff");
        if (to == null && company.getAsJsonObject("Company").get("DropOffLocationRequired").getAsBoolean()) {
            throw invalid("DestinationLocation", name + " needs a destination address.");
        }
        for (JsonElement e : company.getAsJsonArray("FixedPriceTrips")) {
            JsonObject f = e.getAsJsonObject();
            if (to != null && inside(f.getAsJsonArray("PickupAllowedRegion"), from) && inside(f.getAsJsonArray("DestinationAllowedRegion"), to)) {
                return f.get("Price").getAsDouble();
            }
        }
        double fare = tariff.get("MinimumFare").getAsDouble();
        if (to != null) fare = Math.max(fare, tariff.get("BaseFare").getAsDouble() + tariff.get("PerKm").getAsDouble() * 1.3 * km(from, to));
        List<Integer> selected = new ArrayList<>();
        if (b.has("SelectedBookingOptions") && b.get("SelectedBookingOptions").isJsonArray()) {
            b.getAsJsonArray("SelectedBookingOptions").forEach(o -> selected.add(o.getAsInt()));
        }
        for (JsonElement g : company.getAsJsonObject("Company").getAsJsonArray("TripOptionGroups")) {
            for (JsonElement o : g.getAsJsonObject().getAsJsonArray("Options")) {
                JsonObject opt = o.getAsJsonObject();
                if (opt.has("Surcharge") && selected.contains(opt.get("Code").getAsInt())) fare += opt.get("Surcharge").getAsDouble();
            }
        }
        return Math.round(fare * 100) / 100.0;
    }

    private Reply addBooking(Request r) {
        User u = user(r);
        JsonObject c = company(r.group(1)), b = body(r);
        String id = str(b, "Id");
        if (isBlank(id) || bookings.containsKey(id)) throw invalid("Id", "A new booking needs a new Id.");
        double price = price(c, b);
        boolean paid = b.has("BookingPaymentReceived") && b.get("BookingPaymentReceived").getAsBoolean();
        if (paid) {
            JsonObject tx = transactions.get(String.valueOf(str(b, "TransactionId")));
            if (tx == null || !str(tx, "Owner").equals(u.userName) || !tx.get("Completed").getAsBoolean()) {
                throw bad("The payment for this booking is not completed.");
            }
        }
        Booking k = new Booking();
        k.data = b;
        k.owner = u;
        k.companyId = r.group(1);
        k.created = System.currentTimeMillis();
        Date pickup = b.has("PickupNow") && b.get("PickupNow").getAsBoolean() ? null : parseDate(str(b, "PickupDateTime"));
        k.pickupAt = pickup == null ? k.created : pickup.getTime();
        b.addProperty("PickupDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(k.pickupAt)));
        b.addProperty("BookingReference", "TX" + digits(6));
        b.add("TaxiCompany", c.get("Company"));
        if (!paid) b.addProperty("BookingPaymentAmount", price);
        bookings.put(id, k);
        JsonObject st = new JsonObject();
        st.addProperty("IsSuccess", true);
        return Reply.ok(st);
    }

    private Booking booking(Request r) {
        Booking k = bookings.get(r.group(2));
        if (k == null || k.owner != user(r) || !k.companyId.equals(r.group(1))) throw notFound("Booking not found.");
        return k;
    }

    private int statusCode(Booking k) {
        if (k.cancelled) return 200;
        long start = k.pickupAt - 15 * 60_000;
        long byTime = System.currentTimeMillis() < start ? 0 : (System.currentTimeMillis() - Math.max(start, k.created)) / STATUS_STEP_MS;
        int step = (int) Math.min(STATUS_FLOW.length - 1, Math.max(k.polls, byTime));
        return STATUS_FLOW[step];
    }

    private JsonObject view(Booking k) {
        int code = statusCode(k);
        k.data.addProperty("BookingStatusCode", code);
        k.data.addProperty("BookingStatus", code == 100 ? "Booked" : code == 101 ? "Sent" : code == 150 ? "Assigned" : code == 200 ? "Cancelled" : "Complete");
        return k.data;
    }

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
            double f = Math.min(1, ++k.assignedPolls / 4.0);
            JsonObject c = company(k.companyId).getAsJsonObject("Company");
            double[] pickup = point(k.data.getAsJsonObject("PickupLocation"));
            value.addProperty("Latitude", c.get("Latitude").getAsDouble() + (pickup[0] - c.get("Latitude").getAsDouble()) * f);
            value.addProperty("Longitude", c.get("Longitude").getAsDouble() + (pickup[1] - c.get("Longitude").getAsDouble()) * f);
        }
        JsonObject status = obj("Message", str(view(k), "BookingStatus"));
        if (code < 200) k.polls++;
        status.addProperty("IsSuccess", true);
        status.add("Value", value);
        return Reply.ok(status);
    }

    private Reply cancelBooking(Request r) {
        Booking k = booking(r);
        boolean can = statusCode(k) < 200;
        if (can) k.cancelled = true;
        return bookingResult(can, "The booking can no longer be cancelled.");
    }

    private Reply deleteBooking(Request r) {
        Booking k = booking(r);
        boolean can = statusCode(k) >= 200;
        if (can) bookings.remove(r.group(2));
        return bookingResult(can, "An active booking cannot be deleted; cancel it first.");
    }

    private Reply bookingResult(boolean success, String error) {
        JsonObject o = obj("Message", success ? "OK" : error);
        o.addProperty("IsSuccess", success);
        return Reply.ok(o);
    }

    private String receipt(Booking k) {
        JsonObject b = view(k);
        if (statusCode(k) != 300) throw bad("A receipt is available once the trip is complete.");
        JsonObject c = b.getAsJsonObject("TaxiCompany");
        return "Receipt " + str(b, "BookingReference") + "\n" + str(c, "Name") + ", " + str(c, "PhoneNumber")
                + "\nCustomer: " + str(b, "CustomerName") + "\nFrom: " + str(b.getAsJsonObject("PickupLocation"), "Address")
                + "\nTo: " + (b.get("DestinationLocation") instanceof JsonObject ? str(b.getAsJsonObject("DestinationLocation"), "Address") : "-")
                + "\nPickup: " + str(b, "PickupDateTime")
                + String.format(Locale.US, "\nAmount: %.2f %s", b.get("BookingPaymentAmount").getAsDouble(), str(company(k.companyId).getAsJsonObject("Tariff"), "CurrencySymbol"))
                + "\nPaid: " + (b.has("BookingPaymentReceived") && b.get("BookingPaymentReceived").getAsBoolean() ? "by card" : "to the driver");
    }

    private Reply emailReceipt(Request r) {
        String to = str(body(r), "ToAddress");
        if (!isEmail(to)) throw invalid("ToAddress", "The ToAddress field is not a valid e-mail address.");
        outbox.add(new String[]{to, receipt(booking(r)), null});
        return ok();
    }

    // ---- payments and 3-D Secure -----------------------------------------------------------

    private Reply transactionRequest(Request r) {
        User u = user(r);
        company(String.valueOf(r.query.get("taxiCompanyId")));
        JsonObject t = body(r);
        String id = str(t, "TransactionId");
        if (isBlank(id) || transactions.containsKey(id)) throw invalid("TransactionId", "A new payment needs a new TransactionId.");
        if (!t.has("BaseAmount") || t.get("BaseAmount").getAsDouble() <= 0) throw invalid("BaseAmount", "The amount must be above zero.");
        JsonObject card = find(u.cards, String.valueOf(str(t, "CardId")), "Card");
        t.addProperty("Owner", u.userName);
        boolean secure = cardNumbers.get(str(card, "PublicId")).startsWith("4000");
        t.addProperty("Completed", !secure);
        transactions.put(id, t);
        JsonObject reply = new JsonObject();
        reply.addProperty("Completed", !secure);
        if (secure) {
            JsonArray params = new JsonArray();
            params.add(obj("Name", "PaReq", "Value", id));
            params.add(obj("Name", "MD", "Value", id));
            params.add(obj("Name", "TermUrl", "Value", r.baseUrl() + "/api/v2/3DS/Transaction"));
            JsonObject redirect = obj("Url", r.baseUrl() + "/3DS/Acs", "Method", "POST");
            redirect.add("Parameters", params);
            reply.add("Redirect", redirect);
        }
        return Reply.ok(reply);
    }

    /** The card issuer's 3-D Secure page: approves and posts MD and PaRes back to TermUrl. */
    private Reply acsPage(Request r) {
        Map<String, String> f = r.form();
        return Reply.html("<html><body onload=\"document.forms[0].submit()\"><form method=\"POST\" action=\"" + f.get("TermUrl")
                + "\"><input type=\"hidden\" name=\"MD\" value=\"" + f.get("MD") + "\"><input type=\"hidden\" name=\"PaRes\" value=\"Y-"
                + f.get("PaReq") + "\"><input type=\"submit\" value=\"Continue\"></form></body></html>");
    }

    private Reply secureResult(Request r) {
        Map<String, String> f = r.form();
        JsonObject t = transactions.get(String.valueOf(f.get("MD")));
        boolean ok = t != null && ("Y-" + f.get("MD")).equals(f.get("PaRes"));
        if (ok) t.addProperty("Completed", true);
        return Reply.html("<html><body><p>" + (ok ? "Payment authorised" : "Payment declined") + "</p><input type=\"hidden\" name=\"MD\" value=\""
                + f.get("MD") + "\"><input type=\"hidden\" name=\"PaRes\" value=\"" + f.get("PaRes") + "\"></body></html>");
    }

    // ---- helpers ---------------------------------------------------------------------------

    private User newUser(String userName, String email, String phone, String password) {
        User u = new User();
        u.userName = userName;
        u.email = email;
        u.phone = phone;
        u.password = password;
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

    private User user(Request r) {
        return session(r).user;
    }

    private JsonObject body(Request r) {
        JsonElement e = r.json();
        if (e == null || !e.isJsonObject()) throw bad("The request body is missing.");
        return e.getAsJsonObject();
    }

    private JsonObject find(List<JsonObject> list, String id, String what) {
        for (JsonObject o : list) if (id.equals(str(o, "PublicId"))) return o;
        throw notFound(what + " not found.");
    }

    private void send(String to, String text, String code) {
        outbox.add(new String[]{to, text, code});
    }

    private static Reply ok() {
        return new Reply(200, "application/json", "");
    }

    static Reply bad(String message) {
        return Reply.json(400, obj("Message", message));
    }

    static Reply notFound(String message) {
        return Reply.json(404, obj("Message", message));
    }

    static Reply unauthorized() {
        return Reply.json(401, obj("Message", "Authorization has been denied for this request."));
    }

    static Reply invalid(String field, String message) {
        JsonObject o = obj("Message", "The request is invalid.");
        JsonObject state = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        state.add("model." + field, list);
        o.add("ModelState", state);
        return Reply.json(400, o);
    }

    static Reply oauthError(String error, String description) {
        return Reply.json(400, obj("error", error, "error_description", description));
    }

    static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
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

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("\\+\\d{7,15}");
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private static int yearMonthNow() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return c.get(java.util.Calendar.YEAR) * 12 + c.get(java.util.Calendar.MONTH) + 1;
    }

    private static Date parseDate(String s) {
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"}) {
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
        double[] p = {loc.get("Latitude").getAsDouble(), loc.get("Longitude").getAsDouble()};
        return p[0] == 0 && p[1] == 0 ? null : p;
    }

    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Whether p lies in the polygon of {Latitude, Longitude} corners (ray casting). */
    private static boolean inside(JsonArray polygon, double[] p) {
        boolean in = false;
        Function<Integer, double[]> at = i -> point(polygon.get(i).getAsJsonObject());
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = at.apply(i), b = at.apply(j);
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }
}
