/*
 * Drives a step-by-step visualisation of the Edmonds-Karp maximum-flow algorithm. The constructor
 * records a tape of instructions, and most of them add undoable edits to editBlock when played.
 * The tape first rewrites every edge label as "0/capacity", then repeats a round. In each round a
 * breadth-first search over edges with residual capacity sets each vertex's distance and
 * predecessor. A walk back from the sink then collects the path into path and queue, the smallest
 * residual capacity along queue becomes maxFlow, and each path edge's flow is changed by it. The
 * residual panel is rebuilt after every round, and rounds stop once no path is found.
 */
package simulator.controllers.edmondkarp;

import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.model.mxCell;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JLabel;

import program.locales.CurrentLocale;

import simulator.controllers.SelectCellsMouseAdapter;
import simulator.controllers.VariableObject;
import simulator.controllers.algorithm.AbstractController;
import simulator.graphs.AlgorithmGraph;
import simulator.graphs.AlgorithmGraphComponent;
import simulator.graphs.GraphCell;
import simulator.graphs.bellmanford.graph.BellmanFordGraphEdge;
import simulator.graphs.bfs.graph.BfsGraphCell;
import simulator.gui.VariablesPanel;
import simulator.gui.VisualizationPseudocodePanel;

/**
 * Controller synchronizuje wizualizacj z wykonaniem algorytmu Edmonds-Karp'a
 */
public class EdmondKarpController extends AbstractController
{
	/**
	 * Two states stored in state; resetControllerImpl sets NORMAL_GRAPH_CALL, and otherwise only
	 * SetFFAlgStateEdit changes it, keeping the old value for undo.
	 */
	protected enum FFControllerState {NORMAL_GRAPH_CALL,  RESIDUAL_GRAPH_CALL};
	
	/** Kolejka wykorzystywana w algorytmie do wyszukiwania sciezki*/
	protected Deque<mxCell> queue = new LinkedList<mxCell>();
	/** Lista wierzchołków do zaznaczenia z predefiniowaną kolejnością */
	protected Deque<mxCell> vertexList= new LinkedList<mxCell>();
	/** Kolejka wierzchołków zaznaczonych przez użytkownika */
	protected Deque<mxCell> userQueue;

	/** Przechowuje ostatnio znaleziona (odczytana z grafu) sciezkę  */
	protected Deque<mxCell> path= new LinkedList<mxCell>();
	/** Zmienna do przechowywania tego czy sciezka zostala znaleziona*/
	protected Boolean pathfound=true;
	/** Zmienna do przechowywania tego czy to pierwsza krawędź na sciezce*/
	protected Boolean firstEdge=true;
	/** Zmienna do przechowywania maksymalnego przepływu w danym momencie*/
	protected Double maxFlow=0.;
	/** Zmienna do przechowywania całkowitego przepływu w danym momencie*/
	protected Double totalFlow=0.;
	
	/** Rejestr przechowywujący wartość wierzchołka startowego */
	protected Integer variableS=0;
	/** Rejestr przechowywujący aktualnie przeglądanego sąsiada */
	protected Integer variableV=1;
	/** Rejestr przechowywujący aktualnie przetwarzany wierzchołek */
	protected Integer variableU=2;
	/** Rejestr przechowywujący wartosc puntku koncowego */
	protected Integer variableE=3;
	
	/** Komponent z siecią normalną */
	protected AlgorithmGraphComponent standardGraph;
	/** Komponent z siecią residualną */
	protected AlgorithmGraphComponent residualNetwork;
	
	/** Sieć normalna  */
	protected AlgorithmGraph mainGraph;
	
	/** Stan kontrolera */
	protected FFControllerState state = FFControllerState.NORMAL_GRAPH_CALL;
	
