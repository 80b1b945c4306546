package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.BookingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixed list laid out as [active header, active bookings, separator, past header, past bookings].
 * Each section appears only once a booking of that kind is added.
 */
public class BookingsAdapter extends BaseAdapter {
    private Context appContext;
    private LayoutInflater inflater;
    /**
     * Holds only TaxiBooking, HeaderItem and SeparatorItem objects, and getItemViewType relies on
     * exactly these three classes.
     */
    private ArrayList<Object> items;

    public BookingsAdapter(Context context) {
        // Header titles are read from the application context.
        this.appContext = context.getApplicationContext();
        items = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends a separator to the end of the list
     */
    private void addSeparatorAtEnd() {
        items.add(new SeparatorItem());
    }

    /**
     * Inserts a separator at the start of the list
     */
    private void addSeparatorAtStart() {
        items.add(0, new SeparatorItem());
    }

    /**
     * Insert a booking at the end of its section. Active bookings are inserted after the bookings
     * following the active header, past bookings after those following the past header.
     */
    private void insertBooking(TaxiBooking booking) {
        // The 0/1 codes match HeaderItem.type: 0 is active and 1 is past.
        int index = findInsertIndex((TaxiUtils.isActiveBooking(booking)) ? 0 : 1);
        if (index == -1) {
            items.add(booking);
        } else {
            items.add(index, booking);
        }
    }

    /**
     * Returns the index where the booking should be inserted based on its type. Insertion should
     * occur after the bookings that follow the appropriate header, before any other item.
     * @param type 0 for active bookings. 1 for past bookings
     * @return index where the booking should be inserted or -1 if it should simply be appended
     */
    private int findInsertIndex(int type) {
        int activeHeaderIndex = findHeaderIndex(0);
        int pastHeaderIndex = findHeaderIndex(1);

        int index = (type == 1) ? pastHeaderIndex : activeHeaderIndex;
        // Scans from just after the header and stops at the first non-booking. For [H0, B, B, S,
        // H1, B], active inserts at 3 (before S). Past finds nothing and returns -1, so the
        // booking is appended. addBookings always adds the header before calling this.
        for (int i = index + 1; i > -1 && i < items.size(); i++) {
            if (!(items.get(i) instanceof TaxiBooking)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Find the index of the specified header type
     * @param type 0 for active bookings. 1 for past bookings
     * @return the index or -1 if not found
     */
    private int findHeaderIndex(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof HeaderItem && ((HeaderItem)items.get(i)).type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a header to the list of items. The active bookings header goes at the start,
     * any other header at the end.
     */
    private void addHeader(HeaderItem header) {
        // The active header goes to position 0, ahead of any separator already inserted there.
        if (header.type == 0) {
            items.add(0, header);
        } else {
            items.add(header);
        }
    }

    /**
     * Add bookings to the list. This method will look at the type and make sure headers are
     * present when required.
     */
    public void addBookings(List<TaxiBooking> data) {
        if (data == null) {
            return;
        }

        for (TaxiBooking booking : data) {
            // Recomputed for every booking because each insertion shifts the positions.
            int activeHeaderIndex = findHeaderIndex(0);
            int pastHeaderIndex = findHeaderIndex(1);

            // The booking is an active booking & the header does not yet exist
            if (TaxiUtils.isActiveBooking(booking) && activeHeaderIndex == -1) {
                // If the past header is present, but the active header is not, add a separator
                // before the current list of items. This must be the first element because
                // we are inserting the active bookings
                if (pastHeaderIndex != -1) {
                    // Order matters here. The separator goes in at 0 first, then the header at 0
                    // pushes it to 1, giving [active header, separator, past header, ...].
                    addSeparatorAtStart();
                }
                //  Add the header right before the separator
                addHeader(new HeaderItem(appContext.getString(R.string.active_bookings), 0));
            }

            // The booking is a past booking & the header does not yet exist
            if (!TaxiUtils.isActiveBooking(booking) && pastHeaderIndex == -1) {
                // A separator comes before the past header only when an active section exists. The
                // header is then appended after it.
                if (activeHeaderIndex != -1) {
                    addSeparatorAtEnd();
                }
                // Add the header at the end
                addHeader(new HeaderItem(appContext.getString(R.string.historic_bookings), 1));
            }

            // Insert the booking
            insertBooking(booking);
        }

        // One notification after the whole batch rather than one per booking.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount(){
        // Must equal the number of distinct values returned by getItemViewType: 0 booking, 1
        // header, 2 separator.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);

        if (o instanceof TaxiBooking) {
            return 0;
        } else if (o instanceof HeaderItem) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Only booking rows respond to clicks. Headers and separators do not.
        return getItemViewType(position) == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                BookingViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_booking, parent, false);
                    holder = new BookingViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BookingViewHolder)convertView.getTag();
                }
                holder.setMainBookingDetails((TaxiBooking)getItem(position), appContext, false);

                break;

            case 1:
                HeaderItem headerItem = (HeaderItem) getItem(position);
                SectionHolder sectionHolder;
                // Both header kinds share view type 1, so a recycled header of the other kind is
                // not reused: its layout has the other background.
                if (convertView == null || ((SectionHolder) convertView.getTag()).type != headerItem.type) {
                    if (headerItem.type == 0) {
                        convertView = inflater.inflate(R.layout.data_header_green, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.data_header, parent, false);
                    }
                    sectionHolder = new SectionHolder(convertView);
                    sectionHolder.type = headerItem.type;
                    convertView.setTag(sectionHolder);
                } else {
                    sectionHolder = (SectionHolder)convertView.getTag();
                }

                if (headerItem != null) {
                    sectionHolder.sectionName.setText(headerItem.title);
                }
                break;
            case 2:
                if (convertView == null) {
                    // A separator carries no data, so a recycled view is returned as it is.
                    convertView = inflater.inflate(R.layout.data_items_separator, parent, false);
                }
                break;
        }

        return convertView;
    }

    /**
     * Does not notify and does not remove headers or separators. The caller must call
     * notifyDataSetChanged.
     */
    public void remove(Object booking) {
        items.remove(booking);
    }

    /**
     * Holds data for header items in the listview
     */
    class HeaderItem {
        // 0 = active bookings. 1 = past bookings
        int type;
        String title;

        /**
         * Argument order is (title, type), the reverse of the field order.
         */
        public HeaderItem(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }

    /**
     * Placeholder for separator in the listview
     */
    class SeparatorItem {}

    class SectionHolder {
        public TextView sectionName;
        int type;

        public SectionHolder(View rowView) {
            sectionName = rowView.findViewById(R.id.section_name);
        }
    }
}
