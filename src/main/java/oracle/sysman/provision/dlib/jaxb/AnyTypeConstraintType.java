/*
 * Declares a type constraint that can hold an extends, an instanceof or a custom constraint, each
 * with a setter and getter.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AnyTypeConstraintType
{
        void setExtends(ExtendsConstraintType value);

        ExtendsConstraintType getExtends();

        void setInstanceof(InstanceOfConstraintType value);

        InstanceOfConstraintType getInstanceof();

        void setCustom(CustomConstraintType value);

        CustomConstraintType getCustom();
}
