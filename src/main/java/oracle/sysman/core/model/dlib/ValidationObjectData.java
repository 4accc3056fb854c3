/*
 * Holds the values shown for one validation row: the source name and type, an error flag, a list
 * of messages and a constraint type, all fixed at construction. Subclasses fill them from a
 * results summary or a single result and may override getIcon, which defaults to the folder image.
 */
package oracle.sysman.core.model.dlib;

import java.util.List;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;

public abstract class ValidationObjectData
{
   protected List<LocalizableString> messages;
   protected LocalizableString sourceName;
   protected LocalizableString sourceType;
   protected String constraintType;
   protected boolean isError;
   private CanonicalPath path;

   public ValidationObjectData( LocalizableString   sourceName,  LocalizableString sourceType,
                                                boolean isErr, List<LocalizableString> mesg, String constrType)
   {
      super();
      this.sourceName = sourceName;
      this.sourceType = sourceType;
      this.isError = isErr;
      this.messages = mesg;
      this.constraintType=constrType;
   }

   public String getConstraintType(){
       return this.constraintType;
   }

   /**
    * @return source type
    */
   public LocalizableString getType()
   {
      return this.sourceType;
   }

   /**
    * @return source name
    */
   public LocalizableString getSource()
   {
      return this.sourceName;
   }


   /**
    * @return true if error has multiple messages
    */
   public boolean hasMultipleMessages()
   {
      // A null list and a list with one message both give false.
      if(messages!=null && messages.size()>1)
      {
         return true;
      }
      return false;
   }

   /**
    * @return first message in messages
    */
   public LocalizableString getMessage()
   {
      // Returns null when there is no list; a non-null list must hold at least one entry, since
      // get(0) throws IndexOutOfBoundsException on an empty list.
      if(messages!=null)
      {
         return messages.get(0);
      }
      return null;
   }

   /**
    * @return list of messages
    */
   public List<LocalizableString> getMessages()
   {
      return this.messages;
   }

   /**
    * @return true if it is error
    */
   public boolean isError()
   {
      return this.isError;
   }

   /**
    * Gets icon for this source
    *
    * @return Icon
    */
   public String getIcon()
   {
      return DLibConstants.FOLDER_IMAGE_KEY;
   }
}
