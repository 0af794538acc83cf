/*
 * Drives a controller's instruction tape by hand, with no algorithm behind it. Before each run the
 * test clears the tape, sets the position back to 0 and adds its own instructions, so the run
 * starts at the new first instruction. The empty anonymous subclass lets the test construct the
 * controller directly with an empty directed graph, a real pseudocode panel and a variables panel.
 */
package simulator.controllers.algorithm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mxgraph.model.mxCell;

import java.util.Deque;
import java.util.LinkedList;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import simulator.algorithms.edmondkarp.AlgorithmEdmondKarp;
import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmGraphComponent;
import simulator.gui.VariablesPanel;
import simulator.gui.VisualizationPseudocodePanel;

class AbstractControllerTest
{
	private final JLabel label = new JLabel("start");
	private final AbstractController controller = new AbstractController(new AlgorithmGraphComponent(new AlgorithmGraph(true)),
			label, new VisualizationPseudocodePanel(new AlgorithmEdmondKarp()), new VariablesPanel())
	{
	};

	@Test
	void labelInstructionJumpsOnlyWhenItsConditionHolds()
	{
		// A forward jump that holds skips the label text; one that does not falls through to it.
		for (boolean jump : new boolean[] { true, false })
		{
			controller.tape.clear();
			controller.tapePosition = 0;
			// A label instruction built without a target or condition acts only as a destination
			// for jumps.
			AbstractController.Instruction target = new AbstractController.LabelInstruction(controller);
			controller.tape.add(new AbstractController.LabelInstruction(controller, target, () -> jump));
			controller.tape.add(new AbstractController.SetLabelTextInstruction(controller, "skipped"));
			controller.tape.add(target);
			controller.tape.add(new AbstractController.EndInstruction(controller));
			label.setText("start");
			controller.step();
			// With jump true the set-text instruction is skipped and "start" remains. With false
			// it runs and the label reads "skipped".
			assertEquals(jump ? "start" : "skipped", label.getText());
		}

		// A backward jump repeats the loop body until its condition fails.
		Deque<mxCell> queue = new LinkedList<mxCell>();
		controller.tape.clear();
		controller.tapePosition = 0;
		AbstractController.Instruction loop = new AbstractController.LabelInstruction(controller);
		controller.tape.add(loop);
		controller.tape.add(new AbstractController.EnqueueInstruction(controller, queue));
		// The queue holds 1 after the first pass and 2 after the second, and each time the
		// condition sends control back to loop. At 3 the condition fails, control falls through to
		// the end, and all of this happens within one step.
		controller.tape.add(new AbstractController.LabelInstruction(controller, loop, () -> queue.size() < 3));
		controller.tape.add(new AbstractController.EndInstruction(controller));
		controller.step();
		assertEquals(3, queue.size());
		// A single back is expected to undo the whole step, all three enqueues included, leaving
		// the queue empty.
		controller.back();
		assertEquals(0, queue.size());
	}
}
