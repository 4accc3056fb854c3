package oracle.sysman.provision.util.graph;

import oracle.sysman.provision.util.ArrayListStack;
import oracle.sysman.provision.util.Function;
import oracle.sysman.provision.util.Iterables;

public class GraphCycleException extends Exception {
	
	private static final long serialVersionUID = 3807526793157013928L;

	/**
	 * The first push is the repeated node, and later pushes go on top. topToBottom therefore lists
	 * the cycle in edge order, starting and ending with that node. A self-loop on A gives A, A.
	 */
	private final ArrayListStack<Node<?>> m_nodes = new ArrayListStack<Node<?>>();
	
	/**
	 * The last {@link Node} in the dependency chain (or rather {@link #m_nodes}) to 
	 * know where the chain let off. Note: The end of the chain 
	 * might not be the end of the list of nodes in 
	 * {@link #m_nodes}, if the length of the cycle was 1, i.e., the node pointed 
	 * back to itself.
	 */
	protected final Node<?> m_lastNode;
	
	/**
	 * Set once unwinding reaches the repeated node's frame. Outer frames check it and stop
	 * prepending.
	 */
	protected boolean cycleComplete = false;
	/**
	 * Create. Set the last node in the chain to the current node initially.
	 * @param currNode The current node that the topological sort was investigating
	 * at the time that this exception was thrown.
	 */
	public GraphCycleException(final Node<?> currNode) {
		m_nodes.push(currNode);
		m_lastNode = currNode;
	}
	
	public Node<?> getLastNode() {
		return m_lastNode;
	}
	
	public Iterable<Node<?>> getNodesInCycle() {
		return m_nodes.topToBottom();
	}
	
	/**
	 * The contents of the same nodes, in the same order as getNodesInCycle.
	 */
	public Iterable<?> getNodeContentInCycle() {
		return Iterables.map(getNodesInCycle(), new Function<Node<?>,Object>() {
			@Override
			public Object apply(Node<?> input) {
				return input.getContent();
			}
		});
	}
	
	protected void prependNode(Node<?> node){
		m_nodes.push(node);
	}
}
