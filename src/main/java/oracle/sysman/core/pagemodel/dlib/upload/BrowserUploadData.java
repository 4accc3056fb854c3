/*
 * Wraps a file received through the browser. Its name, content type and stream are captured once,
 * at construction.
 */
package oracle.sysman.core.pagemodel.dlib.upload;

import java.io.IOException;
import java.io.InputStream;

import org.apache.myfaces.trinidad.model.UploadedFile;

public class BrowserUploadData extends LocalUploadData {
    private String mimeType;
    private InputStream is;
    private String size;
    
    public BrowserUploadData(UploadedFile file) throws IOException {
        super(file.getFilename());
        mimeType = file.getContentType();
        is = file.getInputStream();
        // The size comes from the file length only when a stream was obtained; otherwise it is
        // "0".
        if (is != null) {
            size = String.valueOf(file.getLength());
        }
        else {
            size = "0";
        }
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Returns the same stream on every call, so its content can be read through only once across
     * all callers. When there is no stream, it throws an IOException that has no message.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        if (is == null) {
            throw new IOException();
        }
        return is;
    }

    @Override
    public String getSize() {
        return size;
    }

}