	/**
	 * Tworzy instancje kontrolera synchronizującego wizualizację algorytmu Edmondsa-Karpa z grafem na panelu graphCom,
	 * razem z panelem przedstawiającym sieć residualną.
	 * 
	 * @param graphCom panel z grafem, który ma być synchronizowany z krokami algorytmu
	 * @param graphComponentLabel etykieta tekstowa panelu graphComponent, na której będą pisane instrukcje
	 * @param completeCodePanel panel z pseudokodem algorytmu
	 * @param variablesPanel panel ze zmiennymi
	 * @param residualNetwork panel z siecią residualną
	 */
	public EdmondKarpController(AlgorithmGraphComponent graphCom, JLabel graphComponentLabel, 
			VisualizationPseudocodePanel completeCodePanel, VariablesPanel variablesPanel,AlgorithmGraphComponent residualNetwork)
	{
		super(graphCom, graphComponentLabel, completeCodePanel, variablesPanel);
		// mainGraph keeps the graph field as it stands after the superclass constructor, for
		// resetController to restore later.
		mainGraph=graph;
		this.residualNetwork=residualNetwork;
		standardGraph=graphCom;
		interactiveMode = false;
		// residualNetwork must be assigned before this call, because resetControllerImpl clears
		// and refreshes the residual panel.
		resetControllerImpl();
		// forCap and forEndCap bracket the first pass over all edges: a jump past the body when
		// vertexList is empty, then a jump back to forCap after each edge while edges remain, so
		// each edge is handled once.
		Instruction forCap = new LabelInstruction(this); 
		Instruction forEndCap = new LabelInstruction(this); 

		// Each edge dequeued from vertexList is used as the active element that
		// SetFlowAndCapacityEdit relabels, for example "7" becoming "0/7".
		tape.add(new AddAllEdgesListInstruction(this,vertexList));
		tape.add(forCap);
		tape.add(new LabelInstruction(this,forEndCap,new Condition(){		
			public boolean isFulfil(){
				return vertexList.isEmpty();
			}}));
		tape.add(new DequeueInstruction(this,vertexList));
		tape.add(new SetFlowAndCapacityInstruction());
		tape.add(new LabelInstruction(this, forCap, new Condition()
				{
				public boolean isFulfil()
				{	
					if(vertexList.isEmpty()){
						return false;}
					else
					{
						return true;
					}
				}
				}));

		tape.add(forEndCap);
		// Every displayed variable starts hidden; each is shown again at the pseudocode line that
		// introduces it.
		tape.add(new ShowOrHideVariableInstruction(this, "Q", false));
		tape.add(new ShowOrHideVariableInstruction(this, "iter", false));
		tape.add(new ShowOrHideVariableInstruction(this, "u", false));
		tape.add(new ShowOrHideVariableInstruction(this, "v", false));
		tape.add(new ShowOrHideVariableInstruction(this, "s", false));
		tape.add(new ShowOrHideVariableInstruction(this, "e", false));
		tape.add(new ShowOrHideVariableInstruction(this, "path", false));
		tape.add(new ShowOrHideVariableInstruction(this, "f", false));


		// The first argument of getRealLineNumber picks the pseudocode block: 0 for the main loop
		// and 1 for the breadth-first search. Both blocks start green and turn doneColor as their
		// steps finish.
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(0, 1),
				algorithm.getRealLineNumber(0, 18), Color.GREEN));
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 1),
				algorithm.getRealLineNumber(1, 22), Color.GREEN));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("edmondKarpAlg")));
		tape.add(new PauseInstruction(this));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("initQueue")));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 1)));
		tape.add(new PauseInstruction(this));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("initPath")));

		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(0, 1),
				algorithm.getRealLineNumber(0, 1), doneColor));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 2)));
		tape.add(new ShowOrHideVariableInstruction(this, "Q", true));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 3)));
		tape.add(new ShowOrHideVariableInstruction(this, "path", true));
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(0, 1),
				algorithm.getRealLineNumber(0, 2), doneColor));	
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("initFlow")));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 4)));
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(0, 1),
				algorithm.getRealLineNumber(0, 3), doneColor));
		tape.add(new ShowOrHideVariableInstruction(this, "f", true));
		tape.add(new SetLabelTextInstruction(this, " "));
		tape.add(new PauseInstruction(this));




		// EndMainwhileLabel is the main loop's back edge: placed after the residual rebuild, it
		// jumps to MainwhileLabel while pathfound is true and otherwise falls through to the
		// finish. The jump added next skips straight to it when pathfound is already false.
		Instruction MainwhileLabel = new LabelInstruction(this);
		Instruction EndMainwhileLabel = new LabelInstruction(this,MainwhileLabel, new Condition(){		
			public boolean isFulfil(){
				return pathfound;
			}});

		tape.add(new LabelInstruction(this,EndMainwhileLabel,new Condition(){		
			public boolean isFulfil(){
				return !pathfound;
			}}));


		// Empties path before the first round; later rounds start with it empty because the update
		// loop drains it.
		tape.add(new ClearQueueInstruction(this,path));



		tape.add(MainwhileLabel);



		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("callBFSForShortestPath")));
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 0),
				algorithm.getRealLineNumber(1, 22), Color.GREEN));	
		// InitInstruction picks source and sink and loads vertexList with every vertex except the
		// source; maxFlow is then zeroed, so a round without a path adds nothing to totalFlow.
		tape.add(new InitInstruction());
		tape.add(new SetInfinityMaxFlowInstruction(maxFlow,false));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 0)));
		tape.add(new PauseInstruction(this));

		// Setup loop of the search: each non-source vertex gets the initial style, is enabled,
		// gets tooltips and loses its predecessor. Its distance is not reset here.
		Instruction forLabel = new LabelInstruction(this);
		Instruction forEndLabel = new LabelInstruction(this);
		tape.add(forLabel);

		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 1)));
		tape.add(new PauseInstruction(this));
		tape.add(new LabelInstruction(this, forEndLabel, new Condition()
				{
				public boolean isFulfil()
				{	
					if(vertexList.isEmpty()){
						return true;}
					else
					{
						return false;
					}
				}
				}));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 1)));
		tape.add(new DequeueInstruction(this, vertexList));
		tape.add(new ActiveToRegisterInstruction(this, variableU));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 2)));
		tape.add(new SetColorInstruction(this, stylesheet.getInitVertexStyle()));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 3)));

		tape.add(new SetVertexEnableInstruction(this));
		// Marks each vertex as unreached. Discovery clears the mark again.
		tape.add(new SetVertexInfinityInstruction(true));
		tape.add(new PauseInstruction(this));

		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 4)));	
		tape.add(new SetVertexToolTipsInstruction(this));
		tape.add(new SetPathInstruction());
		tape.add(new PauseInstruction(this));

		tape.add(new LabelInstruction(this, forLabel, new Condition()
				{
				public boolean isFulfil()
				{	
					if(vertexList.isEmpty()){
						return false;}
					else
					{
						return true;
					}
				}
				}));
		tape.add(forEndLabel);
		tape.add(new ShowOrHideVariableInstruction(this, "u", false));

		tape.add(new ShowOrHideVariableInstruction(this, "iter", false));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 5)));	
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 0),
				algorithm.getRealLineNumber(1, 4), doneColor));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale
				.GetResource("initExceptInitial")));
		tape.add(new PauseInstruction(this).setBigPause(true));

		// Source setup: s becomes active with the first-pass style, distance 0 and no predecessor.
		// The neighbour test later treats any style other than the initial vertex style as already
		// reached.
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 6)));
		tape.add(new RegisterToActiveInstruction(this, variableS));
		tape.add(new SetColorInstruction(this, stylesheet.getFirstPassVertexStyle()));
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 0),
				algorithm.getRealLineNumber(1, 5), doneColor));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 7)));
		tape.add(new SetVertexEnableInstruction(this));
		tape.add(new SetDistanceInstruction());
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 0),
				algorithm.getRealLineNumber(1, 6), doneColor));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 8)));
		tape.add(new SetVertexToolTipsInstruction(this));
		tape.add(new SetPathInstruction());		
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 0),
				algorithm.getRealLineNumber(1, 7), doneColor));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale
				.GetResource("initQueue")));
		tape.add(new PauseInstruction(this).setBigPause(true));

		tape.add(new ShowOrHideVariableInstruction(this, "Q", true));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 9)));
		tape.add(new ClearQueueInstruction(this,queue));
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 0),
				algorithm.getRealLineNumber(1, 8), doneColor));
		tape.add(new PauseInstruction(this));
		// Enqueues the active element, which is still s, made active at BFS line 6.
		tape.add(new EnqueueInstruction(this,queue));

		// whileLabel and endWhile form the search loop. The jump added right after skips the loop
		// when the queue is empty, and endWhile, placed after the neighbour loop, jumps back to
		// whileLabel while vertices remain queued.
		Instruction whileLabel = new LabelInstruction(this);
		Instruction endWhile = new LabelInstruction(this,whileLabel, new Condition()
		{
			public boolean isFulfil()
			{	
				if(queue.isEmpty()){
					return false;}
				else
				{
					return true;
				}
			}
		});
		tape.add(new LabelInstruction(this,endWhile, new Condition()
				{
				public boolean isFulfil()
				{	
					if(queue.isEmpty()){
						return true;}
					else
					{
						return false;
					}
				}
				}));
		tape.add(whileLabel);


		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("nextNode")));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 11)));
		tape.add(new PauseInstruction(this));

		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("getFirstNode")));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 12)));
		tape.add(new PauseInstruction(this));
		// The head of the queue becomes u and gets the done style, so a later neighbour test sees
		// it as reached.
		tape.add(new DequeueInstruction(this, queue));
		tape.add(new ActiveToRegisterInstruction(this, variableU));
		tape.add(new ShowOrHideVariableInstruction(this, "u", true));
		tape.add(new SetColorInstruction(this, stylesheet.getDoneVertexStyle()));


		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 13)));
		// Fills vertexList with the neighbours of u across edges in either direction, because an
		// edge into u that carries flow is a residual edge out of u.
		tape.add(new MakeAdjListInstruction(this, vertexList, false));
		tape.add(new ShowOrHideVariableInstruction(this, "iter", true));


		// Neighbour loop over vertexList with the same shape: skip when empty, jump back to
		// forLabel2 while neighbours remain. Each neighbour is dequeued into register v.
		Instruction forLabel2 = new LabelInstruction(this); 
		Instruction forEndLabel2 = new LabelInstruction(this); 

		tape.add(forLabel2);
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 13)));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale
				.GetResource("passAllNodes")));
		tape.add(new PauseInstruction(this));
		tape.add(new LabelInstruction(this,forEndLabel2, new Condition()
		{
			public boolean isFulfil()
			{	
				if(vertexList.isEmpty()){
					return true;
				}
				else
				{
					return false;
				}
			}
		}));
		tape.add(new DequeueInstruction(this, vertexList));
		tape.add(new ActiveToRegisterInstruction(this, variableV));
		tape.add(new ShowOrHideVariableInstruction(this, "v", true));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 14)));



		tape.add(new SetLabelTextInstruction(this, CurrentLocale
				.GetResource("ifNotVisitedFF")));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 14)));
		// Makes the edge between u and v active, preferring one with residual capacity from u, so
		// the capacity test looks at the right edge when the two vertices are joined in both
		// directions.
		tape.add(new EdgeToActiveInstruction(variableU, variableV, true));
		Instruction ifcapacity = new LabelInstruction(this);
		tape.add(new LabelInstruction(this,ifcapacity, new Condition(){		
			public boolean isFulfil()
			{	
				// Jumps to ifcapacity (skipping the neighbour) when the edge has no residual
				// capacity from u: an edge u→v that is saturated, or an edge v→u without flow.
				if(GetResidualCapacityOfTheEdge((mxCell)activeVariable, getRegisterValue(variableU))<=0)
				{
					return true;
				}
				else
				{
					return false;
				}

			}
		}));

		// v becomes active so its style can be tested; any style other than the initial vertex
		// style means v was already reached, and the jump to ifEnd skips it.
		tape.add(new RegisterToActiveInstruction(this, variableV));
		Instruction ifEnd = new LabelInstruction(this);
		tape.add(new LabelInstruction(this, ifEnd, new Condition()		 
				{
				public boolean isFulfil()
				{	
					if(!((mxCell)activeVariable).getStyle().equals(stylesheet.getInitVertexStyle())){

						return true;
					}
					else
					{

						return false;
					}	
				}
				}));
		// The edge is looked up again because the active element is now v. Highlighting it matters
		// later: FindPathByBFSEdit follows only highlighted edges.
		tape.add(new EdgeToActiveInstruction(variableU, variableV, true));
		tape.add(new SetColorInstruction(this, stylesheet.getHighlighEdgeStyle()));
		tape.add(new RegisterToActiveInstruction(this, variableV));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 15)));
		// Discovering v: first-pass style, distance one more than u's, predecessor u, then
		// enqueue. Example: u at distance 2 gives v distance 3.
		tape.add(new SetColorInstruction(this, stylesheet.getFirstPassVertexStyle()));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 16)));
		// Clears the infinity mark of the newly reached neighbour.
		tape.add(new SetVertexInfinityInstruction(false));
		tape.add(new SetDistanceInstruction(variableU));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 17)));
		tape.add(new SetPathInstruction(variableU));
		tape.add(new PauseInstruction(this));
		// The active element is still v here, so v is what gets queued.
		tape.add(new EnqueueInstruction(this, queue));
		tape.add(ifEnd);
		// Both skip targets sit here, so a saturated edge and a visited neighbour both resume at
		// pseudocode line 19, end if.
		tape.add(ifcapacity);
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 19)));

		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 20)));
		tape.add(new PauseInstruction(this));
		tape.add(new LabelInstruction(this,forLabel2, new Condition()
		{
			public boolean isFulfil()
			{	
				if(vertexList.isEmpty()){
					return false;}
				else
				{
					return true;
				}
			}
		}));

		tape.add(forEndLabel2);
		tape.add(new ShowOrHideVariableInstruction(this, "iter", false));
		tape.add(new ShowOrHideVariableInstruction(this, "v", false));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(1, 22)));
		tape.add(new ShowOrHideVariableInstruction(this, "Q", false)); 
		tape.add(new SetLabelTextInstruction(this, CurrentLocale
				.GetResource("retPath")));
		tape.add(new PauseInstruction(this));
		// Back edge of the search: jumps to whileLabel while the queue is not empty. The search
		// does not stop at the sink; it runs until every reachable vertex is done.
		tape.add(endWhile); 
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 0),
				algorithm.getRealLineNumber(1, 22), doneColor));	


		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 6)));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("checkPath")));
		tape.add(new PauseInstruction(this));
		tape.add(new ShowOrHideVariableInstruction(this, "path", true));
		// FindPathByBFSEdit reads the sink from register e and uses the sink's distance as its
		// number of steps.
		tape.add(new RegisterToActiveInstruction(this, variableE));
		tape.add(new FindPathByBFSInstruction(queue, path));




		// Resets every edge to the plain edge style. This must come after the walk back, which
		// picks path edges by their highlight style.
		tape.add(new AddAllEdgesListInstruction(this,vertexList));
		Instruction forSetStyle = new LabelInstruction(this); 
		Instruction forEndSetStyle = new LabelInstruction(this); 
		tape.add(forSetStyle);
		tape.add(new LabelInstruction(this,forEndSetStyle,new Condition(){		
			public boolean isFulfil(){
				return vertexList.isEmpty();
			}}));
		tape.add(new DequeueInstruction(this,vertexList));
		tape.add(new SetColorInstruction(this, stylesheet.getEdgeStyle()));
		tape.add(new LabelInstruction(this,forSetStyle, new Condition()
				{
				public boolean isFulfil()
				{	
					if(vertexList.isEmpty()){
						return false;}
					else
					{
						return true;
					}
				}
				}));

		tape.add(forEndSetStyle);


		Instruction ifNoPath = new LabelInstruction(this); 

		// With an empty path the augmenting steps are skipped and the tape goes straight to the
		// residual rebuild and the loop test.
		tape.add(new LabelInstruction(this,ifNoPath,new Condition(){		
			public boolean isFulfil(){
				return path.isEmpty();
			}}));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 8)));
		tape.add(new PauseInstruction(this));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("copyPath")));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 9)));
		tape.add(new RegisterToActiveInstruction(this, variableS));
		tape.add(new ShowOrHideVariableInstruction(this, "v", true));
		tape.add(new ShowOrHideVariableInstruction(this, "u", true));
		tape.add(new ShowOrHideVariableInstruction(this, "Q", true));
		tape.add(new ShowOrHideVariableInstruction(this, "path", true));


		// Bottleneck loop over queue, which holds the same edges as path. maxFlow is set to
		// positive infinity before it, so the first edge's residual capacity always becomes the
		// minimum.
		Instruction whilemaxFlowLabel = new LabelInstruction(this);
		Instruction whileendmaxFlowLabel = new LabelInstruction(this,whilemaxFlowLabel, new Condition(){		
			public boolean isFulfil(){
				return(!queue.isEmpty());
			}});
		tape.add(new LabelInstruction(this,whileendmaxFlowLabel,new Condition(){		
			public boolean isFulfil(){
				return queue.isEmpty();
			}}));
		tape.add(new PauseInstruction(this));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 10)));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("getMinimalFlow")));
		tape.add(new PauseInstruction(this));
		tape.add(new SetInfinityMaxFlowInstruction(maxFlow,true));
		tape.add(whilemaxFlowLabel); 
		tape.add(new DequeueInstruction(this,queue));


		tape.add(new SetColorInstruction(this, stylesheet.getHighlighEdgeStyle()));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 10)));
		tape.add(new PauseInstruction(this));

		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 11)));
		tape.add(new PauseInstruction(this));		

		// Each dequeued edge, as the active element, lowers maxFlow to its residual capacity from
		// its path start when that is smaller. Example: residuals 3, 6 and 2 leave maxFlow at 2.
		tape.add(new GetMaxFlowInstruction(maxFlow,firstEdge));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 12)));
		tape.add(new PauseInstruction(this));


		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 13)));
		tape.add(new SetColorInstruction(this, stylesheet.getEdgeStyle()));
		tape.add(new PauseInstruction(this));

		tape.add(whileendmaxFlowLabel);
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 14)));
		tape.add(new RegisterToActiveInstruction(this, variableS));
		tape.add(new PauseInstruction(this));


		// Update loop over path: each dequeued edge is highlighted, stored in register v, and has
		// its flow changed by maxFlow. The loop drains path, which leaves it empty for the next
		// round.
		Instruction whileupdateLabel = new LabelInstruction(this); 
		Instruction endUpdateWhile = new LabelInstruction(this,whileupdateLabel, new Condition(){		
			public boolean isFulfil(){
				if(path.isEmpty()){
					return false;
				}
				else
				{
					return true;
				}
			}});

		tape.add(new LabelInstruction(this,endUpdateWhile,new Condition(){		
			public boolean isFulfil(){
				return path.isEmpty();
			}}));

		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("updateFlow")));
		tape.add(whileupdateLabel);
		tape.add(new DequeueInstruction(this,path));
		tape.add(new SetColorInstruction(this, stylesheet.getHighlighEdgeStyle()));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 14)));
		tape.add(new PauseInstruction(this));
		tape.add(new ActiveToRegisterInstruction(this, variableV));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 15)));
		tape.add(new PauseInstruction(this));
		tape.add(new UpdateFlowInstruction());
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 16)));
		tape.add(new PauseInstruction(this));

		tape.add(new SetColorInstruction(this, stylesheet.getEdgeStyle()));
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 17)));
		tape.add(new PauseInstruction(this));
		tape.add(endUpdateWhile);





		// Both branches meet here: the residual panel is rebuilt from the current labels and
		// maxFlow is added to totalFlow, then EndMainwhileLabel decides whether to search again.
		tape.add(ifNoPath);
		tape.add(new UpdateResidualNetworkInstruction());
		tape.add(EndMainwhileLabel);
		// Finish: shown once pathfound is false, then both pseudocode blocks are marked done and
		// EndInstruction closes the tape.
		tape.add(new SetCursorInstruction(this, algorithm.getRealLineNumber(0, 7)));
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("pathNotFound")));
		tape.add(new PauseInstruction(this));	
		tape.add(new SetLabelTextInstruction(this, CurrentLocale.GetResource("edmondKarpFinish")));
		tape.add(new ShowOrHideVariableInstruction(this, "u", false));
		tape.add(new ShowOrHideVariableInstruction(this, "path", false));
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(0, 1),
				algorithm.getRealLineNumber(0, 18), doneColor)); 
		tape.add(new SetColorHighlighInstruction(this, algorithm.getRealLineNumber(1, 1),
				algorithm.getRealLineNumber(1, 22), doneColor));
		tape.add(new EndInstruction(this));

	}


	/**
	 * Resetuje sterownik do stanu zaraz po jego utworzeniu z pominięciem instrukcji na t
	 * aśmie (tworzonych w konstruktorze)
	 */
	private void resetControllerImpl()
	{
		// Puts the controller back to its start state without touching the tape: it registers the
		// display objects for the variable names, empties the shared lists, zeroes the flow
		// counters and turns each "flow/capacity" label back into the capacity alone.
		graphComponentLabel.setText(CurrentLocale.GetResource("edmondKarpAlg"));
		codePanel.setCurrentLine(1);

		// Each display object computes its text when called, so "s", "e", "u" and "v" show
		// whichever cells the registers hold then, and "Q", "path" and "iter" show the lists'
		// current contents.
		variables.put("s", new VariableObject()
		{
			public String getVariableValue()
			{
					return getNodeName(getRegisterValue(variableS));
			}
		});

		variables.put("e", new VariableObject()
		{
			public String getVariableValue()
			{

					return getNodeName(getRegisterValue(variableE));

			}
		});
		variables.put("u", new VariableObject()
		{
			public String getVariableValue()
			{

					return getNodeName(getRegisterValue(variableU));

			}
		});

		variables.put("v", new VariableObject()
		{
			public String getVariableValue()
			{

					return getNodeName(getRegisterValue(variableV));

			}
		});

		variables.put("f", new VariableObject()
		{
			public String getVariableValue()
			{

					return String.valueOf(maxFlow);

			}
		});


		variables.put("Q", new VariableObject()
		{
			public String getVariableValue()
			{

					return dequeToString(queue);

			}
		});

		variables.put("path", new VariableObject()
		{
			public String getVariableValue()
			{

					return dequeToString(path);

			}
		});

		variables.put("iter", new VariableObject()
		{
			public String getVariableValue()
			{
					return dequeToString(vertexList);
			}
		});

		// UserQueue is created with false and is then skipped by the isEnabled checks below;
		// SelectNodesToQNodeInstruction enables it when selection starts.
		variables.put("UserQueue", new VariableObject(false)
		{
			public String getVariableValue()
			{
					return dequeToString(EdmondKarpController.this.userQueue);
			}
		});

		for (Map.Entry<String, VariableObject> e : variables.entrySet())
		{
			if (e.getValue().isEnabled())
				variablesPanel.addVariable(e.getKey());
		}

		queue.clear();

		for (Map.Entry<String, VariableObject> e : variables.entrySet())
		{

			if (e.getValue().isEnabled())
				variablesPanel.addVariable(e.getKey());
		}

		vertexList.clear();
		queue.clear();
		path.clear();
		maxFlow=0.;
		totalFlow=0.;
		pathfound=true;
		firstEdge=true;
		Double capacity=0.;
		// Strips the flow from every edge label that has one. Example: "3/5" becomes "5", and
		// "0/10.0" becomes "10", because stripTrailingZeros with toPlainString drops the fraction
		// without switching to exponent form. Labels without a slash are left as they are.
		for (Object edge : graph.getChildEdges(graph.getDefaultParent()))
		{
			String dist= ((BellmanFordGraphEdge)((mxCell) edge).getValue()).getDistance();
			String[] parts=dist.split("/");
			if(parts.length>1)
			{
				capacity=GetCapacityOfTheEdge((mxCell) edge);
				((BellmanFordGraphEdge)((mxCell) edge).getValue()).setDistance(BigDecimal.valueOf(capacity).stripTrailingZeros().toPlainString());
			}	
		}
		// The residual panel is emptied and refreshed so that a restart shows no residual network
		// from an earlier run.
		state = FFControllerState.NORMAL_GRAPH_CALL;
		clearGraphComponent(residualNetwork);
		residualNetwork.getGraph().refresh();


	}

	/**
	 * Resetuje sterownik do stanu zaraz po jego utworzeniu (przywraca również zmienne
	 * do stanu początkowego).
	 */

	@Override
	public void resetController()
	{
		// graph and graphComponent are pointed back at the normal network before the superclass
		// reset, so both resets act on it and not on another component that was current.
		graph=mainGraph;
		graphComponent=standardGraph;
		super.resetController();
		resetControllerImpl();

	}

	/**
	 * Runs the JGraphX parallel-edge layout on the residual graph so that edges joining the same
	 * two vertices, such as a residual edge and its flow edge, are drawn apart instead of on top
	 * of each other, then repaints.
	 */
	public void SetParallelLayout()
	{ 
		mxParallelEdgeLayout paralayout= new mxParallelEdgeLayout(residualNetwork.getGraph());
		paralayout.execute(residualNetwork.getGraph().getDefaultParent());
		residualNetwork.getGraph().refresh();
	}

	/**
	 * Instrukcja pozwalająca na zaznaczanie kolejnych wierzchołków klikając je myszką. 
	 * Instrukcja ta powinna kończyć się po zaznaczeniu wierzchołków i sama zapauzować timer
	 */
	protected class SelectNodesToQNodeInstruction extends InteractiveInstruction
	{
		/** Adapter obsługujący zaznaczanie wierzchołków*/
		protected SelectCellsMouseAdapter adapter;

		/** Oczekiwana kolejka zaznaczonych wierzchołków  */
		protected Deque<mxCell> expectedQueue = new LinkedList<>();

		/** Konstruktor */
		public SelectNodesToQNodeInstruction()
		{
			super(EdmondKarpController.this);


			// The adapter is created inactive and registered on the graph control once; clicks
			// only count after preform activates it. Its listener copies each new selection into
			// userQueue and redraws the UserQueue variable.
			adapter = new SelectCellsMouseAdapter(graphComponent,graph);
			adapter.setActivated(false);
			adapter.addPropertyChangeListener(new PropertyChangeListener()		
				{
					public void propertyChange(PropertyChangeEvent evt)
					{
						userQueue = adapter.getSelectedNodes();
						variablesPanel.addVariable("UserQueue", variables.get("UserQueue").toString());
					}
				});

			graphComponent.getGraphControl().addMouseListener(adapter);
		}


		/**
		 * Dodaje wierzchołki, które mają kolor wskazujący na to,
		 * że zostały zakolejkowane - właśnie to będziemy sprawdzać
		 * jako zamierzone - tzn. to co powinien kliknąć użytkownik
		 */
		protected void MakeExpectedQueue()
		{
			// The expected answer is every cell of vertexList still in the initial vertex style,
			// that is each neighbour not yet reached.
			expectedQueue.clear();
			for (mxCell cell : vertexList)
			{ 
				if (cell.getStyle().equals(stylesheet.getInitVertexStyle()))
				{
					expectedQueue.add(cell);
				}
			}
		}

		/**
		 * Sprawdza, czy przekazane wierzchołki zgadzają się z oczekiwanymi.
		 * 
		 * @param selected wierzchołki zaznaczone przez użytkownika
		 * @return true, jeżeli zaznaczono dokładnie oczekiwane wierzchołki
		 */
		protected boolean isSelectedCorrect(Deque<mxCell> selected)
		{
			// Sizes must match and every expected cell must be selected, so any order is accepted.
			// Example: expected a, b with selection b, a passes; selection a, b, c fails on size.
			if (selected.size() != expectedQueue.size())
				return false;

			for (mxCell cell : expectedQueue)
				if (!selected.contains(cell))
					return false;

			return true;
		}

		public void preform()
		{
			graphComponentLabel
				.setText(getTextForLabel(CurrentLocale.GetResource("selectAllNodes")));

			if (!adapter.isActivated()) // Jeszcze nie zaczeliśmy czekać,
																	// ale wiemy czego oczekujemy.
			{
				// The timer is switched off while the user chooses; stop switches it on again.
				timer.setEnabled(false);
				MakeExpectedQueue();
				adapter.setActivated(true);

				variables.get("UserQueue").setEnabled(true);
			}
			else
			{
				// Od ostatniego wywolania(a nie inicjalizacji instrukcji) dokonał zmiany,
				// czyli coś zaznaczył, więc spróbujmy to sprawdzic
				if (isSelectedCorrect(adapter.getSelectedNodes()))
				{
					// On a correct selection the selected cells are moved to the end of vertexList
					// in the order getSelectedNodes returns them, so the neighbour loop visits
					// them in that order.
					vertexList.removeAll(adapter.getSelectedNodes());
					vertexList.addAll(adapter.getSelectedNodes()); 
					stop();
					return;
				}
				else
				{
					graphComponentLabel.setText(getTextForLabel(CurrentLocale
						.GetResource("wrongNodesSelected")));
				}
			}

			// Reached after the first call and after a wrong selection. The pause lets the user
			// click, and the tape stays on this instruction because nextTapePos returns the
			// current position while the adapter is active.
			pause = true;

		}

		@Override
		public int nextTapePos()
		{
			if (adapter.isActivated())
				return tapePosition;
			else
				return super.nextTapePos();
		}

		public void stop()
		{
			// Acts only while the adapter is active, so a second call after deactivation does
			// nothing.
			if (adapter.isActivated())
			{
				adapter.setActivated(false);
				adapter.resetStyles();
				adapter.reset();

				timer.setEnabled(true);
			}
		}
	}

	/**
	 * Instrukcja pozwalająca usunąć pierwszy wierzchołek z kolejki przez kliknięcie go.
	 */
	protected class SelectNextDequeNodeInstruction extends InteractiveInstruction
	{

		/** Adapter zaznaczający wierzchołki */
		protected SelectCellsMouseAdapter adapter;

		/** Konstruktor */
		public SelectNextDequeNodeInstruction()
		{
			super(EdmondKarpController.this);

			adapter = new SelectCellsMouseAdapter(1, graphComponent,graph);
			adapter.setActivated(false);
			graphComponent.getGraphControl().addMouseListener(adapter);
		}

		public void preform()
		{
			graphComponentLabel.setText(getTextForLabel(CurrentLocale.GetResource("selectDelNode")));

			if (!adapter.isActivated()) 
			{
				timer.setEnabled(false);
				adapter.setActivated(true);
			}
			else
			{
				// Correct when the last clicked vertex equals the head of queue; before any click
				// the instruction just pauses again.
				if (adapter.getLastSelected() != null)
				{
					if (queue.peekFirst().equals(adapter.getLastSelected()))
					{
						stop();
						return;
					}
					else 
					{
						graphComponentLabel.setText(getTextForLabel(CurrentLocale
							.GetResource("wrongNodeSelected")));
					}
				}
			}

			pause = true;
		}

		@Override
		public int nextTapePos()
		{
			if (adapter.isActivated())
				return tapePosition;
			else
				return super.nextTapePos();
		}

		public void stop()
		{
			if (adapter.isActivated())
			{
				adapter.setActivated(false);
				adapter.reset();

				timer.setEnabled(true);
			}
		}
	}

	/**
	 * Instrukcja będąca opakowaniem do InitEdit
	 */
	protected class InitInstruction extends BasicInstruction
	{
		protected InitInstruction()
		{
			super(EdmondKarpController.this);
		}

		public void preform()
		{
			// InitEdit is added to editBlock, so its undo runs together with the rest of the
			// step's edits.
			editBlock.addEdit(new InitEdit());
		}
	}

	/**
	 * Uzupełnia listę wierzchołków oraz wyznacza wierzchołek startowy i końcowy,
	 * które będą potrzebne w dalszych krokach algorytmu.
	 */
	protected final class InitEdit extends AlgorithmUndoableEdit
	{

		/** Czy znaleziono jakiś selected wierzchołek */
		protected boolean selectedFound = false;
		/** Czy znaleziono jakiś sink wierzchołek */
		protected boolean sinkFound = false;
		public InitEdit()
		{
			action();
		}

		@Override
		public void undo()
		{
			super.undo();

			// Clearing reverses the additions because the tape reaches InitInstruction only after
			// loops that run until vertexList is empty.
			vertexList.clear();
		}

		protected void action()
		{
			// With allowEdge returning false the visitor sees vertices only. If several vertices
			// are selected, each is left out of vertexList and the last one visited ends up in
			// register s; the sink itself stays in vertexList.
			graph.traverseAllCells(new AlgorithmGraph.AlgorithmGraphCellVisitor(){
				public boolean visit(mxCell vertex, GraphCell node)
				{

					// Every vertex but the selected one (the source) is added once, the sink too.
					if (!node.isSelected()) 		
						vertexList.add(vertex); 
					else
					{
						selectedFound = true;
						
						editBlock.addEdit(new AbstractController.SetColorEdit(
								EdmondKarpController.this,stylesheet.getSelectedVertexStyle(), vertex));

						setRegisterValue(vertex, variableS);
					}
					if (node.isSink())
					{
						sinkFound = true;
						

						editBlock.addEdit(new AbstractController.SetColorEdit(
								EdmondKarpController.this,stylesheet.getSinkVertexStyle(), vertex));

						setRegisterValue(vertex, variableE);
					}
				

					return true;
				}

				public boolean allowEdge()
				{
					return false;
				}
			});

			// Nie znaleziono selected wierzchołka,  więc
			// ustawiamy jako aktualny pierwszy w liscie wierzcholków.
			if (!selectedFound)
			{
				// Fallback source: the first child vertex, removed from vertexList and marked
				// selected, so in later rounds the visitor finds it as the source.
				Object[] vertices = graph.getChildVertices(graph
					.getDefaultParent());

				if (vertices.length > 0)
				{
					mxCell vertex = (mxCell) vertices[0];
					vertexList.remove(vertex);
					((GraphCell) vertex.getValue()).setSelected(true);
					
					editBlock.addEdit(new AbstractController.SetColorEdit(
							EdmondKarpController.this,stylesheet.getSelectedVertexStyle(), vertex));

					setRegisterValue(vertex, variableS);
				}
			}
			// Nie znaleziono sink wierzchołka, więc
			// ustawiamy jako ujście ostatni w liscie wierzcholków.
			if (!sinkFound)
			{
				// Fallback sink: the last child vertex. In a graph with a single vertex that
				// vertex becomes both source and sink.
				Object[] vertices = graph.getChildVertices(graph
					.getDefaultParent());

				if (vertices.length > 0)
				{
					mxCell vertex = (mxCell) vertices[vertices.length-1];
					((GraphCell) vertex.getValue()).setSink(true);
					

					editBlock.addEdit(new AbstractController.SetColorEdit(
							EdmondKarpController.this,stylesheet.getSinkVertexStyle(), vertex));

					setRegisterValue(vertex, variableE);
				}
			}

		
			firstEdge=true;
		}
	}

	/**
	 * Ustawia wskazaną krawędź jako aktywny element.
	 * 
	 */
	public class EdgeToActiveInstruction extends BasicInstruction
	{
		/** Indeks rejestru przechowującego pierwszy wierzchołek*/
		protected int variableU;
		/** Indeks rejestru przechowującego drugi wierzchołek*/
		protected int variableV;
		/**Czy krawędź skierowana*/
		protected boolean isDirected;

		public EdgeToActiveInstruction(int sourceReg, int targetReg,
			boolean isDirected)
		{
			super(EdmondKarpController.this);
			variableU = sourceReg;
			variableV = targetReg;
			this.isDirected = isDirected;
		}

		public void preform()
		{
			// Both registers are read at perform time, so the edge found depends on the u and v
			// current when the tape reaches this instruction.
			editBlock.addEdit(new EdgeToActiveEdit((mxCell)
				getRegisterValue(variableU), (mxCell) getRegisterValue(variableV),
				isDirected));
		}
	}

	/**
	 * Ustawia wskazaną krawędź jako aktywny element.
	 * 
	 */
	protected final class EdgeToActiveEdit extends AlgorithmUndoableEdit
	{
		/** Stary element aktywny */
		protected mxCell oldActive;
		/** Wierzchołek źródłowy */
		protected mxCell source;
		/** Wierzchołek docelowy */
		protected mxCell target;

		public EdgeToActiveEdit(mxCell source, mxCell target, boolean isDirected)
		{

			// The active element before the search is saved for undo and also marks that no
			// matching edge has been taken yet. If no edge joins the two vertices, the active
			// element stays unchanged.
			this.oldActive = (mxCell) activeVariable;
			this.source = source;
			this.target = target;

			action();
		}

		@Override
		public void undo()
		{
			super.undo();

			activeVariable = oldActive;
		}

		protected void action()
		{
			// Takes the first edge between source and target, in either direction, with residual
			// capacity from source; when none has any, the first edge between them.
			for (Object edge : graph.getChildEdges(graph.getDefaultParent()))
			{ 
				if ((((mxCell) edge).getTarget() == target)
					&& (((mxCell) edge).getSource() == source)
					|| (((mxCell) edge).getTarget() == source)
					&& (((mxCell) edge).getSource() == target))
				{
					if (activeVariable == oldActive)
						activeVariable = edge;
					if (GetResidualCapacityOfTheEdge((mxCell) edge, source) > 0)
					{
						activeVariable = edge;
						break;
					}
				}
			}


		}
	}

	/**
	 * Ustawia właściwość infinity aktywnego wierzchołka na podaną wartość.
	 */
	protected class SetVertexInfinityInstruction extends BasicInstruction
	{
		/** Wartość właściwości infinity, którą ustawiamy. */
		protected boolean infinity;

		protected SetVertexInfinityInstruction(boolean infinity)
		{
			super(EdmondKarpController.this);
			this.infinity = infinity;
		}

		public void preform()
		{

			editBlock.addEdit(new SetInfinityEdit((mxCell) activeVariable, infinity));
		}
	}

	/**
	 * Instrukcja kolorująca na dany styl wszystkie krawedzie akutalnie przetwarzanego wierzchołka.
	 */
	protected class ColorActiveEdgesInstruction extends BasicInstruction
	{
		/** Nowy styl, który należy ustawić na krawędziach. */
		protected String newStyle;

		public ColorActiveEdgesInstruction(String newStyle)
		{
			super(EdmondKarpController.this);
			this.newStyle = newStyle;
		}

		public void preform()
		{
			// Walks every edge attached to the active vertex through the model; each style change
			// is its own edit in editBlock.
			for (int i = 0; i < graph.getModel().getEdgeCount(activeVariable); ++i)
			{ 
				mxCell edge = (mxCell) graph.getModel().getEdgeAt(activeVariable, i);

				editBlock.addEdit(new AbstractController.ChangeEdgeStyleEdit(EdmondKarpController.this,edge, newStyle));
			}
		}
	}
    /**
     * Ustawia poprzednika aktywnego wierzchołka na wierzchołek z rejestru, a bez rejestru na null.
     */
	protected class SetPathInstruction extends BasicInstruction
	{
		protected Integer regNum = null;

	    public SetPathInstruction()
	    {
	        super(EdmondKarpController.this);
	    }
		public SetPathInstruction(int regNum)
	    {
	        super(EdmondKarpController.this);
	        this.regNum = regNum;
	    }

	    @Override
	    public void preform()
	    {   
	        // With a register number, the predecessor is the cell in that register when the
	        // instruction runs; without one it is cleared, as for the source and at the start of
	        // each search.
	        if (regNum != null)
	        {
	            editBlock.addEdit(new SetPathEdit((mxCell) activeVariable,(mxCell) getRegisterValue(regNum)));
	        }

	        else
	        {
	            editBlock.addEdit(new SetPathEdit((mxCell) activeVariable, null));
	        }
	    }
	}
	protected class SetDistanceInstruction extends BasicInstruction
	{
		protected boolean zero = false;
	    protected int regIndex;

	    public SetDistanceInstruction()
	    {
	        super(EdmondKarpController.this);
	        zero = true;
	    }

	    public SetDistanceInstruction(int regIndex)
	    {
	        super(EdmondKarpController.this);
	        zero = false;
	        this.regIndex = regIndex;
	    }

	    @Override
	    public void preform()
	    {
	        // The no-argument form gives 0, used for the source; the register form gives one more
	        // than the distance of the register's vertex.
	        if (zero)
	        {
	            editBlock.addEdit(new SetDistanceEdit((mxCell) activeVariable, 0));
	        }
	        else
	        {
	            int distance = getDistance(activeVariable, getRegisterValue(regIndex));
	            editBlock.addEdit(new SetDistanceEdit((mxCell) activeVariable,
	                	distance));
	        }
	    }

	}

	protected int getDistance( Object first, Object second)
	{
		    // A register that holds no mxCell, such as null, gives 0; otherwise the result is the
		    // distance stored in that vertex's BfsGraphCell plus one.
		    if (!(second instanceof mxCell)) return 0;
		    
		    return ((BfsGraphCell) ((mxCell) second).getValue()).getIntValue() + 1;
	  
	}

	protected final class SetInfinityEdit extends AlgorithmUndoableEdit {
		/** Wierzchołek grafowy, którego etykietę modyfikujemy. */
		protected BfsGraphCell graphNode;
		/** Właściwość infinity ustawiana.*/
		protected boolean infinity;
		/** Właściwość infinity zastana, przywracana przy cofnięciu. */
		protected boolean oldInfinity;
		/**
		 * @param node
		 *            Wierzchołek, którego właściwość infinity zmieniamy.
		 * @param infinity
		 *            Wartość, którą ustawiamy.
		 */
		public SetInfinityEdit(mxCell node, boolean infinity)	{

			graphNode = (BfsGraphCell) node.getValue();
			oldInfinity = graphNode.isInfinity();
			this.infinity = infinity;
			action();
		}

		@Override
		public void undo() {
			super.undo();

			graphNode.setInfinity(oldInfinity);
		}

		protected void action() {
			// Sets the flag; undo writes back the value found at construction.
			graphNode.setInfinity(infinity);
		}
	}
	protected final class SetPathEdit extends AlgorithmUndoableEdit
	{
		protected BfsGraphCell graphNode;
		protected BfsGraphCell newPath;
		protected BfsGraphCell oldPath;

		public SetPathEdit(mxCell node, mxCell newPath)
		{
			// The predecessor is stored as the cell's BfsGraphCell value, not as the mxCell, so
			// FindPathByBFSEdit and GetPathStartOfTheEdge compare getNodePath() with getValue() by
			// reference. A null newPath clears it.
			graphNode = (BfsGraphCell) node.getValue();
			oldPath = graphNode.getNodePath();
			this.newPath = newPath != null ? (BfsGraphCell) newPath.getValue()
				: null;
			action();
		}

		@Override
		public void undo()
		{
			super.undo();

			graphNode.setNodePath(oldPath);
		}

		protected void action()
		{
			graphNode.setNodePath(newPath);
		}
	}

	protected final class SetDistanceEdit extends AlgorithmUndoableEdit
	{
		protected BfsGraphCell graphNode;
		protected Integer newValue;
		protected Integer oldValue;

		public SetDistanceEdit(mxCell node, Integer newValue)
		{
			graphNode = (BfsGraphCell) node.getValue();
			this.newValue = newValue;
			// The old distance is read before action overwrites it, and undo writes it back.
			oldValue = graphNode.getIntValue();
			action();
		}

		@Override
		public void undo()
		{
			super.undo();

			graphNode.setIntValue(oldValue);
		}

		protected void action()
		{
			graphNode.setIntValue(newValue);
		}
	}

	public Double GetFlowOfTheEdge(mxCell edge)
	{
		// Labels have the form "flow/capacity", so "3/5" gives 3.0. A label without a slash is
		// parsed whole as the flow.
		String edgeLabel=((BellmanFordGraphEdge) edge.getValue()).getDistance();
		String[] edgeParts=edgeLabel.split("/");
		return Double.parseDouble(edgeParts[0]);
	}


	public Double GetCapacityOfTheEdge(mxCell edge)
	{
		// Needs a label with a slash: "3/5" gives 5.0, while a label with no slash has no second
		// part, and the index throws ArrayIndexOutOfBoundsException.
		String edgeLabel=((BellmanFordGraphEdge) edge.getValue()).getDistance();
		String[] edgeParts=edgeLabel.split("/");
		return Double.parseDouble(edgeParts[1]);
	}

	/** How much more can cross the edge from vertex from: free capacity along it, flow against it. */
	public Double GetResidualCapacityOfTheEdge(mxCell edge, Object from)
	{
		// Example: on an edge labelled "4/10", the residual capacity is 6 from its source and 4
		// from its target.
		return edge.getSource() == from ? GetCapacityOfTheEdge(edge) - GetFlowOfTheEdge(edge) : GetFlowOfTheEdge(edge);
	}

	/** The end of a path edge that the search came from: the predecessor π of the other end. */
	public mxCell GetPathStartOfTheEdge(mxCell edge)
	{
		// For an edge a→b with π(b)=a this returns a; when π(a)=b, because the path runs from b to
		// a against the edge, it returns b.
		return ((BfsGraphCell) edge.getTarget().getValue()).getNodePath() == edge.getSource().getValue()
				? (mxCell) edge.getSource() : (mxCell) edge.getTarget();
	}
	
	
	protected class CreateResidualNetworkInstruction extends BasicInstruction
	{
		protected CreateResidualNetworkInstruction()
		{
			super(EdmondKarpController.this);
		}

		public void preform()
		{
			
	
			// Empties the residual graph and copies the normal network's cells into it. Each
			// vertex then gets a fresh BfsGraphCell with only its name, and each edge gets a
			// BellmanFordGraphEdge with the same label. All cells get plain styles and are hidden;
			// only the step that shows them is recorded as an edit.
			residualNetwork.getGraph().removeCells();
			AlgorithmGraph tg = residualNetwork.getGraph();

				
			tg.addCells(graph.cloneCells( graph.getChildCells(
				graph.getDefaultParent())));
		
			
			tg.traverseAllCells(new AlgorithmGraph.AlgorithmGraphCellVisitor()
			{
				public boolean visit(mxCell cell, GraphCell node)
				{
					if (cell.isVertex())
					{
						cell.setValue(new BfsGraphCell(node.getName()));
						cell.setStyle(stylesheet.getVertexStyle());
						
					}

					else if (cell.isEdge())
					{
						cell.setValue(new BellmanFordGraphEdge(node.getDistance()));
						cell.setStyle(stylesheet.getEdgeStyle());
						
					}

					cell.setVisible(false);
					
					return true;
				}

				public boolean allowEdge()
				{
					return true;
				}
			});

			editBlock.addEdit(new MakeTransposeGraphVisibleEdit(residualNetwork));
			SetParallelLayout();
		}
	}

	/**
	 * Edycja wykorzystywana przez instrukcję CreateResidualNetworkInstruction.
	 * Ma za zadanie zrobic graf residualny widocznym.
	 */
	protected final class MakeTransposeGraphVisibleEdit extends
		AlgorithmUndoableEdit
	{
		protected AlgorithmGraphComponent gc;
		protected  Deque<mxCell> newEdges;
		public MakeTransposeGraphVisibleEdit(AlgorithmGraphComponent gc)
		{

			this.gc = gc;

			action();
		}

		protected void setVisible(AlgorithmGraph tg, final boolean visible)
		{
			tg.traverseAllCells(new AlgorithmGraph.AlgorithmGraphCellVisitor()
			{
				public boolean visit(mxCell cell, GraphCell value)
				{
					cell.setVisible(visible);
					return true;
				}

				public boolean allowEdge()
				{
					return true;
				}
			});
		}

		@Override
		public void undo()
		{
			super.undo();

			setVisible(gc.getGraph(), false);
			gc.getGraph().refresh();
		}

		protected void action()
		{
			// Shows every cell, reruns the parallel layout so that edges between the same vertices
			// do not overlap, and repaints; undo hides the cells again.
			setVisible(gc.getGraph(), true);
			SetParallelLayout();
			gc.getGraph().refresh();
		}
	}
	
	protected class UpdateResidualNetworkInstruction extends BasicInstruction
	{
		protected UpdateResidualNetworkInstruction()
		{
			super(EdmondKarpController.this);
		}

		public void preform()
		{

			editBlock.addEdit(new UpdateTransposeGraphVisibleEdit(residualNetwork,totalFlow,maxFlow));
		}
	}

	/**
	 * Edycja wykorzystywana przez instrukcję UpdateResidualNetworkInstruction.
	 * Odbudowuje graf residualny na podstawie aktualnych przepływów i robi go widocznym.
	 */
	protected final class UpdateTransposeGraphVisibleEdit extends
		AlgorithmUndoableEdit
	{
		protected AlgorithmGraphComponent gc;
		protected  Deque<mxCell> newEdges;
		protected  Double oldFlow;
		protected  Double oldMaxFlow;
		protected Object[] oldCells;
		public UpdateTransposeGraphVisibleEdit (AlgorithmGraphComponent gc,Double totalFlow,Double maxFlow)
		{
			oldFlow=totalFlow;
			oldMaxFlow=maxFlow;
			this.gc = gc;
			// The residual graph's current cells are saved before action clears it, so undo can
			// add them back.
			oldCells=gc.getGraph().getChildCells(gc.getGraph().getDefaultParent());

			action();
		}

		protected void setVisible(AlgorithmGraph tg, final boolean visible)
		{
			tg.traverseAllCells(new AlgorithmGraph.AlgorithmGraphCellVisitor()
			{
				public boolean visit(mxCell cell, GraphCell value)
				{
					cell.setVisible(visible);
					return true;
				}

				public boolean allowEdge()
				{
					return true;
				}
			});
		}

		@Override
		public void undo()
		{
			super.undo();
			// The instruction passes totalFlow and maxFlow as they are at perform time, so undo
			// puts back the totals and the residual network's cells from before this update.
			clearGraphComponent(residualNetwork);
			residualNetwork.getGraph().addCells(oldCells);
			residualNetwork.getGraph().refresh();
			totalFlow=oldFlow;
			maxFlow=oldMaxFlow;
		}

		protected void action()
		{
			// Rebuilds from scratch each round: clears the residual panel and clones the normal
			// network's current cells, whose labels carry the flows set by this round's updates.
			clearGraphComponent(residualNetwork);
			residualNetwork.getGraph().refresh();
					
			residualNetwork.getGraph().addCells(graph.cloneCells( graph.getChildCells(
					graph.getDefaultParent())));
				
		
			
			   residualNetwork.getGraph().traverseAllCells(new AlgorithmGraph.AlgorithmGraphCellVisitor()
			    	   {  

				    	 public boolean visit(mxCell cell, GraphCell node) 
				    	 {
				    		if(cell.isVertex())
				    		{ 		cell.setValue(new BfsGraphCell(node.getName()));
			    		    		cell.setStyle(stylesheet.getVertexStyle());
				    		}
				    		else if(cell.isEdge())
				    		{  
				    		   // The residual value d is capacity minus flow. When both parts are
				    		   // whole, as in "2/5", it is shown as "3"; otherwise the decimal
				    		   // form is kept, so "2.5/5" shows "2.5".
				    		   String distance=node.getDistance();
				    		   String[] parts=distance.split("/");
				    		   Boolean validIntegerFlow=true;
				    		   Boolean validIntegerCapacity=true;
				    		   Boolean isZero=false;
				    		   // A part counts as whole only if Integer.parseInt accepts its text,
				    		   // so "5.0" counts as not whole.
				    		   try
				    		   {
				    			   Integer.parseInt(parts[0]);
				    		   }
				    		   
				    		   catch (NumberFormatException e) 
				    		   {
				    			   validIntegerFlow=false;
				    		   }
				    		   try
				    		   {
				    			   Integer.parseInt(parts[1]);
				    		   }
				    		   
				    		   catch (NumberFormatException e) 
				    		   {
				    			   validIntegerCapacity=false;
				    		   }
				    		   
				    		   Double Flow=Double.parseDouble(parts[0]);
				    		   Double Capacity=Double.parseDouble(parts[1]);
				    		   Double d=Capacity-Flow;
				    		   
				    			   if(d>0)
				    			   {
				    				   if(validIntegerFlow&&validIntegerCapacity)
				    				   {
				    					   cell.setValue(new BellmanFordGraphEdge(String.valueOf(d.intValue())));
				    				   }
				    				   else
				    				   {
				    					   cell.setValue(new BellmanFordGraphEdge(String.valueOf(d)));
				    				   }
					    			  
				    			   }
				    			   else
				    			   {
				    				   // A saturated edge (d <= 0, for example "5/5") shows its
				    				   // flow, in the integer form by the same rule, and takes the
				    				   // path style instead of a residual value.
				    				   cell.setValue(new BellmanFordGraphEdge(validIntegerFlow?String.valueOf(Flow.intValue()):String.valueOf(Flow)));
				    				   cell.setStyle(stylesheet.getPathEdgeStyle());
				    				   isZero=true;
				    			   }
				    			   
				    			   // An edge that is not saturated and has a whole positive flow
				    			   // gets a second edge with the same source and target, labelled
				    			   // with the flow and in path style; "2/5" thus shows "3" and
				    			   // "2". A fractional flow gets no second edge.
				    			   if(Flow>0 &&  isZero==false&&validIntegerFlow)
				    			   {
			    				      residualNetwork.getGraph().insertEdge(residualNetwork.getGraph().getDefaultParent(), null,new BellmanFordGraphEdge(String.valueOf(Flow.intValue())), cell.getSource(), cell.getTarget(),stylesheet.getPathEdgeStyle());
						    	   }
					    		        	 
				    		}

				    		cell.setVisible(false);				    			
				    	           	
				    	return true;
				    	 }
				    	 public boolean allowEdge()
			    		 {
				    		 return true;
			    		 }
				});
			// Every cell of gc's graph is made visible after the traversal hid them, then laid out
			// apart and repainted.
			setVisible(gc.getGraph(), true);
			SetParallelLayout();
			gc.getGraph().refresh();
			// totalFlow gains this round's bottleneck, and maxFlow then holds the new total, which
			// the "f" variable shows. Example: a total of 4 and a bottleneck of 3 give 7 for both;
			// the next search start sets maxFlow back to 0.
			totalFlow=totalFlow+maxFlow;
			maxFlow=totalFlow;
		}
	}
	
	/**
	 * Instrukcja będąca opakowaniem do FindPathByBFSEdit
	 */
