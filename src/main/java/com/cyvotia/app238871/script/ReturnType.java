/*
 * Kinds a dependency's expected result is parsed and compared as.
 */
package com.cyvotia.app238871.script;

public enum ReturnType {
	string,
    integer,
    bool;
}
