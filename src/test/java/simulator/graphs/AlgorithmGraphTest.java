/*
 * Checks isNegativeEdgeInGraph on the two example files: the example network has no negative
 * capacity, while the negative example has at least one.
 */
package simulator.graphs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import program.Main;

class AlgorithmGraphTest
{
	@Test
	void aNegativeEdgeIsFound() throws Exception
	{
		assertFalse(Main.readNetwork(Path.of("examples/network.txt")).isNegativeEdgeInGraph());
		assertTrue(Main.readNetwork(Path.of("examples/negative.txt")).isNegativeEdgeInGraph());
	}
}
