/* Stand-in for the maker's bundled refresh listener (cn.evvelia.kehx, also seen as "st"). */
package cn.evvelia.kehx;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
