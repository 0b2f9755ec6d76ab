/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hex characters. hash resets
 * state and passes the string's bytes to update. update buffers them and runs transform on each
 * full 64-byte block. finish then appends padding and the bit length, and writes state into
 * digest. Each 32-bit word is kept in a long and only its low 32 bits count: the int casts in the
 * step helpers and encodeWords drop the rest. All working data lives in instance fields, so calls
 * on one instance must not overlap.
 */
package app.netconfig;

/**
 * 纯Java实现字符串MD5加密
 *
 */
public class Md5 {
	/**
	 * Holds the result of the last hash call; reset leaves it as it is.
	 */
	public String hexDigest;
	/**
	 * The four chaining words; transform adds each block's result into them.
	 */
	public long[] state = new long[4];
	/**
	 * Message length in bits, low part in count[0] and carry in count[1]; finish writes both out
	 * as the 8-byte length field.
	 */
	public long[] count = new long[2];
	/**
	 * Holds input bytes that have not yet filled a 64-byte block; the byte count kept in count
	 * tells how many are valid.
	 */
	public byte[] buffer = new byte[64];
	public byte[] digest = new byte[16];

	public Md5() {
		reset();
	}

	/**
	 * Starts from reset so that earlier calls do not affect the result; getBytes uses the platform
	 * default charset.
	 */
	public String hash(String message) {
		reset();
		update(message.getBytes(), message.getBytes().length);
		finish();
		hexDigest = "";
		// Each byte becomes two hex digits, so 16 bytes give 32 characters, e.g. byte 0x0A gives
		// "0A".
		for (int i = 0; i < 16; i++)
			hexDigest += toHex(digest[i]);

		return hexDigest;
	}

	/** The name the HTTP classes call hash() by. */
	public String getMD5ofStr(String message) {
		return hash(message);
	}

	public final void reset() {
		count[0] = 0;
		count[1] = 0;

		// Standard MD5 initial chaining values.
		state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;
	}

	/**
	 * Round-one selector: takes the bits of y where x is 1 and the bits of z where x is 0.
	 */
	public final long F(long x, long y, long z) {

		return (x & y) | (~x & z);
	}

	/**
	 * Round-two selector: takes the bits of x where z is 1 and the bits of y where z is 0.
	 */
	public final long G(long x, long y, long z) {

		return (x & z) | (y & ~z);
	}


	/**
	 * Round-three function: bitwise parity of the three words.
	 */
	public final long H(long x, long y, long z) {

		return x ^ y ^ z;
	}

	public final long I(long x, long y, long z) {

		return y ^ (x | ~z);
	}

	/**
	 * One MD5 step: add the round function, message word and constant, rotate left by s within 32
	 * bits, then add b. GG, HH and II are identical apart from the round function they use.
	 */
	public final long FF(long a, long b, long c, long d, long x, long s, long ac) {
		a += F(b, c, d) + x + ac;
		// The int casts make the rotation act on the low 32 bits, e.g. s = 7 moves the top 7 bits
		// to the bottom. The int result is sign-extended back to long, and later casts and
		// encodeWords drop those high bits.
		a = ((int) a << s) | ((int) a >>> (32 - s));
		a += b;
		return a;
	}

	public final long GG(long a, long b, long c, long d, long x, long s, long ac) {
		a += G(b, c, d) + x + ac;

		a = ((int) a << s) | ((int) a >>> (32 - s));
		a += b;
		return a;
	}

	public final long HH(long a, long b, long c, long d, long x, long s, long ac) {
		a += H(b, c, d) + x + ac;
		a = ((int) a << s) | ((int) a >>> (32 - s));
		a += b;
		return a;
	}

	public final long II(long a, long b, long c, long d, long x, long s, long ac) {
		a += I(b, c, d) + x + ac;
		a = ((int) a << s) | ((int) a >>> (32 - s));
		a += b;
		return a;
	}

	/**
	 * index is the number of bytes already buffered. If the input reaches the end of the buffer,
	 * the buffer is filled and transformed, then whole blocks are taken straight from input, and
	 * the rest is buffered from position 0. E.g. with 10 bytes buffered and inputLen 150: 54 bytes
	 * complete the buffer, one block covers bytes 54–117, and 32 bytes stay buffered.
	 */
	public final void update(byte[] input, int inputLen) {
		int i = 0, index, partLen;
		byte[] block = new byte[64];
		index = (int) (count[0] >>> 3) & 0x3F;

		// Adds the length in bits and carries into count[1] when the sum comes out below the
		// amount added.
		if ((count[0] += (inputLen << 3)) < (inputLen << 3))
			count[1]++;

		// The top three bits of inputLen, which pass 32 bits once multiplied by 8, go into the
		// high word.
		count[1] += (inputLen >>> 29);
		partLen = 64 - index;
		if (inputLen >= partLen) {
			copyBytes(buffer, input, index, i, partLen);
			transform(buffer);
			for (i = partLen; i + 63 < inputLen; i += 64) {
				copyBytes(block, input, 0, i, 64);
				transform(block);
			}

			index = 0;
		} else
			i = 0;

		copyBytes(buffer, input, index, i, inputLen - i);
	}

