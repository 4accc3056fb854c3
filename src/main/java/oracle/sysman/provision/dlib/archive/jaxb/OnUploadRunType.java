/*
 * Contract for an onUploadRun entry with string attributes operationName and packageURN, returned
 * in LibraryArchiveTypeImpl's getOnUploadRun list.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

/* ------------------------------------------------------------------
 JAXB node interface for OnUploadRunType
------------------------------------------------------------------- */

public interface OnUploadRunType
{
  public void setOperationName(String value);

  public String getOperationName();

  public void setPackageURN(String value);

  public String getPackageURN();

}
