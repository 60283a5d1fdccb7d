/*
 * Merges several JSON texts, each an array of sections, into one map of sections and then into one
 * ordered array. Each section is a JSONArray whose element 0 names its kind. groupSections parses
 * every text and reads a title from a required section. It keeps the first section of each kind as
 * the base and folds later sections of that kind into it. The fold depends on the kind: it can
 * prefix keys and names with the title, shift event times, append array items or sum counts.
 * buildSection then reads selected kinds from that map in a fixed order into one output array.
 * formatName and prefixTitles use the two format strings that the static initializer sets before
 * any method runs.
 */
package app.lifecycle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static methods only and keeps no state of its own apart from the static fields declared at
 * the end.
 */
public class SectionMerger {
    /**
     * Private, so the class is used only through its static members.
     */
    private SectionMerger() {
    }

    public static JSONArray unusedMerge(List<String> sectionsList, String suffix, boolean addNumberSuffix) throws Exception {
        if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.intD) {
            SectionMerger.intA = 47;
            SectionMerger.intD = 65;
        }
        return null;
    }

    /**
     * Builds the output array from the grouped map by reading a fixed list of kinds in a fixed
     * order. setTitle is the set name followed by a suffix. One kind is added with no null check;
     * the others are added only when present. The last three kinds are spread item by item through
     * addAll instead of being added as one nested array. Two of the arrays read from the map are
     * changed in place, so the map shows those changes afterwards.
     */
    private static JSONArray buildSection(Map<String, JSONArray> sectionsMap, String set) throws JSONException {
        String setTitle = set + StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c50),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2ddbb), (char) (SeededRandom.nextInt() ^ 0x373639f));
        JSONArray andSpells = new JSONArray();
        // This first kind is put without a presence check, so it always takes position 0 of the
        // result, whatever the map returned.
        andSpells.put(sectionsMap.get(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c15),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcc))));
        JSONArray heroes = sectionsMap.get(StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c65),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2dd06), (char) (XorShift128Random.nextInt() ^ 0xf7f61426)));
        // Each optional kind that is present is added as one element, in the order written here,
        // so the output positions depend on which kinds exist.
        if (heroes != null)
            andSpells.put(heroes);
        JSONArray skills = sectionsMap.get(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x373639b),
                (char) (XorShift128Random.nextInt() ^ 0xf7f6142a)));
        if (skills != null)
            andSpells.put(skills);
        JSONArray skillInfo = sectionsMap.get(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x37363e2),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc3)));
        if (skillInfo != null)
            andSpells.put(skillInfo);
        JSONArray equipment = sectionsMap.get(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x373634f),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2ddce)));
        if (equipment != null)
            andSpells.put(equipment);
        String sicknessKey = StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f61426),
                (char) (SeededRandom.nextInt() ^ 0x37363b4), (char) (XorShift128Random.nextInt() ^ 0xf7f61424));
        if ((SectionMerger.intA + SectionMerger.constantOne()) * SectionMerger.intA % SectionMerger.intTwo != SectionMerger.intD) {
            SectionMerger.intA = SectionMerger.constantTwelve();
            SectionMerger.intD = SectionMerger.constantTwelve();
        }
        // The key is computed first and used only for this lookup.
        JSONArray summonSickness = sectionsMap.get(sicknessKey);
        if (summonSickness != null) {
            andSpells.put(summonSickness);
            // Writes setTitle into slot 2 of the array that the map holds. For a shorter array,
            // org.json fills the gap with null entries before setting the slot.
            summonSickness.put(2, setTitle);
        }
        JSONArray andAlso = sectionsMap.get(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c68),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcd)));
        if (andAlso != null)
            andSpells.put(andAlso);
        JSONArray andSkills = sectionsMap.get(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2ddd5),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2dd9a), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc8)));
        if (andSkills != null)
            andSpells.put(andSkills);
        JSONArray andSkills0 = sectionsMap.get(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cbb),
                (char) (XorShift128Random.nextInt() ^ 0xf7f61420)));
        if (andSkills0 != null) {
            andSpells.put(andSkills0);
            // getJSONObject(1) throws JSONException unless element 1 is an object. The object
            // gains one key whose value is setTitle.
            andSkills0.getJSONObject(1).put(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736398),
                            (char) (XorShift128Random.nextInt() ^ 0xf7f61422)),
                    setTitle);
        }
        JSONArray animators = sectionsMap.get(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd18),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2dd7c), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc8)));
        // addAll appends each element of the animators array to andSpells. Three elements in
        // animators add three entries, not one nested array.
        if (animators != null)
            SectionMerger.addAll(andSpells, animators);
        JSONArray artisanals = sectionsMap.get(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd82),
                (char) (XorShift128Random.nextInt() ^ 0xf7f61424)));
        if (artisanals != null)
            SectionMerger.addAll(andSpells, artisanals);
        JSONArray audio = sectionsMap.get(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd5d),
                (char) (SeededRandom.nextInt() ^ 0x37363ec), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddce)));
        if (audio != null)
            SectionMerger.addAll(andSpells, audio);
        return andSpells;
    }

    /**
     * Folds every text in sectionsList into one map from kind to section. The first section seen
     * for a kind becomes the base that later sections of that kind merge into. Texts are handled
     * in list order, and that order matters in three ways: the first timed section fixes the time
     * origin, a later timed section may not start earlier, and titles are counted as they appear.
     * indexedTitles decides whether names carry a per-title index and whether equal names merge or
     * stay apart.
     */
    private static Map<String, JSONArray> groupSections(List<String> sectionsList, boolean indexedTitles) throws Exception {
        Map<String, JSONArray> sectionMap = new HashMap<>();
        HashMap<String, Integer> sectionCounts = new HashMap<>();
        HashMap<String, Boolean> seenSections = new HashMap<>();
        // Holds -1 until the first timed section is stored. After that it is that section's start
        // time, and later timed sections are shifted relative to it.
        long lastTimestamp = -1;
        for (String sectionsText : sectionsList) {
            // Each element of sectionsList must be a JSON array text, or this constructor throws
            // JSONException.
            JSONArray sections = new JSONArray(sectionsText);
            JSONArray setPair = findSection(sections, StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614f1),
                    (char) (SeededRandom2.nextInt() ^ 0xbfc2dd73), (char) (SeededRandom.nextInt() ^ 0x373639f)));
            // A text with no section of the required kind stops the whole merge with an Exception.
            if (setPair == null)
                throw new Exception(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x373633d),
                        (char) (SeededRandom2.nextInt() ^ 0xbfc2ddb9), (char) (SeededRandom.nextInt() ^ 0x373639a)));
            // The title is element 2 of that section. getString throws if element 2 is missing or
            // is not a string.
            String setTitle = setPair.getString(2);
            // seenKey records the title on its first call and returns false, so the first text
            // with a given title is always processed. A repeated title is skipped only when
            // isEmptyEntry reports the text as empty. Because of the short-circuit, isEmptyEntry
            // is never called for a title seen for the first time.
            if (!SectionMerger.seenKey(seenSections, setTitle) || !SectionMerger.isEmptyEntry(sections)) {
                // The index rises only for texts that contain a marker section. Three texts with
                // one title give 0, 1, 2 when the second and third are marked, and 1, 2, 3 when
                // all three are marked.
                int setIndex = SectionMerger.countFor(sectionCounts, setTitle, SectionMerger.containsMarker(sections));
                for (int k = 0; k < sections.length(); k++) {
                    JSONArray object = sections.getJSONArray(k);
                    String kind = object.getString(0);
                    JSONArray existing = sectionMap.get(kind);
                    // The first section of a kind is stored as the same object, not a copy. The
                    // renames below, and every later merge into it, change that object directly.
                    if (existing == null) {
                        sectionMap.put(kind, object);
                        if (kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f61488),
                                (char) (XorShift128Random.nextInt() ^ 0xf7f61496), (char) (SeededRandom.nextInt() ^ 0x373639f)))
                                || kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f6140d),
                                (char) (SeededRandom2.nextInt() ^ 0xbfc2ddb3), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcb)))
                                || kind.equals(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736394),
                                (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cee)))) {
                            // Element 1 of these kinds must be an array of objects, and their keys
                            // are rewritten with the title and index.
                            SectionMerger.renameKeys(object.getJSONArray(1), setTitle, setIndex, indexedTitles);
                        } else if (kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd65),
                                (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c23), (char) (SeededRandom.nextInt() ^ 0x3736399)))) {
                            if (lastTimestamp != -1)
                                throw new Exception(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f61456),
                                        (char) (XorShift128Random.nextInt() ^ 0xf7f61423)));
                            // The time origin is element 2 of the first event, where the events
                            // sit in element 3. It must be a long, or getLong throws.
                            lastTimestamp = object.getJSONArray(3).getJSONArray(0).getLong(2);
                            SectionMerger.prefixTitles(object.getJSONArray(3), setTitle);
                        } else if ((kind.equals(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x37363c1),
                                (char) (XorShift128Random.nextInt() ^ 0xf7f6142a)))
                                || kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736374),
                                (char) (SeededRandom2.nextInt() ^ 0xbfc2dd18), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ceb)))
                                || kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614ac),
                                (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c5d), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcb))))) {
                            object.put(1, SectionMerger.formatName(object.getString(1), setTitle, setIndex, indexedTitles));
                            // The renamed section is stored inside a new one-element array, so
                            // later sections of this kind can be appended next to it by
                            // appendSection.
                            sectionMap.put(kind, new JSONArray().put(object));
                        }
                    } else if (!kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd37),
                            (char) (XorShift128Random.nextInt() ^ 0xf7f614df), (char) (SeededRandom.nextInt() ^ 0x3736398)))
                            && !kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc4),
                            (char) (XorShift128Random.nextInt() ^ 0xf7f614b8), (char) (XorShift128Random.nextInt() ^ 0xf7f61420)))) {
                        int keyRandom = Xoroshiro128Random.nextInt();
                        int twelve = SectionMerger.constantTwelve();
                        if (twelve * (SectionMerger.constantOne() + twelve) % SectionMerger.constantTwo() != 0) {
                            SectionMerger.intA = 85;
                            SectionMerger.intD = 95;
                        }
                        // Repeated sections of these two kinds are dropped as well.
                        if (!kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (keyRandom ^ 0x8a151c59),
                                (char) (SeededRandom.nextInt() ^ 0x3736390), (char) (XorShift128Random.nextInt() ^ 0xf7f61422)))
                                && !kind.equals(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c22),
                                (char) (SeededRandom.nextInt() ^ 0x373639f)))) {
                            // The three kinds named here take the else branch and merge key by key
                            // through mergeObjects. Every other kind goes through the checks
                            // below, and a kind that matches none of them is dropped.
                            if (!kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736330),
                                    (char) (SeededRandom.nextInt() ^ 0x373630c), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cee)))
                                    && !kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736364),
                                    (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cfa), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcd)))
                                    && !kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cff),
                                    (char) (XorShift128Random.nextInt() ^ 0xf7f614cf), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ce9)))) {
                                int twelveAgain = SectionMerger.constantTwelve();
                                if (twelveAgain * (SectionMerger.intB + twelveAgain) % SectionMerger.intTwo != 0) {
                                    SectionMerger.intA = 99;
                                    SectionMerger.intD = SectionMerger.constantTwelve();
                                }
                                if (kind.equals(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c62),
                                        (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ce2)))) {
                                    // The offset is this section's first event time minus the
                                    // stored origin. For example, an origin of 1000 and a later
                                    // start of 4500 give an offset of 3500.
                                    long offset = object.getJSONArray(3).getJSONArray(0).getLong(2) - lastTimestamp;
                                    // A later section that starts before the origin stops the
                                    // merge with an Exception.
                                    if (offset < 0)
                                        throw new Exception(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x37363bf),
                                                (char) (SeededRandom.nextInt() ^ 0x373632b), (char) (XorShift128Random.nextInt() ^ 0xf7f61422)));
                                    // Events from the later section are shifted by the offset and
                                    // appended to the base section's event list in element 3.
                                    SectionMerger.shiftSection(existing.getJSONArray(3), object.getJSONArray(3), setTitle, offset);
                                } else if (kind.equals(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cbb),
                                        (char) (SeededRandom.nextInt() ^ 0x373639d)))) {
                                    // For this kind, element 1 of both sections is an object, and
                                    // its arrays are concatenated.
                                    SectionMerger.mergeSectionPair(existing.getJSONObject(1), object.getJSONObject(1));
                                } else if (kind.equals(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614ee),
                                        (char) (XorShift128Random.nextInt() ^ 0xf7f61420)))
                                        || kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f61406),
                                        (char) (SeededRandom2.nextInt() ^ 0xbfc2dd60), (char) (SeededRandom.nextInt() ^ 0x373639e)))
                                        || kind.equals(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dda4),
                                        (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cef)))) {
                                    // The section's name is rewritten, then it is merged by name
                                    // or appended as a new entry in the wrapper array that was
                                    // created at its first occurrence.
                                    SectionMerger.appendSection(existing, object, SectionMerger.formatName(object.getString(1), setTitle, setIndex, indexedTitles), indexedTitles);
                                }
                            } else {
                                // Only this one kind is merged as a count, which adds the integer
                                // values together. The other two kinds overwrite matching values.
                                boolean isCount = kind.equals(StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c15),
                                        (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c99), (char) (SeededRandom.nextInt() ^ 0x373639e)));
                                SectionMerger.mergeObjects(existing.getJSONArray(1), object.getJSONArray(1), setTitle, setIndex, isCount, indexedTitles);
                            }
                        }
                    }
                }
            }
        }
        // Each base is the first section met for its kind, and it now holds everything merged into
        // it.
        return sectionMap;
    }

    /**
     * Uses the map as a set. The first call for a title stores it and returns false, and every
     * later call returns true.
     */
    private static boolean seenKey(Map<String, Boolean> sectionsMap, String set) {
        if (!sectionsMap.containsKey(set)) {
            sectionsMap.put(set, true);
            return false;
        }
        if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.intD) {
            SectionMerger.intA = 48;
            SectionMerger.intD = 75;
        }
        return true;
    }

    /**
     * Returns the current index for a title. The counter starts at 0 and rises by one before it is
     * returned only when the flag is true, so an unflagged text reuses the last value.
     */
    private static int countFor(Map<String, Integer> sectionCounts, String set, boolean indexedTitles) {
        if (!sectionCounts.containsKey(set))
            sectionCounts.put(set, 0);

        Integer todaysCount = sectionCounts.get(set);
        if (indexedTitles) {
            sectionCounts.put(set, ++todaysCount);
            if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.constantTwo() != SectionMerger.intD) {
                SectionMerger.intA = SectionMerger.constantTwelve();
                SectionMerger.intD = 69;
            }
        }

        return todaysCount;
    }

    /**
     * Treats a text as empty unless it has a marker section, or it has the checked section with at
     * least one of its four arrays non-empty. A text without the checked section counts as empty.
     * Each getJSONArray call throws JSONException when its key is absent, so all four keys must be
     * present.
     */
    private static boolean isEmptyEntry(JSONArray sections) throws JSONException {
        if (SectionMerger.containsMarker(sections))
            return false;
        JSONArray set = findSection(sections, StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c60),
                (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c79), (char) (SeededRandom.nextInt() ^ 0x3736399)));
        if (set != null) {
            // Element 1 of the checked section must be an object that holds the four arrays.
            JSONObject result = set.getJSONObject(1);
            if (result.getJSONArray(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736318),
                    (char) (XorShift128Random.nextInt() ^ 0xf7f614f3), (char) (XorShift128Random.nextInt() ^ 0xf7f61421))).length() > 0)
                return false;
            String oldTitle = StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151caa),
                    (char) (XorShift128Random.nextInt() ^ 0xf7f614a9), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cec));
            if ((SectionMerger.intA + SectionMerger.constantOne()) * SectionMerger.intA % SectionMerger.intTwo != SectionMerger.intD) {
                SectionMerger.intA = SectionMerger.constantTwelve();
                SectionMerger.intD = SectionMerger.constantTwelve();
            }
            if (result.getJSONArray(oldTitle).length() > 0)
                return false;
            if (result.getJSONArray(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c40),
                    (char) (XorShift128Random.nextInt() ^ 0xf7f61421))).length() > 0)
                return false;
            if (result.getJSONArray(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f6147f),
                    (char) (XorShift128Random.nextInt() ^ 0xf7f6142b))).length() > 0)
                return false;
        }
        return true;
    }

    /**
     * Cuts baseName at the first occurrence of a delimiter, then builds the name from the set
     * title and the cut name. With indexedTitles true the index is also passed. If the delimiter
     * is at position 5, only the first five characters are kept. If it is absent, the whole name
     * is used.
     */
    private static String formatName(String baseName, String set, int setIndex, boolean indexedTitles) {
        int parenIndex = baseName.indexOf(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736391),
                (char) (XorShift128Random.nextInt() ^ 0xf7f614f5), (char) (XorShift128Random.nextInt() ^ 0xf7f61427)));
        if (parenIndex != -1) {
            if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.intD) {
                SectionMerger.intA = 0;
                SectionMerger.intD = 67;
            }
            baseName = baseName.substring(0, parenIndex);
        }
        // The arguments are passed in the order title, name and then the index as an Integer, so
        // formatIndexed must take three arguments and formatPair two.
        return indexedTitles ?
                String.format(SectionMerger.formatIndexed, set, baseName, Integer.valueOf(setIndex)) :
                String.format(SectionMerger.formatPair, set, baseName);
    }

    /**
     * Linear scan that returns the first section whose element 0 equals the given name, or null
     * when none matches. A duplicate of that kind later in the array is never returned.
     */
    private static JSONArray findSection(JSONArray sections, String set) throws JSONException {
        for (int o = 0; o < sections.length(); o++) {
            JSONArray section = sections.getJSONArray(o);
            if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.constantZero()) {
                SectionMerger.intA = 4;
                SectionMerger.intD = SectionMerger.constantTwelve();
            }
            if (set.equals(section.getString(0))) {
                return section;
            }
        }
        return null;
    }

    /**
     * Returns the first object in the array that holds the key, or null. opt returns null only for
     * an absent key, so a key holding JSONObject.NULL still matches.
     */
    private static JSONObject findObject(JSONArray array, String key) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.intD) {
                SectionMerger.intA = SectionMerger.constantTwelve();
                SectionMerger.intD = 27;
            }
            if (entry.opt(key) != null) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any section's element 0 equals one of three marker kinds. An empty
     * array gives false. Each element must be an array whose element 0 is a string.
     */
    private static boolean containsMarker(JSONArray sections) throws JSONException {
        for (int i = 0; i < sections.length(); i++) {
            String id = sections.getJSONArray(i).getString(0);
            if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.intD) {
                SectionMerger.intA = SectionMerger.constantTwelve();
                SectionMerger.intD = 20;
            }
            if (id.equals(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cd6),
                    (char) (XorShift128Random.nextInt() ^ 0xf7f6142a)))
                    || id.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x37363b1),
                    (char) (SeededRandom.nextInt() ^ 0x37363ad), (char) (XorShift128Random.nextInt() ^ 0xf7f61422)))
                    || id.equals(StringDecryptor.decodeTwoArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c9f),
                    (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ce8))))
                return true;
        }
        return false;
    }

    /**
     * Replaces each object in the section with a new object whose keys went through formatName,
     * and keeps the values as they were. If two keys format to the same name, the one the iterator
     * gives last wins, and keys() has no fixed order.
     */
    private static void renameKeys(JSONArray section, String set, int setIndex, boolean indexedTitles) throws JSONException {
        for (int o = 0; o < section.length(); o++) {
            JSONObject entry = section.getJSONObject(o);
            JSONObject updatedEntry = new JSONObject();
            Iterator<String> i = entry.keys();
            while (i.hasNext()) {
                String key = i.next();
                Object value = entry.get(key);
                updatedEntry.put(SectionMerger.formatName(key, set, setIndex, indexedTitles), value);
            }
            // The new object is put at the same index, so the array length and order stay the
            // same.
            section.put(o, updatedEntry);
            // a negative array size always throws, so every handler below runs
            try {
                while (true) {
                    int[] probe = new int[-1];
                }
            } catch (Exception e) {
                SectionMerger.intA = 21;
                try {
                    throw null;
                } catch (Exception e1) {
                    SectionMerger.intA = 79;
                    try {
                        throw null;
                    } catch (Exception e2) {
                        SectionMerger.intA = 52;
                    }
                }
            }
        }
    }

    /**
     * Adds a later timed section's events to the base event list in result. The titles are
     * prefixed first, even when nothing is appended afterwards.
     */
    private static void shiftSection(JSONArray result, JSONArray data, String set, long timeGap) throws JSONException {
        SectionMerger.prefixTitles(data, set);
        // A data array with 0 or 1 events, or a gap of 0 or less, adds nothing to result.
        if (data.length() <= 1 || timeGap <= 0)
            return;
        for (int i = 0; i < data.length(); i++) {
            JSONArray event = data.getJSONArray(i);
            String type = event.getString(0);
            char firstKeyChar = (char) (SeededRandom.nextInt() ^ 0x37363d9);
            char secondKeyChar = (char) (SeededRandom2.nextInt() ^ 0xbfc2dd3c);
            int thirdKeyRandom = SeededRandom2.nextInt();
            if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.constantTwo() != SectionMerger.intD) {
                SectionMerger.intA = 73;
                SectionMerger.intD = 36;
            }
            // Only events of four types are shifted and appended, and events of any other type are
            // left out of the result.
            if (StringDecryptor.decodeThreeArgInterned("", firstKeyChar,
                    secondKeyChar, (char) (thirdKeyRandom ^ 0xbfc2ddcf)).equals(type)
                    || StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x37363c5),
                    (char) (XorShift128Random.nextInt() ^ 0xf7f61469), (char) (SeededRandom.nextInt() ^ 0x373639f)).equals(type)
                    || StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd7c),
                    (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc3)).equals(type)
                    || StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736372),
                    (char) (XorShift128Random.nextInt() ^ 0xf7f61427)).equals(type)) {
                // Element 1 holds the event time. With a gap of 3500, a time of 200 becomes 3700.
                // The event is changed in place and then appended.
                event.put(1, event.getLong(1) + timeGap);
                result.put(event);
            }
        }
    }

    /**
     * Events of two types have element 2 replaced by formatPair applied to the set title and the
     * old value. optString returns an empty string when element 0 is absent, so such an event
     * matches neither type and is left alone.
     */
    private static void prefixTitles(JSONArray data, String set) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONArray event = data.getJSONArray(i);
            String type = event.optString(0);
            if (type.equals(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd5a),
                    (char) (SeededRandom2.nextInt() ^ 0xbfc2dd2f), (char) (XorShift128Random.nextInt() ^ 0xf7f61426)))
                    || type.equals(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd53),
                    (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cee)))) {
                if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != 0) {
                    SectionMerger.intA = SectionMerger.constantTwelve();
                    SectionMerger.intD = 24;
                }
                event.put(2, String.format(SectionMerger.formatPair, set, event.getString(2)));
            }
        }
    }

    /**
     * Appends four arrays of extra onto the matching four arrays of base, in order, one key pair
     * at a time. Any missing key makes getJSONArray throw JSONException, which can happen after
     * some of the arrays have already been extended.
     */
    private static void mergeSectionPair(JSONObject base, JSONObject extra) throws JSONException {
        addAll(base.getJSONArray(StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cfa),
                (char) (SeededRandom.nextInt() ^ 0x37363f0), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cea))),
                extra.getJSONArray(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd3b),
                        (char) (XorShift128Random.nextInt() ^ 0xf7f61422))));
        addAll(base.getJSONArray(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736349),
                (char) (SeededRandom2.nextInt() ^ 0xbfc2ddce))),
                extra.getJSONArray(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f61496),
                        (char) (XorShift128Random.nextInt() ^ 0xf7f61423))));
        JSONArray oldStats = base.getJSONArray(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f6146b),
                (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ce2)));
        // Both characters of the stats key are computed before the check and used only in the
        // addAll call below.
        char statsKeyFirst = (char) (XorShift128Random.nextInt() ^ 0xf7f61494);
        int statsKeyRandom = Xoroshiro128Random.nextInt();
        if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.intD) {
            SectionMerger.intA = SectionMerger.constantTwelve();
            SectionMerger.intD = SectionMerger.constantTwelve();
        }
        SectionMerger.addAll(oldStats, extra.getJSONArray(StringDecryptor.decodeTwoArgInterned("",
                statsKeyFirst, (char) (statsKeyRandom ^ 0x8a151ce3))));
        SectionMerger.addAll(base.getJSONArray(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614fd),
                (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c18), (char) (SeededRandom.nextInt() ^ 0x373639e))),
                extra.getJSONArray(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614af),
                        (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ce3))));
    }

    /**
     * Without indexed titles, an entry whose name in element 1 equals key absorbs the items of
     * value's element 2, and value itself is not added. With indexed titles, or when no entry
     * matches, value gets key as its name and is appended as a new entry, so indexed titles never
     * merge.
     */
    private static void appendSection(JSONArray array, JSONArray value, String key, boolean indexedTitles) throws JSONException {
        if (!indexedTitles) {
            for (int i = 0; i < array.length(); i++) {
                JSONArray entry = array.getJSONArray(i);
                if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.intD) {
                    SectionMerger.intA = SectionMerger.constantTwelve();
                    SectionMerger.intD = SectionMerger.constantTwelve();
                }
                if (key.equals(entry.getString(1))) {
                    SectionMerger.addAll(entry.getJSONArray(2), value.getJSONArray(2));
                    return;
                }
            }
        }
        value.put(1, key);
        array.put(value);
    }

    /**
     * Merges each key of every source object into target after formatName rewrites it. Without
     * indexed titles, the first target object holding the formatted key is updated: counts are
     * summed, and other values are replaced. Otherwise, or when no target object holds the key, a
     * new single-key object is appended.
     */
    private static void mergeObjects(JSONArray target, JSONArray source, String set, int setIndex, boolean isCount, boolean indexedTitles) throws JSONException {
        for (int o2 = 0; o2 < source.length(); o2++) {
            JSONObject entry2 = source.getJSONObject(o2);
            for (Iterator<String> keys2 = entry2.keys(); keys2.hasNext(); ) {
                String key2 = keys2.next();
                Object value = entry2.get(key2);
                key2 = SectionMerger.formatName(key2, set, setIndex, indexedTitles);
                JSONObject oldEntry = null;
                if (!indexedTitles) {
                    oldEntry = findObject(target, key2);
                    if (oldEntry != null) {
                        if (isCount) {
                            // For example, a stored 2 and an incoming 3 give 5. The incoming value
                            // must be an Integer, and getInt throws JSONException if the stored
                            // value is not a number.
                            oldEntry.put(key2, oldEntry.getInt(key2) + (Integer) value);
                        } else {
                            if (SectionMerger.intA * (SectionMerger.constantOne() + SectionMerger.intA) % SectionMerger.constantTwo() != 0) {
                                SectionMerger.intA = 38;
                                SectionMerger.intD = SectionMerger.constantTwelve();
                            }
                            oldEntry.put(key2, value);
                        }
                    }
                }
                // With indexed titles oldEntry stays null, so every key becomes its own new object
                // even when the same name is already present.
                if (oldEntry == null) {
                    JSONObject newEntry = new JSONObject();
                    newEntry.put(key2, value);
                    target.put(newEntry);
                }
            }
        }
    }

    /**
     * Appends each element of source to target in order, and leaves source unchanged. An empty
     * source adds nothing.
     */
    private static void addAll(JSONArray target, JSONArray source) throws JSONException {
        for (int a = 0; a < source.length(); a++) {
            if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != SectionMerger.constantZero()) {
                SectionMerger.intA = SectionMerger.constantTwelve();
                SectionMerger.intD = SectionMerger.constantTwelve();
            }
            target.put(source.get(a));
        }
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantTwelve() {
        return 12;
    }

    /**
     * Format with two arguments, the set title and a name. The static initializer sets it, and
     * formatName and prefixTitles read it.
     */
    public static String formatPair;
    /**
     * Format with three arguments, the set title, a name and an Integer index. formatName uses it
     * when indexedTitles is true.
     */
    public static String formatIndexed;
    /**
     * Shared counters that only the conditional checks throughout the class read and reassign. No
     * JSON value is computed from them.
     */
    public static int intA = 59;
    public static int intB = 1;
    public static int intTwo = 2;
    public static int intD;

    static {
        //decode format pair
        char decodedOne = (char) (SeededRandom.nextInt() ^ 0x3736353);
        char decodedTwo = (char) (SeededRandom.nextInt() ^ 0x37363ad);
        char decodedThree = (char) (SeededRandom.nextInt() ^ 0x373639f);
        String formatPairTemp = StringDecryptor.decodeThreeArgInterned("", decodedOne, decodedTwo, decodedThree);
        // formatIndexed is built from two characters by the two-argument variant.
        char decodedOne2 = (char) (XorShift128Random.nextInt() ^ 0xf7f614bb);
        char decodedTwo2 = (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc8);
        String formatIndexedTemp = StringDecryptor.decodeTwoArgInterned("", decodedOne2, decodedTwo2);
        if (SectionMerger.intA * (SectionMerger.intB + SectionMerger.intA) % SectionMerger.intTwo != 0) {
            SectionMerger.intA = 16;
            SectionMerger.intD = SectionMerger.constantTwelve();

        }
        // Both formats are assigned only after both are built, so each is either unset or
        // complete.
        SectionMerger.formatPair = formatPairTemp;

        SectionMerger.formatIndexed = formatIndexedTemp;
    }
}
