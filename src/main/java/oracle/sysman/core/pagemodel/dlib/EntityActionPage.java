package oracle.sysman.core.pagemodel.dlib;

/**
 * State of an entity action on the library console.
 */
public class EntityActionPage extends DLibPage
{
}
