/*
 * Shows two searchable lists, the user's saved places and nearby points of interest, and lets the
 * user act on them. In onViewCreated a CurrentLocationService is started with this fragment as
 * callback, and each new fix restarts loader 1 (saved places from PlacesLoader) and loader 2 (POIs
 * from GooglePoiLoader, using the radius and categories read by loadPoiFilter). The loader
 * callbacks refill two PlacesAdapters created in onActivityCreated and reapply the current search
 * text. In default mode, context menus start rename, type, delete and add requests whose success
 * handlers patch or reload the saved list, with selectedPosition linking the chosen row to the
 * handler. In selection mode, tapping a row returns that place to the activity.
 */
package com.lordevia.eztaxi.fragments.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.appslib.patterns.NonScrollableListView;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezbuyerlib.services.location.CurrentLocationService;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.adapters.PlacesAdapter;
import com.lordevia.eztaxi.data_holders.PoiFilterHolder;
import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;
import com.lordevia.eztaxi.loaders.GooglePoiLoader;
import com.lordevia.eztaxi.loaders.PlacesLoader;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class PlacesBaseFragment<T> extends NetworkFragment<T> implements CurrentLocationService.Callback {
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_PLACE_SELECTION = 2;
    /**
     * Argument key under which newInstance stores the mode; onViewCreated reads it back and falls
     * back to MODE_DEFAULT when it is absent.
     */
    private static final String MODE_KEY = "MODE_KEY";

    /**
     * Mode defines the default behaviour: context menus in MODE_DEFAULT, returning the clicked place in MODE_PLACE_SELECTION.
     */
    private int mode = MODE_DEFAULT;

    private EditText searchField;

    private ImageView clearButton;
    private ImageView filterButton;
    private ScrollView mainScrollView;

    /**
     * loadingDialog is the full-screen dialog created by state 1 and dismissed by states 3 and 4.
     * progressDialog is the small dialog of the latest add, update or delete request, and each new
     * request replaces the reference.
     */
    private Dialog loadingDialog, progressDialog;





    /**
     * Null until the first onCurrentLocationChanged; the value current when a loader is created is
     * the one that loader uses.
     */
    private Location currentLocation;

    /**
     * Kept so the filter button's listener can pass the fragment itself to HelperActivity together
     * with request code 11, the code onActivityResult checks.
     */
    private Fragment hostFragment;


    private NonScrollableListView poiList, myPlacesList;
    private PlacesAdapter poiAdapter, myPlacesAdapter;

    private View poiEmptyView;
    private View myPlacesEmptyView;

    private TextView enableLocationLink;
    /**
     * Adapter position of the row whose context menu was used. When it is non-null, the update and
     * delete success handlers patch that row of myPlacesAdapter in place and reset it to null.
     * When it is null, they restart loader 1 instead.
     */
    private Integer selectedPosition;

    private CurrentLocationService locationService;
    /**
     * Filled by loadPoiFilter from PoiFilterHolder; both values are handed to GooglePoiLoader when
     * loader 2 is created.
     */
    private String poiCategories;
    private int poiRadius;
    public PlacesBaseFragment() {
        super();
    }

    /**
     * Leaves mode at MODE_DEFAULT and sets no arguments.
     */
    public static PlacesBaseFragment newInstance() {
        return new PlacesBaseFragment();
    }

    /**
     * The mode is also kept in the fragment arguments, which a recreated fragment gets back.
     */
    public static PlacesBaseFragment newInstance(int mode) {
        PlacesBaseFragment f = newInstance();
        f.mode = mode;
        Bundle args = new Bundle();
        args.putInt(MODE_KEY, mode);
        f.setArguments(args);
        return f;
    }

    /**
     * This method closes the activity and returns the result to it
     * @param isSuccessful whether a place is returned
     * @param location the returned place
     */
    private void closeWithResult(boolean isSuccessful, TaxiUserLocation location) {
        // On failure the intent carries no place, only the result flag passed to closeActivity.
        Intent returnIntent = new Intent();
        if (isSuccessful) {
            returnIntent.putExtra(MapActivity.EXTRA_PLACE, location);
        }
        // Only an activity implementing CustomActivityCallbacks is closed; with any other host
        // nothing happens.
        if (mInteractionActivity != null && mInteractionActivity instanceof CustomActivityCallbacks) {
            ((CustomActivityCallbacks) mInteractionActivity).closeActivity(isSuccessful, returnIntent);
        }
    }

    /**
     * The my places loader callbacks.
     */
    private final LoaderManager.LoaderCallbacks<List<TaxiUserLocation>> myPlacesLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<TaxiUserLocation>>() {
        @Override
        public void onLoadFinished(Loader<List<TaxiUserLocation>> loader, List<TaxiUserLocation> loadedLocations) {
            int id = loader.getId();

            // Only loader id 1 is handled here; results from any other id are ignored.
            if (id == 1) {
                // Update the list to show the
                // results.
                stopProgress();
                // Clearing before the null or empty check means an empty result leaves an empty
                // list rather than the previous rows.
                myPlacesAdapter.clear();

                if (loadedLocations != null && loadedLocations.size() > 0) {
                    myPlacesAdapter.addAll(loadedLocations);

                    // The cached filter results are dropped so the filter runs over the new rows,
                    // then the search text is reapplied with the same trim and lower-casing the
                    // text watcher uses.
                    myPlacesAdapter.clearFilterCache();
                    String filterText = searchField.getText().toString().trim().toLowerCase();
                    myPlacesAdapter.getFilter().filter(filterText);

                }

                // State 4 hides the saved-places empty view, dismisses the loading dialog and
                // scrolls to the top; state 3 shows the empty view and dismisses the dialog.
                if (myPlacesAdapter.getCount() > 0) {
                    setStateWithView(4, myPlacesEmptyView);
                    mainScrollView.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    setStateWithView(3, myPlacesEmptyView);
                }



            }
        }

        @Override
        public Loader<List<TaxiUserLocation>> onCreateLoader(int id, Bundle args) {
            startProgress();
            // The loader gets the location held at creation time, so a later fix takes effect only
            // through restartLoader.
            return new PlacesLoader(mAppContext, currentLocation);
        }

        @Override
        public void onLoaderReset(Loader<List<TaxiUserLocation>> loader) {
            myPlacesAdapter.clear();
        }
    };
    /**
     * The POI loader callbacks.
     */
    private LoaderManager.LoaderCallbacks<List<TaxiUserLocation>> poiLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<TaxiUserLocation>>() {
        @Override
        public void onLoadFinished(Loader<List<TaxiUserLocation>> loader, List<TaxiUserLocation> loadedLocations) {
            int id = loader.getId();

            // Only loader id 2 is handled here.
            if (id == 2) {
                // Update the list to show the
                // results.
                stopProgress();
                poiAdapter.clear();
                if (loadedLocations != null && loadedLocations.size() > 0) {

                    poiAdapter.addAll(loadedLocations);

                    poiAdapter.clearFilterCache();
                    String filterText = searchField.getText().toString().trim().toLowerCase();
                    poiAdapter.getFilter().filter(filterText);
                }


                //check if location service is enabled
                LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
                // The POI empty view is shown only when both the GPS and network providers are
                // off. An empty result while either provider is on still hides it.
                boolean gps_enabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
                boolean network_enabled = manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );

                //show the empty view of the POI list when location services are disabled
                if ( !gps_enabled && !network_enabled ) {
                    setStateWithView(3, poiEmptyView);
                } else {

                    setStateWithView(4, poiEmptyView);
                }

            }
        }

        @Override
        public Loader<List<TaxiUserLocation>> onCreateLoader(int id, Bundle args) {

            startProgress();
            // Radius and categories come from the most recent loadPoiFilter call.
            return new GooglePoiLoader(mAppContext, currentLocation, poiRadius, poiCategories);
        }

        @Override
        public void onLoaderReset(Loader<List<TaxiUserLocation>> loader) {
            poiAdapter.clear();
        }
    };

    /**
     * The server request runs only after the user confirms a dialog that shows the place name.
     */
    private void confirmDelete(final TaxiUserLocation location) {
        new DialogBox.Builder(getActivity(), DialogBox.TYPE_CONFIRMATION)
                .setCaption(getResources().getString(R.string.place_delete_confirmation))
                .setData(location.name)
                .setCallback(new DialogBox.AlertBoxCallbacks() {
                    @Override
                    public void onOk(String editData) {
                        deleteLocation(location.publicId);
                    }
                }).build().show();
    }

    private void deleteLocation(final String locationPublicId) {
        // Kept in the field so onResponse can hide it.
        progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null); // Initialize the dialog
        Call<ResponseBody> call = TphServices.getsInstance().deleteTaxiLocation(locationPublicId);
        call.enqueue(new FastCallback<ResponseBody>(this) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> tphResponse) {
                super.onResponse(call, tphResponse);

                // Hidden once any response arrives, whatever its outcome.
                ProgressDialogs.hideDialog(progressDialog);
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With a known row, the deleted item is removed locally without a reload;
                // otherwise loader 1 is restarted to fetch the list again.
                if (selectedPosition != null) {
                    TaxiUserLocation location = myPlacesAdapter.getItem(selectedPosition);
                    myPlacesAdapter.remove(location);
                    myPlacesAdapter.notifyDataSetChanged();
                    selectedPosition = null;
                } else {
                    getLoaderManager().restartLoader(1, null, myPlacesLoaderCallbacks);
                }
            }
        });
    }

    /**
     * Logs whether a loading dialog existed to dismiss; states 3 and 4 call this even when none
     * was shown.
     */
    private void dismissLoadingDialog() {
        Timber.d("Try to dismiss dialog");
        if (loadingDialog!=null) {
            Timber.d("ok");
            loadingDialog.dismiss();
        } else {
            Timber.d("failed");
        }
    }

    /**
     * Empties both lists so a fresh screen shows no rows until the loaders deliver.
     */
    private void clearAdapters() {
        poiAdapter.clear();
        myPlacesAdapter.clear();
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (mInteractionActivity != null && mInteractionActivity instanceof CustomActivityCallbacks) {
            ((CustomActivityCallbacks) mInteractionActivity).setCaption(mAppContext.getString(R.string.places));
        }

        // Both lists use the same row layout but separate adapters, so filtering one does not
        // touch the other.
        myPlacesAdapter = new PlacesAdapter(getActivity(), R.layout.row_place);
        poiAdapter = new PlacesAdapter(getActivity(), R.layout.row_place);

        myPlacesList.setAdapter(myPlacesAdapter);
        poiList.setAdapter(poiAdapter);


        if (mInteractionActivity != null && mInteractionActivity instanceof CustomActivityCallbacks) {
            ((CustomActivityCallbacks) mInteractionActivity).setCaption(mAppContext.getString(R.string.places));
        }

        // Only on a fresh start are the loading dialog shown and the lists emptied. The dialog
        // stays until loader 1 reports state 3 or 4.
        if (savedInstanceState == null) {
            setState(1);
            clearAdapters();

        }

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(1, null, myPlacesLoaderCallbacks);

        // Brings the view back to the top of both sections.
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private void showRenameDialog(final TaxiUserLocation location) {
        new DialogBox.Builder(getActivity(), DialogBox.TYPE_EDITTEXT)
                .setCaption(getResources().getString(R.string.rename_place))
                .setData(location.name)
                .setPlaceholder(getString(R.string.place_name))
                .setCallback(new DialogBox.AlertBoxCallbacks() {
                    @Override
                    public void onOk(String editData) {
                        //send saving request taxi user locations
                        TaxiUserLocation l = new TaxiUserLocation(location);
                        // The renamed copy is sent, while the adapter keeps the old item until the
                        // update succeeds and swaps the copy in at selectedPosition.
                        l.name = editData;

                        updateLocation(l);

                    }
                }).build().show();
    }

    /**
     * Without an empty view, only the dialog side of a state change takes effect.
     */
    private void setState(int state) {
        setStateWithView(state, null);
    }

    /**
     * State 1 opens the loading dialog, 3 shows emptyView, and 4 hides it. Both 3 and 4 dismiss
     * the dialog, and any other value does nothing.
     */
    private void setStateWithView(int state, View emptyView) {

        switch (state) {
            case 4:
                Timber.d("setState STATE_SHOW_DATA");
                if (emptyView != null) emptyView.setVisibility(View.GONE);

                dismissLoadingDialog();
                break;

            case 1:
                Timber.d("setState STATE_INITIAL_LOADING");

                // Each call creates a new dialog and overwrites the reference, so only the latest
                // one can later be dismissed.
                loadingDialog = ProgressDialogs.showDarkProgressDialog(getActivity(), getActivity().getString(R.string.loading_places));
                break;

            case 3:
                Timber.d("setState STATE_NOTHING_FOUND");
                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);

                dismissLoadingDialog();
                break;
        }
    }

    /**
     * The progress dialog is hidden on any response. On success with a known row, the old item at
     * selectedPosition is removed and the updated one inserted at the same index; otherwise loader
     * 1 reloads.
     */
    private void updateLocation(final TaxiUserLocation location) {
        progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null); // Initialize the dialog

        Call<ResponseBody> call = TphServices.getsInstance().updateTaxiLocation(location.publicId, location);
        call.enqueue(new FastCallback<ResponseBody>(this) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> tphResponse) {
                super.onResponse(call, tphResponse);
                ProgressDialogs.hideDialog(progressDialog);
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (selectedPosition != null) {
                    TaxiUserLocation l = myPlacesAdapter.getItem(selectedPosition);
                    myPlacesAdapter.remove(l);
                    myPlacesAdapter.insert(location, selectedPosition);
                    myPlacesAdapter.notifyDataSetChanged();
                    selectedPosition = null;
                } else {
                    getLoaderManager().restartLoader(1, null, myPlacesLoaderCallbacks);
                }
            }
        });

    }

    /**
     * Read again on each call, at view creation and after the filter screen returns OK, so loader
     * 2 picks up new settings when restarted.
     */
    private void loadPoiFilter() {
        PoiFilterHolder poiFilter = PoiFilterHolder.getInstance(mAppContext);
        this.poiRadius = poiFilter.getRadiusInMeters();
        this.poiCategories = poiFilter.getCategories();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The keyboard is hidden for every result, whatever the request code.
        SoftKeyboardUtils.hideSoftwareKeyboard(getActivity());

        // Request code 11 is the one the filter button uses; a cancelled result leaves the filter
        // values and the POI list unchanged.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Any exception from reading the filter or restarting loader 2 is turned into an error
            // message.
            try {
                loadPoiFilter();

                //load POIs
                getLoaderManager().restartLoader(2, null, poiLoaderCallbacks);
            } catch (Exception e) {

                showErrorMsg(getString(R.string.problem_getting_place));
            }
        }
    }

    /**
     * Mutates the POI object itself: it gets a fresh random public id, type 2 and no favourite
     * flag before it is sent. On success the saved list is reloaded, so selectedPosition is not
     * used.
     */
    private void addLocation(TaxiUserLocation location) {
        location.publicId = UUID.randomUUID().toString();
        location.type = 2;
        location.isFavorite = false;
        progressDialog = ProgressDialogs.showDarkProgressDialogSmall(getActivity(), null); // Initialize the dialog
        Call<ResponseBody> call = TphServices.getsInstance().addTaxiLocation(location);
        call.enqueue(new FastCallback<ResponseBody>(this) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> tphResponse) {
                super.onResponse(call, tphResponse);
                ProgressDialogs.hideDialog(progressDialog);
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                getLoaderManager().restartLoader(1, null, myPlacesLoaderCallbacks);
            }
        });
    }

    /**
     * Type 0 is used for home and 1 for work, as the menu items and isAlreadySetType show. The
     * location is changed in place before the request, and selectedPosition is cleared so success
     * reloads loader 1 instead of patching a row.
     */
    private void setLocationType(final TaxiUserLocation location, final int newType) {

        if (isAlreadySetType(location,newType)) {
            return;
        }

        location.type = newType;

        selectedPosition = null;
        updateLocation(location);

    }

    /**
     * Example: choosing home (0) for a place whose type is already 0 shows the "already set as"
     * message with the home label, returns true, and sends no request. Any newType other than 0
     * gets the work label.
     */
    private boolean isAlreadySetType(final TaxiUserLocation location, final int newType) {
        // check If new type is already assigned to the current one
        if (location.type.intValue() == newType) {
            int stringId = newType == 0 ? R.string.place_home : R.string.place_work;
            showErrorMsg(getResources().getString(R.string.place_is_already_set_as) + " " + getResources().getString(stringId));
            return true;

        }
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position indexes the list whose menu was opened.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        final TaxiUserLocation selectedLocation;

        // The three POI item ids read from poiAdapter; every other id reads from myPlacesAdapter.
        if ( item.getItemId() == R.id.miPoiGoTo
                || item.getItemId() == R.id.miPoiLeaveFrom
                || item.getItemId() == R.id.miPoiMyPlaces ) {
            selectedLocation = poiAdapter.getItem(info.position);
        } else {
            selectedLocation = myPlacesAdapter.getItem(info.position);
        }

        // Stored before dispatch so the update and delete success handlers know which row to
        // patch.
        selectedPosition=info.position;


        // A missing item reports the menu event as unhandled.
        if (selectedLocation == null) {
            return false;
        } else
        {
            switch (item.getItemId()) {
                case R.id.miGoTo:
                case R.id.miPoiGoTo:
                    // Go to passes the address as the second argument with the first null; Leave
                    // from does the reverse. Both need a DashboardActivityCallbacks host and
                    // otherwise do nothing.
                    if (mInteractionActivity != null && mInteractionActivity instanceof DashboardActivityCallbacks) {
                        ((DashboardActivityCallbacks) mInteractionActivity).onLoadAddresses(null,
                                LocationUtils.addressFromCoordinates(selectedLocation.latitude, selectedLocation.longitude));
                    }
                    return true;
                case R.id.miLeaveFrom:
                case R.id.miPoiLeaveFrom:

                    if (mInteractionActivity != null && mInteractionActivity instanceof DashboardActivityCallbacks) {
                        ((DashboardActivityCallbacks) mInteractionActivity).onLoadAddresses(
                                LocationUtils.addressFromCoordinates(selectedLocation.latitude, selectedLocation.longitude), null);
                    }
                    return true;
                case R.id.miRename:
                    showRenameDialog(selectedLocation);
                    return true;
                case R.id.miSetHome:
                    setLocationType(selectedLocation,0);
                    return true;
                case R.id.miSetWork:
                    setLocationType(selectedLocation,1);
                    return true;
                case R.id.miRemove:
                    confirmDelete(selectedLocation);
                    return true;
                case R.id.miPoiMyPlaces:
                    addLocation(selectedLocation);
                    return true;
            }
        }

        // Ids not matched above go to the superclass.
        return super.onContextItemSelected(item);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);


        // Clears any position left from an earlier menu before a new one is built.
        selectedPosition = null;
        // Inflate the menu based on view
        if (v.getId() == R.id.listViewMyp) {
            getActivity().getMenuInflater().inflate(R.menu.menu_places_list, menu);
        } else if (v.getId() == R.id.listViewPoi) {
            getActivity().getMenuInflater().inflate(R.menu.menu_places_poi_list, menu);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_places, container, false);
    }


    @Override
    public void onCurrentLocationChanged(Location location) {
        Timber.d("Location changed: " + location.toString());
        this.currentLocation = location;

        // Both loaders restart so they are rebuilt with the new location. The POI list is also
        // made visible again, undoing onLocationServicesDisabled.
        getLoaderManager().restartLoader(1, null, myPlacesLoaderCallbacks);
        getLoaderManager().restartLoader(2, null, poiLoaderCallbacks);
        poiEmptyView.setVisibility(View.GONE);
        poiList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationServicesDisabled() {
        // Hides the POI list and shows its empty view, which holds the link that asks the service
        // to enable location.
        poiEmptyView.setVisibility(View.VISIBLE);
        poiList.setVisibility(View.GONE);
    }

    @Override
    public void onLocationPermissionsGranted() {

    }

    @Override
    public void onGoogleApiConnected(Bundle bundle) {
        // The location request is created only once the Google API client has connected.
        locationService.createLocationRequest();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null until onViewCreated creates the service; from then on, start and stop follow the
        // fragment's start and stop.
        if (locationService!=null)
            locationService.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (locationService!=null)
            locationService.stop();
    }

    /**
     * Empty, so the loaders' onCreateLoader calls have no visible effect.
     */
    @Override
    protected void startProgress() {
    }

    @Override
    protected void stopProgress() {
        // Also ends a request's dialog when the request fails without a response.
        ProgressDialogs.hideDialog(progressDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostFragment = this;
        if (getArguments() != null) {
            // A recreated fragment gets the mode back from its arguments, keeping selection
            // behaviour across recreation.
            mode = getArguments().getInt(MODE_KEY, MODE_DEFAULT);
        }



        searchField = (EditText) view.findViewById(R.id.twSearch);
        clearButton = (ImageView) view.findViewById(R.id.imgClear);
        filterButton = (ImageView) view.findViewById(R.id.imgFilter);
        mainScrollView = (ScrollView) view.findViewById(R.id.mainScrollView);
        myPlacesList = (NonScrollableListView) view.findViewById(R.id.listViewMyp);
        poiList = (NonScrollableListView) view.findViewById(R.id.listViewPoi);
        myPlacesEmptyView = view.findViewById(R.id.emptyViewMyp);
        poiEmptyView = view.findViewById(R.id.emptyViewPoi);
        enableLocationLink = (TextView) view.findViewById(R.id.linkEnableLocationServices);
        View headerMyPlaces = view.findViewById(R.id.headerMyPlaces);
        View headerPoi = view.findViewById(R.id.headerPOI);
        TextView headerTitle1 = (TextView) headerMyPlaces.findViewById(R.id.section_name);
        headerTitle1.setText(getResources().getString(R.string.my_places));

        TextView headerTitle2 = (TextView) headerPoi.findViewById(R.id.section_name);
        headerTitle2.setText(getResources().getString(R.string.points_of_interests));



        // Must run before loader 2 is created so GooglePoiLoader receives the filter values.
        loadPoiFilter();


        enableLocationLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationService.enableLocationServices();
            }
        });


        // Started right away with this fragment as callback, so location fixes drive both loaders
        // from here on.
        locationService = new CurrentLocationService(this);
        locationService.start();


        // Any mode other than these two leaves the lists with neither context menus nor click
        // listeners.
        if (mode==MODE_DEFAULT) {
            registerForContextMenu(myPlacesList);
            registerForContextMenu(poiList);
        } else if (mode==MODE_PLACE_SELECTION){
            myPlacesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TaxiUserLocation place = myPlacesAdapter.getItem(position);
                    closeWithResult(true, place);

                }
            });

            poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TaxiUserLocation place = poiAdapter.getItem(position);
                    closeWithResult(true, place);
                }
            });
        }

        // The listener is attached only when the layout provides the view.
        if (filterButton != null){
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelperActivity.showPoiFilterView(hostFragment, 11);
                }
            });
        }



        if (clearButton != null){
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires the watcher, which hides this button and reapplies
                    // an empty filter, showing all rows.
                    searchField.setText("");
                }
            });
        }

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visible while the field holds any text.
                if (s.length() > 0)   clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.INVISIBLE);



                // Both lists get the same normalised text, e.g. "  Home " filters as "home",
                // matching what the loader callbacks reapply.
                myPlacesAdapter.getFilter().filter(s.toString().trim().toLowerCase());
                poiAdapter.getFilter().filter(s.toString().trim().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /* hide the keyboard when searchField cleared the focus*/
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden whenever the search field loses focus.
                if (hasFocus == false) {
                    SoftKeyboardUtils.hideKeyboard(mAppContext, v);
                }
            }
        });

    }
}
