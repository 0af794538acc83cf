/*
 * Turns a graph into a simulator window: a graph with a negative edge gets a localized error
 * dialog and no window, while any other graph is wrapped in an EdmondKarpPanel inside an
 * AlgorithmFrame.
 */
package algorithm.edmondkarp.impl;

import algorithm.service.IAlgorithmService;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.osgi.framework.BundleContext;

import program.locales.CurrentLocale;

import simulator.algorithms.AbstractAlgorithm;
import simulator.graphs.AlgorithmGraph;
import simulator.gui.AlgorithmFrame;
import simulator.gui.panels.edmondkarp.EdmondKarpPanel;

public class AlgorithmServiceEdmondKarp implements IAlgorithmService {
	public JPanel panel;
	public AbstractAlgorithm algorithm;
	public BundleContext context;
	
	public AlgorithmServiceEdmondKarp(BundleContext context) {
		this.context = context;
	}

	@Override
	public JFrame createPanel(AlgorithmGraph graph) {
		
		if (graph.isNegativeEdgeInGraph()) {
			JOptionPane.showMessageDialog(panel, CurrentLocale.GetResource("SimulatorNegativeNonValidGraph"), CurrentLocale.GetResource("error"),
					JOptionPane.ERROR_MESSAGE);

			// Callers must handle null, which means the graph was rejected.
			return null;
		}
		// The window title is a locale resource, so it follows the current language.
		return AlgorithmFrame.getAlgorithmFrame(new EdmondKarpPanel(graph), CurrentLocale.GetResource("EdmondKarpSimulatorFrame"));
	}

	@Override
	public String getName() {
		return CurrentLocale.GetResource("edmondKarpAlg");
	}

}
