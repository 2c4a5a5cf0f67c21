/*
 * Holds four Twitter credential strings as static constants: the consumer key and secret, and the
 * access token and its secret.
 */
package com.belnelix.Utils;

public final class Constants {
	
	public static final String twitterConsumerKey = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String twitterConsumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String twitterAccessToken = "YOUR_TWITTER_ACCESS_TOKEN";
	public static final String twitterAccessTokenSecret = "YOUR_TWITTER_ACCESS_TOKEN_SECRET";
}
