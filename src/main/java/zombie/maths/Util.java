/*
 * Writes ints big-endian as four bytes, floats as the four bytes of their raw IEEE 754 bits and
 * booleans as one byte, with matching readers. Values must be read back in the order and with the
 * type they were written.
 */
package zombie.maths;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Util
{
	public static void serialiseInteger(int value, OutputStream out) throws IOException
	{
		// write keeps only the low 8 bits of its argument, so the sign extension from >> 24 on
		// negative values has no effect; 0x12345678 writes 0x12, 0x34, 0x56, 0x78.
		out.write((0xFF000000 & value) >> 24);
		out.write((0x00FF0000 & value) >> 16);
		out.write((0x0000FF00 & value) >> 8);
		out.write((0x000000FF & value));
	}

	public static OutputStream serialiseFloat(float value, OutputStream out) throws IOException
	{
		serialiseInteger(Float.floatToRawIntBits(value), out);
		return out;
	}

	public static float deserialiseFloat(InputStream in) throws IOException
	{
		return Float.intBitsToFloat(deserialiseInteger(in));
	}

	public static void serialiseBoolean(boolean bool, OutputStream out) throws IOException
	{
		out.write(bool ? 1 : 0);
	}

	public static boolean deserialiseBoolean(InputStream in) throws IOException
	{
		// Any byte other than 1, including -1 at end of stream, reads as false.
		return in.read() == 1;
	}

	public static int deserialiseInteger(InputStream in) throws IOException
	{
		int result = 0;
		// read returns -1 at end of stream, and -1 shifted sets every upper bit, so a truncated
		// stream yields a wrong value rather than an exception.
		result |= in.read() << 24;
		result |= in.read() << 16;
		result |= in.read() << 8;
		result |= in.read();
		return result;
	}
}
