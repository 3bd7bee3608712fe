// Stand-in for Decoder.BASE64Decoder (a jar copy of sun.misc.BASE64Decoder): hands the work on to
// java.util.Base64's MIME decoder, which like the original skips line breaks.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
