package com.example.administrator.demo1;

public class JNITest {

	static{
		// Must load before sound_encoder runs, else calls throw UnsatisfiedLinkError.
		System.loadLibrary("voice_comm");
	}

	/**
	 * 参数说明
	 * n8PCMBufferSize: 每次录音采集到的样本数--缓冲区的大小
	 * CHANNEL: 声道数
	 * inFile: PCM录音文件   如 Voice.pcm
	 * outFile:经Speex编码后的文件  如 Voice.espx
	 * */
	public static native int sound_encoder(String inFile,String outFile,byte[] n8PCMBufferSize,int CHANNEL);

}
