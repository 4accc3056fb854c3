package oracle.sysman.core.pagemodel.dlib;

/**
 * State of the create-entity flow started from the library console.
 */
public class CreateEntityPage extends DLibPage
{
}
