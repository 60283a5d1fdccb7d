package callback;

import java.util.List;

/**
 * The results one authenticator manager produced in one step of an operation.
 */
public class ItemListHolder<T> {

    private final List<T> items;

    public ItemListHolder(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
