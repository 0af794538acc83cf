package simulator.controllers.algorithm;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

import simulator.algorithms.AbstractAlgorithm;
import simulator.controllers.VariableObject;
import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmGraphComponent;
import simulator.graphs.AlgorithmStylesheet;
import simulator.graphs.GraphCell;
import simulator.graphs.bfs.graph.BfsGraphCell;
import simulator.gui.VariablesPanel;
import simulator.gui.VisualizationPseudocodePanel;

/**
 * Runs an algorithm's tape of instructions against its views: the graph, the instruction label,
 * the pseudocode and the variables. A step runs the instructions from the tape position up to the
 * next pause. Every change that a step makes is an undoable edit in that step's edit block, so
 * Back undoes the last step whole and Reset undoes them all.
 */
public abstract class AbstractController
{
	protected AlgorithmGraph graph;
	protected AlgorithmGraphComponent graphComponent;
	protected JLabel graphComponentLabel;
	protected VisualizationPseudocodePanel codePanel;
	protected VariablesPanel variablesPanel;
	/** The algorithm of the code panel. */
	protected AbstractAlgorithm algorithm;
	protected List<Instruction> tape = new ArrayList<Instruction>();
	/** Index of the instruction to run next, or of the one running. */
	protected int tapePosition = 0;
	/** Edits of the step running. */
	protected CompoundEdit editBlock;
	/** The element that the instructions work on. */
	protected Object activeVariable;
	protected Map<String, VariableObject> variables = new HashMap<String, VariableObject>();
	protected AlgorithmStylesheet stylesheet = new AlgorithmStylesheet();
	/** Background of the pseudocode lines already done. */
	protected Color doneColor = new Color(0xDDDDDD);
	protected boolean interactiveMode = true;
	/** Set by an instruction to end the step running. */
	protected boolean pause;
	protected PlayTimer timer = new PlayTimer();

	private Map<Integer, Object> registers = new HashMap<Integer, Object>();
	/** Edit blocks of the steps done, the last on top. */
	private Deque<CompoundEdit> steps = new ArrayDeque<CompoundEdit>();
	/** Whether the step running is a big step, which only big pauses end. */
	private boolean bigStep;

	public AbstractController(AlgorithmGraphComponent graphComponent, JLabel graphComponentLabel,
			VisualizationPseudocodePanel codePanel, VariablesPanel variablesPanel)
	{
		this.graphComponent = graphComponent;
		this.graph = graphComponent.getGraph();
		this.graphComponentLabel = graphComponentLabel;
		this.codePanel = codePanel;
		this.variablesPanel = variablesPanel;
		this.algorithm = codePanel.getAlgorithm();
	}

	public Object getRegisterValue(int index)
	{
		return registers.get(index);
	}

	public void setRegisterValue(Object value, int index)
	{
		change(() -> registers.get(index), v -> registers.put(index, v), value);
	}

	/** A vertex's name, "(source,target)" for an edge, "" for null. */
	public String getNodeName(Object cell)
	{
		if (cell == null)
			return "";
		if (((mxCell) cell).isEdge())
			return "(" + getNodeName(((mxCell) cell).getSource()) + "," + getNodeName(((mxCell) cell).getTarget()) + ")";
		return ((GraphCell) ((mxCell) cell).getValue()).getName();
	}

	public String dequeToString(Deque<mxCell> deque)
	{
		return deque.stream().map(this::getNodeName).collect(Collectors.joining(", ", "[", "]"));
	}

	/** The text as the instruction label shows it, wrapped to the label's width. */
	public String getTextForLabel(String text)
	{
		return "<html>" + text + "</html>";
	}

	/** Removes all the cells of the component's graph. */
	public void clearGraphComponent(AlgorithmGraphComponent component)
	{
		AlgorithmGraph g = component.getGraph();
		g.removeCells(mxGraphModel.getChildren(g.getModel(), g.getDefaultParent()));
	}

	/** Runs the tape up to the next pause. */
	public void step()
	{
		run(false);
	}

	/** Runs the tape up to the next big pause. */
	public void bigStep()
	{
		run(true);
	}

