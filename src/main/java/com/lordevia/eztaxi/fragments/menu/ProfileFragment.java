/*
 * Shows the buyer's profile screen with home and work addresses, the saved payment cards, and the
 * logout button and progress fields it inherits. When the view is created, it requests user
 * locations from the server and fills the card list from the cards already cached in the shared
 * data holder. It then wires clicks so that address panels and cards are reported to the hosting
 * activity through its callback interface. Removing a card goes through a confirmation dialog, a
 * delete request and then a fresh card fetch, which replaces both the cached list and the adapter
 * rows. A small progress dialog stays up while the delete request is running.
 */
package com.lordevia.eztaxi.fragments.menu;

import android.app.Dialog;
import android.location.Address;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.appslib.patterns.NonScrollableListView;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezbuyerlib.fragments.settings.ProfileBaseFragment;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.adapters.CardsAdapter;
import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;
import com.lordevia.eztaxi.services.google.addresses.utils.AddressUtils;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The generic argument types the inherited mInteractionActivity as DashboardActivityCallbacks, and
 * every notification below goes through that interface.
 */
public class ProfileFragment
		extends ProfileBaseFragment<DashboardActivityCallbacks> {

	// Data
	private TaxiUserLocation homeLocation;
	/**
	 * Together with homeLocation, this is filled when loadUserLocations returns and stays null
	 * until then or when no match is found; a null value shows the not-set text and sends a null
	 * Address on click.
	 */
	private TaxiUserLocation workLocation;
	/**
	 * Holds the same cards as mDataHolder.mBuyerInfo.cards, and loadCards replaces both together
	 * so they stay in step.
	 */
	private CardsAdapter cardsAdapter;

	// UI
	private View homeAddressPanel;
	private View workAddressPanel;
	private View addCardPanel;

	private TextView homeAddressText;
	private TextView workAddressText;
	private ProgressBar homeProgress;
	private ProgressBar workProgress;

	private NonScrollableListView cardsListView;

	/**
	 * Set only by deleteCard, and hidden both in that request's callbacks and in stopProgress.
	 */
	private Dialog progressDialog;


	public static  ProfileFragment newInstance() {
		return  new ProfileFragment();
	}


	public ProfileFragment() {
		// Required empty public constructor
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_profile, container, false);
	}


	/**
	 * All views must be looked up before bindPanelClicks and setupCardsList run, since both
	 * dereference the panels and the list immediately, and the location callback later uses the
	 * text views and progress bars.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setSectionHeaders(view);

		homeAddressPanel = view.findViewById(R.id.panelHomeAddress);
		workAddressPanel = view.findViewById(R.id.panelWorkAddress);
		addCardPanel = view.findViewById(R.id.panelAddCard);

		homeAddressText = (TextView) view.findViewById(R.id.twHomeAddress);
		workAddressText = (TextView) view.findViewById(R.id.twWorkAddress);
		homeProgress = view.findViewById(R.id.progressBarHome);
		workProgress = view.findViewById(R.id.progressBarWork);

		cardsListView = view.findViewById(R.id.listViewCards);
		mLogoutButton = (Button) view.findViewById(R.id.btnLogout);
		mLogoutProgress = (ProgressBar) view.findViewById(R.id.progressBar);

		// Runs asynchronously; both address texts are filled in when it returns, whether it
		// succeeds or fails.
		loadUserLocations();
		bindPanelClicks();

		// The adapter has to be attached before setupCardsList, which adds the cached cards and
		// registers the list for the context menu.
		cardsAdapter = new CardsAdapter(getActivity(), R.layout.row_card);
		cardsListView.setAdapter(cardsAdapter);
		setupCardsList();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an attached callback the caption is simply not set.
		if(mInteractionActivity!=null) {
			mInteractionActivity.setCaption(mAppContext.getString(R.string.profile));
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The same card menu is inflated for every long-pressed row, and only miRemove is handled
		// in onContextItemSelected.
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu_card, menu);
	}


	/**
	 * Handle the click back of the context menu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Get a position
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu info is an AdapterContextMenuInfo because the menu was registered on the list
		// view, so its position is the long-pressed row.
		Object obj = cardsAdapter.getItem(info.position);
		if(obj==null) return false;

		// Recognize data
		final Card card = (Card)obj;

		// Activate action
		switch (item.getItemId()) {
			case R.id.miRemove:
				return confirmCardRemoval(card);
		}
		// Any item other than miRemove is passed to the base fragment.
		return super.onContextItemSelected(item);
	}


	/**
	 * Nothing is shown when a request starts; deleteCard opens its own dialog instead.
	 */
	@Override
	protected void startProgress() {

	}


	@Override
	protected void stopProgress() {
		// Also ends a request's dialog when the request fails without a response.
		ProgressDialogs.hideDialog(progressDialog);
	}


	/**
	 * The location fields are read at click time, so a click before loadUserLocations returns
	 * sends a null Address; 0 marks the home panel and 1 the work panel.
	 */
	private void bindPanelClicks() {
		homeAddressPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchAddressSelection(homeLocation, 0);
			}
		});
		workAddressPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchAddressSelection(workLocation, 1);
			}
		});
	}


	/**
	 * Initialise the list of cards and set all corresponding callbacks
	 */
	private void setupCardsList() {
		// Set the first cards into the adapter
		if(mDataHolder.mBuyerInfo!=null && mDataHolder.mBuyerInfo.buyer!=null) {
			// Only the cached list is used here; the server is asked for cards only after a
			// delete, in loadCards.
			cardsAdapter.addAll(mDataHolder.mBuyerInfo.cards);
		}

		// Set onclick callback to notify the parent activity of the selected card
		cardsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Card card = cardsAdapter.getItem(position);
				if(mInteractionActivity!=null) {
					// Passes the tapped card, while the add panel below passes null.
					mInteractionActivity.onProfileCardChange(card);
				}
			}
		});

		// Handle click on the add card panel
		addCardPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mInteractionActivity!=null) {
					mInteractionActivity.onProfileCardChange(null);
				}
			}
		});

		// Add context menu for the card list
		registerForContextMenu(cardsListView);
	}


	/**
	 * Get card list from the server
	 */
	private void loadCards() {
		// The request needs the buyer's PublicId, so without buyer info an error is shown and
		// nothing is sent.
		if(mDataHolder.mBuyerInfo==null || mDataHolder.mBuyerInfo.buyer==null) {
			showErrorMsg(getString(R.string.buyer_info_is_missing));
			return;
		}

		Call<List<Card>> call = TphServices.getsInstance().getCards(
				mDataHolder.mBuyerInfo.buyer.PublicId);
		call.enqueue(new FastCallback<List<Card>>(this) {
			@Override
			public void onSuccess(Call<List<Card>> call, Response<List<Card>> response) {
				if (response.isSuccessful()) {
					// A copy of the body replaces the cached list, and clear followed by addAll
					// drops the row of a card deleted on the server.
					mDataHolder.mBuyerInfo.cards = new ArrayList<>(response.body());
					cardsAdapter.clear();
					cardsAdapter.addAll(mDataHolder.mBuyerInfo.cards);
					cardsAdapter.notifyDataSetChanged();
				} else {
					showErrorMsg(response.message());
				}
			}
		});
	}


	/**
	 * Ask a user to confirm the card deletion
	 * @param card 	Card object
	 */
	private boolean confirmCardRemoval(final Card card) {
		// The card's alias is shown as the dialog data, and only onOk starts the delete.
		new DialogBox.Builder(getActivity(), DialogBox.TYPE_CONFIRMATION)
				.setCaption(getResources().getString(R.string.card_remove_confirmation))
				.setData(card.aliasName)
				.setCallback(new DialogBox.AlertBoxCallbacks() {
					@Override
					public void onOk(String result) {
						deleteCard(card.publicId);
					}
				})
				.build().show();
		// Returns true as soon as the dialog is shown, telling the menu system the item was
		// consumed before the user answers.
		return true;
	}


	private void deleteCard(String cardPublicId) {
		if(mDataHolder.mBuyerInfo==null || mDataHolder.mBuyerInfo.buyer==null) {
			showErrorMsg(getString(R.string.buyer_info_is_missing));
			return;
		}

		// Kept in the field so that stopProgress and the callbacks below can close the same
		// dialog.
		progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null);
		Call<ResponseBody> call = TphServices.getsInstance().deleteCard(
				mDataHolder.mBuyerInfo.buyer.PublicId, cardPublicId);
		call.enqueue(new FastCallback<ResponseBody>(this) {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				// Hidden for every response received, whether its status is success or error.
				ProgressDialogs.hideDialog(progressDialog);
			}


			@Override
			public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(response.isSuccessful()) {
					// On success the list is fetched again instead of being edited locally, so the
					// adapter matches the server.
					loadCards();
				} else {
					showErrorMsg(response.message());
					ProgressDialogs.hideDialog(progressDialog);
				}
			}
		});
	}


	/**
	 * Set headers for the home and work addresses sections
	 * @param view    Object View
	 */
	private void setSectionHeaders(View view) {
		// Home address section
		TextView tw = (TextView) view.findViewById(R.id.headerHomeAddress).findViewById(R.id.section_name);
		// Each header is an included layout whose inner section_name text view receives the title.
		tw.setText(getResources().getString(R.string.home_address));

		// Work address section
		tw = (TextView) view.findViewById(R.id.headerWorkAddress).findViewById(R.id.section_name);
		tw.setText(getResources().getString(R.string.work_address));

		// Payment details section
		tw = (TextView) view.findViewById(R.id.headerPaymentDetails).findViewById(R.id.section_name);
		tw.setText(getResources().getString(R.string.registered_payment_details));
	}


	/**
	 * Load home and work locations from the server
	 */
	private void loadUserLocations() {
		// The response lists every saved user location, and home and work are picked out by
		// passing 0 and 1 to TaxiUtils.
		Call<List<TaxiUserLocation>> call = TphServices.getsInstance().getUserLocations();
		call.enqueue(new FastCallback<List<TaxiUserLocation>>(this) {
			@Override
			public void onFailure(Call<List<TaxiUserLocation>> call, Throwable t) {
				// On failure the fields keep their earlier values (null on the first load), so the
				// panels still leave the loading state and show not-set text.
				super.onFailure(call, t);
				updateHomeAddressView();
				updateWorkAddressView();
			}


			@Override
			public void onSuccess(Call<List<TaxiUserLocation>> call, Response<List<TaxiUserLocation>> response) {
				// A non-2xx status leaves the fields unchanged, but the views are still refreshed
				// below, which ends the loading state.
				if (response.isSuccessful()) {
					homeLocation = TaxiUtils.findSpecificUserLocation(response.body(), 0);
					workLocation = TaxiUtils.findSpecificUserLocation(response.body(), 1);
				}
				// Update views
				updateHomeAddressView();
				updateWorkAddressView();
			}
		});
	}


	/**
	 * Update home address view
	 */
	private void updateHomeAddressView() {
		// The progress indicator is swapped for the text whether or not a location was found.
		ProgressButtons.showViewProgress(false, homeAddressText, homeProgress);
		homeAddressText.setVisibility(View.VISIBLE);
		homeProgress.setVisibility(View.GONE);

		if (homeLocation != null) {
			homeAddressText.setText(AddressUtils.getOneLineAddress(homeLocation));
		} else {
			homeAddressText.setText(getResources().getString(R.string.not_set));
		}
	}


	/**
	 * Update work address view
	 */
	private void updateWorkAddressView() {
		ProgressButtons.showViewProgress(false, workAddressText, workProgress);
		workAddressText.setVisibility(View.VISIBLE);
		homeProgress.setVisibility(View.GONE);

		if (workLocation != null) {
			workAddressText.setText(AddressUtils.getOneLineAddress(workLocation));
		} else {
			workAddressText.setText(getResources().getString(R.string.not_set));
		}
	}


	private void dispatchAddressSelection(TaxiUserLocation location, int addressType) {
		// Restore Address object from TaxiUserLocation
		Address address = null;
		if(location!=null) {
			// Only latitude and longitude are passed in, so the Address carries just what
			// LocationUtils derives from those two values.
			address = LocationUtils.addressFromCoordinates(location.latitude, location.longitude);
		}

		// Notify activity
		if(mInteractionActivity!=null) {
			// addressType is 0 for the home panel and 1 for the work panel, and a null address
			// means no location is saved for it.
			mInteractionActivity.onProfileAddressSelection(address, addressType);
		}
	}
}
