/*
 * Stateless helpers reached through a companion object, where @JvmStatic lets Java call them as
 * CommonUtils.method(). They parse text, round numbers, format bytes and IPv4 addresses, check the
 * SDK level, copy streams and convert an angle triple from radians to degrees. None of them
 * depends on another.
 */
package app.core

import android.os.Build
import android.text.TextUtils
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

class CommonUtils {

    companion object {

        @JvmStatic
        fun parseIntOrDefault(text: String?): Int {
            // Null, empty and "null" in any case all give -1, and so does any text toIntOrNull
            // rejects, such as "2147483648". parseInt runs only after toIntOrNull has succeeded,
            // so it cannot throw here.
            if ((((text != null) && ((text.length != 0) && (!text.equals("null",
                            true))))) && (text.toIntOrNull() != null)) {
                return Integer.parseInt(text)
            }
            return -1
        }

        @JvmStatic
        fun parseList(text: String): List<String>? {
            var list: List<String>? = ArrayList()
            // removeSurrounding strips the brackets only when both are present, so "[a, b" keeps
            // its "[" and its first item becomes "[a".
            val content: CharSequence = text.removeSurrounding("[", "]")
            if (content.length > 0) {
                // Empty pieces are kept, so "[a, ,b]" gives ["a", "", "b"]. "[]" and "" skip this
                // block and return the empty list.
                val parts = content.split(",", ignoreCase = false, limit = 0)
                val arrayList = ArrayList<String>(parts.size)
                val it = parts.iterator()
                while (it.hasNext()) {
                    arrayList.add(it.next().trim().toString())
                }
                list = arrayList
            }
            return list
        }

        @JvmStatic
        fun roundTo(value: Double, decimals: Int): Double {
            // A negative decimals rounds to tens, hundreds and so on. For example, roundTo(1.236, 2)
            // gives 1.24 and roundTo(1234.0, -2) gives 1200.0.
            val pow = Math.pow(10.0, decimals.toDouble())
            val scaled = value * pow
            return Math.round(scaled).toDouble() / pow
        }

        @JvmStatic
        fun getCurrentTimeMillis(): Long {
            return System.currentTimeMillis()
        }

        @JvmStatic
        fun isAtMostMarshmallow(): Boolean {
            return Build.VERSION.SDK_INT <= 23
        }

        @JvmStatic
        fun toHexString(bytes: ByteArray): String {
            val builder = StringBuilder()
            if (!(bytes.size == 0)) {
                for (b in bytes) {
                    // %02X prints a negative Byte as its unsigned value, so {0x0A, -1} builds
                    // "0A:FF:". The trailing colon is then dropped, and an empty array gives "".
                    builder.append(String.format("%02X:", b))
                }
                builder.deleteCharAt(builder.length - 1)
            }
            val hex = builder.toString()
            return hex
        }

        @JvmStatic
        fun isSdkAtLeast(sdkLevel: Int): Boolean {
            return Build.VERSION.SDK_INT >= sdkLevel
        }

        @JvmStatic
        fun formatIpv4(ipAddress: Int): String {
            val address = String.format(Locale.getDefault(), "%d.%d.%d.%d", ipAddress and 0xff, (ipAddress shr 8) and 0xff, (ipAddress shr 16) and 0xff, ipAddress ushr 24)
            return address
        }

        @JvmStatic
        fun joinWith(delimiter: CharSequence, items: Iterable<*>): String {
            val joined = TextUtils.join(delimiter, items)
            return joined
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
            // Neither stream is flushed or closed here, so the caller owns both. An IOException
            // stops the copy partway through.
            val buffer = ByteArray(1024)
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) {
                    return
                }
                outputStream.write(buffer, 0, read)
            }
        }

        @JvmStatic
        fun toDegreesAngles(radians: FloatArray, degrees: DoubleArray): DoubleArray {
            var angle = radians[0].toDouble()
            // For inputs between -π and π, this shift keeps the result from 0° to 360°. For
            // example, -2.0 becomes about 4.283, then 5.854 after the offset, which is about
            // 335.4°.
            if (angle < -1.5707963267948966) {
                angle += 6.283185307179586
            }
            degrees[0] = Math.toDegrees(angle + 1.5707963267948966)
            // Input indices 1 and 2 swap places in the output and are negated. degrees is filled in
            // place and returned, so both arrays need at least three entries.
            degrees[1] = -Math.toDegrees(radians[2].toDouble())
            degrees[2] = -Math.toDegrees(radians[1].toDouble())
            return degrees
        }
    }
}
