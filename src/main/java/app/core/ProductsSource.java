/*
 * A source of products or CSS that reports to a ProductsBuilder.Listener; it is implemented over
 * HTTP and over a stream.
 */
package app.core;

public interface ProductsSource
{
    void loadProducts(ProductsBuilder.Listener listener);
    void loadCss(ProductsBuilder.Listener listener);
}
