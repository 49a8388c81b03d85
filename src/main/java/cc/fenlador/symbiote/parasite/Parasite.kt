package cc.fenlador.symbiote.parasite

/**
 * Marks a method of a [ParasiteListener] that receives the data of every symbiote sent with this id.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Parasite(val id: String)
