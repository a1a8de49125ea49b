/*
 * Receives the loaded products and posts a SelectFirstRunnable with them to the presenter's
 * handler.
 */
package app.account2

import app.account.Product

class PackagesLoadedAction(@JvmField val presenter:PackagePresenter) : (List<Product>)->Unit {

    override fun invoke(products: List<Product>) {
        onPackagesLoaded(products)
    }

    fun onPackagesLoaded(products: List<Product>) {
        presenter.handler.post(SelectFirstRunnable(this, products))
    }

}
