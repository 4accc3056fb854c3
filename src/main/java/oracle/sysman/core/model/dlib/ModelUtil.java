/*
 * Static helpers for the model. They collect targets from a deployment instance's target-list
 * properties, convert, remove and add attachments on a library entity revision, format revision
 * labels, and cache OMS properties. Target collection walks each target-list property and recurses
 * into child target lists, appending everything to one shared list. Adding attachments carries on
 * past name clashes and reports all of them together at the end.
 */
package oracle.sysman.core.model.dlib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.core.dlib.DLibException;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.Attachment;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.util.OmsProperties;

public class ModelUtil
{

  /**
   * Filled by the first successful getOmsProperties call and returned from then on.
   */
  private static OmsProperties omsProp;
 
  /**
   * Returns the targets associated with the DeploymentInstance
   */
  public static List<TargetPropertyValue> getTargetsForInstance(DeploymentInstance deplInstance)
  {
    List<TargetPropertyValue> m_targets = new ArrayList<TargetPropertyValue>();
    // A null instance gives an empty list rather than an error.
    if (deplInstance != null)
    {
      ConfigurationPropertyFolder configFolder = deplInstance.getConfigurationPropertyFolder();

      try
      {
        for (final CanonicalName propName : configFolder.getPropertyNames())
        {
          ConfigurationProperty prop = configFolder.getProperty(propName);
          // Only target-list properties are walked. Every other property is skipped.
          if (prop != null && prop.isTargetList())
          {
            getTargetsFromTargetList(prop, m_targets);
          }
        }
      }
      catch (LibraryException le)
      {
        System.out.println("LibExcep " + le.getMessage());
        // A library failure while reading property names or values is printed and rethrown as an
        // unchecked exception, so the caller gets no partial list.
        throw new IllegalStateException("Could not read the target lists of the deployment instance", le);
      }
    }
    return m_targets;
  }

  /**
   * Appends the target values found in the property depth first. Each target is added before the
   * targets of its child lists, so nested targets follow their parent in the list. Values that are
   * not target-list values, or not list values, are printed and skipped.
   */
  private static void getTargetsFromTargetList(ConfigurationProperty targetList,
      List<TargetPropertyValue> targets)
  {

    CmdbPropertyValue propValue = targetList.getValue();

    if (propValue instanceof TargetListPropertyValue)
    {
      CmdbPropertyValue targetValues = ((TargetListPropertyValue) propValue).getTargetValues();
      if (targetValues instanceof CmdbListPropertyValue)
      {
        CmdbPropertyValue[] targetsArray = ((CmdbListPropertyValue) targetValues).getValue();       
        for (int i=0; i<targetsArray.length; i++)
        {
          // Array entries of any other type are skipped without a message.
          if (targetsArray[i] instanceof TargetPropertyValue)
          {
            TargetPropertyValue tpropValue = (TargetPropertyValue) targetsArray[i];
            targets.add(tpropValue);   
            //look into the child target list also
            for (final CanonicalName childTlist : tpropValue.getChildTargetListNames())
            {            
              getTargetsFromTargetList(tpropValue.getChildTargetList(childTlist), targets);
            }           
          
          }
        }
      }
      else
      {
        System.out.println("NOT CmdbListPropertyValue" + targetValues);
      }
    }
    else
    {
      System.out.println("NOT TargetListPropertyValue" + propValue);
    }
  }

  /**
   * This method will get the previous attachments for a library entity
   */
  public static List<RegionAttachment> getPrevAttachments(LibraryEntityRevision sLibEnt)
  {

    List<RegionAttachment> prevAttachments = new ArrayList<RegionAttachment>();
    // Each attachment of the revision becomes a RegionAttachment, in the order the revision
    // returns them.
    Iterable<? extends Attachment> attachments = sLibEnt.getAttachments();
    for (Attachment attachment : attachments)
    {
      RegionAttachment rAttachment = new RegionAttachment(attachment);
      prevAttachments.add(rAttachment);
    }

    return prevAttachments;
  }

  /**
   * Removes the dirty attachments from sLibEnt
   */
  public static void removeAttachments(LibraryEntityRevision sLibEnt,
      List<RegionAttachment> dirtyAttachments)
  {

    // Attachments are removed by file name only.
    for (RegionAttachment rAttachment : dirtyAttachments)
    {
      sLibEnt.removeAttachment(rAttachment.getFilename());
    }
  }

  /**
   * This method will add the new attachements.
   */
  public static void addAttachments(LibraryEntityRevision sLibEnt, List<RegionAttachment> newAttachments)
      throws DLibException
  {
    // Each clashing file name is appended after a comma. For example, clashes on a.txt and b.txt
    // leave this text followed by ", a.txt, b.txt".
    String message = "Error: error has encountered while saving the new attachments. These files were not saved as these names are already exists\n";
    boolean error = false;

    for (RegionAttachment rAttachment : newAttachments)
    {
      String filename = rAttachment.getFilename();
      try
      {
        // A LibraryUsageException for one file is recorded and the loop goes on, so the remaining
        // files are still added.
        sLibEnt.addAttachment(filename, rAttachment.getInputStream(),
            rAttachment.getMimeType());
      }
      catch (LibraryUsageException luex)
      {
        message = message + ", " + filename;
        error = true;
      }

    }
    // Thrown only after every file has been tried. Files added before or after a clash stay on the
    // revision.
    if (error)
    {
      throw (new DLibException(message));
    }
  }

  /**
   * Returns a Revision String for display given the revision number and working copy label (null if none).
   */
  public static String getEntityHeaderRevision(int revisionNumber, WorkingCopyName wcLabel)
  {
    // Example: revision 4 with a label gives 4 followed by the label's text in parentheses.
    // Without a label the result is just 4.
    if (wcLabel != null)
    {
      return revisionNumber + "(" + wcLabel.toString() + ")";
    }
    return Integer.toString(revisionNumber);
  }

  public static OmsProperties getOmsProperties() throws DLibException{
	if(omsProp != null) {
		return omsProp;	
	}
    // An IOException becomes a DLibException and leaves the cache empty, so the next call tries
    // again.
    try{ omsProp = new OmsProperties(); }
    catch(IOException e) {
      throw new DLibException("Could not retrieve hostname runing Oracle Management Service",e);
    }
    return omsProp;
  }

}
