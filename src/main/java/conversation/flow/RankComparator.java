/*
 * Raw comparator used by ChannelSearchLoader.sortByRank; each argument is cast to FaqArticle, so
 * other element types throw ClassCastException.
 */
package conversation.flow;

import java.util.Comparator;

import app.message.model.FaqArticle;

// Orders articles by rank, highest first
class RankComparator implements Comparator {
    final ChannelSearchLoader outer;

    RankComparator(ChannelSearchLoader loader) {
        outer = loader;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareRank((FaqArticle)object1, (FaqArticle)object2);
    }

    public int compareRank(FaqArticle first, FaqArticle second) {
        // Ranks 3 and 5 give 1, placing 5 before 3; equal ranks give 0.
        return second.getRank() > first.getRank() ? 1 : second.getRank() < first.getRank() ? -1 : 0;
    }
}
