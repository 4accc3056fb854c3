package oracle.sysman.cmdb.dmql.compiler.generated;

import oracle.sysman.cmdb.dmql.api.Location;
import oracle.sysman.cmdb.dmql.api.LocationRange;
import oracle.sysman.cmdb.dmql.compiler.NodeInfo;

/**
 * Base of the DMQL tree nodes. Besides the tree links each node carries the compiler's NodeInfo
 * and the first and last tokens of the text it was parsed from, which give its source range.
 */
public class SimpleNode implements Node
{
  protected Node parent;
  protected Node[] children;
  protected int id;
  protected DMQL parser;

  private NodeInfo m_nodeInfo;
  private Token m_firstToken;
  private Token m_lastToken;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(DMQL p, int i) {
    this(i);
    parser = p;
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public Node jjtGetParent() {
    return parent;
  }

  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  /** Detaches all children, making this node a leaf. */
  public void removeChildren() {
    children = null;
  }

  public int getId() {
    return id;
  }

  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

  /** Accept the visitor on each child in order. **/
  public Object childrenAccept(DMQLVisitor visitor, Object data) {
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        children[i].jjtAccept(visitor, data);
      }
    }
    return data;
  }

  public NodeInfo getNodeInfo() {
    return m_nodeInfo;
  }

  public void setNodeInfo(NodeInfo ni) {
    m_nodeInfo = ni;
  }

  public Token getFirstToken() {
    return m_firstToken;
  }

  public void setFirstToken(Token t) {
    m_firstToken = t;
  }

  public Token getLastToken() {
    return m_lastToken;
  }

  public void setLastToken(Token t) {
    m_lastToken = t;
  }

  /**
   * Source range from the start of the first token to the end of the last one. A node that
   * consumed no text ends where it begins; a node without tokens has no range.
   */
  public LocationRange getRange() {
    Token b = m_firstToken;
    Token e = m_lastToken;
    if (b == null) {
      b = e;
    }
    if (b == null) {
      return null;
    }
    if (e == null || e.endLine < b.beginLine ||
        (e.endLine == b.beginLine && e.endColumn < b.beginColumn)) {
      e = b;
    }
    return new LocationRange(new Location(b.beginLine, b.beginColumn),
                             new Location(e.endLine, e.endColumn));
  }

  /** The source text of the node, its token images joined by blanks. */
  public String displayValue() {
    LocationRange r = getRange();
    if (r == null) {
      return "";
    }
    if (m_lastToken == null || r.getEnd().getLine() != m_lastToken.endLine ||
        r.getEnd().getCol() != m_lastToken.endColumn) {
      return (m_firstToken != null ? m_firstToken : m_lastToken).image;
    }
    StringBuilder sb = new StringBuilder();
    for (Token t = (m_firstToken != null ? m_firstToken : m_lastToken); t != null; t = t.next) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(t.image);
      if (t == m_lastToken) {
        break;
      }
    }
    return sb.toString();
  }

  public String toString() {
    return DMQLTreeConstants.jjtNodeName[id];
  }

  /** The subtree below this node, one node a line, indented by depth, with its node info. */
  public String toDumpString() {
    StringBuilder sb = new StringBuilder();
    dump("", sb);
    return sb.toString();
  }

  private void dump(String prefix, StringBuilder sb) {
    sb.append(prefix).append(toString());
    if (m_nodeInfo != null) {
      sb.append(' ').append(m_nodeInfo);
    }
    sb.append('\n');
    for (int i = 0; i < jjtGetNumChildren(); ++i) {
      SimpleNode n = (SimpleNode)children[i];
      if (n != null) {
        n.dump(prefix + " ", sb);
      }
    }
  }
}
