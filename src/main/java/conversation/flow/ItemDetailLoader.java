/*
 * Loads one FAQ article by ID through Repository and returns it from getData. When asked, it also
 * loads that article's category for getSelectedCategory. onReset clears the cached category.
 */
package conversation.flow;

import android.content.Context;

import app.participants.Repository;
import analytics.events2.StringUtils;
import app.message.model.FaqCategory;
import app.message.model.FaqArticle;

/**
 * Loads a single FAQ item into memory, using the {@link Repository}
 */

public class ItemDetailLoader extends ObjectLoader {

    private String itemId = null;
    private Repository itemStore;
    private FaqCategory selectedCategory;
    private boolean fetchCategory = false;


    public ItemDetailLoader(Context context, String itemId, boolean fetchCategory) {
        super(context);
        // An empty ID leaves itemId null, so loadItem returns null without querying.
        if (!StringUtils.isEmpty(itemId)) {
            this.itemId = itemId;
        }
        this.fetchCategory = fetchCategory;
        itemStore = new Repository(context);
    }

    @Override
    protected Object getData() {
        return loadItem();
    }

    protected FaqArticle loadItem() {
        FaqArticle object = null;
        if (StringUtils.isNotEmpty(itemId)) {
            object = itemStore.getArticle(itemId);
        }
        // The category is only looked up for a found article; otherwise selectedCategory keeps its
        // previous value.
        if (fetchCategory && object != null) {
            selectedCategory = itemStore.getCategory(object.getCategoryId());
        }
        return object;
    }

    /**
     * @return If item categories are obtained, the category of the selected item
     * is returned.
     */
    public FaqCategory getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    protected void onReset() {
        super.onReset();

        this.selectedCategory = null;
    }

}
