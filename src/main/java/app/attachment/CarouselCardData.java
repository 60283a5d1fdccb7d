package app.attachment;

import android.content.Context;

import java.util.List;

import analytics.events2.FragmentLabels;
import app.fragment.CarouselCardDefaultFragment;
import app.fragment.ImageFragment;
import app.fragment.ListItem;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;

/**
 * What a carousel card shows, read from its template's sections: its picture, texts, the button
 * that picks it and the link that views it.
 */
public class CarouselCardData extends BaseCalendarView {
    public enum CardType {
        CARD_WITH_CALLBACK_AND_VIEW_OPTION, CARD_WITH_CALLBACK_ONLY, MULTISELECTED_CARD, READ_ONLY, PRE_SELECTED_CARD
    }

    private CarouselCardDefaultFragment fragment;
    private List<ListItem> fragments;
    private boolean clicked;

    public CarouselCardData(Context context) {
        super(context);
    }

    public void update(CarouselCardDefaultFragment fragment, List<ListItem> fragments) {
        this.fragment = fragment;
        this.fragments = fragments;
    }

    public CarouselCardDefaultFragment getFragment() {
        return fragment;
    }

    public List<ListItem> getFragments() {
        return fragments;
    }

    public void markClicked() {
        clicked = true;
    }

    public CardType getCardType() {
        if (fragment == null || fragment.isReadOnly()) {
            return CardType.READ_ONLY;
        }
        if (fragment.isMultiSelect()) {
            return CardType.MULTISELECTED_CARD;
        }
        if (clicked || fragment.isSelected()) {
            return CardType.PRE_SELECTED_CARD;
        }
        return getViewText() != null ? CardType.CARD_WITH_CALLBACK_AND_VIEW_OPTION : CardType.CARD_WITH_CALLBACK_ONLY;
    }

    public String getImageUrl() {
        return FragmentLabels.getFragmentContent(fragment, SectionKey.CARD_HERO_IMAGE);
    }

    /**
     * The picture's width and height, 0 when unknown.
     */
    public int[] getImageSize() {
        ListItem image = FragmentLabels.getFragment(fragment, SectionKey.CARD_HERO_IMAGE);
        if (image instanceof ImageFragment) {
            return new int[]{((ImageFragment) image).getWidth(), ((ImageFragment) image).getHeight()};
        }
        return new int[]{0, 0};
    }

    public String getTitle() {
        return FragmentLabels.getFragmentContent(fragment, SectionKey.CARD_TITLE);
    }

    public String getSubtitle() {
        return FragmentLabels.getFragmentContent(fragment, SectionKey.CARD_SUB_TITLE);
    }

    public String getDescription() {
        return FragmentLabels.getFragmentContent(fragment, SectionKey.CARD_DESCRIPTION);
    }

    public String getCallbackText() {
        return FragmentLabels.getFragmentLabel(fragment, SectionKey.CARD_CALLBACK);
    }

    public String getViewText() {
        return FragmentLabels.getFragmentLabel(fragment, SectionKey.CARD_VIEW);
    }

    public String getLink() {
        return FragmentLabels.getFragmentContent(fragment, SectionKey.CARD_VIEW);
    }
}
