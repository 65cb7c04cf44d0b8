/*
 * Stand-in for ExoPlayer, which is not served here: reads http and https URIs with the user agent.
 */
package com.google.android.exoplayer2.upstream;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    /**
     * The bandwidth meter is ignored here, while ExoPlayer hands it to each data source to hear
     * transfers.
     */
    public DefaultHttpDataSourceFactory(String userAgent, BandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            try (InputStream input = connection.getInputStream()) {
                return input.readAllBytes();
            } finally {
                connection.disconnect();
            }
        };
    }
}
