/*
 * Translates known persistence exception messages into localized text. A single instance is built
 * when the class loads. It fills a table that maps exact message text to a bundle key, then loads
 * the bundle that holds those keys from the classpath. getError returns the key for a message, and
 * localizeError turns that key into the bundle's text.
 */
package fennora.synapse.desk.utils;

import java.io.InputStream;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TreeMap;

public final class ErrorManager 
{

	// table that
	// relates error messages
	// to their corresponding
	// localize keys
	// error message						 localize key
	
	private Map<String, String> errorMap;
	
	private ErrorManager()
	{
		// Lookups are exact string matches, so a message that differs in any character, including
		// case or trailing text, finds no key.
		errorMap = new TreeMap<String, String>();
		
		// put database constraints
		errorMap.put("org.hibernate.exception.ConstraintViolationException: Could not execute JDBC batch update"									  , "constraintViolation");
		errorMap.put("org.hibernate.exception.ConstraintViolationException: could not insert: [overallPOS.modules.maintenance.mappings.dataModels.UnitOfMeasureCategory]"			  , "duplicateKey");
		errorMap.put("org.hibernate.exception.ConstraintViolationException: could not insert: [overallPOS.modules.maintenance.mappings.dataModels.UnitOfMeasure]"					  , "duplicateKey");
		errorMap.put("org.hibernate.exception.ConstraintViolationException: could not insert: [overallPOS.modules.maintenance.mappings.dataModels.Equivalence]"						  , "conversionError");
		
		// create intance of ResourceBundle
		initResourceBundle();
	}
	private ResourceBundle resourceBundle;
	private void initResourceBundle()
	{
		// Any failure in opening or reading the bundle is rethrown unchecked; because the
		// constructor runs from the static field initializer, the class then fails to initialize.
		try
		{
			String location = "/overallPOS/modules/share/res/bundles/ErrorBundle.properties";
			InputStream is = ErrorManager.class.getResourceAsStream(location);
			resourceBundle = new PropertyResourceBundle(is);
			
		}catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	// static single accessible manager
	private static final ErrorManager errorManager = new ErrorManager();
	
	public static String getError(String message)
	{
		return errorManager.errorMap.get(message);
	}
	public static String localizeError(String message)
	{
		// An unmapped message has no key and is returned as it is.
		String key = getError(message);
		// A mapped key that the bundle lacks makes getString throw MissingResourceException.
		return key == null ? message : errorManager.resourceBundle.getString(key);
	}
	
}
