/*
 * A checked exception for protocol data that cannot be parsed. It carries one fixed message when a
 * buffer runs out and another for a length or size that is over the limit.
 */
package com.yy.sdk.proto;

import java.nio.BufferUnderflowException;

/**
 * Thrown when protocol data cannot be parsed.
 */
public class InvalidProtocolData extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public static final int ERROR_LEN = 0x01;
	
	public InvalidProtocolData(BufferUnderflowException e) {
		super("Protocol data format is not correct");
	}

	/**
	 * The error code is not stored, so callers can tell the two cases apart only by the message.
	 */
	public InvalidProtocolData(int error) {
		super("Length or size in protocol data exceeds limit");
	}
}
