package simulator.controllers;

/**
 * A variable of an algorithm, shown on the variables panel while it is enabled.
 */
public abstract class VariableObject
{
	protected boolean enabled;

	public VariableObject()
	{
		this(true);
	}

	public VariableObject(boolean enabled)
	{
		this.enabled = enabled;
	}

	public abstract String getVariableValue();

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public String toString()
	{
		return getVariableValue();
	}
}
