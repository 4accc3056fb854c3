/*
 * Supplies the display strings of the dlib model package as a Java resource bundle: each key maps
 * to a subtab title or description, a field label, or an error message. The ListResourceBundle
 * base class calls getContents to get the key and text table, and the bundle's getString and
 * getObject lookups then find the text by key.
 */
package oracle.sysman.core.model.dlib.rsc;

import java.util.ListResourceBundle;

/**
 * Contains the resource strings for the dlib
 * model package.
 */
public class DLibModelRsrc extends ListResourceBundle
{
  /**
   * Hands the base class the static table without copying it, so every call returns the same
   * array.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a {key, text} pair, with the key first as ListResourceBundle expects. Keys are
   * grouped by prefix: SUBTAB_ for subtab names, LABEL_ for labels and ERROR_ for error texts. A
   * key ending in Desc holds the description for the key of the same stem, for example
   * SUBTAB_jobType and SUBTAB_jobTypeDesc. The text of ERROR_cannotDeleteEntity ends in a colon
   * and a space.
   */
  static final Object[][] contents =
    {
	   {"SUBTAB_basic"               ,"Basic"},
	   {"SUBTAB_basicDesc"  	     ,"Basic properties of an entity"},
	   {"SUBTAB_upload"              ,"Packet"},
	   {"SUBTAB_packageUpload"  	 ,"Binaries"},
	   {"SUBTAB_directiveUpload"  	 ,"Scripts"},
	   {"SUBTAB_packageUploadDesc"   ,"Upload binary of an entity"},
	   {"SUBTAB_directiveUploadDesc" ,"Upload script of a directive"},
	   {"SUBTAB_uploadDesc" 		 ,"Upload packet of an entity"},
	   {"SUBTAB_configuration"       ,"Configuration"},
       {"SUBTAB_configurationDesc"   ,"Configuration properties of an entity"},
       {"SUBTAB_operation"			 ,"Operations"},
       {"SUBTAB_operationDesc"    	 ,"Operations of the package"},
       {"SUBTAB_revisions"  		 ,"Revision"},
       {"SUBTAB_jobType"      		 ,"Jobtype"},
       {"SUBTAB_jobTypeDesc"      	 ,"Jobtype of a profile"},
       {"SUBTAB_constraint"  	     ,"Constraint"},
       {"SUBTAB_constraintDesc"      ,"Constraints of a profile"},
	   {"SUBTAB_privilege" 		 	 ,"Privilege"},
	   {"SUBTAB_privilegeDesc"    	 ,"Privilege settings for deploying the package"},
	   {"SUBTAB_attachment"      	 ,"Attachments"},
	   {"SUBTAB_attachmentDesc"  	 ,"Attachments of the package"},
	   {"SUBTAB_overview"  	         ,"Overview"},
	   {"SUBTAB_overviewDesc"      	 ,""},
	   {"LABEL_latest"               , "LATEST"},
	   {"LABEL_REVISION"             , "Revision"},
	   {"LABEL_WC_LABEL"          ,"Working Copy Label"},

	   {"ERROR_entity",                             "Error while creating entity"},
	   {"ERROR_procedure","Unable to create procedure. Please see log file for more details"},
	   {"ERROR_package","Unable to create package. Please see log file for more details"},
	   {"ERROR_directive","Unable to create directive. Please see log file for more details"},
	   {"ERROR_profile","Unable to create profile. Please see log file  for more details"},
	   {"ERROR_like","Unable to create copy of selected entity. Please see log file for more details"},
       {"ERROR_runtime","Runtime exception occured. Please see log file for more details"},
	   {"ERROR_fetchingEntities",					"Error occurred while fetching entities. Please see log file for more details"},
	   {"ERROR_libEntity","Error occurred while fetching library entity. Please see log file for more details"},
	   {"ERROR_settingDirectory","Error occurred while setting directory. Please see log file for more details"},
	   {"ERROR_createDirectory","Error occurred while creating directory. Please see log file for more details"},
	   {"ERROR_renameDirectory","Error occured while renaming directory. Please seee log file for more details"},
	   {"ERROR_cancelJob","Error occured while stopping the job. Job can be cancelled only when job is running. Please see log file for more details"},
	   {"ERROR_updatingStatus","Error occured while updating status. Please see log file for more details"},
	   {"ERROR_deleteDirectories","Error occurred while deleting directories. Please see log file for more details"},
	   {"ERROR_movingEntity",						"Error while moving entity. Please see log file for more details"},
	   {"ERROR_accessingRepository","Error accessing Data Repository. Please see log file for more details"},
	   {"ERROR_importJob","An error occurred while submitting Import job. Resubmit the job or see log files for more details."},
	   {"ERROR_exportJob","An error occurred while submitting Export job. Resubmit the job or see log files for more details."},
	   {"ERROR_checkingEntityForDelete",			 "Error verifying whether entity can be safely deleted without orphaning dependents. See log file for more details"},
	   {"ERROR_deletingEntity",						 "Error deleting the entity. See log file for more details"},
	   {"ERROR_cannotDeleteEntity", 				 "Cannot delete the entity : "},
       {"ERROR_isFinal","Cannot fetch whether the property is final or not."},
	   {"ERROR_getParent",							"Error while fetching parent property."},
	   {"LABEL_customUIDesc",						 "Set Property Value"},
	   {"LABEL_customUITitle", 						 "Property Value"},
       {"LABEL_entitySelDesc",						 "Select Entity"},
       {"LABEL_entitySelTitle", 					 "Select Entity"},
       {"LABEL_targetSelDesc",						 "Select Target"},
       {"LABEL_targetSelTitle", 					 "Select Target"},
       {"LABEL_fileSelDesc",						 "Select File"},
       {"LABEL_fileSelTitle", 						 "Select File"}
	   };
    
   
}
