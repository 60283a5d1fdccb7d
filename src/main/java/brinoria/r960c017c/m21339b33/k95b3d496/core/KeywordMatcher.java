/*
 * Scores how well a title and summary match one keyword by running three case-insensitive tests on
 * each text: the keyword anywhere, at the very start, and as a whole word. Scores range from 0 to
 * 9.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import java.util.regex.Pattern;

public class KeywordMatcher {

    Pattern containsPattern;
    Pattern prefixPattern;
    Pattern wordPattern;

    public KeywordMatcher(String keyword) {
        // Pattern.quote makes the trimmed keyword match literally, so characters such as "." or
        // "+" are not read as regex syntax.
        containsPattern = Pattern.compile("(?:" + Pattern.quote(keyword.trim()) + ")", Pattern.CASE_INSENSITIVE);
        prefixPattern = Pattern.compile("^" + Pattern.quote(keyword.trim()), Pattern.CASE_INSENSITIVE);
        wordPattern = Pattern.compile("\\b(?:" + Pattern.quote(keyword.trim()) + ")\\b", Pattern.CASE_INSENSITIVE);
    }

    // Each match in the summary adds 1, each match in the title adds 2
    public int score(String title, String summary) {
        // The tests overlap, so a text that begins with the keyword as a whole word earns all
        // three. With keyword "pay", title "Payment options" gets 2+2 (contains, prefix, but no
        // whole-word match) and summary "How to pay" gets 1+1 (contains, whole word), giving 6.
        // Both strings must be non-null.
        int score = 0;
        boolean matches = containsPattern.matcher(summary).find();
        if (matches) {
            score += 1;
        }
        boolean matchesTitle = containsPattern.matcher(title).find();
        if (matchesTitle) {
            score += 2;
        }
        matches = prefixPattern.matcher(summary).find();
        if (matches) {
            score += 1;
        }
        matchesTitle = prefixPattern.matcher(title).find();
        if (matchesTitle) {
            score += 2;
        }
        matches = wordPattern.matcher(summary).find();
        if (matches) {
            score += 1;
        }
        matchesTitle = wordPattern.matcher(title).find();
        if (matchesTitle) {
            score += 2;
        }
        return score;
    }
}