	private void run(boolean big)
	{
		if (tapePosition >= tape.size())
			return;
		editBlock = new CompoundEdit();
		int start = tapePosition;
		addUndo(() -> tapePosition = start);
		bigStep = big;
		pause = false;
		while (!pause && tapePosition < tape.size())
		{
			Instruction instruction = tape.get(tapePosition);
			instruction.preform();
			tapePosition = instruction.nextTapePos();
		}
		editBlock.end();
		steps.push(editBlock);
		refresh();
	}

	/** Undoes the last step. */
	public void back()
	{
		if (steps.isEmpty())
			return;
		steps.pop().undo();
		refresh();
	}

	/** Starts or stops stepping on the timer. */
	public void play()
	{
		if (timer.isRunning())
			timer.stop();
		else
			timer.start();
	}

	/** Undoes every step, back to the start of the tape. */
	public void resetController()
	{
		timer.stop();
		while (!steps.isEmpty())
			steps.pop().undo();
		refresh();
	}

	/**
	 * Shows the enabled variables, hides the others, and redraws the graph. At the start of the
	 * tape, as after a reset, the variables have no values yet.
	 */
	private void refresh()
	{
		for (Map.Entry<String, VariableObject> e : variables.entrySet())
		{
			if (e.getValue().isEnabled() && tapePosition == 0)
				variablesPanel.addVariable(e.getKey());
			else if (e.getValue().isEnabled())
				variablesPanel.addVariable(e.getKey(), e.getValue().toString());
			else
				variablesPanel.removeVariable(e.getKey());
		}
		graph.refresh();
	}

	/** Records in the step's edit block how to undo a change about to be made. */
	private void addUndo(Runnable restore)
	{
		editBlock.addEdit(new AlgorithmUndoableEdit()
		{
			@Override
			public void undo()
			{
				super.undo();
				restore.run();
			}
		});
	}

	/** Sets a value through the setter, with an edit that puts back the one the getter gave. */
	private <T> void change(Supplier<T> getter, Consumer<T> setter, T value)
	{
		T old = getter.get();
		addUndo(() -> setter.accept(old));
		setter.accept(value);
	}

	/** Records the deque's content, so that undo puts it back. */
	private void saveDeque(Deque<mxCell> deque)
	{
		List<mxCell> old = new ArrayList<mxCell>(deque);
		addUndo(() ->
		{
			deque.clear();
			deque.addAll(old);
		});
	}

	private void setActiveVariable(Object value)
	{
		change(() -> activeVariable, v -> activeVariable = v, value);
	}

	/** Steps the controller on each tick while enabled, and stops at the end of the tape. */
	protected class PlayTimer extends Timer
	{
		private boolean enabled = true;

