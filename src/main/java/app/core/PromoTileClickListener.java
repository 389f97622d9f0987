/*
 * Handles a debounced tap on a promo tile image. It refreshes the renderer's activity when that
 * activity implements KeepOnNextPause, dims the image, and after 200 ms opens the product item
 * through DeepLinkRouter and restores full opacity.
 */
package app.core;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import org.telratro.morello.data.product.BaseItem;

final class PromoTileClickListener extends DebouncedClickListener2 {
    final BaseItem item;
    final LegacyPromoTileRenderer renderer;
    final ImageView iconView;

    PromoTileClickListener(LegacyPromoTileRenderer renderer, ImageView iconView, BaseItem item) {
        this.renderer = renderer;
        this.iconView = iconView;
        this.item = item;
    }

    @Override
    public void onDebouncedClick(View view) {
        // Activities implementing KeepOnNextPause are refreshed before navigating.
        if (renderer.activity instanceof KeepOnNextPause) {
            ((KeepOnNextPause) renderer.activity).refresh();
        }

        iconView.setAlpha(0.8f);

        // new Handler() binds to the calling thread's Looper, so the delayed navigation runs on
        // the thread that handled the click.
        final Handler handler = new Handler();

        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        DeepLinkRouter.openProductItem(renderer.activity, item);
                        iconView.setAlpha(1.0f);
                    }
                },
                200);
    }
}
