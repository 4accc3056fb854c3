/*
 * Builds a tree of tasks: each node holds one Task, a parent link, an optional child list and an
 * optional TaskCondition. The constructor and setTask point the task back at this node. clone
 * copies the whole subtree and points each copied task and child at its new node, while the copy
 * keeps the original's parent.
 */
package oracle.sysman.emSDK.jobtype;

import java.util.ArrayList;
import java.util.List;

public class TaskNode implements Visitable, Cloneable
{
  private Task         m_task;

  private TaskNode     m_parent;
  private List         m_children;

  private TaskCondition m_condition;

  public TaskNode()
  {
    init();
  }

  /**
   * The task must not be null, since its parent is set to this node.
   */
  public TaskNode(Task task)
  {
    m_task = task;
    m_task.setParent(this);
    init();
  }

  private void init()
  {
    m_parent = null;
    m_children = null;
    m_condition = null;
  }

  public void setTask(Task task)
  {
    m_task = task;
    m_task.setParent(this);
  }

  public Task getTask()
  {
    return m_task;
  }

  public void setParent(TaskNode parent)
  {
    m_parent = parent;
  }

  public TaskNode getParent()
  {
    return m_parent;
  }

  /**
   * Stores the list as given and leaves the children's parent links unchanged.
   */
  public void setChildren(List children)
  {
    m_children = children;
  }

  public List getChildren()
  {
    return m_children;
  }

  /**
   * A child that already has a parent keeps it, even though it is also added to this node's list.
   */
  public void addChild(TaskNode child)
  {
    if (m_children == null)
    {
      m_children = new ArrayList();
    }
    if (child.getParent() == null)
    {
      child.setParent(this);
    }
    m_children.add(child);
  }

  public void setTaskCondition(TaskCondition condition)
  {
    m_condition = condition;
  }

  public TaskCondition getTaskCondition()
  {
    return m_condition;
  }

  @Override
  public void visit(Visitor visitor)
  {
    visitor.visitTaskNode(this);
  }

  @Override
  public Object clone()
  {
    TaskNode taskNode = null;
    try
    {
      taskNode = (TaskNode) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }

    if (m_task != null)
    {
      taskNode.m_task = (Task) m_task.clone();
      // The cloned Task still points at the old node after Task.clone, so it is pointed at the
      // copy here.
      taskNode.m_task.setParent(taskNode);
    }

    if (m_children != null)
    {
      int numChildren = m_children.size();
      taskNode.m_children = new ArrayList(numChildren);
      for (int i = 0; i < numChildren; ++i)
      {
        TaskNode child = (TaskNode) m_children.get(i);
        // Cloning recurses down the subtree, and each copy is then attached to the new parent.
        TaskNode clone = (TaskNode) child.clone();
        clone.setParent(taskNode);
        taskNode.m_children.add(clone);
      }
    }

    return taskNode;
  }
}
