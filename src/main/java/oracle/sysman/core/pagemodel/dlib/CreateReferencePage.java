package oracle.sysman.core.pagemodel.dlib;

/**
 * State of the create-reference flow started from the library console.
 */
public class CreateReferencePage extends DLibPage
{
}
