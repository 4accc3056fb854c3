package oracle.sysman.cmdb.dmql.compiler.generated;

/**
 * A node of the DMQL parse tree. The parser's tree builder opens and closes nodes and links
 * parents and children through these methods.
 */
public interface Node
{
  public void jjtOpen();

  public void jjtClose();

  public void jjtSetParent(Node n);

  public Node jjtGetParent();

  /** Puts the node at position i of the children, growing the array when needed. */
  public void jjtAddChild(Node n, int i);

  public Node jjtGetChild(int i);

  public int jjtGetNumChildren();

  public Object jjtAccept(DMQLVisitor visitor, Object data);
}
