/*
 * Shows one device's live video in a view stack it builds itself (render surface, placeholder and
 * background images, text overlay) and handles that device's media callbacks. Packets enter
 * through onFrameInfo, which creates default audio settings on first use, sets up the decoder from
 * the first packet's size, then sends audio to writeAudio and video to writeVideo. writeVideo
 * drops packets that break the sequence until a key frame and passes the rest to the decoder.
 * Decoded frames return through YuvFrameListener into frameQueue, and a Timer running
 * FrameRenderTask draws them; both lock the queue, as release does. ReconnectThread polls
 * idleCount and the device state to restart the stream.
 */
package com.lorbemex.suv.display;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melmevio.p2pclient.ColorConfig;
import com.melmevio.p2pclient.DeviceExConfig;
import com.melmevio.p2pclient.FramePacket;
import com.melmevio.p2pclient.ManagerListener;
import com.melmevio.p2pclient.NetworkConfig;
import com.melmevio.p2pclient.P2pClient;
import com.lorbemex.decoder.AudioRecordThread;
import com.lorbemex.decoder.AudioThread;
import com.lorbemex.decoder.DecoderThread;
import com.lorbemex.decoder.FrameCallback;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.render.NativeGLRenderer;
import com.lorbemex.render.BasicGLSurfaceView;
import com.lorbemex.suv.model.ConnectionParams;
import com.lorbemex.suv.model.DeviceInfo;
import com.lorbemex.suv.model.FrameBuffer;
import com.lorbemex.suv.model.PacketBuffer;
import com.lorbemex.suv.model.StreamInfo;
import com.lorbemex.suv.model.StreamSpec;
import com.lorbemex.suv.net.DeviceManager;
import com.lorbemex.suv.net.OWSPListener;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 视频显示窗口
 *
 */
public class DisplayWindow implements ManagerListener, OWSPListener {

    /**
     * 调试标签
     */
    private final String tag = "DisplayWindow";

    /**
     * ReconnectThread adds one to idleCount per one-second tick, and onFrameInfo zeroes it on each
     * video packet, so 20 ticks without video, about 20 s, force a stream restart.
     */
    static int MAX_IDLE_COUNT = 20;

    /**
     * Live session from connect; release disables its stream, stops it asynchronously and drops
     * it, which makes later onLoseConnect calls do nothing.
     */
    DeviceManager connection;

    /**
     * Created by startDecoder and kept until release shuts it down; writeVideo returns -1 while it
     * is null, and onFrameInfo passes packets on only while it is alive.
     */
    DecoderThread decodeThread = null;

    private AudioThread audioThread;

    private AudioRecordThread audioRecorder;

    /**
     * Turned on by writeVideo once audio playback starts; writeAudio drops buffers while it is
     * false, and pause turns it off.
     */
    private boolean audioEnabled = false;
    
    private boolean closed = false;

    public boolean connected = false;

    public DeviceInfo connectParams;

    /**
     * Audio format; onFrameInfo fills it with fixed defaults whenever it is null, so after release
     * clears it the next packet recreates it together with new audio threads.
     */
    private ConnectionParams audioParams;

    /**
     * Video size and frame rate from onVideoParams; null tells onFrameInfo that decoder setup is
     * still needed.
     */
    private StreamSpec videoParams;

    int idleCount = 0;

    public boolean enabled = true;

    private Context context;

    /**状态监听器对象*/
    private DisplayStateListener listener;

    /**
     * Integer handles of native YUV render frames waiting to be drawn, oldest first:
     * YuvFrameListener appends, FrameRenderTask takes the head, release frees what is left.
     */
    ArrayList frameQueue;

    BasicGLSurfaceView renderView;

    private ImageView videoPlaceholder;

	/**
	 * While true, writeVideo still tracks sequence numbers and feeds the file saver but returns -1
	 * instead of decoding.
	 */
	private boolean paused;

    private ImageView backgroundView;

    private FrameLayout container;

