/* Stand-in for the gallery library's picked-media bean (cn.finalteam.rxgalleryfinal), which no registry serves. */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String originalPath;
    private final String thumbnailBigPath;

    public MediaBean(String originalPath, String thumbnailBigPath) {
        this.originalPath = originalPath;
        this.thumbnailBigPath = thumbnailBigPath;
    }

    /** The original image's path. */
    public String getOriginalPath() {
        return originalPath;
    }

    /** The thumbnail's path. */
    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }
}
