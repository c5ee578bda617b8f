package com.xm.sdk.struct.stream;

/**
 * Header of one audio, video or photo packet as PacketBuilder.parseHeader reads it.
 */
public class AVStreamHeader {
    public int m_Sign;
    public int m_EnType;
    public int m_VideoFrameModel;
    public int m_FrameNum;
    public int m_AVFrameRate;
    public int m_FrameType;
    public int m_VideoType;
    public int m_Cmd;
    public int m_PacketCnt;
    public int m_CurPacketNum;
    public int m_PacketDataSize;
    public long m_TimeStamp;
    /** width at 0, height at 1 */
    public int[] m_VideoResolution = new int[2];

    /**
     * Fills width and height from the resolution code in the frame header: 0 QVGA, 1 VGA, 2 720p,
     * 3 1080p. Another code leaves 0 x 0.
     */
    public void setResolution(int code) {
        switch (code) {
            case 0:
                m_VideoResolution[0] = 320;
                m_VideoResolution[1] = 240;
                break;
            case 1:
                m_VideoResolution[0] = 640;
                m_VideoResolution[1] = 480;
                break;
            case 2:
                m_VideoResolution[0] = 1280;
                m_VideoResolution[1] = 720;
                break;
            case 3:
                m_VideoResolution[0] = 1920;
                m_VideoResolution[1] = 1080;
                break;
            default:
                m_VideoResolution[0] = 0;
                m_VideoResolution[1] = 0;
                break;
        }
    }
}
