/*
 * Stand-in for ExoPlayer, which is not served here: reads WAV files, the one format it knows.
 */
package com.google.android.exoplayer2.extractor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    /** The duration is the size of the "data" chunk over the byte rate of the "fmt " chunk. */
    @Override
    public long durationMs(byte[] data) throws IOException {
        if (data.length < 12 || !"RIFF".equals(text(data, 0)) || !"WAVE".equals(text(data, 8))) {
            throw new IOException("Not a WAV file");
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        long byteRate = 0;
        int offset = 12;
        while (offset + 8 <= data.length) {
            long size = buffer.getInt(offset + 4) & 0xFFFFFFFFL;
            if ("fmt ".equals(text(data, offset)) && offset + 20 <= data.length) {
                byteRate = buffer.getInt(offset + 16) & 0xFFFFFFFFL;
            } else if ("data".equals(text(data, offset)) && byteRate > 0) {
                return size * 1000 / byteRate;
            }
            offset += 8 + size + (size & 1);
        }
        throw new IOException("WAV file without format or data");
    }

    private static String text(byte[] data, int offset) {
        return new String(data, offset, 4, StandardCharsets.US_ASCII);
    }
}
