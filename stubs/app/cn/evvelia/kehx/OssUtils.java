/*
 * Stand-in for the maker's bundled object upload (cn.evvelia.kehx), which no registry serves:
 * uploads a file through the Aliyun OSS SDK to the object-storage endpoint setting ("oss_endpoint"
 * in ConfigManager), signed with the signed-in user's uid and token.
 */
package cn.evvelia.kehx;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.net.URI;
import java.util.UUID;

public class OssUtils {

    private static final String BUCKET = "majiabao";

    public void upload(String path, final OssUploadCallback callback) {
        String uid = SpUtils.getInstance().getString("user_uid", "");
        final String objectName = "album/" + uid + "/" + UUID.randomUUID() + path.replaceAll("^.*?(\\.[^./]*)?$", "$1");
        ClientConfiguration configuration = new ClientConfiguration();
        // The Host header the SDK sends when the endpoint is an IP address.
        configuration.setIpWithHeader(URI.create(endpoint()).getAuthority());
        OSSClient client = new OSSClient(ConfigManager.getInstance().context, endpoint(),
                new OSSPlainTextAKSKCredentialProvider(uid, SpUtils.getInstance().getString("token", "")), configuration);
        client.asyncPutObject(new PutObjectRequest(BUCKET, objectName, path),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        callback.onSuccess(request, result, objectName);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
    }

    /** The URL of an uploaded object: with an IP endpoint the SDK puts it at the endpoint's root. */
    public String getObjectUrl(String objectName) {
        return endpoint() + "/" + objectName;
    }

    private static String endpoint() {
        return ConfigManager.getInstance().getString("oss_endpoint", "").replaceAll("/+$", "");
    }
}
