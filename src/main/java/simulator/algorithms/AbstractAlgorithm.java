package simulator.algorithms;

import java.util.ArrayList;
import java.util.List;

/**
 * An algorithm's pseudocode, made of parts (the procedure and the helpers it calls) shown one after
 * another as one listing.
 */
public abstract class AbstractAlgorithm
{
	protected List<AlgorithmBase.AlgorithmElement[]> algorithmParts = new ArrayList<AlgorithmBase.AlgorithmElement[]>();
	/** The parts joined in order: the listing that is shown. */
	protected List<AlgorithmBase.AlgorithmElement> lines = new ArrayList<AlgorithmBase.AlgorithmElement>();

	/** Joins the parts, in order, into the one listing shown. */
	protected void addAlgorithm()
	{
		lines.clear();
		for (AlgorithmBase.AlgorithmElement[] part : algorithmParts)
			lines.addAll(List.of(part));
	}

	public List<AlgorithmBase.AlgorithmElement> getLines()
	{
		return lines;
	}

	/** Index in the joined listing of the line of the given part. */
	public int getRealLineNumber(int part, int line)
	{
		for (int i = 0; i < part; ++i)
			line += algorithmParts.get(i).length;
		return line;
	}
}
