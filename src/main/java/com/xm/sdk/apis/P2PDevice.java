/*
 * Drives one PPCS peer-to-peer session to a camera device. It connects by DID, either directly or
 * through a server string, and logs in with an MD5 hash over a random nonce. Its many request
 * methods build a payload and pass it to sendPackect, which writes on channel 0 and records the
 * request for timing. readCommandResponse parses channel-0 replies for dispatchResponse, which
 * posts them to a Handler or gives parsed JSON to the CallbackDispatcher. handleStreamData and the
 * audio handlers feed channel 1 and 2 data to the streamers and listener, and running flags shared
 * with worker threads decide when workers are created.
 */
package com.xm.sdk.apis;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.xm.sdk.bean.CameraSceneInfo;
import com.xm.sdk.bean.ConnectSettings;
import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.bean.ParamInitDev;
import com.xm.sdk.bean.p2p.ConnectInfo;
import com.xm.sdk.bean.p2p.P2PInfo;
import com.xm.sdk.bean.p2p.ResponseInfo;
import com.xm.sdk.concurrent.TaskExecutor;
import com.xm.sdk.conversion.MD5Utils;
import com.xm.sdk.conversion.UTCDate;
import com.xm.sdk.dispatch.CallbackDispatcher;
import com.xm.sdk.interfaces.av.AVDataFilter;
import com.xm.sdk.interfaces.av.AudioDecoder;
import com.xm.sdk.interfaces.av.AudioStreamer;
import com.xm.sdk.interfaces.av.FrameDecoder;
import com.xm.sdk.interfaces.av.StreamListener;
import com.xm.sdk.interfaces.av.VideoStreamer;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.struct.DeviceInfo2;
import com.xm.sdk.struct.PacketBuilder;
import com.xm.sdk.struct.stream.AVStreamHeader;
import com.xm.sdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PDevice
{
  /**
   * Optional observer for connect timing and per-request round-trip data; while it is null,
   * neither report is made.
   */
  private AVDataFilter dataFilter;
  AudioWorker audioWorker;
  /**
   * Raised when live audio is requested; together with talkRunning and audioWorker it decides
   * whether startAudioWorkers creates workers or only sets the flag.
   */
  boolean audioRunning;
  ByteUtil cacheBuffer;
  /**
   * Set once a handle of 0 or more is obtained or adopted through isConnected; only
   * stopConnectDevice clears it.
   */
  boolean connected;
  /**
   * Raised at the start of connectDevice and lowered in stopConnectDevice; when no handle exists
   * yet, it makes stopConnectDevice call PPCS_Connect_Break to abort a pending connect.
   */
  private boolean connecting;
  /**
   * Count of old-protocol voice frames sent, reset to 0 by both connect paths; each frame is built
   * with counter + 1.
   */
  private int sendCounter;
  String connectDid;
  /**
   * PPCS session handle, -1 when there is none. Negative error codes returned by the connect calls
   * are stored here too, so the failure callback and stopConnectDevice receive them.
   */
  int sessionHandle;
  HeartbeatWorker heartbeatWorker;
  boolean heartbeatStarted;
  /**
   * Created only when a connect runs on a thread whose name contains "main"; dispatchResponse
   * posts replies to it while onMainThread is true.
   */
  private Handler messageHandler;
  private boolean onMainThread;
  /**
   * One-element out-array that PPCS_Check_Buffer fills in sendData; only the write-side value is
   * tested there.
   */
  private int[] readBufferSize;
  ReceiveWorker receiveWorker;
  /**
   * Raised by recorded-file playback; along with videoRunning, thumbRunning and receiveWorker it
   * tells the stream starters that the shared receive and send workers already exist.
   */
  boolean recordRunning;
  /**
   * Raised whenever a receive worker is started or reused, and cleared by the stop methods.
   */
  boolean streamRunning;
  SendWorker sendWorker;
  private int[] writeBufferSize;
  /**
   * Per-connect timing record, filled in by connectDevice and handed to the data filter.
   */
  private ConnectInfo connectInfo;
  /**
   * Guards CommandWorker creation so each connect cycle starts one at most; stopConnectDevice and
   * stopStreamComCtrlBuffer clear it.
   */
  boolean authStarted;
  boolean videoRunning;
  private VideoStreamer videoStreamer;
  private AudioStreamer audioStreamer;
  AudioDecoder audioDecoder;
  /**
   * Created lazily by readPhotoData to join multi-packet photo frames.
   */
  private FrameDecoder frameDecoder;
  boolean talkRunning;
  private TalkWorker talkWorker;
  /**
   * Raised while a thumbnail fetch is running; readPhotoData clears it once a photo result has
   * been reported.
   */
  boolean thumbRunning;
  private StreamListener streamListener;
  CallbackDispatcher callbackDispatcher;
  private CommandWorker commandWorker;
  /**
   * Chosen from the DID prefix at connect time; it switches packet framing, the reply header size
   * (16 or 24 bytes), heartbeat use and several command codes.
   */
  boolean newProtocol;
  private String connectSn;
  int chunkIndex;
  Queue sendQueue;
  private int channel;
  /**
   * Outstanding requests keyed by command code. sendPackect fills it and dispatchResponse consumes
   * it to compute round-trip time; a second request with the same code replaces the first entry
   * before its reply arrives.
   */
  HashMap<Integer, ResponseInfo> pendingRequests;
  ConnectSettings connectSettings;

  /**
   * Sets the idle state: no session (-1), all running flags off, and main-thread dispatch assumed
   * until a connect decides otherwise. No listener is attached, so dispatchResponse drops replies
   * until setStreamListener is called.
   */
  public P2PDevice()
  {
    this.pendingRequests = new HashMap<Integer, ResponseInfo>();
    this.videoRunning = false;
    this.audioRunning = false;
    this.recordRunning = false;
    this.talkRunning = false;
    this.thumbRunning = false;
    this.authStarted = false;
    this.heartbeatStarted = false;
    this.onMainThread = true;
    this.connectSettings = new ConnectSettings();
    this.sendQueue = new ArrayDeque();
    this.cacheBuffer = new ByteUtil();
    this.streamRunning = false;
    this.chunkIndex = 0;
    this.writeBufferSize = new int[1];
    this.readBufferSize = new int[1];
    this.sessionHandle = -1;
    this.sendCounter = 0;
    this.connecting = false;
  }

  /**
   * Starts from the same idle state as the no-argument constructor, then attaches the listener the
   * same way setStreamListener does, creating the dispatcher, streamers and audio decoder.
   */
  public P2PDevice(StreamListener listener)
  {
    this.pendingRequests = new HashMap<Integer, ResponseInfo>();
    this.videoRunning = false;
    this.audioRunning = false;
    this.recordRunning = false;
    this.talkRunning = false;
    this.thumbRunning = false;
    this.authStarted = false;
    this.heartbeatStarted = false;
    this.onMainThread = true;
    this.connectSettings = new ConnectSettings();
    this.sendQueue = new ArrayDeque();
    this.cacheBuffer = new ByteUtil();
    this.streamRunning = false;
    this.chunkIndex = 0;
    this.writeBufferSize = new int[1];
    this.readBufferSize = new int[1];
    this.sessionHandle = -1;
    this.sendCounter = 0;
    this.connecting = false;

    if (listener != null)
    {
      this.streamListener = listener;
      if (this.callbackDispatcher == null) {
        this.callbackDispatcher = new CallbackDispatcher(listener);
      } else {
        this.callbackDispatcher = null;
        this.callbackDispatcher = new CallbackDispatcher(listener);
      }

      if (this.videoStreamer != null) {
        this.audioStreamer.reset(0);
        this.videoStreamer.reset(0);
        this.audioDecoder.reset(0);
      }

      this.videoStreamer = new VideoStreamer(listener);
      this.audioStreamer = new AudioStreamer(listener);
      this.audioDecoder = new AudioDecoder();

      // dataFilter is still null in a new object, so this VideoStreamer starts without a filter.
      this.videoStreamer.setDataFilter(this.dataFilter);
      return;
    }
    this.streamListener = null;
  }

  /**
   * 发送命令数据包
   */
  private int sendPackect(byte index, int command, byte[] buff)
  {
    // A null payload is rejected with -100 before anything is written or recorded.
    if (buff == null) {
      return -100;
    }
    // The request body and send time are kept so that dispatchResponse can later fill in the
    // response side and compute timeConsume.
    ResponseInfo responseInfo = new ResponseInfo();
    String body = new String(buff);
    responseInfo.setRequestBody(body);
    responseInfo.setRequestTime(System.currentTimeMillis());
    XMLog.log(command + "----->" + body);
    if (this.newProtocol) {
      byte[] senddata = PacketBuilder.packetWithPayload((short)command, buff);
      int ret = PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)0, senddata, senddata.length);
      // In the new protocol the heartbeat (2001) and command 100 are not tracked, so they never
      // produce timing reports; the old protocol tracks every code.
      if ((command != 2001) && (command != 100))
      {
        this.pendingRequests.put(Integer.valueOf(command), responseInfo);
      }
      // Returns the PPCS_Write result. The entry above is stored even when that write failed.
      return ret;
    }
    byte[] senddata = PacketBuilder.packetShort((short)command, buff);
    int ret = PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)0, senddata, senddata.length);
    this.pendingRequests.put(Integer.valueOf(command), responseInfo);
    return ret;
  }

  /**
   * Sends a bare header with no payload on the given channel. Nothing goes into pendingRequests,
   * so replies to these commands get no timing report.
   */
  private int sendCommand(int channel, int command)
  {
    byte[] senddata;
    if (this.newProtocol) {
      senddata = PacketBuilder.headerOnly((short)command);
      return PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)channel, senddata, senddata.length);
    }
    senddata = PacketBuilder.headerShort((short)command);
    return PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)channel, senddata, senddata.length);
  }

  private int sendData(int channel, byte[] data)
  {
    // Queries the buffer state of channel 2 before writing stream data. The channel argument is
    // not used; channel 2 is fixed here.
    PPCS_APIs.PPCS_Check_Buffer(this.sessionHandle, (byte)2, this.writeBufferSize, this.readBufferSize);

    // Writes only while fewer than 10240 bytes are still waiting to be sent, and otherwise returns
    // -9999 without writing. Example: 4096 pending bytes lets the frame through, while 12000 drops
    // it.
    if (this.writeBufferSize[0] < 10240) {
      return PPCS_APIs.PPCS_Write(this.sessionHandle, (byte)2, data, data.length);
    }

    return -9999;
  }

  /**
   * Static bridge for worker threads. Whatever channel and command are passed, it sends the
   * header-only command 2001 on channel 0.
   */
  static int sendHeartbeat(P2PDevice device, int channel, int command)
  {
    return device.sendCommand(0, 2001);
  }

  /**
   * Opens the session, blocking for the length of the PPCS connect call, and reports timing.
   * Returns the handle (0 or more) or the negative PPCS error, and leaves connecting raised
   * whatever the result.
   */
  private int connectDevice(ParamConnectDev connectDevice, ParamConnectP2P connectP2P)
  {
    XMLog.log("ForceClose start connect --->");

    this.connecting = true;

    this.connectInfo = new ConnectInfo();
    this.connectInfo.setStartTime(System.currentTimeMillis());
    this.connectInfo.setSn(connectDevice.getSn());
    this.connectInfo.setDid(connectDevice.getDid());
    this.connectInfo.setConnectType(connectP2P.getConnectMode());

    // Protocol choice and camera SN go into PacketBuilder's static state before any packet is
    // built for this session.
    PacketBuilder.setUseNewProtocol(connectDevice.getDid());
    this.sendCounter = 0;

    // Only a call from a thread whose name contains "main" routes callbacks through a Handler;
    // otherwise dispatchResponse calls the dispatcher directly on the thread that reads replies.
    if (Thread.currentThread().getName().contains("main")) {
      this.onMainThread = true;
      ensureMessageHandler();
    } else {
      this.onMainThread = false;
    }

    // Cleared before connecting so that a failed attempt never leaves an earlier handle in place.
    this.sessionHandle = -1;
    this.connectDid = connectDevice.getDid();
    this.connectSn = connectDevice.getSn();
    PacketBuilder.setCameraSn(this.connectSn);
    this.newProtocol = (this.connectDid != null) && (isSupportedDid(connectDevice.getDid()));
    this.channel = connectDevice.getChannel();

    // Without a service string, plain PPCS_Connect is used with the mode and UDP port. With one,
    // ConnectRunnable is handed to TaskExecutor first, and then PPCS_ConnectByServer blocks this
    // thread.
    if ((connectP2P.getServiceString() == null) || (connectP2P.getServiceString().isEmpty())) {
      this.sessionHandle = PPCS_APIs.PPCS_Connect(connectDevice.getDid(), connectP2P.getConnectMode(), connectP2P.getUdpPort());
    } else {
      Runnable runnable = new ConnectRunnable(this, connectP2P, connectDevice);
      TaskExecutor.execute(runnable);
      this.sessionHandle = PPCS_APIs.PPCS_ConnectByServer(connectDevice.getDid(), connectP2P.getConnectMode(), connectP2P.getUdpPort(), connectP2P.getServiceString());
    }
    this.connectInfo.setEndTime(System.currentTimeMillis());

    // Timing is reported only when a filter is set; for example, a start of 1000 ms and an end of
    // 3500 ms give a timeConsume of 2500. Session addresses come from PPCS_Check and are fetched
    // only for a valid handle.
    if (this.dataFilter != null) {
      this.connectInfo.setTimeConsume(this.connectInfo.getEndTime() - this.connectInfo.getStartTime());
      this.connectInfo.setSession(this.sessionHandle);
      if (this.sessionHandle >= 0) {
        this.connectInfo.setP2PInfo(getSessionInfo());
      }
      this.dataFilter.p2pConnectInfo(this.connectInfo);
    }

    if (this.sessionHandle >= 0) {
      this.connected = true;
    } else {
      return this.sessionHandle;
    }
    return this.sessionHandle;
  }

  /**
   * Reads one photo packet from channel 1 with no timeout. Its 40-byte header holds the sign at 0,
   * sequence at 4, data length at 8, index at 12, checksum at 16, a 9-byte text at 20 and an
   * 11-byte text at 29; the payload starts at byte 40.
   */
  private int readPhotoData(AVStreamHeader header)
  {
    int[] size = new int[1];
    byte[] photoData = new byte[header.m_PacketDataSize];
    size[0] = header.m_PacketDataSize;
    int ret = PPCS_APIs.PPCS_Read(this.sessionHandle, (byte) 1, photoData, size, -1);
    // Too short to hold the header, so the bytes already read from the session are discarded.
    if (photoData.length < 40)
      return -1;
    byte[] photoHeader = new byte[40];
    System.arraycopy(photoData, 0, photoHeader, 0, photoHeader.length);

    byte[] sign = new byte[4];
    System.arraycopy(photoHeader, 0, sign, 0, sign.length);
    int signNo = ByteUtil.bytesToInt(sign);
    // Packets without this sign value are dropped; dispatchResponse uses the same value to pick
    // JSON replies that get timing.
    if (signNo != 1437226410)
      return -1;
    byte[] seq = new byte[4];
    System.arraycopy(photoHeader, 4, seq, 0, seq.length);
    int seqNo = ByteUtil.bytesToInt(seq);
    byte[] len = new byte[4];
    System.arraycopy(photoHeader, 8, len, 0, len.length);
    int dataLen = ByteUtil.bytesToInt(len);
    // Rejects lengths that would run past the buffer. With m_PacketDataSize 1040, dataLen may be
    // at most 1000.
    if ((dataLen < 0) || (dataLen > photoData.length - 40))
      return -1;
    byte[] index = new byte[4];
    System.arraycopy(photoHeader, 12, index, 0, index.length);
    int index_no = ByteUtil.bytesToInt(index);
    byte[] checksum = new byte[4];
    System.arraycopy(photoHeader, 16, checksum, 0, checksum.length);
    int checksumNo = ByteUtil.bytesToInt(checksum);
    byte[] identidyA = new byte[9];
    System.arraycopy(photoHeader, 20, identidyA, 0, identidyA.length);
    String identidyANo = null;
    try
    {
      // A failure to decode leaves the field null rather than aborting the photo.
      identidyANo = new String(identidyA, "utf-8").trim();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    byte[] identidyB = new byte[11];
    System.arraycopy(photoHeader, 29, identidyB, 0, identidyB.length);
    String identidyBNo = null;
    try
    {
      identidyBNo = new String(identidyB, "utf-8").trim();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    byte[] dataBuff = new byte[dataLen];
    System.arraycopy(photoData, 40, dataBuff, 0, dataBuff.length);

    if (this.frameDecoder == null) {
      this.frameDecoder = new FrameDecoder();
    }
    // FrameDecoder joins the pieces using the header's packet count and current packet number, and
    // returns null while pieces are still missing.
    dataBuff = this.frameDecoder.assemble(dataBuff, header.m_Cmd, header.m_PacketCnt, header.m_CurPacketNum);
    // The frame is incomplete and the checksum is nonzero, so the method returns 0 and keeps
    // thumbRunning set to wait for more packets.
    if ((dataBuff == null) && (checksumNo != 0)) {
      return 0;
    }

    // With checksum 1 the assembled image and both text fields are delivered if the channel read
    // succeeded. Every other outcome reports a null image with empty texts.
    if (checksumNo == 1)
    {
      if (dataBuff == null) {
        this.streamListener.onPhotoDataRet(index_no, seqNo, dataLen, null, checksumNo, "", "");
        this.thumbRunning = false;
        return -999; }
      if (ret >= 0)
        this.streamListener.onPhotoDataRet(index_no, seqNo, dataLen, dataBuff, checksumNo, identidyBNo, identidyANo);
      else {
        this.streamListener.onPhotoDataRet(index_no, seqNo, dataLen, null, checksumNo, "", "");
      }
    }
    else
    {
      this.streamListener.onPhotoDataRet(index_no, seqNo, dataLen, null, checksumNo, "", "");
    }

    // Any reported result ends the thumbnail fetch. The -999 returned here is ignored by
    // handleStreamData.
    this.thumbRunning = false;
    return -999;
  }

  private int sendAutoConnect(String sn, int autoConnect)
  {
    // Adds the auto_connect flag to the base JSON for the given SN and sends it as command 375.
    JSONObject json = getJSON(sn);
    try {
      json.put("auto_connect", autoConnect);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 375, json.toString().getBytes());
  }

  /**
   * Simpler connect path with UDP port 0, no service string and no timing report. userID and
   * password are not used here; the caller sends the login afterward.
   */
  private int connectByDid(String did_, int connectedChannel, byte connectMode, String userID, String password)
  {
    XMLog.log("ForceClose start connect --->");

    PacketBuilder.setUseNewProtocol(did_);
    this.sendCounter = 0;

    if (Thread.currentThread().getName().contains("main")) {
      this.onMainThread = true;
      ensureMessageHandler();
    } else {
      this.onMainThread = false;
    }

    this.sessionHandle = -1;
    this.connectDid = did_;
    this.newProtocol = (this.connectDid != null) && (isSupportedDid(did_));
    this.channel = connectedChannel;

    // Because the handle was reset to -1 just above, a new PPCS_Connect runs on every call.
    if (this.sessionHandle < 0) {
      this.sessionHandle = PPCS_APIs.PPCS_Connect(did_, connectMode, 0);
      if (this.sessionHandle < 0) {
        return this.sessionHandle;
      }
      this.connected = true;
    }

    return this.sessionHandle;
  }

  private int sendLoginRequest(String userName, String password, int enableVideo, int enableMic, int res)
  {
    // Binary login, command 1. A six-digit nonce is drawn, e.g. "042731", and auth is the MD5 of
    // "user:042731:password", so the password goes into the hash only. The video, mic and
    // resolution flags travel in the same packet.
    String random = "";
    for (int i = 0; i < 6; i++) {
      random = random + String.valueOf((int)(Math.random() * 10.0D));
    }
    String auth = MD5Utils.getMD5Value(userName + ":" + random + ":" + password);
    byte[] inDatas = ByteUtil.buildLoginData(userName, random, auth, enableVideo, enableMic, res);
    return sendPackect((byte)0, 1, inDatas);
  }

  private int sendLoginRequest(String userID, String password, String namespace)
  {
    // JSON variant of the login: same nonce and MD5 scheme, namespace sent as user_id, a
    // millisecond timestamp, video and mic set to 0 and res set to 1.
    JSONObject json = new JSONObject();

    String random = "";
    for (int i = 0; i < 6; i++) {
      random = random + String.valueOf((int)(Math.random() * 10.0D));
    }

    try {
      json.put("username", userID);
      json.put("timestamp", System.currentTimeMillis());
      json.put("random", random);
      json.put("user_id", namespace);
      json.put("auth", MD5Utils.getMD5Value(userID + ":" + random + ":" + password));
      json.put("video", 0);
      json.put("mic", 0);
      json.put("res", 1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 1, json.toString().getBytes());
  }

  private void startWorkers()
  {
    // Starts one CommandWorker per connect cycle, and first makes sure an AudioDecoder exists,
    // since the old-protocol reply path in readCommandResponse assembles packets with it.
    if (!this.authStarted) {
      if (this.audioDecoder == null) {
        this.audioDecoder = new AudioDecoder();
      }
      this.authStarted = true;
      this.commandWorker = new CommandWorker(this);
      this.commandWorker.start();
    }

    // Heartbeats run only for the old protocol; new-protocol sessions never start a
    // HeartbeatWorker here.
    if ((!this.newProtocol) && (!this.heartbeatStarted)) {
      this.heartbeatStarted = true;
      // A worker is built only when the field is null. stopConnectDevice clears heartbeatStarted
      // but keeps this field, so a reconnect does not create a second heartbeat worker.
      if (this.heartbeatWorker == null) {
        this.heartbeatWorker = new HeartbeatWorker(this);
        this.heartbeatWorker.start();
      }
    }
  }

  private void dispatchResponse(int sign, int cmd, byte[] buff)
  {
    // Routes one decoded reply. Without a listener or a dispatcher it is dropped silently.
    if (this.streamListener == null) {
      return;
    }
    if (this.callbackDispatcher == null) {
      return;
    }
    // In main-thread mode the sign, command and raw bytes are packed into a Bundle and posted to
    // messageHandler; JSON parsing and timing are then not done in this method.
    if (this.onMainThread)
    {
      Message msg = this.messageHandler.obtainMessage();
      Bundle bundle = new Bundle();
      bundle.putInt("valueType", sign);
      bundle.putInt("cmdCode", cmd);
      bundle.putByteArray("DataBuff", buff);

      msg.setData(bundle);
      msg.sendToTarget();
      return;
    }
    // Replies with this sign go to dispatch together with the DID. A null body is sent as an empty
    // JSON object, while an empty string is dropped with no callback and no timing.
    if (sign == 1437226410)
    {
      String data;
      try
      {
        if (buff == null) {
          this.callbackDispatcher.dispatch(this.connectDid, cmd, new JSONObject());
          return;
        }
        data = new String(buff, "utf-8");

        if (data.equals("")) {
          return;
        }

        JSONObject jsonObj = new JSONObject(data);
        this.callbackDispatcher.dispatch(this.connectDid, cmd, jsonObj);
      }
      catch (Exception e)
      {
        // Malformed JSON ends handling here, so the pending entry for that command stays until
        // another reply with the same code arrives.
        e.printStackTrace();
        return;
      }

      // 统计请求耗时并交给数据过滤器
      try
      {
        if (this.dataFilter == null) {
          return;
        }

        // Matches on command code only, so an untracked code such as the new-protocol heartbeat
        // produces no report. Example: sent at 10000 ms and answered at 10250 ms gives a
        // timeConsume of 250.
        ResponseInfo responseInfo = this.pendingRequests.get(Integer.valueOf(cmd));

        if (responseInfo == null) {
          return;
        }
        responseInfo.setResponseTime(System.currentTimeMillis());
        responseInfo.setResponseBody(data);
        responseInfo.setCmd(cmd);
        responseInfo.setSession(this.sessionHandle);
        responseInfo.setTimeConsume(responseInfo.getResponseTime() - responseInfo.getRequestTime());
        this.dataFilter.p2pRequestData(responseInfo);
        // Removed after reporting so that a later reply with the same code is not timed against
        // this request.
        this.pendingRequests.remove(Integer.valueOf(cmd));
      }
      catch (Exception e)
      {
      }
      return;
    }
    // Replies with the other sign go to pushCmdRet without the DID and without timing. Null and
    // empty bodies both become an empty JSON object here.
    if (sign == 1438340539)
    {
      try
      {
        if (buff == null) {
          this.callbackDispatcher.pushCmdRet(cmd, new JSONObject());
          return;
        }
        String data = new String(buff, "utf-8");

        if (data.equals("")) {
          JSONObject jsonObj = new JSONObject();
          this.callbackDispatcher.pushCmdRet(cmd, jsonObj);
          return;
        }
        JSONObject jsonObj = new JSONObject(data);
        this.callbackDispatcher.pushCmdRet(cmd, jsonObj);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Static bridge that lets worker code raise the connect-failure callback.
   */
  static void reportConnectFailed(P2PDevice device, int result)
  {
    device.notifyConnectFailed(result);
  }

  /**
   * DIDs with one of these prefixes use the new protocol. A null DID would throw, so the callers
   * that set newProtocol test for null first.
   */
  private static boolean isSupportedDid(String did)
  {
    return (did.startsWith("ZTZF")) || (did.startsWith("DDMPP")) || (did.startsWith("DMS"));
  }

  private static JSONObject buildCameraSnJson(String sn_)
  {
    // JSON holding only camera_sn, used by the old-protocol device-information request.
    JSONObject paramData = new JSONObject();
    try
    {
      paramData.put("camera_sn", sn_);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return paramData;
  }

  /**
   * Clears the record and talk flags, then emits command 101 under the pushed-result sign with no
   * body. The dispatcher therefore receives pushCmdRet with an empty object, or a Handler message
   * in main-thread mode.
   */
  private void onStreamEnd()
  {
    resetStreamFlags();
    dispatchResponse(1438340539, 101, null);
  }

  private void notifyConnectFailed(int result)
  {
    // No-op when no listener is attached; the result passed is the negative handle from the failed
    // connect.
    if (this.streamListener != null)
      this.streamListener.onConnectfailed(result);
  }

  /**
   * 读取命令通道上的一个响应包并分发
   */
  static void readCommandResponse(P2PDevice device, int readableSize, int checkRet)
  {
    // Meant for a polling loop that passes the readable byte count and a check result. When a full
    // header is available it is read with no timeout; otherwise the method sleeps 50 ms so the
    // loop does not spin.
    int[] readSize = new int[1];
    readSize[0] = 24;
    // The header size depends on the protocol: 16 bytes for the new one and 24 for the old.
    // Example: an old-protocol session with 20 readable bytes sleeps instead of reading.
    byte[] buf = new byte[device.newProtocol ? 16 : 24];
    readSize[0] = buf.length;
    if ((readableSize >= readSize[0]) && (checkRet >= 0)) {
      if (PPCS_APIs.PPCS_Read(device.sessionHandle, (byte)0, buf, readSize, -1) >= 0) {
        byte[] recvBuff = null;
        // New-protocol layout: sign in bytes 0-3, command in bytes 4-5 and payload length in bytes
        // 12-15. Headers with any other sign are dropped.
        if (device.newProtocol) {
          byte[] signBuff = new byte[4];
          System.arraycopy(buf, 0, signBuff, 0, signBuff.length);
          int sign = ByteUtil.bytesToInt(signBuff);
          if ((sign != 1438340539) && (sign != 1437226410)) {
            return;
          }
          byte[] cmdBuff = new byte[2];
          System.arraycopy(buf, 4, cmdBuff, 0, cmdBuff.length);
          short cmd = ByteUtil.bytesToShort(cmdBuff);

          byte[] lenBuff = new byte[4];
          System.arraycopy(buf, 12, lenBuff, 0, lenBuff.length);
          int len = ByteUtil.bytesToInt(lenBuff);
          // A zero or negative length dispatches a null body. A failed payload read drops the
          // reply without a callback.
          if (len > 0) {
            recvBuff = new byte[len];
            int[] dataSize = new int[1];
            dataSize[0] = len;
            if (PPCS_APIs.PPCS_Read(device.sessionHandle, (byte)0, recvBuff, dataSize, -1) < 0) {
              return;
            }
          }
          device.dispatchResponse(sign, cmd, recvBuff);
          return;
        }
        // Old protocol: the header is parsed by PacketBuilder, and multi-packet payloads are
        // joined by audioDecoder.assemble using count, index and timestamp. Dispatch happens only
        // once a whole packet comes back.
        AVStreamHeader avStreamHeader = PacketBuilder.parseHeader(buf);
        if (avStreamHeader != null) {
          if (avStreamHeader.m_PacketDataSize > 0) {
            byte[] dataBuff = new byte[avStreamHeader.m_PacketDataSize];
            int[] dataSize = new int[1];
            dataSize[0] = avStreamHeader.m_PacketDataSize;
            if (PPCS_APIs.PPCS_Read(device.sessionHandle, (byte)0, dataBuff, dataSize, -1) >= 0) {
              byte[] packet = device.audioDecoder.assemble(dataBuff, 0, avStreamHeader.m_PacketCnt, avStreamHeader.m_CurPacketNum, avStreamHeader.m_TimeStamp, avStreamHeader.m_PacketDataSize);
              if (packet != null) {
                device.dispatchResponse(avStreamHeader.m_Sign, (short)avStreamHeader.m_Cmd, packet);
              }
            }
          } else {
            device.dispatchResponse(avStreamHeader.m_Sign, (short)avStreamHeader.m_Cmd, null);
          }
        }
      }
      return;
    }
    try {
      Thread.sleep(50L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  static boolean isReadable(P2PDevice device, int size)
  {
    // Returns true for any size, so no caller skips a read on its account.
    return true;
  }

  private static byte[] truncateAudioBuffer(byte[] audiobuffer)
  {
    // Caps a buffer at 320 bytes: a 400-byte buffer yields a new array holding its first 320, and
    // a 160-byte one is returned as the same array.
    byte[] data;
    if (audiobuffer.length > 320) {
      data = new byte[320];
      System.arraycopy(audiobuffer, 0, data, 0, data.length);
    } else {
      data = audiobuffer;
    }
    return data;
  }

  public static final String byte2hex(byte[] b)
  {
    // Gives two uppercase hex digits per byte, zero-padded: {0x0A, 0xFF} becomes "0AFF", and an
    // empty array gives an empty string.
    if (b == null) {
      throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
    }
    String hs = "";
    for (int n = 0; n < b.length; n++) {
      String stmp = Integer.toHexString(b[n] & 0xFF);
      hs = hs + ((stmp.length() == 1) ? "0" + stmp : stmp);
    }
    return hs.toUpperCase();
  }

  private JSONObject buildChannelJson(int channel_)
  {
    JSONObject paramData = new JSONObject();
    try {
      paramData.put("channel", channel_);
      paramData.put("camera_sn", this.connectSn);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return paramData;
  }

  private void ensureMessageHandler()
  {
    if (this.messageHandler != null) {
      return;
    }
    this.messageHandler = new MessageHandler(this);
  }

  private void resetStreamFlags()
  {
    this.recordRunning = false;
    this.talkRunning = false;
  }

  private void startVideoWorkers()
  {
    if ((this.receiveWorker != null) || (this.videoRunning) || (this.thumbRunning) || (this.recordRunning)) {
      this.videoRunning = true;
      this.streamRunning = true;
    }
    else
    {
      this.videoRunning = true;

      this.receiveWorker = new ReceiveWorker(this);
      this.receiveWorker.start();
      this.streamRunning = true;

      this.sendWorker = new SendWorker(this);
      this.sendWorker.start();
    }

    XMLog.log("m_video_live_Running 2=" + this.videoRunning);
  }

  private void startAudioWorkers()
  {
    if ((this.audioWorker != null) || (this.audioRunning) || (this.talkRunning)) {
      this.audioRunning = true;
    }
    else
    {
      this.audioRunning = true;

      this.audioWorker = new AudioWorker(this);
      this.audioWorker.start();

      this.talkWorker = new TalkWorker(this);
      this.talkWorker.start();
    }
  }

  /**
   * Parses a 24-byte stream header and returns null unless the first four bytes hold one of the
   * two sign values. Layout: encoding type at 4, frame model at 5, frame number 6-7, packet count
   * 8-9, current packet 10-11, data size 12-13, frame type at 14, rate and flags at 15, timestamp
   * 16-23.
   */
  public static AVStreamHeader getAVStreamHeader(byte[] buff)
  {
    AVStreamHeader header = new AVStreamHeader();
    byte[] sign = new byte[4];
    System.arraycopy(buff, 0, sign, 0, sign.length);
    header.m_Sign = ByteUtil.bytesToInt(sign);
    if ((header.m_Sign != 1437226410) && (header.m_Sign != 1438340539))
    {
      return null;
    }
    byte[] enType = new byte[1];
    System.arraycopy(buff, 4, enType, 0, enType.length);
    header.m_EnType = ByteUtil.byteToInt(enType[0]);

    byte[] frameModel = new byte[1];
    System.arraycopy(buff, 5, frameModel, 0, frameModel.length);
    header.m_VideoFrameModel = ((frameModel[0] & 0xFF));

    byte[] frameNum = new byte[2];
    System.arraycopy(buff, 6, frameNum, 0, frameNum.length);
    header.m_FrameNum = (ByteUtil.bytesToShort(frameNum) & 0xFFFF);

    byte[] frameRate = new byte[1];
    System.arraycopy(buff, 15, frameRate, 0, frameRate.length);
    // The low five bits of byte 15 are the frame rate, and bit 7 is read below as the video type.
    // Example: 0x8F gives a rate of 15.
    header.m_AVFrameRate = (frameRate[0] & 0x1F);

    byte[] byteTime = new byte[8];
    System.arraycopy(buff, 16, byteTime, 0, byteTime.length);
    header.m_TimeStamp = ByteUtil.bytesToLong(byteTime);

    // Frame type and resolution are filled only for video frames (model 1); the low nibble of byte
    // 14 is the resolution code passed to setResolution.
    if (header.m_VideoFrameModel == 1)
    {
      byte[] frameType = new byte[1];
      System.arraycopy(buff, 14, frameType, 0, frameType.length);
      header.m_FrameType = ByteUtil.byteToInt(frameType[0]);
      header.setResolution(frameType[0] & 0xF);
    }
    header.m_VideoType = ByteUtil.getBit(frameRate[0], 7);

    // m_Cmd reuses bytes 14-15, the same bytes as frame type and rate, so what it holds depends on
    // the frame model.
    byte[] cmd = new byte[2];
    System.arraycopy(buff, 14, cmd, 0, cmd.length);
    header.m_Cmd = ByteUtil.bytesToShort(cmd);

    byte[] packetCount = new byte[2];
    System.arraycopy(buff, 8, packetCount, 0, packetCount.length);
    header.m_PacketCnt = ByteUtil.bytesToShort(packetCount);

    byte[] curPacketNum = new byte[2];
    System.arraycopy(buff, 10, curPacketNum, 0, curPacketNum.length);
    header.m_CurPacketNum = ByteUtil.bytesToShort(curPacketNum);

    byte[] dataSize = new byte[2];
    System.arraycopy(buff, 12, dataSize, 0, dataSize.length);
    // The mask reads the size as unsigned, so 0xFFFF becomes 65535 rather than -1.
    header.m_PacketDataSize = (ByteUtil.bytesToShort(dataSize) & 0xFFFF);
    return header;
  }

  public static int getByteIndexOf(byte[] source, byte[] target, int start, int end)
  {
    // Returns the first index in [start, end) where target occurs in source, or -1; end is clamped
    // to the source length. A position is tried only when start + target.length < end, so with end
    // 5 and a 2-byte target only starts up to 2 are tested.
    if ((source != null) && (target != null) && (source.length != 0) && (target.length != 0)) {
      if (end > source.length) {
        end = source.length;
      }
      for (; start < end; start++) {
        if ((source[start] == target[0]) && (target.length + start < end)) {
          int j;
          for (j = 1; (j < target.length) && (source[start + j] == target[j]); j++) {}
          if (j == target.length) {
            return start;
          }
        }
      }
    }
    return -1;
  }

  public static String getLocalVersionName(Context ctx)
  {
    // Builds "appName/versionName/versionCode" from ByteUtil lookups. A null context gives an
    // empty string, and a failed lookup returns whatever had been appended up to that point.
    StringBuilder sb = new StringBuilder();
    if (ctx == null) {
      return sb.toString();
    }
    try {
      sb.append(ByteUtil.getAppName(ctx));
      sb.append("/");
      sb.append(ByteUtil.getVersionName(ctx));
      sb.append("/");
      sb.append(ByteUtil.getVersionCode(ctx));
    } catch (Exception localException) {
    }
    return sb.toString();
  }

  public static void setContext(Context context)
  {
    if (context != null) {
      context.getApplicationContext();
    }
  }

  /**
   * 断开连接
   */
  protected int PPCS_Connect_Break()
  {
    // Calls the library-wide break, which takes no handle, so it is not tied to this instance's
    // session.
    return PPCS_APIs.PPCS_Connect_Break();
  }

  protected final int sendCommand322(int time)
  {
    return sendPackect((byte)0, 322, PacketBuilder.buildCommand322Data(time));
  }

  protected final int sendTimeSync(long utcTime, int zone, int city)
  {
    // Command 313 with a binary time-zone payload built from the UTC time, zone and city values.
    byte[] outDatas = PacketBuilder.timeZoneSec(utcTime, 500, zone, city);
    return sendPackect((byte)0, 313, outDatas);
  }

  /// 发送语音消息
  protected final int sendVoiceData(byte[] voiceData, int frameNum)
  {
    // The new protocol wraps the voice bytes and sends them as they are. The old protocol builds a
    // frame with frameNum and counter + 1, and for device type 8 also writes the current counter
    // right after the voice bytes, at offset length + 24. Every old-protocol frame advances
    // sendCounter even when sendData drops it with -9999.
    int ret = 0;
    if (this.newProtocol) {
      byte[] sendPaket = PacketBuilder.wrapBytes(voiceData);
      ret = sendData(2, sendPaket);
    }
    else if (DeviceInfo2.deviceType == 8) {
      byte[] sendPaket = PacketBuilder.buildFrame(voiceData, frameNum, this.sendCounter + 1);
      byte[] sendCount = ByteUtil.intToBytes(this.sendCounter);
      System.arraycopy(sendCount, 0, sendPaket, voiceData.length + 24, sendCount.length);
      this.sendCounter += 1;
      ret = sendData(2, sendPaket);
    }
    else {
      byte[] sendPaket = PacketBuilder.buildFrame(voiceData, frameNum, this.sendCounter + 1);
      this.sendCounter += 1;
      ret = sendData(2, sendPaket);
    }
    return ret;
  }

  /**
   * 处理音频数据
   */
  protected final void handleAudioFrame(byte[] data)
  {
    // Parses a self-contained audio frame: 2-byte sign, 2-byte length, 4-byte timestamp and the
    // payload from byte 12. Unlike handleAudioData it reads nothing from the session and passes
    // the audio straight to the listener.
    if (data == null)
      return;
    AVStreamHeader avStreamHeader = new AVStreamHeader();

    byte[] shortSign = new byte[2];
    System.arraycopy(data, 0, shortSign, 0, shortSign.length);
    short sign = ByteUtil.bytesToShort(shortSign);

    if (sign == 23205)
    {
      byte[] shortLen = new byte[2];
      System.arraycopy(data, 2, shortLen, 0, shortLen.length);
      short len = ByteUtil.bytesToShort(shortLen);
      // A zero or negative length, including a length short read as negative, discards the frame.
      if (len > 0) {
        avStreamHeader.m_PacketDataSize = len;
        byte[] timestamp = new byte[4];
        System.arraycopy(data, 4, timestamp, 0, timestamp.length);
        avStreamHeader.m_TimeStamp = ByteUtil.bytesToInt(timestamp);
      }
      else {
        avStreamHeader = null;
      }
    }
    else
    {
      avStreamHeader = null;
    }

    if (avStreamHeader == null) {
      return;
    }
    // Rejects lengths that overrun the frame. With 340 bytes of data, at most 328 bytes of payload
    // are accepted.
    if ((avStreamHeader.m_PacketDataSize <= 0) || (avStreamHeader.m_PacketDataSize > data.length - 12)) {
      return;
    }
    byte[] recvBuff = new byte[avStreamHeader.m_PacketDataSize];
    System.arraycopy(data, 12, recvBuff, 0, recvBuff.length);
    byte[] audiobuffer = null;
    // For device type 8 the audio is capped at 320 bytes, but the length passed to the listener is
    // still the header value.
    if (DeviceInfo2.deviceType == 8)
      audiobuffer = truncateAudioBuffer(recvBuff);
    else {
      audiobuffer = recvBuff;
    }
    this.streamListener.onAudioData(audiobuffer, avStreamHeader.m_PacketDataSize, avStreamHeader.m_TimeStamp);
  }

  protected final void handleAudioData(byte[] data, byte num)
  {
    if (data == null) {
      return;
    }
    // The header comes from data. The payload is then read from channel 2 with a 5-second timeout
    // and passed to AudioStreamer with the header's count, index and timestamp for reassembly.
    AVStreamHeader avStreamHeader = PacketBuilder.parseHeader(data);
    if (avStreamHeader == null)
      return;

    if (avStreamHeader.m_PacketDataSize <= 0) {
      return;
    }
    byte[] recvBuff = new byte[avStreamHeader.m_PacketDataSize];
    int[] readSize = new int[1];
    readSize[0] = avStreamHeader.m_PacketDataSize;
    int ret = PPCS_APIs.PPCS_Read(this.sessionHandle, (byte)2, recvBuff, readSize, 5000);
    byte[] audioBuff = null;
    if (DeviceInfo2.deviceType == 8)
      audioBuff = truncateAudioBuffer(recvBuff);
    else {
      audioBuff = recvBuff;
    }
    // The read result is checked only after the buffer has been chosen, so a failed read or a
    // missing listener drops the frame here.
    if ((ret < 0) || (this.streamListener == null))
      return;
    this.audioStreamer.pushAudioData(audioBuff, 0, avStreamHeader.m_PacketCnt, avStreamHeader.m_CurPacketNum, avStreamHeader.m_TimeStamp, avStreamHeader.m_PacketDataSize, avStreamHeader);
  }

  protected int addCamera()
  {
    // Command 26 with the default channel.
    return sendPackect((byte)0, 26, PacketBuilder.channel(this.channel));
  }

  protected final int handleStreamData(byte[] data, byte num)
  {
    // Handles one channel-1 stream header and reads its payload according to the frame model.
    // Returns 0 when a video frame was pushed or a type-4 end was seen, -1 for null data, -2 for a
    // bad header, and -999 in every other case.
    if (data == null) {
      XMLog.log("\u83b7\u53d6\u89c6\u9891\u6d41-->\u7a7a\u6570\u636e");
      return -1;
    }

    AVStreamHeader avStreamHeader;
    if ((avStreamHeader = PacketBuilder.parseHeader(data)) == null) {
      XMLog.log("\u83b7\u53d6\u89c6\u9891\u6d41-->\u7a7a\u6570\u636e 2");
      return -2;
    }
    byte[] recvBuff = new byte[avStreamHeader.m_PacketDataSize];
    int[] readSize = new int[1];
    readSize[0] = avStreamHeader.m_PacketDataSize;
    // Frame type 4 ends the stream before any payload is read: the flags are reset and the
    // listener receives an empty frame with the rewritten type.
    if (avStreamHeader.m_FrameType == 4) {
      onStreamEnd();
      if (this.streamListener != null) {
        // 帧类型10表示流结束
        avStreamHeader.m_FrameType = 10;
        this.streamListener.onVideoDataAVStreamHeader(new byte[0], 0, avStreamHeader);
      }
      return 0;
    }

    int ret;
    // Model 7 is a photo packet; its own read and callbacks happen in readPhotoData.
    if (avStreamHeader.m_VideoFrameModel == 7) {
      readPhotoData(avStreamHeader);
    }
    else if (avStreamHeader.m_VideoFrameModel == 1)
    {
      // Video payloads are read with a 10-second timeout.
      ret = PPCS_APIs.PPCS_Read(this.sessionHandle, (byte)1, recvBuff, readSize, 10000);
      // The frame is pushed whenever any bytes were read, even on a partial read. Width and height
      // come from the resolution code set while parsing the header.
      if (readSize[0] > 0)
      {
        this.videoStreamer.pushVideoData(recvBuff, 0, avStreamHeader.m_FrameType, avStreamHeader.m_AVFrameRate, avStreamHeader.m_VideoResolution[0], avStreamHeader.m_VideoResolution[1], avStreamHeader.m_PacketCnt, avStreamHeader.m_CurPacketNum, avStreamHeader.m_TimeStamp, avStreamHeader.m_PacketDataSize, avStreamHeader);
        return 0;
      }
      XMLog.log(5, "read_ret error DataBuffSize ret=" + ret + "m_PacketDataSize=" + avStreamHeader.m_PacketDataSize);
    }
    else if ((avStreamHeader.m_VideoFrameModel == 224) && (avStreamHeader.m_Cmd == 10)) {
      onStreamEnd();
    }
    return -999;
  }

  protected int changeDevicePassword(String newPassword, String oldPassword, String ID)
  {
    // The old password goes into the hash only: auth is the MD5 of "new:random:old" over a
    // six-digit nonce, and the new password is sent alongside it as command 301.
    int N = 6;
    String random = "";
    for (int i = 0; i < N; i++) {
      random = random + String.valueOf((int)(Math.random() * 10.0D));
    }
    return sendPackect((byte)0, 301, PacketBuilder.passwordChange(ID, random, MD5Utils.getMD5Value(newPassword + ":" + random + ":" + oldPassword), newPassword));
  }

  protected int clearCameraMatchInfo(int channelId, int size)
  {
    return sendPackect((byte)0, 1001, PacketBuilder.buildClearMatchData(channelId, size));
  }

  protected int closeCameraMic()
  {
    // Mic and speaker control send JSON with the default channel and connected SN: 4 and 5 open
    // and close the mic, 6 and 7 the speaker.
    return sendPackect((byte)0, 5, buildChannelJson(this.channel).toString().getBytes());
  }

  protected int closeCameraSpeaker()
  {
    return sendPackect((byte)0, 7, buildChannelJson(this.channel).toString().getBytes());
  }

  protected int configWIFI(String ssid, String password)
  {
    // This overload fixes the encryption value at 3; the one below takes it from the caller.
    return sendPackect((byte)0, 312, PacketBuilder.wifiConfig(ssid, password, 3, this.channel));
  }

  protected int configWIFI(String ssid, String password, int encryption)
  {
    return sendPackect((byte)0, 312, PacketBuilder.wifiConfig(ssid, password, encryption, this.channel));
  }

  protected int ctrlRecord(int channel, int ctrl)
  {
    return sendPackect((byte)0, 316, PacketBuilder.channelCtrl(channel, ctrl));
  }

  protected int debugMode(int channel, int debug)
  {
    // The channel argument is not used; getJSON supplies the default channel, and the type is
    // fixed to "DSP".
    JSONObject json = getJSON();
    try {
      json.put("debug", debug);
      json.put("type", "DSP");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 2002, json.toString().getBytes());
  }

  protected int deleteRecFileOfStorage(String filePath, String fileName)
  {
    // Both overloads use command 120, one with a directory and file name, the other with a file
    // list.
    return sendPackect((byte)0, 120, PacketBuilder.dirFile(filePath, fileName));
  }

  protected int deleteRecFileOfStorage(String fileName, List<String> fileList)
  {
    return sendPackect((byte)0, 120, PacketBuilder.fileList(fileName, fileList));
  }

  protected int factoryDevice()
  {
    return sendPackect((byte)0, 1000, PacketBuilder.channel(this.channel));
  }

  protected int formatSDCard()
  {
    // The new protocol sends the header-only command 42, which gets no timing; the old protocol
    // sends 302 with the channel.
    if (this.newProtocol) {
      return sendCommand(0, 42);
    }
    return sendPackect((byte)0, 302, PacketBuilder.channel(this.channel));
  }

  protected int gatewayRegister(int channelId)
  {
    return sendPackect((byte)0, 1005, PacketBuilder.channel(channelId));
  }

  protected int getAlarmSoundStatus(int channel)
  {
    return sendPackect((byte)0, 352, PacketBuilder.channel(channel));
  }

  protected int getAlarmTime(int channel)
  {
    return sendPackect((byte)0, 330, PacketBuilder.channel(channel));
  }

  protected int getAllTimeRecordParam(int channel)
  {
    return sendPackect((byte)0, 122, PacketBuilder.channel(channel));
  }

  protected int getArmStatus(int channel)
  {
    return sendPackect((byte)0, 108, PacketBuilder.channel(channel));
  }

  protected int getArmingInfo(int channel)
  {
    return sendPackect((byte)0, 107, PacketBuilder.channel(channel));
  }

  protected int getAudioRecCalFlag(int channel)
  {
    return sendPackect((byte)0, 332, PacketBuilder.channel(channel));
  }

  protected int getBaseStationTone()
  {
    return sendPackect((byte)0, 361, PacketBuilder.channel(this.channel));
  }

  protected int getCameraAutoAnswer(int channel)
  {
    return sendPackect((byte)0, 364, PacketBuilder.channel(channel));
  }

  protected int getCameraBattery(int channel)
  {
    return sendPackect((byte)0, 101, PacketBuilder.channel(channel));
  }

  protected int getCameraInfo(int channel)
  {
    return sendPackect((byte)0, 103, PacketBuilder.channel(channel));
  }

  protected int getCameraLockStatus(int channel)
  {
    return sendPackect((byte)0, 113, PacketBuilder.channel(channel));
  }

  protected int getCameraSignal(int channel)
  {
    return sendPackect((byte)0, 123, PacketBuilder.channel(channel));
  }

  protected int getCameraStatusList(List<String> cameraList)
  {
    // cameraList must not be null. An empty list sends an empty sn_list array.
    JSONObject paramData = new JSONObject();
    JSONArray cameraArrays = new JSONArray();
    for (int i = 0; i < cameraList.size(); i++) {
      cameraArrays.put(cameraList.get(i));
    }
    try {
      paramData.put("sn_list", cameraArrays);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 376, paramData.toString().getBytes());
  }

  protected int getCameraTamperAlarm(int bindChannel)
  {
    return sendPackect((byte)0, 359, PacketBuilder.channel(bindChannel));
  }

  protected int getCameraTone(int cameraIndex)
  {
    return sendPackect((byte)0, 365, PacketBuilder.channelOnlyTone(cameraIndex));
  }

  protected int getCameraUSBStatus(int channel)
  {
    return sendPackect((byte)0, 124, PacketBuilder.channel(channel));
  }

  protected int getCameraVideoMode(int channel)
  {
    return sendPackect((byte)0, 320, PacketBuilder.channel(channel));
  }

  protected int getCameraVolume(int channel)
  {
    return sendPackect((byte)0, 368, PacketBuilder.channel(channel));
  }

  public String getConnectDID()
  {
    return this.connectDid;
  }

  protected int getCorridorLightsMode(int channel)
  {
    return sendPackect((byte)0, 348, PacketBuilder.channel(channel));
  }

  protected int getCorridorLightsSwitch(int channel)
  {
    return sendPackect((byte)0, 351, PacketBuilder.channel(channel));
  }

  protected int getDeviceAudioVol(int channel)
  {
    return sendPackect((byte)0, 326, PacketBuilder.channel(channel));
  }

  protected int getDeviceConnectedSessionNum()
  {
    return sendPackect((byte)0, 121, PacketBuilder.baseJsonBytes());
  }

  protected int getDeviceInformation()
  {
    // The new protocol sends the header-only command 10. The old one sends 100, which is tracked
    // for timing under the old-protocol rule.
    if (this.newProtocol) {
      return sendCommand(0, 10);
    }
    return sendPackect((byte)0, 100, PacketBuilder.channel(this.channel));
  }

  protected int getDeviceInformation(String deviceName)
  {
    // deviceName is not used. The old-protocol request carries the connected camera SN in place of
    // the channel.
    if (this.newProtocol)
      return sendCommand(0, 10);
    return sendPackect((byte)0, 100, buildCameraSnJson(this.connectSn).toString().getBytes());
  }

  protected int getDeviceTime()
  {
    return sendPackect((byte)0, 315, PacketBuilder.baseJsonBytes());
  }

  protected int getIRMode(int channel)
  {
    return sendPackect((byte)0, 110, PacketBuilder.channel(channel));
  }

  public JSONObject getJSON()
  {
    // Base JSON for many commands, holding the connected SN and the default channel. If connectSn
    // is null, camera_sn is left out, since JSONObject.put with null removes the key.
    JSONObject paramData = new JSONObject();
    try {
      paramData.put("camera_sn", this.connectSn);
      paramData.put("channel", this.channel);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return paramData;
  }

  public JSONObject getJSON(String sn_)
  {
    // Same as getJSON but with the SN given by the caller.
    JSONObject paramData = new JSONObject();
    try {
      paramData.put("camera_sn", sn_);
      paramData.put("channel", this.channel);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return paramData;
  }

  protected int getLightSwitch(int channel)
  {
    return sendPackect((byte)0, 328, PacketBuilder.channel(channel));
  }

  protected int getMirrorMode(int channel)
  {
    return sendPackect((byte)0, 109, PacketBuilder.channel(channel));
  }

  protected int getMotionDetectParam(int channel)
  {
    return sendPackect((byte)0, 105, PacketBuilder.channel(channel));
  }

  protected int getMotionDetectStatus(int channel)
  {
    return sendPackect((byte)0, 106, PacketBuilder.channel(channel));
  }

  protected int getMotionDetectionLevel(int channel)
  {
    return sendPackect((byte)0, 336, PacketBuilder.channel(channel));
  }

  protected int getOSDDisplay(int channel)
  {
    return sendPackect((byte)0, 346, PacketBuilder.channel(channel));
  }

  protected int getPIRSensitivity(int channel)
  {
    return sendPackect((byte)0, 112, PacketBuilder.channel(channel));
  }

  protected int getPIRSwitch(int channel)
  {
    return sendPackect((byte)0, 111, PacketBuilder.channel(channel));
  }

  protected int getPlanAlarmSwitch(int channel)
  {
    return sendPackect((byte)0, 344, PacketBuilder.channel(channel));
  }

  protected int getPresButtonLed(int channel, int presButton)
  {
    return sendPackect((byte)0, 357, PacketBuilder.buildPresButtonLedQuery(channel, presButton));
  }

  protected int getRecFileTime(int channel)
  {
    return sendPackect((byte)0, 338, PacketBuilder.channel(channel));
  }

  protected int getRecMode(int channel)
  {
    return sendPackect((byte)0, 342, PacketBuilder.channel(channel));
  }

  protected int getRecordFileCfgLen()
  {
    return sendPackect((byte)0, 104, PacketBuilder.channel(this.channel));
  }

  protected int getSDCardInformation()
  {
    return sendPackect((byte)0, 102, PacketBuilder.channel(this.channel));
  }

  protected int getSDCardRecycleFlag(int channel)
  {
    return sendPackect((byte)0, 334, PacketBuilder.channel(channel));
  }

  /**
   * 获取Session状态
   */
  public st_PPCS_Session getSeesionInfo()
  {
    Log.e("m_handleSession", "m_handleSession---->" + this.sessionHandle);
    st_PPCS_Session st_ppcs_session = new st_PPCS_Session();
    // PPCS_Check returns 0 for a live session and fills the struct; any other result gives null.
    int ret = PPCS_APIs.PPCS_Check(this.sessionHandle, st_ppcs_session);
    if (ret == 0) {
      return st_ppcs_session;
    }

    return null;
  }

  public P2PInfo getSessionInfo()
  {
    // Runs the same check as getSeesionInfo and copies the local, WAN and remote addresses, ports
    // and mode into a P2PInfo; it returns null if the check fails.
    Log.e("m_handleSession", "m_handleSession---->" + this.sessionHandle);
    st_PPCS_Session st_ppcs_session = new st_PPCS_Session();
    int ret = PPCS_APIs.PPCS_Check(this.sessionHandle, st_ppcs_session);
    if (ret == 0) {
      P2PInfo p2pInfo = new P2PInfo();
      p2pInfo.setLocalAddress(st_ppcs_session.getMyLocalIP());
      p2pInfo.setLocalAddressPort(st_ppcs_session.getMyLocalPort());
      p2pInfo.setMode(st_ppcs_session.getMode());
      p2pInfo.setRemoteAddress(st_ppcs_session.getRemoteIP());
      p2pInfo.setRemoteAddressPort(st_ppcs_session.getRemotePort());
      p2pInfo.setWanAddress(st_ppcs_session.getMyWanIP());
      p2pInfo.setWanAddressPort(st_ppcs_session.getMyWanPort());
      return p2pInfo;
    }
    return null;
  }

  protected int getUpdateStatus()
  {
    return sendPackect((byte)0, 115, PacketBuilder.channel(this.channel));
  }

  public String getVersion()
  {
    return "1.3.3-20210313";
  }

  protected int getVideoFrameRate(int channel)
  {
    return sendPackect((byte)0, 356, PacketBuilder.channel(channel));
  }

  protected int getVideoSCATTR(int channel)
  {
    return sendPackect((byte)0, 340, PacketBuilder.channel(channel));
  }

  protected int getWiFiListInfo(int channelId, boolean showPWD)
  {
    return sendPackect((byte)0, 14, PacketBuilder.channelScan(channelId, showPWD));
  }

  public boolean isConnected(int m_handleSession)
  {
    // Adopts an existing handle: if PPCS_Check accepts it, the handle becomes this session, the
    // dispatch mode follows the current thread name and workers start. No login is sent and
    // newProtocol keeps its last value.
    st_PPCS_Session sessionInfo = new st_PPCS_Session();
    XMLog.loginStartTime = System.currentTimeMillis();
    int ret = PPCS_APIs.PPCS_Check(m_handleSession, sessionInfo);
    if (ret == 0) {
      this.sessionHandle = m_handleSession;
      if (Thread.currentThread().getName().contains("main")) {
        this.onMainThread = true;
        ensureMessageHandler();
      } else {
        this.onMainThread = false;
      }
      this.connected = true;
      startWorkers();
      return true;
    }

    return false;
  }

  public void isResetDev(int error)
  {
    switch (error)
    {
    case -5000:
    case -21:
    case -20:
    case -18:
    case -17:
    case -15:
    case -14:
    case -11:
    case -10:
    case -9:
    case -8:
    case -7:
    case -6:
    case -5:
    case -4:
    case -3:
    case -2:
    case -1:
      break;
    default:
      return;
    }
  }

  protected int lockCamera(int type, int channel)
  {
    // Command 400 with the channel and lock type.
    return sendPackect((byte)0, 400, PacketBuilder.channelType(channel, type));
  }

  protected int manualRecordVideo(int time, int action)
  {
    // Command 901 with the action and duration; the builder receives action first.
    return sendPackect((byte)0, 901, PacketBuilder.buildManualRecordData(action, time));
  }

  protected int manualSnapshot(int channelId, int photoNum, int quality, long intervalTime, int width, int height)
  {
    // Command 900 with the snapshot count, quality, interval and size.
    return sendPackect((byte)0, 900, PacketBuilder.photoCapture(channelId, photoNum, quality, intervalTime, width, height));
  }

  protected int mqttCtrl(int ctrl)
  {
    JSONObject json = buildChannelJson(this.channel);
    try {
      json.put("ctrl", ctrl);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 29, json.toString().getBytes());
  }

  protected int notifyGateWayNewVersion()
  {
    // The new protocol uses command 40 with ByteUtil channel data, the old one 1004 with the
    // PacketBuilder channel; the overload below does the same for an explicit channel.
    if (this.newProtocol) {
      return sendPackect((byte)0, 40, ByteUtil.buildChannelData(this.channel));
    }

    return sendPackect((byte)0, 1004, PacketBuilder.channel(this.channel));
  }

  protected int notifyGateWayNewVersion(int channel)
  {
    if (this.newProtocol) {
      return sendPackect((byte)0, 40, ByteUtil.buildChannelData(channel));
    }

    return sendPackect((byte)0, 1004, PacketBuilder.channel(channel));
  }

  protected int notifyGateWayNewVersion(String url, int force, int channel)
  {
    // Command 1002 with a URL, force flag and channel; unlike the overloads above, it does not
    // depend on the protocol.
    return sendPackect((byte)0, 1002, PacketBuilder.urlTypeChannel(url, force, channel));
  }

  protected int openCameraMic()
  {
    return sendPackect((byte)0, 4, buildChannelJson(this.channel).toString().getBytes());
  }

  protected int openCameraSpeaker()
  {
    return sendPackect((byte)0, 6, buildChannelJson(this.channel).toString().getBytes());
  }

  protected int optionSDCard(int status)
  {
    JSONObject json = getJSON();
    try {
      json.put("option", status);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 23, json.toString().getBytes());
  }

  protected int playDeviceRecordVideo(String dirName, String fileName, int type, int channel)
  {
    // Requests playback of a recorded file. Workers are set up only if this write succeeds.
    int ret = sendPackect((byte)0, 200, PacketBuilder.channelDirFileType(channel, dirName, fileName, type));
    if (ret < 0) {
      return ret;
    }

    // New receive and send workers start only when no stream worker or flag is active; otherwise
    // recordRunning is just raised so the existing ones are reused.
    if ((this.receiveWorker == null) && (!this.videoRunning) && (!this.thumbRunning) && (!this.recordRunning)) {
      this.recordRunning = true;

      this.receiveWorker = new ReceiveWorker(this);
      this.receiveWorker.start();
      this.streamRunning = true;

      this.sendWorker = new SendWorker(this);
      this.sendWorker.start();
    }
    else
    {
      this.recordRunning = true;
      this.streamRunning = true;
    }

    // The same pattern for the audio and talk workers, keyed on talkRunning.
    if ((this.audioWorker == null) && (!this.talkRunning) && (!this.audioRunning)) {
      this.talkRunning = true;

      this.audioWorker = new AudioWorker(this);
      this.audioWorker.start();

      this.talkWorker = new TalkWorker(this);
      this.talkWorker.start();
    }
    else
    {
      this.talkRunning = true;
    }

    return ret;
  }

  protected int playRecOffsetCtrl(int offset, int size)
  {
    return sendPackect((byte)0, 202, PacketBuilder.tokenOffset(this.channel, offset, size));
  }

  protected int playRecViewCtrl(int token, int type, int channel)
  {
    // Type 3 sends nothing: it only clears the record and talk flags and returns 0.
    if (type == 3) {
      resetStreamFlags();
      return 0;
    }

    int ret = sendPackect((byte)0, 201, PacketBuilder.tokenCtrlChannel(token, type, channel));
    // Only type 0 with a successful write starts or marks the playback workers. When workers
    // already exist, this path raises videoRunning where playDeviceRecordVideo raises
    // recordRunning.
    if ((type == 0) && (ret >= 0)) {
      if ((this.receiveWorker == null) && (!this.videoRunning) && (!this.thumbRunning) && (!this.recordRunning)) {
        this.recordRunning = true;

        this.receiveWorker = new ReceiveWorker(this);
        this.receiveWorker.start();
        this.streamRunning = true;

        this.sendWorker = new SendWorker(this);
        this.sendWorker.start();
      }
      else
      {
        this.videoRunning = true;
        this.streamRunning = true;
      }
      if ((this.audioWorker == null) && (!this.talkRunning) && (!this.audioRunning)) {
        this.talkRunning = true;

        this.audioWorker = new AudioWorker(this);
        this.audioWorker.start();

        this.talkWorker = new TalkWorker(this);
        this.talkWorker.start();
      }
      else
      {
        this.talkRunning = true;
      }
    }
    return ret;
  }

  protected int rebootDevice()
  {
    return sendPackect((byte)0, 314, PacketBuilder.channel(this.channel));
  }

  protected int resetCameraParamWithChannel(int channel)
  {
    return sendPackect((byte)0, 1003, PacketBuilder.channel(channel));
  }

  protected int searchRecordDateList()
  {
    return sendPackect((byte)0, 116, PacketBuilder.channel(this.channel));
  }

  protected int searchRecordFileList(int channel, String time, int type)
  {
    return sendPackect((byte)0, 117, PacketBuilder.channelDateType(channel, time, type));
  }

  protected void setAVDataFilter(AVDataFilter filter)
  {
    // Applies to later connect and request reports; the VideoStreamer keeps the filter it was
    // given when the listener was last set.
    this.dataFilter = filter;
  }

  public int setAlarmReTriggerTime(int reTriggerTime)
  {
    // Sends command 331 as JSON with re_trigger, the same code setAlarmTime sends with a
    // PacketBuilder payload.
    JSONObject json = getJSON();
    try {
      json.put("re_trigger", reTriggerTime);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 331, json.toString().getBytes());
  }

  protected int setAlarmSoundStatus(int channel, int enable, int type)
  {
    return sendPackect((byte)0, 353, PacketBuilder.ctrlAlarm(channel, enable, type));
  }

  protected int setAlarmSoundStatus(int alarmLevel, int alarmPeriod, int alarmTone, int alarmStatus)
  {
    return sendPackect((byte)0, 353, PacketBuilder.buildAlarmSoundToneData(alarmLevel, alarmPeriod, alarmTone, alarmStatus));
  }

  protected int setAlarmTime(int channel, int time)
  {
    return sendPackect((byte)0, 331, PacketBuilder.channelAlarmTime(channel, time));
  }

  protected int setArmingInfo(int status, JSONArray devices, int channel)
  {
    return sendPackect((byte)0, 311, PacketBuilder.channelTypeArmList(channel, status, devices));
  }

  protected int setAudioRecCalFlag(int channel, int flag)
  {
    return sendPackect((byte)0, 333, PacketBuilder.buildAudioRecCalData(channel, flag));
  }

  protected int setBaseStationTone(int tone)
  {
    return sendPackect((byte)0, 362, PacketBuilder.channelToneId(this.channel, tone));
  }

  protected int setBitRate(int channel, int level)
  {
    // The two protocols share command 306 but use different payload builders; setResolution below
    // does the same with 305.
    if (this.newProtocol) {
      return sendPackect((byte)0, 306, ByteUtil.buildBitRateData(level, channel));
    }
    return sendPackect((byte)0, 306, PacketBuilder.channelBitrate(channel, level));
  }

  protected int setCameraAlarmVolume(int channel, int audio)
  {
    return sendPackect((byte)0, 21, PacketBuilder.channelVolume(channel, audio));
  }

  protected int setCameraAutoAnswer(int value)
  {
    return sendPackect((byte)0, 363, PacketBuilder.buildAutoAnswerData(value));
  }

  protected int setCameraBackgroundMode(int channel, int fourG, int pir)
  {
    // Only the new protocol supports this. Otherwise nothing is sent and -999999 is returned.
    if (this.newProtocol) {
      return sendPackect((byte)0, 401, ByteUtil.buildBackgroundModeData(channel, fourG, pir));
    }
    return -999999;
  }

  protected int setCameraScreenBrightness(int luminance)
  {
    return sendPackect((byte)0, 43, PacketBuilder.screenBrightness(luminance));
  }

  protected int setCameraSwitch(int channel, int on)
  {
    // The channel argument is not used; getJSON supplies the default channel.
    JSONObject json = getJSON();
    try {
      json.put("camera_on", on);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 17, json.toString().getBytes());
  }

  protected int setCameraTamperAlarm(int channel, int enable)
  {
    return sendPackect((byte)0, 360, PacketBuilder.channelEnable(channel, enable));
  }

  protected int setCameraTone(int channel, int value)
  {
    return sendPackect((byte)0, 366, PacketBuilder.channelTone(channel, value));
  }

  protected int setCameraVideoMode(int channel, int mode)
  {
    return sendPackect((byte)0, 319, PacketBuilder.modeChannel(mode, channel));
  }

  protected int setCameraVolume(int channel, int value)
  {
    return sendPackect((byte)0, 367, PacketBuilder.volume(channel, value));
  }

  public int setCameraWorkMode(int workMode, int clipLength, int backOff)
  {
    // Command 25 carries the work mode, clip length and back-off, with back-off sent under
    // re_trigger.
    JSONObject json = getJSON();
    try {
      json.put("work_mode", workMode);
      json.put("clip_length", clipLength);
      json.put("re_trigger", backOff);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 25, json.toString().getBytes());
  }

  protected void setComDefaultChannel(int channel)
  {
    // Changes the channel used by every method that reads this.channel, including the JSON built
    // by getJSON and buildChannelJson.
    this.channel = channel;
  }

  protected int setCorridorLightsMode(int channel, int type, int auido)
  {
    return sendPackect((byte)0, 349, PacketBuilder.buildCorridorLightsModeData(channel, type, auido));
  }

  protected int setCorridorLightsSwitch(int channel, int enable)
  {
    return sendPackect((byte)0, 350, PacketBuilder.channelEnable(channel, enable));
  }

  protected int setDeviceAudioVol(int channel, int level)
  {
    return sendPackect((byte)0, 325, PacketBuilder.channelVolume(channel, level));
  }

  protected int setDeviceMicVol(int volume)
  {
    JSONObject json = buildChannelJson(this.channel);
    try {
      json.put("volume", volume);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 377, json.toString().getBytes());
  }

  protected int setDeviceSceneMode(int sceneMode, List<CameraSceneInfo> cameraSceneInfos)
  {
    // A null list sends an empty camera_scene array. Each entry carries the camera SN and four
    // boolean states.
    JSONObject paramData = getJSON();
    try {
      paramData.put("scene_mode", sceneMode);
      JSONArray cameraArrays = new JSONArray();
      if (cameraSceneInfos != null) {
        for (int i = 0; i < cameraSceneInfos.size(); i++) {
          CameraSceneInfo cameraSceneInfo = cameraSceneInfos.get(i);
          JSONObject cameraJSONObject = new JSONObject();
          cameraJSONObject.put("camera_sn", cameraSceneInfo.getCameraSn());
          cameraJSONObject.put("record_state", cameraSceneInfo.isRecordState());
          cameraJSONObject.put("push_state", cameraSceneInfo.isPushState());
          cameraJSONObject.put("camera_alarm_state", cameraSceneInfo.isCameraAlarmState());
          cameraJSONObject.put("base_alarm_state", cameraSceneInfo.isBaseAlarmState());
          cameraArrays.put(cameraJSONObject);
        }
      }
      paramData.put("camera_scene", cameraArrays);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 16, paramData.toString().getBytes());
  }

  protected int setGravitySensor(int value)
  {
    return sendPackect((byte)0, 371, PacketBuilder.ctrl(value));
  }

  protected int setGravitySensor(String cameraSn, int value)
  {
    return sendPackect((byte)0, 371, PacketBuilder.cameraSnCtrl(cameraSn, value));
  }

  protected int setIRMode(int channel, int mode)
  {
    return sendPackect((byte)0, 308, PacketBuilder.channelIrMode(channel, mode));
  }

  protected int setIRMode(int infrared_led, int auto_led, int light_led, int default_led)
  {
    // The builder receives auto_led first and infrared_led second, in a different order from this
    // method's parameters.
    return sendPackect((byte)0, 308, PacketBuilder.buildIRLedData(auto_led, infrared_led, light_led, default_led));
  }

  protected int setLightSwitch(int channel, int value)
  {
    return sendPackect((byte)0, 329, PacketBuilder.buildLightSwitchData(channel, value));
  }

  protected int setMagnetSensor(int value)
  {
    // Both overloads use command 360, the same code as setCameraTamperAlarm, with a ctrl-only or
    // SN-plus-ctrl payload.
    return sendPackect((byte)0, 360, PacketBuilder.ctrl(value));
  }

  protected int setMagnetSensor(String cameraSn, int value)
  {
    return sendPackect((byte)0, 360, PacketBuilder.cameraSnCtrl(cameraSn, value));
  }

  protected int setMirrorMode(int channel, int mode)
  {
    return sendPackect((byte)0, 307, PacketBuilder.channelMirror(channel, mode));
  }

  protected int setMotionDetectParam(int channel, int enable, int sensitivity, int startX, int startY, int endX, int endY, int height, int width)
  {
    // motionArea receives width and height before the coordinates, and enable last.
    return sendPackect((byte)0, 304, PacketBuilder.motionArea(channel, width, height, startX, startY, endX, endY, sensitivity, enable));
  }

  protected int setMotionDetectParam(int channel, int mode, int level, JSONArray area)
  {
    // The second form sends the connected SN with a mode, level and JSON area list under the same
    // command 304.
    return sendPackect((byte)0, 304, PacketBuilder.axisConfig(channel, this.connectSn, mode, level, area));
  }

  protected int setMotionDetectionLevel(int channel, int level)
  {
    return sendPackect((byte)0, 337, PacketBuilder.buildMotionLevelData(channel, level));
  }

  protected int setOSDDisplay(int channel, int enable)
  {
    return sendPackect((byte)0, 347, PacketBuilder.channelOsdLogo(channel, enable));
  }

  protected int setPIRSensitivity(int channel, int value)
  {
    return sendPackect((byte)0, 310, PacketBuilder.channelSensitivity(channel, value));
  }

  protected int setPIRSwitch(int channel, int value)
  {
    // Uses the light-switch payload builder, but under command 309.
    return sendPackect((byte)0, 309, PacketBuilder.buildLightSwitchData(channel, value));
  }

  protected int setPlanAlarmSwitch(int channel, int type, int auido, int videoQuality)
  {
    return sendPackect((byte)0, 345, PacketBuilder.buildPlanAlarmData(channel, type, auido, videoQuality));
  }

  protected int setPowerFreq(int freq)
  {
    JSONObject json = getJSON();
    try {
      json.put("freq", freq);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 128, json.toString().getBytes());
  }

  protected int setPresButtonLed(int presBtn, int status, int channel)
  {
    return sendPackect((byte)0, 358, PacketBuilder.buildPresButtonLedData(presBtn, status, channel));
  }

  protected int setQuickVoiceIndex(int index)
  {
    return sendPackect((byte)0, 374, PacketBuilder.index(index));
  }

  protected int setRadarSensitivity(int sensitivity, int flag)
  {
    // Sends the default channel with the flag before the sensitivity value.
    return sendPackect((byte)0, 126, PacketBuilder.channelSensitivityStatus(this.channel, flag, sensitivity));
  }

  protected int setRecFileLengthByTime(int channel, int recordLength, int auid)
  {
    return sendPackect((byte)0, 303, PacketBuilder.buildRecFileLengthData(channel, recordLength, auid));
  }

  protected int setRecFileTime(int channel, int time)
  {
    return sendPackect((byte)0, 339, PacketBuilder.channelRecordTime(channel, time));
  }

  protected int setRecMode(int channel, int recordMode)
  {
    return sendPackect((byte)0, 343, PacketBuilder.channelRecMode(channel, recordMode));
  }

  protected int setRecMode(int channel, int recordMode, int auido, int videoQuality)
  {
    return sendPackect((byte)0, 343, PacketBuilder.buildRecModeDetailData(channel, recordMode, auido, videoQuality));
  }

  protected int setResolution(int channel, int code)
  {
    if (this.newProtocol) {
      return sendPackect((byte)0, 305, ByteUtil.buildResolutionData(code, channel));
    }
    return sendPackect((byte)0, 305, PacketBuilder.channelRes(channel, code));
  }

  protected int setSDCardRecycleFlag(int channel, int flag)
  {
    return sendPackect((byte)0, 335, PacketBuilder.channelCircFlag(channel, flag));
  }

  protected int setSpotlight(int ctrl)
  {
    JSONObject json = buildChannelJson(this.channel);
    try {
      json.put("ctrl", ctrl);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 27, json.toString().getBytes());
  }

  protected int setSpotlight(int ctrl, int brightness, int spotlightType)
  {
    // Brightness is added only when positive, so 0 or less leaves spotlight_bri out.
    JSONObject json = buildChannelJson(this.channel);
    try {
      json.put("ctrl", ctrl);
      if (brightness > 0)
        json.put("spotlight_bri", brightness);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    // A spotlightType of 1 selects command 28; any other value uses 27.
    if (spotlightType != 1) {
      return sendPackect((byte)0, 27, json.toString().getBytes());
    }
    return sendPackect((byte)0, 28, json.toString().getBytes());
  }

  public void setStreamListener(StreamListener listener)
  {
    // Replaces the dispatcher and builds fresh streamers and a decoder for the new listener,
    // resetting the old ones first. A null listener only clears streamListener, leaving the
    // dispatcher and streamers in place, so dispatchResponse then drops replies.
    if (listener != null)
    {
      this.streamListener = listener;
      if (this.callbackDispatcher == null) {
        this.callbackDispatcher = new CallbackDispatcher(listener);
      } else {
        this.callbackDispatcher = null;
        this.callbackDispatcher = new CallbackDispatcher(listener);
      }

      if (this.videoStreamer != null) {
        this.videoStreamer.reset(0);
        this.audioStreamer.reset(0);
        this.audioDecoder.reset(0);
      }

      this.videoStreamer = new VideoStreamer(listener);
      this.audioStreamer = new AudioStreamer(listener);
      this.audioDecoder = new AudioDecoder();

      // The VideoStreamer captures dataFilter only here.
      this.videoStreamer.setDataFilter(this.dataFilter);
      return;
    }
    this.streamListener = null;
  }

  protected int setToneLanguage(int language)
  {
    return sendPackect((byte)0, 300, PacketBuilder.language(language));
  }

  protected int setVideoQuality(int channel, int quality_level)
  {
    return sendPackect((byte)0, 321, PacketBuilder.buildVideoQualityData(quality_level, channel));
  }

  public int setVideoResolution(int action, int res)
  {
    return sendPackect((byte)0, 13, PacketBuilder.buildVideoResolutionData(res, action));
  }

  protected int setVideoSCATTR(int channel, int primaryQuality, int primaryFrameRate, int secondaryQuality, int secondaryFrameRate)
  {
    return sendPackect((byte)0, 341, PacketBuilder.buildVideoAttrData(channel, primaryQuality, primaryFrameRate, secondaryQuality, secondaryFrameRate));
  }

  protected int setVoiceCode(String cmd)
  {
    JSONObject json = buildChannelJson(this.channel);
    try {
      json.put("voice_code", cmd);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return sendPackect((byte)0, 129, json.toString().getBytes());
  }

  protected int setWiFiConnectStatus(int status)
  {
    // Sends the auto_connect value for the connected SN.
    return sendAutoConnect(this.connectSn, status);
  }

  protected int setWideDynaRange(int value)
  {
    return sendPackect((byte)0, 127, PacketBuilder.buildWdrData(value));
  }

  public int setxMP2P_CMD_SET_OPT_CHANNEL(int channel)
  {
    // Command 12 with the given channel and the connected SN.
    JSONObject paramData = new JSONObject();
    try {
      paramData.put("channel", channel);
      paramData.put("camera_sn", this.connectSn);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return sendPackect((byte)0, 12, paramData.toString().getBytes());
  }

  protected int startAudioStream()
  {
    int ret = 0;

    // The new protocol sends 4 with binary channel data and the old one 8 with JSON. Audio workers
    // start only if the write succeeded.
    if (this.newProtocol) {
      ret = sendPackect((byte)0, 4, ByteUtil.buildChannelData(this.channel));
    }
    else {
      ret = sendPackect((byte)0, 8, buildChannelJson(this.channel).toString().getBytes());
    }

    if (ret < 0) {
      return ret;
    }

    startAudioWorkers();
    return ret;
  }

  protected int startConnectDevice(ParamConnectDev deviceInfo, ParamConnectP2P connection)
  {
    // Connects, starts workers and sends the JSON login. On failure the listener receives the
    // negative handle through onConnectfailed; the handle is returned either way.
    if (connectDevice(deviceInfo, connection) >= 0) {
      startWorkers();
      sendLoginRequest(deviceInfo.getUserName(), deviceInfo.getPassword(), deviceInfo.getUserId());
    } else {
      notifyConnectFailed(this.sessionHandle);
    }
    return this.sessionHandle;
  }

  protected int startConnectDevice(ParamConnectDev deviceInfo, ParamConnectP2P connection, ParamInitDev init)
  {
    // With init, the binary login carries the video, mic and resolution flags, and the matching
    // workers start at once for each flag equal to 1. Without init it behaves like the
    // two-argument form.
    if (connectDevice(deviceInfo, connection) >= 0) {
      startWorkers();
      if (init == null) {
        sendLoginRequest(deviceInfo.getUserName(), deviceInfo.getPassword(), deviceInfo.getUserId());
        return this.sessionHandle;
      }
      sendLoginRequest(deviceInfo.getUserName(), deviceInfo.getPassword(), init.getEnableVideo(), init.getEnableMic(), init.getRes());

      if (init.getEnableVideo() == 1) {
        startVideoWorkers();
      }

      if (init.getEnableMic() == 1)
        startAudioWorkers();
    }
    else {
      notifyConnectFailed(this.sessionHandle);
    }

    return this.sessionHandle;
  }

  protected int startConnectDevice(String connect_did, int connect_channel, byte connect_mode, String userName, String password)
  {
    // Connects by DID and sends the JSON login with an empty user_id.
    if (connectByDid(connect_did, connect_channel, connect_mode, userName, password) >= 0) {
      startWorkers();
      sendLoginRequest(userName, password, "");
    } else {
      notifyConnectFailed(this.sessionHandle);
    }

    return this.sessionHandle;
  }

  protected int startConnectDevice(String connect_did, int connect_channel, byte connect_mode, String userName, String password, int enableVideo, int enableMic, int res)
  {
    // Connects by DID and sends the binary login; video and audio workers start at once for flags
    // equal to 1.
    if (connectByDid(connect_did, connect_channel, connect_mode, userName, password) >= 0) {
      startWorkers();
      sendLoginRequest(userName, password, enableVideo, enableMic, res);

      if (enableVideo == 1) {
        startVideoWorkers();
      }

      if (enableMic == 1)
        startAudioWorkers();
    }
    else {
      notifyConnectFailed(this.sessionHandle);
    }

    return this.sessionHandle;
  }

  protected int startConnectDevice(String connect_did, int connect_channel, String name, String password)
  {
    // Uses connect mode 14 and the JSON login with an empty user_id.
    if (connectByDid(connect_did, connect_channel, (byte)14, name, password) >= 0) {
      startWorkers();
      sendLoginRequest(name, password, "");
    } else {
      notifyConnectFailed(this.sessionHandle);
    }

    return this.sessionHandle;
  }

  protected int startFetchRecThumb(String sn, String object, int channel)
  {
    // Command 118 starts a thumbnail fetch, and nothing else happens if that write fails.
    int ret = sendPackect((byte)0, 118, PacketBuilder.buildThumbData(channel, sn, object));
    if (ret < 0) {
      return ret;
    }
    // If any stream worker or flag is active, only videoRunning and streamRunning are raised and
    // thumbRunning is left as it was. Otherwise thumbRunning is set and new receive and send
    // workers start.
    if ((this.receiveWorker != null) || (this.videoRunning) || (this.thumbRunning) || (this.recordRunning)) {
      this.videoRunning = true;
      this.streamRunning = true;
    }
    else
    {
      this.thumbRunning = true;

      this.receiveWorker = new ReceiveWorker(this);
      this.receiveWorker.start();
      this.streamRunning = true;

      this.sendWorker = new SendWorker(this);
      this.sendWorker.start();
    }

    return ret;
  }

  protected int startTalkback()
  {
    // Only sends the start command (6 for the new protocol, 10 for the old); no audio workers are
    // started here.
    int ret = 0;

    if (this.newProtocol) {
      ret = sendPackect((byte)0, 6, ByteUtil.buildChannelData(this.channel));
    }
    else {
      ret = sendPackect((byte)0, 10, buildChannelJson(this.channel).toString().getBytes());
    }

    return ret;
  }

  protected int startVideoStream()
  {
    // Command 2 with the channel JSON; video workers start only if the write succeeded.
    int ret = sendPackect((byte)0, 2, buildChannelJson(this.channel).toString().getBytes());
    if (ret < 0) {
      return ret;
    }

    startVideoWorkers();
    return ret;
  }

  protected int stopAudioStream()
  {
    // audioRunning is cleared before the stop is sent, whether or not the send succeeds.
    this.audioRunning = false;

    if (this.newProtocol)
    {
      return sendPackect((byte)0, 5, ByteUtil.buildChannelData(this.channel));
    }

    return sendPackect((byte)0, 9, buildChannelJson(this.channel).toString().getBytes());
  }

  protected int stopConnectDevice()
  {
    // Resets the streamers and all running flags, then closes the session.
    if (this.videoStreamer != null) {
      this.videoStreamer.reset(0);
      this.audioStreamer.reset(0);
      if (this.audioDecoder != null) {
        this.audioDecoder.reset(0);
      }
    }

    this.authStarted = false;
    this.videoRunning = false;
    this.streamRunning = false;
    this.audioRunning = false;
    this.recordRunning = false;
    this.talkRunning = false;
    this.thumbRunning = false;
    // Only the receive worker reference is dropped; the send, audio, talk, command and heartbeat
    // worker fields keep their objects.
    this.receiveWorker = null;
    this.heartbeatStarted = false;
    this.connected = false;

    XMLog.log("ForceClose--------->m_handleSession=" + this.sessionHandle);
    XMLog.log("ForceClose--------->connectting=" + this.connecting);

    // With a valid handle the session is force-closed, the handle returns to -1 and the close
    // result is returned.
    if (this.sessionHandle >= 0) {
      int ret = PPCS_APIs.PPCS_ForceClose(this.sessionHandle);
      this.connecting = false;
      XMLog.log("ForceClose--------->m_handleSession=" + this.sessionHandle + ", close=" + ret);
      this.sessionHandle = -1;
      return ret;
    }
    // With no handle but a connect still pending, the pending connect is broken; the current
    // negative handle is returned.
    if (this.connecting) {
      PPCS_APIs.PPCS_Connect_Break();
      this.connecting = false;
    }

    return this.sessionHandle;
  }

  protected int stopFetchRecThumb()
  {
    // Command 119 ends a thumbnail fetch on the default channel; the flags are left to
    // readPhotoData and the stop methods.
    return sendPackect((byte)0, 119, PacketBuilder.channel(this.channel));
  }

  protected void stopStreamComCtrlBuffer()
  {
    // Performs the same flag reset as stopConnectDevice without closing the session or clearing
    // connected. Because authStarted is cleared, the next startWorkers creates a new
    // CommandWorker.
    if (this.videoStreamer != null) {
      this.videoStreamer.reset(0);
      this.audioStreamer.reset(0);
      this.audioDecoder.reset(0);
    }

    this.videoRunning = false;
    this.streamRunning = false;
    this.audioRunning = false;
    this.recordRunning = false;
    this.talkRunning = false;
    this.thumbRunning = false;

    this.authStarted = false;

    this.receiveWorker = null;
    this.heartbeatStarted = false;
  }

  protected int stopTalkback()
  {
    // The new protocol sends 7 with binary channel data, the old one 11 with JSON.
    if (this.newProtocol) {
      return sendPackect((byte)0, 7, ByteUtil.buildChannelData(this.channel));
    }
    return sendPackect((byte)0, 11, buildChannelJson(this.channel).toString().getBytes());
  }

  protected int stopVideoStream()
  {
    // The flags and the receive worker reference are cleared before the stop command is sent,
    // whatever its result.
    this.videoRunning = false;
    this.streamRunning = false;
    XMLog.log(2, "m_TreadSeparateVideoData---> over  1");

    this.receiveWorker = null;
    return sendPackect((byte)0, 3, buildChannelJson(this.channel).toString().getBytes());
  }

  protected int syncDeviceInfo()
  {
    // Both protocols use command 41 and differ only in the payload builder.
    if (this.newProtocol) {
      return sendPackect((byte)0, 41, ByteUtil.buildChannelData(this.channel));
    }
    return sendPackect((byte)0, 41, PacketBuilder.channel(this.channel));
  }

  protected int syncDeviceTime(long time, int zone, String countries, int timeFormat)
  {
    // Command 313 with the time, zone, country string and time format.
    return sendPackect((byte)0, 313, PacketBuilder.timeZoneCountries(time, zone, countries, timeFormat));
  }

  protected int syncDevicetime()
  {
    // Command 313 using the current UTC time, zone and DST values from UTCDate.
    return sendPackect((byte)0, 313, PacketBuilder.timeZoneSec(UTCDate.getUTCTimeStr(), 500, UTCDate.getZone(), UTCDate.getDst()));
  }

  protected int syncQuickVoice()
  {
    // Command 373 with the base JSON payload from PacketBuilder.
    return sendPackect((byte)0, 373, PacketBuilder.baseJsonBytes());
  }

  protected int uploadDeviceLog(int channel)
  {
    // Command 2000 with the given channel.
    return sendPackect((byte)0, 2000, PacketBuilder.channel(channel));
  }

  protected int xMP2P_CMD_GET_DOMAN()
  {
    // 5001 reads and 5002 below sets the domain value.
    return sendPackect((byte)0, 5001, PacketBuilder.channel(this.channel));
  }

  protected int xMP2P_CMD_GET_PLANRECORDINFO(int channel)
  {
    return sendPackect((byte)0, 318, PacketBuilder.channel(channel));
  }

  protected int xMP2P_CMD_GET_SESSION_NUM(int cameraIndex)
  {
    return sendPackect((byte)0, 121, PacketBuilder.channel(cameraIndex));
  }

  protected int xMP2P_CMD_GET_VIDEOAREAPTZ(int cameraIndex, int headIndex)
  {
    // Command 324 reads and 323 below sets the area settings, which include pan, tilt, zoom and
    // step.
    return sendPackect((byte)0, 324, PacketBuilder.channelArea(cameraIndex, headIndex));
  }

  protected int xMP2P_CMD_SET_DOMAN(String address)
  {
    return sendPackect((byte)0, 5002, PacketBuilder.domain(address));
  }

  protected int xMP2P_CMD_SET_PLANRECORDINFO(int timePlanRecord)
  {
    return sendPackect((byte)0, 317, PacketBuilder.videoRecordList(timePlanRecord));
  }

  protected int xMP2P_CMD_SET_VIDEOAREAPTZ(int channel, int area, int horizontal, int vertical, int zoom, int step)
  {
    return sendPackect((byte)0, 323, PacketBuilder.ptzControl(channel, area, horizontal, vertical, zoom, step));
  }
}
