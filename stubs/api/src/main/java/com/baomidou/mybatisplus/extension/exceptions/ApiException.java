/*
 * Stand-in for MyBatis-Plus's com.baomidou.mybatisplus.extension.exceptions.ApiException, which
 * MyBatis-Plus 3.5 no longer ships: the runtime exception with a message that the code throws.
 */
package com.baomidou.mybatisplus.extension.exceptions;

public class ApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}

}
