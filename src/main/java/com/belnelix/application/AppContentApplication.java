/*
 * Holds the app-wide layout, endpoint and analytics settings as public fields, fills them from a
 * property-list configuration, and sets up image loading, Flurry and Parse when the process
 * starts. onCreate reads the bundled plist through readFromLocal and hands the map to parsePlist,
 * which walks nested dictionaries and writes each field; the analytics and Parse set-up that
 * follows reads those fields. requestLayoutFile fetches a newer plist through WSDataManager,
 * rereads it with readFromInternalStorage and runs parsePlist again, or reloads the bundled copy
 * if that fails. The static image helpers and two loading listeners use a bundled drawable when
 * one matches by name, or else fetch the image from urlResFolder through the shared ImageLoader.
 * track sends one event to both Google Analytics and Flurry.
 */
package com.belnelix.application;

import android.app.ActionBar;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belnelix.Utils.Utils;
import com.belnelix.datamanagers.WSDataManager;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import xmlwise.Plist;
import xmlwise.XmlParseException;

/**
 * Fields keep Java defaults (null, 0, 0f, false) until parsePlist runs. Each later parsePlist
 * overwrites them in place, so a value another object copied earlier is not refreshed.
 */
public class AppContentApplication extends Application {

    /**
     * Names both the bundled asset and the downloaded copy in internal storage.
     */
    public static final String CONFIG_FILE="NikonistasConfig.plist";
    public static final boolean DEBUG = false;

    //URL
    public String urlBase;
    /**
     * Endpoint strings are taken as they appear in the "WS" dictionary; nothing here joins or
     * checks them.
     */
    public String newsEndPoint;
    public String newsEndPointPhp;

    //URI
    public String urlLayoutConfig;
    /**
     * Joined to image names by plain string concatenation in setImageLogo and setImage, so it must
     * end with whatever separator the remote path needs, e.g. a folder ending in "/" plus
     * "logo.png".
     */
    public String urlResFolder;

    //TRACKING
    public String googleAnalyticsTrackId;
    /**
     * Passed to FlurryAgent.init only in onCreate, so Flurry keeps the bundled value even after
     * requestLayoutFile replaces this field.
     */
    public String flurryId;

    //Events names
    public String section;
    public String home;

    //Parse.com
    public String parseAppId;
    /**
     * Like flurryId, used only by Parse.initialize in onCreate; a downloaded key changes the field
     * but not the running Parse set-up.
     */
    public String parseClientKey;

    //MENU
    public int numCellsType0;
    /**
     * The three cell counts and elementsPerPage are stored in the plist as strings and parsed with
     * Integer.parseInt.
     */
    public int numCellsType1;
    public int numCellsType2;
    public int elementsPerPage;
    /**
     * Colour fields hold packed ARGB ints built by parseColor, ready for Android view and paint
     * calls.
     */
    public int menuHeaderColor;
    public String menuLogo;
    public String menuButton;
    /**
     * A fraction, not a percent: a plist value of 40 becomes 0.4f.
     */
    public float imagePercentage;
    public String menuPlaceholder;
    /**
     * Menu margins are plain ints unboxed from plist integers.
     */
    public int marginLeft;
    public int marginRight;
    public String firstCellTitleTypo;
    /**
     * Size fields are floats but are filled from plist integers, so they only hold whole numbers,
     * e.g. 14 becomes 14.0f.
     */
    public float firstCellTitleSize;
    public int firstCellTitleColor;
    public String firstCellCategoryTypo;
    public float firstCellCategorySize;
    public int firstCellCategoryColor;
    public String firstCellAuthorTypo;
    public float firstCellAuthorSize;
    public int firstCellAuthorColor;
    public String firstCellPublishDateTypo;
    public float firstCellPublishDateSize;
    public int firstCellPublishDateColor;
    public String firstCellBodyTypo;
    public float firstCellBodySize;
    public int firstCellBodyColor;
    public int firstCellLineColor;
    public String cellCategoryTypo;
    public float cellCategorySize;
    public int cellCategoryColor;
    public String cellTitleTypo;
    public float cellTitleSize;
    public int cellTitleColor;
    public String cellPublishDateTypo;
    public float cellPublishDateSize;
    public int cellPublishDateColor;
    public int cellLineColor;


    /**
     * Each cell2 field always equals its cell counterpart after parsePlist, since both sets are
     * filled from the same dictionary.
     */
    public String cell2CategoryTypo;
    public float cell2CategorySize;
    public int cell2CategoryColor;
    public String cell2TitleTypo;
    public float cell2TitleSize;
    public int cell2TitleColor;
    public String cell2PublishDateTypo;
    public float cell2PublishDateSize;
    public int cell2PublishDateColor;

    //MENU LATERAL
    public int menuLateralSeparatorColor;
    public int menuLateralBackgroundColor;
    public String menuLateralMainName;
    public String menuLateralPreferenceName;
    public String menuLateralEntryTypo;
    public float menuLateralEntrySize;
    public int menuLateralEntryColor;
    /**
     * A float widened from a plist integer, so it is always whole.
     */
    public float menuLateralEntryLeftMargin;
    public int menuLateralDotColor;
    public float menuLateralDotLeftMargin;
    public boolean menuLateralDotDisplay;
    /**
     * Unlike the neighbouring lengths, the plist holds this as a string parsed with
     * Float.parseFloat, so a fractional radius such as "2.5" is kept.
     */
    public float menuLateralDotRadius;
    public float menuLateralHeightRow;
    public String menuLateralLogoFooter;

