/*
 * Records a vote on the host's current article and sends it through the API client. A tap on the
 * upvote view counts as an upvote, and a tap on any other view as a downvote. For a downvote with
 * contact-us enabled, the downvote container is brought forward and the vote buttons are hidden;
 * otherwise the host's vote-recorded handling runs. In both cases the host is then told which vote
 * was chosen.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.VoteRequest;

class VoteClickListener implements View.OnClickListener {
    final ArticleListActivity host;

    VoteClickListener(ArticleListActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        VoteRequest.Vote vote = view.getId() == R.id.freshchat_upvote
                ? VoteRequest.Vote.Upvote : VoteRequest.Vote.Downvote;

        ArticleListActivity.recordVote(ArticleListActivity.getArticle(host));

        VoteRequest request = new VoteRequest(ArticleListActivity.getCategoryId(host), ArticleListActivity.getArticle(host), vote);
        ApiClient.submitVote(host.getContext(), request, new VoteResultCallback(this));

        if (view.getId() == R.id.freshchat_downvote && host.config.shouldShowContactUsOnFaqNotHelpful()) {
            ArticleListActivity.getDownvoteContainer(host).bringToFront();
            ArticleListActivity.getDownvoteContainer(host).setVisibility(View.VISIBLE);

            ArticleListActivity.getVoteButtons(host).setVisibility(View.GONE);
        } else {
            ArticleListActivity.onVoteRecorded(host);
        }

        ArticleListActivity.onVoteSelected(host, vote);
    }
}
