/*
 * Holds an upload given as text, reported as text/plain, and serves its bytes through a new stream
 * on each call.
 */
package oracle.sysman.core.pagemodel.dlib.upload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextualUploadData extends LocalUploadData{
    private String text;
    
    public TextualUploadData(String filename, String text) {
        super(filename);
        this.text = text;
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }

    @Override
    public InputStream getInputStream() throws IOException {
        InputStream is = new ByteArrayInputStream(text.getBytes());    
        return is;
    }

    @Override
    public String getSize() {
        // The size counts bytes in the platform default charset, not characters. For example,
        // "abc" gives "3", and null or empty text gives "0".
        if (text == null || text.equals("")) {
            return "0";
        } else {
            return String.valueOf(text.getBytes().length);
        }
    }

}