    private ScreenshotSaver fileSaver;

    public int channel;

    /**
     * Overlay strings used by index: connect prefixes the device name with 7 and the channel with
     * 8, and the disconnect handlers show 2.
     */
    String[] labels = {"SNAP", "RECORD", "UNCONNECT", "LOGIN_SECCESS", " OK", " FAILED", "RECORDING", "DEV", "CH",
            "VOICE", "WAIT..."};

    public OverlayLayout overlay;

    int[] frameSizes = new int[0];

    public int fps;

    private Handler handler = new Handler();

    private Runnable resetTask = new ResetInfoTask(this);

    /**
     * Null until writeVideo's one-time setup; its being null is what triggers that setup, and
     * release cancels it.
     */
    private Timer frameTimer;

    /**
     * 最后一个视频帧号
     */
    long lastFrameNo = 0;

    /**
     * 是否跳过了某些视频帧
     */
    boolean frameSkipped = false;

    /**
     * 显示窗口构造器
     *
     * @param context  应用上下文环境
     * @param bgResId  背景资源ID
     * @param listener 业务事件监听器对象
     */
    public DisplayWindow(Context context, int bgResId, DisplayStateListener listener) {
        this.context = context;
        this.listener = listener;
        this.connectParams = null;
        this.frameQueue = new ArrayList();
        this.renderView = new BasicGLSurfaceView(this.context);
        this.renderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.renderView.setupRenderer();

        this.container = new FrameLayout(this.context);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container.addView(this.renderView);
        // OverlayLayout adds its layer to the container itself, right after the render view; the
        // placeholder and background added below stack above it, since a FrameLayout draws later
        // children on top.
        this.overlay = new OverlayLayout(this.context, this.container);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The same params object is shared by the background and the placeholder.
        params.gravity = Gravity.CENTER;
        this.backgroundView = new ImageView(this.context);
        this.backgroundView.setLayoutParams(params);
        this.backgroundView.setBackgroundResource(bgResId);

        this.videoPlaceholder = new ImageView(this.context);
        this.videoPlaceholder.setLayoutParams(params);
        this.container.addView(this.videoPlaceholder);

        this.container.addView(this.backgroundView);
        hideCover();
    }

    /**
     * 初始化网络库
     */
    public void initNetwork() {
        P2pClient.Network_ClientInit();
    }

    /**
     * 对象销毁
     */
    private void release() {
        // Tears down in this order: session, stream settings, render timer, decoder, audio, queued
        // frames. Clearing videoParams and audioParams makes the next onFrameInfo rebuild the
        // decoder and audio setup.
        if (this.connection != null) {
            this.connection.streamEnabled = false;
            this.connection.stopLiveAsync();
            this.connection = null;
        }

        // 清除视频参数设置
        this.videoParams = null;

        // 清除音频参数设置
        this.audioParams = null;

        // 停止帧率定时任务
        if (this.frameTimer != null) {
            this.frameTimer.cancel();
            this.frameTimer = null;
        }

        // 关闭并销毁视频解码线程
        if (this.decodeThread != null) {
            this.decodeThread.shutdown();
            this.decodeThread = null;
        }

        // 关闭并销毁音频解码线程
        if (this.audioThread != null) {
            this.audioThread.release();
        }

        // 停止音频播放暂存
        if (this.audioRecorder != null) {
            this.audioRecorder.stopRecording();
        }

        // Frees each queued native frame before removing its handle, holding the lock that
        // YuvFrameListener and FrameRenderTask use as well.
        synchronized (this.frameQueue) {
            while (this.frameQueue.size() > 0) {
                NativeGLRenderer.FreeYUVRenderFrame(((Integer) this.frameQueue.get(0)).intValue());
                this.frameQueue.remove(0);
            }
        }

        stopSaving();
        // With lastFrameNo back at 0 and no gap flagged, writeVideo accepts the next stream's
        // frame 1 or any key frame.
        this.lastFrameNo = 0;
        this.frameSkipped = false;
    }

