package app.fragment;

/**
 * A template part (fragment type TEMPLATE), told apart by its template type name.
 */
public class FragmentContainer extends ListItem {
    private String templateType;

    public FragmentContainer(String templateType) {
        super(FragmentType.TEMPLATE.asInt());
        this.templateType = templateType;
    }

    public String getTemplateType() {
        return templateType;
    }
}
