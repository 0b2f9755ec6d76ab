/*
 * Builds 12-byte command frames for a garage light device and parses the frames it reports into
 * light state, light mode, expulsion state and induction time. A frame holds an item count at
 * offset 3, followed by 8-byte items, each a little-endian int command and then a little-endian
 * int parameter. The constructor parses its frame into the four fields; retSetResult later updates
 * one field from a reply, choosing the field by the command byte of that stored frame.
 */
package com.landalia.data;

import sdk.device.core.command.CommandCode;
import app.netconfig.NetUtils2;

public class GarageLightState {

	public class LightMode {
		public static final int LIGHT_MODE_CLOSE = 0;
		public static final int LIGHT_DAY_CLOSE_NIGHT_OPEN = 1;
		public static final int LIGHT_DAY_CLOSE_NIGHT_OPEN_BY_PIR= 2;
		public static final int LIGHT_OPEN_BY_PIR= 3;
	}

	public class LightState {
		public static final int LIGHT_CLOSE = 0;
		public static final int LIGHT_OPEN = 1;
	}

	public class ExpulsionState {
		public static final int EXPULSION_CLOSE = 0;
		public static final int EXPULSION_OPEN = 1;
	}
	
	/**
	 * Command codes written at offset 4 by the builders and matched by initData and retSetResult;
	 * any other code is ignored when parsing.
	 */
	public final static int MESG_GARAGE_LIGHT_WHITE_LIGHT_ON = 0;
	public final static int MESG_GARAGE_LIGHT_WHITE_LIGHT_CTL_MODE = 1;
	public final static int MESG_GARAGE_LIGHT_EXPEL_BUTTON = 2;
	public final static int MESG_GARAGE_LIGHT_PIR_LIGHT_UP_TIME = 3;
	
	public int lightMode;
	public int inductionTime;
	public int lightState;
	public int expulsionState;
	
	public byte[] data;
	
	public static byte[] getSetLightStateData(int state) {
		// Layout shared by all four builders: fixed bytes 0 and 1, length byte 0, item count 1,
		// command int at 4..7, parameter int at 8..11.
		byte[] buf =  new byte[12];
		buf[0] = (byte)0xfa;
		buf[1] = CommandCode.HEAD;
		//byte Len
		buf[2] = 0;
		//byte Item
		buf[3] = 1;
		//intCmd
		buf[4] = MESG_GARAGE_LIGHT_WHITE_LIGHT_ON;
		buf[5] = 0;
		buf[6] = 0;
		buf[7] = 0;
		
		//intParam
		buf[8] = (byte) state;
		buf[9] = 0;
		buf[10] = 0;
		buf[11] = 0;
		return buf;
	}
	
	public static byte[] getSetLightModeData(int mode) {
		byte[] buf =  new byte[12];
		buf[0] = (byte)0xfa;
		buf[1] = CommandCode.HEAD;
		//byte Len
		buf[2] = 0;
		//byte Item
		buf[3] = 1;
		//intCmd
		buf[4] = MESG_GARAGE_LIGHT_WHITE_LIGHT_CTL_MODE;
		buf[5] = 0;
		buf[6] = 0;
		buf[7] = 0;
		
		//intParam
		buf[8] = (byte) mode;
		buf[9] = 0;
		buf[10] = 0;
		buf[11] = 0;
		return buf;
	}
	
	public static byte[] getSetExpulsionStateData(int state){
		byte[] buf =  new byte[12];
		buf[0] = (byte)0xfa;
		buf[1] = CommandCode.HEAD;
		//byte Len
		buf[2] = 0;
		//byte Item
		buf[3] = 1;
		//intCmd
		buf[4] = MESG_GARAGE_LIGHT_EXPEL_BUTTON;
		buf[5] = 0;
		buf[6] = 0;
		buf[7] = 0;
		
		//intParam
		buf[8] = (byte) state;
		buf[9] = 0;
		buf[10] = 0;
		buf[11] = 0;
		return buf;
	}
	
	public static byte[] getSetInductionTimeData(int second) {
		byte[] buf =  new byte[12];
		buf[0] = (byte)0xfa;
		buf[1] = CommandCode.HEAD;
		//byte Len
		buf[2] = 0;
		//byte Item
		buf[3] = 1;
		//intCmd
		buf[4] = MESG_GARAGE_LIGHT_PIR_LIGHT_UP_TIME;
		buf[5] = 0;
		buf[6] = 0;
		buf[7] = 0;
		//intParam
		byte[] array = NetUtils2.intToBytesLittleEndian(second);
		System.arraycopy(array, 0, buf, 8, 4);
		return buf;
	}
	
	
	public GarageLightState(byte[] data) {
		this.data=data;
		initData();
	}
	
	private void initData() {
		// Needs the count byte and then 8 bytes per item: a count of 2 needs 20 bytes, with the
		// second item's command at 12 and its parameter at 16. A shorter frame is skipped entirely
		// and all fields stay 0.
		if(data.length>=4){
			// data[3] is a signed byte, so a count of 128 or more reads as negative and the loop
			// runs zero times.
			int count = data[3];
			if(data.length>=(4+count*8)){
				for (int i = 0; i < count; i++) {
					int cmd = NetUtils2.readIntLittleEndian(data, 4+i*8);
					int param = NetUtils2.readIntLittleEndian(data, 8+i*8);
					if(cmd==MESG_GARAGE_LIGHT_WHITE_LIGHT_CTL_MODE){
						lightMode=param;
					}else if(cmd==MESG_GARAGE_LIGHT_PIR_LIGHT_UP_TIME){
						inductionTime=param;
					}else if(cmd==MESG_GARAGE_LIGHT_WHITE_LIGHT_ON){
						lightState=param;
					}else if(cmd==MESG_GARAGE_LIGHT_EXPEL_BUTTON){
						expulsionState=param;
					}
				}
			}
		}
	}
	
	
	public int getExpulsionState() {
		return expulsionState;
	}
	public int getInductionTime() {
		return inductionTime;
	}
	public int getLightMode() {
		return lightMode;
	}
	public int getLightState() {
		return lightState;
	}

	/**
	 * Reads only the parameter at offset 8 of the reply, and byte 4 of the constructor's frame (at
	 * least 5 bytes) picks the field. After new GarageLightState(getSetLightModeData(2)), a reply
	 * carrying 3 at offset 8 sets lightMode to 3. Replies shorter than 12 bytes change nothing.
	 */
	public void retSetResult(byte[] data) {
		if(data.length>=12){
			int param = NetUtils2.readIntLittleEndian(data, 8);
			if(this.data[4]==MESG_GARAGE_LIGHT_WHITE_LIGHT_ON){
				lightState=param;
			}else if(this.data[4]==MESG_GARAGE_LIGHT_WHITE_LIGHT_CTL_MODE){
				lightMode=param;
			}else if(this.data[4]==MESG_GARAGE_LIGHT_EXPEL_BUTTON){
				expulsionState=param;
			}else if(this.data[4]==MESG_GARAGE_LIGHT_PIR_LIGHT_UP_TIME){
				inductionTime=param;
			}
		}
	}

	public void setExpulsionState(int expulsionState) {
		this.expulsionState = expulsionState;
	}

	public void setInductionTime(int inductionTime) {
		this.inductionTime = inductionTime;
	}

	public void setLightMode(int lightMode) {
		this.lightMode = lightMode;
	}

	public void setLightState(int lightState) {
		this.lightState = lightState;
	}
	
}
