/*
 * Shows the user's taxi bookings as a paged list that grows as the user scrolls near its end, and
 * offers per-booking actions from a context menu. A single loader fetches one page of 15 records
 * per run. onCreateLoader advances loadedPages to the page to request, and onLoadFinished appends
 * the records, stores totalPages and steps loadedPages back when a page comes back empty.
 * Pull-to-refresh, cancellation, fragment start and booking-status broadcasts all reset paging and
 * restart that loader from page one. setState switches between a blocking loading dialog, the
 * swipe-refresh spinner, an empty-list message and plain data.
 */
package com.lordevia.eztaxi.fragments.menu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.ezarchetypelib.push.OnlyUiNotificationMessageReceiver;
import com.lordevia.ezarchetypelib.push.PushNotification;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.utils.ContextExtKt;
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingRecords;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingStatus;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.adapters.BookingsAdapter;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;
import com.lordevia.eztaxi.loaders.BookingsLoader;
import com.lordevia.eztaxi.services.notification.NotificationsKt;
import com.lordevia.eztaxi.services.notification.TaxiBookingStatusUpdatePushNotification;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Listens to its own swipe-refresh layout, list scrolling and row clicks. The list, empty view and
 * refresh layout are bound in onViewCreated, and the lifecycle callbacks after it rely on them, so
 * none of that code may run before the view exists.
 */
