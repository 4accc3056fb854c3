/*
 * Builds an application definition either from a database row or from a parsed XML object, and
 * exposes it through read-only accessors. The row constructor fills only the scalar fields (guid,
 * name, resource bundle, localized display name and description), so functions and properties stay
 * empty. The XML constructor leaves the guid null but builds function and property objects. While
 * it builds them, the application's resource bundle sits on the thread's parser default-resource
 * stack, so nested localized strings resolve against it.
 */
package oracle.sysman.provision.dlib.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStrings;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.ApplicationFunction;
import oracle.sysman.provision.dlib.api.Property;
import oracle.sysman.provision.dlib.jaxb.ApplicationType;
import oracle.sysman.provision.dlib.jaxb.FunctionType;
import oracle.sysman.provision.dlib.jaxb.MetadataPropertyDefinitionType;

public class ApplicationImpl implements Application
{
   final LocalizableString displayName;
   final LocalizableString description;
   final String name;
   final String resourceBundleClassname;
   /**
    * Filled only by the XML constructor. Both getFunctions and _getFunctions return this same
    * list, so callers share and can change it.
    */
   final ArrayList<ApplicationFunction> functions = new ArrayList<ApplicationFunction>();
   /**
    * Keyed by canonical property name. If the XML repeats a name, the later definition replaces
    * the earlier one.
    */
   final HashMap<CanonicalName,Property> properties = new HashMap<CanonicalName,Property>();
   /** application guid */
   String guid;

   /**
    * Reads only the scalar columns. Functions and properties are not loaded here, so a row-built
    * instance reports none.
    */
   public ApplicationImpl(ResultSet rs) throws SQLException
   {
      this.guid = rs.getString("application_guid");
      this.name = rs.getString("application_name");
      this.resourceBundleClassname = rs.getString("resource_bundle");
      this.displayName = LocalizableStrings.extractFrom(rs, "display_name");
      this.description = LocalizableStrings.extractFrom(rs, "description");
   }
   
   /**
    * The guid is never set on this path, so getGUID returns null for XML-built applications.
    */
   public ApplicationImpl(ApplicationType jaxbObject)
   {
         LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
         this.resourceBundleClassname = jaxbObject.getResourceBundle();
         // this application's resource bundle is the default while parsing
         parser.getDefaultResourceStack().pushState(resourceBundleClassname);
         // The try/finally pops the bundle even when parsing throws. Otherwise it would stay the
         // default for later parses on this thread.
         try
         {
         this.displayName = parser.parseLocalizedStringType(jaxbObject.getDisplayName());
         this.description = parser.parseLocalizedStringType(jaxbObject.getDescription());
         this.name = jaxbObject.getName();
         // A missing functions or properties element becomes null here. The loops below are then
         // skipped, which leaves the collections empty.
         List<FunctionType> funcs =
            jaxbObject.getFunctions() != null ?
            jaxbObject.getFunctions().getFunction() :
            null;
            List<MetadataPropertyDefinitionType> props =
               jaxbObject.getApplicationProperties() != null ?
                  jaxbObject.getApplicationProperties().getMetadata() :
               null;
            if (funcs != null)
            {
               for (FunctionType f : funcs)
               {
                  functions.add(new ApplicationFunctionImpl(f));
               }
            }
            if (props != null)
            {
               for (MetadataPropertyDefinitionType p : props)
               {
                  // Each property gets an application-level context tied to this instance.
                  properties.put(
                     CanonicalName.valueOf(p.getName()),
                     new PropertyImpl(p, PropertyContext.getApplicationContext(this)));
               }
            }
         }
         finally
         {
            parser.getDefaultResourceStack().popState(resourceBundleClassname);
         }
      }

      public String getGUID()
      {
         return guid;
      }
      
      public String getName()
      {
         return this.name;
      }

      public String getResourceBundleClassname()
      {
         return this.resourceBundleClassname;
      }
      
      public LocalizableString getDisplayName()
      {
         return this.displayName;
      }

      public LocalizableString getDescription()
      {
         return this.description;
      }

      public List<ApplicationFunction> getFunctions()
      {
         return functions;
      }
      
      public Map<CanonicalName,Property> getApplicationProperties()
      {
         return properties;
      }

      /**
       * Returns the same list as getFunctions, but typed as ArrayList.
       */
      public ArrayList<ApplicationFunction> _getFunctions()
      {
         return functions;
      }
      
      /**
       * Produces a multi-line dump of the fields, each function's toString and each name/property
       * pair.
       */
      @Override
      public String toString()
      {
         StringBuffer sb = new StringBuffer();

         sb.append("Application[\n");

         sb.append("  name").append(" = ").append(getName()).append("\n");
         sb.append("  rb classname").append(" = ").append(getResourceBundleClassname()).append("\n");
         sb.append("  displayName").append(" = ").append(LocalizableStrings.toString(getDisplayName())).append("\n");
         sb.append("  description").append(" = ").append(LocalizableStrings.toString(getDescription())).append("\n");

         sb.append("  functions :\n");
         for (ApplicationFunction f : getFunctions())
         {
            sb.append("\n").append(f).append("\n");
         }
         sb.append("\n");

         sb.append("  properties :\n");
         // Entries come out in HashMap iteration order, not the order they had in the XML.
         for (CanonicalName n : getApplicationProperties().keySet())
         {
            Property p = getApplicationProperties().get(n);
            sb.append("\n").append(n).append(",").append(p).append("\n");
         }
         sb.append("\n");

         sb.append("]\n");

         return sb.toString();
      }
   }
