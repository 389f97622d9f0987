package org.qualaro.bank.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.core.ActivityUtils;
import app.core.BaseAppCompatActivity;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PhoneUtils;

import org.bom.bank.R;
import org.qualaro.bank.nps.FeedbackActivity;
import org.qualaro.bank.ui.activity.SLWebPreview;
import org.qualaro.bank.ui.activity.WebPreview;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;

/**
 * Provide links related features.
 */
@Deprecated
public final class AppInternalLinkage {

    private static final String TAG = AppInternalLinkage.class.getSimpleName();

    /**
     * Open links within the app.
     */
    public static void openLink(Context context, String url) {
        // A null URL, or one with any other scheme, is ignored without logging.
        if (url != null) {
            if (url.startsWith("app://") || url.startsWith("apps://")) {
                processInternalUrl(context, url);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                ActivityUtils.openUrl(context, url);
            }
            // else: invalid url, do nothing
        }
    }

    private static void processInternalUrl(Context context, String url) {
        if (url != null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Logs the whole URL, query values included, at info level.
            LoggerHolder.logger.info("QUALARO", ("Processing URL -> " + url));

            Map<String, Object> map;

            String uri, query;
            int start = url.indexOf("?");
            if (start != -1) {
                uri = url.substring(0, start);
                query = url.substring(start + 1);
            } else {
                uri = url;
                query = null;
            }

            map = new HashMap<String, Object>();
            if (query != null) {
                for (String keyValue : query.split("&")) {
                    if (keyValue.length() > 0) {
                        // The limit of 2 keeps any further '=' inside the value, so a=b=c maps a
                        // to b=c. A pair with no '=', such as x, maps x to an empty string.
                        String[] paramArray = keyValue.split("=", 2);

                        String key = null;
                        String value = "";

                        if (paramArray.length > 0) {
                            key = paramArray[0].trim();
                        }

                        if (paramArray.length > 1) {
                            value = paramArray[1].trim();
                        }

                        // Keys are stored as written and values are URL-decoded. A repeated key
                        // keeps its last value, and empty segments from && are skipped above.
                        if (key != null) {
                            map.put(key, CharEncoding.unescape(value));
                        }
                    }
                }
            }
            // Put after the query loop, so any query parameter named app_internal_url is
            // overwritten by the link without its query.
            map.put("app_internal_url", uri);

            Activity activity = null;
            // Walks down the ContextWrapper chain until it reaches an Activity. A context that
            // wraps none leaves activity null, which fails the instanceof check below and is only
            // logged.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }

            if (activity instanceof BaseAppCompatActivity) {
                startLinkage((BaseAppCompatActivity) activity, uri, map);
            } else {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, "activity is not instance of SBGBaseActivity");
            }
        }
    }

    /**
     * Percent-decodes and percent-encodes query values as UTF-8 through URLDecoder and URLEncoder.
     * The constants list single characters with their percent codes.
     */
    public enum CharEncoding {
        SPACE(" ", "%20"),
        HASH("#", "%23"),
        PERCENT("%", "%25"),
        AND("&", "%26"),
        PLUS("+", "%2B"),
        SLASH("/", "%2F"),
        COLON(":", "%3A"),
        EQUALS("=", "%3D"),
        QUESTION("?", "%3F"),
        AT("@", "%40"),
        BACKSLASH("\\", "%5C"),
        TILDE("~", "%7E");

        private String symbol;
        private String escapeCode;

        CharEncoding(String symbol, String escapeCode) {
            this.symbol = symbol;
            this.escapeCode = escapeCode;
        }

        /**
         * Returns null for null input. URLDecoder turns '+' into a space and %XX sequences into
         * characters. If decoding throws, for example on a malformed % sequence, the error is
         * logged and the undecoded text is returned.
         */
        public static String unescape(String sourceData) {
            if (sourceData != null) {
                try {
                    sourceData = URLDecoder.decode(sourceData, "UTF-8");
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(message, e);
                }
            }
            return sourceData;
        }

        /**
         * The inverse of unescape: URLEncoder writes a space as '+' and reserved characters as
         * %XX, so a b&c becomes a+b%26c. On failure the error is logged and the input is returned
         * unchanged.
         */
        public static String escape(String unicodeData) {
            if (unicodeData != null) {
                try {
                    unicodeData = URLEncoder.encode(unicodeData, "UTF-8");
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(message, e);
                }
            }
            return unicodeData;
        }
    }

    /**
     * Dispatches by comparing the link, without its query, to each built-in Linkage string in
     * turn. Any other link, including the entries that have a handler class, falls to the final
     * branch. If ActivityUtils.isActivityValid rejects the activity, only a warning is logged.
     */
    private static void startLinkage(BaseAppCompatActivity activity, String link, Map<String, Object> map) {
        if (ActivityUtils.isActivityValid(activity)) {
            try {
                if (Linkage.WEB.link.equals(link)) {
                    String url = (String) map.get("url");
                    if (url != null) {
                        ActivityUtils.openUrl(activity, url);
                    }
                } else if (Linkage.SMS.link.equals(link)) {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse("sms:"));
                    in.setType("vnd.android-dir/mms-sms");
                    // Calling toString on a missing message or number throws NullPointerException,
                    // which the outer catch logs, and no activity starts. The same applies to the
                    // required parameters of the email, view, play store and save contact
                    // branches.
                    in.putExtra("sms_body", map.get("message").toString());
                    in.putExtra("address", map.get("number").toString());
                    activity.startActivity(in);
                } else if (Linkage.DIAL.link.equals(link)) {
                    // String.valueOf turns a missing number into the text null, which is then
                    // passed to PhoneUtils.buildTelUri.
                    String incomeNumber = String.valueOf(map.get("number"));
                    final PhoneUtils phoneUtils = new PhoneUtils();
                    Uri phoneNumberUri = PhoneUtils.buildTelUri(incomeNumber);
                    if (phoneNumberUri != null) {
                        phoneUtils.intent = new Intent(Intent.ACTION_DIAL, phoneNumberUri);
                    }
                    Intent chooserIntent = Intent.createChooser(phoneUtils.intent, "Dial via");
                    activity.startActivity(chooserIntent);

                } else if (Linkage.CALL.link.equals(link)) {
                    String incomeNumber = String.valueOf(map.get("number"));
                    final PhoneUtils phoneUtils = new PhoneUtils();
                    Uri phoneNumberUri = PhoneUtils.buildTelUri(incomeNumber);
                    if (phoneNumberUri != null) {
                        phoneUtils.intent = new Intent(Intent.ACTION_CALL, phoneNumberUri);
                    }
                    // ACTION_CALL places the call directly, which the platform allows only with
                    // the CALL_PHONE permission. A resulting SecurityException is logged by the
                    // outer catch.
                    activity.startActivity(phoneUtils.intent);
                } else if (Linkage.EMAIL.link.equals(link)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{map.get("email").toString()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, map.get("subject").toString());
                    intent.putExtra(Intent.EXTRA_TEXT, map.get("body").toString());

                    // Generate an emailing chooser
                    Intent chooserIntent = Intent.createChooser(intent, "Email via");
                    activity.startActivity(chooserIntent);
                } else if (Linkage.VIEW.link.equals(link)) {
                    ActivityUtils.openUrl(activity, map.get("uri").toString());
                } else if (Linkage.PLAY_STORE.link.equals(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + map.get("package").toString()));
                    activity.startActivity(intent);
                } else if (Linkage.NAVIGATE.link.equals(link)) {
                    // Builds a directions URL from fromLat, fromLong, toLat and toLong, and any
                    // missing value is concatenated as null. The explicit component below limits
                    // it to the Google Maps activity, so if that app is absent the
                    // ActivityNotFoundException is logged by the outer catch.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?" + "saddr=" + map.get("fromLat") + "," + map.get("fromLong") + "&daddr=" + map.get("toLat") + "," + map.get("toLong")));
                    intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                    activity.startActivity(intent);
                } else if (Linkage.NFC_SETTINGS.link.equals(link)) {
                    activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                } else if (Linkage.CONTACTS.link.equals(link)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // The picked contact comes back to the activity's onActivityResult under
                    // request code 847.
                    activity.startActivityForResult(intent, 847);
                } else if (Linkage.SAVE_CONTACT.link.equals(link)) {
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, map.get("number").toString()).putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);
                    activity.startActivity(intent);
                } else {
                    // -1 means no flags. A missing, empty or non-numeric
                    // AppInternalLinkage_ActivityStartFlag leaves it at -1, and a non-numeric
                    // value also logs the parse error.
                    int startFlags = -1;
                    try {
                        String flag = (String) map.get("AppInternalLinkage_ActivityStartFlag");
                        if (flag != null && !flag.isEmpty()) {
                            startFlags = Integer.parseInt(flag);
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error("QUALARO", message, e);
                    }

                    // When AppInternalLinkage_HandleForResult is present, its value is parsed as
                    // the request code and the mapped class is started for a result. Every map
                    // entry, app_internal_url included, is copied as an extra.
                    if (map.get("AppInternalLinkage_HandleForResult") != null) {
                        try {
                            Class handlerClass = Linkage.getMappingClassByLink(link);
                            int requestCode = Integer.parseInt((String) map.get("AppInternalLinkage_HandleForResult"));
                            Intent intent = new Intent(activity, handlerClass);
                            for (Map.Entry<String, Object> entry : map.entrySet()) {

                                String key = entry.getKey();
                                Object value = entry.getValue();
                                if (value instanceof String) {
                                    intent.putExtra(key, (String) value);
                                } else if (value instanceof Serializable) {
                                    intent.putExtra(key, (Serializable) value);
                                }
                            }
                            if (startFlags != -1) {
                                intent.setFlags(startFlags);
                            }
                            activity.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            // Any failure in the result path, such as a non-numeric request code,
                            // falls back to a normal start with the same map and flags.
                            LoggerHolder.logger.error("QUALARO", "Unable to start activity for result. Starting activity in a regular way instead", e);
                            ActivityUtils.startActivityWithExtras(activity, Linkage.getMappingClassByLink(link), map, startFlags);
                        }
                    } else {
                        ActivityUtils.startActivityWithExtras(activity, Linkage.getMappingClassByLink(link), map, startFlags);
                    }
                }
            } catch (Exception e) {
                String message = e.getMessage();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error("QUALARO", message, e);
            }
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "activity is null or finishing");
        }
    }

    public enum Linkage {
        WEB_IN_APP("app://webinapp", WebPreview.class),
        FEEDBACK("app://feedback", FeedbackActivity.class),
        WEB("app://web", null),
        VIEW("app://view", null),
        PLAY_STORE("app://playstore", null),
        EMAIL("app://email", null),
        DIAL("app://dial", null),
        @Deprecated
        CALL("app://call", null),
        SMS("app://sms", null),
        NAVIGATE("app://navigate", null),
        NFC_SETTINGS("app://nfcsettings", null),
        CONTACTS("app://contacts", null),
        SAVE_CONTACT("app://savecontact", null),
        SL_WEB_INAPP("app://simplelogonwebinapp", SLWebPreview.class),
        SL_WEB_INAPP_V3("app://simplelogonwebinappV3", MobileBankingV3Activity.class),
        ;

        private String link;
        private Class handlerClass;

        Linkage(String link, Class handlerClass) {
            this.link = link;
            this.handlerClass = handlerClass;
        }

        public final String getLink() {
            return link;
        }

        public final Class getMappingClass() {
            return handlerClass;
        }

        /**
         * A linear, case-sensitive exact match over values(). Returns null when no link matches,
         * including when the link is null.
         */
        public static Linkage getMappingByLink(String link) {
            Linkage result = null;
            for (Linkage item : values()) {
                if (item.link.equals(link)) {
                    result = item;
                    break;
                }
            }
            return result;
        }

        public static Class getMappingClassByLink(String link) {
            Class result = null;
            Linkage mapping = getMappingByLink(link);
            if (mapping != null) {
                result = mapping.getMappingClass();
            }
            return result;
        }
    }

    public static boolean appendQueryParam(StringBuilder sb, String key, String value) {
        if (value != null) {
            sb.append(sb.indexOf("?") == -1 ? "?" : "&").append(key).append("=").append(CharEncoding.escape(value));
            return true;
        }
        return false;
    }

    /**
     * Opens market.
     *
     * @param context the activity used to open the market
     */
    public static void openAppStore(Activity context) {
        // Formats R.string.market_uri with this app's package name. If no activity handles it, the
        // same intent is retried with R.string.market_uri_browser. If that also fails, a short
        // toast shows R.string.market_launch_error.
        Uri uri = Uri.parse(context.getString(R.string.market_uri, context.getPackageName()));
        Intent appStore = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(appStore);
        } catch (ActivityNotFoundException anfe) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, anfe);
            // Play Store not installed, try opening in browser.
            try {
                appStore.setData(Uri.parse(context.getString(R.string.market_uri_browser, context.getPackageName())));
                context.startActivity(appStore);
            } catch (Exception e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
                final int errorMessageId = R.string.market_launch_error;
                Toast.makeText(context, errorMessageId, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
