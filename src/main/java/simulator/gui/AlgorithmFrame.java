package simulator.gui;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The window of a simulator.
 */
public class AlgorithmFrame
{
	/** A frame holding the panel, sized to it; the caller shows it. */
	public static JFrame getAlgorithmFrame(JPanel panel, String title)
	{
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setContentPane(panel);
		frame.pack();
		frame.setLocationRelativeTo(null);
		return frame;
	}
}
