package simulator.graphs.bellmanford.graph;

import simulator.graphs.GraphCell;

/**
 * Edge whose label is a distance: a number, or "flow/capacity" in a flow network.
 */
public class BellmanFordGraphEdge extends GraphCell
{
	public BellmanFordGraphEdge(String distance)
	{
		this.distance = distance;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}

	/** The label read as a number. */
	public double getDoubleDistance()
	{
		return Double.parseDouble(distance);
	}

	@Override
	public String toString()
	{
		return distance;
	}
}
