package com.huawei.videocloud.sdk.mem.bean;

public enum LanguageType {

	/**
	 * English language code.
	 */
	ENGLISH("English"),

	/**
	 * Current locale language code.
	 */
	LOCALE("Locale");

	/**
	 * Returns the language type of the provided string name.
	 * 
	 * @param name
	 *            the name of the language type to look up
	 * @return the language type object for the provided string name, ENGLISH if unknown
	 */
	public static LanguageType typeForValue(String name) {
		// Returns ENGLISH for null or any unmatched name. Matching is exact and case-sensitive,
		// and calling equals on the constant's value keeps a null argument from throwing.
		LanguageType retVal = ENGLISH;

		if (LanguageType.ENGLISH.getValue().equals(name)) {
			retVal = LanguageType.ENGLISH;
		} else if (LanguageType.LOCALE.getValue().equals(name)) {
			retVal = LanguageType.LOCALE;
		}

		return retVal;
	}

	/**
	 * The string value private to this enumerated type.
	 */
	private final String value;

	/**
	 * Instantiates a new LanguageType with the given string value.
	 * 
	 * @param str
	 *            the language type string value
	 */
	private LanguageType(String str) {
		value = str;
	}

	/**
	 * Returns the string value of this enum.
	 * 
	 * @return the string value of this enum
	 */
	public final String getValue() {
		return value;
	}

}
