/*
 * Shows booking options as read-only rows of a name and a value. addAll appends entries in list
 * order, and getView inflates a row or recycles one, using the OptionViewHolder stored in the
 * view's tag to reach the two text views.
 */
package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordevia.ezcorelib.eezee.model.BookingOptionView;
import com.lordevia.eztaxi.R;

import java.util.List;

public class BookingOptionViewAdapter extends ArrayAdapter<BookingOptionView> {

    private final LayoutInflater inflater;

    public BookingOptionViewAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list returns without change. Entries are appended rather than replacing the current
     * contents, so calling this twice shows each entry twice.
     */
    public void addAll(List<BookingOptionView> bookingOptionViews) {
        if (bookingOptionViews == null) {
            return;
        }

        for (int i = 0; i < bookingOptionViews.size(); i++) {
            add(bookingOptionViews.get(i));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        // The holder is cached in the row's tag, so each inflated row looks up its views only
        // once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_booking_option_view, parent, false);
            holder = new OptionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        // Clear out the current row before reusing it
        holder.nameView.setText("");
        // Recycled rows keep the text of their previous item, so both fields are blanked before a
        // possibly null item is bound.
        holder.valueView.setText("");

        // Set the data
        BookingOptionView item = getItem(position);
        if (item != null) {
            // A name such as "Luggage" is shown as "Luggage:" beside its description.
            holder.nameView.setText(item.name + ":");
            holder.valueView.setText(item.description);
        }

        return convertView;
    }

    class OptionViewHolder {
        public final TextView nameView;
        public final TextView valueView;

        public OptionViewHolder(View rowView) {
            nameView = rowView.findViewById(R.id.twBookingOptionName);
            valueView = rowView.findViewById(R.id.twBookingOptionValue);
        }
    }
}
