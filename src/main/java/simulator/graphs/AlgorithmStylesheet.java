package simulator.graphs;

/**
 * Styles of the cells of an algorithm's graph. Each method returns one constant, the same
 * instance on every call, so a style can be compared with ==.
 */
public class AlgorithmStylesheet
{
	/** Shape of every vertex style; the styles are constant expressions, so each is one interned instance. */
	private static final String ELLIPSE = "shape=ellipse;perimeter=ellipsePerimeter;";
	private static final String LABEL_BACKGROUND = ";labelBackgroundColor=#FFFFFF";
	private static final String VERTEX = ELLIPSE + "fillColor=#FFFFCC;strokeColor=#000000;fontColor=#000000";
	private static final String EDGE = "strokeColor=#000000;fontColor=#000000" + LABEL_BACKGROUND;
	private static final String INIT_VERTEX = ELLIPSE + "fillColor=#FFFFFF;strokeColor=#000000;fontColor=#000000";
	private static final String FIRST_PASS_VERTEX = ELLIPSE + "fillColor=#A0A0A0;strokeColor=#000000;fontColor=#000000";
	private static final String DONE_VERTEX = ELLIPSE + "fillColor=#000000;strokeColor=#000000;fontColor=#FFFFFF";
	private static final String SELECTED_VERTEX = ELLIPSE + "fillColor=#66CC66;strokeColor=#006600;fontColor=#000000";
	private static final String SINK_VERTEX = ELLIPSE + "fillColor=#FF9966;strokeColor=#993300;fontColor=#000000";
	private static final String HIGHLIGH_EDGE = "strokeColor=#FF0000;strokeWidth=3;fontColor=#FF0000" + LABEL_BACKGROUND;
	private static final String PATH_EDGE = "strokeColor=#0000FF;dashed=1;fontColor=#0000FF" + LABEL_BACKGROUND;

	public String getVertexStyle()
	{
		return VERTEX;
	}

	public String getEdgeStyle()
	{
		return EDGE;
	}

	/** White: not reached yet. */
	public String getInitVertexStyle()
	{
		return INIT_VERTEX;
	}

	/** Gray: reached, in the queue. */
	public String getFirstPassVertexStyle()
	{
		return FIRST_PASS_VERTEX;
	}

	/** Black: taken from the queue. */
	public String getDoneVertexStyle()
	{
		return DONE_VERTEX;
	}

	/** The source. */
	public String getSelectedVertexStyle()
	{
		return SELECTED_VERTEX;
	}

	public String getSinkVertexStyle()
	{
		return SINK_VERTEX;
	}

	public String getHighlighEdgeStyle()
	{
		return HIGHLIGH_EDGE;
	}

	public String getPathEdgeStyle()
	{
		return PATH_EDGE;
	}
}
