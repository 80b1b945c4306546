/*
 * Drives the taxi app's dashboard screen. It shows the selected taxi company, the weather at the
 * device's location, shortcuts to saved home and work addresses and two saved trips, and links to
 * search, the map, places and fixed-price trips. onCreate requests the saved trips, and
 * onViewCreated binds the views, starts the location service, requests the saved locations and
 * wires the click handlers. Location updates either reuse the weather cached in WeatherHolder or
 * start a WeatherTask, whose onWeatherUpdate callback stores the result and redraws the weather
 * panel. Request code 1 ties the company picker to onActivityResult, which refreshes the company
 * labels.
 */
package com.lordevia.eztaxi.fragments.menu;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.lordevia.ezbuyerlib.events.CheckLocationResultEvent;
import com.lordevia.ezbuyerlib.events.LocationPermissionCancelEvent;
import com.lordevia.ezbuyerlib.services.location.CurrentLocationService;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.activities.MapActivity;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.data_holders.WeatherHolder;
import com.lordevia.eztaxi.fragments.dialogs.TaxiCompaniesFragment;
import com.lordevia.eztaxi.fragments.patterns.CustomActivityFragment;
import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;
import com.lordevia.eztaxi.services.weather.WeatherCallback;
import com.lordevia.eztaxi.services.weather.WeatherTask;
import com.lordevia.eztaxi.services.weather.WeatherUtils;
import com.lordevia.eztaxi.utils.LocationUtils;

import java.util.List;

