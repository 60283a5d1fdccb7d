package com.talrolio.mobile.card.highlightedfeatures.json;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Json deserialization class for whats new json objects
 *
 */
public class WhatsNewJson implements Serializable {

    private static final String ANDROID_HANDSET = "AndroidHandsetPortrait";
    private static final long serialVersionUID = 1L;
    /**
     * Maps density bucket names to Android scale factors, where mdpi is 1.0. Only these six names
     * are recognised in image data; any other name is ignored.
     */
    private static HashMap<String, Double> densityMap = new HashMap<String, Double>();

    // common densities
    static {
        densityMap.put("ldpi", 0.75);
        densityMap.put("mdpi", 1.0);
        densityMap.put("hdpi", 1.5);
        densityMap.put("xhdpi", 2.0);
        densityMap.put("xxhdpi", 3.0);
        densityMap.put("xxxhdpi", 4.0);
    }

    @JsonProperty("SupportedDevices")
    private List<String> supportedDevices;

    @JsonProperty("SupportedCardTypes")
    private List<String> supportedCardTypes;

    @JsonProperty("ImageURLs")
    private HashMap<String, String> imageUrls;

    @JsonProperty("Title")
    private String title;

    /**
     * Absent numeric keys leave 0, and absent boolean keys leave false, because these are
     * primitives.
     */
    @JsonProperty("PostLoginSequenceID")
    private int postLoginSequenceID;

    @JsonProperty("WhatsNewSequenceID")
    private int whatsNewSequenceId;

    @JsonProperty("AnalyticsTagPageView")
    private String analyticsTagPageView;

    @JsonProperty("AnalyticsTagButtonClick")
    private String analyticsTagButtonClick;

    @JsonProperty("Description")
    private String description;

    @JsonProperty("ShowAsWhatsNew")
    private boolean showAsWhatsNew;

    @JsonProperty("ShowPostLogin")
    private boolean showPostLogin;

    @JsonProperty("DeepLinkText")
    private String deepLinkText;

    @JsonProperty("DeepLinkCode")
    private String deepLinkCode;

    @JsonProperty("ShowDeepLink")
    private boolean showDeepLink;

    @JsonProperty("Content")
    private String content;

    @JsonProperty("ShowPreLogin")
    private boolean showPreLogin;

    @JsonProperty("AndroidImageUrls")
    private HashMap<String, AndroidImageJson> androidImageUrls;

    @JsonProperty("PreLoginSequenceID")
    private int preLoginSequenceID;

    @JsonProperty("SupportedVersions")
    private List<String> supportedVersions;

    /**
     * This key is lower camel case, unlike the others. It must match the server json exactly.
     */
    @JsonProperty("versionsApplicable")
    private List<Double> versionsApplicable;

    public int getPreLoginSequenceID() {
        return preLoginSequenceID;
    }

    public void setPreLoginSequenceID(int preLoginSequenceID) {
        this.preLoginSequenceID = preLoginSequenceID;
    }

    public int getPostLoginSequenceID() {
        return postLoginSequenceID;
    }

    public void setPostLoginSequenceID(int postLoginSequenceID) {
        this.postLoginSequenceID = postLoginSequenceID;
    }

    public int getWhatsNewSequenceId() {
        return whatsNewSequenceId;
    }

    public void setWhatsNewSequenceId(int whatsNewSequenceId) {
        this.whatsNewSequenceId = whatsNewSequenceId;
    }

    public String getAnalyticsTagPageView() {
        return analyticsTagPageView;
    }

    public void setAnalyticsTagPageView(String analyticsTagPageView) {
        this.analyticsTagPageView = analyticsTagPageView;
    }

    public String getAnalyticsTagButtonClick() {
        return analyticsTagButtonClick;
    }

