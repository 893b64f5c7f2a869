/*
 * Marks a method or type with a version string, kept at runtime for reflection; VersionSafeTool
 * expects three dot-separated numbers.
 */
package com.elrotec.framework.versionsafe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AvailableAfterVersion {
	String value();
}
