/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no
 * registry serves in this form: only the members this app calls.
 */
package com.chad.library.adapter.base.entity;

/** An item of a list with several row layouts: its type picks the layout. */
public interface MultiItemEntity {
    int getItemType();
}