    /**
     * 初始化并启动视频解码线程
     *
     */
    private void startDecoder() {
        // A new callback is built on each call but used only when no decoder exists; a running
        // decoder keeps its own.
        FrameCallback callback = new YuvFrameListener(this);
        if (this.decodeThread == null) {
            this.decodeThread = new DecoderThread(callback, this.context);
            this.decodeThread.start();
        }

    }

    /**
     * Each call starts a new watcher thread; ReconnectThread calls this itself when it hands over
     * to a fresh watcher.
     */
    final void startReconnect() {
        new ReconnectThread(this).start();
    }

    /**
     * Drops the buffer until writeVideo has started audio playback; the format is reassigned on
     * each call because onFrameInfo may have changed its encode type. Always returns 0.
     */
    public int writeAudio(FrameBuffer buffer) {
        if (this.audioEnabled) {
            this.audioThread.format = this.audioParams;
            this.audioThread.queueAudio(buffer.getData());
        }
        return 0;
    }

    /**
     * Returns 0 when a packet is queued for decoding or dropped as out of sequence, and -1 when
     * the window is disabled, setup is not ready, the decoder is missing or the window is paused.
     */
    public int writeVideo(PacketBuffer buffer) {
        int result = -1;
        if (!this.enabled) {
        } else {
            // One-time setup, tried again on each packet until it completes: it needs decoder and
            // video parameters, may start audio, sizes the decoder and starts the render timer.
            if (this.frameTimer == null) {
                if ((this.decodeThread == null) || (this.videoParams == null)) {
                    return -1;
                }
                Log.e(this.tag, this.channel + "setVideoParams:");
                // A sample rate of 0 means no audio. A rate above 20000 or below 0 ends the call
                // with -1 and leaves the timer unset, so setup runs again on the next packet; the
                // default 8000 passes.
                if ((this.audioParams.sampleRate != 0) && (this.audioThread != null)) {
                    if (this.audioParams.sampleRate > 20000 || this.audioParams.sampleRate < 0) {
                        return -1;
                    }
                    this.audioThread.startPlayback(this.audioParams);
                    this.audioEnabled = true;
                }
                this.decodeThread.configure(null, this.videoParams.width, this.videoParams.height, VideoDecoder.sizeLimit);
                this.frameTimer = new Timer();

                // The render period is 1000 / frameRate in whole milliseconds, so the 30 fps set
                // by onFrameInfo gives a 33 ms tick.
                this.frameTimer.schedule(new FrameRenderTask(this), 0L, 1000 / this.videoParams.frameRate);
            }

            this.overlay.setLoading(false);
            // A packet is accepted if it directly follows the last accepted number and no gap is
            // flagged, or if it is a key frame. Example: after 10, packet 12 arrives, is dropped
            // and flags a gap; a late 11 is then dropped too, as is everything until the next key
            // frame restarts the chain.
            if (((buffer.getSeq() == this.lastFrameNo + 1) && (!this.frameSkipped)) || (buffer.isKeyFrame())) {
                this.lastFrameNo = buffer.getSeq();
                this.frameSkipped = false;

                if (fileSaver != null) {
                    // The saver gets its own copy of the bytes, apart from the buffer handed to
                    // the decoder.
                    this.fileSaver.write(buffer.getData().clone(), buffer.getFlag());
                }
	            
	            if (!this.paused) {	
	                if (this.decodeThread != null) {
	                    this.decodeThread.enqueueFrame(buffer);
	                } else {
	                    return -1;
	                }
	                result = 0;
	            } else {
	            	
	            	return -1;
	            }
            } else {
                this.frameSkipped = true;
                result = 0;
            }
        }

        return result;
    }