    //DETAIL
    public float detailMarginLeft;
    public float detailMarginRight;
    /**
     * Same percent-to-fraction conversion as imagePercentage: 60 in the plist gives 0.6f.
     */
    public float detailImagePercentage;
    public int detailHeaderColor;
    public String detailLogo;
    public String detailBackButton;
    public String detailTitleTypo;
    public float detailTitleSize;
    public int detailTitleColor;
    public String detailSectionTypo;
    public float detailSectionSize;
    public int detailSectionColor;
    public String detailAuthorTypo;
    public float detailAuthorSize;
    public int detailAuthorColor;
    public String detailPublishDateTypo;
    public float detailPublishDateSize;
    public int detailPublishDateColor;
    public String detailSubtitleTypo;
    public float detailSubtitleSize;
    public int detailSubtitleColor;
    /**
     * Line spacings come from plist integers and so are always whole.
     */
    public float detailSubtitleLineSpacing;
    public String detailBodyTypo;
    public float detailBodySize;
    public int detailBodyColor;
    public float detailBodyLineSpacing;
    public String detailTableTypo;
    public float detailTableSize;
    public int detailTableColor;
    public String detailShareTypo;
    public float detailShareSize;
    public int detailShareColor;
    public String detailShareName;
    public int detailQuoteBorderColor;
    /**
     * Border widths are plist strings parsed as floats, so "0.5" gives 0.5f, while heights and
     * sizes come from integers.
     */
    public float detailQuoteBorderWidth;
    public String detailQuoteTypo;
    public float detailQuoteSize;
    public int detailQuoteColor;
    public String detailQuoteAuthorTypo;
    public float detailQuoteAuthorSize;
    public int detailQuoteAuthorColor;
    public int detailWikipediaBorderColor;
    public float detailWikipediaBorderWidth;
    public String detailWikipediaTitleTypo;
    public float detailWikipediaTitleSize;
    public int detailWikipediaTitleColor;
    public String detailWikipediaContentTypo;
    public float detailWikipediaContentSize;
    public int detailWikipediaContentColor;
    public int detailDataBorderColor;
    public float detailDataBorderWidth;
    public String detailDataTitleTypo;
    public float detailDataTitleSize;
    public int detailDataTitleColor;
    public String detailDataNumberTypo;
    public float detailDataNumberSize;
    public int detailDataNumberColor;
    public String detailDataValueTypo;
    public float detailDataValueSize;
    public int detailDataValueColor;
    public String detailDataBodyTypo;
    public float detailDataBodySize;
    public int detailDataBodyColor;
    public int detailGalleryBorderColor;
    public float detailGalleryBorderWidth;
    public float detailGalleryHeight;
    public float detailGalleryFrameHeight;
    public float detailGalleryFrameMarginLeft;
    public int detailVideoBorderColor;
    public float detailVideoBorderWidth;
    public float detailVideoFrameHeight;
    public String detailVideoLabelTypo;
    public float detailVideoLabelSize;
    public int detailVideoLabelColor;
    public int detailYoutubeBorderColor;
    public float detailYoutubeBorderWidth;
    public float detailYoutubeFrameHeight;
    public int detailVimeoBorderColor;
    public float detailVimeoBorderWidth;
    public float detailVimeoFrameHeight;
    public int detailMapBorderColor;
    public float detailMapBorderWidth;
    /**
     * Filled from the map dictionary's "frameHeight" key, as detailTwitterHeight is for the
     * twitter dictionary.
     */
    public float detailMapHeight;
    public String detailMapTextTypo;
    public float detailMapTextSize;
    public int detailMapTextColor;
    public int detailTwitterBorderColor;
    public float detailTwitterBorderWidth;
    public float detailTwitterHeight;
    /**
     * A string-parsed float, unlike detailTwitterHeight, which comes from an integer.
     */
    public float detailTwitterInnerHeight;
    public int detailSeeAlsoBorderColor;
    public float detailSeeAlsoBorderWidth;
    public String detailSeeAlsoLabelTypo;
    public float detailSeeAlsoLabelSize;
    public int detailSeeAlsoLabelColor;
    public float detailSeeAlsoHeight;
    /**
     * The related-entry style has a typeface name and a size but no colour field.
     */
    public String detailRelatedEntryTypo;
    public float detailRelatedEntrySize;

    /**
     * Replaced with GoogleAnalyticsTracker.getInstance() on every googleAnalyticsTracking call,
     * and null until the first tracked event.
     */
    GoogleAnalyticsTracker tracker;

    /**
     * Order matters. The ImageLoader is set up before any helper can call loadImage, and
     * parsePlist runs before FlurryAgent.init and Parse.initialize because they read flurryId,
     * parseAppId and parseClientKey from it. If the bundled plist cannot be read or parsed,
     * readFromLocal returns null and parsePlist throws a NullPointerException on its first lookup,
     * so onCreate stops there.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Built with the library defaults; it must be installed once before
        // ImageLoader.getInstance() is asked to load anything.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);

        parsePlist(readFromLocal());

        // Logging is switched off before init so the session starts without Flurry log output.
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, flurryId);

        Parse.initialize(this, parseAppId, parseClientKey);
        // The empty channel name is the broadcast channel, as the log text states. The callback
        // only logs, so a failed subscription leaves startup unaffected.
        ParsePush.subscribeInBackground("", new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
                } else {
                    Log.e("com.parse.push", "failed to subscribe for push", e);
                }
            }
        });

    }

    /**
     * Callback for requestLayoutFile; it receives the result code passed on from WSDataManager,
     * which is 200 on the only path that calls it.
     */
    public interface requestWSLayoutListener {
        public void onRequestWSLayoutListenerFinished(int actionStatus);
    }

