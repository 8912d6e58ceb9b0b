/*
 * Stand-in: the platform's data-security library's class mark (com.drarara.data.security.annotations.DataSecurity);
 * no served package holds it. Objects of a marked class have their @FieldSensitive fields masked in the
 * responses of the web controllers (DataSecurityResponseAdvice).
 */
package com.drarara.data.security.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DataSecurity {
}
