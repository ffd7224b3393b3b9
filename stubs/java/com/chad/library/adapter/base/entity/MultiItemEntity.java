// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a list item that names its own view type.
package com.chad.library.adapter.base.entity;

/**
 * Implemented by the items of a BaseMultiItemQuickAdapter; the type picks the layout registered
 * with addItemType.
 */
public interface MultiItemEntity {

    int getItemType();
}
