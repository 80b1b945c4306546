/*
 * Shows the options of one trip option group and marks selected rows with a check view. Selection
 * is kept by row position, in one of two stores picked by the constructor's selectionMode:
 * singleSelectedIndex for CHOICE_MODE_SINGLE, selectedIndices for any other mode. addAll seeds the
 * selection from preselected codes while it appends rows, and setSelectedIndex changes it later.
 * getView reads the selection through isSelected, and getSelectedIndices hands it out as a new
 * list. Nothing here redraws after a selection change, so the caller must call
 * notifyDataSetChanged.
 */
package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordevia.ezcorelib.eezee.model.TaxiTripOptionGroupOption;
import com.lordevia.eztaxi.R;

import java.util.ArrayList;
import java.util.List;

public class BookingOptionsAdapter extends ArrayAdapter<TaxiTripOptionGroupOption> {
    // Always a value
    private final LayoutInflater inflater;
    // When selection mode is CHOICE_MODE_SINGLE, this value will be populated
    private Integer singleSelectedIndex = 0;
    /**
     * Fixed at construction. Only CHOICE_MODE_SINGLE is tested for, so every other value behaves
     * as multi-select. Because singleSelectedIndex starts at 0, single mode reports row 0 as
     * selected until something else is chosen.
     */
    private final int selectionMode;
    // If selection mode is something other than CHOICE_MODE_SINGLE, this value will be populated
    private final ArrayList<Integer> selectedIndices = new ArrayList<>();

    public BookingOptionsAdapter(Context context, int resource, int selectionMode) {
        super(context, resource);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectionMode = selectionMode;
    }

    /**
     * Both stores hold boxed Integers, so equals and contains compare values, not object identity.
     */
    private boolean isSelected(Integer index) {
        if (selectionMode == ListView.CHOICE_MODE_SINGLE) {
            return index.equals(singleSelectedIndex);
        } else {
            return selectedIndices.contains(index);
        }
    }

    /**
     * Selects the index if it is not yet selected. If the index is already selected, it will
     * be deselected
     */
    private void toggleSelection(Integer index) {
        if (selectedIndices.contains(index)) {
            // The argument is an Integer, so this calls remove(Object) and drops that value.
            // remove(int) would drop the element at that position instead.
            selectedIndices.remove(index);
        } else {
            selectedIndices.add(index);
        }
    }

    /**
     * selectedButtons must be non-null whenever data is non-null, or contains throws. For example,
     * with codes [A, B, C] and preselected [B, C], single mode selects only index 1, the first
     * match, while other modes add both 1 and 2. Indices are counted from the start of data.
     */
    public void addAll(List<TaxiTripOptionGroupOption> data, ArrayList<Integer> selectedButtons) {
        if (data == null) {
            return;
        }

        boolean firstSelectedCheckboxIndexIdentified = false;
        for (int i = 0; i < data.size(); i++) {
            // If this data item's code was passed in as a selected option (preselected option),
            // then make sure we mark it as checked
            if (selectedButtons.contains(data.get(i).code)) {
                if (selectionMode == ListView.CHOICE_MODE_SINGLE) {
                    if (!firstSelectedCheckboxIndexIdentified) {
                        singleSelectedIndex = i;
                        firstSelectedCheckboxIndexIdentified = true;
                    }
                } else {
                    selectedIndices.add(i);
                }
            }
            add(data.get(i));
        }
    }

    /**
     * In single mode the result always holds exactly one index, which is 0 if nothing was ever
     * chosen. In other modes it is a copy, so callers cannot change the adapter's selection
     * through it.
     */
    public ArrayList<Integer> getSelectedIndices() {
        if (selectionMode == ListView.CHOICE_MODE_SINGLE) {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(singleSelectedIndex);
            return list;
        } else {
            return new ArrayList<>(selectedIndices);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_booking_option, parent, false);
            holder = new OptionRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionRowHolder) convertView.getTag();
        }

        // Clear out the current row before reusing it
        holder.setCheckVisible(false);
        holder.labelView.setText("");

        // Set the data
        TaxiTripOptionGroupOption item = getItem(position);
        if (item != null) {
            holder.labelView.setText(item.description);
            holder.setCheckVisible(isSelected(position));
        }

        return convertView;
    }

    /**
     * In single mode this replaces the choice. In other modes it toggles, so passing the same
     * index twice leaves that row unselected.
     */
    public void setSelectedIndex(Integer index) {
        if (selectionMode == ListView.CHOICE_MODE_SINGLE) {
            singleSelectedIndex = index;
        } else {
            toggleSelection(index);
        }
    }

    private class OptionRowHolder {
        private final TextView labelView;
        private final View checkboxView;

        public OptionRowHolder(View rowView) {
            labelView = rowView.findViewById(R.id.twOption);
            checkboxView = rowView.findViewById(R.id.viewCheckbox);
        }

        public void setCheckVisible(boolean visible) {
            // Layouts without viewCheckbox simply show no check.
            if (checkboxView != null) {
                checkboxView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
