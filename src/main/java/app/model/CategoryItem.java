package app.model;

/**
 * What a category tile shows: its title, description and icon.
 */
public interface CategoryItem {
    String getTitle();

    String getDescription();

    String getIconUrl();
}
