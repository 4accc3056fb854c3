package oracle.sysman.provision.util;

import java.io.IOException;

/**
 * Interface for InputStreams with provisioning-specific APIs.
 *
 */
public interface ProvisioningInputStream {


    /** 
     * Returns the length of the underlying stream content.
     * For a FixedLengthInputStream it returns the size of the stream.
     */
    long size() throws IOException;
}
