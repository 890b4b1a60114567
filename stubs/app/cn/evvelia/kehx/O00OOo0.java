/* Stand-in for the maker's bundled picker result "O00OOo0" (cn.evvelia.kehx), which no registry serves. */
package cn.evvelia.kehx;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class O00OOo0 {

    private final List<MediaBean> medias;
    private final boolean originalImage;

    public O00OOo0(List<MediaBean> medias, boolean originalImage) {
        this.medias = medias;
        this.originalImage = originalImage;
    }

    /** The picked images. */
    public List<MediaBean> O000000o() {
        return medias;
    }

    /** Whether the original images were asked for. */
    public boolean O00000Oo() {
        return originalImage;
    }
}