import net.aksingh.owmjapis.AbstractWeather;
import net.aksingh.owmjapis.CurrentWeather;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DashboardFragment extends CustomActivityFragment<DashboardActivityCallbacks> implements CurrentLocationService.Callback, WeatherCallback {
	/**
	 * Holds this fragment for anonymous listeners, where `this` would mean the listener; it is set
	 * in onViewCreated, so it is null before the view exists.
	 */
	private Fragment selfFragment;
	private SelectedTaxiCompanyHolder companyHolder;
	private ConstraintLayout weatherView;
	private TextView weatherStatus, weatherTemp, weatherSunrise, weatherSunset;
	private ImageView weatherIcon;
	private TextView taxiCompanyText;
	private TextView greetingText;
	private TextView trip1Text;
	private TextView trip2Text;
	/**
	 * Both stay null until the locations answer arrives, and also when the server list has no
	 * entry of the matching kind.
	 */
	private TaxiUserLocation homeLocation, workLocation;
	/**
	 * These become true once any HTTP answer arrives, even an unsuccessful one. A network failure
	 * leaves them false, so the matching shortcuts then ignore taps.
	 */
	private boolean userLocationsLoaded, userTripsLoaded;
	private TaxiUserTrip trip1, trip2;
	private CurrentLocationService locationService;
	private Location currentLocation;
	/**
	 * Passed to WeatherHolder.updateCurrentWeather with each new result, then reset to true.
	 * fetchWeather overwrites it with its caller's choice before starting a task.
	 */
	private boolean forceRefresh;

	public DashboardFragment() {
		// Required empty public constructor
	}

	public static DashboardFragment newInstance() {
		return new DashboardFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyHolder = SelectedTaxiCompanyHolder.getInstance(mAppContext);
		// Trips are requested before any view exists, so updateTripLabels null-checks the text
		// views. onViewCreated calls it again, and whichever runs last fills the labels.
		loadUserTrips();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dashboard_constraint, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		selfFragment = this;
        weatherView = v.findViewById(R.id.weather_view);
        weatherStatus = v.findViewById(R.id.weatherStatus);
        weatherTemp = v.findViewById(R.id.weatherTemp);
        weatherSunrise = v.findViewById(R.id.weatherSunrise);
        weatherSunset = v.findViewById(R.id.weatherSunset);
        weatherIcon = v.findViewById(R.id.weatherIcon);

		locationService = new CurrentLocationService(this);
		// onStart and onStop later start and stop this service as the fragment becomes visible and
		// hidden.
		locationService.start();

		taxiCompanyText = v.findViewById(R.id.taxi_company);
		greetingText = v.findViewById(R.id.greeting_text);
		trip1Text = v.findViewById(R.id.twTrip1);
		trip2Text = v.findViewById(R.id.twTrip2);

		loadUserLocations();
		updateTripLabels();

		View.OnClickListener changeCompanyClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 1 is matched in onActivityResult, which refreshes the company name
				// and greeting after the picker closes.
				TaxiCompaniesFragment.showDialogFragment(DashboardFragment.this, 1, companyHolder.getSelectedCompanyId());
			}
		};
		v.findViewById(R.id.taxi_company).setOnClickListener(changeCompanyClickListener);
		v.findViewById(R.id.taxi_company_caption).setOnClickListener(changeCompanyClickListener);
		v.findViewById(R.id.ivPhoneCall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no company selected the tap does nothing. ACTION_DIAL only opens the dialer
				// with the number filled in and does not place the call.
				if(companyHolder.getSelectedCompany() == null) { return; }
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+companyHolder.getSelectedCompany().phoneNumber));
				startActivity(callIntent);
			}
		});

		v.findViewById(R.id.search_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The greeting text currently on screen is passed to the autocomplete, together
				// with the last known location, which may still be null.
				HelperActivity.showPlaceAutocomplete((AppCompatActivity) getActivity(), 1, greetingText.getText().toString(), 2, selfFragment, currentLocation);
			}
		});

		View.OnClickListener getHomeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps before the locations answer are ignored. After it, a missing home entry
				// shows an info message instead of opening the map.
				if(userLocationsLoaded) {
					if(homeLocation != null) { MapActivity.loadAddresses(getActivity(), null, LocationUtils.addressFromCoordinates(homeLocation.latitude, homeLocation.longitude)); }
					else { showLocationNotSet(); }
				}
			}
		};
		v.findViewById(R.id.tv_get_home).setOnClickListener(getHomeClickListener);
		v.findViewById(R.id.image_get_home).setOnClickListener(getHomeClickListener);

		View.OnClickListener getToWorkClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(userLocationsLoaded) {
					if(workLocation != null) { MapActivity.loadAddresses(getActivity(), null, LocationUtils.addressFromCoordinates(workLocation.latitude, workLocation.longitude)); }
					else { showLocationNotSet(); }
				}
			}
		};
		v.findViewById(R.id.tv_get_to_work).setOnClickListener(getToWorkClickListener);
		v.findViewById(R.id.image_get_to_work).setOnClickListener(getToWorkClickListener);

		View.OnClickListener trip1ClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(userTripsLoaded) {
					if(trip1 != null) {
						// A trip booked with a company other than the selected one is refused with
						// a message rather than opened.
						if(!validateTripCompany(trip1)) { return; }
						MapActivity.loadBookingConfirmation(getActivity(), trip1);
					} else {
						showTripNotSet();
					}
				}
			}
		};
		v.findViewById(R.id.twTrip1).setOnClickListener(trip1ClickListener);
		v.findViewById(R.id.image_trip_1).setOnClickListener(trip1ClickListener);

		View.OnClickListener trip2ClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(userTripsLoaded) {
					if(trip2 != null) {
						if(!validateTripCompany(trip2)) { return; }
						MapActivity.loadBookingConfirmation(getActivity(), trip2);
					} else {
						showTripNotSet();
					}
				}
			}
		};
		v.findViewById(R.id.twTrip2).setOnClickListener(trip2ClickListener);
		v.findViewById(R.id.image_trip_2).setOnClickListener(trip2ClickListener);

		v.findViewById(R.id.image_select_on_map_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapActivity.showManualSelectionMap(getActivity());
			}
		});

		View.OnClickListener openPlacesClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mInteractionActivity != null) {
					mInteractionActivity.onLoadPlacesPage();
				}
			}
		};
		v.findViewById(R.id.tv_point_of_interests).setOnClickListener(openPlacesClickListener);
		v.findViewById(R.id.image_point_of_interests).setOnClickListener(openPlacesClickListener);

		View.OnClickListener openFixedPriceTripsClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mInteractionActivity != null) {
					mInteractionActivity.onLoadFixedPriceTrips();
				}
			}
		};
		v.findViewById(R.id.tv_fixed_price_trips).setOnClickListener(openFixedPriceTripsClickListener);
		v.findViewById(R.id.image_fixed_price_trips).setOnClickListener(openFixedPriceTripsClickListener);

		updateCompanyLabels();
	}

	private void loadUserLocations() {
		TphServices.getsInstance().getUserLocations().enqueue(new Callback<List<TaxiUserLocation>>() {
			@Override
			public void onResponse(Call<List<TaxiUserLocation>> call, Response<List<TaxiUserLocation>> response) {
				if(response.isSuccessful()) {
					// Entries of kind 0 fill the home slot and kind 1 the work slot. Both read the
					// same response body.
					homeLocation = TaxiUtils.findSpecificUserLocation(response.body(), 0);
					workLocation = TaxiUtils.findSpecificUserLocation(response.body(), 1);
				}

				// Set outside the success check, so an error status still counts as loaded and
				// taps then report "not set".
				userLocationsLoaded = true;
			}

			@Override
			public void onFailure(Call<List<TaxiUserLocation>> call, Throwable t) {
			}
		});
	}

	private void loadUserTrips() {
		// If the service is not initiated, no request is made: userTripsLoaded stays false, the
		// trip taps do nothing and the labels keep their layout text.
		if(TphServices.getsInstance().isInitiated()) {
			TphServices.getsInstance().getUserTrips().enqueue(new Callback<List<TaxiUserTrip>>() {
				@Override
				public void onResponse(Call<List<TaxiUserTrip>> call, Response<List<TaxiUserTrip>> response) {
					if(response.isSuccessful()) {
						// Trip slots 1 and 2 feed the two trip shortcuts. The labels are redrawn
						// here because the answer may arrive after the views exist.
						trip1 = TaxiUtils.findSpecificUserTrip(response.body(), 1);
						trip2 = TaxiUtils.findSpecificUserTrip(response.body(), 2);
						updateTripLabels();
					}

					userTripsLoaded = true;
				}

				@Override
				public void onFailure(Call<List<TaxiUserTrip>> call, Throwable t) {
				}
			});
		}
	}

	private void fetchWeather(boolean force, Location location) {
		// A null location is ignored and leaves forceRefresh unchanged.
		if(location != null) {
			forceRefresh = force;
			new WeatherTask(this, mAppContext, location).execute();
		}
	}

	private void showLocationNotSet() { showInfoMsg(getString(R.string.location_not_set), getString(R.string.location_not_set_description)); }

	private void showTripNotSet() { showInfoMsg(getString(R.string.trip_not_set), getString(R.string.trip_not_set_description)); }

	private void updateCompanyLabels() {
		// Shows "-" when no company is chosen. The greeting is only replaced when a company
		// exists, so otherwise it keeps its previous text.
		String companyName = companyHolder.getSelectedCompany() == null ? "-" : companyHolder.getSelectedCompany().name;
		if(taxiCompanyText != null) { taxiCompanyText.setText(companyName); }
		if(greetingText != null && companyHolder != null && companyHolder.getSelectedCompany() != null) { greetingText.setText(companyHolder.getSelectedCompany().greetingText); }
	}

	private void updateTripLabels() {
		// A label is only overwritten when its trip was found, so a missing trip leaves the
		// layout's default text.
		if(trip1 != null && trip1Text != null) {
			trip1Text.setText(trip1.name);
		}

		if(trip2 != null && trip2Text != null) {
			trip2Text.setText(trip2.name);
		}
	}

	private void updateWeatherViews(CurrentWeather currentWeather) {
		// Only the first weather entry of the answer is shown.
		if(currentWeather != null && currentWeather.hasWeatherInstance()) {

			AbstractWeather.Weather weather = currentWeather.getWeatherInstance(0);
			if(weather != null) {
				weatherIcon.setVisibility(View.VISIBLE);
				weatherIcon.setBackgroundResource(WeatherUtils.getCloudImageResource(weather.getWeatherIconName()));

				// Capitalises the first letter of the description, e.g. "light rain" becomes
				// "Light rain".
				String weatherStatusDescription = weather.getWeatherDescription().substring(0,1).toUpperCase() + weather.getWeatherDescription().substring(1);
				weatherStatus.setText(weatherStatusDescription);
			} else {
				weatherIcon.setVisibility(View.INVISIBLE);
			}

			// For country code GB the temperature is converted with F = C*1.8 + 32, e.g. a reading
			// of 20 gives 20*1.8+32 = 68 before formatting. Other countries print the value
			// unchanged with a °C suffix.
			if(currentWeather.getSysInstance() != null && currentWeather.getSysInstance().hasCountryCode() && currentWeather.getSysInstance().getCountryCode().equals("GB")) {
				weatherTemp.setText(String.valueOf(((currentWeather.getMainInstance().getTemperature()*1.8)+32))+"°"+"F");
			} else {
				weatherTemp.setText(String.valueOf(currentWeather.getMainInstance().getTemperature())+"°"+"C");
			}

			// Sunrise and sunset follow the device's 12/24-hour setting. They come with the system
			// part, which an answer may lack.
			if(currentWeather.getSysInstance() != null) {
				weatherSunrise.setText(DateUtils.getTime(currentWeather.getSysInstance().getSunriseTime(), DateFormat.is24HourFormat(mAppContext)));
				weatherSunset.setText(DateUtils.getTime(currentWeather.getSysInstance().getSunsetTime(), DateFormat.is24HourFormat(mAppContext)));
			}
		} else {
			// A null answer, or one without weather entries, shows the default icon and
			// placeholder texts.
			weatherIcon.setBackgroundResource(WeatherUtils.getCloudImageResource("default"));
			weatherStatus.setText(getString(R.string.not_available));
			weatherTemp.setText(getString(R.string.not_a));
			weatherSunrise.setText(getString(R.string.not_a));
			weatherSunset.setText(getString(R.string.not_a));
		}
	}

	/**
	 * Removes the tap-to-enable handler set by showLocationUnavailable once a location result has
	 * arrived.
	 */
	private void disableWeatherClick() { weatherView.setOnClickListener(null); }

	/**
	 * Used after the user cancels the location permission prompt. The panel then invites a tap,
	 * which asks the service to create the location request again.
	 */
	private void showLocationUnavailable() {
		weatherStatus.setText(getString(R.string.location_not_available));
		weatherTemp.setText(getString(R.string.tap_here_to_enable));
		weatherSunrise.setText(getString(R.string.not_a));
		weatherSunset.setText(getString(R.string.not_a));
		weatherView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(locationService != null) { locationService.createLocationRequest(); }
			}
		});
	}

	/**
	 * Each fix is stored for the search shortcut. Weather is only fetched anew when the cached
	 * copy is outdated; otherwise the cached copy is redrawn.
	 */
	@Override
	public void onCurrentLocationChanged(Location newLocation) {
		Timber.d("Location changed: "+newLocation.toString());
		currentLocation = newLocation;
		forceRefresh = true;

		if(WeatherHolder.getInstance().isWeatherOutdated()) { new WeatherTask(this, mAppContext, newLocation).execute(); }
		else { updateWeatherViews(WeatherHolder.getInstance().getCurrentWeather()); }
	}

	@Override
	public void onLocationServicesDisabled() { }

	@Override
	public void onLocationPermissionsGranted() { }

	/**
	 * Location updates are requested only once the Google API client has connected.
	 */
	@Override
	public void onGoogleApiConnected(Bundle hint) { locationService.createLocationRequest(); }

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Delivered on the main thread, so the views can be changed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LocationPermissionCancelEvent event) { showLocationUnavailable(); }

	@Override
	public void onStart() {
		super.onStart();
		if(locationService != null) { locationService.start(); }
	}

    @Override
    public void onStop() {
        super.onStop();
        if(locationService != null) { locationService.stop(); }
    }

    /**
     * Returns false and names the trip's company only when both the trip's company and the
     * selected one are set and their public ids differ. A trip with no company, or no selected
     * company, passes.
     */
    private boolean validateTripCompany(TaxiUserTrip trip) {
		if(trip.taxiCompany != null && companyHolder.getSelectedCompany() != null && !companyHolder.getSelectedCompany().publicId.equals(trip.taxiCompany.publicId)) {
			showInfoMsg(getResources().getString(R.string.cannot_repeat_the_trip), getResources().getString(R.string.to_repeat_trip_change_taxi_company, trip.taxiCompany.name));
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 1 is handled, and resultCode is not checked, so the labels refresh even when
		// the picker was dismissed without a choice.
		switch (requestCode) {
			case 1:
				updateCompanyLabels();
				break;
		}
	}

	@Override
	public void onWeatherUpdate(CurrentWeather weather) {
		// Stores the result with the current force flag, then resets the flag to true so the next
		// update counts as forced unless fetchWeather sets it first.
		WeatherHolder.getInstance().updateCurrentWeather(weather, forceRefresh);
		forceRefresh = true;
		updateWeatherViews(weather);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CheckLocationResultEvent event) {
		disableWeatherClick();
		fetchWeather(true, event.location);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a selected company the picker opens at once. Its result comes back through
		// request code 1.
		if(companyHolder.getSelectedCompany() == null) { TaxiCompaniesFragment.showDialogFragment(this, 1, null); }
		if(mInteractionActivity != null) { mInteractionActivity.setLogo(); }
	}
}
