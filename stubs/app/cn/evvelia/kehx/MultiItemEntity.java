/* Stand-in for the maker's bundled list library (cn.evvelia.kehx): an item that names its row type for "br". */
package cn.evvelia.kehx;

public interface MultiItemEntity {
    int getItemType();
}
