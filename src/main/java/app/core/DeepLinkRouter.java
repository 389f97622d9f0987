package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.data.product.Product;
import org.telratro.morello.data.product.Segment;
import org.telratro.morello.ui.ProductDescriptionActivity;
import org.telratro.morello.ui.ProductGroupsActivity;
import org.bom.bank.R;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.utils.AppInternalLinkage;

/**
 * Routes deep links and product items to the matching screens, URLs or logon flows.
 */
public final class DeepLinkRouter {

    /** Singleton instance for application wide use (public). */
    public static final DeepLinkRouter instance = new DeepLinkRouter();

    private DeepLinkRouter() {
    }

    /**
     * Opens the given URL, without a deep link.
     */
    public static void openLink(BaseAppCompatActivity baseActivity, final String url) {
        handleUri(baseActivity, url, null);
    }

    /**
     * Routes aceapp: and compassapp: deep links to the logon screen.
     * Any other or blank deep link makes the given URL open instead.
     */
    public static final void handleUri(BaseAppCompatActivity baseActivity, String url,
                                       String deepLink) {
        Uri deepLinkUri;
        CharSequence charSequence = deepLink;
        // A null or blank deep link opens the plain URL instead.
        if (charSequence == null || KotlinStrings.isBlank(charSequence)) {
            openFallback(url, baseActivity);
            return;
        } else {
            deepLinkUri = Uri.parse(deepLink);
        }
        if (deepLinkUri != null) {
            String scheme = deepLinkUri.getScheme();
            if (scheme != null) {
                String host = deepLinkUri.getHost();
                // The "context" query value becomes the logon button text, with an empty string if
                // it is absent.
                String queryParameter = deepLinkUri.getQueryParameter("context");
                if (queryParameter == null) {
                    queryParameter = "";
                }
                // Locale.ROOT keeps lowercasing independent of the device locale, so scheme
                // matching ignores case reliably.
                String lowerScheme = scheme.toLowerCase(Locale.ROOT);
                if (lowerScheme.equals("aceapp")) {
                    LogonRequestData.Builder logonType = new LogonRequestData.Builder().
                            appAction(host).logonBtnText(queryParameter).logonType(LogonType.ACE);
                    // All query parameters are forwarded except "context", which is already
                    // carried as button text. The scheme, in its original case, is added under
                    // "aceapp".
                    Map<String, String> queryHashMap = DeepLinkRouter.parseQuery(deepLinkUri);
                    queryHashMap.remove("context");
                    queryHashMap.put("aceapp", scheme);
                    LogonPolicy.actions.launchLogonActivity((Activity) baseActivity, logonType.additionalParams(queryHashMap).build(), Boolean.FALSE, -1);
                } else if (lowerScheme.equals("compassapp")) {
                    LogonPolicy.actions.launchLogonActivity((Activity) baseActivity, new LogonRequestData.Builder().
                            appAction(host).logonBtnText(queryParameter)
                            .logonType(LogonType.CONTEXTUAL).build(), Boolean.FALSE, -1);
                } else {
                    openFallback(url, baseActivity);
                }
            }
            // A URI without a scheme, such as a bare path, falls back to the URL.
            if (scheme == null) {
                openFallback(url, baseActivity);
            }
        }
        if (deepLinkUri == null) {
            openFallback(url, baseActivity);
        }
    }

    private static void openFallback(final String url,
                                     BaseAppCompatActivity baseActivity) {
        CharSequence charSequence = url;
        // With a blank URL nothing is opened and the call returns silently.
        if (charSequence == null || KotlinStrings.isBlank(charSequence)) {
            return;
        }
        Context context = baseActivity;
        ActivityUtils.openUrl(context, url);
    }

