/*
 * Exercises the Edmonds-Karp simulator only through its buttons, reading back what the view shows.
 * Each test gets a fresh frame from the service through open, either on the example network or on
 * a network written to a temporary file for one case of the algorithm. state() joins the label,
 * cursor row, both graphs' cells, line colours and variable rows into one string, so two moments
 * can be compared whole. runToEnd clicks step until the finish text appears, and variable, labels
 * and name read single values from the view.
 */
package simulator.gui.panels.edmondkarp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import algorithm.edmondkarp.impl.AlgorithmServiceEdmondKarp;

import com.mxgraph.model.mxCell;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import program.Main;
import program.locales.CurrentLocale;
import simulator.algorithms.AlgorithmBase.AlgorithmContent;
import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmStylesheet;

class EdmondKarpPanelTest
{
	/**
	 * The end of a run is detected by comparing the instruction label with this locale text.
	 */
	private static final String FINISH = CurrentLocale.GetResource("edmondKarpFinish");

	private JFrame frame;
	private EdmondKarpPanel panel;
	private AlgorithmGraph graph;

	@BeforeEach
	void open() throws Exception
	{
		open(Path.of("examples/network.txt"));
	}

	private void open(Path network) throws Exception
	{
		// The panel is the frame's content pane, and graph is the network its first component
		// draws, so every change the controller makes shows in graph.
		frame = new AlgorithmServiceEdmondKarp(null).createPanel(Main.readNetwork(network));
		panel = (EdmondKarpPanel) frame.getContentPane();
		graph = panel.graphComponent.getGraph();
	}

	/** Opens a network given as the lines of its file. */
	private void open(String network) throws Exception
	{
		Path file = Files.createTempFile("network", ".txt");
		Files.writeString(file, network);
		open(file);
	}

	@Test
	void createPanelOpensTheSimulatorFrame()
	{
		assertEquals(CurrentLocale.GetResource("EdmondKarpSimulatorFrame"), frame.getTitle());
		assertEquals(CurrentLocale.GetResource("edmondKarpAlg"), panel.label.getText());
	}

	@Test
	void runningToTheEndGivesTheMaximumFlow()
	{
		runToEnd();
		assertEquals("5.0", variable("f"));
		// Each edge subtracts its flow from its source's balance and adds it to its target's. With
		// the maximum flow of 5 this must give s −5, t +5 and 0 for each inner vertex.
		Map<String, Double> balance = new HashMap<String, Double>();
		for (Object edge : graph.getChildEdges(graph.getDefaultParent()))
		{
			String[] label = graph.convertValueToString(edge).split("/");
			double flow = Double.parseDouble(label[0]);
			// Every flow must lie between 0 and its capacity. The edge's label is the assertion
			// message.
			assertTrue(flow >= 0 && flow <= Double.parseDouble(label[1]), graph.convertValueToString(edge));
			balance.merge(name(((mxCell) edge).getSource()), -flow, Double::sum);
			balance.merge(name(((mxCell) edge).getTarget()), flow, Double::sum);
		}
		assertEquals(Map.of("s", -5.0, "a", 0.0, "b", 0.0, "t", 5.0), balance);
		// Every edge is saturated, so the residual network shows each edge with its flow.
		AlgorithmGraph residual = panel.residualNetwork.getGraph();
		assertEquals(List.of("3", "2", "1", "2", "3"), labels(residual, residual.getChildEdges(residual.getDefaultParent())));
	}

	@Test
	void backUndoesEachStepWhole()
	{
		// Each round records the state, steps, steps back and steps again. The state after back
		// must equal the one before, and the repeated step must give the same state as the first.
		while (!FINISH.equals(panel.label.getText()))
		{
			String before = state();
			panel.stepButton.doClick(0);
			String after = state();
			panel.backButton.doClick(0);
			assertEquals(before, state());
			panel.stepButton.doClick(0);
			assertEquals(after, state());
		}
	}

	@Test
	void resetReturnsToTheStart()
	{
		String start = state();
		runToEnd();
		panel.resetButton.doClick(0);
		assertEquals(start, state());
		// After reset the network labels show capacities alone, and a second full run must again
		// reach a flow of 5.
		assertEquals(List.of("3", "2", "1", "2", "3"), labels(graph, graph.getChildEdges(graph.getDefaultParent())));
		runToEnd();
		assertEquals("5.0", variable("f"));
	}

