/* Stand-in for the maker's bundled load-more listener (cn.evvelia.kehx). */
package cn.evvelia.kehx;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
