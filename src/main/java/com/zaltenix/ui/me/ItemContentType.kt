package com.zaltenix.ui.me

class ItemContentType(private val items: List<*>) : (Int) -> Any? {
    // Reads the item at the index; no content type is assigned.
    override fun invoke(index: Int): Any? {
        // Indexing still throws IndexOutOfBoundsException when index is outside the list.
        items[index]
        return null
    }
}
