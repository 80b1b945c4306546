/*
 * Turns taxi trip option groups into lists of option codes and into views of the options a user
 * picked. Groups of type 0 are treated specially: every option in them counts as a default and as
 * hidden, and none of them ever appears in the views. All three methods return an empty list, not
 * null, when the groups are null or empty.
 */
package com.lordevia.eztaxi.utils;

import com.lordevia.ezcorelib.eezee.model.BookingOptionView;
import com.lordevia.ezcorelib.eezee.model.TaxiTripOptionGroup;
import com.lordevia.ezcorelib.eezee.model.TaxiTripOptionGroupOption;

import java.util.ArrayList;
import java.util.List;

public class BookingOptionsUtils
{
    public static ArrayList<Integer> getDefaultTaxiOptions(List<TaxiTripOptionGroup> taxiTripOptionGroups)
    {
        ArrayList<Integer> options = new ArrayList<>();

        if (taxiTripOptionGroups != null && taxiTripOptionGroups.size() > 0)
        {
            for (TaxiTripOptionGroup taxiTripOptionGroup : taxiTripOptionGroups)
            {
                for (TaxiTripOptionGroupOption option : taxiTripOptionGroup.options)
                {
                    // An option counts when it is flagged default or when its group is type 0. For
                    // example, a type 0 group with codes 3 and 4 adds both, even if neither is
                    // flagged default.
                    if (option._default || taxiTripOptionGroup.type == 0)
                        options.add(option.code);
                }
            }
        }

        return options;
    }

    public static ArrayList<Integer> getHiddenTaxiOptions(List<TaxiTripOptionGroup> taxiTripOptionGroups)
    {
        ArrayList<Integer> options = new ArrayList<>();

        if (taxiTripOptionGroups != null && taxiTripOptionGroups.size() > 0)
        {
            for (TaxiTripOptionGroup taxiTripOptionGroup : taxiTripOptionGroups)
            {
                for (TaxiTripOptionGroupOption option : taxiTripOptionGroup.options)
                {
                    if (taxiTripOptionGroup.type == 0)
                        options.add(option.code);
                }
            }
        }

        return options;
    }

    public static ArrayList<BookingOptionView> getOptionsViews(List<TaxiTripOptionGroup> taxiTripOptionGroups, List<Integer> selectedOptions)
    {
        ArrayList<BookingOptionView> optionViews = new ArrayList<>();

        if (taxiTripOptionGroups != null && taxiTripOptionGroups.size() > 0)
        {
            for (TaxiTripOptionGroup taxiTripOptionGroup : taxiTripOptionGroups)
            {
                if (taxiTripOptionGroup.type != 0)
                {
                    for (TaxiTripOptionGroupOption option : taxiTripOptionGroup.options)
                    {
                        // Views follow group order, then option order within each group. A
                        // selected code that occurs in two groups yields one view for each.
                        if (selectedOptions.contains(option.code))
                        {
                            optionViews.add(new BookingOptionView(taxiTripOptionGroup.name, option.code, option.description));
                        }
                    }
                }
            }
        }

        return optionViews;
    }
}
