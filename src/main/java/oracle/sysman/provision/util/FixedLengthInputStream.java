/*
 * Wraps a stream so that reads and skips stop after a fixed number of bytes, returning end of
 * stream once that count is used up even if the underlying stream holds more. The remain counter
 * drops by every byte actually read or skipped, and closing also closes the optional BLOB.
 */
package oracle.sysman.provision.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import oracle.sql.BLOB;

public class FixedLengthInputStream extends FilterInputStream implements ProvisioningInputStream
{

    long size;
    /**
     * Bytes still allowed; starts equal to size and never goes below zero.
     */
    long remain;
    BLOB blob;

    public FixedLengthInputStream(InputStream in, long size, BLOB blob)
    {
        super(in);
        this.size = size;
        this.remain = size;
        this.blob = blob;
    }

    public int read() throws IOException
    {
        if (remain == 0) {
            return -1;
        }

        int ret = in.read();

        if (ret >= 0) {
            --remain;
        }

        return ret;

    }

    public int read(byte[] buf) throws IOException
    {
        return read(buf, 0, buf.length);
    }

    public int read(byte[] buf, int off, int len) throws IOException
    {
        if (remain == 0) {
            return -1;
        }

        // Shrinks the request so a read cannot pass the limit; the cast is exact because remain is
        // below an int here.
        if (remain < len) {
            len = (int)remain;
        }

        int ret = in.read(buf, off, len);

        if (ret >= 0) {
            remain-=ret;
        }
        return ret;
    }
    @Override
    public long size() { return size; }

    public int available() {
        // Reports the remaining allowance, not what the underlying stream can deliver; for
        // example, remain of 5000000000 yields 2147483647.
        return (int)Math.min(remain, Integer.MAX_VALUE);
    }

    public long skip(long n) throws IOException
    {
        if (remain == 0) {
            return 0;
        }

        if (n > remain) {
            n = remain;
        }

        // The underlying skip may cover fewer bytes than asked, so remain is reduced by the actual
        // count.
        n = in.skip(n);

        remain -= n;

        return n;
    }

    public boolean markSupported() { return false; }

    public void mark(int readLimit)
    {
        throw new RuntimeException("Mark not supported !");
    }

    public void reset()
    {
        throw new RuntimeException("Reset not supported !");
    }

    @Override
    public void close() throws IOException
    {
        in.close();
        if (blob != null) {
            try {
                // A SQLException from the BLOB is ignored, so close throws only when closing the
                // stream fails.
                blob.close();
            } catch (SQLException e) {
                //Don't do anything
            }
        }
    }
}
