package oracle.sysman.core.pagemodel.dlib.upload;

/**
 * Only the file name is common here. Content access lives in LocalUploadData.
 */
public interface UploadData {
    /**
     * Returns the name of the file to be uploaded.
     * @return String
     */
    String getFilename();
}
