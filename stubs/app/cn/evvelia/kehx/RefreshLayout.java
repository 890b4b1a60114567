/* Stand-in for the maker's bundled pull-to-refresh layout type (cn.evvelia.kehx, also seen as "sl"). */
package cn.evvelia.kehx;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh(int delayed);

    void finishLoadMore();
}