    public void setAnalyticsTagButtonClick(String analyticsTagButtonClick) {
        this.analyticsTagButtonClick = analyticsTagButtonClick;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public HashMap<String, String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(HashMap<String, String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getAndroidHandsetImageUrl(Context context, String orientation) {
        // DisplayMetrics.density is a scale factor, e.g. 1.5 on an hdpi screen or 2.625 on some
        // devices.
        double density = context.getResources().getDisplayMetrics().density;
        return getAndroidHandsetImageUrl(density, orientation);

    }

    /**
     * Builds the handset image url for the given orientation, using the supported density closest
     * to the given one. Returns an empty string if no matching image is available.
     */
    public String getAndroidHandsetImageUrl(double density, String orientation) {
        // An empty string, not null, means there is no usable image.
        String url = "";

        // Only the "Handset" entry of androidImageUrls is ever read.
        AndroidImageJson imageJson = (androidImageUrls == null) ? null : androidImageUrls.get("Handset");

        if ((imageJson == null) || (imageJson.getDensities().size() == 0)
                || (imageJson.getOrientations().size() == 0)) {
            return url;
        }

        // The orientation must match a listed orientation exactly; the comparison is
        // case-sensitive.
        if (imageJson.getOrientations().contains(orientation) == false) {
            return url;
        }

        // At least one listed density name must be one we recognise.
        if (getSupportedDensitiesOrdered(imageJson.getDensities()).isEmpty()) {
            return url;
        }

        // The densities list is known to be non-empty here, which getDensityNameFromValue relies
        // on for its get(0) default.
        String handsetDensity = getDensityName(density, imageJson.getDensities());

        final String baseStr = imageJson.getBaseUrl();
        // Example: base "base", density xhdpi, orientation "portrait" and name "f.png" give
        // "base/xhdpi/portrait/f.png".
        url = baseStr + "/" + handsetDensity + "/" + orientation + "/" + imageJson.getName();

        return url;
    }

    /**
     * Returns the density from the string array cast as a double and ordered from smallest to
     * largest
     * 
     * @param densities
     * @return
     */
    private ArrayList<Double> getSupportedDensitiesOrdered(List<String> densities) {
        ArrayList<Double> densityList = new ArrayList<Double>();
        Iterator<String> iter = densities.iterator();

        // get each density
        while (iter.hasNext()) {
            String key = iter.next();

            // also check against our list. Only use densities we know about.
            Double densityCur = densityMap.get(key);

            // Unknown names are skipped, so the result can be shorter than the input. Duplicate
            // names produce duplicate values.
            if (densityCur == null) {
                continue;
            }

            // density supported, add to list
            densityList.add(densityCur);
        }

        // Ascending order is required by the scan in getDensityValueToUse.
        Collections.sort(densityList);
        return densityList;
    }

    /**
     * Returns the appropriate density value for us to use. If no exact match, will return the next
     * highest density. If none, returns the highest density we have.
     * 
     * @param density as returned by Android
     * @return appropriate density value to use to get images
     */
    private double getDensityValueToUse(double density, ArrayList<Double> densities) {
        // Examples: device 1.5 with [1.0, 2.0, 3.0] gives 2.0, device 2.625 with the same list
        // gives 3.0, and device 4.0 with [1.0, 2.0] gives 2.0.
        double densityVal = density;

        // look for the closest density, or next higher one
        // if no higher one, use the highest
        for (int i = 0; i < densities.size(); ++i) {

            // return the device density
            if (density == densities.get(i)) {
                // Exact double equality only holds for values like 1.5 or 2.0. A device value like
                // 2.625 falls through to the next larger entry.
                return densityVal;
            }

            // return larger density. It will be scaled down
            if (density < densities.get(i)) {
                densityVal = densities.get(i);
                return densityVal;
            }
        }

        // if we make it here, it means this devices density is larger than any we support, return
        // highest we have
        densityVal = densities.get(densities.size() - 1);
        return densityVal;
    }

    /**
     * Returns the appropriate density name to use for the given density value. First builds our
     * supported density list, determines which density to use, and then matches that value to a
     * name.
     * 
     * @param density as determined by android
     */
    private String getDensityName(double density, List<String> densities) {

        ArrayList<Double> densityList = getSupportedDensitiesOrdered(densities);

        // finds the density we should use based on what we have to choose from
        Double usableDensity = getDensityValueToUse(density, densityList);

        // gets the name
        String densityName = getDensityNameFromValue(usableDensity, densities);

        return densityName;
    }

    /**
     * Returns the density name for a given value.
     * 
     * @param density value as determined by android
     * @param densities list to check
     * @return new density name. If not found, returns the first density in the list
     */
    private String getDensityNameFromValue(double density, List<String> densities) {

        // This default is used only if the value matches none of the branches below. Values taken
        // from densityMap always match one.
        String densityVal = densities.get(0);

        // The 4 and 3 checks must stay ahead of the >= 2 check, or those densities would be named
        // xhdpi.
        if (density == 4) {
            densityVal = "xxxhdpi";
        } else if (density == 3) {
            densityVal = "xxhdpi";
        } else if (density >= 2) {
            densityVal = "xhdpi";
        } else if (density == 1.5) {
            densityVal = "hdpi";
        } else if (density == 1.0) {
            densityVal = "mdpi";
        } else if (density == 0.75) {
            densityVal = "ldpi";
        }

        return densityVal;
    }

    public String getDeepLinkText() {
        return deepLinkText;
    }

    public void setDeepLinkText(String deepLinkText) {
        this.deepLinkText = deepLinkText;
    }

    public String getDeepLinkCode() {
        return deepLinkCode;
    }

    public void setDeepLinkCode(String deepLinkCode) {
        this.deepLinkCode = deepLinkCode;
    }

    public boolean isShowDeepLink() {
        return showDeepLink;
    }

    public void setShowDeepLink(boolean showDeepLink) {
        this.showDeepLink = showDeepLink;
    }

    public List<Double> getVersionsApplicable() {
        return versionsApplicable;
    }

    public void setVersionsApplicable(List<Double> versionsApplicable) {
        this.versionsApplicable = versionsApplicable;
    }

    public List<String> getSupportedCardTypes() {
        return supportedCardTypes;
    }

    public void setSupportedCardTypes(List<String> supportedCardTypes) {
        this.supportedCardTypes = supportedCardTypes;
    }

    public List<String> getSupportedVersions() {
        return supportedVersions;
    }

    public void setSupportedVersions(List<String> supportedVersions) {
        this.supportedVersions = supportedVersions;
    }

    public List<String> getSupportedDevices() {
        return supportedDevices;
    }

    public void setSupportedDevices(List<String> supportedDevices) {
        this.supportedDevices = supportedDevices;
    }

    public boolean isShowPreLogin() {
        return showPreLogin;
    }

    public void setShowPreLogin(boolean showPreLogin) {
        this.showPreLogin = showPreLogin;
    }

    public boolean isShowPostLogin() {
        return showPostLogin;
    }

    public void setShowPostLogin(boolean showPostLogin) {
        this.showPostLogin = showPostLogin;
    }

    public boolean isShowAsWhatsNew() {
        return showAsWhatsNew;
    }

    public void setShowAsWhatsNew(boolean showAsWhatsNew) {
        this.showAsWhatsNew = showAsWhatsNew;
    }

    /**
     * A null deviceCode counts as allowed.
     */
    public boolean isDeviceAllowed(final String deviceCode) {
        return listContainsIgnoreCase(supportedDevices, deviceCode);
    }

    public boolean isCardTypeAllowed(final String cardType) {
        return listContainsIgnoreCase(supportedCardTypes, cardType);
    }

    public boolean isVersionAllowed(final String version) {
        return listContainsIgnoreCase(supportedVersions, version);
    }

    /*
     * Search a list of strings for an item without caring about the capitalization
     */
    private static boolean listContainsIgnoreCase(List<String> list, String item) {
        // A null item means no filter and always passes. Matching is case-insensitive, so "HDPI"
        // equals "hdpi".
        if (item != null) {
            // The list must be non-null whenever item is non-null.
            for (String _item : list) {
                if (item.equalsIgnoreCase(_item)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
