/*
 * Adds a software library location to an NFS upload entry, stored and returned without checks.
 */
package oracle.sysman.core.pagemodel.dlib.upload;

public class AgentUploadData extends NFSUploadData {
    private String swlibLoc;
    
    public AgentUploadData() {
        super();
    }

    public void setSwlibLocation(String swlibLoc) {
        this.swlibLoc = swlibLoc;
    }

    public String getSwlibLocation() {
        return swlibLoc;
    }
    
}
