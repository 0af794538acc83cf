package simulator.gui;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with one row "name = value" for each variable shown.
 */
public class VariablesPanel extends JPanel
{
	protected Map<String, String> values = new TreeMap<String, String>();

	public VariablesPanel()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addVariable(String name)
	{
		addVariable(name, "");
	}

	/** Shows the row of the variable with the value, adding the row when it is not shown. */
	public void addVariable(String name, String value)
	{
		values.put(name, value);
		showValues();
	}

	/** Hides the row of the variable. */
	public void removeVariable(String name)
	{
		values.remove(name);
		showValues();
	}

	private void showValues()
	{
		removeAll();
		for (Map.Entry<String, String> e : values.entrySet())
			add(new JLabel(e.getKey() + " = " + e.getValue()));
		revalidate();
		repaint();
	}
}
