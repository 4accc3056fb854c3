/*
 * Holds one application function: its name, Java class name, localized display name and
 * description. It is built either from a database row or from a parsed JAXB FunctionType, and
 * toString prints the fields as a multi-line block.
 */
package oracle.sysman.provision.dlib.impl;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStrings;
import oracle.sysman.provision.dlib.api.ApplicationFunction;
import oracle.sysman.provision.dlib.jaxb.FunctionType;

public class ApplicationFunctionImpl implements ApplicationFunction
{
   final LocalizableString displayName;
   final LocalizableString description;
   final String name;
   final String javaClassname;
   /** function guid */
   String guid;

   public ApplicationFunctionImpl(ResultSet rs) throws SQLException
   {
      this.guid = rs.getString("function_guid");
      this.name = rs.getString("function_name");
      this.javaClassname = rs.getString("java_classname");
      // Reads the localized text for the display name and description from the row, using the
      // column bases "display_name" and "description".
      this.displayName = LocalizableStrings.extractFrom(rs, "display_name");
      this.description = LocalizableStrings.extractFrom(rs, "description");
   }

   
   public String getGUID()
   {
      return guid;
   }
   
   public ApplicationFunctionImpl(FunctionType jaxbObject)
   {
      // Uses the parser bound to the current thread, so any default resource bundle the caller
      // pushed, as ApplicationImpl does, applies to these localized strings.
      LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
      this.displayName = parser.parseLocalizedStringType(jaxbObject.getDisplayName());
      this.description = parser.parseLocalizedStringType(jaxbObject.getDescription());
      this.name = jaxbObject.getName();
      this.javaClassname = jaxbObject.getClassname();
   }

   public String getName()
   {
      return this.name;
   }
   public String getClassname()
   {
      return this.javaClassname;
   }
   public LocalizableString getDisplayName()
   {
      return this.displayName;
   }
   public LocalizableString getDescription()
   {
      return this.description;
   }

   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();

      sb.append("ApplicationFunction[\n");

      sb.append("  name").append(" = ").append(getName()).append("\n");
      sb.append("  classname").append(" = ").append(getClassname()).append("\n");
      sb.append("  displayName").append(" = ").append(LocalizableStrings.toString(getDisplayName())).append("\n");
      sb.append("  description").append(" = ").append(LocalizableStrings.toString(getDescription())).append("\n");

      sb.append("]\n");

      return sb.toString();
   }
}
