/* Stand-in for the address picker library's area entity (cn.qqtheme.framework), which no registry serves. */
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
