package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cards side by side, paged; "padding" is the gap between them in dp.
 */
public final class CarouselElement extends ElementBase {
    public final int pageMargin;

    public CarouselElement(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.pageMargin = jsonObject.optInt("padding", 0);
    }

    @Override
    public void accept(ElementVisitor visitor) {
        visitor.visitCarousel(this);
    }
}