protected class FindPathByBFSInstruction extends BasicInstruction
	{
	protected Deque<mxCell> q;
	protected Deque<mxCell> path;
	public FindPathByBFSInstruction(Deque<mxCell>q,Deque<mxCell> path)
	{
		super(EdmondKarpController.this);
		
		this.q=q;
		this.path=path;
	}
	
	public void preform()
	{
		editBlock.addEdit(new FindPathByBFSEdit(q,path));
	}
}
	
	

	
	protected final class FindPathByBFSEdit extends AlgorithmUndoableEdit
	{
		protected Deque<mxCell> q;
		protected Deque<mxCell> path;
	    protected Boolean oldPathfound;
	    
		public FindPathByBFSEdit(Deque<mxCell> q ,Deque<mxCell> path)
		{
			this.q=q;
			this.path=path;
			// pathfound is saved for undo, because the main loop's back edge decides on it.
			this.oldPathfound=pathfound;
			action();	
		}
		
		/**
		 * Walks back from the sink along the edges the search highlighted, one edge per step, for
		 * as many steps as the sink's BFS distance. At each node it takes the first highlighted
		 * edge to the node's predecessor π, in either direction, then moves to that predecessor.
		 * Each edge is added at the front of path, queue and vertexList, so path ends up ordered
		 * from source to sink.
		 * The result reflects only the last step. If the sink's distance is 0, the loop does not
		 * run and false is returned.
		 */
		private Boolean  BFSloop()
		{
			Integer Pathdistance=((BfsGraphCell)((mxCell)getRegisterValue(variableE)).getValue()).getIntValue();
			mxCell node=(mxCell)getRegisterValue(variableE);
			Boolean found= false;
			
			// Both lists are emptied first, so they hold only the edges of this walk.
			path.clear();
			queue.clear();
			
		    // j counts steps. When a step finds no highlighted edge to the predecessor, node stays
		    // the same, so later steps retry the same node.
		    for(int j=0;j<Pathdistance;j++)
			{			
				for(int i=0;i<graph.getModel().getEdgeCount(node);i++)
			    {
					found= false;
					mxCell edge=(mxCell)graph.getModel().getEdgeAt(node, i);
				    // The search may have crossed the edge against its direction, so source is the
				    // end that is not node.
				    mxCell source=(mxCell)(edge.getSource()==node?edge.getTarget():edge.getSource());
				    if(edge.getStyle()== stylesheet.getHighlighEdgeStyle()&&	
					((BfsGraphCell)node.getValue()).getNodePath()==source.getValue())
				    {	

						path.addFirst(edge);
						 queue.addFirst(edge);
						 vertexList.addFirst(edge);
					    found= true;
					    node=source;
					    break;
				    }	 	     
			    }				 
			}
		    if(!found){return false;}
		    else{return true;}
		}
		    
		
		@Override
		public void undo()
		{
			super.undo();
			queue.clear();
			path.clear();
		    pathfound=oldPathfound;
		}
		
		protected void action()
		{ 
			
			if(BFSloop())
			{
				pathfound=true;
			}	
			else
			{
			
				pathfound=false;
			}

		}
	}

	protected class GetMaxFlowInstruction extends BasicInstruction
	{
		protected Double max;
		protected Boolean firstEdge;
		public GetMaxFlowInstruction(Double max ,Boolean firstEdge)
		{
			super(EdmondKarpController.this);
		    this.max=max;
		    this.firstEdge=firstEdge;
		}
		
		public void preform()
		{
			// Passes the controller's maxFlow as it is at perform time, which the edit keeps for
			// undo.
			editBlock.addEdit(new GetMaxFlowEdit(maxFlow,firstEdge));
		}
	}

		
		protected final class GetMaxFlowEdit extends AlgorithmUndoableEdit
		{
			protected Double oldMax;
			protected Boolean firstEdge;
		    
			public GetMaxFlowEdit (Double maxFlow, Boolean firstEdge)
			{
				this.oldMax=maxFlow;
				this.firstEdge=firstEdge;
				action();	
			}
			
			
			@Override
			public void undo()
			{
				super.undo();
				maxFlow=oldMax;
			}
			
			protected void action()
			{ 
				mxCell cell=(mxCell)activeVariable;
				Double diff=GetResidualCapacityOfTheEdge(cell, GetPathStartOfTheEdge(cell));
			    // Keeps the smallest residual capacity seen on the path so far. Starting from
			    // infinity, an edge "2/5" gives 3. A following edge "4/10" (residual 6) leaves it
			    // at 3, and an edge crossed against its direction gives its flow. The edge is the
			    // active element, and the running minimum is the maxFlow field.
			    maxFlow=diff<maxFlow?diff:maxFlow;
			}
		}
		    
				
		
		
		protected class SetInfinityMaxFlowInstruction extends BasicInstruction
		{
			protected Double max;
			protected Boolean inf;
	
			public SetInfinityMaxFlowInstruction(Double max, Boolean inf)
			{
				super(EdmondKarpController.this);
		    this.max=max;
		    this.inf=inf;
		}
		
		public void preform()
		{
			// Passes the current maxFlow to the edit, so undo brings back the value from before
			// the reset.
			editBlock.addEdit(new SetInfinityMaxFlowEdit(maxFlow,inf));
		}
	}

		
		protected final class SetInfinityMaxFlowEdit extends AlgorithmUndoableEdit
		{
			protected Double oldMax;
			protected Boolean inf;
		    
			public SetInfinityMaxFlowEdit (Double maxFlow, Boolean inf)
			{
				this.oldMax=maxFlow;
				this.inf=inf;
				action();	
			}
			
			
			@Override
			public void undo()
			{
				super.undo();
				maxFlow=oldMax;
			}
			
			protected void action()
			{ 
				// True gives positive infinity, the start of a minimum search; false gives 0, the
				// value kept by a round that finds no path.
				if(inf)
				{
					maxFlow=Double.POSITIVE_INFINITY;
				}
				else
				{
					maxFlow=0.;
				}
			}
		}
		
		
		protected class UpdateFlowInstruction extends BasicInstruction
		{

			protected UpdateFlowInstruction()
			{
				super(EdmondKarpController.this);

			}

			public void preform()
			{
				editBlock.addEdit(new UpdateFlowEdit());
			}
		}
		
			
		
		/**
		 * Zwiększa przepływ aktywnej krawędzi o wartość maxFlow.
		 */
		protected final class UpdateFlowEdit extends AlgorithmUndoableEdit
		{
			protected String oldDistance;
		    
			public UpdateFlowEdit ()
			{
				// The whole label is saved before action, so undo restores it exactly, capacity
				// text included.
				oldDistance=((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).getDistance();
				action();	
			}
			
			
			@Override
			public void undo()
			{
				super.undo();
				((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).setDistance(oldDistance);
			}
			
			/**
			 * Adds the bottleneck to the flow part and keeps the capacity text unchanged. For
			 * example, "2/5" with maxFlow 3 becomes "5/5". An edge the path crosses against its
			 * direction gives the bottleneck back instead. A whole flow is written without a
			 * fraction, any other in full, so 2.5 stays "2.5".
			 */
			protected void action()
			{
			
				String distance=((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).getDistance();
				String[] parts=distance.split("/");
				Double flow=Double.parseDouble(parts[0]);
				// An edge crossed backwards loses the bottleneck: "4/10" with maxFlow 3 becomes
				// "1/10".
				flow+=((mxCell)activeVariable).getSource()==GetPathStartOfTheEdge((mxCell)activeVariable)?maxFlow:-maxFlow;
				String s= BigDecimal.valueOf(flow).stripTrailingZeros().toPlainString();
				((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).setDistance(s+"/"+parts[1]);

			}
		}

		/** Instrukcja modyfikująca rzeczywisty stan algorytmu */
		protected class SetFFAlgStateInstruction extends BasicInstruction
		{
			/** nowy stan ustawiany przez meotdę */
			protected FFControllerState newState;

			public SetFFAlgStateInstruction(FFControllerState newState)
			{
				super(EdmondKarpController.this);
				this.newState = newState;
			}

			public void preform()
			{	
				editBlock.addEdit(new SetFFAlgStateEdit(newState));
			}
		}

		protected final class SetFFAlgStateEdit extends AlgorithmUndoableEdit
		{
			protected FFControllerState newState;
			protected FFControllerState oldState;

			public SetFFAlgStateEdit(FFControllerState newState)
			{
				this.newState = newState;
				oldState = state;

				action();
			}

			@Override
			public void undo()
			{
				super.undo();

				state = oldState;
			}

			protected void action()
			{ 
				state = newState;
			}
		}
		
		
		protected class SetFlowAndCapacityInstruction extends BasicInstruction
		{

			protected SetFlowAndCapacityInstruction()
			{
				super(EdmondKarpController.this);

			}

			public void preform()
			{
				editBlock.addEdit(new SetFlowAndCapacityEdit());
			}
		}
		
			
		
		/**
		 * Ustawia etykietę aktywnej krawędzi na postać przepływ/przepustowość
		 * z zerowym przepływem.
		 */
		protected final class SetFlowAndCapacityEdit extends AlgorithmUndoableEdit
		{
			protected String oldDistance;
		    
			public SetFlowAndCapacityEdit ()
			{
				// Saves the label without a flow, for example "7", so undo puts that form back.
				oldDistance=((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).getDistance();
				action();	
			}
			
			
			@Override
			public void undo()
			{
				super.undo();
				((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).setDistance(oldDistance);
			}
			
			/**
			 * Rewrites the active edge's label as "0/capacity". A whole capacity is written without
			 * a fraction, so 7.0 becomes "0/7" and 2.5 "0/2.5".
			 */
			protected void action()
			{
		
				((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).setDistance("0/"+BigDecimal.valueOf(((BellmanFordGraphEdge)((mxCell)activeVariable).getValue()).getDoubleDistance()).stripTrailingZeros().toPlainString());

			}
		}
	
}
