/*
 * Checks how getRealLineNumber turns a part index and a line within that part into a row of the
 * whole listing.
 */
package simulator.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import simulator.algorithms.edmondkarp.AlgorithmEdmondKarp;

class AbstractAlgorithmTest
{
	@Test
	void realLineNumbersCountTheLinesOfEarlierParts()
	{
		AlgorithmEdmondKarp algorithm = new AlgorithmEdmondKarp();
		assertEquals(12, algorithm.getRealLineNumber(0, 12));
		assertEquals(19, algorithm.getRealLineNumber(1, 0));
		assertEquals("BFS", algorithm.getLines().get(algorithm.getRealLineNumber(1, 0)).contents()[0].text());
		assertEquals(algorithm.getLines().size() - 1, algorithm.getRealLineNumber(1, 22));
	}
}
