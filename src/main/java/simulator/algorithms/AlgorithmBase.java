package simulator.algorithms;

/**
 * Pieces of a pseudocode listing.
 */
public class AlgorithmBase
{
	/** One line of a listing: its style (AlgorithmHeading or AlgorithmLineN, N the depth) and its pieces. */
	public static record AlgorithmElement(String style, AlgorithmContent[] contents)
	{
	}

	/** One piece of a line, shown in the style of its name. */
	public static record AlgorithmContent(String style, String text)
	{
	}
}
