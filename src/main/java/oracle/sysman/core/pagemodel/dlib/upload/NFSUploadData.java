/*
 * Describes a file or directory by its path on a shared file system. It also carries a recurse
 * flag and include and exclude expressions, all stored as given.
 */
package oracle.sysman.core.pagemodel.dlib.upload;

/**
 * An NFS file or directory, specified by its absolute file/ directory name on the file system.
 */
public class NFSUploadData {
    private String filename;
    private boolean isDir = false;
    /**
     * Starts true while isDir starts false, so a new instance reports recurse as true until
     * setDirectory(false) is called.
     */
    private boolean recurse = true;
    private String excludeExp;
    private String includeExp;
    
    
    public NFSUploadData() {
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isDirectory() {
        return isDir;
    }
    
    public boolean getDirectory() {
        return isDir;
    }

    /**
     * setDirectory(false) also clears recurse, but setDirectory(true) leaves it unchanged. Call
     * setDirectory before setRecurse, or a later setDirectory(false) overwrites the recurse
     * choice.
     */
    public void setDirectory(boolean flag) {
        this.isDir = flag;
        if (flag == false) {
            recurse = false;
        }
    }

    public boolean isRecurse() {
        return recurse;
    }
    
    
    public boolean getRecurse() {
        return recurse;
    }

    public void setRecurse(boolean flag) {
        this.recurse = flag;
    }

    public String getExcludeExpression() {
        return excludeExp;
    }

    public void setExcludeExpression(String exp) {
        this.excludeExp = exp;
    }

    public String getIncludeExpression() {
        return includeExp;
    }

    public void setIncludeExpression(String exp) {
        this.includeExp = exp;
    }
}
