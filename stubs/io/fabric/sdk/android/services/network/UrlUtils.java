/*
 * Stand-in for Fabric's URL helpers, which are not served here: real URL encoding in UTF-8.
 */
package io.fabric.sdk.android.services.network;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class UrlUtils {

    public static String urlEncode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
