/*
 * Reads a whole asset file into a byte array through the Context held in context, returning null
 * when no context is set or the asset cannot be opened. configManager and lock are static and
 * shared by all callers, and context must be assigned before readAsset can return data.
 */
package app.config2;

import android.content.Context;

import com.bumptech.glide.e_2;

import java.io.IOException;
import java.io.InputStream;

public final class BoxConfigManager {
    public static volatile BoxConfigManager configManager = null;

    public static final Object lock = new Object();
    public Context context;

    public final byte[] readAsset(final String fileName) {
        if (context == null) {
            e_2.logError("BoxConfigManager", "readSystemResource: ConfigContext is null");
            return null;
        }
        InputStream inputStream = null;
        byte[] buf = null;
        try {
            inputStream = context.getAssets().open(fileName);
            if (inputStream != null) {
                // The buffer is sized from available(), the number of bytes the asset stream
                // reports it can supply without blocking.
                int length = inputStream.available();
                e_2.logInfo("BoxConfigManager", "readSystemResource: length:" + length);
                buf = new byte[length];
                inputStream.read(buf);
                inputStream.close();
            }
        } catch (IOException e) {
            // If open throws, buf is still null, so the caller gets null.
            e_2.logError("BoxConfigManager", "readSystemResource: open file error, " + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e_2.logError("BoxConfigManager", "readSystemResource: close file error, " + e.getMessage());
                }
            }
            // returning here also drops any other failure while reading
            return buf;
        }
    }


}
