/*
 * Loads a product item's icon through Picasso and, once the bitmap arrives, inflates a promo tile
 * card into the given container and shows the image in it. Tapping the image opens the product
 * through PromoTileClickListener, except when the owning activity is a ProductDescriptionActivity.
 * The activity field is package-visible because that listener reads it to refresh and navigate.
 */
package app.core;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dorrifen.banking.commons.CommonsRegistry;

import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.ui.ProductDescriptionActivity;

@Deprecated
public final class LegacyPromoTileRenderer {
    static final String TAG = "LegacyPromoTile";
    /**
     * Read by PromoTileClickListener for its KeepOnNextPause check and as the activity passed to
     * DeepLinkRouter.
     */
    BaseAppCompatActivity activity;

    public LegacyPromoTileRenderer(BaseAppCompatActivity baseActivity) {
        activity = baseActivity;
    }

    /**
     * Nothing happens for a null item or for a null or empty icon URL. No card is added until the
     * bitmap callback fires, so a failed load leaves the container unchanged.
     */
    public void renderIcon(final ViewGroup container, final BaseItem item) {
        if (item == null) {
            return;
        }

        String iconUrl = item.getIconUrl();
        if (iconUrl != null && iconUrl.length() > 0) {
            Picasso.with(container.getContext())
                    .load(iconUrl)
                    .into(
                            new BitmapCallback() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    try {
                                        // Inflated with a null parent, so the root's layout
                                        // parameters from XML are not applied against the
                                        // container before addView.
                                        View cardView =
                                                activity.getLayoutInflater()
                                                        .inflate(org.bom.bank.R.layout.promo_tile_card_view, null);
                                        ImageView iconView =
                                                (ImageView) cardView.findViewById(org.bom.bank.R.id.promo_tile_image_view);

                                        // The card is added before any image checks, so a null
                                        // bitmap or a layout without the image view still leaves
                                        // an empty card in the container.
                                        container.addView(cardView);

                                        if (item.getTitle() != null && iconView != null) {
                                            iconView.setContentDescription(item.getTitle());
                                        }

                                        if (iconView != null) {
                                            // A null bitmap hides the image view and attaches no
                                            // click listener.
                                            if (bitmap != null) {
                                                iconView.setImageBitmap(bitmap);
                                                iconView.setVisibility(View.VISIBLE);
                                                // No listener is attached inside
                                                // ProductDescriptionActivity; elsewhere WebViewUtils
                                                // routes taps to a PromoTileClickListener for this
                                                // item.
                                                if (!(activity instanceof ProductDescriptionActivity)
                                                        && iconView != null) {
                                                    WebViewUtils.attachClickListener(
                                                            iconView, new PromoTileClickListener(LegacyPromoTileRenderer.this, iconView, item));
                                                }

                                            } else {
                                                iconView.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.error(TAG, e.getMessage(), e);
                                    }
                                }

                                @Override
                                public void onBitmapFailed() {
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.info(TAG, "onBitmapFailed()");
                                }

                                @Override
                                public void onPrepareLoad() {
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.info(TAG, "onPrepareLoad()");
                                }
                            });
        }
    }
}
