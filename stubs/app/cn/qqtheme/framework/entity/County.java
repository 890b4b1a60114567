/* Stand-in for the address picker library's county (cn.qqtheme.framework), which no registry serves. */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
