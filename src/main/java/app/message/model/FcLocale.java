/*
 * Holds one locale's descriptive fields, built either by parsing JSON through fromString or by
 * chaining the setters, each of which returns the same object.
 */
package app.message.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class FcLocale {

  private String country;
  private String direction;
  private String displayCode;
  private String displayName;
  private String extension;
  private String language;
  private long localeId;
  private String region;
  private String script;
  private String variant;

  /**
   * Gson fills fields by matching JSON keys to the field names. Keys that are absent leave the
   * strings null and localeId at 0, and malformed JSON is caught and turned into a null result, so
   * callers must check for null.
   */
  public static FcLocale fromString(String str) {
    try {
      // A new Gson instance is built on each call, so no state is kept between parses.
      Gson gson = new Gson();
      return gson.fromJson(str, FcLocale.class);
    } catch (JsonSyntaxException e) {
      return null;
    }
  }

  public String getCountry() {
    return country;
  }

  public String getDirection() {
    return direction;
  }

  public String getDisplayCode() {
    return displayCode;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getExtension() {
    return extension;
  }

  public String getLanguage() {
    return language;
  }

  public long getLocaleId() {
    return localeId;
  }

  public String getRegion() {
    return region;
  }

  public String getScript() {
    return script;
  }

  public String getVariant() {
    return variant;
  }

  /**
   * Each setter returns this so calls can be chained, for example new
   * FcLocale().setLanguage(a).setRegion(b).
   */
  public FcLocale setCountry(String country) {
    this.country = country;
    return this;
  }

  public FcLocale setDirection(String direction) {
    this.direction = direction;
    return this;
  }

  public FcLocale setDisplayCode(String displayCode) {
    this.displayCode = displayCode;
    return this;
  }

  public FcLocale setDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public FcLocale setExtension(String extension) {
    this.extension = extension;
    return this;
  }

  public FcLocale setLanguage(String language) {
    this.language = language;
    return this;
  }

  public FcLocale setLocaleId(long localeId) {
    this.localeId = localeId;
    return this;
  }

  public FcLocale setRegion(String region) {
    this.region = region;
    return this;
  }

  public FcLocale setScript(String script) {
    this.script = script;
    return this;
  }

  public FcLocale setVariant(String variant) {
    this.variant = variant;
    return this;
  }

  @Override
  public String toString() {
    // Lists every field as name='value', putting even the numeric localeId in quotes and printing
    // unset strings as null; for example a localeId of 5 appears as localeId='5'.
    return "FCLocale{" +
        "localeId='" + localeId + '\'' +
        ", language='" + language + '\'' +
        ", script='" + script + '\'' +
        ", region='" + region + '\'' +
        ", country='" + country + '\'' +
        ", variant='" + variant + '\'' +
        ", extension='" + extension + '\'' +
        ", displayCode='" + displayCode + '\'' +
        ", displayName='" + displayName + '\'' +
        ", direction='" + direction + '\'' +
        '}';
  }
}
