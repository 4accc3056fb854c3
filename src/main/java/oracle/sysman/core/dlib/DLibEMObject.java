/*
 * Declares an EMObject subclass with no members of its own; all its behaviour comes from EMObject.
 */
package oracle.sysman.core.dlib;

import oracle.sysman.emSDK.model.EMObject;

public class DLibEMObject extends EMObject{
}
