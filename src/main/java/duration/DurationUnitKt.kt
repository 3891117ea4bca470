/*
 * Gives each TimeUnit a short unit label, from "ns" for nanoseconds to "d" for days.
 */
package duration

import java.util.concurrent.TimeUnit

@SinceKotlin("1.3")
public fun TimeUnit.shortName(): String =
    when (this) {
        TimeUnit.NANOSECONDS -> "ns"
        TimeUnit.MICROSECONDS -> "us"
        TimeUnit.MILLISECONDS -> "ms"
        TimeUnit.SECONDS -> "s"
        TimeUnit.MINUTES -> "m"
        TimeUnit.HOURS -> "h"
        TimeUnit.DAYS -> "d"
    }
