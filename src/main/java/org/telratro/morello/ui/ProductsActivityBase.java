/*
 * Base for product screens, providing setProductTitle, which sets the window title to our_products
 * and the toolbar text to the given title.
 */
package org.telratro.morello.ui;

import org.bom.bank.R;
import org.qualaro.bank.base.BaseActionBarActivity;

public abstract class ProductsActivityBase extends BaseActionBarActivity {

    public final void setProductTitle(String title) {
        setTitle(R.string.our_products);
        setToolbarTitle(title);
    }
}
