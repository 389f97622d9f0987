package app.core

/**
 * Collects the items of a list that is built in steps; the builder's list can be replaced whole.
 */
class ItemListBuilder<T> {
    var items: ArrayList<T> = ArrayList()
}

/**
 * Gathers items one at a time for an [ItemListBuilder].
 */
class ItemAdder<T> {
    val items: ArrayList<T> = ArrayList()

    fun add(item: T) {
        items.add(item)
    }
}
