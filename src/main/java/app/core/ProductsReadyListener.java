/*
 * Told when a product load ends whether the catalog was filled.
 */
package app.core;

public interface ProductsReadyListener
{
	void onProductsReady(boolean done);
}
