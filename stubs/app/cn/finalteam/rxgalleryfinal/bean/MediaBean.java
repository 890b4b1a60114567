/* Stand-in for the gallery library's picked-media bean (cn.finalteam.rxgalleryfinal), which no registry serves. */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String originalPath;
    private final String thumbnailPath;

    public MediaBean(String originalPath, String thumbnailPath) {
        this.originalPath = originalPath;
        this.thumbnailPath = thumbnailPath;
    }

    /** The original image's path. */
    public String O00000o0() {
        return originalPath;
    }

    /** The thumbnail's path. */
    public String O0000Oo0() {
        return thumbnailPath;
    }
}
