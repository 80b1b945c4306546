/*
 * Wraps a Retrofit-generated TphServicesApi in a lazily created singleton that turns plain
 * arguments into request model objects and hands back Retrofit Calls without executing them. init
 * must run first: it stores the device uniqueId, builds an OkHttp client with 90-second timeouts,
 * a TphServicesInterceptor holding the client credentials and an optional Stetho network
 * interceptor, and creates the api. Nearly every method then builds its body, asks isInitiated,
 * which also needs TokenManager to be initiated, and returns either the api's Call or null, so
 * callers must null-check before enqueueing or executing. The uniqueId set in init is reused by
 * device registration and by the three token grants.
 */
package com.lordevia.ezcorelib.eezee.services;

import android.os.Build;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.lordevia.ezcorelib.eezee.managers.TokenManager;
import com.lordevia.ezcorelib.eezee.model.AddressData;
import com.lordevia.ezcorelib.eezee.model.AmountLimitSetting;
import com.lordevia.ezcorelib.eezee.model.BookingDetailEmail;
import com.lordevia.ezcorelib.eezee.model.BookingDetailReceipt;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.model.BuyerInfo;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.CardData;
import com.lordevia.ezcorelib.eezee.model.CardToken;
import com.lordevia.ezcorelib.eezee.model.ClientInfo;
import com.lordevia.ezcorelib.eezee.model.CompanyType;
import com.lordevia.ezcorelib.eezee.model.CompleteCardTokenizationResponse;
import com.lordevia.ezcorelib.eezee.model.CompleteCheckoutRequest;
import com.lordevia.ezcorelib.eezee.model.CompleteTokenizationRequest;
import com.lordevia.ezcorelib.eezee.model.Country;
import com.lordevia.ezcorelib.eezee.model.DailyReport;
import com.lordevia.ezcorelib.eezee.model.Device;
import com.lordevia.ezcorelib.eezee.model.Email;
import com.lordevia.ezcorelib.eezee.model.EmailAddress;
import com.lordevia.ezcorelib.eezee.model.EmailData;
import com.lordevia.ezcorelib.eezee.model.EmailId;
import com.lordevia.ezcorelib.eezee.model.ForgotPasswordData;
import com.lordevia.ezcorelib.eezee.model.FullNameData;
import com.lordevia.ezcorelib.eezee.model.MembershipInfo;
import com.lordevia.ezcorelib.eezee.model.MerchantInfo;
import com.lordevia.ezcorelib.eezee.model.MobileRegistrationRequest;
import com.lordevia.ezcorelib.eezee.model.MobileRegistrationResponse;
import com.lordevia.ezcorelib.eezee.model.NewPasswordData;
import com.lordevia.ezcorelib.eezee.model.OfflineTransactionRequest;
import com.lordevia.ezcorelib.eezee.model.OfflineTransactionResponse;
import com.lordevia.ezcorelib.eezee.model.PagedTransactions;
import com.lordevia.ezcorelib.eezee.model.Phone;
import com.lordevia.ezcorelib.eezee.model.Product;
import com.lordevia.ezcorelib.eezee.model.RefundOrCancelTransaction;
import com.lordevia.ezcorelib.eezee.model.RequestProductPurchase;
import com.lordevia.ezcorelib.eezee.model.ResetPasswordData;
import com.lordevia.ezcorelib.eezee.model.ResponseProductList;
import com.lordevia.ezcorelib.eezee.model.ResponseProductPurchase;
import com.lordevia.ezcorelib.eezee.model.ResponseVendingInfo;
import com.lordevia.ezcorelib.eezee.model.ResponseWalletTransactionSummaryPage;
import com.lordevia.ezcorelib.eezee.model.ShoppingCountry;
import com.lordevia.ezcorelib.eezee.model.Site;
import com.lordevia.ezcorelib.eezee.model.SiteProduct;
import com.lordevia.ezcorelib.eezee.model.Status;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingNewStatus;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingRecords;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingStatus;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiTripPrice;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.model.TerminalInfo;
import com.lordevia.ezcorelib.eezee.model.TestPushTextMessage;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.model.TokenizationParamsResponse;
import com.lordevia.ezcorelib.eezee.model.TokenizeCardRequest;
import com.lordevia.ezcorelib.eezee.model.TokenizedCardPayment;
import com.lordevia.ezcorelib.eezee.model.TransactionConfirmation;
import com.lordevia.ezcorelib.eezee.model.TransactionConfirmationResponse;
import com.lordevia.ezcorelib.eezee.model.TransactionDetails;
import com.lordevia.ezcorelib.eezee.model.TransactionReceipt;
import com.lordevia.ezcorelib.eezee.model.TransactionRequest;
import com.lordevia.ezcorelib.eezee.model.TransactionStatusResponse;
import com.lordevia.ezcorelib.eezee.model.User;
import com.lordevia.ezcorelib.eezee.model.UserReferenceData;
import com.lordevia.ezcorelib.eezee.model.VatData;
import com.lordevia.ezcorelib.eezee.model.VerificationCode;
import com.lordevia.ezcorelib.eezee.model.Wallet;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.ezcorelib.eezee.transaction.TphConstatnts;
import com.lordevia.ezcorelib.eezee.transaction.TransactionUtils;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;

