package com.weldabex.cloudcheck.smartifi.resources;

import java.util.List;
import java.util.Locale;

/**
 * Contract for looking up localized text by code or key; getString is overloaded for a
 * ResourceConstants code and for a plain String key, so a null argument is ambiguous between the
 * two. Locale handling (getUserLanguage, setDefaultLocaleForApp, getAppLanguage) sits alongside
 * the lookups, so callers may need setDefaultLocaleForApp to have run before lookups return text
 * in the language chosen in the preferences. No behaviour for unknown codes or null inputs is
 * fixed here.
 */
public interface IResourceProvider {

	/**
	 * This method gets the phrases defined in the smartifi files according to the supplied code.
	 * @param code resource code
	 * @return text correspondent to that code
	 */
	public String getString(ResourceConstants code);
	
	/**
	 * This method gets the advice defined in the smartifi files according to the supplied code.
	 * @param code advice code
	 * @return text correspondent to that code
	 */
	public String getAdvice(String code);
	
	/**
	 * This method gets the diagnosis defined in the smartifi files according to the supplied code.
	 * @param code diagnosis code
	 * @return text correspondent to that code
	 */
	public String getDiagnosis(String code);
	
	/**
	 * This method gets the phrase defined in the smartifi files according to the supplied key.
	 * @param code resource key
	 * @return text correspondent to that code
	 */
	public String getString(final String code);
	
	/**
	 * This method gets the list of phrases defined in the smartifi files according to the supplied code.
	 * @param code resource code
	 * @return texts correspondent to that code
	 */
	public List<String> getStringList(ResourceConstants code);
	
	/**
	 * This method gets the severity list defined in the smartifi files according to the supplied code.
	 * @param severity resource code of the severity list
	 * @return values correspondent to that code
	 */
	public List<String> getSeverityList(ResourceConstants severity);
	
	
	/**
	 * This method get the user Locale defined by the application language or the default system one
	 * @return the user Locale
	 */
	public Locale getUserLanguage();
	
	/**
	 * This method sets the Locale to the Application Language defined in the settings preferences
	 */
	public void setDefaultLocaleForApp();
	
	
	/**
	 * This method is responsible for validating the locales (languages) of the resource bundle information
	 */
	public void checkResourceBundleInformation();

	/**
	 * This method is responsible for returning the languages that are currently available in the application
	 * @return the available languages
	 */
	public List<String> getAvaliablesLanguage();

	/**
	 * Returns the language set in the application preferences as application language
	 * @return the application language
	 */
	public String getAppLanguage();
}
