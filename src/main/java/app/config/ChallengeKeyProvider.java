/*
 * Declares one method that returns the challenge key string.
 */
package app.config;

public interface ChallengeKeyProvider {

    String getChallengeKey();

}
