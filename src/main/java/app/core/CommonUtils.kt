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
        fun parseIntOrDefault(str: String?): Int {
            // Null, empty, "null" in any letter case, and text toIntOrNull rejects, including
            // values beyond Int range, all return -1.
            if ((((str != null) && ((str.length != 0) && (!str.equals("null",
                            true))))) && (str.toIntOrNull() != null)) {
                return Integer.parseInt(str)
            }
            return -1
        }

        @JvmStatic
        fun parseList(str: String): List<String>? {
            // Never returns null. "[]" and "" give an empty list, and "[a, ,b]" keeps the blank
            // middle entry, giving three items.
            var list: List<String>? = ArrayList()
            val removeSurrounding: CharSequence = str.removeSurrounding("[", "]")
            if (removeSurrounding.length > 0) {
                val split = removeSurrounding.split(",", ignoreCase = false, limit = 0)
                val arrayList = ArrayList<String>(split.size)
                val it = split.iterator()
                while (it.hasNext()) {
                    arrayList.add(it.next().trim().toString())
                }
                list = arrayList
            }
            return list
        }

        @JvmStatic
        fun roundTo(d: Double, i: Int): Double {
            // A negative i rounds to tens, hundreds and so on. For example, roundTo(1.236, 2)
            // gives 1.24 and roundTo(1234.0, -2) gives 1200.0.
            val pow = Math.pow(10.0, i.toDouble())
            val d2 = d * pow
            return Math.round(d2).toDouble() / pow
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
        fun toHexString(bArr: ByteArray): String {
            val sb = StringBuilder()
            // This guard keeps deleteCharAt from being called at index -1; an empty array gives
            // "".
            if (!(bArr.size == 0)) {
                for (b in bArr) {
                    // %X prints a negative byte unsigned, so {0x0A, 0xFF} gives "0A:FF" once the
                    // last colon is removed.
                    sb.append(String.format("%02X:", b))
                }
                sb.deleteCharAt(sb.length - 1)
            }
            val sb2 = sb.toString()
            return sb2
        }

        @JvmStatic
        fun isSdkAtLeast(i: Int): Boolean {
            return Build.VERSION.SDK_INT >= i
        }

        @JvmStatic
        fun formatIpv4(i: Int): String {
            val format = String.format(Locale.getDefault(), "%d.%d.%d.%d", i and 0xff, (i shr 8) and 0xff, (i shr 16) and 0xff, i ushr 24)
            return format
        }

        @JvmStatic
        fun joinWith(charSequence: CharSequence, iterable: Iterable<*>): String {
            val join = TextUtils.join(charSequence, iterable)
            return join
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
            // Neither stream is flushed or closed here; the caller owns both.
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
        fun toDegreesAngles(fArr: FloatArray, dArr: DoubleArray): DoubleArray {
            var d = fArr[0].toDouble()
            // For an input in [-π, π], the result lands in [0°, 360°]; for example, -π gives 270°
            // and 0 gives 90°.
            if (d < -1.5707963267948966) {
                d += 6.283185307179586
            }
            dArr[0] = Math.toDegrees(d + 1.5707963267948966)
            // Input indices 1 and 2 swap places in the output and are negated. dArr is filled in
            // place and returned, so both arrays need at least three entries.
            dArr[1] = -Math.toDegrees(fArr[2].toDouble())
            dArr[2] = -Math.toDegrees(fArr[1].toDouble())
            return dArr
        }
    }
}
