/*
 * Fixed groups of table schema instances. allItemTypes holds twelve, and the three subsets take
 * seven, two and one of those kinds, so FooterItem and PaddingItem appear only in the full list.
 * Each array builds its own instances, so a kind listed in two arrays is two separate objects.
 */
package data.model;

public class ItemTypes {
    public static final TableSchema[] allItemTypes = {
            new HeaderItem(),
            new SlotItem(),
            new DividerItem(),
            new FooterItem(),
            new TitleItem(),
            new EmptyItem(),
            new ParticipantsTable(),
            new LoadingItem(),
            new ErrorItem(),
            new SpacerItem(),
            new SectionItem(),
            new PaddingItem()};

    public static final TableSchema[] timeslotItemTypes = {
            new TitleItem(),
            new EmptyItem(),
            new ParticipantsTable(),
            new LoadingItem(),
            new ErrorItem(),
            new SpacerItem(),
            new SectionItem()
    };

    public static final TableSchema[] pairItemTypes = {
            new SlotItem(),
            new DividerItem()
    };

    public static final TableSchema[] singleItemTypes = {
            new HeaderItem()
    };
}
