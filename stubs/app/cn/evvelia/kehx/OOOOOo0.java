/* Stand-in for the maker's bundled image loading "OOOOOo0" (cn.evvelia.kehx); hands on to Glide. */
package cn.evvelia.kehx;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class OOOOOo0 {

    private final RequestManager requestManager;
    private String url;

    private OOOOOo0(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static OOOOOo0 O000000o(Activity activity) {
        return new OOOOOo0(Glide.with(activity));
    }

    public static OOOOOo0 O00000Oo(Context context) {
        return new OOOOOo0(Glide.with(context));
    }

    public OOOOOo0 O000000o(String url) {
        this.url = url;
        return this;
    }

    public void O000000o(ImageView imageView) {
        requestManager.load(url).into(imageView);
    }
}
