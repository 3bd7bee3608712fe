/*
 * Describes one server by id, name, ip, port and status; FULL defines the status value -1.
 */
package com.belrotro.media.choibaionline.data;

public class ServerInfor {
	public String ip;
	public int port;
	public String name;
	public int status;
	public static final int FULL = -1;
	public int id;
	
	public ServerInfor(int id, String name, String ip, int port, int status){
		this.ip = ip;
		this.port = port;
		this.name = name;
		this.status = status;
		this.id = id;
	}
}