    /**
     * Collects each query parameter once. Uri.getQueryParameter returns only the first value of a
     * repeated name. A null uri gives an empty map. A new map is always returned, so callers may
     * modify it, as handleUri does.
     */
    public static Map<String, String> parseQuery(Uri uri) {
        Map<String, String> hashMap = new HashMap<>();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                String queryParameter = uri.getQueryParameter(name);
                if (queryParameter != null) {
                    hashMap.put(name, queryParameter);
                }
            }
        }
        return hashMap;
    }

    /**
     * This opens the product detail URL, or the ProductGroupsActivity/ProductDescriptionActivity
     * or the logon screen based on familySkill.
     * If a detail URL is provided it is opened through the VIEW internal link.
     * Otherwise a LaunchActivity intent for tab 2 is started.
     * @param context the calling context
     * @param baseItem BaseItem which is used to refer the data to be displayed
     */
    public static final void openProductItem(Context context, BaseItem baseItem) {
        /* Check if detailUrl exists. If not then check if familySkill exists. */
        String familySkill = baseItem.getFamilySkill();
        String productDetailUrl = baseItem.getProductDetailUrl();
        // A non-blank detail URL takes priority over the family skill.
        boolean hasProductDetailUrl = productDetailUrl != null && !KotlinStrings.isBlank(productDetailUrl);
        if (hasProductDetailUrl == true) {
            if (NetworkCheck.isConnected(context)) {
                String linkage = null;
                if (productDetailUrl != null) {
                    String uri;
                    if (productDetailUrl.startsWith("http://") || productDetailUrl.startsWith("https://") ||
                       productDetailUrl.startsWith("file://") == true) {
                        uri = productDetailUrl;
                    } else {
                        uri = "file://" + productDetailUrl;
                    }
                    StringBuilder builder = new StringBuilder(AppInternalLinkage.Linkage.VIEW.getLink());
                    AppInternalLinkage.appendQueryParam(builder, "uri", uri);
                    linkage = builder.toString();
                }
                AppInternalLinkage.openLink(context, linkage);
                return;
            } else {
                // When offline, the context must be a BaseAppCompatActivity. The dialog is posted to the
                // main looper so it runs on the UI thread.
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) context;
                String string = baseActivity.getString(R.string.no_internet_connection);
                ErrorDialogRunnable dialogRunnable = new ErrorDialogRunnable(baseActivity, baseActivity, null, null, string);
                new Handler(Looper.getMainLooper()).post(dialogRunnable);
                return;
            }
        }

        /* If the detailUrl does not exist and the familySkill exists */
        /* This block handles a few specific family skills */
        boolean handled = false;
        String groupName = null;
        if (familySkill != null) {
            // A skill of "family.homeloans" opens the group "homeloans". A skill of "product.X"
            // opens the description of the product titled "X".
            boolean familySkillFamily = KotlinStrings.startsWith(familySkill, "family.", true);
            boolean familySkillProduct = KotlinStrings.startsWith(familySkill, "product.", true);
            boolean familySkillConnect = KotlinStrings.equals(familySkill, "app.connect", true);

            if (familySkillFamily) {
                groupName = familySkill.substring("family.".length());
                if (!openProductGroup(context, groupName)) {
                    Intent intent = new Intent(context, LaunchActivity.class);
                    intent.putExtra("GOTO_TAB", 2);
                    context.startActivity(intent);
                }
            } else if (familySkillProduct) {
                groupName = familySkill.substring("product.".length());
                if (!openProductDescription(context, groupName)) {
                    Intent intent = new Intent(context, LaunchActivity.class);
                    intent.putExtra("GOTO_TAB", 2);
                    context.startActivity(intent);
                }
            } else if (familySkillConnect) {
                // The skill "app.connect" starts the CONNECT logon.
                LogonPolicy.actions.launchLogonActivity((Activity) context,
                        new LogonRequestData.Builder().
                        logonType(LogonType.CONNECT).build(), Boolean.FALSE, -1);
            } else {
                // These four bare skill names are used directly as the family lookup key.
                boolean isSkillSupported = KotlinStrings.equals(familySkill, "creditcards", true) ||
                        KotlinStrings.equals(familySkill, "homeloans", true) ||
                        KotlinStrings.equals(familySkill, "bankaccounts", true) ||
                        KotlinStrings.equals(familySkill, "personalloans", true);

                if (isSkillSupported) {
                    if (!openProductGroup(context, familySkill)) {
                        Intent intent = new Intent(context, LaunchActivity.class);
                        intent.putExtra("GOTO_TAB", 2);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LaunchActivity.class);
                    intent.putExtra("GOTO_TAB", 2);
                    context.startActivity(intent);
                }
            }
            // Any non-null skill counts as handled.
            handled = true;
        }

        if (!handled) {
            Intent intent = new Intent(context, LaunchActivity.class);
            intent.putExtra("GOTO_TAB", 2);
            context.startActivity(intent);
        }
    }

    /**
     * Opens ProductGroupsActivity for the family of the current segment
     * that matches the given title (see ProductCatalog.indexOfProduct).
     * @param context the calling context
     * @param titleIgnoreCase title or node type of the family
     * @return a boolean to indicate if the product group is found
     */
    public static final boolean openProductGroup(Context context,
                                                  String titleIgnoreCase) {
        if (ProductsManager.instance == null) {
            ProductsManager.instance = new ProductsManager();
        }
        String segment = Segment.getSegment();
        // indexOfProduct reports a miss as -1, which is mapped to null here, so a miss returns
        // false.
        Integer idx = ProductsManager.instance.cache.indexOfProduct(segment, titleIgnoreCase);
        if (-1 == idx) {
            idx = null;
        }
        if (idx != null) {
            int index = idx;
            Intent intent = new Intent(context, ProductGroupsActivity.class);
            // The position within the segment's items, plus the name, lets the group screen locate
            // the family.
            intent.putExtra("baseItemIndex", (int) index);
            intent.putExtra("productGroup", (String) titleIgnoreCase);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /** Go to the Product description Screen.
     * The product is looked up by its title in the current segment.
     *
     * @param context the calling context
     * @param title title of the product
     * @return whether the product was found and the screen started
     */
    public static final boolean openProductDescription(Context context,
                                                        String title) {
        if (ProductsManager.instance == null) {
            ProductsManager.instance = new ProductsManager();
        }

        Collection mArrayList = ProductsManager.instance.cache.productsRoots;

        // Here == binds tighter than ^, so the test reads as "empty ^ true", which means continue
        // only when product roots exist.
        if ((mArrayList == null || mArrayList.isEmpty()) ^ true == true) {
            if (ProductsManager.instance == null) {
                ProductsManager.instance = new ProductsManager();
            }
            // The first step finds the family by title ignoring case. The second step requires an
            // exact, case-sensitive title, so a title that differs only in case returns false.
            String productNodeType = ProductsManager.instance.cache.findProductNodeType(Segment.getSegment(), title);
            if (productNodeType != null) {
                if (ProductsManager.instance == null) {
                    ProductsManager.instance = new ProductsManager();
                }

                // The family's node type is used as the family name in getChildWithName.
                Product findProduct = ProductsManager.instance.cache.findProduct(Segment.getSegment(), productNodeType, title);
                if (findProduct != null) {
                    Intent intent = new Intent(context, ProductDescriptionActivity.class);
                    intent.putExtra("product_title", (String) title);
                    intent.putExtra("family_id", (String) productNodeType);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }
}
