/*
 * Holds the app's API base URLs, messages shown to the user, keys and prefixes, and an ad unit id,
 * all as public static fields. None is final, so any code can reassign them at runtime. They are
 * also not compile-time constants, so they cannot be used as switch case labels, and readers see
 * whatever value is current.
 */
package app.util;

public class AppConstants {

    //API URLS
    public static String videoApiUrl = "https://tvportal.example/video/api/";
    /**
     * Base paths that request code appends to.
     */
    public static String apiUrl = "https://tvportal.example/api/";


    //APP MESSAGES
    public static String emptyFieldsMessage = "Kindly fill all fields";
    /**
     * Texts shown directly to the user. Changing them changes what the user reads.
     */
    public static String networkErrorMessage = "Check your internet connection status";
    public static String retryErrorMessage = "An error occured. Please retry";
    public static String postSuccessMessage = "Posted Successfully";
    public static String videoLikedMessage = "Video liked";
    public static String notRegisteredMessage = "You have to be registered";

    //OTHER CONSTANTS
    public static int googleSignInRequestCode = 23;

    //KEYS
    public static String intentIdKey = "intent_id";
    /**
     * Keys that both the writer and the reader of a value must use with identical spelling,
     * including case.
     */
    public static String intentNameKey = "INTENT_NAME";
    public static String likesKey = "LIKES";
    public static String viewsKey = "VIEWS";
    public static String linkKey = "link";
    public static String artistKey = "artist";
    public static String artistNameKey = "artist_name";
    public static String deviceIdKey = "Device_ID";
    public static String firebasePrefix = "FIREBASE_";
    public static String articlePrefix = "ARTICLE_";
    public static String homePrefix = "HOME_";



    //APP URLS
    public static String appShareUrl = "https://bit.ly/example";
    public static String adUnitId = "YOUR_AD_UNIT_ID";
    public static String notReloadKey = "NOT_RELOAD";
}
