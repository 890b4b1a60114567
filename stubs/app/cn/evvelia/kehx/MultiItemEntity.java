/* Stand-in for the maker's bundled list library (cn.evvelia.kehx): an item that names its row type for BaseMultiItemQuickAdapter. */
package cn.evvelia.kehx;

public interface MultiItemEntity {
    int getItemType();
}
