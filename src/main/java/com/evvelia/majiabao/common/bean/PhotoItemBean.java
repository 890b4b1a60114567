/*
 * Implements MultiItemEntity so that a multi-type adapter can choose the cell layout from
 * getItemType. itemType has no setter, so every bean made in code, or parsed without that field,
 * reports type 0.
 */
package com.evvelia.majiabao.common.bean;

import cn.evvelia.kehx.MultiItemEntity;

/**
 * One cell of the photo grid: a photo (item type 0, unless set otherwise) with its id and URL.
 */
public class PhotoItemBean implements MultiItemEntity {

    private String id;
    private String image_url;
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