	/**
	 * Pads to 56 bytes mod 64, then appends the 8-byte length, which fills the last block. E.g.
	 * with 3 bytes hashed: index 3, padLen 53, and the 8 length bytes make 64. With 60 bytes
	 * buffered: padLen 60, and the data spans two blocks.
	 */
	public final void finish() {
		byte[] bits = new byte[8];
		int index, padLen;
		// Encoded first because the update calls below change count.
		encodeWords(bits, count, 8);
		index = (int) (count[0] >>> 3) & 0x3f;
		padLen = (index < 56) ? (56 - index) : (120 - index);
		update(PADDING, padLen);
		update(bits, 8);
		encodeWords(digest, state, 16);
	}

	/**
	 * finish takes its first padLen entries, which is at most 64.
	 */
	public static final byte[] PADDING = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public final void copyBytes(byte[] blockDest, byte[] blockSrc, int blockDestIndex, int blockSrcIndex, int len) {
		int i;
		for (i = 0; i < len; i++) {
			blockDest[blockDestIndex + i] = blockSrc[blockSrcIndex + i];
		}
	}

	/**
	 * Runs the 64 steps, four rounds of 16, on one block read as 16 little-endian words. It then
	 * adds the results into state, so each block builds on the ones before it.
	 */
	public final void transform(byte block[]) {
		long a = state[0], b = state[1], c = state[2], d = state[3];
		long[] x = new long[16];
		decodeWords(x, block, 64);

		a = FF(a, b, c, d, x[0], 7, 0xd76aa478L);
		d = FF(d, a, b, c, x[1], 12, 0xe8c7b756L);
		c = FF(c, d, a, b, x[2], 17, 0x242070dbL);
		b = FF(b, c, d, a, x[3], 22, 0xc1bdceeeL);
		a = FF(a, b, c, d, x[4], 7, 0xf57c0fafL);
		d = FF(d, a, b, c, x[5], 12, 0x4787c62aL);
		c = FF(c, d, a, b, x[6], 17, 0xa8304613L);
		b = FF(b, c, d, a, x[7], 22, 0xfd469501L);
		a = FF(a, b, c, d, x[8], 7, 0x698098d8L);
		d = FF(d, a, b, c, x[9], 12, 0x8b44f7afL);
		c = FF(c, d, a, b, x[10], 17, 0xffff5bb1L);
		b = FF(b, c, d, a, x[11], 22, 0x895cd7beL);
		a = FF(a, b, c, d, x[12], 7, 0x6b901122L);
		d = FF(d, a, b, c, x[13], 12, 0xfd987193L);
		c = FF(c, d, a, b, x[14], 17, 0xa679438eL);
		b = FF(b, c, d, a, x[15], 22, 0x49b40821L);

		a = GG(a, b, c, d, x[1], 5, 0xf61e2562L);
		d = GG(d, a, b, c, x[6], 9, 0xc040b340L);
		c = GG(c, d, a, b, x[11], 14, 0x265e5a51L);
		b = GG(b, c, d, a, x[0], 20, 0xe9b6c7aaL);
		a = GG(a, b, c, d, x[5], 5, 0xd62f105dL);
		d = GG(d, a, b, c, x[10], 9, 0x02441453L);
		c = GG(c, d, a, b, x[15], 14, 0xd8a1e681L);
		b = GG(b, c, d, a, x[4], 20, 0xe7d3fbc8L);
		a = GG(a, b, c, d, x[9], 5, 0x21e1cde6L);
		d = GG(d, a, b, c, x[14], 9, 0xc33707d6L);
		c = GG(c, d, a, b, x[3], 14, 0xf4d50d87L);
		b = GG(b, c, d, a, x[8], 20, 0x455a14edL);
		a = GG(a, b, c, d, x[13], 5, 0xa9e3e905L);
		d = GG(d, a, b, c, x[2], 9, 0xfcefa3f8L);
		c = GG(c, d, a, b, x[7], 14, 0x676f02d9L);
		b = GG(b, c, d, a, x[12], 20, 0x8d2a4c8aL);

		a = HH(a, b, c, d, x[5], 4, 0xfffa3942L);
		d = HH(d, a, b, c, x[8], 11, 0x8771f681L);
		c = HH(c, d, a, b, x[11], 16, 0x6d9d6122L);
		b = HH(b, c, d, a, x[14], 23, 0xfde5380cL);
		a = HH(a, b, c, d, x[1], 4, 0xa4beea44L);
		d = HH(d, a, b, c, x[4], 11, 0x4bdecfa9L);
		c = HH(c, d, a, b, x[7], 16, 0xf6bb4b60L);
		b = HH(b, c, d, a, x[10], 23, 0xbebfbc70L);
		a = HH(a, b, c, d, x[13], 4, 0x289b7ec6L);
		d = HH(d, a, b, c, x[0], 11, 0xeaa127faL);
		c = HH(c, d, a, b, x[3], 16, 0xd4ef3085L);
		b = HH(b, c, d, a, x[6], 23, 0x04881d05L);
		a = HH(a, b, c, d, x[9], 4, 0xd9d4d039L);
		d = HH(d, a, b, c, x[12], 11, 0xe6db99e5L);
		c = HH(c, d, a, b, x[15], 16, 0x1fa27cf8L);
		b = HH(b, c, d, a, x[2], 23, 0xc4ac5665L);

		a = II(a, b, c, d, x[0], 6, 0xf4292244L);
		d = II(d, a, b, c, x[7], 10, 0x432aff97L);
		c = II(c, d, a, b, x[14], 15, 0xab9423a7L);
		b = II(b, c, d, a, x[5], 21, 0xfc93a039L);
		a = II(a, b, c, d, x[12], 6, 0x655b59c3L);
		d = II(d, a, b, c, x[3], 10, 0x8f0ccc92L);
		c = II(c, d, a, b, x[10], 15, 0xffeff47dL);
		b = II(b, c, d, a, x[1], 21, 0x85845dd1L);
		a = II(a, b, c, d, x[8], 6, 0x6fa87e4fL);
		d = II(d, a, b, c, x[15], 10, 0xfe2ce6e0L);
		c = II(c, d, a, b, x[6], 15, 0xa3014314L);
		b = II(b, c, d, a, x[13], 21, 0x4e0811a1L);
		a = II(a, b, c, d, x[4], 6, 0xf7537e82L);
		d = II(d, a, b, c, x[11], 10, 0xbd3af235L);
		c = II(c, d, a, b, x[2], 15, 0x2ad7d2bbL);
		b = II(b, c, d, a, x[9], 21, 0xeb86d391L);

		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}

