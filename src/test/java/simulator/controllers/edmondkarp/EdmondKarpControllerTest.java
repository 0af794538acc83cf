/*
 * Checks the residual network built from "flow/capacity" labels on the chain s-a-b-c-d-t without
 * running the algorithm. The test writes flows straight into the edges and then runs the update
 * instruction once on its own. Each expected residual label is then compared in order, with edges
 * in the path style marked " flow", along with the number of vertices copied.
 */
package simulator.controllers.edmondkarp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.undo.CompoundEdit;

import org.junit.jupiter.api.Test;

import program.Main;
import simulator.algorithms.edmondkarp.AlgorithmEdmondKarp;
import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmGraphComponent;
import simulator.graphs.AlgorithmStylesheet;
import simulator.graphs.bellmanford.graph.BellmanFordGraphEdge;
import simulator.gui.VariablesPanel;
import simulator.gui.VisualizationPseudocodePanel;

class EdmondKarpControllerTest
{
	@Test
	void residualNetworkLabelsFollowTheFlows() throws Exception
	{
		Path file = Files.createTempFile("network", ".txt");
		// Capacities along the chain are 5, 5, 4, 3 and 5.
		Files.writeString(file, "s a 5\na b 5\nb c 4\nc d 3\nd t 5\n");
		AlgorithmGraph graph = Main.readNetwork(file);
		AlgorithmGraphComponent residual = new AlgorithmGraphComponent(new AlgorithmGraph(true));
		EdmondKarpController controller = new EdmondKarpController(new AlgorithmGraphComponent(graph), new JLabel(),
				new VisualizationPseudocodePanel(new AlgorithmEdmondKarp()), new VariablesPanel(), residual)
		{
			{
				// The instance initializer gives the controller a compound edit before the
				// instruction runs, since no step is taken here.
				editBlock = new CompoundEdit();
			}
		};
		// Integer flow with room left, saturated, non-integer flow, no flow, integer flow written as a decimal.
		String[] flows = { "2/5", "5/5", "1.5/4", "0/3", "2.0/5" };
		Object[] edges = graph.getChildEdges(graph.getDefaultParent());
		// Flows are matched to edges in the order getChildEdges returns them: s→a 2/5, a→b 5/5,
		// b→c 1.5/4, c→d 0/3, d→t 2.0/5.
		for (int i = 0; i < edges.length; ++i)
			((BellmanFordGraphEdge) graph.getModel().getValue(edges[i])).setDistance(flows[i]);

		controller.new UpdateResidualNetworkInstruction().preform();

		AlgorithmGraph g = residual.getGraph();
		List<String> labels = new ArrayList<String>();
		for (Object edge : g.getChildEdges(g.getDefaultParent()))
			labels.add(g.convertValueToString(edge) + (g.getModel().getStyle(edge) == new AlgorithmStylesheet().getPathEdgeStyle() ? " flow" : ""));
		// An edge with room left shows that room, and the integer flow it carries as an extra edge.
		assertEquals(List.of("3", "5 flow", "2.5", "3", "3.0", "2 flow"), labels);
		// All six vertices s, a, b, c, d and t appear in the residual graph.
		assertEquals(6, g.getChildVertices(g.getDefaultParent()).length);
	}
}
