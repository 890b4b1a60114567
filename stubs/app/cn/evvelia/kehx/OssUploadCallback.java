/* Stand-in for the maker's bundled upload callback (cn.evvelia.kehx), which no registry serves. */
package cn.evvelia.kehx;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OssUploadCallback {
    void onSuccess(Object request, Object result, String objectName);

    void onFailure(Object request, ClientException clientException, ServiceException serviceException);
}
