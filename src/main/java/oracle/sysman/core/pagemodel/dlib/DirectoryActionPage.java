package oracle.sysman.core.pagemodel.dlib;

/**
 * State of a directory action (create, rename, move, delete) on the library console.
 */
public class DirectoryActionPage extends DLibPage
{
}
