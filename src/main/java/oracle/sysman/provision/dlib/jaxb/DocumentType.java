/*
 * Declares the contents of a document: lists of type definitions, applications, entities,
 * references, comments and tags, plus single directories and instance-reference elements.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface DocumentType {
  public List getTypeDefinitions();
  public List getApplications();
  public void setDirectories( DirectoriesType value);
  public DirectoriesType getDirectories();
  public List getEntities();
  public List getReference();
  public void setInstanceReference( InstanceReferenceType value);
  public InstanceReferenceType getInstanceReference();
  public List getComments();
  public List getTags();
}