		public PlayTimer()
		{
			super(700, null);
			addActionListener(e ->
			{
				if (enabled)
					step();
				if (tapePosition >= tape.size())
					stop();
			});
		}

		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}
	}

	public interface Condition
	{
		boolean isFulfil();
	}

	public abstract static class Instruction
	{
		protected AbstractController controller;

		public Instruction(AbstractController controller)
		{
			this.controller = controller;
		}

		public abstract void preform();

		/** The tape position to run next. */
		public abstract int nextTapePos();
	}

	/** An instruction followed by the next one on the tape. */
	public abstract static class BasicInstruction extends Instruction
	{
		public BasicInstruction(AbstractController controller)
		{
			super(controller);
		}

		@Override
		public int nextTapePos()
		{
			return controller.tapePosition + 1;
		}
	}

	/** An instruction that waits for the user. */
	public abstract static class InteractiveInstruction extends BasicInstruction
	{
		public InteractiveInstruction(AbstractController controller)
		{
			super(controller);
		}

		public abstract void stop();
	}

	public static class AlgorithmUndoableEdit extends AbstractUndoableEdit
	{
	}

	/** A jump target doing nothing; with a target, it jumps there when the condition holds. */
	public static class LabelInstruction extends BasicInstruction
	{
		protected Instruction target;
		protected Condition condition;

		public LabelInstruction(AbstractController controller)
		{
			super(controller);
		}

		public LabelInstruction(AbstractController controller, Instruction target, Condition condition)
		{
			super(controller);
			this.target = target;
			this.condition = condition;
		}

		public void preform()
		{
		}

		@Override
		public int nextTapePos()
		{
			if (condition != null && condition.isFulfil())
				return controller.tape.indexOf(target);
			return super.nextTapePos();
		}
	}

	/** Ends the step; a big step ends only at a big pause. */
	public static class PauseInstruction extends BasicInstruction
	{
		protected boolean bigPause;

		public PauseInstruction(AbstractController controller)
		{
			super(controller);
		}

		public PauseInstruction setBigPause(boolean bigPause)
		{
			this.bigPause = bigPause;
			return this;
		}

		public void preform()
		{
			controller.pause = bigPause || !controller.bigStep;
		}
	}

	/** Ends the tape. */
	public static class EndInstruction extends Instruction
	{
		public EndInstruction(AbstractController controller)
		{
			super(controller);
		}

		public void preform()
		{
			controller.pause = true;
		}

		@Override
		public int nextTapePos()
		{
			return controller.tape.size();
		}
	}

	public static class SetLabelTextInstruction extends BasicInstruction
	{
		protected String text;

		public SetLabelTextInstruction(AbstractController controller, String text)
		{
			super(controller);
			this.text = text;
		}

		public void preform()
		{
			JLabel label = controller.graphComponentLabel;
			controller.change(label::getText, label::setText, text);
		}
	}

	/** Moves the pseudocode cursor to the line. */
	public static class SetCursorInstruction extends BasicInstruction
	{
		protected int line;

		public SetCursorInstruction(AbstractController controller, int line)
		{
			super(controller);
			this.line = line;
		}

		public void preform()
		{
			VisualizationPseudocodePanel panel = controller.codePanel;
			controller.change(panel::getCurrentLine, panel::setCurrentLine, line);
		}
	}

	/** Gives the pseudocode lines from..to the background colour. */
	public static class SetColorHighlighInstruction extends BasicInstruction
	{
		protected int from;
		protected int to;
		protected Color color;

		public SetColorHighlighInstruction(AbstractController controller, int from, int to, Color color)
		{
			super(controller);
			this.from = from;
			this.to = to;
			this.color = color;
		}

		public void preform()
		{
			VisualizationPseudocodePanel panel = controller.codePanel;
			for (int i = from; i <= to; ++i)
			{
				int line = i;
				controller.change(() -> panel.getLineColor(line), c -> panel.setLineColor(line, c), color);
			}
		}
	}

	/** Shows or hides a variable on the variables panel. */
	public static class ShowOrHideVariableInstruction extends BasicInstruction
	{
		protected String name;
		protected boolean show;

		public ShowOrHideVariableInstruction(AbstractController controller, String name, boolean show)
		{
			super(controller);
			this.name = name;
			this.show = show;
		}

		public void preform()
		{
			VariableObject variable = controller.variables.get(name);
			controller.change(variable::isEnabled, variable::setEnabled, show);
		}
	}

	/** Styles the active cell. */
	public static class SetColorInstruction extends BasicInstruction
	{
		protected String style;

		public SetColorInstruction(AbstractController controller, String style)
		{
			super(controller);
			this.style = style;
		}

		public void preform()
		{
			controller.editBlock.addEdit(new SetColorEdit(controller, style, (mxCell) controller.activeVariable));
		}
	}

	/** Gives a cell of the graph a style. */
	public static class SetColorEdit extends AlgorithmUndoableEdit
	{
		protected AbstractController controller;
		protected mxCell cell;
		protected String oldStyle;

		public SetColorEdit(AbstractController controller, String style, mxCell cell)
		{
			this.controller = controller;
			this.cell = cell;
			oldStyle = cell.getStyle();
			controller.graph.getModel().setStyle(cell, style);
		}

		@Override
		public void undo()
		{
			super.undo();
			controller.graph.getModel().setStyle(cell, oldStyle);
		}
	}

	public static class ChangeEdgeStyleEdit extends SetColorEdit
	{
		public ChangeEdgeStyleEdit(AbstractController controller, mxCell edge, String style)
		{
			super(controller, style, edge);
		}
	}

	/** Takes the head of the deque into the active element. */
	public static class DequeueInstruction extends BasicInstruction
	{
		protected Deque<mxCell> deque;

		public DequeueInstruction(AbstractController controller, Deque<mxCell> deque)
		{
			super(controller);
			this.deque = deque;
		}

		public void preform()
		{
			controller.saveDeque(deque);
			controller.setActiveVariable(deque.pollFirst());
		}
	}

	/** Appends the active element to the deque. */
	public static class EnqueueInstruction extends BasicInstruction
	{
		protected Deque<mxCell> deque;

		public EnqueueInstruction(AbstractController controller, Deque<mxCell> deque)
		{
			super(controller);
			this.deque = deque;
		}

		public void preform()
		{
			controller.saveDeque(deque);
			deque.addLast((mxCell) controller.activeVariable);
		}
	}

	public static class ClearQueueInstruction extends BasicInstruction
	{
		protected Deque<mxCell> deque;

		public ClearQueueInstruction(AbstractController controller, Deque<mxCell> deque)
		{
			super(controller);
			this.deque = deque;
		}

		public void preform()
		{
			controller.saveDeque(deque);
			deque.clear();
		}
	}

	/** Appends every edge of the graph to the deque. */
	public static class AddAllEdgesListInstruction extends BasicInstruction
	{
		protected Deque<mxCell> deque;

		public AddAllEdgesListInstruction(AbstractController controller, Deque<mxCell> deque)
		{
			super(controller);
			this.deque = deque;
		}

		public void preform()
		{
			controller.saveDeque(deque);
			for (Object edge : controller.graph.getChildEdges(controller.graph.getDefaultParent()))
				deque.addLast((mxCell) edge);
		}
	}

	public static class ActiveToRegisterInstruction extends BasicInstruction
	{
		protected int index;

		public ActiveToRegisterInstruction(AbstractController controller, int index)
		{
			super(controller);
			this.index = index;
		}

		public void preform()
		{
			controller.setRegisterValue(controller.activeVariable, index);
		}
	}

	public static class RegisterToActiveInstruction extends BasicInstruction
	{
		protected int index;

		public RegisterToActiveInstruction(AbstractController controller, int index)
		{
			super(controller);
			this.index = index;
		}

		public void preform()
		{
			controller.setActiveVariable(controller.getRegisterValue(index));
		}
	}

	/** Fills the deque with the neighbours of the active vertex: in an oriented graph, the targets of its edges. */
	public static class MakeAdjListInstruction extends BasicInstruction
	{
		protected Deque<mxCell> deque;
		protected boolean oriented;

		public MakeAdjListInstruction(AbstractController controller, Deque<mxCell> deque, boolean oriented)
		{
			super(controller);
			this.deque = deque;
			this.oriented = oriented;
		}

		public void preform()
		{
			mxCell vertex = (mxCell) controller.activeVariable;
			controller.saveDeque(deque);
			deque.clear();
			for (Object edge : mxGraphModel.getEdges(controller.graph.getModel(), vertex, !oriented, true, false))
			{
				mxCell source = (mxCell) ((mxCell) edge).getSource();
				deque.addLast(source == vertex ? (mxCell) ((mxCell) edge).getTarget() : source);
			}
		}
	}

	/** Makes the active vertex show its d in its label. */
	public static class SetVertexEnableInstruction extends BasicInstruction
	{
		public SetVertexEnableInstruction(AbstractController controller)
		{
			super(controller);
		}

		public void preform()
		{
			BfsGraphCell vertex = (BfsGraphCell) ((mxCell) controller.activeVariable).getValue();
			controller.change(vertex::isEnabled, vertex::setEnabled, true);
		}
	}

	/** Gives the active vertex a tooltip with its d and π. */
	public static class SetVertexToolTipsInstruction extends BasicInstruction
	{
		public SetVertexToolTipsInstruction(AbstractController controller)
		{
			super(controller);
		}

		public void preform()
		{
			BfsGraphCell vertex = (BfsGraphCell) ((mxCell) controller.activeVariable).getValue();
			controller.change(() -> vertex.getToolTip() != null, vertex::setToolTip, true);
		}
	}
}
