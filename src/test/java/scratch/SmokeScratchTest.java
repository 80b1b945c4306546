package scratch;

import static org.junit.Assert.*;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.model.*;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.services.hips.HipsServices;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeResponse;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.*;

import backend.BackendServer;
import okhttp3.*;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeScratchTest {
    TphServices ts() { return TphServices.getsInstance(); }
    void ok(Response<?> r) throws Exception { assertTrue(r.code() + " " + (r.errorBody() != null ? r.errorBody().string() : ""), r.isSuccessful()); }

    @Test
    public void everything() throws Exception {
        BackendServer server = TestBackend.start();
        BuyerDataHolder holder = BuyerDataHolder.getInstance(RuntimeEnvironment.getApplication());
        ok(ts().registerUser("a@example.com", "Secret12", "Secret12", "a@example.com", "+46701111111").execute());
        Response<ResponseBody> dup = ts().registerUser("a@example.com", "Secret12", "Secret12", "a@example.com", "+46701111111").execute();
        System.out.println("dup: " + dup.code() + " " + FastCallback.extractMessageFromResponse(dup));
        ok(ts().loginWithPassword("a@example.com", "Secret12").execute());
        Response<BuyerInfo> bi = ts().getBuyerInfo().execute(); ok(bi); assertNull(bi.body().buyer);
        ok(ts().getClientInfo().execute());
        ClientInfo ci = ts().getClientInfo().execute().body();
        System.out.println("client info: " + ci.isAccepted + " " + ci.termsConditionsUrl + " " + ci.termsConditions.shortCode);
        ok(ts().acceptTermsAndConditions(true, ci.termsConditions.shortCode).execute());
        assertTrue(ts().getClientInfo(holder.getClientId()).execute().body().isAccepted);
        ok(ts().addBuyer("Ann", "Andersson", null).execute());
        List<Buyer> buyers = ts().getBuyer().execute().body(); assertEquals(1, buyers.size());
        Buyer b = buyers.get(0);
        ok(ts().updateBuyer(b.PublicId, "Anna", "Andersson", b.PhoneNumber, new Date(0)).execute());
        b = ts().getBuyerInfo().execute().body().buyer; System.out.println("buyer dob " + b.DateOfBirth + " -> " + com.lordevia.ezcorelib.eezee.utils.ServerDateUtils2.parseServerDate3(b.DateOfBirth));
        ok(ts().setBuyerCultureCode().execute());
        assertEquals(4, ts().getCountries().execute().body().size());
        ok(ts().registerDevice("push-token").execute());
        // email
        ok(ts().verifyEmailAddress("a@example.com").execute());
        assertFalse(ts().checkBuyerEmailStatus("a@example.com").execute().body().status);
        String link = server.tph().lastMessage("a@example.com"); link = link.substring(link.indexOf("http"));
        String page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute().body().string();
        System.out.println(page);
        assertTrue(ts().checkBuyerEmailStatus("a@example.com").execute().body().status);
        ok(ts().changePhone("+46702222222").execute());
        assertFalse(ts().checkBuyerPhoneStatus("+46702222222").execute().body().status);
        // card
        TokenizationParamsResponse p = ts().getTokenizationParams().execute().body();
        Response<CardTokenizeResponse> tok = HipsServices.getsInstance(false, p.apiKey).tokenizeCard("4000000000000002", 2030, 5, "123").execute();
        ok(tok);
        System.out.println("hips: " + tok.body().token + " " + tok.body().card.brand + " " + tok.body().card.expires);
        ok(ts().completeCardTokenization("HIPS", tok.body().token, tok.body().card.brand, tok.body().card.first6, tok.body().card.last4, tok.body().card.expires, "My visa", false, "Ann A").execute());
        Response<CardTokenizeResponse> bad = HipsServices.getsInstance(false, p.apiKey).tokenizeCard("4111111111111112", 2030, 5, "123").execute();
        System.out.println("bad card: " + bad.code() + " " + bad.message());
        CardTokenizeResponse t2 = HipsServices.getsInstance(false, p.apiKey).tokenizeCard("5555555555554444", 2031, 1, "321").execute().body();
        ok(ts().completeCardTokenization("HIPS", t2.token, t2.card.brand, t2.card.first6, t2.card.last4, t2.card.expires, "Master", true, "Ann A").execute());
        List<Card> cards = ts().getCards(b.PublicId).execute().body();
        assertEquals(2, cards.size());
        for (Card c : cards) System.out.println("card " + c.publicId + " " + c.aliasName + " " + c.cardType + " " + c.maskedCardNumber + " " + c.expiryMonth + "/" + c.expiryYear + " primary=" + c.primaryCard);
        ok(ts().updateCard(b.PublicId, cards.get(0).publicId, "Renamed", cards.get(0).cardType, 5, 2030, cards.get(0).maskedCardNumber, true).execute());
        // companies
        List<TaxiCompany> companies = ts().getTaxiCompanies().execute().body();
        TaxiCompany sthlm = companies.get(0);
        System.out.println("companies " + companies.size() + " " + sthlm.name + " groups " + sthlm.tripOptionGroups.size() + " opt " + sthlm.tripOptionGroups.get(1).options.get(0).description);
        ok(ts().validateTaxiCompanyZone(sthlm.publicId, 18.07, 59.33).execute());
        // locations
        TaxiUserLocation home = new TaxiUserLocation(); home.name = "Home"; home.type = 0; home.latitude = 59.3400; home.longitude = 18.0500; home.address = "Sveavagen 1"; home.city = "Stockholm";
        ok(ts().addTaxiLocation(home).execute());
        TaxiUserLocation work = new TaxiUserLocation(); work.name = "Work"; work.type = 1; work.latitude = 59.3200; work.longitude = 18.0700; work.address = "Slussen"; work.city = "Stockholm";
        ok(ts().addTaxiLocation(work).execute());
        List<TaxiUserLocation> locs = ts().getUserLocations().execute().body();
        assertEquals(2, locs.size());
        TaxiUserLocation h = TaxiUtils.findSpecificUserLocation(locs, 0);
        h.name = "Home sweet"; ok(ts().updateTaxiLocation(h.publicId, h).execute());
        // trips
        TaxiUserTrip trip = new TaxiUserTrip(); trip.name = "To work"; trip.locationFrom = locs.get(0); trip.locationTo = locs.get(1); trip.index = 1;
        ok(ts().addUserTripsForTaxiCompany(trip, sthlm.publicId).execute());
        List<TaxiUserTrip> trips = ts().getUserTrips().execute().body();
        TaxiUserTrip t = TaxiUtils.findSpecificUserTrip(trips, 1); assertNotNull(t); assertEquals("Stockholm Taxi", t.taxiCompany.name);
        TaxiUserTrip renamed = new TaxiUserTrip(t); renamed.name = "Work!"; ok(ts().updateTaxiTrip(renamed.publicId, renamed).execute());
        // price
        Response<TaxiTripPrice> price = ts().getTaxiTripPriceForCompany(trips.get(0), sthlm.publicId).execute(); ok(price);
        System.out.println("price " + price.body().price + " " + price.body().currencySymbol);
        TaxiUserTrip far = new TaxiUserTrip(trip); far.locationFrom = new TaxiUserLocation(); far.locationFrom.latitude = 55.6; far.locationFrom.longitude = 13.0;
        Response<TaxiTripPrice> out = ts().getTaxiTripPriceForCompany(far, sthlm.publicId).execute();
        System.out.println("outside: " + out.code() + " " + FastCallback.extractMessageFromResponse(out));
        TaxiUserTrip arl = new TaxiUserTrip(trip); arl.locationFrom.latitude = 59.33; arl.locationFrom.longitude = 18.058; arl.locationTo.latitude = 59.65; arl.locationTo.longitude = 17.92;
        System.out.println("fixed price " + ts().getTaxiTripPriceForCompany(arl, sthlm.publicId).execute().body().price);
        // payment with 3DS card (first card 4000...)
        String txId = UUID.randomUUID().toString();
        Card visa = null; for (Card c : ts().getCards(b.PublicId).execute().body()) if (c.maskedCardNumber.startsWith("4000")) visa = c;
        Response<TransactionConfirmationResponse> tx = ts().taxiTransactionRequest(sthlm.publicId, price.body().price, "SEK", txId, "+46702222222", "label", visa.publicId).execute();
        ok(tx);
        System.out.println("tx completed " + tx.body().completed + " redirect " + tx.body().redirect.url + " " + tx.body().redirect.method + " " + tx.body().redirect.parameters.size());
        // booking before 3DS must fail
        TaxiBooking booking = TaxiUtils.map(trips.get(0)); booking.id = UUID.randomUUID().toString(); booking.transactionId = txId; booking.bookingPaymentReceived = true; booking.bookingPaymentAmount = price.body().price; booking.customerName = "Ann";
        Response<TaxiBookingNewStatus> nb = ts().addTaxiBookingForTaxiCompany(booking, sthlm.publicId).execute();
        System.out.println("unpaid booking: " + nb.code() + " " + FastCallback.extractMessageFromResponse(nb));
        // do the 3DS dance over HTTP
        OkHttpClient http = new OkHttpClient();
        FormBody.Builder fb = new FormBody.Builder(); for (RedirectItem i : tx.body().redirect.parameters) fb.add(i.name, i.value);
        String acs = http.newCall(new Request.Builder().url(tx.body().redirect.url).post(fb.build()).build()).execute().body().string();
        System.out.println(acs);
        String md = txId, pares = "Y-" + txId;
        String res = http.newCall(new Request.Builder().url(server.getUrl() + "/api/v2/3DS/Transaction").post(new FormBody.Builder().add("MD", md).add("PaRes", pares).build()).build()).execute().body().string();
        System.out.println(res);
        nb = ts().addTaxiBookingForTaxiCompany(booking, sthlm.publicId).execute(); ok(nb); assertTrue(nb.body().isSuccess);
        // cash booking
        TaxiBooking cash = TaxiUtils.map(trips.get(0)); cash.id = UUID.randomUUID().toString();
        ok(ts().addTaxiBookingForTaxiCompany(cash, sthlm.publicId).execute());
        TaxiBookingRecords recs = ts().getTaxiBookings(1, 15).execute().body();
        System.out.println("records " + recs.records.size() + " pages " + recs.totalPages + " first status " + recs.records.get(0).bookingStatusCode + " " + recs.records.get(0).bookingReference + " " + recs.records.get(0).pickupDateTime + " parsed " + com.lordevia.ezcorelib.eezee.utils.ServerDateUtils2.parseServerDate2(recs.records.get(0).pickupDateTime));
        for (int i = 0; i < 6; i++) {
            TaxiBookingStatus st = ts().getTaxiBookingStatus(sthlm.publicId, booking.id).execute().body();
            System.out.println("poll " + i + " " + st.message + " " + st.value.latitude + "," + st.value.longitude);
        }
        TaxiBooking full = ts().getTaxiBookingByIdForTaxiCompany(sthlm.publicId, booking.id).execute().body();
        System.out.println("full " + full.bookingStatusCode + " " + full.bookingStatus + " " + full.taxiCompany.name + " paid " + full.bookingPaymentReceived);
        BookingDetailReceipt rc = ts().getBookingDetailReceipt(sthlm.publicId, booking.id).execute().body();
        System.out.println(rc.BookingId + "\n" + rc.ReceiptData);
        ok(ts().sendBookingDetailEmail(sthlm.publicId, booking.id, "a@example.com").execute());
        TaxiBookingStatus del = ts().deleteTaxiBookingForTaxiCompany(sthlm.publicId, cash.id).execute().body();
        System.out.println("delete active: " + del.isSuccess + " " + del.message);
        TaxiBookingStatus can = ts().cancelTaxiBookingForTaxiCompany(sthlm.publicId, cash.id).execute().body();
        System.out.println("cancel: " + can.isSuccess);
        del = ts().deleteTaxiBookingForTaxiCompany(sthlm.publicId, cash.id).execute().body();
        System.out.println("delete cancelled: " + del.isSuccess);
        // fixed price trips over the taxi api path
        String fpt = new OkHttpClient.Builder().addInterceptor(new com.lordevia.ezcorelib.eezee.services.TphServicesInterceptor(holder.getClientId(), holder.getClientSecret())).build()
            .newCall(new Request.Builder().url(server.getUrl() + "/api/v2/TaxiCompany/stockholm-taxi/FixedPriceTrip").build()).execute().body().string();
        System.out.println(fpt.substring(0, 200));
        ok(ts().deleteTaxiTrip(t.publicId).execute());
        ok(ts().deleteTaxiLocation(h.publicId).execute());
        ok(ts().deleteCard(b.PublicId, cards.get(1).publicId).execute());
        ok(ts().unregisterDevice().execute());
        // forgot / reset password (logged out)
        holder.resetEeZeePayService();
        ok(ts().forgotPassword("a@example.com", true, true).execute());
        String code = server.lastCode("+46702222222");
        Response<ResponseBody> rp = ts().resetPassword("a@example.com", "Newpass1", "Newpass1", "000000").execute();
        System.out.println("bad code: " + rp.code() + " " + FastCallback.extractMessageFromResponse(rp));
        ok(ts().resetPassword("a@example.com", "Newpass1", "Newpass1", code).execute());
        ok(ts().loginWithPassword("a@example.com", "Newpass1").execute());
        ok(ts().changeEmail("b@example.com").execute());
        System.out.println("ALL OK " + server.tph().lastMessage("b@example.com"));
    }
}
