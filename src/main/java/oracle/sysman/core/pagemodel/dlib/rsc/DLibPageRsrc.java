/*
 * Supplies the English texts for the Software Library pages as a ListResourceBundle, so the
 * standard ResourceBundle lookup finds each text by its key. The class holds no logic beyond
 * returning one static table of key and text pairs. Some texts are plain labels and others are
 * MessageFormat patterns that take arguments by position.
 */
package oracle.sysman.core.pagemodel.dlib.rsc;

import java.util.ListResourceBundle;

public class DLibPageRsrc extends ListResourceBundle {

    public DLibPageRsrc () { 
        super();
    }

    /**
     * ListResourceBundle calls getContents when it builds its lookup table, and this returns the
     * static array itself rather than a copy.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a key followed by its text. Keys are matched exactly and case-sensitively, and
     * getString on a key that is not here throws MissingResourceException. In the patterns, {0}
     * and {1} are filled by position, and a doubled quote prints as one quote. For example,
     * NODE_NAME_ERROR with the argument root gives Error in getting name of the node 'root'. The
     * blank lines split the rows into page titles and node errors, property editor messages,
     * search type labels and miscellaneous labels.
     */
    static final Object[][] contents = 
    {
            {"PAGE_TITLE", "Software Library - Oracle Enterprise Manager ({0})"},
            {"EDIT_PAGE_TITLE", "Edit Entity"},
            {"VIEW_EDIT_PAGE_TITLE", "View/Edit {0}"},
            {"PAGE_HEADER", "Software Library"},
            {"ENTITY_SEL_PAGE_TITLE", "Entity Selector"},
            {"DIR_SEL_PAGE_TITLE", "Directory Selector"},
            {"MULTIPLE_ROWS_SELECTED", "Multiple Rows Selected"},
            {"NODE_NAME_ERROR", "Error in getting name of the node ''{0}''"},
            {"NODE_RENDERING_ERROR", "Error in rendering the node for ''{0}''"},
            
            {"PROPERTY_CREATION_ERROR_SUMMARY", "Property Creation Error"},
            {"PROPERTY_CREATION_ERROR", "This folder is immutable. Cannot create property in this folder."},
            {"UNSUPPORTED_MODEL_TYPE", "Model Type ''{0}'' not supported for property ''{1}'' in Property Editor"},
            {"NULL_MODEL_TYPE", "Encountered 'null' Model Type for a property."},
            {"TYPE_NOT_FOUND_ERROR", "Error retrieving type for the property ''{0}''."},
            {"ENUM_OPTIONS_NOT_FOUND_ERROR", "Error retrieving value options types for the property ''{0}''."},
            {"VALUE_RETRIEVAL_ERROR", "Error retrieving value for the property ''{0}''."},
            {"PROPERTY_NAME_EXISTS_IN_FOLDER", "A property with the same display name exists in this folder. Please provide a different name."},
            {"PROPERTY_NAME_EXISTS_IN_PROPERTY", "A property with the same display name exists in this property. Please provide a different name."},
            {"ADD_PROPERTY_ERROR", "There was an error while adding a new property. Please refer application logs."},
            {"ADD_LIST_ITEM_ERROR_SUMMARY", "Add Item Error"},
            {"ADD_LIST_ITEM_ERROR", "There was an internal error during this operation. Please try again."},
            {"VALUE_SETTING_ERROR_SUMMARY", "Value Setting Error"},
            {"SAME_PROPERTY_FOR_EXPR_ERROR", "A property cannot refer to itself. Please select a different property."},
            {"INCORRECT_NODE_FOR_EXPR_ERROR", "Please select a property to create an expression value."},
            
            {"SEARCH_TYPE_PACKAGE_KEY", "Package"},
            {"SEARCH_TYPE_DIRECTIVE_KEY", "Directive"},
            {"SEARCH_TYPE_PROCEDURE_KEY", "Procedure"},
            {"SEARCH_TYPE_PROFILE_KEY", "Profile"},
            
            {"MISC_none","--None--"},
            {"PRODUCT_NAME_KEY","Product Name"},
            {"PRODUCT_VERSION_KEY","Product Version"},
            {"NO_BINARIES","No binaries uploaded"},
            {"NO_SCRIPTS","No scripts uploaded"},
            {"NO_ATTACHMENTS","No attachments uploaded"}
            
    };
    


}
