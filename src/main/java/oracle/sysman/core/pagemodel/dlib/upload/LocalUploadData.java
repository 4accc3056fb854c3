/*
 * Base for uploads that supply their own content. It fixes the filename at construction and leaves
 * the stream, the MIME type and the size, returned as a string, to each subclass.
 */
package oracle.sysman.core.pagemodel.dlib.upload;

import java.io.IOException;
import java.io.InputStream;

public abstract class LocalUploadData implements UploadData{
    private String filename;
    
    public LocalUploadData (String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
    
    public abstract InputStream getInputStream() throws IOException;
    public abstract String getMimeType();
    public abstract String getSize();
}
