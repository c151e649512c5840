package com.belravel.common.android.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.belravel.common.android.util.DLog;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * twitter connection settings; allows the user to login to twitter
 */
public class TwitterSettings {
	
	private TwitterSettingsListener listener;
	
	private Twitter twitter;
	private Configuration config;
	
	private SharedPreferences preferences;
	private static final String PREF_NAME = "twitter settings preferences";
	private static final String PREF_AUTH_KEY = "twitter settings pref auth key";
	private static final String PREF_AUTH_SEC = "twitter settings pref auth secret";
	private static final String PREF_REQUEST_KEY = "twitter settings pref request key";
	private static final String PREF_REQUEST_SEC = "twitter settings pref request secret";
	private static final String PREF_USER_NAME = "twitter settings pref user name";
	private static final String PREF_AUTH_STATE = "twitter settings pref auth state";

	/**
	 * Both ids must be set to real string resources before the constructor runs. With 0,
	 * Resources.getString throws NotFoundException.
	 */
	public static int RESOURCE_ID_TWITTER_KEY = 0;
	public static int RESOURCE_ID_TWITTER_SECRET = 0;
	private String consumer_key;
	private String consumer_secret;
	
	private String request_key;
	private String request_secret;
	private String auth_key;
	private String auth_secret;
	private String user_name;
	private volatile AuthState auth_state;
	
	/**
	 * Ordinals are persisted in preferences, here and in TimeFuse. Reordering the constants
	 * changes the meaning of stored values.
	 */
	public static enum AuthState {UNAUTHORIZED, AUTHORIZING, AUTHORIZED; 
		/**
		 * Maps a stored ordinal back to its state. An unknown value throws
		 * IllegalArgumentException, so a bad stored int makes the constructor throw.
		 */
		public static AuthState valueOf(int val) {
			if (val == UNAUTHORIZED.ordinal())
				return UNAUTHORIZED;
			else if (val == AUTHORIZED.ordinal())
				return AUTHORIZED;
			else if (val == AUTHORIZING.ordinal())
				return AUTHORIZING;
			else 
				throw new IllegalArgumentException("Integer value [" + val + "] has no AuthState value");		
		}
	};
	
	/**
	 * constructor
	 * @param parent the encapsulating activity; used for its preferences and resources
	 */
	public TwitterSettings(Activity parent){
		
		//grab the setting preferences object
		this.preferences = parent.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		//pull all the info from the preferences
		this.auth_state = AuthState.valueOf(this.preferences.getInt(PREF_AUTH_STATE, AuthState.UNAUTHORIZED.ordinal()));
		// Missing entries come back null. A fresh install yields UNAUTHORIZED with every token
		// null.
		this.request_key = this.preferences.getString(PREF_REQUEST_KEY, null);
		this.request_secret = this.preferences.getString(PREF_REQUEST_SEC, null);
		this.auth_key = this.preferences.getString(PREF_AUTH_KEY, null);
		this.auth_secret = this.preferences.getString(PREF_AUTH_SEC, null);
		this.user_name = this.preferences.getString(PREF_USER_NAME, null);

		//setup the consumer info
		Resources res = parent.getResources();
		this.consumer_key = res.getString(RESOURCE_ID_TWITTER_KEY);
		this.consumer_secret = res.getString(RESOURCE_ID_TWITTER_SECRET);
		
		//create the configuration
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setDebugEnabled(true)
	  	.setOAuthConsumerKey(this.consumer_key)
	  	.setOAuthConsumerSecret(this.consumer_secret);

		this.config = cb.build();
		
		//do we have authorization info? set up the twitter object
		if(this.auth_state == AuthState.AUTHORIZED){
			this.twitter = new TwitterFactory(this.config).getInstance(new AccessToken(this.auth_key,this.auth_secret));
		}
		
		// This sets a JVM-wide system property, so it turns off HTTP keep-alive for every
		// connection in the process, not only Twitter's.
		System.setProperty("http.keepAlive", "false");
		
	}
	
