/*
 * Stand-in for ExoPlayer, which is not served here: reads a file path or a file: URI.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FileDataSource implements DataSource {

    @Override
    public byte[] load(Uri uri) throws IOException {
        return Files.readAllBytes(Paths.get(uri.getPath()));
    }
}
