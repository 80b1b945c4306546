/*
 * Lists the user's saved taxi trips and supports swipe-refresh, tapping a row and a long-press
 * menu. A loader with id 1 fetches the trips, and its callbacks fill the adapter and call setState
 * to switch between a loading dialog, an empty-list text and the scroll view. The context menu
 * shows details, repeats a trip, pins it to the dashboard, renames it or removes it. Each of these
 * ends in a dialog, a server request or a call to the hosting activity. selectedPosition records
 * the long-pressed row so that a successful save or delete can patch that row in place; when it is
 * null, the whole list is reloaded through the loader.
 */
package com.lordevia.eztaxi.fragments.menu;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.appslib.patterns.NonScrollableListView;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.adapters.TripsAdapter;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;
import com.lordevia.eztaxi.loaders.TripsLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The fragment is its own refresh listener and row-click listener, and onRefresh restarts the same
 * loader instead of sending a direct request.
 */
public class TripsFragment
		extends NetworkFragment<DashboardActivityCallbacks>
		implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	private ScrollView scrollView;
	private NonScrollableListView tripsListView;
	private TextView emptyText;

	private TripsAdapter tripsAdapter;
	/**
	 * The row last chosen from the context menu; it is cleared after use, and pinTripToHome sets
	 * it to null so that its save reloads the whole list.
	 */
	private Integer selectedPosition;
	private Dialog progressDialog;
	/**
	 * The full-screen dialog opened by setState(1) and closed by hideLoadingDialog; progressDialog
	 * above covers a single save or delete request.
	 */
	private Dialog loadingDialog;

	
	public static TripsFragment newInstance() {
		return new TripsFragment();
	}

	
	public TripsFragment() {
		// Required empty public constructor
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_trips, container, false);
	}


	/**
	 * Runs after onViewCreated, so the list, scroll view and empty-text fields are already set
	 * here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mInteractionActivity!=null) {
			mInteractionActivity.setCaption(mAppContext.getString(R.string.trips));
		}
		tripsListView.setOnItemClickListener(this);

		// Set adapter
		tripsAdapter = new TripsAdapter(getActivity(), R.layout.row_trips);
		tripsListView.setAdapter(tripsAdapter);
		// The loading dialog is shown only on a fresh start; after a restore, initLoader
		// reconnects to the existing loader with id 1, which redelivers its last result.
		if(savedInstanceState==null) {
			// Initial loading state
			setState(1);
			clearAdapter();
		}

		// Initialize the loader
		getLoaderManager().initLoader(1, null, loaderCallbacks);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		scrollView = (ScrollView) view.findViewById(R.id.mainScrollView);
		tripsListView = (NonScrollableListView) view.findViewById(R.id.listView);
		emptyText = (TextView) view.findViewById(R.id.emptyView);

		TextView tw = (TextView) view.findViewById(R.id.headerMyTrips).findViewById(R.id.section_name);
		tw.setText(getResources().getString(R.string.my_saved_trips));

		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(tripsListView);
	}


	/**
	 * restartLoader discards the current loader and creates a new TripsLoader through
	 * onCreateLoader.
	 */
	@Override
	public void onRefresh() {
		// Reload data
		getLoaderManager().restartLoader(1, null, loaderCallbacks);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Get selected trip object
		TaxiUserTrip trip = tripsAdapter.getItem(position);

		// Go to activity
		if(mInteractionActivity!=null) {
			mInteractionActivity.onDetailedTripSelected(trip);
		}
	}


	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu_trips_list, menu);

		// Pin to home
		Object obj = tripsAdapter.getItem(info.position);
		if(obj!=null || obj instanceof TaxiUserTrip) {
			TaxiUserTrip trip = (TaxiUserTrip) obj;
			// A trip whose index is above 0 hides the first menu item and any other trip shows it;
			// for example, index 2 hides it and index 0 shows it.
			if(trip.index > 0) {
				menu.getItem(0).setVisible(false);
			} else {
				menu.getItem(0).setVisible(true);
			}
		}
	}


	/**
	 * Handle the click back of the context menu.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Get a position
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Returning false for a row that is not a trip lets the menu system look for another
		// handler.
		Object obj = tripsAdapter.getItem(info.position);
		if(obj==null || !(obj instanceof TaxiUserTrip)) return false;

		// Recognize data
		TaxiUserTrip trip = (TaxiUserTrip) obj;
		// Recorded before the action runs, so that saveTrip and deleteTrip can patch this row once
		// their request succeeds.
		selectedPosition = info.position;
		if(trip==null) {
			return false;
		}

		// Activate action
		switch (item.getItemId()) {
			case R.id.miDetails:
				if(mInteractionActivity!=null) {
					mInteractionActivity.onDetailedTripSelected(trip);
				}
				return true;

			case R.id.miGo:
				// Returns false, after showing an error message, when no company is selected or
				// the trip belongs to a different company.
				return goToTrip(trip);

			case R.id.miPinToHome:
				return pinTripToHome(trip);

			case R.id.miRename:
				return renameTrip(trip);

			case R.id.miRemove:
				return confirmTripRemoval(trip);

		}

		return super.onContextItemSelected(item);
	}


	@Override
	protected void startProgress() {
	}


	@Override
	protected void stopProgress() {
		// Also ends a request's dialog when the request fails without a response.
		ProgressDialogs.hideDialog(progressDialog);
	}


	/**
	 * Initialised as a field, so it already exists when onActivityCreated passes it to initLoader.
	 */
	LoaderManager.LoaderCallbacks<List<TaxiUserTrip>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<TaxiUserTrip>>() {

		@Override
		public Loader<List<TaxiUserTrip>> onCreateLoader(int id, Bundle args) {
			startProgress();
			return new TripsLoader(mAppContext);
		}


		@Override
		public void onLoadFinished(Loader<List<TaxiUserTrip>> loader, List<TaxiUserTrip> data) {
			// Only loader id 1 is used, matching the initLoader and restartLoader calls.
			if(loader.getId()==1) {
				stopProgress();
				// Null data (a failed load) leaves the current rows in place; a list, even an
				// empty one, replaces them.
				if(data!=null) {
					tripsAdapter.clear();
					tripsAdapter.addAll(data);
				}
				if(tripsAdapter.getCount()>0) {
					// Show data state
					setState(4);
					// After data arrives, the view scrolls back to the top of the list.
					scrollView.fullScroll(View.FOCUS_UP);
				} else {
					// Nothing found state
					setState(3);
				}
			}
		}


		@Override
		public void onLoaderReset(Loader<List<TaxiUserTrip>> loader) {
			// Drops all rows so the adapter keeps nothing from a reset loader.
			tripsAdapter.clear();
		}

	};


	/**
	 * The list changes only when the response has a body; the progress dialog is hidden in
	 * onResponse either way.
	 */
	private void deleteTrip(String tripPublicId) {
		progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null);
		Call<ResponseBody> call = TphServices.getsInstance().deleteTaxiTrip(tripPublicId);
		call.enqueue(new FastCallback<ResponseBody>(this) {
			@Override
			public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.body()!=null) {
					if (selectedPosition != null) {
						// Removes the remembered row locally, which avoids a reload; without a
						// remembered position, the loader fetches the list again.
						tripsAdapter.remove(tripsAdapter.getItem(selectedPosition));
						tripsAdapter.notifyDataSetChanged();
						selectedPosition = null;
					} else {
						getLoaderManager().restartLoader(1, null, loaderCallbacks);
					}
				}
			}


			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				ProgressDialogs.hideDialog(progressDialog);
			}
		});
	}


	/**
	 * Sends the whole updated copy. On success the old row is swapped for the copy in the same
	 * place; for example, renaming row 2 removes it and inserts the new trip back at position 2.
	 */
	private void saveTrip(final TaxiUserTrip trip) {
		progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null);
		Call<ResponseBody> call = TphServices.getsInstance().updateTaxiTrip(trip.publicId, trip);
		call.enqueue(new FastCallback<ResponseBody>(this) {
			@Override
			public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (selectedPosition!=null) {
					tripsAdapter.remove(tripsAdapter.getItem(selectedPosition));
					tripsAdapter.insert(trip, selectedPosition);
					tripsAdapter.notifyDataSetChanged();
					selectedPosition = null;
				} else {
					getLoaderManager().restartLoader(1, null, loaderCallbacks);
				}
			}


			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				super.onResponse(call, response);
				// Hidden for every response received, whatever its status.
				ProgressDialogs.hideDialog(progressDialog);
			}
		});
	}


	private void clearAdapter() {
		tripsAdapter.clear();
	}


	/**
	 * Ask a user to select a taxi saved trip position on the dashboard
	 * @param trip    Taxi trip object
	 * @return        A boolean value which means that the call was successful
	 */
	private boolean pinTripToHome(final TaxiUserTrip trip) {
		ArrayList<String> options = new ArrayList<>();
		options.add(getResources().getString(R.string.saved_trip_1));
		options.add(getResources().getString(R.string.saved_trip_2));

		// The result is parsed as an integer and stored as the trip's index. A non-numeric result
		// is logged and nothing is saved.
		new DialogBox.Builder(getActivity(), DialogBox.TYPE_SELECTION)
				.setCaption(getResources().getString(R.string.add_trip_to_dashboard))
				.setOptions(options)
				.setCallback(new DialogBox.AlertBoxCallbacks() {
					@Override
					public void onOk(String result) {
						if(result!=null && result.length()>0) {
							try {
								Integer index = Integer.parseInt(result);
								// Works on a copy, so the trip shown in the adapter is untouched
								// until saveTrip succeeds.
								TaxiUserTrip updatedTrip = new TaxiUserTrip(trip);
								updatedTrip.index = index;
								// Cleared so that saveTrip reloads the full list through the
								// loader instead of patching one row.
								selectedPosition = null;
								saveTrip(updatedTrip);
							} catch (Exception e) {
								Timber.e("Wrong selection: "+e.getMessage());
								Timber.e(e);
							}
						}
					}
				})
				.build().show();
		return true;
	}


	/**
	 * Ask a user to confirm the trip removal
	 * @param trip 	Trip object
	 */
	private boolean confirmTripRemoval(final TaxiUserTrip trip) {
		// The trip name is shown as the dialog data, and only onOk starts the delete.
		new DialogBox.Builder(getActivity(), DialogBox.TYPE_CONFIRMATION)
				.setCaption(getResources().getString(R.string.trip_remove_confirmation))
				.setData(trip.name)
				.setCallback(new DialogBox.AlertBoxCallbacks() {
					@Override
					public void onOk(String result) {
						deleteTrip(trip.publicId);
					}
				})
				.build().show();
		return true;
	}


	/**
	 * Show the dialog which asks for new taxi trip's name
	 * and updates it correspondingly
	 * @param trip    Taxi trip object
	 * @return        A boolean value which means that the call was successful
	 */
	private boolean renameTrip(final TaxiUserTrip trip) {
		// A text-input dialog, prefilled with the current name.
		new DialogBox.Builder(getActivity(), DialogBox.TYPE_EDITTEXT)
				.setCaption(getResources().getString(R.string.rename_trip))
				.setData(trip.name)
				.setPlaceholder(getString(R.string.trip_name))
				.setCallback(new DialogBox.AlertBoxCallbacks() {
					@Override
					public void onOk(String name) {
						// Works on a copy so the adapter's trip is unchanged until the save
						// succeeds, and the new name is sent exactly as entered.
						TaxiUserTrip updatedTrip = new TaxiUserTrip(trip);
						updatedTrip.name = name;
						saveTrip(updatedTrip);
					}
				})
				.build().show();
		return true;
	}


	/**
	 * Load the trip into the dashboard if it belongs to the selected taxi company
	 * @param trip	Taxi trip object
	 * @return		A success boolean value
	 */
	private boolean goToTrip(TaxiUserTrip trip) {
		// A company must be selected before any trip can be loaded, and a trip without a company
		// skips the match check below.
		TaxiCompany company = SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany();
		if(company==null) {
			showErrorMsg(getResources().getString(R.string.taxi_company_not_selected));
			return false;
		}
		if(trip.taxiCompany!=null) {
			// Companies are compared by publicId, and on a mismatch the message names the trip's
			// own company.
			if(!company.publicId.equals(trip.taxiCompany.publicId)) {
				showErrorMsg(getResources().getString(R.string.cannot_repeat_the_trip) + "\n" +
						getResources().getString(R.string.to_repeat_trip_change_taxi_company, trip.taxiCompany.name));
				return false;
			}
		}
		if (mInteractionActivity != null) {
			mInteractionActivity.onLoadTrip(trip);
			return true;
		}
		// Also returns false when no activity callback is attached.
		return false;
	}


	/**
	 * Set up UI
	 * @param state 	UI state: 1 initial loading, 3 nothing found, 4 show data
	 */
	private void setState(int state) {
		// Only states 1, 3 and 4 are handled, and any other value does nothing. State 3 shows the
		// empty text but does not change the scroll view's visibility.
		switch (state) {
			case 1:
				Timber.d("setState STATE_INITIAL_LOADING");
				// Stored in loadingDialog so that states 3 and 4 can dismiss it later.
				loadingDialog = ProgressDialogs.showDarkProgressDialog(
						getActivity(),
				getActivity().getString(R.string.loading_trips));
				scrollView.setVisibility(View.GONE);
				break;

			case 4:
				Timber.d("setState STATE_SHOW_DATA");
				emptyText.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				hideLoadingDialog();
				break;

			case 3:
				Timber.d("setState STATE_NOTHING_FOUND");
				emptyText.setVisibility(View.VISIBLE);
				hideLoadingDialog();
				break;
		}

	}


	/**
	 * Handles a null dialog, as after a restore where state 1 never ran, and logs which branch was
	 * taken.
	 */
	private void hideLoadingDialog() {
		Timber.d("Try to dismiss dialog");
		if(loadingDialog!=null) {
			Timber.d("ok");
			loadingDialog.dismiss();
		} else {
			Timber.d("failed");
		}
	}
}
