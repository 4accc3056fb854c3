package oracle.sysman.emSDK.pagemodel;

/**
 * Interface used to customize the page template via a default pageTemplateModel.   
 * The pageTemplateModel act as the central config point for setting common features on the page 
 * template (like title, menu, help, etc) in a declarative fashion.
 */
public interface TemplateModelCustomization
{
  /**
   * Provided by the customization class in order to provide metadata to the page template regarding what 
   * specific items (like menu, title, help, etc) need to be set for a page
   * 
   * @param pageTemplateModel is the default page template model, which you can then customize as desired.
   */
  PageTemplateModel customizePageTemplateModel(PageTemplateModel pageTemplateModel);  
}
