/* Stand-in for the app shell's album photo bean (com.common.sns.bean), which is not in this part of the program. */
package com.common.sns.bean;

import java.io.Serializable;

public class MyPhotoItemBean implements Serializable {

    private String id;
    private String image_url;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