public class BookingsFragment extends NetworkFragment<DashboardActivityCallbacks>
		implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Identifies the one loader; onLoadFinished ignores results delivered for any other id.
	 */
	private static final int LOADER_ID = 1;

	/**
	 * Display states passed to setState. Only STATE_INITIAL_LOADING opens the blocking loading
	 * dialog; the others dismiss it.
	 */
	private static final int STATE_INITIAL_LOADING = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_NOTHING_FOUND = 3;
	private static final int STATE_SHOW_DATA = 4;

	/**
	 * Bundle keys for the paging fields, written in onSaveInstanceState and read back in
	 * onActivityCreated when the fragment is recreated.
	 */
	private static final String SAVE_LOADED_COUNT = "SAVE_LOADED_COUNT";
	private static final String SAVE_TOTAL_COUNT = "SAVE_TOTAL_COUNT";
	private static final String SAVE_INITIATED_DATE = "SAVE_INITIATED_DATE";
	/**
	 * Argument key under which newInstance stores a booking status update, whose booking is opened
	 * in detail once the view is created.
	 */
	private static final String TAXI_PUSH_NOTIFICATION_KEY = "TAXI_PUSH_NOTIFICATION_KEY";

	private ListView listView;
	private TextView emptyView;
	private SwipeRefreshLayout refreshLayout;
	private BookingsAdapter adapter;

	/**
	 * True from onCreateLoader until onLoadFinished. It keeps scrolling from starting another page
	 * while one is in flight.
	 */
	private boolean loading;
	/**
	 * loadedPages counts the pages received, and after increment it is also the page number the
	 * next load asks for. totalPages comes from the last non-empty response and starts at 0, so no
	 * scroll-triggered load happens before the first page arrives.
	 */
	private int totalPages, loadedPages;
	/**
	 * Time of the last paging reset in milliseconds, saved and restored along with the page
	 * counts.
	 */
	private long initiatedDate;
	/**
	 * loadingDialog is the full-screen dialog of the initial load. progressDialog is the small one
	 * shown during a single cancel, delete, add-location or add-trip request, and each new request
	 * replaces the reference.
	 */
	private Dialog loadingDialog, progressDialog;
	/**
	 * Row picked from the context menu, or null. It is cleared whenever a menu is built and set
	 * when one of the menu's items is chosen, so deleteBooking can remove that row locally.
	 */
	private Integer selectedPosition;

	/**
	 * cancelOrDelete true asks to cancel and false asks to delete; the request is only sent when
	 * the user confirms.
	 */
	private void showCancelOrDeleteConfirmation(TaxiBooking booking, boolean cancelOrDelete) {
		DialogBox dialog = new DialogBox.Builder(getActivity(), DialogBox.TYPE_CONFIRMATION)
				.setCaption(getResources().getString(cancelOrDelete?R.string.booking_cancel_confirmation:R.string.booking_delete_confirmation))
				.setCallback(new DialogBox.AlertBoxCallbacks() {
					@Override
					public void onOk(String value) {
						if (cancelOrDelete) {
							cancelBooking(booking.id, booking.taxiCompany.publicId);
						}
						else {
							deleteBooking(booking.id, booking.taxiCompany.publicId);
						}
					}
				}).build();
		dialog.show();
	}

	/**
	 * Cancelling changes the booking's status rather than removing it, so on success the whole
	 * list is reloaded from page one instead of being patched.
	 */
	private void cancelBooking(String bookingId, String taxiCompanyId) {
		progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null);

		TphServices.getsInstance()
				.cancelTaxiBookingForTaxiCompany(taxiCompanyId, bookingId)
				.enqueue(new FastCallback<TaxiBookingStatus>(this) {
					@Override
					public void onResponse(Call<TaxiBookingStatus> call, Response<TaxiBookingStatus> response) {
						// The small dialog is hidden after the superclass has handled the
						// response, whatever its status.
						super.onResponse(call, response);
						ProgressDialogs.hideDialog(progressDialog);
					}

					@Override
					public void onSuccess(Call<TaxiBookingStatus> call, Response<TaxiBookingStatus> response) {
						// A successful HTTP response can still carry a refusal; isSuccess and
						// message in the body decide which branch runs.
						if (response.body().isSuccess) {
							resetPaging();
							getLoaderManager().restartLoader(LOADER_ID, null, loaderCallbacks);
						}
						else {
							showErrorMsg(getResources().getString(R.string.cancel_error), response.body().message);
						}
					}
				});
	}

	private void deleteBooking(String bookingId, String taxiCompanyId) {
		progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null);

		TphServices.getsInstance()
				.deleteTaxiBookingForTaxiCompany(taxiCompanyId, bookingId)
				.enqueue(new FastCallback<TaxiBookingStatus>(this) {
					@Override
					public void onResponse(Call<TaxiBookingStatus> call, Response<TaxiBookingStatus> response) {
						super.onResponse(call, response);
						ProgressDialogs.hideDialog(progressDialog);
					}

					@Override
					public void onSuccess(Call<TaxiBookingStatus> call, Response<TaxiBookingStatus> response) {
						if (response.body().isSuccess) {
							// With a known row, the deleted booking is dropped from the adapter in
							// place, which keeps the loaded pages and the scroll position; without
							// one, the loader is restarted.
							if (selectedPosition != null) {
								adapter.remove(adapter.getItem(selectedPosition));
								adapter.notifyDataSetChanged();
								selectedPosition = null;
							}
							else {
								getLoaderManager().restartLoader(LOADER_ID, null, loaderCallbacks);
							}
						}
						else {
							showErrorMsg(getResources().getString(R.string.delete_error), response.body().message);
						}
					}
				});
	}

	/**
	 * Returns true only when the booking's company matches the selected taxi company, whether or
	 * not an activity is attached to receive it. The result becomes the context menu's handled
	 * flag.
	 */
	private boolean repeatBooking(TaxiBooking booking) {
		TaxiCompany selectedCompany = SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany();

		// Without a selected company there is nothing to compare against, so the user is told to
		// pick one first.
		if (selectedCompany == null) {
			showErrorMsg(getResources().getString(R.string.taxi_company_not_selected));
			return false;
		}
		else if (selectedCompany != null && booking.taxiCompany != null && selectedCompany.publicId.equals(booking.taxiCompany.publicId)) {
			if (mInteractionActivity != null) {
				mInteractionActivity.onLoadBooking(booking);
			}
			return true;
		}

		// Reached when the booking's company differs from the selected one, or is missing. The
		// message names the booking's company, when it has one, so the user knows which one to
		// switch to.
		showErrorMsg(getResources().getString(R.string.cannot_repeat_the_booking) + (booking.taxiCompany == null ? ""
				: "\n" + getResources().getString(R.string.to_repeat_booking_change_taxi_company, booking.taxiCompany.name)));
		return false;
	}

	/**
	 * The location object comes from the booking itself and gets the typed name before it is sent.
	 */
	private void saveLocation(final TaxiUserLocation savedLocation) {
		DialogBox dialog = new DialogBox.Builder(getActivity(), DialogBox.TYPE_EDITTEXT)
				.setCaption(getResources().getString(R.string.save_location))
				.setPlaceholder(getString(R.string.place_name))
				.setData("").setCallback(new DialogBox.AlertBoxCallbacks() {
					@Override
					public void onOk(String value) {
						savedLocation.name = value;
						addLocation(savedLocation);
					}
				}).build();
		dialog.show();
	}

	private void addLocation(TaxiUserLocation savedLocation) {
		// Each saved location gets a fresh random public id, and the type and favourite flag are
		// set to fixed values.
		savedLocation.publicId = UUID.randomUUID().toString();
		savedLocation.type = 2;
		savedLocation.isFavorite = false;

		progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null);

		TphServices.getsInstance()
				.addTaxiLocation(savedLocation)
				.enqueue(new FastCallback<ResponseBody>(this) {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						super.onResponse(call, response);
						ProgressDialogs.hideDialog(progressDialog);
					}

					@Override
					public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
						showInfoMsg(getResources().getString(R.string.location_added));
					}
				});
	}

	/**
	 * Downloads the user's existing trips first, and only prompts for a name when none of them has
	 * the same pickup and destination coordinates.
	 */
	private void saveTrip(final TaxiBooking bookingToSave) {
		TphServices.getsInstance()
				.getUserTrips()
				.enqueue(new Callback<List<TaxiUserTrip>>() {
					@Override
					public void onResponse(Call<List<TaxiUserTrip>> call, Response<List<TaxiUserTrip>> response) {
						if (response.isSuccessful()) {
							for (TaxiUserTrip trip : response.body()) {
								// Coordinates are compared with exact equality, so a trip counts
								// as a duplicate only when all four values are equal. For example,
								// 52.1 matches 52.1 but not 52.1000001.
								if (trip.locationFrom.latitude == bookingToSave.pickupLocation.latitude &&
										trip.locationFrom.longitude == bookingToSave.pickupLocation.longitude &&
										trip.locationTo.latitude == bookingToSave.destinationLocation.latitude &&
										trip.locationTo.longitude == bookingToSave.destinationLocation.longitude) {
									showErrorMsg(getString(R.string.trip_already_exists, trip.name));
									return;
								}
							}
							// Reached only for a successful response in which no trip matched.
							promptTripName(bookingToSave);
						}
					}

					@Override
					public void onFailure(Call<List<TaxiUserTrip>> call, Throwable t) {

					}
				});
	}

	private void promptTripName(TaxiBooking bookingToSave) {
		DialogBox dialog = new DialogBox.Builder(getActivity(), DialogBox.TYPE_EDITTEXT)
				.setCaption(getResources().getString(R.string.name_for_trip))
				.setData("")
				.setPlaceholder(getString(R.string.trip_name))
				.setCallback(new DialogBox.AlertBoxCallbacks() {
					@Override
					public void onOk(String value) {
						// An empty or null name cancels the save. Otherwise TaxiUtils.map builds
						// the trip from the booking, and the trip then gets its own random id and
						// the typed name.
						if (value != null && value.length() > 0 ) {
							TaxiUserTrip newTrip = TaxiUtils.map(bookingToSave);

							newTrip.publicId = UUID.randomUUID().toString();
							newTrip.name = value;

							addTrip(newTrip);
						}
					}
				}).build();
		dialog.show();
	}

	/**
	 * The company id is read from the trip itself, so the mapped trip must carry a taxiCompany.
	 */
	private void addTrip(TaxiUserTrip newTrip) {
		progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null);

		TphServices.getsInstance()
				.addUserTripsForTaxiCompany(newTrip, newTrip.taxiCompany.publicId)
				.enqueue(new FastCallback<ResponseBody>(this) {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						super.onResponse(call, response);
						ProgressDialogs.hideDialog(progressDialog);
					}

					@Override
					public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
						showInfoMsg(getResources().getString(R.string.trip_added));
					}
				});
	}

	/**
	 * The reference is kept after dismissing, which is why onCreateLoader checks isShowing rather
	 * than null to tell whether the dialog is still up.
	 */
	private void dismissLoadingDialog() {
		Timber.d("Try to dismiss dialog");
		if (loadingDialog != null) {
			Timber.d("ok");
			loadingDialog.dismiss();
		}
		else {
			Timber.d("failed");
		}
	}

	/**
	 * Requests the page after the last one received, but only while pages remain. With 2 of 3
	 * pages loaded, the restarted loader asks for page 3; with 3 of 3, nothing is requested.
	 */
	private void loadNextPage() {
		if (loadedPages < totalPages) {
			setState(STATE_REFRESHING);
			getLoaderManager().restartLoader(LOADER_ID, null, loaderCallbacks);
		}
		else {
			Timber.d("No records: loaded:" + loadedPages + "  Total:" + totalPages);
		}
	}

	/**
	 * Runs after onViewCreated, so the views are already bound. The adapter is created anew each
	 * time. Only a fresh start shows the loading dialog and resets paging, while a recreation
	 * keeps the restored counts.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);

		adapter = new BookingsAdapter(getActivity());
		listView.setAdapter(adapter);

		if (savedInstanceState != null) {
			totalPages = savedInstanceState.getInt(SAVE_TOTAL_COUNT);
			loadedPages = savedInstanceState.getInt(SAVE_LOADED_COUNT);
			initiatedDate = savedInstanceState.getLong(SAVE_INITIATED_DATE);
		}

		if (mInteractionActivity != null) mInteractionActivity.setCaption(mAppContext.getString(R.string.bookings));

		if (savedInstanceState == null) setState(STATE_INITIAL_LOADING);

		if (savedInstanceState == null) resetPaging();

		// initLoader reuses a loader that survived recreation instead of creating a new one;
		// onStart then restarts it from page one anyway through onRefresh.
		getLoaderManager().initLoader(LOADER_ID, null, loaderCallbacks);
	}

	/**
	 * Remembers the pressed row before dispatching, so a later delete can remove it locally. A
	 * position that holds no TaxiBooking returns false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		Object selectedObject = adapter.getItem(info.position);
		selectedPosition = info.position;

		if (selectedObject != null && selectedObject instanceof TaxiBooking) {
			TaxiBooking booking = (TaxiBooking) selectedObject;
			if (booking != null) {
				switch (item.getItemId()) {
					case R.id.miCancel:
						showCancelOrDeleteConfirmation(booking, true);
						return true;
					case R.id.miDelete:
						showCancelOrDeleteConfirmation(booking, false);
						return true;
					case R.id.miSaveFrom:
						saveLocation(booking.pickupLocation);
						return true;
					case R.id.miSaveTo:
						saveLocation(booking.destinationLocation);
						return true;
					case R.id.miSaveTrip:
						saveTrip(booking);
						return true;
					case R.id.miDetails:
						if (mInteractionActivity != null) mInteractionActivity.onDetailedBookingSelected(booking);
						return true;
					// Both repeat actions share one path, and the menu event counts as handled
					// only if the booking could be repeated.
					case R.id.miRebook:
					case R.id.miSameAgain:
						return repeatBooking(booking);
					default:
						return super.onContextItemSelected(item);
				}
			}
		}

		return false;
	}

	/**
	 * Active bookings and past bookings get different menus. selectedPosition is cleared so that a
	 * row from an earlier menu is never reused.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Object selectedObject = adapter.getItem(info.position);
		selectedPosition = null;
		if (selectedObject != null && selectedObject instanceof TaxiBooking) {
			TaxiBooking booking = (TaxiBooking) selectedObject;
			if (TaxiUtils.isActiveBooking(booking)) {
				getActivity().getMenuInflater().inflate(R.menu.menu_bookings_active, menu);
			}
			else {
				getActivity().getMenuInflater().inflate(R.menu.menu_bookings_history, menu);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bookings, container, false);
		return view;
	}

	/**
	 * Every row is treated as a TaxiBooking; tapping one opens that booking's details.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TaxiBooking booking = (TaxiBooking) adapter.getItem(position);
		if (mInteractionActivity != null) mInteractionActivity.onDetailedBookingSelected(booking);
	}

	/**
	 * Starts over from page one: it clears the list, shows the refresh spinner and restarts the
	 * loader, whose onCreateLoader then requests page 1.
	 */
	@Override
	public void onRefresh() {
		resetPaging();
		setState(STATE_REFRESHING);
		getLoaderManager().restartLoader(LOADER_ID, null, loaderCallbacks);
	}

	/**
	 * Clearing the adapter here means the next load replaces the list rather than appending to it.
	 */
	private void resetPaging() {
		loadedPages = 0;
		totalPages = 0;
		initiatedDate = new Date().getTime();
		adapter.clear();
	}

	/**
	 * Only the paging counters and the reset time are saved here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SAVE_LOADED_COUNT, loadedPages);
		outState.putInt(SAVE_TOTAL_COUNT, totalPages);
		outState.putLong(SAVE_INITIATED_DATE, initiatedDate);
	}

	/**
	 * Loads more when scrolling stops with one of the last two rows visible and no load running.
	 * With 15 rows, a last visible position of 13 or 14 triggers it.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (listView != null && listView.getLastVisiblePosition() >= listView.getCount() - 2 && !loading) {
				loadNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * INITIAL_LOADING shows the blocking dialog and hides the spinner, and REFRESHING swaps the
	 * dialog for the spinner. NOTHING_FOUND and SHOW_DATA both dismiss the dialog and stop the
	 * spinner, and differ only in whether the empty message is shown.
	 */
	private void setState(int loadingState) {
		switch (loadingState) {
			case STATE_INITIAL_LOADING:
				Timber.d("setState STATE_INITIAL_LOADING");
				emptyView.setVisibility(View.GONE);
				loadingDialog = ProgressDialogs.showDarkProgressDialog(getActivity(), getActivity().getString(R.string.loading_booking_history));
				refreshLayout.setRefreshing(false);
				break;
			case STATE_REFRESHING:
				Timber.d("setState STATE_REFRESHING");
				emptyView.setVisibility(View.GONE);
				dismissLoadingDialog();
				refreshLayout.setRefreshing(true);
				break;
			case STATE_NOTHING_FOUND:
				Timber.d("setState STATE_NOTHING_FOUND");
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(getResources().getString(R.string.no_bookings));
				dismissLoadingDialog();
				refreshLayout.setRefreshing(false);
				break;
			case STATE_SHOW_DATA:
				Timber.d("setState STATE_SHOW_DATA");
				emptyView.setVisibility(View.GONE);
				dismissLoadingDialog();
				refreshLayout.setRefreshing(false);
				break;
		}
	}

	/**
	 * One loader serves the first page and every later page; each restart creates a new
	 * BookingsLoader for the next page number.
	 */
	private final LoaderManager.LoaderCallbacks<TaxiBookingRecords> loaderCallbacks = new LoaderManager.LoaderCallbacks<TaxiBookingRecords>() {

		@Override
		public Loader<TaxiBookingRecords> onCreateLoader(int id, Bundle args) {
			// When the initial dialog is already showing, it stays as the only indicator;
			// otherwise the state switches to refreshing.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				setState(STATE_REFRESHING);
			}
			loading = true;
			refreshLayout.setEnabled(true);
			refreshLayout.setRefreshing(true);
			// The pre-increment requests the page after those already loaded, at 15 records per
			// page. For example, after resetPaging, loadedPages goes from 0 to 1 and page 1 is
			// requested.
			return new BookingsLoader(getActivity(), ++ loadedPages, 15);
		}

		@Override
		public void onLoadFinished(Loader<TaxiBookingRecords> loader, TaxiBookingRecords data) {
			if (loader.getId() == LOADER_ID) {
				loading = false;
				refreshLayout.setRefreshing(false);
				// A null or empty result undoes the increment from onCreateLoader, so the next
				// load asks for the same page again. totalPages is only updated from non-empty
				// data.
				if (data != null && data.records.size() > 0) {
					adapter.addBookings(data.records);
					totalPages = data.totalPages;
				}
				else {
					-- loadedPages;
				}
				// The state depends on the whole adapter, not just this page, so an empty later
				// page keeps the rows already loaded on screen.
				if (adapter.getCount() > 0) {
					setState(STATE_SHOW_DATA);
				}
				else {
					setState(STATE_NOTHING_FOUND);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<TaxiBookingRecords> loader) {
			// The adapter is emptied when the loader's data is discarded.
			adapter.clear();
		}
	};

	/**
	 * Reacts only to booking-status notifications, by reloading the whole list. It is registered
	 * in onStart and unregistered in onStop.
	 */
	private BroadcastReceiver notificationReceiver = new OnlyUiNotificationMessageReceiver() {
		@Override
		public void handle(Context context, Intent intent) {
			if ((PushNotification) intent.getParcelableExtra(NotificationsKt.NOTIFICATION) instanceof TaxiBookingStatusUpdatePushNotification) {
				onRefresh();
			}
		}
	};

	public static BookingsFragment newInstance() {
		BookingsFragment fragment = new BookingsFragment();
		return fragment;
	}

	/**
	 * A null update leaves the argument bundle empty, so onViewCreated opens no details.
	 */
	public static BookingsFragment newInstance(PushTaxiBookingStatusUpdate taxiBookingStatusUpdate) {
		BookingsFragment fragment = new BookingsFragment();
		Bundle bundle = new Bundle();
		if (taxiBookingStatusUpdate != null) bundle.putParcelable(TAXI_PUSH_NOTIFICATION_KEY, taxiBookingStatusUpdate);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A booking status update passed to newInstance opens that booking's details right away,
		// by booking id and company id.
		if (getArguments() != null) {
			Parcelable parcelable = getArguments().getParcelable(TAXI_PUSH_NOTIFICATION_KEY);
			if (parcelable != null) {
				PushTaxiBookingStatusUpdate taxiBookingStatusUpdate = (PushTaxiBookingStatusUpdate) parcelable;
				if (mInteractionActivity != null) mInteractionActivity.onDetailedBookingSelected(taxiBookingStatusUpdate.getTaxiBookingId(), taxiBookingStatusUpdate.getTaxiCompanyId());
			}
		}

		// These views must be bound before onActivityCreated, which attaches the list and adapter,
		// and before any setState call.
		listView = (ListView) view.findViewById(R.id.listView);
		emptyView = (TextView) view.findViewById(R.id.emptyView);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		registerForContextMenu(listView);
	}

	/**
	 * Nothing is shown when a request starts, because each request opens its own progressDialog.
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
	 * Registering here pairs with unregistering in onStop. onRefresh then reloads from page one
	 * each time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		ContextExtKt.registerPushReceiver(getActivity(), notificationReceiver, NotificationsKt.BROADCAST_NOTIFICATION);
		onRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(notificationReceiver);
	}

}
