package http.capture;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * This class represents a filter model for capturing HTTP transactions.
 * It contains filters based on maximum payload size, sample rate, status codes, hosts, content types,
 * URL regex patterns to include or exclude.
 */
public class CaptureFilters {

  /**
   * The fields are set once, but the collections are stored as passed and the getters return them
   * as is. Changes made through any of these references show up in this model.
   */
  public final int maxPayLoadSize;
  public final int sampleRate;
  public final Collection<Integer> statusCodes;
  public final Collection<String> hosts;
  public final Collection<String> contentTypes;
  public final Collection<Pattern> urlRegexToInclude;
  public final Collection<Pattern> urlRegexToExclude;

  /**
   * Constructor to initialize a CaptureFilters object.
   *
   * @param maxPayLoadSize    Maximum allowable payload size.
   * @param sampleRate        Sample rate.
   * @param statusCodes       Set of status codes to filter.
   * @param hosts             Set of hosts to filter.
   * @param contentTypes      Set of content types to filter.
   * @param urlRegexToExclude List of URL regex patterns to exclude.
   * @param urlRegexToInclude List of URL regex patterns to include.
   */
  public CaptureFilters(
      int maxPayLoadSize,
      int sampleRate,
      Collection<Integer> statusCodes,
      Collection<String> hosts,
      Collection<String> contentTypes,
      Collection<Pattern> urlRegexToExclude,
      Collection<Pattern> urlRegexToInclude
  ) {
    // The exclude patterns come before the include patterns in the parameter list. Both have the
    // same type, so swapping the two arguments still compiles.
    this.maxPayLoadSize = maxPayLoadSize;
    this.sampleRate = sampleRate;
    this.statusCodes = statusCodes;
    this.hosts = hosts;
    this.contentTypes = contentTypes;
    this.urlRegexToExclude = urlRegexToExclude;
    this.urlRegexToInclude = urlRegexToInclude;
  }

  /**
   * Returns set of content types to filter.
   *
   * @return Set of content types to filter.
   */
  public Collection<String> getContentTypes() {
    return contentTypes;
  }

  /**
   * Return set of Hosts.
   *
   * @return set of hosts
   */
  public Collection<String> getHosts() {
    return hosts;
  }

  /**
   * Return Maximum PayLoad Size.
   *
   * @return Maximum allowable payload size.
   */
  public int getMaxPayLoadSize() {
    return maxPayLoadSize;
  }

  /**
   * Return SampleRate.
   *
   * @return Sample rate
   */
  public int getSampleRate() {
    return sampleRate;
  }

  /**
   * Return HTTP StatusCodes.
   *
   * @return Set of status codes to filter.
   */
  public Collection<Integer> getStatusCodes() {
    return statusCodes;
  }

  /**
   * Return List of URL regex patterns to include.
   *
   * @return List of URL regex patterns to include.
   */
  public Collection<Pattern> getUrlRegexToInclude() {
    return urlRegexToInclude;
  }

  /**
   * Return List of URL regex patterns to exclude.
   *
   * @return List of URL regex patterns to exclude.
   */
  public Collection<Pattern> getUrlRegexToExclude() {
    return urlRegexToExclude;
  }

  @Override
  public String toString() {
    return "FiltersModel{"
        + "maxPayLoadSize=" + maxPayLoadSize
        + ", sampleRate=" + sampleRate
        + ", statusCodes=" + statusCodes
        + ", hosts=" + hosts
        + ", contentTypes=" + contentTypes
        + ", urlRegexToInclude=" + urlRegexToExclude
        + ", urlRegexToExclude=" + urlRegexToInclude
        + '}';
  }
}
