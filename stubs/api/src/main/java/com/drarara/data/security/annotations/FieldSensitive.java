/*
 * Stand-in: the platform's data-security library's field mark (com.drarara.data.security.annotations.FieldSensitive);
 * no served package holds it. A String field so marked, in a @DataSecurity class, is masked in responses.
 */
package com.drarara.data.security.annotations;

import com.drarara.data.security.config.SensitiveEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldSensitive {

	SensitiveEnum value();
}
