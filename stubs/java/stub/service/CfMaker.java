/*
 * Part of the service stand-in (a stand-in for the service that hands out the
 * appliances' .cf command files): builds .cf command files from a text list.
 *
 * Text list, one item a line ('\n', a trailing '\r' is dropped):
 *   line 1  name,label,group,type               first .cf header line, copied
 *   line 2  version,flags,commandSize[,url]     second .cf header line, copied
 *   then a record a line:  name,key,style,location,hexbytes
 *     name: UTF-8, at most 32 bytes, no comma; key, style, location: ints;
 *     hexbytes: the command bytes in hex, e.g. 0a1bff (at most commandSize-46).
 *   An empty line or "-" gives a record with no command (all zero); so does an
 *   empty hexbytes. Trailing empty lines are dropped: end with "-" instead.
 * Each record is commandSize bytes, laid out as src/main/jni/cfgfile.c says:
 * name (32 bytes, NUL-padded), key, style, location (int32 big-endian),
 * command length (uint16 big-endian), command bytes, zero padding.
 */
package stub.service;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class CfMaker
{
	public static byte[] make(String textList)
	{
		String[] lines = textList.split("\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < 2; i++)
			out.writeBytes((lines[i].trim() + "\n").getBytes(StandardCharsets.UTF_8));
		int size = Integer.parseInt(lines[1].split(",")[2].trim());
		for (int i = 2; i < lines.length; i++)
		{
			String line = lines[i].trim();
			ByteBuffer rec = ByteBuffer.allocate(size);
			if (!line.isEmpty() && !line.equals("-"))
			{
				String[] f = line.split(",", -1);
				byte[] name = f[0].trim().getBytes(StandardCharsets.UTF_8);
				if (name.length > 32)
					throw new IllegalArgumentException("name over 32 bytes: " + line);
				String hex = f[4].trim();
				rec.put(name).position(32);
				rec.putInt(Integer.parseInt(f[1].trim())).putInt(Integer.parseInt(f[2].trim()))
					.putInt(Integer.parseInt(f[3].trim())).putShort((short) (hex.length() / 2));
				for (int j = 0; j < hex.length(); j += 2)
					rec.put((byte) Integer.parseInt(hex.substring(j, j + 2), 16));
			}
			out.writeBytes(rec.array());
		}
		return out.toByteArray();
	}
}
