package program;

import algorithm.Activator;
import algorithm.service.IAlgorithmService;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

import org.apache.felix.framework.Felix;
import org.apache.felix.framework.util.FelixConstants;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmStylesheet;
import simulator.graphs.bellmanford.graph.BellmanFordGraphEdge;
import simulator.graphs.bfs.graph.BfsGraphCell;

/**
 * Starts the simulator on a network file, one edge a line: "from to capacity". The first vertex is
 * the source and the last the sink.
 */
public class Main
{
	public static void main(String[] args) throws Exception
	{
		open(Path.of(args[0]));
	}

	/**
	 * Starts the OSGi framework with the plug-in's activator, looks its service up, and shows the
	 * simulator frame on the network of the file. Returns the frame, or null when the service
	 * refused the network, after the framework has stopped.
	 */
	public static JFrame open(Path file) throws Exception
	{
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(FelixConstants.SYSTEMBUNDLE_ACTIVATORS_PROP, List.of(new Activator()));
		Felix felix = new Felix(config);
		felix.start();
		BundleContext context = felix.getBundleContext();
		IAlgorithmService service = (IAlgorithmService) context.getService(context.getServiceReference(IAlgorithmService.class.getName()));
		System.out.println(service.getName());

		JFrame frame = service.createPanel(readNetwork(file));
		if (frame == null)
		{
			felix.stop();
			felix.waitForStop(0);
			return null;
		}
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				try
				{
					felix.stop();
					felix.waitForStop(0);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				System.exit(0);
			}
		});
		frame.setVisible(true);
		return frame;
	}

	/** A directed graph with a vertex for each name, in order of first appearance, and an edge for each line. */
	public static AlgorithmGraph readNetwork(Path file) throws Exception
	{
		AlgorithmGraph graph = new AlgorithmGraph(true);
		AlgorithmStylesheet stylesheet = new AlgorithmStylesheet();
		Map<String, Object> vertices = new HashMap<String, Object>();
		Object parent = graph.getDefaultParent();
		for (String line : Files.readAllLines(file))
		{
			String[] parts = line.trim().split("\\s+");
			if (parts.length < 3)
				continue;
			for (int i = 0; i < 2; ++i)
				vertices.computeIfAbsent(parts[i], name -> graph.insertVertex(parent, null, new BfsGraphCell(name), 0, 0, 50, 50,
						stylesheet.getVertexStyle()));
			graph.insertEdge(parent, null, new BellmanFordGraphEdge(parts[2]), vertices.get(parts[0]), vertices.get(parts[1]),
					stylesheet.getEdgeStyle());
		}
		new mxHierarchicalLayout(graph, SwingConstants.WEST).execute(parent);
		// Keeps the labels of the outermost edges clear of the component's edges.
		graph.moveCells(graph.getChildCells(parent), 20, 30);
		return graph;
	}
}