    //Check internet is actived
    public static int isWifiConnected(Context context) {
        // Wifi is checked first, so a device with both links up reports the wifi code.
        // getNetworkInfo can return null for a network type the device lacks, hence the null
        // checks before isConnected.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Returns 1 when connected over wifi, 2 when connected over mobile data, -1 otherwise
        if (wifi != null && wifi.isConnected()) {
            return ConnectivityManager.TYPE_WIFI;
        }
        if (mobile != null && mobile.isConnected()) {
            return 2;
        }
        return -1;
    }

    /**
     * Sends the same pair to Google Analytics and Flurry. Parse analytics is not included;
     * parseTracking must be called on its own.
     */
    public void track(String idName, String action) {
        googleAnalyticsTracking(idName, action);
        flurryTracking(idName, action);
    }

    /**
     * Fetches the singleton tracker and calls start on every event with the current
     * googleAnalyticsTrackId, so a downloaded id takes effect on the next event. trackEvent takes
     * category, action, label and value: idName fills both category and action, action becomes the
     * label, and the value is 0.
     */
    public void googleAnalyticsTracking(String idName, String action) {
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start(googleAnalyticsTrackId, 30, this);
        tracker.trackEvent(idName, idName, action, 0);
    }

    /**
     * Every Flurry event is logged under the fixed name "Category", and the real category and
     * action travel only in the parameter map. For example, track("home", "open") logs "Category"
     * with {Category=home, Action=open}.
     */
    public void flurryTracking(String idName, String action) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Category", idName);
        params.put("Action", action);
        FlurryAgent.logEvent("Category", params);
    }

    /**
     * Same shape as flurryTracking, but the article id goes in the "Action" dimension, and the
     * event is sent to Parse Analytics.
     */
    public void parseTracking(String name, String idArticle) {
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("Category", name);
        dimensions.put("Action", idArticle);
        ParseAnalytics.trackEvent("Category", dimensions);
    }

    /**
     * Reads the plist bundled in the APK assets into one string and parses it with xmlwise. It
     * returns null, after printing a stack trace, if the asset cannot be opened or read or the XML
     * does not parse. The finally block closes the stream on every path and ignores errors from
     * close.
     */
    private Map<String, Object> readFromLocal() {
        InputStream is = null;
        try {
            AssetManager assetManager = getAssets();
            is = assetManager.open(CONFIG_FILE);
            // No charset is given, so the platform default is used; readFromInternalStorage names
            // UTF-8 explicitly.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so they are put back and multi-line text keeps
            // its breaks.
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            // Plist.fromXml turns the root dict into nested Maps whose values parsePlist casts to
            // String, Integer, Boolean or Map.
            return Plist.fromXml(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlParseException e) {
            e.printStackTrace();
        } finally {
            try{if(is != null)is.close();}catch(Exception ignored){}
        }
        return null;
    }

    /**
     * Reads the copy saved in the app's private internal storage under CONFIG_FILE and decodes it
     * as UTF-8. Any failure, including a missing file, bad XML or running out of memory while
     * building the string, prints a trace and yields null, which requestLayoutFile treats as a
     * failed download.
     */
    private Map<String, Object> readFromInternalStorage() {
        FileInputStream inputStream = null;
        try {
            inputStream = openFileInput(CONFIG_FILE);

            StringBuilder strContent = new StringBuilder("");
            InputStreamReader inputreader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            while ((line = buffreader.readLine()) != null) {
                // Line breaks are put back here, as in readFromLocal, so multi-line text keeps
                // its breaks.
                strContent.append(line).append("\n");
            }

            inputStream.close();

            return Plist.fromXml(strContent.toString());
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads the plist from urlLayoutConfig, has it saved under CONFIG_FILE, then reloads the
     * settings. On result 200 with a readable file, the fields take the downloaded values and the
     * listener gets resultCode. Otherwise the fields are reset from the bundled asset and the
     * listener is not called. urlLayoutConfig must already be set, which the parsePlist in
     * onCreate ensures.
     */
    public void requestLayoutFile(final requestWSLayoutListener listener) {
        WSDataManager wsDataManager = new WSDataManager();
        wsDataManager.downloadLayoutFile(this, urlLayoutConfig, CONFIG_FILE, new WSDataManager.requestDownloadAndSaveFileListener() {
            @Override
            public void onRequestDownloadAndSaveFileListenerFinished(int resultCode) {
                // A saved file that cannot be read counts as a failed download.
                Map<String, Object> downloaded = resultCode == 200 ? readFromInternalStorage() : null;
                if (downloaded != null)//Good
                {
                    // parsePlist runs before the listener so that the callback already sees the
                    // new values.
                    parsePlist(downloaded);
                    listener.onRequestWSLayoutListenerFinished(resultCode);
                } else {
                    Log.d("DEBUG", "FAILED TO READ FROM WS LAYOUT FILE");
                    // Resets every field to the bundled values, which also discards any download
                    // applied earlier in this process.
                    parsePlist(readFromLocal());// get the local copy
                }
            }
        });
    }

    /**
     * Walks the plist tree from the top, assigning fields in order. The content must be non-null,
     * and every dictionary and key must be present with exactly the type cast here. A missing key
     * or wrong type throws NullPointerException, ClassCastException or NumberFormatException
     * partway through, which leaves earlier fields updated and later ones unchanged.
     */
    public void parsePlist(Map<String, Object> content) {

        // The Analytics dictionary holds the tracking ids plus the nested Parse and Events
        // dictionaries.
        Map<String, Object> analytics = (Map<String, Object>) content.get("Analytics");
        googleAnalyticsTrackId = (String) analytics.get("googleTrackingId");
        flurryId = (String) analytics.get("flurryId");
        // The Parse credentials sit inside Analytics, not at the root.
        Map<String, Object> parse = (Map<String, Object>) analytics.get("Parse");
        parseAppId = (String) parse.get("applicationId");
        parseClientKey = (String) parse.get("clientKey");
        Map<String, Object> events = (Map<String, Object>) analytics.get("Events");
        section = (String) events.get("section");
        home=(String)events.get("home");

        Map<String, Object> ws = (Map<String, Object>) content.get("WS");
        urlBase=(String)ws.get("urlBase");
        newsEndPoint = (String) ws.get("newsEndPoint");
        newsEndPointPhp=(String)ws.get("newsEndPointPhp");

        // Both URLs come from the "debug" sub-dictionary of WS; no other sub-dictionary is read
        // for them.
        Map<String, Object> debug = (Map<String, Object>) ws.get("debug");
        urlLayoutConfig = (String) debug.get("urlLayoutConfig");
        urlResFolder= (String)debug.get("urlResFolder");

        Map<String, Object> menu = (Map<String, Object>) content.get("Menu");
        menuPlaceholder = (String) menu.get("placeholder");

        Map<String, Object> layout = (Map<String, Object>) menu.get("Layout");
        // These counts are plist strings, so a non-numeric value throws NumberFormatException
        // here.
        numCellsType0 = Integer.parseInt((String) layout.get("numCellsType0"));
        numCellsType1 = Integer.parseInt((String) layout.get("numCellsType1"));
        numCellsType2 = Integer.parseInt((String) layout.get("numCellsType2"));

        Map<String, Object> header = (Map<String, Object>) menu.get("header");
        menuLogo = (String) header.get("logo");
        menuButton = (String) header.get("menuButton");

        elementsPerPage = Integer.parseInt((String) menu.get("elementsPerPage"));
        Map<String, Object> androidMenuDict = (Map<String, Object>) menu.get("Android");
        // Converts an integer percent to a fraction, so 75 becomes 0.75f. The 100.0f divisor makes
        // this float division, where 75 / 100 in ints would give 0.
        imagePercentage = ((Integer) androidMenuDict.get("imagePercentage")) / 100.0f;
        // headerColor is itself a colour dictionary handed whole to parseColor.
        menuHeaderColor = parseColor((Map<String, Object>) androidMenuDict.get("headerColor"));

        Map<String, Object> marginsDict = (Map<String, Object>) androidMenuDict.get("Margins");
        marginLeft = ((Integer) marginsDict.get("Left"));
        marginRight = ((Integer) marginsDict.get("Right"));

        Map<String, Object> firstCellDict = (Map<String, Object>) androidMenuDict.get("FirstCell");

        Map<String, Object> firstCellTitleDict = (Map<String, Object>) firstCellDict.get("title");
        firstCellTitleTypo = (String) firstCellTitleDict.get("typo");
        // intValue followed by widening to float, so a size of 14 is stored as 14.0f.
        firstCellTitleSize = ((Integer) firstCellTitleDict.get("size")).intValue();
        firstCellTitleColor = parseColor((Map<String, Object>) firstCellTitleDict.get("color"));

        Map<String, Object> firstCellCategoryDict = (Map<String, Object>) firstCellDict.get("category");
        firstCellCategoryTypo = (String) firstCellCategoryDict.get("typo");
        firstCellCategorySize = ((Integer) firstCellCategoryDict.get("size")).intValue();
        firstCellCategoryColor = parseColor((Map<String, Object>) firstCellCategoryDict.get("color"));

        Map<String, Object> firstCellAuthorDict = (Map<String, Object>) firstCellDict.get("author");
        firstCellAuthorTypo = (String) firstCellAuthorDict.get("typo");
        firstCellAuthorSize = ((Integer) firstCellAuthorDict.get("size")).intValue();
        firstCellAuthorColor = parseColor((Map<String, Object>) firstCellAuthorDict.get("color"));

        Map<String, Object> firstCellPublishDateDict = (Map<String, Object>) firstCellDict.get("publishDate");
        firstCellPublishDateTypo = (String) firstCellPublishDateDict.get("typo");
        firstCellPublishDateSize = ((Integer) firstCellPublishDateDict.get("size")).intValue();
        firstCellPublishDateColor = parseColor((Map<String, Object>) firstCellPublishDateDict.get("color"));


        Map<String, Object> firstCellBodyDict = (Map<String, Object>) firstCellDict.get("body");
        firstCellBodyTypo = (String) firstCellBodyDict.get("typo");
        firstCellBodySize = ((Integer) firstCellBodyDict.get("size")).intValue();
        firstCellBodyColor = parseColor((Map<String, Object>) firstCellBodyDict.get("color"));

        Map<String, Object> firstCellLineDict = (Map<String, Object>) firstCellDict.get("line");
        // The line entry carries only a colour, with no typeface or size.
        firstCellLineColor = parseColor((Map<String, Object>) firstCellLineDict.get("color"));

        //*****************
        Map<String, Object> cellDict = (Map<String, Object>) androidMenuDict.get("Cell");

        Map<String, Object> cellCategoryDict = (Map<String, Object>) cellDict.get("category");
        cellCategoryTypo = (String) cellCategoryDict.get("typo");
        cellCategorySize = ((Integer) cellCategoryDict.get("size")).intValue();
        cellCategoryColor = parseColor((Map<String, Object>) cellCategoryDict.get("color"));

        Map<String, Object> cellTitleDict = (Map<String, Object>) cellDict.get("title");
        cellTitleTypo = (String) cellTitleDict.get("typo");
        cellTitleSize = ((Integer) cellTitleDict.get("size")).intValue();
        cellTitleColor = parseColor((Map<String, Object>) cellTitleDict.get("color"));

        Map<String, Object> cellPublishDate = (Map<String, Object>) cellDict.get("publishDate");
        cellPublishDateTypo = (String) cellPublishDate.get("typo");
        cellPublishDateSize = ((Integer) cellPublishDate.get("size")).intValue();
        cellPublishDateColor = parseColor((Map<String, Object>) cellPublishDate.get("color"));

        Map<String, Object> cellLineDict = (Map<String, Object>) cellDict.get("line");
        cellLineColor = parseColor((Map<String, Object>) cellLineDict.get("color"));

        // cell2 values are read from the same "Cell" dictionary
        Map<String, Object> cell2Dict = (Map<String, Object>) androidMenuDict.get("Cell");

        Map<String, Object> cell2CategoryDict = (Map<String, Object>) cell2Dict.get("category");
        cell2CategoryTypo = (String) cell2CategoryDict.get("typo");
        cell2CategorySize = ((Integer) cell2CategoryDict.get("size")).intValue();
        cell2CategoryColor = parseColor((Map<String, Object>) cell2CategoryDict.get("color"));

        Map<String, Object> cell2TitleDict = (Map<String, Object>) cell2Dict.get("title");
        cell2TitleTypo = (String) cell2TitleDict.get("typo");
        cell2TitleSize = ((Integer) cell2TitleDict.get("size")).intValue();
        cell2TitleColor = parseColor((Map<String, Object>) cell2TitleDict.get("color"));

        Map<String, Object> cell2PublishDateDict = (Map<String, Object>) cell2Dict.get("publishDate");
        cell2PublishDateTypo = (String) cell2PublishDateDict.get("typo");
        cell2PublishDateSize = ((Integer) cell2PublishDateDict.get("size")).intValue();
        cell2PublishDateColor = parseColor((Map<String, Object>) cell2PublishDateDict.get("color"));

        //*********MENU LATERAL
        Map<String, Object> menuLateralDict = (Map<String, Object>) content.get("MenuLateral");

        Map<String, Object> separatorDict = (Map<String, Object>) menuLateralDict.get("separator");
        menuLateralSeparatorColor = parseColor((Map<String, Object>) separatorDict.get("color"));

        // backgroundColor sits directly in MenuLateral, while the separator colour is nested one
        // level deeper.
        menuLateralBackgroundColor = parseColor((Map<String, Object>) menuLateralDict.get("backgroundColor"));
        menuLateralMainName = (String) menuLateralDict.get("mainName");
        menuLateralPreferenceName = (String) menuLateralDict.get("preferencesName");
        menuLateralLogoFooter=(String)menuLateralDict.get("logo");
        Map<String, Object> menuLateralAndroidDict = (Map<String, Object>) menuLateralDict.get("Android");
        Map<String, Object> entryDict = (Map<String, Object>) menuLateralAndroidDict.get("entry");
        menuLateralEntryTypo = (String) entryDict.get("typo");
        menuLateralEntrySize = ((Integer) entryDict.get("size")).intValue();
        menuLateralEntryColor = parseColor((Map<String, Object>) entryDict.get("color"));
        // Unboxed from an Integer and widened to float.
        menuLateralEntryLeftMargin = (Integer) entryDict.get("leftMargin");

        Map<String, Object> dotDict = (Map<String, Object>) menuLateralAndroidDict.get("dot");
        menuLateralDotColor = parseColor((Map<String, Object>) dotDict.get("color"));
        menuLateralDotLeftMargin = (Integer) dotDict.get("leftMargin");
        // Unboxing cast: "display" must be a plist boolean, and a missing entry throws
        // NullPointerException.
        menuLateralDotDisplay = (Boolean) dotDict.get("display");
        menuLateralDotRadius = Float.parseFloat((String) dotDict.get("radius"));
        // heightRow lives directly in the Android dictionary, not inside entry or dot.
        menuLateralHeightRow = (Integer) menuLateralAndroidDict.get("heightRow");

        //********************
        Map<String, Object> detailDict = (Map<String, Object>) content.get("Detail");
        Map<String, Object> detailAndroidDict = (Map<String, Object>) detailDict.get("Android");

        Map<String, Object> detailMarginsDict = (Map<String, Object>) detailAndroidDict.get("Margins");
        detailMarginLeft = ((Integer) detailMarginsDict.get("Left"));
        detailMarginRight = ((Integer) detailMarginsDict.get("Right"));

        // Same percent-to-fraction conversion as imagePercentage.
        detailImagePercentage = ((Integer) detailAndroidDict.get("imagePercentage")) / 100.0f;

        Map<String, Object> detailHeaderDict = (Map<String, Object>) detailAndroidDict.get("header");
        detailHeaderColor = parseColor((Map<String, Object>) detailHeaderDict.get("color"));
        detailLogo = (String) detailHeaderDict.get("logo");
        detailBackButton = (String) detailHeaderDict.get("backButton");

        Map<String, Object> detailTitleDict = (Map<String, Object>) detailAndroidDict.get("title");
        detailTitleTypo = (String) detailTitleDict.get("typo");
        detailTitleSize = ((Integer) detailTitleDict.get("size")).intValue();
        detailTitleColor = parseColor((Map<String, Object>) detailTitleDict.get("color"));

        Map<String, Object> detailSectionDict = (Map<String, Object>) detailAndroidDict.get("section");
        detailSectionTypo = (String) detailSectionDict.get("typo");
        detailSectionSize = ((Integer) detailSectionDict.get("size")).intValue();
        detailSectionColor = parseColor((Map<String, Object>) detailSectionDict.get("color"));

        Map<String, Object> detailAuthorDict = (Map<String, Object>) detailAndroidDict.get("author");
        detailAuthorTypo = (String) detailAuthorDict.get("typo");
        detailAuthorSize = ((Integer) detailAuthorDict.get("size")).intValue();
        detailAuthorColor = parseColor((Map<String, Object>) detailAuthorDict.get("color"));

        Map<String, Object> detailPublishDateDict = (Map<String, Object>) detailAndroidDict.get("publishDate");
        detailPublishDateTypo = (String) detailPublishDateDict.get("typo");
        detailPublishDateSize = ((Integer) detailPublishDateDict.get("size")).intValue();
        detailPublishDateColor = parseColor((Map<String, Object>) detailPublishDateDict.get("color"));

        Map<String, Object> detailSubtitleDict = (Map<String, Object>) detailAndroidDict.get("subtitle");
        detailSubtitleTypo = (String) detailSubtitleDict.get("typo");
        detailSubtitleSize = ((Integer) detailSubtitleDict.get("size")).intValue();
        detailSubtitleColor = parseColor((Map<String, Object>) detailSubtitleDict.get("color"));
        // lineSpacing is a plist integer, unlike the string-valued border widths.
        detailSubtitleLineSpacing = ((Integer) detailSubtitleDict.get("lineSpacing")).intValue();

        Map<String, Object> detailBodyDict = (Map<String, Object>) detailAndroidDict.get("body");
        detailBodyTypo = (String) detailBodyDict.get("typo");
        detailBodySize = ((Integer) detailBodyDict.get("size")).intValue();
        detailBodyColor = parseColor((Map<String, Object>) detailBodyDict.get("color"));
        detailBodyLineSpacing = ((Integer) detailBodyDict.get("lineSpacing")).intValue();

        Map<String, Object> detailTableDict = (Map<String, Object>) detailAndroidDict.get("table");
        // Only the tableField style inside table is read.
        Map<String, Object> detailTableFieldDict = (Map<String, Object>) detailTableDict.get("tableField");
        detailTableTypo = (String) detailTableFieldDict.get("typo");
        detailTableSize = ((Integer) detailTableFieldDict.get("size")).intValue();
        detailTableColor = parseColor((Map<String, Object>) detailTableFieldDict.get("color"));

        Map<String, Object> detailShareDict = (Map<String, Object>) detailAndroidDict.get("share");
        detailShareTypo = (String) detailShareDict.get("typo");
        detailShareSize = ((Integer) detailShareDict.get("size")).intValue();
        detailShareColor = parseColor((Map<String, Object>) detailShareDict.get("color"));
        detailShareName = (String) detailShareDict.get("name");

        Map<String, Object> detailQuoteDict = (Map<String, Object>) detailAndroidDict.get("quote");
        detailQuoteBorderColor = parseColor((Map<String, Object>) detailQuoteDict.get("borderColor"));
        // A string such as "1.5" parsed to 1.5f; a plist real or integer here would throw
        // ClassCastException.
        detailQuoteBorderWidth = Float.parseFloat((String) detailQuoteDict.get("borderWidth"));

        // A "quote" dictionary nests inside "quote": the outer one holds the border, the inner one
        // the text style.
        Map<String, Object> detailQuoteQuoteDict = (Map<String, Object>) detailQuoteDict.get("quote");
        detailQuoteTypo = (String) detailQuoteQuoteDict.get("typo");
        detailQuoteSize = ((Integer) detailQuoteQuoteDict.get("size")).intValue();
        detailQuoteColor = parseColor((Map<String, Object>) detailQuoteQuoteDict.get("color"));

        Map<String, Object> detailQuoteAuthorDict = (Map<String, Object>) detailQuoteDict.get("author");
        detailQuoteAuthorTypo = (String) detailQuoteAuthorDict.get("typo");
        detailQuoteAuthorSize = ((Integer) detailQuoteAuthorDict.get("size")).intValue();
        detailQuoteAuthorColor = parseColor((Map<String, Object>) detailQuoteAuthorDict.get("color"));

        Map<String, Object> detailWikiDict = (Map<String, Object>) detailAndroidDict.get("wikipedia");
        detailWikipediaBorderColor = parseColor((Map<String, Object>) detailWikiDict.get("borderColor"));
        detailWikipediaBorderWidth = Float.parseFloat((String) detailWikiDict.get("borderWidth"));

        Map<String, Object> detailWikiTitleDict = (Map<String, Object>) detailWikiDict.get("title");
        detailWikipediaTitleTypo = (String) detailWikiTitleDict.get("typo");
        detailWikipediaTitleSize = ((Integer) detailWikiTitleDict.get("size")).intValue();
        detailWikipediaTitleColor = parseColor((Map<String, Object>) detailWikiTitleDict.get("color"));

        Map<String, Object> detailWikiContentDict = (Map<String, Object>) detailWikiDict.get("content");
        detailWikipediaContentTypo = (String) detailWikiContentDict.get("typo");
        detailWikipediaContentSize = ((Integer) detailWikiContentDict.get("size")).intValue();
        detailWikipediaContentColor = parseColor((Map<String, Object>) detailWikiContentDict.get("color"));

        Map<String, Object> detailDataDict = (Map<String, Object>) detailAndroidDict.get("data");
        detailDataBorderColor = parseColor((Map<String, Object>) detailDataDict.get("borderColor"));
        detailDataBorderWidth = Float.parseFloat((String) detailDataDict.get("borderWidth"));

        Map<String, Object> detailDataTitleDict = (Map<String, Object>) detailDataDict.get("title");
        detailDataTitleTypo = (String) detailDataTitleDict.get("typo");
        detailDataTitleSize = ((Integer) detailDataTitleDict.get("size")).intValue();
        detailDataTitleColor = parseColor((Map<String, Object>) detailDataTitleDict.get("color"));

        Map<String, Object> detailDataNumberDict = (Map<String, Object>) detailDataDict.get("number");
        detailDataNumberTypo = (String) detailDataNumberDict.get("typo");
        detailDataNumberSize = ((Integer) detailDataNumberDict.get("size")).intValue();
        detailDataNumberColor = parseColor((Map<String, Object>) detailDataNumberDict.get("color"));

        Map<String, Object> detailDataValueDict = (Map<String, Object>) detailDataDict.get("value");
        detailDataValueTypo = (String) detailDataValueDict.get("typo");
        detailDataValueSize = ((Integer) detailDataValueDict.get("size")).intValue();
        detailDataValueColor = parseColor((Map<String, Object>) detailDataValueDict.get("color"));

        Map<String, Object> detailDataBodyDict = (Map<String, Object>) detailDataDict.get("body");
        detailDataBodyTypo = (String) detailDataBodyDict.get("typo");
        detailDataBodySize = ((Integer) detailDataBodyDict.get("size")).intValue();
        detailDataBodyColor = parseColor((Map<String, Object>) detailDataBodyDict.get("color"));

        Map<String, Object> detailGalleryDict = (Map<String, Object>) detailAndroidDict.get("gallery");
        detailGalleryBorderColor = parseColor((Map<String, Object>) detailGalleryDict.get("borderColor"));
        detailGalleryBorderWidth = Float.parseFloat((String) detailGalleryDict.get("borderWidth"));
        detailGalleryHeight = ((Integer) detailGalleryDict.get("height")).intValue();
        detailGalleryFrameHeight = ((Integer) detailGalleryDict.get("frameHeight")).intValue();
        detailGalleryFrameMarginLeft = ((Integer) detailGalleryDict.get("frameMarginLeft")).intValue();

        Map<String, Object> detailVideoDict = (Map<String, Object>) detailAndroidDict.get("video");
        detailVideoBorderColor = parseColor((Map<String, Object>) detailVideoDict.get("borderColor"));
        detailVideoBorderWidth = Float.parseFloat((String) detailVideoDict.get("borderWidth"));
        detailVideoFrameHeight = ((Integer) detailVideoDict.get("frameHeight")).intValue();

        Map<String, Object> detailVideoLabelDict = (Map<String, Object>) detailVideoDict.get("label");
        detailVideoLabelTypo = (String) detailVideoLabelDict.get("typo");
        detailVideoLabelSize = ((Integer) detailVideoLabelDict.get("size")).intValue();
        detailVideoLabelColor = parseColor((Map<String, Object>) detailVideoLabelDict.get("color"));

        Map<String, Object> detailYoutubeDict = (Map<String, Object>) detailAndroidDict.get("youtube");
        detailYoutubeBorderColor = parseColor((Map<String, Object>) detailYoutubeDict.get("borderColor"));
        detailYoutubeBorderWidth = Float.parseFloat((String) detailYoutubeDict.get("borderWidth"));
        detailYoutubeFrameHeight = ((Integer) detailYoutubeDict.get("frameHeight")).intValue();

        Map<String, Object> detailVimeoDict = (Map<String, Object>) detailAndroidDict.get("vimeo");
        detailVimeoBorderColor = parseColor((Map<String, Object>) detailVimeoDict.get("borderColor"));
        detailVimeoBorderWidth = Float.parseFloat((String) detailVimeoDict.get("borderWidth"));
        detailVimeoFrameHeight = ((Integer) detailVimeoDict.get("frameHeight")).intValue();

        Map<String, Object> detailMapDict = (Map<String, Object>) detailAndroidDict.get("map");
        detailMapBorderColor = parseColor((Map<String, Object>) detailMapDict.get("borderColor"));
        detailMapBorderWidth = Float.parseFloat((String) detailMapDict.get("borderWidth"));
        // Taken from "frameHeight" as in the video, youtube and vimeo dictionaries, though the
        // field name omits "Frame".
        detailMapHeight = ((Integer) detailMapDict.get("frameHeight")).intValue();

        Map<String, Object> detailMapLabelDict = (Map<String, Object>) detailMapDict.get("label");
        detailMapTextTypo = (String) detailMapLabelDict.get("typo");
        detailMapTextSize = ((Integer) detailMapLabelDict.get("size")).intValue();
        detailMapTextColor = parseColor((Map<String, Object>) detailMapLabelDict.get("color"));

        Map<String, Object> detailTwitterDict = (Map<String, Object>) detailAndroidDict.get("twitter");
        detailTwitterBorderColor = parseColor((Map<String, Object>) detailTwitterDict.get("borderColor"));
        detailTwitterBorderWidth = Float.parseFloat((String) detailTwitterDict.get("borderWidth"));
        detailTwitterHeight = ((Integer) detailTwitterDict.get("frameHeight")).intValue();
        // innerHeight is a string, while frameHeight in the same dictionary is an integer.
        detailTwitterInnerHeight = Float.parseFloat((String) detailTwitterDict.get("innerHeight"));

        Map<String, Object> detailRelatedDict = (Map<String, Object>) detailAndroidDict.get("related");
        Map<String, Object> detailRelatedSeeAlsoDict = (Map<String, Object>) detailRelatedDict.get("seeAlso");
        // seeAlso keeps border and label style flat in one dictionary, unlike quote, which nests
        // its text style.
        detailSeeAlsoBorderColor = parseColor((Map<String, Object>) detailRelatedSeeAlsoDict.get("borderColor"));
        detailSeeAlsoBorderWidth = Float.parseFloat((String) detailRelatedSeeAlsoDict.get("borderWidth"));
        detailSeeAlsoLabelTypo = (String) detailRelatedSeeAlsoDict.get("typo");
        detailSeeAlsoLabelSize = ((Integer) detailRelatedSeeAlsoDict.get("size")).intValue();
        detailSeeAlsoLabelColor = parseColor((Map<String, Object>) detailRelatedSeeAlsoDict.get("color"));
        detailSeeAlsoHeight = ((Integer) detailRelatedSeeAlsoDict.get("frameHeight")).intValue();

        Map<String, Object> detailRelatedTitleDict = (Map<String, Object>) detailRelatedDict.get("title");
        // Only typeface name and size are read for related titles.
        detailRelatedEntryTypo = (String) detailRelatedTitleDict.get("typo");
        detailRelatedEntrySize = ((Integer) detailRelatedTitleDict.get("size")).intValue();
    }


    /**
     * Builds a packed ARGB int from integer red, green and blue plus an optional alpha string
     * between 0 and 1. Example: red 255, green 128, blue 0 with alpha "0.5" gives (int)(0.5 * 255)
     * = 127 (127.5 truncated), so the result is Color.argb(127, 255, 128, 0).
     */
    private int parseColor(Map<String, Object> dic) {
        int red = ((Integer) dic.get("red")).intValue();
        int blue = ((Integer) dic.get("blue")).intValue();
        int green = ((Integer) dic.get("green")).intValue();
        int color;

        // With no alpha key the colour is fully opaque (255).
        if (dic.get("alpha") != null) {
            float alpha = Float.parseFloat((String) dic.get("alpha"));
            // Arguments go to argb in alpha, red, green, blue order, even though blue is read
            // before green above.
            color = Color.argb((int) (alpha * 255), red, green, blue);
        } else {
            color = Color.argb(255, red, green, blue);
        }


        return color;
    }


    /**
     * Looks up menuLogo as a drawable name with its extension removed, so "logo.png" is matched
     * against drawable "logo". Only appContentApplication's menuLogo and urlResFolder are read.
     */
    public static final void setImageLogo(final Context context, final AppContentApplication appContentApplication, ActionBar actionBar) {
        Resources res = context.getResources();
        int logoID = res.getIdentifier(Utils.removeFilenameExtension(appContentApplication.menuLogo), "drawable", context.getPackageName());

        // getIdentifier returns 0 when no such drawable exists. The logo is then loaded from
        // urlResFolder, and the icon is set once it has arrived.
        if (logoID != 0) {
            actionBar.setIcon(res.getDrawable(logoID));
        } else {
            // loadImage has no target view, so the listener applies the bitmap. Only completion is
            // handled, so a failed load leaves the current icon in place.
            ImageLoader.getInstance().loadImage(appContentApplication.urlResFolder + appContentApplication.menuLogo, new ActionBarIconLoadingListener(context, actionBar));
        }
    }

    /**
     * Same bundled-first lookup as setImageLogo but for any image name and an ImageView target.
     * The drawable lookup uses imagePath without its extension, while the remote URL keeps it,
     * e.g. "photo.jpg" tries drawable "photo" and then urlResFolder + "photo.jpg".
     */
    public static final void setImage(final Context context, final AppContentApplication appContentApplication, ImageView imageView, final String imagePath) {
        Resources res = context.getResources();
        int logoID = res.getIdentifier(Utils.removeFilenameExtension(imagePath), "drawable", context.getPackageName());

        // An unknown name is loaded from urlResFolder into the ImageView.
        if (logoID != 0) {
            imageView.setImageDrawable(res.getDrawable(logoID));
        } else {
            // The bitmap reaches the ImageView only through ImageViewLoadingListener, and only
            // when loading completes.
            ImageLoader.getInstance().loadImage(appContentApplication.urlResFolder + imagePath, new ImageViewLoadingListener(context, imageView));
        }
    }

    /**
     * Returns the same value as the public urlBase field.
     */
    public String getUrlBase()
    {
        return urlBase;
    }

    /**
     * A value set here lasts only until the next parsePlist, which reads urlBase from the plist
     * again.
     */
    public void setUrlBase(String urlBase)
    {
        this.urlBase=urlBase;
    }

    /**
     * Keeps the context only for its Resources, so the BitmapDrawable is given the display density
     * instead of the default one.
     */
    private static final class ActionBarIconLoadingListener extends SimpleImageLoadingListener {
        final Context context;
        final ActionBar actionBar;

        ActionBarIconLoadingListener(final Context context, final ActionBar actionBar) {
            this.context = context;
            this.actionBar = actionBar;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Wrapping the bitmap with Resources sizes the icon for the screen density.
            Drawable d = new BitmapDrawable(context.getResources(), loadedImage);
            actionBar.setIcon(d);
        }
    }

    /**
     * Sets the downloaded bitmap on the ImageView given at construction. The view argument of
     * onLoadingComplete is not used, because loadImage is called without a target view.
     */
    private static final class ImageViewLoadingListener extends SimpleImageLoadingListener {
        final Context context;
        final ImageView imageView;

        ImageViewLoadingListener(final Context context, final ImageView imageView) {
            this.context = context;
            this.imageView = imageView;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Same density-aware wrapping as the action-bar listener, applied to the held
            // ImageView.
            Drawable d = new BitmapDrawable(context.getResources(), loadedImage);
            imageView.setImageDrawable(d);
        }
    }
}
