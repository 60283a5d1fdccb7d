package app.fragment;

// Fragment whose type name is supplied by the caller
public class GenericFragment extends ParamStringFragment {

    /**
     * The given name is passed unchanged as this fragment's type string.
     */
    public GenericFragment(String name) {
        super(name);
    }
}
