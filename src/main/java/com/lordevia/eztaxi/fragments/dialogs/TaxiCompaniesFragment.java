/*
 * Shows a single-choice list of taxi companies fetched from TphServices and records the user's
 * pick. showDialogFragment puts the current company id into the arguments and sets the target
 * fragment. onViewCreated wires up the list and starts loadCompanies, whose callback fills
 * companies and the adapter's names in the same order, so the position of a tapped row indexes
 * straight into companies. selectCompany stores the pick in the shared SelectedTaxiCompanyHolder
 * before it calls the target's onActivityResult, so the target can read the new company as soon as
 * it is told.
 */
package com.lordevia.eztaxi.fragments.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.fragments.patterns.NetworkDialogFragment;
import com.lordevia.eztaxi.interfaces.DashboardActivityCallbacks;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Taxi company picker. Lists the backend's visible companies with the current one checked; a pick
 * is kept in SelectedTaxiCompanyHolder and reported to the target fragment as RESULT_OK under the
 * request code it was shown with. Without a current company the dialog cannot be dismissed
 * without a choice.
 */
public class TaxiCompaniesFragment extends NetworkDialogFragment<DashboardActivityCallbacks> {
    private static final String TAG = "TaxiCompaniesFragment";
    private static final String SELECTED_COMPANY_KEY = "SELECTED_COMPANY_KEY";

    private ListView companiesList;
    private ProgressBar progressBar;
    private final List<TaxiCompany> companies = new ArrayList<>();

    public static void showDialogFragment(Fragment target, int requestCode, String selectedCompanyId) {
        TaxiCompaniesFragment fragment = new TaxiCompaniesFragment();
        Bundle args = new Bundle();
        args.putString(SELECTED_COMPANY_KEY, selectedCompanyId);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, requestCode);
        // Any non-null id keeps the dialog cancelable, even an id that no longer appears in the
        // list, and a null id leaves a pick as the only way out.
        fragment.setCancelable(selectedCompanyId != null);
        fragment.show(target.getFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_taxi_companies, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companiesList = view.findViewById(R.id.listCompanies);
        progressBar = view.findViewById(R.id.progressBar);
        companiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for companies because the adapter's names were built in the
                // same filtered loop.
                selectCompany(companies.get(position));
            }
        });
        loadCompanies();
    }

    private void loadCompanies() {
        startProgress();
        TphServices.getsInstance().getTaxiCompanies().enqueue(new FastCallback<List<TaxiCompany>>(this) {
            @Override
            public void onSuccess(Call<List<TaxiCompany>> call, Response<List<TaxiCompany>> response) {
                // A response without a body leaves both companies and the list as they were.
                if (response.body() == null || companiesList == null) {
                    return;
                }
                String selectedId = getArguments() != null ? getArguments().getString(SELECTED_COMPANY_KEY) : null;
                List<String> names = new ArrayList<>();
                // Cleared before refilling, so a repeated load does not append duplicates and rows
                // stay aligned with names.
                companies.clear();
                for (TaxiCompany company : response.body()) {
                    // isHidden is a Boolean, so null and false both count as visible. For example,
                    // companies with isHidden null, false and true give two rows.
                    if (company.isHidden == null || !company.isHidden) {
                        companies.add(company);
                        names.add(company.name);
                    }
                }
                companiesList.setAdapter(new ArrayAdapter<>(companiesList.getContext(), android.R.layout.simple_list_item_single_choice, names));
                for (int i = 0; i < companies.size(); i++) {
                    // With a null selectedId, equals never matches, so no row is checked when
                    // there is no current company.
                    if (companies.get(i).publicId.equals(selectedId)) {
                        companiesList.setItemChecked(i, true);
                    }
                }
            }
        });
    }

    private void selectCompany(TaxiCompany company) {
        // The holder is written before the target is told, so the target's onActivityResult
        // already sees the new company.
        SelectedTaxiCompanyHolder.getInstance(mAppContext).setSelectedCompany(company);
        if (getTargetFragment() != null) {
            // No Intent is sent back: the request code and RESULT_OK are the whole result.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        // dismissAllowingStateLoss still closes the dialog if the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    protected void startProgress() {
        // The bar is null until onViewCreated has run, so progress calls made before that do
        // nothing.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void stopProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
