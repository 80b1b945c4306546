package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevia.ezbuyerlib.utils.CreditCardUtils;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.eztaxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Card list for the booking screen. After addAll it always starts with a CASH entry, and one row
 * is marked as selected by its position.
 */
public class BookingCardsAdapter extends CardsAdapter {

    /**
     * Position of the selected row. It starts at 0, which after addAll is the CASH entry.
     */
    private int selectedIndex = 0;

    public BookingCardsAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void addAll(List<Card> cards) {
        if (cards == null) {
            return;
        }

        // Works on a copy, so inserting the cash entry leaves the caller's list unchanged.
        List<Card> myCards = new ArrayList<>(cards);

        // If the first card is not of card type CASH, add a dummy cash card at the beginning
        if (myCards.isEmpty() || !"CASH".equals(myCards.get(0).cardType)) {
            // An empty input still gets the cash entry, so the adapter is never empty after a
            // non-null addAll.
            Card card = new Card();
            card.cardType = "CASH";
            myCards.add(0, card);
        }

        // CardsAdapter.addAll appends the items one at a time after any that are already present.
        super.addAll(myCards);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_booking_card, parent, false);
            holder = new CardViewHolder(convertView);
            convertView.setTag(holder);


        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // Clear out the current row before reusing it
        holder.mAlias.setText("");
        holder.mNumber.setText("");

        // Set the data
        Card item = getItem(position);
        if (item != null) {
            // The check mark follows the position only. selectedIndex is not shifted when items
            // are added or removed.
            holder.setChecked(position == selectedIndex);

            // If this is the payment at cash: show the 'Pay Cash' layout
            if (item.cardType.equals("CASH")) {
                // Cash rows hide the card panel. Alias and number were already blanked above.
                holder.mPanelCard.setVisibility(View.GONE);
                holder.mPayCash.setVisibility(View.VISIBLE);
            }
            // Display the card information
            else {
                holder.mPanelCard.setVisibility(View.VISIBLE);
                holder.mPayCash.setVisibility(View.GONE);
                holder.mAlias.setText(item.aliasName);
                holder.mNumber.setText(item.maskedCardNumber);
                holder.mType.setText(item.primaryCard ? "(" + mContext.getString(R.string.primary) + ")" : "");
                int imageResourceId = CreditCardUtils.getCreditCardImage(item.cardType);
                holder.mIcon.setBackgroundResource(imageResourceId);
            }
        }

        return convertView;
    }

    /**
     * Call this before displaying the cards list for the first time to preselect the appropriate
     * card. If there is a primary card selected that is not of type 'cash', it will be selected.
     * If not, the first card that is not 'cash' will be selected. If none exist, the selection
     * is left unchanged. Note that this does not check the subscribed status or whether
     * or not the card has expired yet.
     */
    public void selectPrimaryOrFirstCard() {
        // -1 means not found. Only the first primary card and the first non-primary card, both
        // non-cash, are recorded.
        int primaryCardIndex = -1;
        int firstCardIndex = -1;

        final int itemCount = getCount();
        for (int i = 0; i < itemCount; i++) {
            Card item = getItem(i);
            if (item != null) {
                // Skip over cash cards. At this point we are looking for a primary card
                if ("CASH".equals(item.cardType)) {
                    continue;
                }

                if (item.primaryCard) {
                    if (primaryCardIndex == -1) {
                        primaryCardIndex = i;
                    }
                } else if (firstCardIndex == -1) {
                    firstCardIndex = i;
                }
            }
        }

        // A primary card wins over the first card. For example, [CASH, A, B(primary)] selects
        // position 2, not 1.
        if (primaryCardIndex != -1) {
            setSelectedIndex(primaryCardIndex);
            notifyDataSetChanged();
        } else if (firstCardIndex != -1) {
            setSelectedIndex(firstCardIndex);
            notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(final int index) {
        selectedIndex = index;
    }
}
