package share.platform.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import share.platform.ShareCallback;
import share.platform.SharePlatform;

/**
 * Sends a picture file or a text link straight to one app (LINE, WhatsApp) with ACTION_SEND.
 * An existing file path is sent as an image through the app's file provider; anything else as text.
 * The other app gives no result back, so onSuccess means the share screen was opened.
 */
public class CryptoHelper<T> {

    public Context context;
    public SharePlatform platform;

    public CryptoHelper(Context context, SharePlatform platform) {
        this.context = context;
        this.platform = platform;
    }

    public void share(String content, ShareCallback callback) {
        // Called before the intent is built, so it also comes before any onError.
        callback.onStart();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(platform.packageName);
            // Null content takes the text path with a null EXTRA_TEXT.
            File file = content == null ? null : new File(content);
            if (file != null && file.isFile()) {
                // The authority must match a provider the app declares as
                // "<package>.fileprovider", or getUriForFile throws and onError receives the
                // exception.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content URI without a storage permission of its
                // own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
            }
            // Required when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Throws ActivityNotFoundException when the app is not installed; onError then gets it
            // and onSuccess is skipped.
            context.startActivity(intent);
            callback.onSuccess(platform);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
