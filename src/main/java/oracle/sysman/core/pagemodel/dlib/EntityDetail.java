/*
 * Tracks which library revisions a detail page works with: the current root, the currently
 * selected revision, and the first root given through setRootEntity. setRootEntity sets all three,
 * while updateRootEntity moves the root and selection but keeps the original root.
 * setReferenceData selects the revision behind a reference, resolved through the EntityModel bean.
 */
package oracle.sysman.core.pagemodel.dlib;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.model.dlib.EntityData;
import oracle.sysman.core.model.dlib.EntityModel;
import oracle.sysman.core.model.dlib.ReferenceData;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;

public class EntityDetail
{
  private LibraryEntityRevision rootEntity;
  private LibraryEntityRevision selectedEntity;
  private LibraryEntityRevision originalRootEntity;
  private ReferenceData selectedRef;
  public EntityDetail ()
  {
  }
  /**
   * Setting a root also resets the selection to it, so a selection made earlier is lost.
   */
  public void setRootEntity(LibraryEntityRevision rootEntity) 
  {
    this.rootEntity = rootEntity;
    this.selectedEntity = rootEntity;
    this.originalRootEntity = rootEntity;
  }
  /**
   * Unlike setRootEntity, this keeps originalRootEntity, so getOriginalRootEntity still returns
   * the first root.
   */
  public void updateRootEntity(LibraryEntityRevision rootEntity)
  {
    this.rootEntity = rootEntity;
    this.selectedEntity = rootEntity;
  }
  public LibraryEntityRevision getRootEntity()
  {
    return this.rootEntity;
  }
  public void setSelectedEntity(LibraryEntityRevision selectedEntity)
  {
    this.selectedEntity = selectedEntity;
  }
  public LibraryEntityRevision getSelectedEntity()
  {
    return this.selectedEntity;
  }
  public LibraryEntityRevision getOriginalRootEntity() 
  {
    return this.originalRootEntity;
  }
  public void setReferenceData(ReferenceData selectedRef)
  {
    this.selectedRef =selectedRef;
    // selectedRef must be non-null; a reference without entity data clears the selection.
    EntityData data = selectedRef.getEntity();
    if(data != null)
    {
      // If entity data is not null, its an existing entity
      // Hence, we will set selected entity which will be 
      // displayed on details page
      EntityModel model = (EntityModel)PageUtil.getEMObject(DLibConstants.ENTITY_MODEL_BEAN);
      setSelectedEntity(model.getEntity(data));
    }
    else
    {
      setSelectedEntity(null);
    }
  }
  public ReferenceData getReferenceData()
  {
    return this.selectedRef;
  }
  public String getSelectedEntityTypeAsString()
  {
    if (selectedEntity == null)
    {
      return null;
    }
    // Returns the enum constant name, for example "PROCEDURE", which DLibUploadPage.isProcedure
    // compares against.
    String name = this.selectedEntity.getLibraryEntity().getEntityType().name();
    return name;
  }
}
