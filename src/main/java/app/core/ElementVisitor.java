/*
 * Declares one callback per concrete element type, so an element's accept can pick the matching
 * method, as ElementContainer does with visitContainer.
 */
package app.core;

public interface ElementVisitor {
    public void visitContainer(ElementContainer container);

    public void visitMap(MapElement element);

    public void visitImage(ImageElement element);

    public void visitText(TextElement element);

    public void visitButton(ButtonElement element);

    public void visitCarousel(CarouselElement element);

    public void visitQuickReplies(QuickRepliesElement element);
}
