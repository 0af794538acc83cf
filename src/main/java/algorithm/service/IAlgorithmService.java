package algorithm.service;

import javax.swing.JFrame;

import simulator.graphs.AlgorithmGraph;

/**
 * Service that an algorithm plug-in registers with the host: it names the algorithm and opens
 * its simulator on a graph.
 */
public interface IAlgorithmService
{
	/** Returns the simulator frame for the graph, or null when the graph is refused. */
	JFrame createPanel(AlgorithmGraph graph);

	String getName();
}
