/* Stand-in for the maker's bundled picker result (cn.evvelia.kehx), which no registry serves. */
package cn.evvelia.kehx;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class MediaPickResult {

    private final List<MediaBean> medias;
    private final boolean originalImage;

    public MediaPickResult(List<MediaBean> medias, boolean originalImage) {
        this.medias = medias;
        this.originalImage = originalImage;
    }

    /** The picked images. */
    public List<MediaBean> getMediaList() {
        return medias;
    }

    /** Whether the original images were asked for. */
    public boolean isOriginalImage() {
        return originalImage;
    }
}
