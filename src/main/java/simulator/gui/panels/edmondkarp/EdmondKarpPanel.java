/*
 * Builds the Edmonds-Karp simulator view around one input graph. The network is drawn in one
 * component, and a second component starts from an empty graph of the same orientation for the
 * residual network. Both, with the instruction label, the pseudocode panel and the variables
 * panel, go to one controller that updates them as it runs. The layout places the two graphs under
 * the label on the left of a split pane and the scrollable pseudocode above the variables on the
 * right, with the buttons along the bottom. Each button only forwards its click to the controller,
 * and the panel keeps no stepping state of its own.
 */
package simulator.gui.panels.edmondkarp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import program.locales.CurrentLocale;

import simulator.algorithms.edmondkarp.AlgorithmEdmondKarp;
import simulator.controllers.edmondkarp.EdmondKarpController;
import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmGraphComponent;
import simulator.gui.VariablesPanel;
import simulator.gui.VisualizationPseudocodePanel;

/**
 * The Edmonds-Karp simulator: the network and its residual network, the instruction label, the
 * pseudocode, the variables, and the buttons that drive the controller.
 */
public class EdmondKarpPanel extends JPanel
{
	protected AlgorithmGraphComponent graphComponent;
	protected AlgorithmGraphComponent residualNetwork;
	/**
	 * A single space, unlike empty text, gives the label a line's height in the layout before the
	 * controller first writes to it.
	 */
	protected JLabel label = new JLabel(" ");
	protected VisualizationPseudocodePanel codePanel = new VisualizationPseudocodePanel(new AlgorithmEdmondKarp());
	protected VariablesPanel variablesPanel = new VariablesPanel();
	protected EdmondKarpController controller;
	protected JButton stepButton;
	protected JButton bigStepButton;
	protected JButton backButton;
	protected JButton playButton;
	protected JButton resetButton;

	public EdmondKarpPanel(AlgorithmGraph graph)
	{
		super(new BorderLayout());
		graphComponent = new AlgorithmGraphComponent(graph);
		// The residual graph starts with no cells and takes the network's orientation, so its
		// edges are drawn the same way.
		residualNetwork = new AlgorithmGraphComponent(new AlgorithmGraph(graph.isOriented()));
		graphComponent.setBorder(BorderFactory.createTitledBorder(CurrentLocale.GetResource("EdmondKarpNetwork")));
		residualNetwork.setBorder(BorderFactory.createTitledBorder(CurrentLocale.GetResource("EdmondKarpResidualNetwork")));
		// The controller is created only after both graph components exist, because it receives
		// every view it updates.
		controller = new EdmondKarpController(graphComponent, label, codePanel, variablesPanel, residualNetwork);

		JPanel graphs = new JPanel(new GridLayout(2, 1));
		graphs.add(graphComponent);
		graphs.add(residualNetwork);
		// GridLayout(2, 1) splits this 800×760 area equally, giving each graph 800×380.
		graphs.setPreferredSize(new Dimension(800, 760));
		JPanel graphsAndLabel = new JPanel(new BorderLayout());
		graphsAndLabel.add(label, BorderLayout.NORTH);
		graphsAndLabel.add(graphs, BorderLayout.CENTER);
		variablesPanel.setBorder(BorderFactory.createTitledBorder(CurrentLocale.GetResource("variables")));
		JPanel code = new JPanel(new BorderLayout());
		code.add(new JScrollPane(codePanel), BorderLayout.CENTER);
		code.add(variablesPanel, BorderLayout.SOUTH);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphsAndLabel, code), BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		// Each lambda reads the controller field when the button is clicked, not when the lambda
		// is built.
		stepButton = addButton(buttons, "step", e -> controller.step());
		bigStepButton = addButton(buttons, "bigStep", e -> controller.bigStep());
		backButton = addButton(buttons, "back", e -> controller.back());
		playButton = addButton(buttons, "play", e -> controller.play());
		resetButton = addButton(buttons, "reset", e -> controller.resetController());
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Looks up the caption by locale key, wires the action and adds the button to the row. It
	 * returns the button so that the panel can keep it in a field.
	 */
	private static JButton addButton(JPanel buttons, String key, ActionListener action)
	{
		JButton button = new JButton(CurrentLocale.GetResource(key));
		button.addActionListener(action);
		buttons.add(button);
		return button;
	}
}