/**
 * Single shared facade reached through getsInstance; the instance holds the uniqueId and api set
 * by init, and each later call reads them, so calling init again replaces both for every caller at
 * once.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TphServices {

    // Created on the first getsInstance call and kept for the rest of the process.
    private static TphServices instance;
    // Device identifier given to init; it goes into the Device body in registerDevice and into
    // every getToken request, so login, client-credential and refresh grants all carry the same
    // id.
    private String uniqueId;
    // Null until init runs; isInitiated checks it, so before init most methods return null rather
    // than calling into a missing api.
    private TphServicesApi api;

    // Base URLs a caller can pass to init as url; init itself takes any string, and these
    // constants are not referenced anywhere in this class.
    public static final String PROD_ENVIRONMENT = "https://live.service.example";
    public static final String QA_ENVIRONMENT = "https://qa.service.example/";
    public static final String TEST_ENVIRONMENT = "https://test.service.example/";

    // Builds a fresh OkHttp client and Retrofit instance on each call, so re-running init with
    // another url or credentials swaps the api every later call uses; Calls created earlier keep
    // the old client.
    public void init(String url, String clientId, String clientSecret, String uniqueId, boolean activateStetho) {
        this.uniqueId = uniqueId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both the read and connect timeouts are 90 seconds, so a stalled request can hold a
        // caller's thread or callback for up to a minute and a half per phase.
        builder.readTimeout(90, TimeUnit.SECONDS);
        builder.connectTimeout(90, TimeUnit.SECONDS);
        // Added as an application interceptor, so it sees every request made through this client
        // with the clientId and clientSecret captured here.
        builder.addInterceptor(new TphServicesInterceptor(clientId, clientSecret));
        // Stetho is attached as a network interceptor, which in OkHttp runs after application
        // interceptors, so it sees requests as changed by TphServicesInterceptor.
        if (activateStetho) {
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        // The Gson converter serialises the model objects built by the methods below into request
        // bodies and parses typed responses such as Token or List<Card>; methods returning
        // ResponseBody receive the raw body instead.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        api = retrofit.create(TphServicesApi.class);
    }

    // Only creates the object; it does not call init, so a new instance reports isInitiated false
    // until init and TokenManager setup have both happened. There is no locking around the null
    // check.
    public static TphServices getsInstance() {
        if (instance == null) {
            instance = new TphServices();
        }
        return instance;
    }

    // Both conditions must hold: init must have set api and TokenManager must report itself
    // initiated. After init alone, methods guarded by this still return null until TokenManager is
    // ready.
    public boolean isInitiated() {
        return api != null && TokenManager.getInstance().isInitiated();
    }

    public Call<ClientInfo> getClientInfo() {
        return isInitiated() ? api.getClientInfo() : null;
    }

    // Overload that passes an explicit clientId to the api instead of relying on the credentials
    // given to init.
    public Call<ClientInfo> getClientInfo(String clientId) {
        return isInitiated() ? api.getClientInfo(clientId) : null;
    }

    // The Device body is filled from android.os.Build before the isInitiated check, so it is built
    // even when null is returned. SystemVersion takes Build.VERSION.INCREMENTAL, the build's
    // incremental string, not the release version number; Alias is always the fixed text "My
    // Phone".
    public Call<ResponseBody> registerDevice(String token) {
        Device device = new Device();
        device.Alias = "My Phone";
        device.Manufacturer = Build.MANUFACTURER;
        device.Model = Build.MODEL;
        device.PushNotificationSystem = 1;
        device.SystemName = "Android";
        device.SystemVersion = Build.VERSION.INCREMENTAL;
        device.Token = token;
        device.UniqueId = uniqueId;
        return isInitiated() ? api.device(device) : null;
    }

    // Uses the api's no-argument device overload, so no Device body or token is sent.
    public Call<ResponseBody> unregisterDevice() {
        return isInitiated() ? api.device() : null;
    }

    // Unlike the other request methods, this one calls api without an isInitiated check, so it
    // does not wait for TokenManager; init must still have run so that api is set.
    public Call<ResponseBody> forgotPassword(String userName, boolean isByEmail, boolean isByPhone) {
        ForgotPasswordData data = new ForgotPasswordData(userName, isByEmail, isByPhone);
        return api.forgotPassword(data);
    }

    public Call<ResponseBody> resetPassword(String code, String email, String password,
            String passwordConfirmation) {
        ResetPasswordData data = new ResetPasswordData(code, email, password, passwordConfirmation);
        return isInitiated() ? api.resetPassword(data) : null;
    }

    // Sends the "password" grant with the user's credentials and the uniqueId from init; the Token
    // in the response is not stored here, so the caller must hand it to whatever keeps tokens.
    public Call<Token> loginWithPassword(String userName, String password) {
        return isInitiated() ? api.getToken("password", userName, password, uniqueId) : null;
    }

    // Requests a token with the "client_credentials" grant, sending only the uniqueId; client
    // credentials themselves go through the interceptor configured in init.
    public Call<Token> loginWithClientCredentials() {
        return isInitiated() ? api.getToken("client_credentials", uniqueId) : null;
    }

    // Reads the refresh token from TokenManager at the moment this is called, so it must be called
    // after a login has stored one; the "refresh_token" grant carries it plus uniqueId.
    public Call<Token> refreshToken() {
        return isInitiated() ? api.getToken("refresh_token", TokenManager.getInstance().getRefreshToken(), uniqueId) : null;
    }

    public Call<ResponseBody> registerUser(String email, String password, String confirmPassword,
            String userName, String phoneNumber) {
        User user = new User(email, password, confirmPassword, userName, phoneNumber);
        return isInitiated() ? api.registerUser(user) : null;
    }

    public Call<MerchantInfo> getMerchantInfo() {
        return isInitiated() ? api.getMerchantInfo() : null;
    }

    public Call<MerchantInfo> getMerchantClientInfo() {
        return isInitiated() ? api.getMerchantClientInfo() : null;
    }

    public Call<ResponseBody> sendVerificationSms(String phoneNumber) {
        Phone phone = new Phone(phoneNumber);
        return isInitiated() ? api.sendVerificationSms(phone) : null;
    }

    public Call<ResponseBody> confirmPhoneNumber(String verifyCode) {
        VerificationCode code = new VerificationCode(verifyCode);
        return isInitiated() ? api.confirmPhoneNumber(code) : null;
    }

    public Call<BuyerInfo> getBuyerInfo() {
        return isInitiated() ? api.getBuyerInfo() : null;
    }

    public Call<ResponseBody> setBuyerCultureCode() {
        return isInitiated() ? api.setBuyerCultureCode() : null;
    }

    public Call<Status> checkBuyerPhoneStatus(String phoneNumber) {
        Phone phone = new Phone(phoneNumber);
        return isInitiated() ? api.checkPhone(phone) : null;
    }

    public Call<Status> checkBuyerEmailStatus(String email) {
        EmailId emailId = new EmailId(email);
        return isInitiated() ? api.checkMail(emailId) : null;
    }

    // Creates a new buyer: the birth date is formatted by ServerDateUtils.getServerDateFormat and
    // the PublicId is generated on the client with TransactionUtils.generateTransactionId, so each
    // call produces a new id.
    public Call<ResponseBody> addBuyer(String firstName, String lastName, Date birthDay) {
        Buyer buyer = new Buyer();
        buyer.DateOfBirth = ServerDateUtils.getServerDateFormat(birthDay);
        buyer.FirstName = firstName;
        buyer.LastName = lastName;
        buyer.PublicId = TransactionUtils.generateTransactionId();
        return isInitiated() ? api.addBuyer(buyer) : null;
    }

    // edit buyer
    public Call<ResponseBody> updateBuyer(String id, String firstName, String lastName, String phoneNumber, Date birthDay) {
        // The given id is used twice, as the body's PublicId and as the path argument of
        // updateBuyer, so both always match; unlike addBuyer, no new id is generated and
        // PhoneNumber is also sent.
        Buyer buyer = new Buyer();
        buyer.DateOfBirth = ServerDateUtils.getServerDateFormat(birthDay);
        buyer.FirstName = firstName;
        buyer.LastName = lastName;
        buyer.PublicId = id;
        buyer.PhoneNumber = phoneNumber;
        return isInitiated() ? api.updateBuyer(buyer, id) : null;
    }

    public Call<List<Buyer>> getBuyer() {
        return isInitiated() ? api.getBuyer() : null;
    }

    public Call<List<Card>> getCards(String buyerId) {
        return isInitiated() ? api.getCards(buyerId) : null;
    }

    // Builds a Card whose cardDataList holds exactly one CardData entry, keyed
    // "RegistrationIdentifier" with the PAYWORKS provider constant; the publicId is freshly
    // generated, and userReference is sent as a separate api argument, not inside the Card.
    public Call<ResponseBody> addCard(String aliasName, String cardType, int expiryMonth,
            int expiryYear, String maskedCardNumber, boolean primaryCard, String registrationIdentifier,
            String userReference) {
        CardData cardData = new CardData();
        cardData.key = "RegistrationIdentifier";
        cardData.value = registrationIdentifier;
        cardData.cardOnFileProvider = TphConstatnts.PAYWORKS;
        Card card = new Card();
        card.aliasName = aliasName;
        card.cardType = cardType;
        card.expiryMonth = expiryMonth;
        card.maskedCardNumber = maskedCardNumber;
        card.expiryYear = expiryYear;
        card.primaryCard = primaryCard;
        card.publicId = TransactionUtils.generateTransactionId();
        card.cardDataList = new ArrayList<>();
        card.cardDataList.add(cardData);
        return isInitiated() ? api.addCard(userReference, card) : null;
    }

    // cardId becomes the card's publicId in the body and is also the {card} path.
    // cardDataList is not set, so the registration data from addCard is not resent.
    public Call<ResponseBody> updateCard(String buyerId, String cardId, String aliasName,
            String cardType, int expiryMonth, int expiryYear, String maskedCardNumber, boolean primaryCard) {
        Card card = new Card();
        card.primaryCard = primaryCard;
        card.publicId = cardId;
        card.maskedCardNumber = maskedCardNumber;
        card.expiryYear = expiryYear;
        card.expiryMonth = expiryMonth;
        card.cardType = cardType;
        card.aliasName = aliasName;
        return isInitiated() ? api.updateCard(buyerId, cardId, card) : null;
    }

    public Call<ResponseBody> deleteCard(String buyerId, String cardId) {
        return isInitiated() ? api.deleteCard(buyerId, cardId) : null;
    }

    // Maps the accepted flag onto the YES or NO confirm-answer constants; the body is the same as
    // in confirmTransaction3dSupport, but this endpoint returns a raw body rather than a
    // TransactionConfirmationResponse.
    public Call<ResponseBody> confirmTransaction(String cardId, String transactionId, boolean accepted,
            int paymentType) {
        TransactionConfirmation confirmation = new TransactionConfirmation();
        confirmation.CardId = cardId;
        confirmation.TransactionId = transactionId;
        confirmation.TransactionConfirmAnswer = accepted ? TphConstatnts.TRANSACTION_CONFIRM_ANSWER_YES : TphConstatnts.TRANSACTION_CONFIRM_ANSWER_NO;
        confirmation.PaymentType = paymentType;
        return isInitiated() ? api.confirmTransaction(confirmation) : null;
    }

    // Same TransactionConfirmation body as confirmTransaction, sent to the 3D-support endpoint,
    // whose typed response the caller reads to continue the payment.
    public Call<TransactionConfirmationResponse> confirmTransaction3dSupport(String cardId, String transactionId, boolean accepted,
            int paymentType) {
        TransactionConfirmation confirmation = new TransactionConfirmation();
        confirmation.CardId = cardId;
        confirmation.TransactionId = transactionId;
        confirmation.TransactionConfirmAnswer = accepted ? TphConstatnts.TRANSACTION_CONFIRM_ANSWER_YES : TphConstatnts.TRANSACTION_CONFIRM_ANSWER_NO;
        confirmation.PaymentType = paymentType;
        return isInitiated() ? api.confirmTransaction3dSupport(confirmation) : null;
    }

    public Call<List<ShoppingCountry>> getShoppingCountries() {
        return isInitiated() ? api.getShoppingCountries() : null;
    }

    // Delegates with a null company type, which the overload below turns into a null Integer
    // filter.
    public Call<List<Wallet>> getWallets() {
        return getWallets(null);
    }

    public Call<List<Wallet>> getWallets(CompanyType companyType) {
        // A non-null CompanyType is reduced to its int value and boxed; a null CompanyType passes
        // null, so the caller gets the unfiltered variant of the request.
        return isInitiated() ? api.getWallets(companyType != null ? Integer.valueOf(companyType.getValue()) : null) : null;
    }

    public Call<PagedTransactions> getPagedTransactions(Integer currentPage, Integer itemPerPage,
            Date min, Date max) {
        // Convenience overload that passes null as userReference.
        return getPagedTransactions(currentPage, itemPerPage, min, max, null);
    }

    public Call<PagedTransactions> getPagedTransactions(Integer currentPage, Integer itemPerPage,
            Date min, Date max, String userReference) {
        // Both date bounds are converted with ServerDateUtils.serverDate before sending, so
        // callers pass java.util.Date values and never format them themselves.
        return isInitiated() ? api
                .getPagedTransactions(currentPage, itemPerPage, ServerDateUtils.serverDate(min),
                        ServerDateUtils.serverDate(max), userReference) : null;
    }

    public Call<PagedTransactions> getPagedTransactionsSummary(Integer currentPage, Integer itemPerPage,
            Date min, Date max, String userReference) {
        return isInitiated() ? api
                .getPagedTransactionsSummary(currentPage, itemPerPage, ServerDateUtils.serverDate(min),
                        ServerDateUtils.serverDate(max), userReference) : null;
    }

    // Page number and page size are primitive ints here, unlike getPagedTransactions, so they can
    // never be null.
    public Call<ResponseWalletTransactionSummaryPage> getPagedWalletTransactionsSummary(String id, int currentPage, int itemsPerPage) {
        return isInitiated() ? api
                .getPagedWalletTransactionsSummary(id, currentPage, itemsPerPage) : null;
    }

    public Call<ResponseBody> cashTransactionRequest(double baseAmount, double serviceCharge,
            double bonusAmount, boolean vatEnabled, double vatPercentage,
            double vatAmount, String currencySymbol,
            String userReference, String paymentIdentity) {
        // The TransactionRequest constructor receives the CASH_PAYMENT type plus all amounts and
        // VAT values as given; the card, mobile and QR variants below use the same constructor and
        // differ only in payment type and the fields set afterwards.
        TransactionRequest transactionRequest = new TransactionRequest(TphConstatnts.CASH_PAYMENT, baseAmount,
                serviceCharge, bonusAmount, vatEnabled, vatPercentage, vatAmount, currencySymbol,
                userReference, paymentIdentity);
        return isInitiated() ? api.cashTransactionRequest(transactionRequest) : null;
    }

    public Call<ResponseBody> cardTransactionRequest(double baseAmount, double serviceCharge,
            double bonusAmount, boolean vatEnabled, double vatPercentage,
            double vatAmount, String currencySymbol,
            String userReference, String transactionReference, String paymentIdentity, String acquirerName) {
        TransactionRequest transactionRequest = new TransactionRequest(TphConstatnts.CARD_PAYMENT, baseAmount,
                serviceCharge, bonusAmount, vatEnabled, vatPercentage, vatAmount, currencySymbol,
                userReference, paymentIdentity);
        // Card payments add the transaction reference and acquirer name after construction, since
        // the shared constructor takes neither.
        transactionRequest.transactionReference = transactionReference;
        transactionRequest.acquirerName = acquirerName;
        return isInitiated() ? api.cardTransactionRequest(transactionRequest) : null;
    }

    public Call<ResponseBody> mobileTransactionRequest(double baseAmount, double serviceCharge,
            double bonusAmount, boolean vatEnabled, double vatPercentage,
            double vatAmount, String currencySymbol,
            String userReference, String chargeIdentity, String paymentIdentity, Boolean isAutoPayment) {
        TransactionRequest transactionRequest = new TransactionRequest(TphConstatnts.MOBILE_PAYMENT, baseAmount,
                serviceCharge, bonusAmount, vatEnabled, vatPercentage, vatAmount, currencySymbol,
                userReference, paymentIdentity);
        // Mobile payments add the charge identity with chargeIdentityType fixed at 0, and
        // isAutoPayment is a Boolean that may be null.
        transactionRequest.chargeIdentity = chargeIdentity;
        transactionRequest.chargeIdentityType = 0;
        transactionRequest.isAutoPayment = isAutoPayment;
        return isInitiated() ? api.mobileTransactionRequest(transactionRequest) : null;
    }

    public Call<ResponseBody> qrTransactionRequest(double baseAmount, double serviceCharge,
            double bonusAmount, boolean vatEnabled, double vatPercentage,
            double vatAmount, String currencySymbol,
            String userReference, String paymentIdentity) {
        // Same constructor call as cashTransactionRequest with the QR_PAYMENT type and no extra
        // fields.
        TransactionRequest transactionRequest = new TransactionRequest(TphConstatnts.QR_PAYMENT, baseAmount,
                serviceCharge, bonusAmount, vatEnabled, vatPercentage, vatAmount, currencySymbol,
                userReference, paymentIdentity);
        return isInitiated() ? api.qrTransactionRequest(transactionRequest) : null;
    }

    public Call<List<OfflineTransactionResponse>> offlineTransactionsBatchRequest(
            List<OfflineTransactionRequest> transactions) {
        // Sends the whole list in one request; the server answers with a list of
        // OfflineTransactionResponse for the batch.
        return isInitiated() ? api.offlineTransactionsBatchRequest(transactions) : null;
    }

    public Call<ResponseBody> sendMobileInvite(String phoneNumber, String countryCode) {
        // sendMobileInvite and checkRegistrationStatus build the same MobileRegistrationRequest
        // from phone number and country code, so a status check can be made with the exact values
        // used for the invite.
        MobileRegistrationRequest mobileRegistrationRequest = new MobileRegistrationRequest();
        mobileRegistrationRequest.phoneNumber = phoneNumber;
        mobileRegistrationRequest.phoneNumberCountryCode = countryCode;
        return isInitiated() ? api.sendMobileInvite(mobileRegistrationRequest) : null;
    }

    public Call<MobileRegistrationResponse> checkRegistrationStatus(String phoneNumber, String countryCode) {
        MobileRegistrationRequest request = new MobileRegistrationRequest();
        request.phoneNumber = phoneNumber;
        request.phoneNumberCountryCode = countryCode;
        return isInitiated() ? api.checkRegistrationStatus(request) : null;
    }

    public Call<TransactionDetails> getTransaction(String idempotencyKey) {
        return isInitiated() ? api.getTransaction(idempotencyKey) : null;
    }

    // Only transactionId is set, from the idempotency key; paymentType, amount and the other
    // fields of RefundOrCancelTransaction are left at their defaults.
    public Call<ResponseBody> cancelTransaction(String idempotencyKey) {
        RefundOrCancelTransaction transaction = new RefundOrCancelTransaction();
        transaction.transactionId = idempotencyKey;
        return isInitiated() ? api.cancelTransaction(transaction) : null;
    }

    // The new refund is identified by idempotencyKey while origIdempotencyKey, the key of the card
    // payment being refunded, goes into refundTransactionId. The amount is a BigDecimal, unlike
    // the double amounts used by the payment requests.
    public Call<ResponseBody> refundCardTransaction(String idempotencyKey, String origIdempotencyKey,
            BigDecimal amount, String currencySymbol, String userReference) {
        RefundOrCancelTransaction transaction = new RefundOrCancelTransaction();
        transaction.paymentType = TphConstatnts.CARD_REFUND;
        transaction.transactionId = idempotencyKey;
        transaction.refundTransactionId = origIdempotencyKey;
        transaction.amount = amount;
        transaction.currencySymbol = currencySymbol;
        transaction.userReference = userReference;
        return isInitiated() ? api.refundCardTransaction(transaction) : null;
    }

    public Call<DailyReport> getDailyReport(Date min, Date max) {
        // Both bounds are formatted without a time part, so the report covers whole days
        // regardless of the time of day in min and max.
        return isInitiated() ? api.getDailyReport(ServerDateUtils.getServerDateFormatNoTime(min),
                ServerDateUtils.getServerDateFormatNoTime(max)) : null;
    }

    public Call<List<MembershipInfo>> getMembershipInfo() {
        return isInitiated() ? api.getMembershipInfo() : null;
    }

    public Call<ResponseBody> sendCardTransactionReceiptByEmail(String idempotencyKey, String email) {
        EmailAddress emailAddress = new EmailAddress(email);
        // The address goes in an EmailAddress body and the transaction's idempotency key is passed
        // separately to the api.
        return isInitiated() ? api.sendCardTransactionReceiptByEmail(emailAddress, idempotencyKey) : null;
    }

    public Call<TransactionReceipt> getTransactionReceipt(String transactionId) {
        return isInitiated() ? api.getPrinterReceiptForTransaction(transactionId) : null;
    }

    // Pairs this service's transaction id with the acquirer's transaction id so the server can
    // link the two records.
    public Call<ResponseBody> finishCardTransaction(String tphTransactionId, String acqTransactionId) {
        return isInitiated() ? api.finishCardTransaction(tphTransactionId, acqTransactionId) : null;
    }

    public Call<ResponseBody> resendMobileTransactionEmailReceipt(String paymentId, String email) {
        // Wraps the address in an Email body and passes paymentId separately to the api.
        Email body = new Email(email);
        return isInitiated() ? api.resendMobileTransactionEmailReceipt(body, paymentId) : null;
    }

    public Call<ResponseBody> sendTerminalId(String terminalId) {
        return isInitiated() ? api.sendTerminalId(terminalId) : null;
    }

    public Call<TerminalInfo> getTerminalInfo(String terminalId) {
        return isInitiated() ? api.getTerminalInfo(terminalId) : null;
    }

    // All three password values are sent as given; this method does not compare newPassword with
    // confirmPassword.
    public Call<ResponseBody> changePassword(String currentPassword, String newPassword,
            String confirmPassword) {
        NewPasswordData data = new NewPasswordData();
        data.oldPassword = currentPassword;
        data.newPassword = newPassword;
        data.confirmPassword = confirmPassword;
        return isInitiated() ? api.changePassword(data) : null;
    }

    public Call<ResponseBody> changeFullName(String firstName, String lastName) {
        FullNameData data = new FullNameData();
        data.firstName = firstName;
        data.lastName = lastName;
        return isInitiated() ? api.changeFullName(data) : null;
    }

    public Call<ResponseBody> changePhone(String phone) {
        Phone data = new Phone(phone);
        return isInitiated() ? api.changePhone(data) : null;
    }

    public Call<ResponseBody> changeAddress(String line1, String line2, String postCode, String city,
            String countryCode) {
        // The parameter names differ from the body fields: line1 and line2 go to addressLine1 and
        // addressLine2, and postCode goes to postalCode.
        AddressData data = new AddressData();
        data.addressLine1 = line1;
        data.addressLine2 = line2;
        data.postalCode = postCode;
        data.city = city;
        data.countryCode = countryCode;
        return isInitiated() ? api.changeAddress(data) : null;
    }

    public Call<ResponseBody> changeEmail(String email) {
        EmailId data = new EmailId(email);
        return isInitiated() ? api.changeEmail(data) : null;
    }

    public Call<ResponseBody> verifyEmailAddress(String email) {
        EmailId data = new EmailId(email);
        return isInitiated() ? api.verifyEmailAddress(data) : null;
    }

    public Call<ResponseBody> changeUserReference(String merchantId,
            String userReference) {
        // Only defaultUserReference is set in the body; merchantId is passed separately to the
        // api.
        UserReferenceData data = new UserReferenceData();
        data.defaultUserReference = userReference;
        return isInitiated() ? api.changeSettingsUserReference(merchantId, data) : null;
    }

    public Call<ResponseBody> changeVat(String merchantId,
            Boolean enabled,
            Double defaultVatRate,
            Boolean vatOnSurcharge) {
        // All three values are boxed, so a null argument is forwarded as null in the VatData body.
        VatData data = new VatData();
        data.vatEnabled = enabled;
        data.defaultVatRate = defaultVatRate;
        data.vatOnSurcharge = vatOnSurcharge;
        return isInitiated() ? api.changeSettingsVat(merchantId, data) : null;
    }

    public Call<TransactionStatusResponse> getTransactionStatus(String paymentId) {
        return isInitiated() ? api.getTransactionStatus(paymentId) : null;
    }

    // The response is read as a String; checkoutCardTokenizationSdk below is the SDK-side variant
    // of the same step.
    public Call<String> checkoutCardTokenization() {
        return isInitiated() ? api.checkoutCardTokenization() : null;
    }

    // checkoutId is passed to the api separately from the body. The overload below takes the full
    // token details and calls a different completeCardTokenization endpoint.
    public Call<ResponseBody> completeCardTokenization(String aliasName, boolean primaryCard, String checkoutId) {
        CompleteCheckoutRequest checkoutRequest = new CompleteCheckoutRequest();
        checkoutRequest.aliasName = aliasName;
        checkoutRequest.primaryCard = primaryCard;
        return isInitiated() ? api.completeCardTokenization(checkoutId, checkoutRequest) : null;
    }

    // fromName is stored in the body's name field, not in a field named after the sender; every
    // other parameter maps to the field of the same name.
    public Call<ResponseBody> sendEmail(String fromAddress, String fromName, String toAddress,
            String toName, String subject, String bodyText, String bodyHtml) {
        EmailData data = new EmailData();
        data.bodyHtml = bodyHtml;
        data.bodyText = bodyText;
        data.fromAddress = fromAddress;
        data.toAddress = toAddress;
        data.subject = subject;
        data.toName = toName;
        data.name = fromName;
        return isInitiated() ? api.sendEmail(data) : null;
    }

    public Call<ResponseBody> acceptTermsAndConditions(boolean accept, String shortCode) {
        // The flag is sent as the capitalised text "True" or "False", not as a boolean.
        String accepted = accept ? "True" : "False";
        return isInitiated() ? api.acceptTermsAndConditions(accepted, shortCode) : null;
    }

    public Call<String> checkoutCardTokenizationSdk() {
        return isInitiated() ? api.checkoutCardTokenizationSdk() : null;
    }

    // Takes the checkoutId returned by checkoutCardTokenizationSdk and returns a typed
    // CompleteCardTokenizationResponse.
    public Call<CompleteCardTokenizationResponse> completeCardTokenizationSdk(String checkoutId) {
        return isInitiated() ? api.completeCardTokenizationSdk(checkoutId) : null;
    }

    public Call<TokenizationParamsResponse> getTokenizationParams() {
        return isInitiated() ? api.getTokenizationParams() : null;
    }

    // registrationIdentifier is stored as cardRegistrationIdentifier; the response CardToken
    // carries the token later passed to tokenizedCardPayment.
    public Call<CardToken> tokenizeCard(String cardHolder, String registrationIdentifier, String maskedCardNumber) {
        TokenizeCardRequest request = new TokenizeCardRequest();
        request.cardHolder = cardHolder;
        request.cardRegistrationIdentifier = registrationIdentifier;
        request.maskedCardNumber = maskedCardNumber;
        return isInitiated() ? api.tokenizeCard(request) : null;
    }

    // serviceCharge is stored as surchargeAmount and the payment type is fixed to CNP_PAYMENT; the
    // transactionId is supplied by the caller rather than generated here.
    public Call<ResponseBody> tokenizedCardPayment(String token, String transactionId, double baseAmount, double serviceCharge,
            double extraAmount, double bonusAmount, String currencySymbol, String userReference) {
        TokenizedCardPayment tokenizedCardPayment = new TokenizedCardPayment();
        tokenizedCardPayment.cardToken = token;
        tokenizedCardPayment.transactionId = transactionId;
        tokenizedCardPayment.baseAmount = baseAmount;
        tokenizedCardPayment.surchargeAmount = serviceCharge;
        tokenizedCardPayment.extraAmount = extraAmount;
        tokenizedCardPayment.bonusAmount = bonusAmount;
        tokenizedCardPayment.currencySymbol = currencySymbol;
        tokenizedCardPayment.userReference = userReference;
        tokenizedCardPayment.paymentType = TphConstatnts.CNP_PAYMENT;
        return isInitiated() ? api.tokenizedCardPayment(tokenizedCardPayment) : null;
    }

    // Overload for an externally produced token; expires is put into the body as a Date, so its
    // wire format comes from the Gson converter rather than from ServerDateUtils as in the other
    // date-taking methods.
    public Call<ResponseBody> completeCardTokenization(String source, String token, String cardType, String first6,
            String last4, Date expires, String aliasName, boolean primaryCard, String cardHolderName) {
        CompleteTokenizationRequest request = new CompleteTokenizationRequest();
        request.source = source;
        request.token = token;
        request.cardType = cardType;
        request.first6 = first6;
        request.last4 = last4;
        request.expires = expires;
        request.aliasName = aliasName;
        request.primaryCard = primaryCard;
        request.cardHolderName = cardHolderName;
        return isInitiated() ? api.completeCardTokenization(request) : null;
    }

    // Product Purchases

    public Call<ResponseProductPurchase> performProductPurchase(RequestProductPurchase request) {
        // The caller builds the whole RequestProductPurchase; it is forwarded unchanged.
        return isInitiated() ? api.performProductPurchase(request) : null;
    }

    public Call<ResponseProductList> getRootProductGroups() {
        return isInitiated() ? api.getRootProductGroups() : null;
    }

    // groupId selects the parent group whose nested groups are returned, as opposed to the root
    // groups above.
    public Call<ResponseProductList> getNestedProductGroups(String groupId) {
        return isInitiated() ? api.getNestedProductGroups(groupId) : null;
    }

    public Call<List<Product>> getMerchantProducts(String merchantId) {
        return isInitiated() ? api.getMerchantProducts(merchantId) : null;
    }

    public Call<List<Site>> getMerchantProductSites(String merchantId, String productId) {
        return isInitiated() ? api.getMerchantProductSites(merchantId, productId) : null;
    }

    public Call<List<Site>> getProductSites(String productId, String countryCode) {
        // Convenience overload that passes null as userReference.
        return getProductSites(productId, countryCode, null);
    }

    public Call<List<Site>> getProductSites(String productId, String countryCode, String userReference) {
        return isInitiated() ? api.getProductSites(productId, countryCode, userReference) : null;
    }

    public Call<List<SiteProduct>> getProductSiteProducts(String siteId) {
        return isInitiated() ? api.getProductSiteProducts(siteId) : null;
    }

    public Call<ResponseVendingInfo> getProductVendingInfo(String productId) {
        // Delegates with a null company type, which the overload turns into a null Integer.
        return getProductVendingInfo(productId, null);
    }

    public Call<ResponseVendingInfo> getProductVendingInfo(String productId, CompanyType companyType) {
        // Same CompanyType handling as getWallets: a non-null type is sent as its boxed int value,
        // a null type as null.
        return isInitiated() ? api.getProductVendingInfo(productId,
                companyType != null ? Integer.valueOf(companyType.getValue()) : null) : null;
    }

    public Call<List<String>> getAvailableCurrencies() {
        return isInitiated() ? api.getAvailableCurrencies() : null;
    }

    public Call<TaxiTripPrice> getTaxiTripPriceForCompany(TaxiUserTrip userTrip, String taxiCompanyId) {
        // Converts the stored user trip into a TaxiBooking with TaxiUtils.map before the
        // isInitiated check. The overload taking a TaxiBooking directly skips that mapping; a call
        // with a bare null first argument would be ambiguous between the two and does not compile.
        TaxiBooking taxiBooking = TaxiUtils.map(userTrip);
        return isInitiated() ? api.getTaxiTripPriceForCompany(taxiBooking, taxiCompanyId) : null;
    }

    public Call<TaxiBookingNewStatus> addTaxiBookingForTaxiCompany(@Body TaxiBooking taxiBooking, String taxiCompanyId) {
        return isInitiated() ? api.addTaxiBookingForTaxiCompany(taxiBooking, taxiCompanyId) : null;
    }

    public Call<TaxiBooking> getTaxiBookingByIdForTaxiCompany(String taxiCompanyId, String bookingId) {
        return isInitiated() ? api.getTaxiBookingByIdForTaxiCompany(taxiCompanyId, bookingId) : null;
    }

    public Call<TaxiBookingRecords> getTaxiBookingsForTaxiCompany(String taxiCompanyId, int currentPage, int itemsPerPage) {
        return isInitiated() ? api.getTaxiBookingsForTaxiCompany(taxiCompanyId, currentPage, itemsPerPage) : null;
    }

    public Call<TaxiBookingStatus> cancelTaxiBookingForTaxiCompany(String taxiCompanyId, String bookingId) {
        return isInitiated() ? api.cancelTaxiBookingForTaxiCompany(taxiCompanyId, bookingId) : null;
    }

    public Call<TaxiBookingStatus> deleteTaxiBookingForTaxiCompany(String taxiCompanyId, String bookingId) {
        return isInitiated() ? api.deleteTaxiBookingForTaxiCompany(taxiCompanyId, bookingId) : null;
    }

    public Call<List<TaxiUserLocation>> getUserLocationsForTaxiCompany(String taxiCompanyId) {
        return isInitiated() ? api.getUserLocationsForTaxiCompany(taxiCompanyId) : null;
    }

    public Call<ResponseBody> addUserLocationForTaxiCompany(TaxiUserLocation taxiUserLocation, String taxiCompanyId) {
        return isInitiated() ? api.addUserLocationForTaxiCompany(taxiUserLocation, taxiCompanyId) : null;
    }

    public Call<ResponseBody> addTaxiTrip(TaxiUserTrip userTrip) {
        // Sends the trip unchanged to the api's addUserTrip, not tied to a taxi company;
        // addUserTripsForTaxiCompany is the company-scoped version.
        return isInitiated() ? api.addUserTrip(userTrip) : null;
    }

    public Call<ResponseBody> updateTaxiTrip(String tripId, TaxiUserTrip userTrip) {
        return isInitiated() ? api.updateTaxiTrip(tripId, userTrip) : null;
    }

    public Call<ResponseBody> deleteTaxiTrip(String tripId) {
        return isInitiated() ? api.deleteTaxiTrip(tripId) : null;
    }

    public Call<TaxiUserTrip> getUserTripForTaxiCompany(String taxiCompanyId, String tripId) {
        return isInitiated() ? api.getUserTripForTaxiCompany(taxiCompanyId, tripId) : null;
    }

    public Call<List<TaxiCompany>> getTaxiCompanies() {
        return isInitiated() ? api.getTaxiCompanies() : null;
    }

    public Call<TaxiCompany> getTaxiCompany(String companyId) {
        return isInitiated() ? api.getTaxiCompany(companyId) : null;
    }

    public Call<BookingDetailReceipt> getBookingDetailReceipt(String taxiCompanyId, String bookingId) {
        return isInitiated() ? api.getBookingDetailReceipt(taxiCompanyId, bookingId) : null;
    }

    public Call<ResponseBody> sendBookingDetailEmail(String taxiCompanyId, String bookingId, String email) {
        return isInitiated() ? api.sendBookingDetailEmail(taxiCompanyId, bookingId, new BookingDetailEmail(email)) : null;
    }

    public Call<ResponseBody> addUserTripsForTaxiCompany(TaxiUserTrip userTrip, String taxiCompanyId) {
        return isInitiated() ? api.addUserTripsForTaxiCompany(userTrip, taxiCompanyId) : null;
    }

    public Call<List<TaxiUserTrip>> getUserTripsForTaxiCompany(String taxiCompanyId) {
        return isInitiated() ? api.getUserTripsForTaxiCompany(taxiCompanyId) : null;
    }

    public Call<ResponseBody> addTaxiLocation(TaxiUserLocation location) {
        return isInitiated() ? api.addTaxiLocation(location) : null;
    }

    public Call<List<TaxiUserLocation>> getUserLocations() {
        return isInitiated() ? api.getUserLocations() : null;
    }

    public Call<List<TaxiUserTrip>> getUserTrips() {
        return isInitiated() ? api.getUserTrips() : null;
    }

    public Call<ResponseBody> updateTaxiLocation(String locationId, TaxiUserLocation location) {
        return isInitiated() ? api.updateTaxiLocation(locationId, location) : null;
    }

    public Call<ResponseBody> deleteTaxiLocation(String locationId) {
        return isInitiated() ? api.deleteTaxiLocation(locationId) : null;
    }

    public Call<ResponseBody> validateTaxiCompanyZone(String taxiCompanyId, double longitude, double latitude) {
        // Longitude is passed before latitude, so callers holding a latitude-longitude pair must
        // swap the order.
        return isInitiated() ? api.validateTaxiCompanyZone(taxiCompanyId, longitude, latitude) : null;
    }

    public Call<TransactionConfirmationResponse> taxiTransactionRequest(String taxiCompanyId, double baseAmount,
            String currencySymbol, String transactionId, String chargeIdentity, String userReference, String cardId) {
        // Uses the no-argument constructor and sets only id, base amount, currency, user
        // reference, charge identity and card; chargeIdentityType is 0, the type is
        // MOBILE_PAYMENT, and the confirm answer is preset to YES, so no separate
        // confirmTransaction step is made here.
        TransactionRequest request = new TransactionRequest();
        request.transactionId = transactionId;
        request.baseAmount = baseAmount;
        request.currencySymbol = currencySymbol;
        request.userReference = userReference;
        request.chargeIdentity = chargeIdentity;
        request.chargeIdentityType = 0;
        request.paymentType = TphConstatnts.MOBILE_PAYMENT;
        request.transactionConfirmAnswer = TphConstatnts.TRANSACTION_CONFIRM_ANSWER_YES;
        request.cardId = cardId;
        return isInitiated() ? api.taxiTransactionRequest(taxiCompanyId, request) : null;
    }

    public Call<List<AmountLimitSetting>> getAmountLimits(String userReference) {
        return isInitiated() ? api.getAmountLimits(userReference) : null;
    }

    public Call<ResponseBody> addAmountLimits(AmountLimitSetting amountLimitSetting, String userReference) {
        // The method takes the setting first and userReference second, but the api receives them
        // in the opposite order.
        return isInitiated() ? api.addAmountLimitsSettings(userReference, amountLimitSetting) : null;
    }

    public Call<ResponseBody> updateAmountLimits(AmountLimitSetting amountLimitSetting, String userReference) {
        // Same argument swap as addAmountLimits: userReference first, then the setting.
        return isInitiated() ? api.updateAmountLimitsSettings(userReference, amountLimitSetting) : null;
    }

    public Call<ResponseBody> deleteAmountLimits(String userReference, String currencySymbol) {
        // Limits are removed by user reference and currency symbol, so one call clears the limits
        // of one currency only.
        return isInitiated() ? api.deleteAmountLimitsSettings(userReference, currencySymbol) : null;
    }

    public Call<List<AmountLimitSetting>> getAmountLimitsForCurrency(String userReference, String currencySymbol) {
        return isInitiated() ? api.getAmountLimitsForCurrency(userReference, currencySymbol) : null;
    }

    public Call<ResponseBody> preacceptedTransaction(String merchantId, String terminalId,
            String clientId, String clientSecret,
            double baseAmount, double serviceCharge, double extraAmount, Boolean vatEnabled,
            double vatPercentage, double vatAmount, String currencySymbol,
            String chargeIdentity, String transactionId, String cardId) {
        // Builds the request field by field: serviceCharge goes to surchargeAmount, the confirm
        // answer is preset to YES and the type is MOBILE_PAYMENT, as in taxiTransactionRequest.
        TransactionRequest request = new TransactionRequest();
        request.baseAmount = baseAmount;
        request.extraAmount = extraAmount;
        request.surchargeAmount = serviceCharge;
        // vatEnabled is a Boolean unboxed by this if, so null throws NullPointerException before
        // the isInitiated check. When false, vatRate and vatAmount stay at their defaults, so
        // vatPercentage and vatAmount are ignored.
        if (vatEnabled) {
            request.vatRate = vatPercentage;
            request.vatAmount = vatAmount;
        }
        request.cardId = cardId;
        request.currencySymbol = currencySymbol;
        request.chargeIdentity = chargeIdentity;
        request.chargeIdentityType = 0;
        request.transactionId = transactionId;
        request.transactionConfirmAnswer = TphConstatnts.TRANSACTION_CONFIRM_ANSWER_YES;
        request.paymentType = TphConstatnts.MOBILE_PAYMENT;
        // clientId and clientSecret go to the api as explicit arguments, along with merchantId and
        // terminalId, in addition to the credentials held by the interceptor from init.
        return isInitiated() ? api.preacceptedTransaction(merchantId, terminalId, clientId, clientSecret, request) : null;
    }


    public Call<ResponseBody> sendTestPushTextMessage() {
        // All message values are fixed and the method takes no parameters.
        TestPushTextMessage message = new TestPushTextMessage("text", "Test to send",
                "pos", "+10000000000");
        return isInitiated() ? api.sendTestPushTextMessage(message) : null;
    }

    public Call<List<Country>> getCountries() {
        return isInitiated() ? api.getCountries() : null;
    }

    public Call<TaxiTripPrice> getTaxiTripPriceForCompany(TaxiBooking booking, String taxiCompanyId) {
        // Overload for an already built TaxiBooking, sent without going through TaxiUtils.map.
        return isInitiated() ? api.getTaxiTripPriceForCompany(booking, taxiCompanyId) : null;
    }

    public Call<TaxiBookingStatus> getTaxiBookingStatus(String taxiCompanyId, String bookingId) {
        return isInitiated() ? api.getTaxiBookingStatus(taxiCompanyId, bookingId) : null;
    }

    // Not scoped to a taxi company, unlike getTaxiBookingsForTaxiCompany, which takes the same two
    // paging values plus a company id.
    public Call<TaxiBookingRecords> getTaxiBookings(int currentPage, int itemPerPage) {
        return isInitiated() ? api.getTaxiBookings(currentPage, itemPerPage) : null;
    }
}