	@Test
	void bigStepStopsOnlyAtBigPauses()
	{
		int afterInit = panel.codePanel.getAlgorithm().getRealLineNumber(1, 5);
		int afterSource = panel.codePanel.getAlgorithm().getRealLineNumber(1, 8);
		panel.bigStepButton.doClick(0);
		assertEquals(afterInit, panel.codePanel.getCurrentLine());
		panel.bigStepButton.doClick(0);
		assertEquals(afterSource, panel.codePanel.getCurrentLine());
		panel.bigStepButton.doClick(0);
		// The first augmenting path has been applied on the way to the next search's big pause.
		assertEquals(afterInit, panel.codePanel.getCurrentLine());
		// The first big-step cycle applies path s→a→t with bottleneck min(3, 2) = 2. The first and
		// fourth edges read 2/3 and 2/2, and the rest stay at 0.
		assertEquals(List.of("2/3", "0/2", "0/1", "2/2", "0/3"), labels(graph, graph.getChildEdges(graph.getDefaultParent())));
		// At most 10 more big steps are allowed, so a run that never finishes fails the test
		// instead of looping.
		for (int i = 0; i < 10 && !FINISH.equals(panel.label.getText()); ++i)
			panel.bigStepButton.doClick(0);
		assertEquals(FINISH, panel.label.getText());
		assertEquals("5.0", variable("f"));
	}

	@Test
	void playStepsOnTheTimerUntilPaused() throws Exception
	{
		String start = state();
		// The first click starts play, the sleep gives the timer 1600 ms to step, and the second
		// click pauses it.
		panel.playButton.doClick(0);
		Thread.sleep(1600);
		panel.playButton.doClick(0);
		// Lets a tick that was running finish before the state is read.
		SwingUtilities.invokeAndWait(() -> { });
		String played = state();
		assertNotEquals(start, played);
		// One more second with no change shows that the timer stopped stepping after the pause.
		Thread.sleep(1000);
		assertEquals(played, state());
	}

	@Test
	void bfsInitialisationLeavesOnlyTheSourceReached()
	{
		panel.bigStepButton.doClick(0);
		panel.stepButton.doClick(0);
		panel.stepButton.doClick(0);
		assertEquals(panel.codePanel.getAlgorithm().getRealLineNumber(1, 7), panel.codePanel.getCurrentLine());
		for (Object vertex : graph.getChildVertices(graph.getDefaultParent()))
			assertEquals(name(vertex) + "\n" + (name(vertex).equals("s") ? "0" : "∞"), graph.convertValueToString(vertex));
	}

	@Test
	void backOverTheBottleneckThenStepGivesTheSameFlow()
	{
		// The second edge of the first path, a→t, brings the bottleneck down from 3 to 2.
		int getMinFlow = panel.codePanel.getAlgorithm().getRealLineNumber(0, 12);
		for (int edges = 0; edges < 2; ++edges)
			do
				panel.stepButton.doClick(0);
			while (panel.codePanel.getCurrentLine() != getMinFlow);
		String bottleneck = variable("f");
		assertEquals("2.0", bottleneck);
		// Back and step over the bottleneck row must give 2.0 again, and the run must still end at
		// 5.
		panel.backButton.doClick(0);
		panel.stepButton.doClick(0);
		assertEquals(bottleneck, variable("f"));
		runToEnd();
		assertEquals("5.0", variable("f"));
	}

	@Test
	void theBfsCursorIsOnTheStatementCarriedOut()
	{
		// For each step, any vertex whose style changed must have been changed by the line under
		// the cursor. The initial style must come from the white line and the first-pass style
		// from the gray line for s or v. When the label shows the dequeue text, the cursor must be
		// on the dequeue line.
		AlgorithmStylesheet styles = new AlgorithmStylesheet();
		Object[] vertices = graph.getChildVertices(graph.getDefaultParent());
		while (!FINISH.equals(panel.label.getText()))
		{
			String[] before = Stream.of(vertices).map(v -> ((mxCell) v).getStyle()).toArray(String[]::new);
			panel.stepButton.doClick(0);
			for (int i = 0; i < vertices.length; ++i)
			{
				String style = ((mxCell) vertices[i]).getStyle();
				if (style.equals(before[i]))
					continue;
				if (style.equals(styles.getInitVertexStyle()))
					assertEquals("color[u] ← white", line());
				if (style.equals(styles.getFirstPassVertexStyle()))
					assertEquals(name(vertices[i]).equals("s") ? "color[s] ← gray" : "color[v] ← gray", line());
			}
			if (CurrentLocale.GetResource("getFirstNode").equals(panel.label.getText()))
				assertEquals("u ← dequeue(Q)", line());
		}
	}

