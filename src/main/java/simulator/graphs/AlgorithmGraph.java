package simulator.graphs;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.view.mxGraph;

import simulator.graphs.bfs.graph.BfsGraphCell;

/**
 * Graph that an algorithm runs on. Every cell holds a GraphCell, whose text is the label drawn.
 */
public class AlgorithmGraph extends mxGraph
{
	/** Visitor of the cells, for traverseAllCells. */
	public interface AlgorithmGraphCellVisitor
	{
		/** Visits one cell; false ends the walk. */
		boolean visit(mxCell cell, GraphCell value);

		/** Whether the edges are visited after the vertices. */
		boolean allowEdge();
	}

	/** Whether the edges are directed. */
	protected boolean oriented;

	public AlgorithmGraph(boolean oriented)
	{
		this.oriented = oriented;
		setCellsEditable(false);
	}

	public boolean isOriented()
	{
		return oriented;
	}

	/** Whether some edge's label is a number below 0. */
	public boolean isNegativeEdgeInGraph()
	{
		for (Object edge : getChildEdges(getDefaultParent()))
			if (Double.parseDouble(((GraphCell) model.getValue(edge)).getDistance()) < 0)
				return true;
		return false;
	}

	/**
	 * Visits each vertex of the default parent, then each edge when the visitor allows them, hidden
	 * cells too. The cells are taken before the walk, so cells that the visitor inserts are not
	 * visited.
	 */
	public void traverseAllCells(AlgorithmGraphCellVisitor visitor)
	{
		Object parent = getDefaultParent();
		Object[] vertices = mxGraphModel.getChildVertices(model, parent);
		Object[] edges = visitor.allowEdge() ? mxGraphModel.getChildEdges(model, parent) : new Object[0];
		for (Object[] cells : new Object[][] { vertices, edges })
			for (Object cell : cells)
				if (!visitor.visit((mxCell) cell, (GraphCell) model.getValue(cell)))
					return;
	}

	@Override
	public String getToolTipForCell(Object cell)
	{
		Object value = model.getValue(cell);
		if (value instanceof BfsGraphCell && ((BfsGraphCell) value).getToolTip() != null)
			return ((BfsGraphCell) value).getToolTip();
		return super.getToolTipForCell(cell);
	}
}
