/*
 * ParamStringFragment built only with the FEEDBACK_COMMENT_TYPE type string.
 */
package app.fragment;

public class FeedbackCommentTypeFragment extends ParamStringFragment {
    public FeedbackCommentTypeFragment() {
        super(StringFragmentType.FEEDBACK_COMMENT_TYPE.asString());
    }
}