	/**
	 * Writes len/4 words as little-endian bytes, low 32 bits only, e.g. 0x67452301 becomes 01 23
	 * 45 67.
	 */
	public final void encodeWords(byte[] output, long[] input, int len) {
		int i, j;

		for (i = 0, j = 0; j < len; i++, j += 4) {
			output[j] = (byte) (input[i] & 0xffL);
			output[j + 1] = (byte) ((input[i] >>> 8) & 0xffL);
			output[j + 2] = (byte) ((input[i] >>> 16) & 0xffL);
			output[j + 3] = (byte) ((input[i] >>> 24) & 0xffL);
		}
	}

	/**
	 * Reverse of encodeWords: builds each word from four bytes, least significant first.
	 */
	public final void decodeWords(long[] output, byte[] input, int len) {
		int i, j;

		for (i = 0, j = 0; j < len; i++, j += 4)
			output[i] = unsignedByte(input[j]) | (unsignedByte(input[j + 1]) << 8) |
					(unsignedByte(input[j + 2]) << 16) | (unsignedByte(input[j + 3]) << 24);
	}

	/**
	 * Maps -128..-1 to 128..255 so sign bits do not spread into the assembled word, e.g. -1 gives
	 * 255.
	 */
	public static long unsignedByte(byte value) {
		if (value < 0)
			return value & 255;
		else
			return value;
	}

	/**
	 * Shifts with >>> and masks with 0x0F so a negative byte still yields its high nibble, e.g.
	 * (byte) 0xAB gives "AB".
	 */
	public static String toHex(byte b) {
		char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		char[] temp = new char[2];
		temp[0] = hexDigit[(b >>> 4) & 0X0F];
		temp[1] = hexDigit[b & 0X0F];

		return new String(temp);
	}
}
