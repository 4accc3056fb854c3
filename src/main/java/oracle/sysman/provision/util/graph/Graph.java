package oracle.sysman.provision.util.graph;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.util.ArrayListStack;
import oracle.sysman.provision.util.SaferMap;
import oracle.sysman.provision.util.SaferSet;

/**
 * The graph holds only the node set; edges live on each Node. Every edge target must also be added
 * here, because the sort looks children up in a map built from added nodes only.
 */
public class Graph<T> {
	
	/**
	 * Node does not override equals, so membership is by identity. Two nodes with equal content
	 * are distinct, and adding the same node twice keeps one.
	 */
	private final SaferSet<Node<T>> nodes = SaferSet.getInstance();
	
	protected Graph() {
	}
	
	/**
	 * Create an empty graph.
	 * 
	 * The methods for this class are not thread-safe.
	 */
	public static <T> Graph<T> getInstance() {
		return new Graph<T>();
	}
	
	/**
	 * Add a {@link Node} instance to the graph. 
	 * Note that directed edges are added to specific {@link Node} instances using the 
	 * {@link Node#createDirectedEdge(Node)} API.
	 */
	public void addNode(Node<T> node) {
		nodes.add(node);
	}
	
	/**
	 * Topologically sort the nodes in the graph. <br/>
	 * <br/>
	 * Depending on the iteration order of the nodes, as well as on the order of
	 * the outgoing edges in each node, many different topological sorts
	 * could be returned as valid.<br/>
	 * <br/>
	 * The sort is built by a depth-first traversal of the graph.
	 */
	public List<T> topologicalSort() throws GraphCycleException {
		// Nodes are pushed in DFS finishing order, so read bottom to top a target comes before its
		// source. With edges A->B and B->C the result is [C, B, A].
		final ArrayListStack<Graph.TempNode<T>> result = ArrayListStack.getInstance();
		
		final SaferMap<Node<T>,TempNode<T>> tempNodeMap = createTempNodeMap();
		
		// Starts a DFS from every node. Nodes already DONE return at once, so each node is pushed
		// exactly once, and an empty graph yields an empty list.
		for(TempNode<T> currNode : tempNodeMap.values()) {
			if(currNode.status == Graph.NodeStatusDFS.IN_PROGRESS){
				/*
				 * TempNode.status should always be UNDISCOVERED or DONE outside of a DFS
				 */
				throw new AssertionError("Node should never be IN_PROGRESS outside of a DFS.");
			}
			depthFirstSort(currNode,tempNodeMap,result);
		}
		
		return extractResultFromStack(result);
	}

	/**
	 * Create a map whose keys are the "real" nodes in the {@link Graph},
	 * and whose values are temporary nodes (nodes with state associated with a topological sort)
	 * that are associated with the "real" node.
	 * 
	 * @return The map of temp nodes, to support a topological sort.
	 */
	protected SaferMap<Node<T>,TempNode<T>> createTempNodeMap() {
		final SaferMap<Node<T>,TempNode<T>> result = SaferMap.getInstance();
		for(Node<T> curr : nodes.getSet()) {
			result.put(curr, new TempNode<T>(curr));
		}
		return result;
	}
	
	
	/**
	 * Push the nodes as they are popped off the call stack onto a stack.
	 * It may be trivially reversed using {@link ArrayListStack#bottomToTop()}.
	 * 
	 * While dispensing with nodes that are already DONE, travel
	 * down each edge in DFS fashion. If an edge going down turns into a cycle (node already
	 * in progress), then the graph has a cycle, so throw an exception, which collects
	 * the nodes of the cycle as it is propagated up the call stack.
	 * 
	 * @param currNode The node for the current step down the depth-first trace.
	 * @param tempNodeMap The map associating "real" nodes in the {@link Graph} with
	 * their temporary nodes.
	 * @param result A node is pushed onto this stack as this method returns
	 * @throw GraphCycleException if a cycle is encountered
	 */
	protected static <T> void depthFirstSort(final TempNode<T> currNode,
			final SaferMap<Node<T>,TempNode<T>> tempNodeMap,
			final ArrayListStack<TempNode<T>> result)
			throws GraphCycleException {
		
		// IN_PROGRESS marks nodes on the current DFS path. Reaching one again means an edge leads
		// back into that path, which is a cycle.
		switch(currNode.status) {
		case DONE:
			/*
			 * Don't revisit nodes
			 */
			break;
		case IN_PROGRESS:
			/*
			 * If hit a node in progress, then we are cycling, so throw an exception
			 */
			throw new GraphCycleException(currNode.basedOn);
		case UNDISCOVERED:
			// Must be set before the children are visited, so that a self-loop or longer cycle
			// returning here hits the IN_PROGRESS case.
			currNode.status = NodeStatusDFS.IN_PROGRESS;
			Node<T> basedOn = currNode.basedOn;
			for(Node<T> childNode : basedOn.getOutgoingEdges()) {
				try {
					// The temp map is rebuilt on each sort, so statuses left IN_PROGRESS by an
					// earlier failed sort never carry over.
					TempNode<T> childTempNode = tempNodeMap.get(childNode);
					depthFirstSort(childTempNode,tempNodeMap,result);
				} catch(GraphCycleException e) {
					// Each frame unwinding from the repeated node prepends itself until it reaches
					// that node's own frame. Frames further out are outside the cycle. For
					// A->B->C->B the cycle becomes B, C, B, and A is not added.
					if(!e.cycleComplete) {
						e.prependNode(basedOn);
						if(e.m_lastNode == basedOn) {
							e.cycleComplete = true;
						}
					}
					throw e;
				}
			}
			// Marked DONE and pushed only after every child finished, which makes the push order a
			// post-order.
			currNode.status = NodeStatusDFS.DONE;
			// Finally push the current node
			result.push(currNode);
		}
	}
	
	/**
	 * Extract a {@link List<T>} from the methods return value.
	 * @param tempNodes The stack of temporary nodes used to track the state of the graph
	 * in the topological sort algorithm.
	 * @return A topologically-sorted list of the node contents, read from the bottom
	 * of the stack to the top
	 */
	protected static <T> List<T> extractResultFromStack(final ArrayListStack<TempNode<T>> tempNodes) {
		// Sized to the node count, since each node is pushed once.
		final List<T> result = new ArrayList<T>(tempNodes.size());
		for(TempNode<T> curr : tempNodes.bottomToTop()) {
			result.add(curr.basedOn.getContent());
		}
		return result;
	}
	
	/**
	 * The DFS status of a node.
	 */
	protected enum NodeStatusDFS {
		UNDISCOVERED,IN_PROGRESS,DONE;
	}
	/**
	 * Wraps a {@link Node} with the state needed during a topological sort,
	 * so that the node itself stays free of that state.
	 */
	protected static class TempNode<T> {
		final Node<T> basedOn;
		NodeStatusDFS status = NodeStatusDFS.UNDISCOVERED;
		public TempNode(final Node<T> basedOn) {
			this.basedOn = basedOn;
		}
	}
	
}
