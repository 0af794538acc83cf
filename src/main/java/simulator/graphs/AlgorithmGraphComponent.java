/*
 * Swing view of an AlgorithmGraph that shows each cell's tooltip, stops edges being drawn by
 * dragging, and returns its graph already typed.
 */
package simulator.graphs;

import com.mxgraph.swing.mxGraphComponent;

/**
 * Swing component that shows an AlgorithmGraph.
 */
public class AlgorithmGraphComponent extends mxGraphComponent
{
	public AlgorithmGraphComponent(AlgorithmGraph graph)
	{
		super(graph);
		setConnectable(false);
		setToolTips(true);
	}

	@Override
	public AlgorithmGraph getGraph()
	{
		// The cast holds while the graph is still the one given to the constructor.
		return (AlgorithmGraph) super.getGraph();
	}
}
