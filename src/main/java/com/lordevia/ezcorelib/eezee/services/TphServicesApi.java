/*
 * Declares the Retrofit description of the payment platform's REST endpoints: tokens, card
 * tokenization, merchant and buyer settings, cards, spend limits, wallets, transactions, products,
 * taxi bookings and saved trips and locations. Retrofit builds the implementation at runtime from
 * the annotations, so each method only describes a request: the HTTP verb and relative path, the
 * @Path values placed into the URL template, the @Query values added to the URL, and the @Body or
 * form fields sent as content. Calling a method sends nothing; the returned Call runs once through
 * execute() or enqueue(). Typed results are converted by whatever converter the Retrofit instance
 * is set up with. A ResponseBody result hands back the raw response, which the caller reads and
 * closes.
 */
package com.lordevia.ezcorelib.eezee.services;

import com.lordevia.ezcorelib.eezee.model.AddressData;
import com.lordevia.ezcorelib.eezee.model.AmountLimitSetting;
import com.lordevia.ezcorelib.eezee.model.BookingDetailEmail;
import com.lordevia.ezcorelib.eezee.model.BookingDetailReceipt;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.model.BuyerInfo;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.CardToken;
import com.lordevia.ezcorelib.eezee.model.ClientInfo;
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

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Api definition for T.P.H services API
 */
public interface TphServicesApi {

    // Authentication OAuth

    /**
     * Gets user authentication and authorisation token.
     *
     * @return Authentication and authorisation token
     */
    @FormUrlEncoded
    @POST("Token")
    Call<Token> getToken(@Field("grant_type") String grantType, @Field("username") String username,
                         @Field("password") String password, @Field("deviceUniqueId") String deviceUniqueId
    );

    /**
     * Gets client authentication and authorisation token.
     *
     * @return Authentication and authorisation token
     */
    @FormUrlEncoded
    @POST("Token")
    Call<Token> getToken(@Field("grant_type") String grantType, @Field("deviceUniqueId") String deviceUniqueId
    );

