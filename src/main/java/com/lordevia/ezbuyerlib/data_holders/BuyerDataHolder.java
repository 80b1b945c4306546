/*
 * Holds the session as a process-wide singleton. The constructor reads the client credentials,
 * restores the token, buyer info and client info from storage as Gson JSON, and then configures
 * the service. Every setter updates the field and storage together, with null deleting the stored
 * key. resetEeZeePayService wipes both and configures the service again.
 */
package com.lordevia.ezbuyerlib.data_holders;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.crypto.CryptoCallbacksImpl;
import com.lordevia.ezcorelib.eezee.model.BuyerInfo;
import com.lordevia.ezcorelib.eezee.model.ClientInfo;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.patterns.AppDataHolder;
import com.lordevia.ezcorelib.utils.DeviceUuidFactory;

/**
 * The signed-in buyer's session: token, buyer and client info, stored encrypted. Creating it points
 * the backend client at the environment of TPHEnvironmentManager, with the app's client id and
 * secret (string resources client_id and client_secret).
 */
public class BuyerDataHolder extends AppDataHolder {
    private static final String TOKEN_KEY = "TOKEN_KEY";
    private static final String BUYER_INFO_KEY = "BUYER_INFO_KEY";
    private static final String CLIENT_INFO_KEY = "CLIENT_INFO_KEY";

    private static BuyerDataHolder instance;

    private final Gson gson = new Gson();
    private final String clientId;
    private final String clientSecret;
    private Token token;
    private ClientInfo clientInfo;
    /**
     * Public, so it can be read without a getter; only setBuyerInfo also stores it.
     */
    public BuyerInfo mBuyerInfo;

    private BuyerDataHolder(Context context) {
        super(context, "BuyerDataHolder", new CryptoCallbacksImpl());
        // Read before initService, which sends these values to the service.
        clientId = mAppContext.getString(R.string.client_id);
        clientSecret = mAppContext.getString(R.string.client_secret);
        token = load(TOKEN_KEY, Token.class);
        // A missing or deleted key gives null, which is replaced by an empty Token so that token
        // is never null.
        if (token == null) {
            token = new Token();
        }
        mBuyerInfo = load(BUYER_INFO_KEY, BuyerInfo.class);
        // Buyer info and client info stay null when nothing is stored for them.
        clientInfo = load(CLIENT_INFO_KEY, ClientInfo.class);
        initService();
    }

    /**
     * synchronized so that two threads can't build two instances; the context of the first call is
     * the one used.
     */
    public static synchronized BuyerDataHolder getInstance(Context context) {
        if (instance == null) {
            instance = new BuyerDataHolder(context);
        }
        return instance;
    }

    private <T> T load(String key, Class<T> type) {
        String json = getValueByKey(key);
        // A null stored value gives null without calling Gson.
        return json == null ? null : gson.fromJson(json, type);
    }

    private void save(String key, Object value) {
        // null removes the key instead of storing the JSON text "null".
        if (value == null) {
            deleteValue(key);
        } else {
            saveKeyValue(key, gson.toJson(value));
        }
    }

    private void initService() {
        // clientId and clientSecret must be set first; the device id is the UUID from
        // DeviceUuidFactory as text.
        initEeZeePayService(TPHEnvironmentManager.getEnvironment(mAppContext), clientId, clientSecret,
                new DeviceUuidFactory(mAppContext).getDeviceUuid().toString(),
                TPHEnvironmentManager.isStethoActive(mAppContext));
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public Token getToken() {
        return token;
    }

    /**
     * A null token is kept as an empty one, so getToken never returns null.
     */
    @Override
    public void setToken(Token token) {
        this.token = token != null ? token : new Token();
        // Saves the argument rather than the field, so a null deletes TOKEN_KEY, which the
        // constructor later turns back into an empty Token.
        save(TOKEN_KEY, token);
    }

    public void clearTokenData() {
        setToken(null);
    }

    /**
     * True when a session token is stored.
     */
    public boolean validate() {
        // token is never null here, so only acccessToken is checked; a null or empty value gives
        // false.
        return !TextUtils.isEmpty(token.acccessToken);
    }

    public boolean emailAndPhoneAreConfirmed() {
        return token.emailConfirmed && token.phoneNumberConfrmed;
    }

    /**
     * True when the token was issued to this app's client.
     */
    public boolean isValidTokenClientId() {
        // equals is called on clientId, so a token without a clientId gives false rather than
        // throwing.
        return clientId.equals(token.clientId);
    }

    public void setBuyerInfo(BuyerInfo buyerInfo) {
        mBuyerInfo = buyerInfo;
        save(BUYER_INFO_KEY, buyerInfo);
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        save(CLIENT_INFO_KEY, clientInfo);
    }

    /**
     * True when client info is known and its terms are not accepted yet.
     */
    public boolean requireAcceptTermsAndConditions() {
        return clientInfo != null && !clientInfo.isAccepted;
    }

    @Override
    public void resetEeZeePayService() {
        // Resets memory and storage before initService configures the service again with the same
        // credentials.
        token = new Token();
        mBuyerInfo = null;
        clientInfo = null;
        clearAllSavedData();
        initService();
    }
}
