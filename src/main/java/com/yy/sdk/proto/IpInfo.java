/*
 * Holds one address and its TCP and UDP port lists in a binary wire format, and is also
 * Java-serializable. The wire layout is a 4-byte int address, then the TCP list, then the UDP
 * list, all encoded by ProtoStringCodec. size, marshall and unmarshall must agree on this order
 * and these widths.
 */
package com.yy.sdk.proto;

import com.yy.sdk.util.FileUtil;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class IpInfo implements Marshallable,Serializable{
	private static final long serialVersionUID = -3976167868831809819L;
	
	public int ip = 0;
	public List<Short> tcpPorts = new ArrayList<Short>();
	public List<Short> udpPorts = new ArrayList<Short>();
		
	@Override
	public int size() {
		// The 4 bytes are the int address; each list adds its encoded size. The total must equal
		// what marshall writes so that callers can size the buffer exactly.
		return 4 + ProtoStringCodec.calcListSize(tcpPorts, Short.class) + ProtoStringCodec.calcListSize(udpPorts, Short.class);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(ip);
		// The inner call writes the TCP ports and returns the buffer, and the outer call then
		// writes the UDP ports into it. This order must match unmarshall.
		return ProtoStringCodec.marshallList(ProtoStringCodec.marshallList(buf, tcpPorts, Short.class), udpPorts, Short.class);
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			ip = buf.getInt();
			ProtoStringCodec.unmarshallList(buf, tcpPorts, Short.class);
			ProtoStringCodec.unmarshallList(buf, udpPorts, Short.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(FileUtil.ipToString(ip));
		sb.append("|");
		
		// For ports 80 and 443 and UDP port 53, the text after the address reads "|Tcp Ports 80
		// 443 Udp Ports 53 ", with a space after each port.
		sb.append("Tcp Ports ");
		for (Short port : tcpPorts) {
			sb.append(port);
			sb.append(" ");
		}
		
		sb.append("Udp Ports ");
		for (Short port : udpPorts) {
			sb.append(port);
			sb.append(" ");
		}
		
		return sb.toString();
	}

}