	/**
	 * retrieve the authentication url from Twitter
	 */
	public void getAuthorizationUrl(){
		//start a thread to grab the user's authorization url
		new Thread(){
			@Override
			public void run() {
				// This runs on a new background thread, so the listener is called off the UI
				// thread. Listeners must post UI work themselves.
				try{
					//create an instance of twitter & start the authentication process
					Twitter t = new TwitterFactory(TwitterSettings.this.config).getInstance();	
					RequestToken request_token = t.getOAuthRequestToken();
					String authorize_url = request_token.getAuthorizationURL();
					
					//store the relevant tokens in case the authorization succeeds
					TwitterSettings.this.storeRequestToken(request_token.getToken(),request_token.getTokenSecret());

					//tell the activity about the authorization url we got
					if(TwitterSettings.this.listener != null)
						TwitterSettings.this.listener.onAcquiredAuthUrl(authorize_url,null);
					
				}catch(TwitterException e){
					//tell the activity that acquiring the authorization url failed
					if(TwitterSettings.this.listener != null)
						TwitterSettings.this.listener.onAcquiredAuthUrl(null,e);

				}
			}
		}.start();
	}
	
	/**
	 * authorize the twitter account using the given PIN
	 * @param PIN the PIN given by twitter after going to the authorization url
	 */
	public void authorizeTwitter(final String PIN){
		
		//authorize the account in a different thread as to not block the GUI
		new Thread(){
			// The listener is called on this background thread, with null on success or the
			// exception on failure.
			@Override
			public void run() {
				try{
					//grab a twitter object 
					Twitter t = new TwitterFactory(TwitterSettings.this.config).getInstance();	
					
					//get the authentication token it gives us
					AccessToken access_token = t.getOAuthAccessToken(new RequestToken(TwitterSettings.this.request_key ,TwitterSettings.this.request_secret),PIN);
					// If verifyCredentials throws, nothing is stored, so the state stays
					// AUTHORIZING from the earlier request step.
					User me = t.verifyCredentials();
					TwitterSettings.this.storeAuthToken(access_token.getToken(), access_token.getTokenSecret(), me.getScreenName());

					//update the status to indicate that the token was written
					if(TwitterSettings.this.listener != null)
						TwitterSettings.this.listener.onAuthorized(null);
					
				}catch(TwitterException e){
					//failed to authorize twitter
					if(TwitterSettings.this.listener != null)
						TwitterSettings.this.listener.onAuthorized(e);
					
					
				}
				
				
			}
			
		}.start();
		
	}
	
	/**
	 * get the authorization state of this object (authorized, authorizing, unauthorized) 
	 */
	public AuthState getAuthState(){
		return this.auth_state;
	}
	
	/**
	 * retrieve the name of the user
	 * @return the name of the user
	 */
	public String getUserName(){
		return this.user_name;
	}
	
	/**
	 * clear any authorization, thus deauthrizing the app
	 */
	public void deauthorize(){
		
		//clear all the tokens
		this.request_key = null;
		this.request_secret = null;
		this.auth_key = null;
		this.auth_secret = null;
		this.user_name = null;
		this.auth_state = AuthState.UNAUTHORIZED;
		
		//comit them in the preferences so they're cleared there too
		SharedPreferences.Editor edit = this.preferences.edit();
		// Putting null removes the entry, so the next constructor reads the null default.
		edit.putString(PREF_AUTH_KEY, null);
		edit.putString(PREF_AUTH_SEC, null);
		edit.putString(PREF_REQUEST_KEY, null);
		edit.putString(PREF_REQUEST_SEC, null);
		edit.putString(PREF_USER_NAME, null);
		edit.putInt(PREF_AUTH_STATE, AuthState.UNAUTHORIZED.ordinal());
		
		// commit writes synchronously before returning, so a new TwitterSettings built right after
		// sees the cleared state.
		edit.commit();
		
	}
	
	/**
	 * set the listener for the Twitter settings
	 * @param listener the listener to set
	 */
	public void setTwitterSettingsListener(TwitterSettingsListener listener){
		this.listener = listener;
	}


