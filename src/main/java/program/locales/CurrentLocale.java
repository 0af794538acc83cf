package program.locales;

import java.util.ResourceBundle;

/**
 * Texts of the program in the current locale, read from the bundle program/locales/locale.
 */
public class CurrentLocale
{
	public static String GetResource(String key)
	{
		return ResourceBundle.getBundle("program.locales.locale").getString(key);
	}
}
