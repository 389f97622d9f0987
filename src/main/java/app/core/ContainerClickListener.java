/*
 * When the view is tapped, asks the owning container to render the given action list against the
 * given model again; the container's setClickAction creates this listener only when the model has
 * actions.
 */
package app.core;

import android.view.View;

import java.util.List;

public final class ContainerClickListener implements View.OnClickListener {

    private StructuredContentContainer container;

    private List<Action> items;

    private ContainerModel model;

    public ContainerClickListener(StructuredContentContainer container, List<Action> items, ContainerModel model) {
        this.container = container;
        this.items = items;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        // Renders the elements of the parent container.
        container.renderAll(items, model);
    }
}
