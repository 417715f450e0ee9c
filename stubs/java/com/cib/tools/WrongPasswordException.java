package com.cib.tools;

/**
 * Stand-in for the maker's tool library class com.cib.tools.WrongPasswordException, which no
 * registry serves: the failure of opening a document with a wrong password.
 */
public class WrongPasswordException extends Exception
{
	private static final long serialVersionUID = 1L;
}
