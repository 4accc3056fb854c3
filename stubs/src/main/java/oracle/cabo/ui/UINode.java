/* Stand-in for the UI framework's UINode: a node of a page's component tree. */
package oracle.cabo.ui;

public interface UINode
{
}
