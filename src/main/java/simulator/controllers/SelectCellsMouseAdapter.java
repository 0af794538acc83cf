package simulator.controllers;

import com.mxgraph.model.mxCell;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmGraphComponent;
import simulator.graphs.AlgorithmStylesheet;

/**
 * Lets the user pick vertices by clicking them while it is activated. The picked vertices are
 * kept in click order and drawn in the selected style; past the maximum, the oldest is dropped.
 */
public class SelectCellsMouseAdapter extends MouseAdapter
{
	protected int max;
	protected AlgorithmGraphComponent graphComponent;
	protected AlgorithmGraph graph;
	protected boolean activated;
	protected Deque<mxCell> selectedNodes = new LinkedList<mxCell>();
	/** Styles of the picked vertices before they were picked. */
	protected Map<mxCell, String> oldStyles = new HashMap<mxCell, String>();
	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public SelectCellsMouseAdapter(AlgorithmGraphComponent graphComponent, AlgorithmGraph graph)
	{
		this(Integer.MAX_VALUE, graphComponent, graph);
	}

	public SelectCellsMouseAdapter(int max, AlgorithmGraphComponent graphComponent, AlgorithmGraph graph)
	{
		this.max = max;
		this.graphComponent = graphComponent;
		this.graph = graph;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		mxCell cell = (mxCell) graphComponent.getCellAt(e.getX(), e.getY());
		if (!activated || cell == null || !cell.isVertex() || selectedNodes.contains(cell))
			return;
		if (selectedNodes.size() == max)
			graph.getModel().setStyle(selectedNodes.peekFirst(), oldStyles.remove(selectedNodes.pollFirst()));
		oldStyles.put(cell, cell.getStyle());
		graph.getModel().setStyle(cell, new AlgorithmStylesheet().getSelectedVertexStyle());
		selectedNodes.addLast(cell);
		changes.firePropertyChange("selectedNodes", null, selectedNodes);
	}

	public boolean isActivated()
	{
		return activated;
	}

	public void setActivated(boolean activated)
	{
		this.activated = activated;
	}

	/** The picked vertices, in click order. */
	public Deque<mxCell> getSelectedNodes()
	{
		return selectedNodes;
	}

	public mxCell getLastSelected()
	{
		return selectedNodes.peekLast();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changes.addPropertyChangeListener(listener);
	}

	/** Gives the picked vertices back their styles. */
	public void resetStyles()
	{
		for (Map.Entry<mxCell, String> e : oldStyles.entrySet())
			graph.getModel().setStyle(e.getKey(), e.getValue());
		oldStyles.clear();
	}

	/** Empties the selection. */
	public void reset()
	{
		selectedNodes.clear();
	}
}