    /**
     * Gets user authentication token from refresh token.
     *
     * @return Authentication and authorisation token
     */
    @FormUrlEncoded
    @POST("Token")
    Call<Token> getToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken,
                         @Field("deviceUniqueId") String deviceUniqueId);

    // POST /api/v1/CardTokenization/Checkout

    /**
     * Gets checkout ID for card tokenization
     *
     * @return checkout ID for card tokenization
     */
    @POST("api/v1/CardTokenization/Checkout")
    Call<String> checkoutCardTokenizationSdk();

    // POST /api/v2/CardTokenization/Checkout

    /**
     * Gets checkout ID for card tokenization
     *
     * @return checkout ID for card tokenization
     */
    @POST("api/v2/CardTokenization/Checkout")
    Call<String> checkoutCardTokenization();

    // GET /api/v2/CardTokenization/Params

    /**
     * Gets parameters for card tokenization
     *
     * @return card tokenization parameters
     */
    @GET("api/v2/CardTokenization/Params")
    Call<TokenizationParamsResponse> getTokenizationParams();

    // POST /api/v1/TokenizedCard/{checkoutId}/Complete

    /**
     * Completes card tokenization for the given checkout ID
     *
     * @return card tokenization result
     */
    @POST("api/v1/TokenizedCard/{checkoutId}/Complete")
    Call<CompleteCardTokenizationResponse> completeCardTokenizationSdk(@Path("checkoutId") String checkoutId);

    // POST /api/v2/CardTokenization/Complete

    /**
     * Completes card tokenization
     *
     * @return card tokenization result
     */
    @POST("api/v2/CardTokenization/Complete")
    Call<ResponseBody> completeCardTokenization(@Body CompleteTokenizationRequest request);

    // POST /api/v2/CardTokenization/{checkoutId}/Complete

    /**
     * Completes card tokenization for the given checkout ID
     *
     * @return card tokenization result
     */
    @POST("api/v2/CardTokenization/{checkoutId}/Complete")
    Call<ResponseBody> completeCardTokenization(@Path("checkoutId") String checkoutId,
                                                @Body CompleteCheckoutRequest request);

    // v1/Transaction/TransactionGatewayDetails/{tphTransactionId}/{acqTransactionId}

    @POST("api/v1/Transaction/TransactionGatewayDetails/{tphTransactionId}/{acqTransactionId}")
    Call<ResponseBody> finishCardTransaction(@Path("tphTransactionId") String tphTransactionId,
                                             @Path("acqTransactionId") String acqTransactionId);

    // GET /api/v2/Merchant/Info

    @GET("api/v2/Merchant/Info")
    Call<MerchantInfo> getMerchantInfo();

    // GET /api/v2/MerchantClient/Info

    @GET("api/v2/MerchantClient/Info")
    Call<MerchantInfo> getMerchantClientInfo();

    // PUT /api/v1/Merchant/{merchantId}/MerchantSetting/VatInfo

    @PUT("/api/v1/Merchant/{merchantId}/MerchantSetting/VatInfo")
    Call<ResponseBody> changeSettingsVat(@Path("merchantId") String merchantId,
                                         @Body VatData vatData);

    // PUT /api/v1/Merchant/{merchantId}/MerchantSetting/UserReference

    @PUT("/api/v1/Merchant/{merchantId}/MerchantSetting/UserReference")
    Call<ResponseBody> changeSettingsUserReference(@Path("merchantId") String merchantId,
                                                   @Body UserReferenceData userReferenceData);

    // PUT /api/v1/Buyer/CultureCode

    @PUT("api/v1/Buyer/CultureCode")
    Call<ResponseBody> setBuyerCultureCode();

    // PUT /api/v1/Device

    @PUT("api/v1/Device")
    Call<ResponseBody> device(@Body Device device);

    // DELETE /api/v1/Device

    @DELETE("api/v1/Device")
    Call<ResponseBody> device();

    // POST /api/v1/Login/Register

    @POST("api/v1/Login/Register")
    Call<ResponseBody> registerUser(@Body User user);

    // GET /api/v2/Client/Info

    @GET("api/v2/Client/Info")
    Call<ClientInfo> getClientInfo();

    // GET /api/v2/Client/{ClientId}/Info

    @GET("api/v2/Client/{ClientId}/Info")
    Call<ClientInfo> getClientInfo(@Path("ClientId") String clientId);

    // GET /api/v2/Buyer/Info

    @GET("api/v2/Buyer/Info")
    Call<BuyerInfo> getBuyerInfo();

    // GET /api/v2/Membership

    @GET("api/v2/Membership")
    Call<List<MembershipInfo>> getMembershipInfo();

    // Forgot password and password verification

    /* Check email address status*/

    @POST("api/v1/Login/EmailStatus")
    Call<Status> checkMail(@Body EmailId emailId);

    /* Send verification code to the change email address*/
    @POST("api/v1/Login/ChangeEmailIDVerificationURL")
    Call<ResponseBody> changeEmail(@Body EmailId emailId);

    /* Verify email address using token*/
    @POST("api/v1/Login/VerifyEmailAddress")
    Call<ResponseBody> verifyEmailAddress(@Body EmailId emailId);

    /* Send forgot password request with email*/
    @POST("api/v2/Login/ForgotPassword")
    Call<ResponseBody> forgotPassword(@Body ForgotPasswordData forgotPasswordData);

    /* Reset password with code from email*/
    @POST("api/v1/Login/ResetPasswordUsingToken")
    Call<ResponseBody> resetPassword(@Body ResetPasswordData resetPasswordData);

    /* Change password*/
    @POST("api/v1/Login/ChangePassword")
    Call<ResponseBody> changePassword(@Body NewPasswordData newPasswordData);

    /* Change merchant address*/
    @PUT("api/v2/Merchant/User/Address")
    Call<ResponseBody> changeAddress(@Body AddressData addressData);

    /* Change merchant full name*/
    @PUT("api/v2/Merchant/User/FullName")
    Call<ResponseBody> changeFullName(@Body FullNameData fullNameData);



    // Phone and registration flow

    /* Change phone number with OTP verification */
    @POST("api/v1/Login/ChangePhoneNumberOTP")
    Call<ResponseBody> changePhoneWithVerification(@Body Phone phone);

    /* Change phone number without OTP verification*/
    @POST("api/v1/Login/ChangePhoneNumber")
    Call<ResponseBody> changePhone(@Body Phone phone);

    /* Send phone number OTP verification code*/
    @POST(" api/v1/Login/SendPhoneVerificationOTP")
    Call<ResponseBody> sendVerificationSms(@Body Phone phone);

    /* Confirm phone number using OTP code*/
    @POST("api/v1/Login/ConfirmPhoneNumber")
    Call<ResponseBody> confirmPhoneNumber(@Body VerificationCode verificationCode);

    /* Check phone number status - if it is already in use*/
    @POST("api/v1/Login/PhoneNumberStatus")
    Call<Status> checkPhone(@Body Phone phone);

    /* Check buyer registration status */
    @POST("api/v1/Buyer/RegistrationStatus")
    Call<MobileRegistrationResponse> checkRegistrationStatus(@Body MobileRegistrationRequest details);

    // Countries and currencies

    /* Get available countries*/
    @GET("api/v1/Country")
    Call<List<Country>> getCountries();

    /* Get available currencies*/
    @GET("api/v2/AmountLimitSetting/Currency")
    Call<List<String>> getAvailableCurrencies();

    // Cards

    /* Get buyer registered cards*/
    @GET("api/v1/Buyer/{buyer}/Card")
    Call<List<Card>> getCards(@Path("buyer") String buyerId);

    /* Add buyer card*/
    @POST("api/v1/Buyer/{buyer}/Card")
    Call<ResponseBody> addCard(@Path("buyer") String buyerId, @Body Card card);

    /* Update buyer card*/
    @PUT("api/v1/Buyer/{buyer}/Card/{card}")
    Call<ResponseBody> updateCard(@Path("buyer") String buyerId, @Path("card") String cardId, @Body Card card);

    /* Delete buyer card */
    @DELETE("api/v1/Buyer/{buyer}/Card/{card}")
    Call<ResponseBody> deleteCard(@Path("buyer") String buyerId, @Path("card") String cardId);

    // Spend limits

    /* Get buyer spend limits*/
    @GET("api/v1/Buyer/{buyer}/AmountLimitSetting")
    Call<List<AmountLimitSetting>> getAmountLimits(@Path("buyer") String buyerId);

    /* Get buyer spend limits for currency*/
    @GET("api/v1/Buyer/{buyer}/AmountLimitSetting/{currency}")
    Call<List<AmountLimitSetting>> getAmountLimitsForCurrency(@Path("buyer") String buyerId, @Path("currency") String currency);

    /* Delete spend limits for currency*/
    @DELETE("api/v1/Buyer/{buyerId}/AmountLimitSetting/{currency}")
    Call<ResponseBody> deleteAmountLimitsSettings(@Path("buyerId") String buyerId, @Path("currency") String currency);

    /* Create new spend limits for currency*/
    @POST("api/v1/Buyer/{buyerId}/AmountLimitSetting")
    Call<ResponseBody> addAmountLimitsSettings(@Path("buyerId") String buyerId, @Body AmountLimitSetting amountLimitSetting);

    /* Update limits for currency*/
    @PUT("api/v1/Buyer/{buyerId}/AmountLimitSetting")
    Call<ResponseBody> updateAmountLimitsSettings(@Path("buyerId") String buyerId, @Body AmountLimitSetting amountLimitSetting);

    // Wallets

    /* Get wallets summary for company type*/
    @GET("api/v2/Wallet")
    Call<List<Wallet>> getWallets(@Query("companyType") Integer companyType);

    /* Get wallet transactions request */
    @GET("api/v2/Merchant/{merchantId}/Wallet/Transaction")
    Call<ResponseWalletTransactionSummaryPage> getPagedWalletTransactionsSummary(@Path("merchantId") String merchantId,
                                                                                 @Query("page") Integer page,
                                                                                 @Query("pageSize") Integer pageSize
    );

    // resend receipt emails
    @POST("api/v1/Transaction/{transactionId}/Receipt/Email")
    Call<ResponseBody> sendCardTransactionReceiptByEmail(@Body EmailAddress email, @Path("transactionId") String transactionId);

    // transactions
    @GET("api/v1/Transaction/{transactionId}/Receipt")
    Call<TransactionReceipt> getPrinterReceiptForTransaction(@Path("transactionId") String transactionId);

    /**
     * Refund and cancel share the RefundOrCancelTransaction body type but differ by path. A refund
     * is sent with PUT to TransactionRefund, and the server gives back only a raw body.
     */
    @PUT("api/v1/TransactionRefund")
    Call<ResponseBody> refundCardTransaction(@Body RefundOrCancelTransaction refundOrCancel);

    // transaction status and details
    @GET("api/v1/Transaction/{transactionId}/Status")
    Call<TransactionStatusResponse> getTransactionStatus(@Path("transactionId") String transactionId);

    @GET("api/v2/Transaction/{TransactionId}")
    Call<TransactionDetails> getTransaction(@Path("TransactionId") String transactionId);

    /**
     * Uses the same body type as refundCardTransaction; only the TransactionCancel path tells the
     * two operations apart.
     */
    @PUT("api/v1/TransactionCancel")
    Call<ResponseBody> cancelTransaction(@Body RefundOrCancelTransaction refundOrCancel);

    /**
     * The v1 confirmation returns an untyped body. confirmTransaction3dSupport sends the same
     * TransactionConfirmation body to the v2 path and gets a typed response.
     */
    @PUT("api/v1/TransactionConfirm")
    Call<ResponseBody> confirmTransaction(@Body TransactionConfirmation transactionConfirmation);

    /**
     * Same body as confirmTransaction, sent to the v2 path. The reply is converted into a
     * TransactionConfirmationResponse instead of being left raw, so callers read fields rather
     * than parse the body themselves.
     */
    @PUT("api/v2/TransactionConfirm")
    Call<TransactionConfirmationResponse> confirmTransaction3dSupport(@Body TransactionConfirmation transactionConfirmation);

    // change mobile user details
    @POST("api/v1/Buyer")
    Call<ResponseBody> addBuyer(@Body Buyer buyer);

    /**
     * The buyer id goes into the {id} placeholder and the Buyer object is the PUT body. Parameter
     * order does not matter to Retrofit here, because each parameter is bound by its annotation.
     */
    @PUT("api/v1/Buyer/{id}")
    Call<ResponseBody> updateBuyer(@Body Buyer buyer, @Path("id") String buyerId);

    /**
     * Keep the trailing slash. Retrofit resolves the path as written against the base URL, so
     * "api/v1/Buyer/" and "api/v1/Buyer" reach the server as different URLs. The reply is read as
     * a list even though the method name is singular.
     */
    @GET("api/v1/Buyer/")
    Call<List<Buyer>> getBuyer();

    // product sites
    @GET("api/v1/ProductSite")
    Call<List<Site>> getProductSites(@Query("location") String location,
                                     @Query("countryCode") String countryCode,
                                     @Query("searchString") String searchString);

    /**
     * Merchant-scoped variant of getProductSites. The merchant id fills the path and only location
     * is sent as a query. A null location is dropped from the URL by Retrofit rather than sent
     * empty.
     */
    @GET("api/v1/Merchant/{merchantId}/ProductSite")
    Call<List<Site>> getMerchantProductSites(@Path("merchantId") String merchantId,
                                             @Query("location") String location
    );

    /**
     * Lists the products of one site; siteId comes from a Site returned by one of the site queries
     * above.
     */
    @GET("api/v1/ProductSite/{siteId}/Product")
    Call<List<SiteProduct>> getProductSiteProducts(@Path("siteId") String siteId);

    // scan pay products
    @GET("api/v1/ProductGroup/{groupId}")
    Call<ResponseProductList> getNestedProductGroups(@Path("groupId") String groupId);

    /**
     * Root of the product group tree. getNestedProductGroups reads a child level by passing a
     * group id, and both levels return the same ResponseProductList shape.
     */
    @GET("api/v1/ProductGroup")
    Call<ResponseProductList> getRootProductGroups();

    /**
     * Returns a plain list of products for the merchant in the path, rather than the grouped
     * ResponseProductList structure.
     */
    @GET("api/v1/Merchant/{merchantId}/Product")
    Call<List<Product>> getMerchantProducts(@Path("merchantId") String merchantId);

    /**
     * companyType is a boxed Integer. If it is null, Retrofit leaves the parameter out, so the
     * request becomes just ".../VendingInfo" with no query string.
     */
    @GET("api/v1/Product/{productId}/VendingInfo")
    Call<ResponseVendingInfo> getProductVendingInfo(@Path("productId") String productId,
                                                    @Query("companyType") Integer companyType);

    // shopping countries
    @GET("api/v1/Product/Country")
    Call<List<ShoppingCountry>> getShoppingCountries();

    // product purchase
    @POST("api/v1/ProductPurchase")
    Call<ResponseProductPurchase> performProductPurchase(@Body RequestProductPurchase request);

    // terminal info
    @GET("api/v2/Terminal/{terminalId}/Info")
    Call<TerminalInfo> getTerminalInfo(@Path("terminalId") String terminalId);

    // transactions
    @GET("api/v2/Transaction")
    Call<PagedTransactions> getPagedTransactions(@Query("page") Integer page,
                                                 @Query("pageSize") Integer pageSize,
                                                 @Query("initiatedFrom") String initiatedFrom,
                                                 @Query("initiatedTo") String initiatedTo,
                                                 @Query("result") String result
    );

    /**
     * Takes the same five filters as getPagedTransactions and returns the same PagedTransactions
     * type, but targets the Summary path. Any null filter is omitted; for example page=1,
     * pageSize=20 and null dates give "?page=1&pageSize=20".
     */
    @GET("api/v2/Transaction/Summary")
    Call<PagedTransactions> getPagedTransactionsSummary(@Query("page") Integer page,
                                                        @Query("pageSize") Integer pageSize,
                                                        @Query("initiatedFrom") String initiatedFrom,
                                                        @Query("initiatedTo") String initiatedTo,
                                                        @Query("result") String result
    );

    /**
     * Unlike the v1 TransactionRequest methods, this v2 call carries the taxi company as a query
     * parameter next to the JSON body and returns a typed confirmation.
     */
    @POST("api/v2/TransactionRequest")
    Call<TransactionConfirmationResponse> taxiTransactionRequest(@Query("taxiCompanyId") String taxiCompanyId, @Body TransactionRequest request);

    // transactions:request

    @POST("api/v1/CardTransactionOfflineRequest")
    Call<OfflineTransactionResponse> offlineTransactionRequest(@Body OfflineTransactionRequest request);

    /**
     * Sends the whole list as one request body to the Batch path and reads back a list of
     * responses, so many offline requests cost one round trip instead of one call to
     * offlineTransactionRequest each.
     */
    @POST("api/v1/CardTransactionOfflineRequest/Batch")
    Call<List<OfflineTransactionResponse>> offlineTransactionsBatchRequest(@Body List<OfflineTransactionRequest> request);

    /**
     * Posts only the request body to the v1 TransactionRequest path. preacceptedTransaction below
     * uses the same path and body, adding identifiers as query parameters.
     */
    @POST("api/v1/TransactionRequest")
    Call<ResponseBody> mobileTransactionRequest(@Body TransactionRequest request);

    /**
     * Same verb and path as mobileTransactionRequest. The four extra arguments become query
     * parameters in the URL, added in parameter order, for example
     * "?merchantId=m&terminalId=t&clientId=c&clientSecret=s". Any null value is left out.
     */
    @POST("api/v1/TransactionRequest")
    Call<ResponseBody> preacceptedTransaction(@Query("merchantId") String merchantId,
                                              @Query("terminalId") String terminalId,
                                              @Query("clientId") String clientId,
                                              @Query("clientSecret") String clientSecret,
                                              @Body TransactionRequest request);

    @POST("api/v2/Transaction/{TransactionId}/Buyer/Receipt")
    Call<ResponseBody> resendMobileTransactionEmailReceipt(@Body Email email,
                                                           @Path("TransactionId") String tranId);

    /**
     * The QR, cash and card variants below all send the same TransactionRequest body and differ
     * only in path. Each returns a raw body that the caller must parse and close.
     */
    @POST("api/v1/QrTransactionRequest")
    Call<ResponseBody> qrTransactionRequest(@Body TransactionRequest transactionRequest);

    /**
     * Cash variant; same body type as the QR and card requests.
     */
    @POST("api/v1/CashTransactionRequest")
    Call<ResponseBody> cashTransactionRequest(@Body TransactionRequest transactionRequest);

    /**
     * Card variant; same body type as the QR and cash requests.
     */
    @POST("api/v1/CardTransactionRequest")
    Call<ResponseBody> cardTransactionRequest(@Body TransactionRequest transactionRequest);

    // email send
    @POST("api/v2/Mail")
    Call<ResponseBody> sendEmail(@Body EmailData data);

    // push notifications
    @POST("api/v2/Terminal/{terminalId}/Buyer")
    Call<ResponseBody> sendTerminalId(@Path("terminalId") String terminalId);

    /**
     * Posts the message to the push notification test path; the reply is left as a raw body.
     */
    @POST("api/v2/PushNotification/Test")
    Call<ResponseBody> sendTestPushTextMessage(@Body TestPushTextMessage testPushTextMessage);

    // mobile registration
    @POST("api/v1/Buyer/Invite")
    Call<ResponseBody> sendMobileInvite(@Body MobileRegistrationRequest request);

    // tokenized cards
    @POST("api/v1/TokenizedCard")
    Call<CardToken> tokenizeCard(@Body TokenizeCardRequest request);

    /**
     * Pays with an existing token. The CardToken returned by tokenizeCard is the source of the
     * token data carried in TokenizedCardPayment.
     */
    @POST("api/v1/TokenizedCard/PaymentRequest")
    Call<ResponseBody> tokenizedCardPayment(@Body TokenizedCardPayment request);

    // reporting
    @GET("api/v2/Reporting/Transaction/Summary/json")
    Call<DailyReport> getDailyReport(@Query("startDate") String startDate, @Query("endDate") String endDate);

    // terms and conditions
    @POST("api/v2/Login/User/Terms/{shortCode}")
    Call<ResponseBody> acceptTermsAndConditions(@Body String body, @Path("shortCode") String shortCode);

    // taxi bookings
    @GET("api/v2/TaxiCompany")
    Call<List<TaxiCompany>> getTaxiCompanies();

    /**
     * Reads one company by id. The id placeholder is shared by every TaxiCompany-scoped method
     * below.
     */
    @GET("api/v2/TaxiCompany/{taxiCompanyId}")
    Call<TaxiCompany> getTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId);

    /**
     * Both coordinates are primitive doubles, so they are always sent and cannot be omitted.
     * Retrofit converts them with their string form, in parameter order, so longitude -0.12 and
     * latitude 51.5 give "?longitude=-0.12&latitude=51.5". The result is a raw body.
     */
    @GET("api/v2/TaxiCompany/{taxiCompanyId}/Zone")
    Call<ResponseBody> validateTaxiCompanyZone(@Path("taxiCompanyId") String taxiCompanyId,
                                               @Query("longitude") double longitude,
                                               @Query("latitude") double latitude
    );

    /**
     * Asks for a price by posting the planned booking. The TaxiBooking body is the same type later
     * posted to addTaxiBookingForTaxiCompany.
     */
    @POST("api/v2/TaxiCompany/{taxiCompanyId}/TripPrice")
    Call<TaxiTripPrice> getTaxiTripPriceForCompany(@Body TaxiBooking taxiBooking, @Path("taxiCompanyId") String taxiCompanyId);

    /**
     * page and pageSize are primitive ints here, unlike the boxed Integer paging on transaction
     * queries. They are therefore always included; a value of 0 is sent as "0" rather than
     * dropped.
     */
    @GET("api/v2/User/TaxiBooking")
    Call<TaxiBookingRecords> getTaxiBookings(@Query("page") int page,
                                             @Query("pageSize") int pageSize
    );

    /**
     * Company-scoped version of getTaxiBookings with the same always-sent int paging and the same
     * TaxiBookingRecords result.
     */
    @GET("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking")
    Call<TaxiBookingRecords> getTaxiBookingsForTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId,
                                                           @Query("page") int page,
                                                           @Query("pageSize") int pageSize
    );

    /**
     * Both ids fill the path. The booking id comes from earlier booking records or from the status
     * returned when the booking is added.
     */
    @GET ("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking/{taxiBookingId}")
    Call<TaxiBooking> getTaxiBookingByIdForTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId,
                                                       @Path("taxiBookingId") String taxiBookingId
    );

    /**
     * Returns only the status of the booking addressed by the two path ids, not the full
     * TaxiBooking.
     */
    @GET ("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking/{taxiBookingId}/Status")
    Call<TaxiBookingStatus> getTaxiBookingStatus(@Path("taxiCompanyId") String taxiCompanyId,
                                                 @Path("taxiBookingId") String taxiBookingId
    );

    /**
     * Creates a booking. The result type is TaxiBookingNewStatus, separate from the
     * TaxiBookingStatus used by status, delete and cancel.
     */
    @POST("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking")
    Call<TaxiBookingNewStatus> addTaxiBookingForTaxiCompany(@Body TaxiBooking taxiBooking, @Path("taxiCompanyId") String taxiCompanyId);

    /**
     * Removes the booking with DELETE on the booking URL and returns its status.
     */
    @DELETE("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking/{taxiBookingId}")
    Call<TaxiBookingStatus> deleteTaxiBookingForTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId,
                                                            @Path("taxiBookingId") String taxiBookingId
    );

    /**
     * Cancels with a POST to a separate Cancel sub-path rather than a DELETE. Both calls return
     * TaxiBookingStatus, so callers compare the status to tell the outcomes apart.
     */
    @POST("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking/{taxiBookingId}/Cancel")
    Call<TaxiBookingStatus> cancelTaxiBookingForTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId,
                                                            @Path("taxiBookingId") String taxiBookingId
    );

    /**
     * Saved trips for the signed-in user across companies; getUserTripsForTaxiCompany narrows the
     * same data to one company.
     */
    @GET("api/v2/User/Trip")
    Call<List<TaxiUserTrip>> getUserTrips();

    /**
     * Company-scoped list of saved trips, with the same TaxiUserTrip element type as getUserTrips.
     */
    @GET("api/v2/TaxiCompany/{taxiCompanyId}/User/Trip")
    Call<List<TaxiUserTrip>> getUserTripsForTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId);

    /**
     * Reads a single saved trip by company and trip id.
     */
    @GET("api/v2/TaxiCompany/{taxiCompanyId}/User/Trip/{tripId}")
    Call<TaxiUserTrip> getUserTripForTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId,
                                                 @Path("tripId") String tripId
    );

    /**
     * Creates a trip on the user path with no company. addUserTripsForTaxiCompany posts the same
     * body type under a company.
     */
    @POST("api/v2/User/Trip")
    Call<ResponseBody> addUserTrip(@Body TaxiUserTrip taxiUserTrip);

    /**
     * Despite the plural name, the body is a single TaxiUserTrip; the company id goes into the
     * path.
     */
    @POST("api/v2/TaxiCompany/{taxiCompanyId}/User/Trip")
    Call<ResponseBody> addUserTripsForTaxiCompany(@Body TaxiUserTrip taxiUserTrip,
                                                  @Path("taxiCompanyId") String taxiCompanyId);

    /**
     * Update and delete are addressed only by tripId on the user path, with no company segment,
     * even for trips listed per company.
     */
    @PUT("api/v2/User/Trip/{tripId}")
    Call<ResponseBody> updateTaxiTrip(@Path("tripId") String tripId, @Body TaxiUserTrip taxiUserTrip);

    /**
     * Deletes by trip id alone; the raw body is returned for the caller to check.
     */
    @DELETE("api/v2/User/Trip/{tripId}")
    Call<ResponseBody> deleteTaxiTrip(@Path("tripId") String tripId);

    /**
     * Saved locations for the user; the company-scoped variant follows.
     */
    @GET("api/v2/User/Location")
    Call<List<TaxiUserLocation>> getUserLocations();

    /**
     * Same TaxiUserLocation list as getUserLocations, restricted by the company id in the path.
     */
    @GET("api/v2/TaxiCompany/{taxiCompanyId}/User/Location")
    Call<List<TaxiUserLocation>> getUserLocationsForTaxiCompany(@Path("taxiCompanyId") String taxiCompanyId);

    /**
     * Creates a location on the user path; addUserLocationForTaxiCompany posts the same body type
     * under a company.
     */
    @POST("api/v2/User/Location")
    Call<ResponseBody> addTaxiLocation(@Body TaxiUserLocation taxiUserLocation);

    /**
     * Company-scoped creation of a saved location; the body comes first and the company id fills
     * the path.
     */
    @POST("api/v2/TaxiCompany/{taxiCompanyId}/User/Location")
    Call<ResponseBody> addUserLocationForTaxiCompany(@Body TaxiUserLocation taxiUserLocation,
                                                     @Path("taxiCompanyId") String taxiCompanyId
    );

    /**
     * Updates by locationId on the user path only, with the new location as the PUT body.
     */
    @PUT("api/v2/User/Location/{locationId}")
    Call<ResponseBody> updateTaxiLocation(@Path("locationId") String locationId, @Body TaxiUserLocation taxiUserLocation);

    /**
     * Deletes a saved location by its id; no company segment is used.
     */
    @DELETE("api/v2/User/Location/{locationId}")
    Call<ResponseBody> deleteTaxiLocation(@Path("locationId") String locationId);

    /**
     * Fetches the receipt of a booking as a typed BookingDetailReceipt, addressed by the same two
     * ids as the booking itself.
     */
    @GET("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking/{taxiBookingId}/Receipt")
    Call<BookingDetailReceipt> getBookingDetailReceipt(@Path("taxiCompanyId") String taxiCompanyId,
                                                       @Path("taxiBookingId") String taxiBookingId
    );

    /**
     * Posts to the receipt's Email sub-path under the same two ids; the BookingDetailEmail body
     * carries the email details, and the reply is a raw body.
     */
    @POST("api/v2/TaxiCompany/{taxiCompanyId}/TaxiBooking/{taxiBookingId}/Receipt/Email")
    Call<ResponseBody> sendBookingDetailEmail(@Path("taxiCompanyId") String taxiCompanyId,
                                              @Path("taxiBookingId") String taxiBookingId,
                                              @Body BookingDetailEmail bookingDetailEmail
    );
}
