/*
 * Builds and parses framed messages: a 0x7E start byte, a type byte, a big-endian 16-bit total
 * length, the payload, a two-byte trailer tag and a 16-bit CRC over everything before the CRC.
 * parseFrame validates one frame in place, records type, length, trailer and checksum in fields,
 * sets status, and hands the payload to a DataFilter chosen by type. writeFrame and encodeFrame go
 * the other way: they ask a ByteReader for the payload size and bytes, then append the fixed
 * trailer and CRC.
 */
package com.lorbemex.efamily.frame;

import com.gartadex.net.ByteReader;
import com.gartadex.net.DataFilter;

/**
 * 帧格式:
 *	0		7E		帧开头起始标志
 *	1		XX		type 命令类型 'm' or 'h'
 *	2-3		XXXX	length 帧长度，包括起始和结尾
 *	4		data	有效负载..
 *	N-4		0
 *	N-3		16		标识，解析时接受 0x10 或 0x15
 *	N-2		XXXX	crc (CRC-16/CCITT-FALSE，见 Crc16，覆盖 0..N-3)
 *
 * 负载，全部大端，uint32 用 readUint32/writeUint32，int 用 readInt:
 *	'h' 握手请求 HandshakeMessage: uint32 令牌 token, uint32 主机 id hostId, uint32 分机号 fenji
 *	'm' 命令 DataMessage: uint32 token, hostId, fenji 同上; 2 字节 控制类型 ctype (char);
 *		short 端口 cport; short 参数 cparam; short 命令长度 n; n 字节 命令 cmds
 *	's' 定时请求 CompositeMessage: uint32 timestamp, uint32 sessionId,
 *		再若干项: int 类型, 接一个 DataMessage 负载
 *	'm' 应答 ResultResponse: int status
 *	'h' 应答 ListResponse: int status, 再每个分机 24 字节:
 *		uint32 分机号, int 温度, int 光照, int 空气, int 噪声, int 湿度
 *
 */
public class Frame {

	static Crc16 crc = new Crc16();

	public char type;
	short length;
	short trailerTag;	
	short checksum;
	
	public  DataFilter codec;

	int status = 0;
	
	
	/**
	 * Builds an unsigned 32-bit value by adding 256 back for negative signed bytes. For example,
	 * bytes FF 00 00 01 give 4278190081.
	 */
	public static long readUint32(byte []data,int off) {
		long value=0;
		for(int i=0;i<4;i++) {
			value*=256;
			value+=data[off+i];
			if(data[off+i]<0)
				value+=256;
		}
		return value;
	}
	
	public static DataFilter createCodec(byte n) {
		if(n=='m') {
			return new ResultResponse();
		} else if(n=='h') {
			return new ListResponse();
		} else {
			return new UnknownResponse();
		}
	}
	

	
	/**
	 * Masks both bytes so a negative low byte does not sign-extend. For example, h=0x01 and L=0xFF
	 * give 0x01FF, which is 511.
	 */
	public static short makeShort(byte h,byte L){
        return  (short) ((L & 0xff) | h << 8 & 0xff00);
    }
	
	public static void writeUint32(byte[] w,int off,long val) {
		w[off]=(byte) ((val>>24)&0xff);
		w[off+1]=(byte) ((val>>16)&0xff);
		w[off+2]=(byte) ((val>>8)&0xff);
		w[off+3]=(byte) (val&0xff);
	}
	
	public static short readShort(byte[]buf,int off) {
		return (short) ((buf[off+1]&0xff)|(buf[off]<<8)&0xff00);
	}
	public static int readInt(byte []buf,int off) {
		return (buf[off+3]&0xff)|((buf[off+2]<<8)&0xff00)|((buf[off+1]<<16)&0xff0000)|((buf[off+0]<<24)&0xff000000);
	}
	public int parseFrame(byte[] buf, int off,int cnt) {
		// Status codes are 3 for a bad start, 4 for a bad length, 1 for a bad trailer, 5 for a CRC
		// mismatch and 2 for a rejected payload. Only the first three return a negative value.
		if(cnt<4||buf[off]!=0x7e) {
			status=3;
			return -1;
		}
		type=(char)buf[off+1];
		length=makeShort(buf[off+2],buf[off+3]);
		// The minimum of 8 covers the four header bytes and four trailer bytes. A length above cnt
		// means the whole frame is not in the buffer.
		if(length<8||length>cnt) {
			status=4;
			return -2;
		}
		
		trailerTag=makeShort(buf[off+length-4],buf[off+length-3]);
		if(trailerTag!=0x15&&trailerTag!=0x10) {
			status=1;
			return -3;
		}
		
		checksum=makeShort(buf[off+length-2],buf[off+length-1]);

		// A CRC mismatch only sets status and parsing continues, so the return value alone does
		// not show a bad checksum.
		if(crc.checksum(buf,off,length-2)!=checksum) {
			status=5;
		}

		
		codec=createCodec((byte) type);
		if(!codec.accept(buf,off+4,length-8)) {
			status=2;
		}
		return length;
	}

	/*
	 * return count of bytes written, -1 if buf has not enough space,
	 * or -2 if the payload size does not match
	 */
	protected int writeFrame(byte[] buf, int off,ByteReader req) {
		length=(short) (4+4+req.payloadLength(0));
		int len=length;
		if(len+off>buf.length) {
			return -1;
		}
		int writted=0;
		
		buf[off+writted++]=(byte) 0x7e;
		buf[off+writted++]=req.frameType();
		buf[off+writted++]=(byte) ((len>>8)&0xff);
		buf[off+writted++]=(byte) (len&0xff);
		
		if(req.writePayload(buf,off+writted)+writted!=len-4) {
			return -2;
		}
		buf[off+len-4]=0;
		buf[off+len-3]=0x10;
		
		
		checksum=crc.checksum(buf,off,len-2);

		
		buf[off+len-2]=(byte) ((checksum>>8)&0xff);
		buf[off+len-1]=(byte) (checksum&0xff);
		
		return len;
	}	
	public byte[] encodeFrame(ByteReader req){
		length=(short) (4+4+req.payloadLength(0));
		int len=length;
		byte[] out=new byte[len];
		int writted=0;
		
		out[writted++]=(byte) 0x7e;

		out[writted++]=req.frameType();
		out[writted++]=(byte) ((len>>8)&0xff);
		out[writted++]=(byte) (len&0xff);
		
		if(req.writePayload(out,writted)+writted!=len-4) {
			return null;
		}
		out[len-4]=0;
		out[len-3]=0x10;

		checksum=crc.checksum(out,0,len-2);

		
		out[len-2]=(byte) ((checksum>>8)&0xff);
		out[len-1]=(byte) (checksum&0xff);
		
		return out;
	}
}
