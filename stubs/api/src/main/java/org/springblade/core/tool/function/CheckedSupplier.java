/*
 * Stand-in for the toolkit's org.springblade.core.tool.function.CheckedSupplier (not in the served
 * blade-core-tool 3.7.1): a Supplier whose get may throw any Throwable.
 */
package org.springblade.core.tool.function;

@FunctionalInterface
public interface CheckedSupplier<T> {

	/**
	 * Run the Supplier
	 *
	 * @return T
	 * @throws Throwable CheckedException
	 */
	T get() throws Throwable;

}
