/*
 * Callbacks a listener implements to receive video bytes, frames, device, network, colour and
 * extended settings, lost connections, and the error codes of set and stop requests.
 */
package com.melmevio.p2pclient;

public interface ManagerListener {
	void onDeviceVideo(byte[] dwRecvBuf);

	void onSetConfigResponse(int ErrorNum);

	int onDeviceInfo(int DeviceType,String Version,int VideoCount);

	void onFrameInfo(FramePacket framePacket);

	void onLoseConnect();

	void onNetworkInfo(NetworkConfig cfg);

	void onColorInfo(ColorConfig cfg);

	void onStopPlaybackResponse(int ErrorNum);

	void onDeviceExInfo(DeviceExConfig cfg);

	void onSetDeviceExResponse(int tag, int ErrorNum);
}
