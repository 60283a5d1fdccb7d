/*
 * Holds a set of view attributes (ids, names, labels, a selector string, path segments, tags and
 * text fields) and decides whether two such sets match. The full constructor derives allEmpty,
 * idOnly and deepCompare from the fields once. Setters never recompute them, and reset() only
 * clears deepCompare. equals() compares field by field when both sides have fullMatch set, and
 * otherwise goes through matches(), which picks one of three strategies from allEmpty, idOnly and
 * the selectors. In the helper matchers, a fullMatch flag decides which side supplies the pattern
 * (path segments, tag set, contained text) and which side supplies the value it is checked
 * against.
 */
package agent.config;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.device.util.CollectionUtils;
import glassbox.sdk.ScreenEvent;

@SuppressWarnings({"PMD.ImmutableField","PMD.ExcessivePublicCount"})
public class MaskViewProperty {

    // -1 marks the id as unset; hasAnyValue, isEmptyProperty, isIdOnlyProperty and
    // matchesNumericId all test against it.
    public Integer numericId;
    public String viewName;
    public String accessibilityLabel;
    public ScreenEvent visibilityFlags;
    public List<String> pathSegments;
    public Set<String> tagSet;
    public String className;
    public String tag;
    public String text;
    // Zero, the DEFAULT_FLAG value, means unset, so a hash of 0 never matches in matchesHash.
    public int hash;
    public String description;
    public String idName;
    public String title;
    public String selector;
    // Set from hasAnyValue() in the full constructor: true when at least one attribute other than
    // tagSet and visibilityFlags is set.
    public boolean deepCompare;
    // When set on this instance, the path and tag-set matchers take this side's segments and tags
    // and the other side's selector. equals() uses matchesExactly only when both sides have it
    // set.
    public boolean fullMatch = false;
    // Set in the full constructor from isEmptyProperty(); isComparableByClass reads it to choose
    // the segment-only strategy.
    public boolean allEmpty;
    // Only computed when allEmpty is false and tagSet is non-empty; otherwise it keeps its default
    // of false.
    public boolean idOnly;
    public static final int DEFAULT_FLAG = 0;


    // Creates a blank property with a fresh mutable tag set; allEmpty, idOnly and deepCompare stay
    // false because only the full constructor derives them.
    public MaskViewProperty() {
        tagSet = new HashSet<String>();
        reset(); //init all fields
    }

