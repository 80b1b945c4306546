/*
 * Lets a buyer add a new payment card or edit the alias and primary flag of a saved one. A Card
 * passed through newInstance selects edit mode, and its absence selects add mode. In add mode the
 * fragment fetches tokenization parameters when the view is created, checks the typed or
 * camera-scanned card fields, and tokenizes the card with HipsServices using the fetched API key.
 * It then registers the resulting token through TphServices. Edits go straight to
 * TphServices.updateCard. Both paths share updateCallback, which reloads the buyer's card list
 * into BuyerDataHolder and closes the activity.
 */
package com.lordevia.ezbuyerlib.fragments.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.creditcards.CreditCard;
import com.lordevia.appslib.creditcards.CreditCardExpirationWatcher;
import com.lordevia.appslib.creditcards.CreditCardTextWatcher;
import com.lordevia.appslib.creditcards.CreditCardUtil;
import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.appslib.patterns.OnSingleClickListener;
import com.lordevia.appslib.utils.ComponentUtils;
import com.lordevia.appslib.utils.NetworkUtils;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezbuyerlib.utils.CreditCardUtils;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.TokenizationParamsResponse;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.services.hips.HipsServices;
import com.lordevia.ezcorelib.eezee.services.hips.model.CardTokenizeResponse;