	@Test
	void aVertexMissedByTwoSearchesInARowShowsInfinity() throws Exception
	{
		// The maximum flow is the total capacity into t: a→t 2 + c→t 3 + b→t 1 = 6, less than the
		// 3 + 4 = 7 leaving s.
		open("s a 3\ns b 4\na c 2\nb c 2\na t 2\nc t 3\nb t 1\n");
		runToEnd();
		assertEquals("6.0", variable("f"));
		// The last search reaches only b; the one before it missed a too, as s→a was saturated.
		assertEquals(List.of("s\n0", "a\n∞", "b\n1", "c\n∞", "t\n∞"), labels(graph, graph.getChildVertices(graph.getDefaultParent())));
	}

	@Test
	void aShortestPathThatBlocksTheOptimumIsPartlyCancelled() throws Exception
	{
		open("s u 1\ns a 1\nu v 1\nu b 1\na c 1\nb d 1\nc v 1\nv t 1\nd t 1\n");
		runToEnd();
		// The first path s-u-v-t is the shortest; the second crosses u→v against it and takes its flow back.
		assertEquals("2.0", variable("f"));
		// Only u→v, the third edge, ends at 0/1. Every other edge is saturated, giving 2 units
		// through s-u-b-d-t and s-a-c-v-t.
		assertEquals(List.of("1/1", "1/1", "0/1", "1/1", "1/1", "1/1", "1/1", "1/1", "1/1"), labels(graph, graph.getChildEdges(graph.getDefaultParent())));
	}

	@Test
	void theFlowUpdateLoopDequeuesThePathItTests()
	{
		assertEquals("while path ≠ ∅ do", line(panel.codePanel.getAlgorithm().getRealLineNumber(0, 14)));
		assertEquals("u ← dequeue(path)", line(panel.codePanel.getAlgorithm().getRealLineNumber(0, 15)));
	}

	private String line()
	{
		return line(panel.codePanel.getCurrentLine());
	}

	private String line(int index)
	{
		return Stream.of(panel.codePanel.getAlgorithm().getLines().get(index).contents())
				.map(AlgorithmContent::text).collect(Collectors.joining());
	}

	private void runToEnd()
	{
		// The 2000-step cap ends a run that never finishes, which then fails the assertion.
		for (int i = 0; i < 2000 && !FINISH.equals(panel.label.getText()); ++i)
			panel.stepButton.doClick(0);
		assertEquals(FINISH, panel.label.getText());
	}

	private String variable(String name)
	{
		// The value is the text after "name = ": for "f = 5.0", name.length() + 3 skips "f = " and
		// leaves "5.0". It returns null when no row has that name.
		for (Component row : panel.variablesPanel.getComponents())
			if (((JLabel) row).getText().startsWith(name + " = "))
				return ((JLabel) row).getText().substring(name.length() + 3);
		return null;
	}

	/** The labels of the cells, in order. */
	private static List<String> labels(AlgorithmGraph g, Object[] cells)
	{
		return Stream.of(cells).map(g::convertValueToString).collect(Collectors.toList());
	}

	private String name(Object vertex)
	{
		// A vertex label is its name, then a newline and its distance, so the first line is the
		// name.
		return graph.convertValueToString(vertex).split("\n")[0];
	}

	/** What the simulator shows: cells with their labels and styles, both graphs, label, cursor and variables. */
	private String state()
	{
		// The cell tooltips and the line background RGB values are included too, so changes to
		// colours or tooltips alone show up in comparisons.
		StringBuilder state = new StringBuilder(panel.label.getText() + "|" + panel.codePanel.getCurrentLine() + "|");
		for (AlgorithmGraph g : List.of(graph, panel.residualNetwork.getGraph()))
			for (Object cell : g.getChildCells(g.getDefaultParent()))
				state.append(g.convertValueToString(cell)).append(((mxCell) cell).getStyle()).append(g.getToolTipForCell(cell)).append(";");
		for (int i = 0; i < panel.codePanel.getAlgorithm().getLines().size(); ++i)
			state.append(panel.codePanel.getLineColor(i).getRGB()).append(",");
		for (Component row : panel.variablesPanel.getComponents())
			state.append(((JLabel) row).getText()).append(";");
		return state.toString();
	}
}
