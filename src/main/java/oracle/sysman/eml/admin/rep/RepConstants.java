package oracle.sysman.eml.admin.rep;

/**
 * Constants shared by the repository administration pages. The privilege handlers take them in
 * through this interface; none of them is read by the handlers in this tree.
 */
public interface RepConstants
{
}
