/*
 * Graph vertex holding fixed content and a set of outgoing directed edges. Null edge targets are
 * rejected by the null-rejecting SaferSet, and repeated edges to the same node collapse into one.
 */
package oracle.sysman.provision.util.graph;

import oracle.sysman.provision.util.SaferSet;

public class Node<T> {
	private final T m_content;
	private final SaferSet<Node<T>> outgoingEdges = SaferSet.getInstance();
	
	protected Node(final T content) {
		m_content = content;
	}
	
	public static <T> Node<T> getInstance(final T content) {
		return new Node<T>(content);
	}
	
	public T getContent() {
		return m_content;
	}
	
	public void createDirectedEdge(final Node<T> target) {
		outgoingEdges.add(target);
	}
	
	public Iterable<Node<T>> getOutgoingEdges() {
		return outgoingEdges.getSet();
	}
}
