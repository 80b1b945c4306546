/*
 * Builds the options screen from the selected company's option groups and writes the user's choice
 * back to the shared BookingRequestHolder. For every group whose type is not 0, onViewCreated
 * inflates a section, gives it a BookingOptionsAdapter together with the current codes, and
 * records the group and its adapter at the same index in groups and adapters. The save handler
 * walks these two lists in step and turns each adapter's selected indices into option codes.
 */
package com.lordevia.eztaxi.fragments.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordevia.ezbuyerlib.fragments.CustomActivityFragment;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiTripOptionGroup;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.adapters.BookingOptionsAdapter;
import com.lordevia.eztaxi.data_holders.BookingRequestHolder;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.interfaces.HelperActivityCallbacks;
import com.lordevia.eztaxi.utils.BookingOptionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the booking options of the booking being composed: one list per visible option group of
 * the selected company (type 1: pick one, other types: pick any). Save writes the chosen codes,
 * plus the always-on codes of type 0 groups, to BookingRequestHolder and closes with RESULT_OK.
 */
public class BookingOptionsFragment extends CustomActivityFragment<HelperActivityCallbacks> {

    /**
     * groups and adapters are parallel lists: entry g of one belongs to entry g of the other, and
     * the save loop depends on that.
     */
    private final List<TaxiTripOptionGroup> groups = new ArrayList<>();
    private final List<BookingOptionsAdapter> adapters = new ArrayList<>();

    public BookingOptionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.additional_options));
        }

        TaxiCompany company = SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany();
        // Without a selected company there are no groups, so no sections appear and Save stores
        // only what getHiddenTaxiOptions returns for an empty list.
        List<TaxiTripOptionGroup> companyGroups = company != null ? company.tripOptionGroups : new ArrayList<TaxiTripOptionGroup>();
        // Codes already saved in the holder take precedence; getDefaultTaxiOptions is used only
        // when none have been saved.
        ArrayList<Integer> selected = BookingRequestHolder.getInstance().bookingOptions != null
                ? BookingRequestHolder.getInstance().bookingOptions
                : BookingOptionsUtils.getDefaultTaxiOptions(companyGroups);

        LinearLayout groupsPanel = view.findViewById(R.id.panelOptionGroups);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (TaxiTripOptionGroup group : companyGroups) {
            // Type 0 groups get neither a section nor an adapter, so the save loop never reads
            // their options.
            if (group.type == 0) {
                continue;
            }
            View groupView = inflater.inflate(R.layout.row_booking_option_group, groupsPanel, false);
            ((TextView) groupView.findViewById(R.id.section_name)).setText(group.name);

            final BookingOptionsAdapter adapter = new BookingOptionsAdapter(mAppContext, R.layout.row_booking_option,
                    group.type == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
            adapter.addAll(group.options, selected);
            ListView list = groupView.findViewById(R.id.listViewOptions);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // The adapter keeps the selection itself, so after each tap it is redrawn to
                    // show the new state.
                    adapter.setSelectedIndex(position);
                    adapter.notifyDataSetChanged();
                }
            });

            groups.add(group);
            adapters.add(adapter);
            groupsPanel.addView(groupView);
        }

        // A final copy, so the anonymous save listener can capture the list.
        final List<TaxiTripOptionGroup> allGroups = companyGroups;
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved list starts from getHiddenTaxiOptions over all groups, including those
                // skipped above, and the chosen codes are appended after it. For example, a
                // starting list [5] plus picks with codes 2 and 7 gives [5, 2, 7].
                ArrayList<Integer> codes = BookingOptionsUtils.getHiddenTaxiOptions(allGroups);
                for (int g = 0; g < groups.size(); g++) {
                    for (Integer index : adapters.get(g).getSelectedIndices()) {
                        // Each index is a position in that group's options list, so the adapter
                        // must keep the options in the same order.
                        codes.add(groups.get(g).options.get(index).code);
                    }
                }
                // The holder changes only here, so leaving the screen without tapping Save keeps
                // the earlier choice.
                BookingRequestHolder.getInstance().bookingOptions = codes;
                if (mInteractionActivity != null) {
                    mInteractionActivity.closeActivity(true, null);
                }
            }
        });
    }
}
