/*
 * Holds the list nested inside a list reply's data; Gson leaves it null when the reply has no list
 * field.
 */
package com.evvelia.majiabao.common.base;

import java.util.List;

public class ListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
