package oracle.sysman.core.model.dlib;

/**
 * Model of the library's directories, held by EntityModel.
 */
public class DirectoryEntityModel extends DLibModel
{
}
