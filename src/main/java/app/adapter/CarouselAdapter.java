package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import analytics.events2.ChipType;
import app.fragment.CarouselCardDefaultFragment;
import app.fragment.ListItem;
import chat.ui.CarouselCard;

/**
 * The cards of a carousel message, each drawn by a CarouselCard.
 */
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CardHolder> {
    private final Context context;
    private final List<ListItem> cards;
    private final CarouselCard.CardClickListener cardListener;
    private final CarouselCard.MultiselectCardListener multiselectListener;
    private final CarouselCard.FragmentSelectionListener selectionListener;
    private final ChipType.ChipAction chipAction;

    public CarouselAdapter(Context context, List<ListItem> cards, CarouselCard.CardClickListener cardListener,
                           CarouselCard.MultiselectCardListener multiselectListener,
                           CarouselCard.FragmentSelectionListener selectionListener, ChipType.ChipAction chipAction) {
        this.context = context;
        this.cards = cards;
        this.cardListener = cardListener;
        this.multiselectListener = multiselectListener;
        this.selectionListener = selectionListener;
        this.chipAction = chipAction;
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final CarouselCard card;

        CardHolder(CarouselCard card) {
            super(card);
            this.card = card;
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CarouselCard card = new CarouselCard(context);
        card.setListener(cardListener);
        card.setMultiselectCardListener(multiselectListener);
        card.setOnFragmentSelectedlistener(selectionListener);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        CarouselCardDefaultFragment card = (CarouselCardDefaultFragment) cards.get(position);
        card.setReadOnly(chipAction == ChipType.ChipAction.CAROUSEL_READ_ONLY);
        card.setMultiSelect(chipAction == ChipType.ChipAction.CAROUSEL_MULTI_SELECT);
        holder.card.updateCarousel(card, cards);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
