package simulator.graphs;

/**
 * Value of a cell of an AlgorithmGraph, vertex or edge. Its text is the label that the graph draws.
 */
public abstract class GraphCell
{
	/** Name of a vertex. */
	protected String name;
	/** Label of an edge. */
	protected String distance;
	/** Whether the vertex is the source. */
	protected boolean selected;
	/** Whether the vertex is the sink. */
	protected boolean sink;

	public String getName()
	{
		return name;
	}

	public String getDistance()
	{
		return distance;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isSink()
	{
		return sink;
	}

	public void setSink(boolean sink)
	{
		this.sink = sink;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
