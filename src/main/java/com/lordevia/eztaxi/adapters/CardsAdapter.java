/*
 * Lists payment cards with an alias, the last four digits, a primary label and a type icon.
 * BookingCardsAdapter extends this class: it reuses mContext, mInflater and CardViewHolder with
 * its own row layout. For that reason the holder looks up views that only some layouts contain,
 * and findViewById yields null for the rest.
 */
package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevia.ezbuyerlib.utils.CreditCardUtils;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.eztaxi.R;

import java.util.List;

public class CardsAdapter extends ArrayAdapter<Card> {
    protected Context mContext;
    protected LayoutInflater mInflater;

    public CardsAdapter(Context context, int resource) {
        super(context, resource);
        // String lookups go through the application context. The inflater is taken from the
        // context that was passed in.
        mContext = context.getApplicationContext();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored. Cards are appended in order after any already present.
     */
    public void addAll(List<Card> cards) {
        if (cards == null) {
            return;
        }

        for (int i = 0; i < cards.size(); i++) {
            this.add(cards.get(i));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_card, parent, false);
            holder = new CardViewHolder(convertView);
            convertView.setTag(holder);


        } else {
            holder = (CardViewHolder)convertView.getTag();
        }

        // Clear out the current row before reusing it
        holder.mAlias.setText("");
        // Recycled rows keep the previous card's text, so the fields are blanked first. A null
        // item or a null masked number then leaves them empty.
        holder.mNumber.setText("");
        holder.mType.setText("");

        // Set the data
        Card item = getItem(position);
        if (item != null) {
            holder.mAlias.setText(item.aliasName);
            String maskedCardNumber = item.maskedCardNumber;
            if (maskedCardNumber != null) {
                // The masked number must have at least four characters, or substring throws. For
                // example, "************4321" is passed to ending_in as "4321".
                holder.mNumber.setText(mContext.getString(R.string.ending_in, maskedCardNumber.substring(maskedCardNumber.length() - 4)));
            }
            holder.mType.setText(item.primaryCard ? mContext.getString(R.string.primary) : "");
            // The icon is chosen from cardType and set as the background on every bind, so a
            // recycled row always shows the current card's icon.
            int imageResourceId = CreditCardUtils.getCreditCardImage(item.cardType);
            holder.mIcon.setBackgroundResource(imageResourceId);
        }

        return convertView;
    }


    /**
     * The fields are protected so the subclass can toggle mPanelCard and mPayCash. Any of them may
     * be null when the inflated layout lacks that id.
     */
    public class CardViewHolder {
        protected View mBase;
        protected TextView mAlias;
        protected TextView mNumber;
        protected TextView mType;
        protected ImageView mIcon;
        protected View mPanelCard;
        protected TextView mPayCash;
        protected View mChecked;
        protected View mCardRow;

        public CardViewHolder(View view) {
            mBase = view;
            mAlias = (TextView) view.findViewById(R.id.twCardAlias);
            mNumber = (TextView) view.findViewById(R.id.twCardNumber);
            mType = (TextView) view.findViewById(R.id.twCardType);
            mIcon = (ImageView) view.findViewById(R.id.imgCardType);
            mPanelCard = view.findViewById(R.id.panelCard);
            mPayCash = (TextView) view.findViewById(R.id.twPayCash);
            mChecked = view.findViewById(R.id.viewCheckbox);
            mCardRow = view.findViewById(R.id.cardRow);
        }

        /**
         * This does nothing on layouts without viewCheckbox. Otherwise it also sets the row's
         * selected state, which state-based backgrounds can react to.
         */
        public void setChecked(boolean checked) {
            if (mChecked != null) {
                mChecked.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                mBase.setSelected(checked);
            }
        }
    }

}
