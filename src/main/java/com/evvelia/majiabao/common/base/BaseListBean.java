/*
 * Gson target for list replies; the items sit one level down, under data.list, inside a
 * ListBean<T>.
 */
package com.evvelia.majiabao.common.base;

/**
 * The API's reply whose data holds a list.
 */
public class BaseListBean<T> {

    private String code;
    private String msg;
    private ListBean<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean<T> getData() {
        return data;
    }
}
