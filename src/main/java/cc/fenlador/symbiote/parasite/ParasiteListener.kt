package cc.fenlador.symbiote.parasite

/**
 * A listener whose [Parasite] methods SymbioteAPI.addListener registers.
 */
interface ParasiteListener