    /**
     * Stores the stream's size and rate and marks the device as streaming, which keeps
     * ReconnectThread waiting instead of restarting. Clears the watermark that reset left showing
     * the old frame rate, and starts StartPlaybackThread when the device is online.
     */
    public int onVideoParams(StreamInfo params) {

        this.overlay.clearWatermark();
        if (this.connectParams != null) {
            this.connectParams.streaming = true;
        }
        this.videoParams = params.spec;

        Log.e(this.tag, "(1)mWidth=" + params.spec.width + "mHeight" + params.spec.height);
        Log.d(this.tag, "mVideoDataFormat.mFramerate=" + params.spec.frameRate);

        if ((this.connectParams != null) && (this.connectParams.isOnline())) {
            new StartPlaybackThread(this).start();
        }
        return 0;
    }
    
    /**
     * Only silences audio and resets the bottom-right counter; video keeps decoding.
     */
    public void pause() {
        this.audioEnabled = false;

        this.overlay.setBottomRightText("0");
    }

    /**
     * A width of 0 leaves everything as is. The container and render view share one params object,
     * and the background and placeholder share another, centered one.
     */
    public void setSize(int scale, int width, int height) {
        if (width != 0) {
        	
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

            FrameLayout.LayoutParams lpimage = new FrameLayout.LayoutParams(width, height);
            this.container.setLayoutParams(layoutParams);
            this.renderView.setLayoutParams(layoutParams);
            lpimage.gravity = Gravity.CENTER;
            this.backgroundView.setLayoutParams(lpimage);
            this.videoPlaceholder.setLayoutParams(lpimage);

            this.overlay.resize(scale, width, height);
        }
    }

    /**
     * Ignores null; otherwise records device and channel, labels the tile and starts an
     * asynchronous login on a new DeviceManager that reports back to this window.
     */
    public void connect(DeviceInfo connectParams, int channelNo) {
        if (connectParams == null) {
            return;
        }

        System.out.println("startConnect  =" + channelNo);

        this.overlay.setBottomLeftThird("connecting....");
        this.renderView.setBackgroundColor(0);

        this.connectParams = connectParams;
        this.channel = channelNo;
        overlay.setLoading(false);
	    this.overlay.setBottomLeftTexts(labels[7] + ":" + connectParams.getName(), labels[8] + ":" + this.channel);

        this.connection = new DeviceManager(this.connectParams, channelNo, 1, this);
        this.connection.streamEnabled = true;
        this.connection.loginAsync();

        // ReconnectThread raises idleCount every tick and sets it to 0 as it exits, and
        // onFrameInfo zeroes it on video packets; a watcher is started only when the count is 0.
        if (this.idleCount == 0) {
            startReconnect();
        }
        this.connected = true;

        if (this.connectParams.getUser() == null) {
        }
    }

    public void hideCover() {
        this.backgroundView.setVisibility(View.GONE);
    }

    /**
     * Tests connectParams rather than connected, so it is true from connect until a disconnect
     * handler clears the device.
     */
    public boolean isConnected() {
        return this.connectParams != null;
    }

    public View getView() {
        return this.container;
    }

    public void stopSaving() {
        if (this.fileSaver != null) {
            this.fileSaver.stop();
        }
        this.fileSaver = null;
        this.overlay.setTopLeftText("0");
    }

    /**
     * The watermark takes the last fps first; overlay.reset leaves the watermark alone, so it
     * stays until onVideoParams clears it.
     */
    public void reset() {
        this.overlay.setWatermarkValue(this.fps);
        release();
        pause();
        this.overlay.reset();
        this.renderView.clearFrames();
    }

    @Override
    public void onColorInfo(ColorConfig config)
    {

    }

    @Override
    public void onDeviceExInfo(DeviceExConfig config)
    {

    }

