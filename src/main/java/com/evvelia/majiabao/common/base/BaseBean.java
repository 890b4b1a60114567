/*
 * Gson target for every single-object reply. Screens compare code with "0" and show msg otherwise.
 * data is typed as T only when the parse is given a full generic type.
 */
package com.evvelia.majiabao.common.base;

/**
 * The API's reply: code "0" on success, msg, and data.
 */
public class BaseBean<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