import io.card.payment.CardIOActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CardDetailsFragment extends NetworkFragment<CustomActivityCallbacks> implements CreditCardTextWatcher.Interface {
    private static final String CARD_KEY = "CARD_KEY";

    /**
     * Shared by validateInput, which parses typed expiries, and formatExpiry, which writes scanned
     * ones, so both use the same two-digit month/year pattern regardless of device locale.
     */
    private final SimpleDateFormat expiryFormat = new SimpleDateFormat("MM/yy", Locale.ENGLISH);

    private View addCardInfoPanel;
    private View cardNumberPanel;
    TextView warningText;
    private EditText aliasInput;
    private EditText cardNumberInput;
    private ImageView cameraButton;
    private EditText cardHolderInput;
    private EditText expiryInput;
    private EditText securityCodeInput;
    private Switch primarySwitch;
    private TextView primaryLabel;
    private ImageView cardTypeImage;

    private Button saveButton;
    private ProgressBar progressBar;

    /**
     * Stays null until fetchTokenizationParams succeeds; tokenizeNewCard refuses to run while it
     * is null.
     */
    private TokenizationParamsResponse tokenizationParams;
    private CardTokenizeResponse tokenizeResponse;

    /**
     * Built in tokenizeNewCard and reset to null on each tokenization or card-reload failure;
     * completeTokenization falls back to the alias field when it is null.
     */
    private Card newCard;
    /**
     * Non-null only in edit mode; most branches in this class choose between add and edit
     * behaviour on this field.
     */
    private Card existingCard;
    /**
     * Mirrors the switch through its listener; it is sent as the primary flag in both the update
     * and the tokenization-complete requests.
     */
    private boolean primaryCard;

    /**
     * Written by validateInput and read by tokenizeNewCard right after a successful validation, so
     * that call order must be kept.
     */
    private Date expiryDate;

    private CreditCardUtil cardUtil;
    private BuyerDataHolder buyerDataHolder;

    public CardDetailsFragment() {
        super();
    }

    /**
     * A null card leaves the arguments empty, which makes onViewCreated stay in add mode.
     */
    public static CardDetailsFragment newInstance(Card card) {
        CardDetailsFragment fragment = new CardDetailsFragment();
        Bundle args = new Bundle();
        if (card != null) {
            args.putSerializable(CARD_KEY, card);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buyerDataHolder = BuyerDataHolder.getInstance(mAppContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_details, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (primaryLabel!=null) {
            primaryLabel.setFocusableInTouchMode(true);
            primaryLabel.requestFocus();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved card has to be read before setupHeader and setupFields, because both branch on
        // existingCard.
        if (getArguments() != null) {
            Serializable savedCard = getArguments().getSerializable(CARD_KEY);
            if (savedCard != null) {
                existingCard = (Card) savedCard;
            }
        }

        setupHeader(view);
        warningText = view.findViewById(R.id.twWarning);
        aliasInput = view.findViewById(R.id.etAlias);
        cardNumberInput = view.findViewById(R.id.etCardNumber);
        cameraButton = view.findViewById(R.id.ivCamera);
        cardHolderInput = view.findViewById(R.id.etCardHolder);
        expiryInput = view.findViewById(R.id.etCardExp);
        securityCodeInput = view.findViewById(R.id.etCardSecCode);
        primarySwitch = view.findViewById(R.id.switchPrimary);
        primaryLabel = view.findViewById(R.id.twPrimary);
        addCardInfoPanel = view.findViewById(R.id.panelAddCardInfo);
        cardNumberPanel = view.findViewById(R.id.panelCardNumber);
        cardTypeImage = view.findViewById(R.id.ivCardType);
        progressBar = view.findViewById(R.id.progressBar);
        saveButton = view.findViewById(R.id.btnSave);

        // Lists the brands the number watcher can recognise for the type image; mapCardType later
        // accepts only Visa, Mastercard and American Express from these.
        cardUtil = new CreditCardUtil(CreditCardUtil.VISA,
                CreditCardUtil.AMERICAN_EXPRESS, CreditCardUtil.MASTERCARD,
                CreditCardUtil.DISCOVER, CreditCardUtil.DINERS_CLUB,
                CreditCardUtil.JCB_15, CreditCardUtil.JCB_16);

        setupFocusListeners();
        // The switch listener is registered before setupFields calls setChecked for an existing
        // card, so a saved primary card sets primaryCard to true.
        setupPrimaryListener();

        setupFields();

        // A single-click listener with an interval of 1500 wraps validateAndSave, so several quick
        // taps do not queue duplicate save requests.
        saveButton.setOnClickListener(new OnSingleClickListener(1500) {
            @Override
            public void onSingleClick(View view) {
                validateAndSave();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

                scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, false);

                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(scanIntent, 100);
            }
        });

        // Set the listener to close the keyboard if the background is touched
        view.findViewById(R.id.cardPanel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Exit the soft keyboard
                InputMethodManager imm = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                // Returning true consumes the touch on the background panel after the keyboard is
                // hidden.
                return true;
            }
        });

        // Parameters are only requested in add mode; see fetchTokenizationParams.
        fetchTokenizationParams();
    }

    @Override
    protected void startProgress() {
        // Swaps the save button for the progress bar; every failure path undoes this through
        // stopButtonProgress.
        ProgressButtons.showButtonProgress(true, saveButton, progressBar);
    }

    @Override
    protected void stopProgress() {
        // DO NOTHING
        // progress is stopped directly by the callbacks
    }

    // #################
    // Private interface
    private void setupHeader(View view) {
        if (mInteractionActivity != null) {
            if (existingCard == null) {
                mInteractionActivity.setCaption(mAppContext.getString(R.string.new_card));
            } else {
                mInteractionActivity.setCaption(mAppContext.getString(R.string.edit_card));
            }
        }

        View cardInfoHeader = view.findViewById(R.id.headerCardInfo);
        if (cardInfoHeader != null) {
            TextView cardInfoLabel = cardInfoHeader.findViewById(R.id.section_name);
            cardInfoLabel.setText(getResources().getString(R.string.card_info));
        }
    }

    /**
     * In add mode the number and expiry fields accept only digits plus a space or slash, and
     * watchers format them as typed. The number watcher reports detected brands back to
     * onCardTypeChange. In edit mode the saved masked number is shown read-only, and the camera
     * and extra card panel are hidden.
     */
    private void setupFields() {
        warningText.setText(String.format("%s %s",
                getString(R.string.security_info_card, getString(R.string.app_name)),
                getString(R.string.security_info_card2, getString(R.string.app_name))));
        if (existingCard == null) {
            cameraButton.setVisibility(View.VISIBLE);

            cardNumberInput.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
            cardNumberInput.addTextChangedListener(new CreditCardTextWatcher(cardUtil, this));

            expiryInput.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
            expiryInput.addTextChangedListener(new CreditCardExpirationWatcher(expiryInput));
        } else {
            cameraButton.setVisibility(View.GONE);

            aliasInput.setText(existingCard.aliasName);
            primarySwitch.setChecked(existingCard.primaryCard);

            // Shows the saved card's brand image, since no number watcher is attached in edit
            // mode.
            onCardTypeChange(existingCard.cardType);

            // Hide add card info panel
            addCardInfoPanel.setVisibility(View.GONE);

            cardNumberPanel.setBackgroundColor(ContextCompat.getColor(mAppContext, R.color.login_subline));
            cardNumberInput.setText(existingCard.maskedCardNumber);
            ComponentUtils.makeEditTextUneditable(cardNumberInput);
        }
    }

    /**
     * The keyboard is hidden whenever the alias or security-code field loses focus.
     */
    private void setupFocusListeners() {
        final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    SoftKeyboardUtils.hideKeyboard(mAppContext, v);
                }
            }
        };

        aliasInput.setOnFocusChangeListener(focusChangeListener);
        securityCodeInput.setOnFocusChangeListener(focusChangeListener);
    }

    private void setupPrimaryListener() {
        primarySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                primaryCard = isChecked;
            }
        });
    }

    /**
     * The network and a non-empty alias are required in both modes before the request is chosen by
     * mode.
     */
    private void validateAndSave() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showErrorMsg(mAppContext.getString(R.string.no_network));
            return;
        }

        if (aliasInput.getText().length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_card_alias));
            return;
        }

        if (existingCard == null) {
            tokenizeNewCard();
        } else {
            updateExistingCard();
        }
    }

    /**
     * Only the alias and primary flag come from the UI. The type, expiry and masked number are
     * sent back unchanged from the saved card.
     */
    private void updateExistingCard() {
        if (buyerDataHolder.mBuyerInfo==null || buyerDataHolder.mBuyerInfo.buyer==null) {
            showErrorMsg(getString(R.string.buyer_info_is_missing));
            return;
        }

        if (existingCard==null) {
            showErrorMsg(getString(R.string.card_info_is_missing));
            return;
        }

        startProgress();
        TphServices.getsInstance()
                .updateCard(buyerDataHolder.mBuyerInfo.buyer.PublicId,
                        existingCard.publicId,
                        aliasInput.getText().toString(),
                        existingCard.cardType,
                        existingCard.expiryMonth,
                        existingCard.expiryYear,
                        existingCard.maskedCardNumber,
                        primaryCard)
                .enqueue(updateCallback);
    }

    /**
     * On an HTTP success, the buyer's cards are fetched again and the cached list in
     * BuyerDataHolder is replaced. The activity is then closed with true. The close also happens
     * when that reload fails, after its error message is shown.
     */
    private final FastCallback<ResponseBody> updateCallback = new FastCallback<ResponseBody>(this) {
        @Override
        public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                TphServices.getsInstance()
                        .getCards(buyerDataHolder.mBuyerInfo.buyer.PublicId)
                        .enqueue(new FastCallback<List<Card>>(CardDetailsFragment.this) {
                            @Override
                            public void onFailed(Call<List<Card>> call, Response<List<Card>> response) {
                                super.onFailed(call, response);
                                newCard = null;
                                showErrorMsg(response.message());

                                if (mInteractionActivity!=null) {
                                    mInteractionActivity.closeActivity(true, null);
                                }
                            }

                            @Override
                            public void onSuccess(Call<List<Card>> call, Response<List<Card>> response) {
                                buyerDataHolder.mBuyerInfo.cards = new ArrayList<>(response.body());

                                if (mInteractionActivity!=null) {
                                    mInteractionActivity.closeActivity(true, null);
                                }
                             }
                        });
            } else {
                showErrorMsg(response.message());
            }
        }

        @Override
        protected void onFailed(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Runs for a failed save or tokenization-complete call; the button progress is
            // restored so the user can retry.
            super.onFailed(call, response);
            stopButtonProgress();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Transport-level failure, such as no connection or a timeout, gets a generic
            // card-change error instead of a server message.
            stopButtonProgress();
            showErrorMsg(mAppContext.getString(R.string.error_during_card_change));
        }
    };

    private void stopButtonProgress() {
        ProgressButtons.showButtonProgress(false, saveButton, progressBar);
    }

    /**
     * Progress starts before validation and is stopped on each early return. Only after validation
     * has set expiryDate and the parameters are present is the card built and sent for
     * tokenization.
     */
    private void tokenizeNewCard() {
        startProgress();

        if (!validateInput()) {
            stopButtonProgress();
            return;
        }

        if (tokenizationParams==null) {
            showErrorMsg(getString(R.string.missing_params_for_card_tokenize));
            stopButtonProgress();
            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(expiryDate);

        newCard = new Card();
        newCard.aliasName = aliasInput.getText().toString();
        newCard.cardType = getCardType();
        newCard.maskedCardNumber = getCardNumber();
        // Calendar months are zero-based, hence the +1; for example "07/27" parses to Calendar
        // month 6 and is stored as month 7.
        newCard.expiryYear = cal.get(Calendar.YEAR);
        newCard.expiryMonth = cal.get(Calendar.MONTH)+1;
        // getCardNumber strips spaces, so the field named maskedCardNumber holds the full digit
        // string that is sent for tokenization.
        newCard.securityCode = securityCodeInput.getText().toString();

        // The API key returned by getTokenizationParams configures the tokenization service, so
        // tokenization is impossible until fetchTokenizationParams has succeeded.
        HipsServices.getsInstance(TPHEnvironmentManager.isStethoActive(mAppContext), tokenizationParams.apiKey)
                .tokenizeCard(newCard.maskedCardNumber,
                        newCard.expiryYear,
                        newCard.expiryMonth,
                        newCard.securityCode).enqueue(new Callback<CardTokenizeResponse>() {
            @Override
            public void onResponse(Call<CardTokenizeResponse> call, Response<CardTokenizeResponse> response) {
                if (response.isSuccessful()) {
                    tokenizeResponse = response.body();
                    completeTokenization(tokenizeResponse);
                } else {
                    stopButtonProgress();
                    newCard = null;
                    showErrorMsg(response.message());
                }
            }

            @Override
            public void onFailure(Call<CardTokenizeResponse> call, Throwable t) {
                stopButtonProgress();
                newCard = null;
                showErrorMsg(t.getMessage());
            }
        });
    }

    /**
     * Registers the token and card details returned by the tokenization call, tagged with the
     * provider name "HIPS". The result goes to the same updateCallback as an edit, so success also
     * reloads the cards and closes the activity. A missing body or card object aborts with an
     * error.
     */
    private void completeTokenization(CardTokenizeResponse responseBody) {
        if (responseBody != null && responseBody.card != null) {
            TphServices.getsInstance()
                    .completeCardTokenization("HIPS",
                            responseBody.token,
                            responseBody.card.brand,
                            responseBody.card.first6,
                            responseBody.card.last4,
                            responseBody.card.expires,
                            newCard==null?aliasInput.getText().toString():newCard.aliasName,
                            primaryCard,
                            cardHolderInput.getText().toString())
                    .enqueue(updateCallback);
        } else {
            showErrorMsg(getString(R.string.empty_response_from_card_tokenize));
            stopButtonProgress();
        }
    }

    private void fetchTokenizationParams() {
        if (existingCard==null) {
            TphServices.getsInstance().getTokenizationParams().enqueue(new FastCallback<TokenizationParamsResponse>(this) {
                @Override
                public void onSuccess(Call<TokenizationParamsResponse> call, Response<TokenizationParamsResponse> response) {
                    if (response.isSuccessful()) {
                        tokenizationParams = response.body();
                    } else {
                        showErrorMsg(response.message());
                        // Without parameters a new card can never be tokenized, so saving is
                        // disabled until the screen is opened again.
                        saveButton.setEnabled(false);
                    }
                }

                @Override
                public void onFailed(Call<TokenizationParamsResponse> call, Response<TokenizationParamsResponse> response) {
                    super.onFailed(call, response);
                    showErrorMsg(response.message());
                    saveButton.setEnabled(false);
                }
            });
        }
    }

    /**
     * Checks, in order: supported brand, non-empty number, holder and expiry, brand pattern plus
     * Luhn checksum, a strict expiry, an expiry not in the past, and the security-code length. The
     * first failure shows its own message and returns false.
     */
    private boolean validateInput() {
        // Numbers of three digits or fewer skip the brand check, so an empty field gets the
        // empty-number message. Longer numbers must map to a supported brand, and mapCardType
        // shows its own error otherwise.
        if (getCardNumber().length()<=3 || mapCardType(getCardType())!=null) {
            if (cardNumberInput.getText().length() < 1) {
                showErrorMsg(mAppContext.getString(R.string.empty_card_number));
                return false;
            }

            if (cardHolderInput.getText().length() < 1) {
                showErrorMsg(mAppContext.getString(R.string.empty_card_holder));
                return false;
            }

            if (expiryInput.getText().length() < 1) {
                showErrorMsg(mAppContext.getString(R.string.empty_card_expiration));
                return false;
            }

            if (cardUtil.validateCard(getCardNumber()) && CreditCardUtils.luhnCheck(getCardNumber())) {
                try {
                    expiryDate = expiryFormat.parse(expiryInput.getText().toString());
                    // Rejects input that parses leniently but does not round-trip. For example
                    // "1/27" formats back as "01/27", and "13/27" rolls over into January of the
                    // next year. Both are treated as invalid.
                    if (!expiryInput.getText().toString().equals(expiryFormat.format(expiryDate))) {
                        expiryDate = null;
                    }
                } catch (ParseException ex) {
                    Timber.e("Parse error (MM/YYYY): "+expiryInput.getText());
                    showErrorMsg(mAppContext.getString(R.string.invalid_card_expiration));
                    return false;
                }

                if (expiryDate==null) {
                    showErrorMsg(mAppContext.getString(R.string.invalid_card_expiration));
                    return false;
                }

                // The expiry parses to the 1st of its month, and the cutoff is today minus one
                // month. If today is the 15th, the cutoff is the 15th of the previous month. An
                // expiry in that previous month fails, while the current month passes.
                Calendar cutoff = Calendar.getInstance();
                cutoff.add(Calendar.MONTH, -1);

                if (expiryDate.compareTo(cutoff.getTime()) < 0) {
                    Calendar exp = new GregorianCalendar();
                    exp.setTime(expiryDate);

                    // The year of the cutoff, not today's year, decides whether the month or the
                    // year message is shown.
                    if (cutoff.get(Calendar.YEAR) == exp.get(Calendar.YEAR)) {
                        showErrorMsg(mAppContext.getString(R.string.expiration_month_in_past));
                    } else {
                        showErrorMsg(mAppContext.getString(R.string.expiration_year_in_past));
                    }

                    return false;
                }

                // An empty security code is accepted, while one or two characters are rejected;
                // the characters themselves are not checked here.
                if (securityCodeInput.getText().length()>0 && securityCodeInput.getText().length()<3) {
                    showErrorMsg(mAppContext.getString(R.string.invalid_card_security_code));
                    return false;
                }

                return true;
            } else {
                showErrorMsg(mAppContext.getString(R.string.invalid_card_number));
                return false;
            }
        } else {
            // Error msg already set
            return false;
        }
    }

    /**
     * Spaces inserted by the formatting watcher are removed, so "4111 1111" becomes "41111111".
     */
    private String getCardNumber() {
        if (cardNumberInput.getText()==null) {
            return "";
        } else {
            return cardNumberInput.getText().toString().replace(" ", "");
        }
    }

    /**
     * Brand detection runs on the raw text, including spaces; null means no configured brand
     * matched.
     */
    private String getCardType() {
        CreditCard creditCard = cardUtil.findCardType(cardNumberInput.getText());
        return creditCard!=null?creditCard.getType():null;
    }

    /**
     * Shows the unsupported-type message as a side effect whenever it returns null. In this class
     * only whether the result is null is used.
     */
    private String mapCardType(String sdkCardType) {
        if (sdkCardType==null) {
            // An unrecognised number has no type name, so the message is filled with an empty
            // string.
            showErrorMsg(getString(R.string.sorry_card_type_is_not_supported, ""));
            return null;
        }

        switch(sdkCardType) {
            case "MASTERCARD":
                return "MASTER";

            case "VISA":
                return "VISA";

            case "AMERICAN_EXPRESS":
                return "AMEX";

            case "DISCOVER":
                showErrorMsg(getString(R.string.sorry_card_type_is_not_supported, "Discover"));
                return null;

            default:
                showErrorMsg(getString(R.string.sorry_card_type_is_not_supported, sdkCardType));
                return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the camera scan started with request code 100 are handled here.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Timber.e("Credit card scan cancelled!!!");
            } else if (data!=null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                io.card.payment.CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                if (scanResult != null) {
                    // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                    Timber.e("CARD = "+scanResult.toString());
                    // The formatted number goes through the number field's watcher, which updates
                    // the card-type image.
                    cardNumberInput.setText(scanResult.getFormattedCardNumber());

                    // card.io reports 0 for a field it did not read. Either zero clears the field
                    // instead of formatting a bogus date.
                    if (scanResult.expiryMonth > 0 && scanResult.expiryYear > 0) {
                        expiryInput.setText(formatExpiry(scanResult.expiryMonth, scanResult.expiryYear));
                    } else {
                        expiryInput.setText("");
                    }
                }
            }
        }
    }

    /**
     * For example month 2 sets Calendar month 1. A four-digit year is written as its last two
     * digits, so the result matches the "MM/yy" pattern used by validateInput.
     */
    private String formatExpiry(int expiryMonth, int expiryYear) {
        Calendar cal = Calendar.getInstance();
        // Avoid rolling over into the next month when today's day does not exist in the target month
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, expiryMonth-1);
        cal.set(Calendar.YEAR, expiryYear);
        return expiryFormat.format(cal.getTime());
    }

    @Override
    public void onCardTypeChange(String cardType) {
        Timber.d(cardType);
        // The image for the given type string, possibly null, comes from
        // CreditCardUtils.getCreditCardImage.
        cardTypeImage.setBackgroundResource(CreditCardUtils.getCreditCardImage(cardType));
    }
}
