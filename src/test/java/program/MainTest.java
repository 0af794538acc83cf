/*
 * Opens example network files through Main.open and checks both outcomes. A valid file gives a
 * visible frame holding the Edmonds-Karp panel and prints the algorithm's name. A file with a
 * negative capacity gives null, and an error dialog must have been shown; a timer closes that
 * dialog without a user.
 */
package program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import simulator.gui.panels.edmondkarp.EdmondKarpPanel;

class MainTest
{
	@Test
	void startOnANetworkFileOpensTheSimulatorThroughTheRegistry() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is restored in the finally block, so a failing open still leaves later tests
		// printing normally.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		JFrame frame;
		try
		{
			frame = Main.open(Path.of("examples/network.txt"));
		}
		finally
		{
			System.setOut(out);
		}
		// trim drops the trailing line separator, so exactly this one name must have been printed.
		assertEquals("Edmonds-Karp", printed.toString("UTF-8").trim());
		assertTrue(frame.isVisible());
		assertTrue(frame.getContentPane() instanceof EdmondKarpPanel);
		frame.setVisible(false);
	}

	@Test
	void aNegativeCapacityIsRefusedWithAnErrorDialog() throws Exception
	{
		boolean[] dismissed = { false };
		// The timer is a daemon and cannot keep the JVM running. From 200 ms on, it checks every
		// 200 ms and disposes any visible dialog shown during open.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isVisible())
					{
						dismissed[0] = true;
						window.dispose();
					}
			}
		}, 200, 200);
		assertNull(Main.open(Path.of("examples/negative.txt")));
		timer.cancel();
		// The flag proves that a dialog really appeared, not only that null came back.
		assertTrue(dismissed[0]);
	}
}
