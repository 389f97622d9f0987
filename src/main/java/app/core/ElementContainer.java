/*
 * Container element that holds child elements and records whether it lays them out vertically; it
 * sends visitors to visitContainer, and toString lists each child's own string form.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class ElementContainer extends ElementBase {
    public boolean vertical;

    public ElementContainer(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // Any type other than "vertical", including "horizontal", leaves vertical false.
        this.vertical = this.type.equals("vertical");
    }

    @Override
    public final void accept(ElementVisitor elementVisitor) {
        elementVisitor.visitContainer(this);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getClass().getSimpleName() + "{\n");
        stringBuilder.append("Elements[\n");
        // A null element list prints as an empty Elements[] block.
        if (this.elements != null) {
            for (BubbleElementState element : this.elements) {
                stringBuilder.append(element.toString());
            }
        }
        stringBuilder.append("]\n");
        stringBuilder.append("}\n");
        return stringBuilder.toString();
    }
}
