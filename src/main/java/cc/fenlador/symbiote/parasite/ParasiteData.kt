/*
 * Holds an object, a reflected Method to invoke on it, and an id string.
 */
package cc.fenlador.symbiote.parasite

import java.lang.reflect.Method

data class ParasiteData(val instance: Any, val method: Method, val id: String)
