package simulator.graphs.bfs.graph;

import simulator.graphs.GraphCell;

/**
 * Vertex of a breadth-first search: its distance d (or ∞) and its predecessor π.
 */
public class BfsGraphCell extends GraphCell
{
	protected Integer intValue = 0;
	protected boolean infinity;
	protected BfsGraphCell nodePath;
	/** Whether the label shows d. */
	protected boolean enabled;
	/** Whether the vertex has a tooltip with d and π. */
	protected boolean toolTip;

	public BfsGraphCell(String name)
	{
		this.name = name;
	}

	public Integer getIntValue()
	{
		return intValue;
	}

	public void setIntValue(Integer intValue)
	{
		this.intValue = intValue;
	}

	public boolean isInfinity()
	{
		return infinity;
	}

	public void setInfinity(boolean infinity)
	{
		this.infinity = infinity;
	}

	public BfsGraphCell getNodePath()
	{
		return nodePath;
	}

	public void setNodePath(BfsGraphCell nodePath)
	{
		this.nodePath = nodePath;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setToolTip(boolean toolTip)
	{
		this.toolTip = toolTip;
	}

	/** "d = …, π = …" once the vertex has a tooltip, else null. */
	public String getToolTip()
	{
		return toolTip ? "d = " + getDistanceText() + ", π = " + (nodePath == null ? "NIL" : nodePath.getName()) : null;
	}

	private String getDistanceText()
	{
		return infinity ? "∞" : String.valueOf(intValue);
	}

	@Override
	public String toString()
	{
		return enabled ? name + "\n" + getDistanceText() : name;
	}
}