    // Ignored when tagSet is null, which can happen after the full constructor or setTagSet
    // receives null.
    public void addTag(String tag){
        if (tagSet != null) {
            tagSet.add(tag);
        }
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public int getHash() {
        return hash;
    }

    public String getDescription() {
        return description;
    }

    public Integer getNumericId() {
        return numericId;
    }

    // Shorter form that leaves text, description, idName, title and hash null; the null hash
    // becomes DEFAULT_FLAG.
    public MaskViewProperty(int id, String viewName, String accessibilityLabel,
                            String selector, List<String> pathSegment, Set<String> tags, String classname,
                            String tag, ScreenEvent flag, boolean fullMatch) {
        this(id, viewName, accessibilityLabel, selector, pathSegment, tags, classname, tag, null, null, null, null
                , null, flag, fullMatch);
    }


    public MaskViewProperty(int id, String name, CharSequence accessibilityLabel, String selector, List<String> segments
            , Set<String> tags, String className, String tag, String text, String description, String idName,
                            String title, Integer hash, ScreenEvent flagObject, boolean fullMatch) {

        numericId = id;
        viewName = name;
        // Stored as a String so the matchers can use equalsIgnoreCase; a null label stays null.
        this.accessibilityLabel = accessibilityLabel == null ? null : accessibilityLabel.toString();
        this.selector = selector;
        pathSegments = segments;
        tagSet = tags;
        this.className = className;
        this.tag = tag;
        this.text = text;
        this.description = description;
        this.idName = idName;
        this.title = title;
        visibilityFlags = flagObject;
        this.fullMatch = fullMatch;
        // A null hash is stored as 0, which the matchers treat as unset.
        this.hash = hash != null ? hash : DEFAULT_FLAG;
        // The derived flags are computed after every field is assigned, because each helper reads
        // those fields.
        this.allEmpty = isEmptyProperty();
        if (!allEmpty && !CollectionUtils.isNullOrEmpty(tagSet)) {
            this.idOnly = isIdOnlyProperty();
        }
        this.deepCompare = hasAnyValue();
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a MaskViewProperty, including null, is unequal.
        if(!(obj instanceof MaskViewProperty) ){
            return false;
        }

        final MaskViewProperty rhs = (MaskViewProperty) obj;

        // If either side lacks fullMatch, the loose rules of matches() apply. Several of those
        // rules test only one side for emptiness, so the result can depend on which object is the
        // receiver.
        if(fullMatch && rhs.fullMatch){
              return matchesExactly(rhs);
        }else {
            return matches(rhs);
        }
    }

    public String getViewName() {
        return viewName;
    }

    public String getIdName(){
        return idName;
    }

    public List<String> getPathSegments() {
        return pathSegments;
    }

    public Set<String> getTagSet() {
        return tagSet;
    }

    public String getSelector() {
        return selector;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public ScreenEvent getVisibilityFlags() {
        return visibilityFlags;
    }

    public boolean isEncrypted() {
        return visibilityFlags != null && visibilityFlags.shouldEncrypt();
    }

    public final boolean hasAnyValue() {

        // True when className or any other field is set. numericId -1 and hash 0 count as
        // unset.
        return !TextUtils.isEmpty(className) ||
                !CollectionUtils.isNullOrEmpty(pathSegments) ||
                numericId != -1 ||
                !TextUtils.isEmpty(viewName) ||
                hash != DEFAULT_FLAG ||
                !TextUtils.isEmpty(accessibilityLabel) ||
                !TextUtils.isEmpty(tag) ||
                !TextUtils.isEmpty(selector) ||
                !TextUtils.isEmpty(text) ||
                !TextUtils.isEmpty(description) ||
                !TextUtils.isEmpty(idName) ||
                !TextUtils.isEmpty(title);
    }
    public boolean getDeepCompare() {
        return deepCompare;
    }

    public boolean getAllEmpty() {
        return allEmpty;
    }

    public boolean getIdOnly() {
        return idOnly;
    }

    // True only when fullMatch is set, pathSegments is non-empty, and every other attribute (tags,
    // id and hash included) is unset. Such a property is matched purely by locating its segments
    // in a selector.
    public final boolean isEmptyProperty() {
        return fullMatch &&
                !CollectionUtils.isNullOrEmpty(pathSegments) &&
                numericId == -1 &&
                CollectionUtils.isNullOrEmpty(tagSet) &&
                TextUtils.isEmpty(viewName) &&
                hash == DEFAULT_FLAG &&
                TextUtils.isEmpty(accessibilityLabel) &&
                TextUtils.isEmpty(selector) &&
                TextUtils.isEmpty(className) &&
                TextUtils.isEmpty(tag) &&
                TextUtils.isEmpty(text) &&
                TextUtils.isEmpty(description) &&
                TextUtils.isEmpty(idName) &&
                TextUtils.isEmpty(title);
    }

    @Override
    public String toString() {
        return String.format("MaskViewProperty [id=%s; accLabel=%s; hash=%d; visibilityFlags=%s; selector=%s; className:%s; tag:%s;]",
                numericId, accessibilityLabel, hash, visibilityFlags, selector, className, tag);
    }

    // Same test as isEmptyProperty, except that the property must have no path segments and a
    // non-empty tag set, so the tag set is its only attribute.
    public final boolean isIdOnlyProperty() {
        return fullMatch &&
                CollectionUtils.isNullOrEmpty(pathSegments) &&
                !CollectionUtils.isNullOrEmpty(tagSet) &&
                numericId == -1 &&
                TextUtils.isEmpty(viewName) &&
                hash == DEFAULT_FLAG &&
                TextUtils.isEmpty(accessibilityLabel) &&
                TextUtils.isEmpty(selector) &&
                TextUtils.isEmpty(className) &&
                TextUtils.isEmpty(tag) &&
                TextUtils.isEmpty(text) &&
                TextUtils.isEmpty(description) &&
                TextUtils.isEmpty(idName) &&
                TextUtils.isEmpty(title);
    }

    public boolean getFullMatch() {
        return this.fullMatch;
    }

    // Returns to the blank state: id -1, hash 0, an empty selector, flags from
    // SensitiveMaskManager.MASK_VIEW_OPTIONS, and tags cleared in place. className, tag,
    // pathSegments, allEmpty and idOnly are left as they were.
    public void reset() {
        numericId = -1;
        viewName = null;
        visibilityFlags = SensitiveMaskManager.MASK_VIEW_OPTIONS;
        hash = DEFAULT_FLAG;
        accessibilityLabel = null;
        fullMatch = false;
        // Empty string rather than null; TextUtils.isEmpty treats both as unset.
        selector = "";
        if (tagSet != null) {
            tagSet.clear();
        }
        text = null;
        title = null;
        idName = null;
        description = null;
        deepCompare = false;

    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassName() {
        return className;
    }

    // Loose comparison used unless both properties require a full match.
    public final boolean matches(MaskViewProperty newProperty) {
        // First strategy: when either side is allEmpty and a selector exists, only the ordered
        // path-segment search decides.
        if(isComparableByClass(newProperty)){
            return matchesPathInSelector(newProperty);
        } else if (idOnly || newProperty.idOnly) {
            return matchesTagSetExact(newProperty);
        } else {
            // Otherwise one shared attribute is enough, provided the tag sets and path segments
            // also agree. Example: both sides have className "EditText", no tags and no segments,
            // so matchesClassName and both empty checks pass.
            return (matchesNumericId(newProperty)
                    || matchesViewName(newProperty)
                    || matchesHash(newProperty)
                    || matchesAccessibilityLabel(newProperty)
                    || matchesSelectorPrefix(newProperty)
                    || matchesClassName(newProperty)
                    || matchesTag(newProperty)
                    || matchesDescription(newProperty)
                    || matchesIdName(newProperty)
                    || matchesText(newProperty)
                    || matchesTitle(newProperty))
                    && matchesTagSetOrEmpty(newProperty)
                    && matchesPathSegments(newProperty);
        }
    }

    // This matcher and the label and tag matchers ignore case and require the value on this side
    // to be non-empty.
    public final boolean matchesClassName(MaskViewProperty newProperty) {
        return !TextUtils.isEmpty(className) && className.equalsIgnoreCase(newProperty.getClassName());
    }

    public final boolean matchesAccessibilityLabel(MaskViewProperty newProperty) {
        return !TextUtils.isEmpty(accessibilityLabel) && accessibilityLabel.equalsIgnoreCase(newProperty.getAccessibilityLabel());
    }

    public final boolean matchesHash(MaskViewProperty newProperty) {
        return hash != DEFAULT_FLAG && hash == newProperty.getHash();
    }

    // The description, idName, text and title matchers use containsText, and the other side's
    // fullMatch decides which value must contain which.
    public final boolean matchesDescription(MaskViewProperty newProperty) {
        return containsText(description, newProperty.getDescription(), newProperty.getFullMatch());
    }

    public final boolean matchesNumericId(MaskViewProperty newProperty){
        return numericId != -1 && numericId.equals(newProperty.getNumericId());
    }

    // Unlike the other single-field matchers, this one requires the other side's name to be set
    // and compares case-sensitively.
    public final boolean matchesViewName(MaskViewProperty newProperty) {
        return !TextUtils.isEmpty(newProperty.viewName) && TextUtils.equals(viewName, newProperty.viewName);
    }

    public final boolean matchesIdName(MaskViewProperty newProperty){
        return containsText(idName, newProperty.getIdName(), newProperty.getFullMatch());
    }

    // Two sides without segments match. Otherwise the segments come from this object when it has
    // fullMatch and from newProperty when it does not, and they are searched in the opposite
    // object's selector. An empty selector or an empty list on the chosen sides passes.
    public final boolean matchesPathSegments(MaskViewProperty newProperty) {
        if (CollectionUtils.isNullOrEmpty(pathSegments) && CollectionUtils.isNullOrEmpty(newProperty.pathSegments)) {
            return true;
        }

        List<String> segments = fullMatch ? pathSegments : newProperty.pathSegments;
        String currentSelector = !fullMatch ? selector : newProperty.selector;

        return matchesSegmentsIn (currentSelector,segments);
    }

    // Chooses its sides the same way as the path matchers and compares with Set.equals; the chosen
    // receiver set is expected to be non-null.
    public final boolean matchesTagSetExact(MaskViewProperty newProperty) {
        Set<String> tags = fullMatch ? tagSet : newProperty.tagSet;
        Set<String> newTags = !fullMatch ? tagSet : newProperty.tagSet;

        return tags.equals(newTags);
    }

    // Two null or empty sets match; otherwise the sets must be equal, and a null set on the chosen
    // side gives false.
    public final boolean matchesTagSetOrEmpty(MaskViewProperty newProperty){
        if (CollectionUtils.isNullOrEmpty(tagSet) && CollectionUtils.isNullOrEmpty(newProperty.tagSet)) {
            return true;
        }

        Set<String> tags = fullMatch ? tagSet : newProperty.tagSet;
        Set<String> newTags = !fullMatch ? tagSet : newProperty.tagSet;

        return tags != null && tags.equals(newTags);
    }

    // Both selectors must be set. When the other side has fullMatch and this selector is at least
    // as long, this selector must start with the other one; otherwise the other selector must
    // start with this one. Example: this "a>b>c" and other "a>b" with fullMatch gives true;
    // without fullMatch the other is shorter, so false.
    public final boolean matchesSelectorPrefix(MaskViewProperty newProperty) {
        if(TextUtils.isEmpty(selector) || TextUtils.isEmpty(newProperty.selector)){
            return false;
        }

        if(newProperty.fullMatch && selector.length()>=newProperty.getSelector().length()){
            return selector.startsWith(newProperty.getSelector());
        } else if(newProperty.selector.length()>=selector.length()){
            return newProperty.selector.startsWith(selector);
        } else{
            return  false;
        }
    }

    public final boolean matchesTag(MaskViewProperty newProperty) {
        return !TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(newProperty.getTag());
    }

    public final boolean matchesText(MaskViewProperty newProperty) {
        return containsText(text, newProperty.getText(), newProperty.getFullMatch());
    }

    public final boolean matchesTitle(MaskViewProperty newProperty) {
        return containsText(title, newProperty.getTitle(), newProperty.getFullMatch());
    }

    // Works like matchesSegmentsIn but without the delimiter check, and an empty segment list
    // gives false rather than true. Each search starts just past the previous hit, so segments
    // must appear in order without overlapping.
    public final boolean matchesPathInSelector(MaskViewProperty newProperty) {
        List<String> segments = fullMatch ? pathSegments : newProperty.pathSegments;
        String currentSelector = !fullMatch ? selector : newProperty.selector;

        int index = 0;
        int lastSegmentLength = 0;
        int counter = 0;
        for(int j=0; j<segments.size(); j++ ) {
            String segment = segments.get(j);
            index = currentSelector.indexOf(segment, index + lastSegmentLength);
            if(index == -1){
                return false;
            }
            counter++;
            if(counter == segments.size()){
                return true;
            }
            lastSegmentLength = segment.length();
        }
        return false;
    }


    // Case-insensitive substring test that gives false if either side is empty. With fullMatch
    // false the value must contain the mask text: mask "card" in value "Credit Card Number" gives
    // true. With fullMatch true the mask text must contain the value.
    public final boolean containsText(String maskValue, String value, boolean fullMatch) {
        if (TextUtils.isEmpty(maskValue) || TextUtils.isEmpty(value)) {
            return false;
        }

        String compareValue;
        String compareMask;
        if (fullMatch) {
            compareValue = maskValue.toLowerCase();
            compareMask = value.toLowerCase();
        } else {
            compareValue = value.toLowerCase();
            compareMask = maskValue.toLowerCase();
        }

        return compareValue.contains(compareMask);
    }

    // True when either side is allEmpty and at least one side has a non-empty selector; className
    // is not consulted.
    public final boolean isComparableByClass(MaskViewProperty newProperty) {
        return (getAllEmpty()|| newProperty.getAllEmpty()) &&
                (!TextUtils.isEmpty(getSelector())||!TextUtils.isEmpty(newProperty.getSelector()));
    }

    // Segments must occur in order, each followed by '>', '[' or the end of the selector.
    public final boolean matchesSegmentsIn(String selector, List<String> segments) {
        int index = 0;
        int lastSegmentLength = 0;
        // An empty selector or an empty segment list passes.
        if (!TextUtils.isEmpty(selector) && !CollectionUtils.isNullOrEmpty(segments)) {
            for(String segment: segments) {
                // The search resumes after the previous match. Example: selector
                // "Root>List[2]>Item" with segments ["List","Item"]: "List" is found at 5 and is
                // followed by '['; "Item" is found at 13 and ends the selector, so the result is
                // true.
                index = selector.indexOf(segment, index + lastSegmentLength);
                if(index == -1){
                    return false;
                }
                // A segment that ends the selector is accepted at once, and any later segments go
                // unchecked.
                if(segment.length() + index == selector.length()){
                    return true;
                }
                char lastChar = selector.charAt(index + segment.length());
                if (lastChar != '>' && lastChar != '['){
                    return false;
                }
                lastSegmentLength = segment.length();
            }
        }
        return true;
    }

    // Case-sensitive field-by-field equality. viewName and visibilityFlags are not compared, and
    // tag sets and path segments go through CollectionUtils.
    public final boolean matchesExactly(MaskViewProperty newProperty) {
        return (numericId.equals(newProperty.numericId) || matchesNumericId(newProperty))
                && hash == newProperty.hash
                && TextUtils.equals(accessibilityLabel, newProperty.accessibilityLabel)
                && TextUtils.equals(selector, newProperty.selector)
                && TextUtils.equals(className, newProperty.className)
                && TextUtils.equals(tag, newProperty.tag)
                && TextUtils.equals(description, newProperty.description)
                && TextUtils.equals(text, newProperty.text)
                && TextUtils.equals(idName, newProperty.idName)
                && TextUtils.equals(title, newProperty.title)
                && CollectionUtils.areEqual(tagSet, newProperty.tagSet)
                && CollectionUtils.elementsEqual(pathSegments, newProperty.pathSegments);
    }

    // Same CharSequence-to-String conversion as the full constructor.
    public void setAccessibilityLabel(CharSequence accessibilityLabel) {
        this.accessibilityLabel = accessibilityLabel == null ? null : accessibilityLabel.toString();
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public void setNumericId(Integer id) {
        this.numericId = id;
    }

    public void setPathSegments(List<String> pathSegments) {
        this.pathSegments = pathSegments;
    }

    public void setTagSet(Set<String> tagSet) {
        this.tagSet = tagSet;
    }
}
