/*
 * Stand-in for ExoPlayer, which is not served here: files are read directly, other URIs through
 * the base factory.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, BandwidthMeter bandwidthMeter,
                                    DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        DataSource files = new FileDataSource();
        DataSource others = baseDataSourceFactory.createDataSource();
        return uri -> (uri.getScheme() == null || "file".equals(uri.getScheme()) ? files : others)
                .load(uri);
    }
}
