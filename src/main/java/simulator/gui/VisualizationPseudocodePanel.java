package simulator.gui;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import simulator.algorithms.AbstractAlgorithm;
import simulator.algorithms.AlgorithmBase.AlgorithmContent;
import simulator.algorithms.AlgorithmBase.AlgorithmElement;

/**
 * Shows an algorithm's listing, one line a row, each line indented by its depth and each piece in
 * the look of its style. The cursor frames the current line; lines can be given a background.
 */
public class VisualizationPseudocodePanel extends JPanel
{
	/** The look of each piece style. */
	private static final Map<String, String> STYLES = Map.of("AlgorithmName", "font-weight:bold", "AlgorithmOthers", "",
			"AlgorithmVariable", "font-style:italic", "AlgorithmKeywords", "font-weight:bold;color:#000080",
			"AlgorithmMethods", "color:#800000");

	/** Border of a line without the cursor, as wide as the cursor's. */
	private static final Border NO_CURSOR = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	protected AbstractAlgorithm algorithm;
	protected JLabel[] lines;
	protected int currentLine = -1;

	public VisualizationPseudocodePanel(AbstractAlgorithm algorithm)
	{
		super(new GridLayout(0, 1));
		this.algorithm = algorithm;
		setBackground(Color.WHITE);
		lines = new JLabel[algorithm.getLines().size()];
		for (int i = 0; i < lines.length; ++i)
		{
			lines[i] = new JLabel(toHtml(algorithm.getLines().get(i)));
			lines[i].setOpaque(true);
			lines[i].setBackground(Color.WHITE);
			lines[i].setBorder(NO_CURSOR);
			add(lines[i]);
		}
	}

	private static String toHtml(AlgorithmElement element)
	{
		StringBuilder html = new StringBuilder("<html>");
		if (element.style().startsWith("AlgorithmLine"))
			html.append("&nbsp;".repeat(4 * (1 + Integer.parseInt(element.style().substring("AlgorithmLine".length())))));
		for (AlgorithmContent content : element.contents())
		{
			html.append("<span style='").append(STYLES.get(content.style())).append("'>")
					.append(content.text().replace(" ", "&nbsp;")).append("</span>");
		}
		return html.append("</html>").toString();
	}

	public AbstractAlgorithm getAlgorithm()
	{
		return algorithm;
	}

	public int getCurrentLine()
	{
		return currentLine;
	}

	/** Moves the cursor to the line. */
	public void setCurrentLine(int line)
	{
		if (currentLine >= 0)
			lines[currentLine].setBorder(NO_CURSOR);
		currentLine = line;
		lines[line].setBorder(BorderFactory.createLineBorder(Color.RED, 2));
	}

	public Color getLineColor(int line)
	{
		return lines[line].getBackground();
	}

	public void setLineColor(int line, Color color)
	{
		lines[line].setBackground(color);
	}
}
