package cc.fenlador.engine.util

import java.io.File

/**
 * A config saved as JSON by [ConfigUtil]; the file it was loaded from is kept out of the JSON.
 */
abstract class JsonConfig {
    @Transient
    lateinit var file: File
}
