/*
 * Stand-in for the toolkit's org.springblade.core.tenant.annotation.NonDS (not in any served jar):
 * marks a controller whose calls must not switch to a tenant's own data source. This project runs
 * on one data source and no tenant data-source switching is installed, so the mark has nothing to
 * stop; it is kept so the marked classes compile and keep their meaning.
 */
package org.springblade.core.tenant.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface NonDS {
}