    /**
     * Type 7 is handled as a disconnect: full reset, the listener gets state 1, label 2 is shown
     * and the device is cleared. Other types are ignored; the result is always 0.
     */
    @Override
    public int onDeviceInfo(int type, String name, int ver) {
        if (type == 7) {
            System.out.println("\ufffd\u8c78\ufffd\u0476\u03ff\ufffd\ufffd\ufffd\ufffd\ufffd~~1~");
            if (this.connectParams != null) {
                reset();
                if (this.listener != null) {
                    this.listener.onStateChanged(this, 1);
                }

                this.overlay.setBottomLeftThird(this.labels[2]);
                if (this.connectParams != null) {
                    this.connectParams.streaming = false;
                    this.connectParams = null;
                }
            }
        }

        return 0;
    }

    @Override
    public void onDeviceVideo(byte[] data)
    {
    }

    @Override
    public void onFrameInfo(FramePacket packet) {
        // On the first call, and the first after release, this builds fixed default audio settings
        // and fresh audio threads and starts playback.
        if (this.audioParams == null) {
            this.audioParams = new ConnectionParams();
            this.audioParams.setHeight((short) 164);
            this.audioParams.setFrameRate((short) 40);
            this.audioParams.setStream(65536);
            this.audioParams.setSampleRate(8000);
            this.audioParams.setBitrate((short) 8);

            this.audioThread = new AudioThread();
            this.audioRecorder = new AudioRecordThread();
            this.audioThread.startPlayback(this.audioParams);
        }

        if ((packet == null) || (!this.connected)) {
        } else {
            // Setup runs on whichever packet arrives first, audio included: the decoder starts,
            // and the stream takes that packet's width and height with a fixed 30 fps.
            if (this.videoParams == null) {
                startDecoder();
                this.overlay.setBottomLeftThird("");
                StreamInfo streamInfo = new StreamInfo();
                streamInfo.spec.width = (short) packet.width;
                streamInfo.spec.height = (short) packet.height;
                streamInfo.spec.frameRate = 30;
                onVideoParams(streamInfo);

            }

            // Frame type 2 is audio; every other type is video.
            if ((this.decodeThread.isAlive()) && (this.videoParams != null)) {
                if (packet.frame_type == 2) {
                    this.audioParams.setEncodeType((short) packet.encode_type);
                    FrameBuffer buffer = new FrameBuffer();
                    // Timestamps become milliseconds: ts_sec 5 and ts_usec 250000 give 5000 + 250
                    // = 5250.
                    buffer.setTimestamp(packet.ts_sec * 1000 + packet.ts_usec / 1000);
                    buffer.setData(packet.data);
                    writeAudio(buffer);

                } else {
                    PacketBuffer videoBuffer = new PacketBuffer();
                    videoBuffer.allocate(packet.length);
                    videoBuffer.setSeq(packet.frame_no);
                    videoBuffer.setFlag(packet.frame_type);
                    videoBuffer.setPts(packet.ts_sec * 1000 + packet.ts_usec / 1000);
                    videoBuffer.setData(packet.data);

                    // Each video packet resets the idle count, which keeps ReconnectThread below
                    // MAX_IDLE_COUNT.
                    this.idleCount = 0;
                    writeVideo(videoBuffer);
                }
            }
        }

    }

    /**
     * Same teardown as onDeviceInfo type 7, guarded by connection; since reset clears connection,
     * only the first call acts, and none acts after a type 7 disconnect.
     */
    @Override
    public void onLoseConnect() {

        System.out.println("\ufffd\u8c78\ufffd\u0476\u03ff\ufffd\ufffd\ufffd\ufffd\ufffd~~2~");
        if (this.connection != null) {
            reset();
            if (this.listener != null) {
                this.listener.onStateChanged(this, 1);
            }
            this.overlay.setBottomLeftThird(labels[2]);

            this.connectParams.streaming = false;
            this.connectParams = null;
        }

    }

    @Override
    public void onNetworkInfo(NetworkConfig config)
    {
    }

    @Override
    public void onSetConfigResponse(int result)
    {
    }

    @Override
    public void onSetDeviceExResponse(int type, int result)
    {

    }

    @Override
    public void onStopPlaybackResponse(int result)
    {
    }
}