	/**
	 * twitter settings listener - used to communicate with the main GUI about the status of the twitter auth info
	 */
	public interface TwitterSettingsListener{
		/**
		 * this is called when the app goes to twitter and gets a url the user can use to authorize the app
		 * @param url the url that was found - will be null if there was none found
		 * @param twitterException the possibly-null twitter error that caused the authorization to fail
		 */
		public void onAcquiredAuthUrl(String url, TwitterException twitterException);
		
		/**
		 * this is called to indicate if the authorization was successful
		 * @param twitterException the possibly-null twitter error that caused the authorization to fail
		 */
		public void onAuthorized(TwitterException twitterException);
		
		
	}

	/**
	 * sends a tweet
	 * @param tweet_this the String to tweet
	 * @param listener the listener to notify
	 */
	public void sendTweet(final String tweet_this, final TweetSentListener listener) {
		
		new Thread(){
			@Override
			public void run() {
                try {
                    // The state check must come before using twitter, which is null unless the
                    // state is AUTHORIZED. The listener here is called on the background thread
                    // and must not be null.
                    if(TwitterSettings.this.auth_state != AuthState.AUTHORIZED)
                    	throw new TwitterException("Not authorized");
                    
                    TwitterSettings.this.twitter.updateStatus(tweet_this);
                    listener.onTweetSent(null);
                } catch (TwitterException e) {
                	listener.onTweetSent(e);
                }
				
			}
		}.start();
		
		
	}

	
	/**
	 * determines whether the user is authorized to use this Twitter connection instance
	 * @return whether the user is authorized to use this Twitter connection instance
	 */
	public boolean isAuthorized() {
		return this.auth_state == AuthState.AUTHORIZED;
	}
	

	/**
	 * stores the given auth token & user screen name
	 * @param token the token to store
	 * @param secret the token to store
	 * @param user_name the name of the user who own these tokens
	 */
	private void storeAuthToken(String token, String secret, String user_name) {
		
		//store these tokens and update the auth state
		this.auth_key = token;
		this.auth_secret = secret;
		this.user_name = user_name;
		// The client is rebuilt with the new access token before the state says AUTHORIZED, so
		// sendTweet on another thread never finds it missing, and works without constructing a
		// new TwitterSettings.
		this.twitter = new TwitterFactory(this.config).getInstance(new AccessToken(this.auth_key,this.auth_secret));
		this.auth_state = AuthState.AUTHORIZED;
		
		//push them to the preferences
		SharedPreferences.Editor edit = this.preferences.edit();
		DLog.v("!!! Storing Twitter key");
		DLog.v("!!! Storing Twitter secret");
		DLog.v("!!! Storing Twitter name: " + user_name);
		DLog.v("!!! Storing Twitter auth state: " + this.auth_state);
		edit.putString(PREF_AUTH_KEY, this.auth_key);
		edit.putString(PREF_AUTH_SEC, this.auth_secret);
		edit.putString(PREF_USER_NAME, user_name);
		edit.putInt(PREF_AUTH_STATE, this.auth_state.ordinal());
		
		edit.commit();
		
	}
	
	/**
	 * stores the given request tokens
	 * @param token the token to store
	 * @param secret the token to store
	 */
	private void storeRequestToken(String token, String secret) {
		
		//store these tokens and update the auth state
		this.request_key = token;
		this.request_secret = secret;
		
		DLog.v("Storing Twitter Request key");
		DLog.v("Storing Twitter Request secret");

		//push into preferences
		SharedPreferences.Editor edit = this.preferences.edit();		
		edit.putString(PREF_REQUEST_KEY, this.request_key);
		edit.putString(PREF_REQUEST_SEC, this.request_secret);
		// The state changes only after the request token is set. AUTHORIZING means a request token
		// is stored but no access token yet.
		this.auth_state = AuthState.AUTHORIZING;
		edit.putInt(PREF_AUTH_STATE, this.auth_state.ordinal());
		
		edit.commit();
		
	}
	

	/**
	 * interface to notify the callee when a twitter Tweet was sent
	 */
	public static interface TweetSentListener {
		
		/**
		 * This is called when the callee attempts to tweet
		 * @param exception the twitter exception, if one occurred
		 */
		public void onTweetSent(TwitterException exception);
		
	}
	
}
