/*
 * Holds the chat button and app settings and records whether they changed since a caller last
 * reset a flag. The string, int and boolean setters compare the new value with the old one and set
 * the shared changed flag. The localization and branding setters set their own flags by reference
 * comparison. Each flag is read and cleared separately. setButtonVisibility also pushes a matching
 * tab setting into StateHandler on every call.
 */
package com.evdedex.mobile.android.model;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;

/**
 * <b>LPMobileAppSettings</b> represents an object that can contain data related to the native mobile SDK application.
 */
public class LPMobileAppSettings
{
  /**
   * Covers only the scalar settings. Localization and branding use their own flags below.
   */
  private boolean changed = false;
  private boolean localizationChanged = false;
  private boolean brandingChanged = false;
  String buttonText;
  String buttonTextColor;
  String buttonTint;
  private int buttonVisibility;
  String welcomeText;
  LocalizedStrings  localizedStrings;
  Branding branding; 
  String accountId;
  private boolean autoOpen;
  boolean enabled;

  // default values
  public static String DEFAULT_BUTTON_TEXT = "";
  public static String DEFAULT_BUTTON_TEXT_COLOR = "ffffff";
  public static String DEFAULT_BUTTON_TINT = "000000";

  /**
   * Leaves the button visibility at 0 and autoOpen false, and does not call StateHandler. The tab
   * setting changes only when setButtonVisibility is called.
   */
  public LPMobileAppSettings() {
    buttonText = DEFAULT_BUTTON_TEXT;
    buttonTextColor = DEFAULT_BUTTON_TEXT_COLOR;
    buttonTint = DEFAULT_BUTTON_TINT;
    enabled = true;
  }

  public String getButtonText() {
    return buttonText;
  }

  public void setButtonText(String buttonText) {
    if (isDifferentString(buttonText, this.buttonText)) {
      changed = true;
    }
    this.buttonText = buttonText;
  }

  /**
   * Null-safe comparison: null vs "" counts as different, null vs null as the same, and "a" vs "a"
   * as the same.
   */
  private boolean isDifferentString(String newVal, String previousVal) {
    boolean changed;
    if ((newVal != null) && (previousVal != null)) {
      changed = !newVal.equals(previousVal);
    } else {
      changed = ((newVal != null) || (previousVal != null)); //either is null but not both
    }
    return changed;
  }

  private boolean isDifferentInt(int newVal, int previousVal) {
    return (newVal != previousVal);
  }

  private boolean isDifferentBoolean(boolean newVal, boolean previousVal) {
    return (newVal != previousVal);
  }


  public String getButtonTextColor() {
    return buttonTextColor;
  }
  
  public void setButtonTextColor(String buttonTextColor) {
    if (isDifferentString(buttonTextColor, this.buttonTextColor)) {
      changed = true;
    }
    this.buttonTextColor = buttonTextColor;
  }

  public String getButtonTint() {
    return buttonTint;
  }

  public void setButtonTint(String tint) {
    if (isDifferentString(tint, this.buttonTint)) {
      changed = true;
    }
    this.buttonTint = tint;
  }
  
  public int getButtonVisibility() {
    return buttonVisibility;
  }

  /**
   * Maps 1 to ALWAYS, 2 or 3 to IN_SESSION, and anything else, including 0 and negative values, to
   * NEVER. The tab setting is pushed even when the value is unchanged.
   */
  public void setButtonVisibility(int buttonVisibility) {
    if (isDifferentInt(buttonVisibility, this.buttonVisibility)) {
      changed = true;
    }
    this.buttonVisibility = buttonVisibility;

      switch (buttonVisibility)
      {
          case  1:  StateHandler.setTabSetting(StateHandler.TabSetting.ALWAYS); break;
          case  2:
          case  3:  StateHandler.setTabSetting(StateHandler.TabSetting.IN_SESSION); break;
          default:  StateHandler.setTabSetting(StateHandler.TabSetting.NEVER);
      }
  }

  /** The tab shows an unread-message badge while the button is shown at all. */
  public boolean isBadgeEnabled() {
    // A value of 2 gives true. 0 and -1 give false, matching NEVER in setButtonVisibility, but 4
    // gives true even though it also maps to NEVER.
    return buttonVisibility > 0;
  }

  public String getWelcomeText() {
    return welcomeText;
  }

  public void setWelcomeText(String welcomeText) {
    if (isDifferentString(welcomeText, this.welcomeText)) {
      changed = true;
    }
    this.welcomeText = welcomeText;
  }
  
  public boolean getChanged() {
    return changed;
  }

  /**
   * Clears only the scalar flag. localizationChanged and brandingChanged need their own reset
   * calls.
   */
  public void resetChanged() {
    changed = false;
  }

  public LocalizedStrings getLocalizedStrings()
  {
    return localizedStrings;
  }

  public void setLocalizedStrings( LocalizedStrings pLocalizedStrings)
  {
    // Compares references, so passing a distinct but identical object still marks localization as
    // changed, while passing the same instance does not.
    if( pLocalizedStrings != localizedStrings)
      this.localizationChanged = true;
    localizedStrings = pLocalizedStrings;
  }

  public boolean getLocalizationChanged()
  { return localizationChanged; }

  public void resetLocalizationChanged()
  { localizationChanged = false; }

  public Branding getBranding() { return branding; }
  public void setBranding( Branding pBranding) {

    // Reference comparison, as in setLocalizedStrings. A new Branding built from the same text
    // still sets brandingChanged.
    if( pBranding != branding) {
      if( LPMobileLog.isDebugEnabled()){
        LPMobileLog.debug(  "Set new banding Obj, old branding: " +
                        ((branding == null) ? "null" : branding.toString()) +
                        "\nnew branding:  " + ((pBranding == null) ? "null" : pBranding.toString()));
      }
      this.brandingChanged = true;
    }
    branding = pBranding;
  }

  /**
   * Replaces the branding without setting brandingChanged or logging.
   */
  public void setBrandingSilently(Branding pBranding) {
    branding = pBranding;
  }

  public boolean getBrandingChanged()
  { return brandingChanged; }

  public void resetBrandingChanged()
  { brandingChanged = false; }

  public String getAccountId() {
    return accountId;
  }

  /**
   * Unlike the other setters, this one assigns only when the value differs, which gives the same
   * end state.
   */
  public void setAccountId(String accountId) {
    if (isDifferentString(accountId, this.accountId)) {
      changed = true;
      this.accountId = accountId;
    }
  }

  /**
   * Leaves out the account id, branding, autoOpen, enabled and brandingChanged.
   */
  @Override public String toString()
  {
    return "LPMobileAppSettings{" +
            "isChanged=" +  changed +
            ", isLocalizationChanged=" +  localizationChanged +
            ", buttonText='" + buttonText + '\'' +
            ", buttonTextColor='" + buttonTextColor + '\'' +
            ", buttonTint='" + buttonTint + '\'' +
            ", buttonVisibility=" + buttonVisibility +
            ", welcomeText='" + welcomeText + '\'' +
            '}';
  }

    public void setAutoOpen(boolean autoOpen) {
        if (isDifferentBoolean(autoOpen, this.autoOpen)) {
            changed = true;
        }
        this.autoOpen = autoOpen;
    }

    public boolean getAutoOpen() {
        return autoOpen;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Starts true from the constructor, so the first setEnabled(false) marks the settings as
     * changed.
     */
    public void setEnabled(boolean enabled) {
        if (isDifferentBoolean(enabled, this.enabled)) {
            changed = true;
        }
        this.enabled = enabled;
    }
}
