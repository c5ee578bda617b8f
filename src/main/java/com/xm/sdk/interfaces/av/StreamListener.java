/*
 * Default, do-nothing callbacks for one device session. AudioStreamer and VideoStreamer call the
 * two header variants, one call per whole frame. The other methods take the device's replies as a
 * JSONObject, or raw photo data. The class holds no state, so a subclass can override any subset,
 * and whatever it leaves alone is dropped silently.
 */
package com.xm.sdk.interfaces.av;

import com.xm.sdk.struct.stream.AVStreamHeader;

import org.json.JSONObject;

/**
 * Receives the device's replies, notices and stream data. Every method does nothing here, so a
 * subclass overrides only the callbacks it needs.
 */
public class StreamListener {

    /**
     * Having no arguments lets callers write an anonymous subclass, new StreamListener() { ... },
     * overriding only what they need.
     */
    public StreamListener() {
    }

    /**
     * The base ignores the error code, so a failed connect goes unnoticed unless this is
     * overridden.
     */
    public void onConnectfailed(int error) {
    }

    /**
     * Unlike the per-command callbacks below, this one carries the command code next to its JSON
     * result, so one override can handle replies by code.
     */
    public void onPushCmdRet(int cmd, JSONObject result) {
    }

    /**
     * AudioStreamer delivers frames through onAudioDataAVStreamHeader, not through this
     * header-less form, which takes a timestamp instead.
     */
    public void onAudioData(byte[] audioData, int size, long timeStamp) {
    }

    /**
     * AudioStreamer calls this once a sequence ends; audioSize there is always audioData.length.
     * The header is the one passed with the packet that completed the frame.
     */
    public void onAudioDataAVStreamHeader(byte[] audioData, int audioSize, AVStreamHeader avStreamHeader) {
    }

    /**
     * VideoStreamer passes the joined payloads of one frame: packets of 1000, 1000 and 400 bytes
     * arrive as one 2400-byte array, with videoSize equal to 2400. The header is the last
     * packet's.
     */
    public void onVideoDataAVStreamHeader(byte[] videoData, int videoSize, AVStreamHeader avStreamHeader) {
    }

    /**
     * The base neither joins photo pieces nor checks the checksum; an override gets each piece as
     * received.
     */
    public void onPhotoDataRet(int index, int seq, int size, byte[] data, int checksum, String identityB, String identityA) {
    }

    public void onAddCameraProcResult(JSONObject result) {
    }

    public void onChangeDevicePasswordProcResult(JSONObject result) {
    }

    public void onClearCameraMatchInfoProcResult(JSONObject result) {
    }

    public void onCloseCameraMicProcResult(JSONObject result) {
    }

    public void onCloseCameraSpeakerProcResult(JSONObject result) {
    }

    /**
     * The JSON reply is passed unparsed; reading fields such as a result code is left to the
     * override.
     */
    public void onConfigWIFIProcResult(JSONObject result) {
    }

    public void onDebugModeProcResult(JSONObject result) {
    }

    public void onDeleteRecFileOfStorageProcResult(JSONObject result) {
    }

    public void onFactoryDeviceProcResult(JSONObject result) {
    }

    public void onFormatSDCardProcResult(JSONObject result) {
    }

    public void onGatewayRegisterProcResult(JSONObject result) {
    }

    public void onGetAlarmSoundStatusProcResult(JSONObject result) {
    }

    public void onGetAlarmTimeProcResult(JSONObject result) {
    }

    public void onGetAllTimeRecordParamProcResult(JSONObject result) {
    }

    public void onGetArmStatusProcResult(JSONObject result) {
    }

    public void onGetArmingInfoProcResult(JSONObject result) {
    }

    public void onGetAudioRecCalFlagProcResult(JSONObject result) {
    }

    public void onGetBaseStationToneProcResult(JSONObject result) {
    }

    public void onGetCameraAutoAnswerProcResult(JSONObject result) {
    }

    public void onGetCameraBatteryProcResult(JSONObject result) {
    }

    public void onGetCameraClarityProcResult(JSONObject result) {
    }

    public void onGetCameraInfoProcResult(JSONObject result) {
    }

    public void onGetCameraLockStatusProcResult(JSONObject result) {
    }

    public void onGetCameraSignalProcResult(JSONObject result) {
    }

    public void onGetCameraStatusListProResult(JSONObject result) {
    }

    public void onGetCameraTamperAlarmProcResult(JSONObject result) {
    }

    public void onGetCameraToneProcResult(JSONObject result) {
    }

    public void onGetCameraUSBStatusProcResult(JSONObject result) {
    }

    /**
     * No "ProcResult" suffix here, or on onSetCameraVideoMode; an override has to copy the name
     * exactly.
     */
    public void onGetCameraVideoMode(JSONObject result) {
    }

    public void onGetCameraVolumeProcResult(JSONObject result) {
    }

    public void onGetCorridorLightsModeProcResult(JSONObject result) {
    }

    public void onGetCorridorLightsSwitchProcResult(JSONObject result) {
    }

    public void onGetDeviceAudioVolProcResult(JSONObject result) {
    }

    public void onGetDeviceConnectedSessionNumProcResult(JSONObject result) {
    }

    public void onGetDeviceInformationProcResult(JSONObject result) {
    }

    public void onGetDeviceTimeProcResult(JSONObject result) {
    }

    public void onGetIRModeProcResult(JSONObject result) {
    }

    public void onGetLightSwitchProcResult(JSONObject result) {
    }

    public void onGetMirrorModeProcResult(JSONObject result) {
    }

    public void onGetMotionDetectParamProcResult(JSONObject result) {
    }

    public void onGetMotionDetectStatusProcResult(JSONObject result) {
    }

    public void onGetMotionDetectionLevelProcResult(JSONObject result) {
    }

    public void onGetOSDDisplayProcResult(JSONObject result) {
    }

    public void onGetPIRSensitivityProcResult(JSONObject result) {
    }

    public void onGetPIRSwitchProcResult(JSONObject result) {
    }

    public void onGetPlanAlarmSwitchProcResult(JSONObject result) {
    }

    public void onGetPresButtonLedProcResult(JSONObject result) {
    }

    public void onGetRecFileTimeProcResult(JSONObject result) {
    }

    public void onGetRecModeProcResult(JSONObject result) {
    }

    public void onGetRecordFileCfgLenProcResult(JSONObject result) {
    }

    public void onGetSDCardInformationProcResult(JSONObject result) {
    }

    public void onGetSDCardRecycleFlagProcResult(JSONObject result) {
    }

    public void onGetUpdateStatusProcResult(JSONObject result) {
    }

    public void onGetVideoFrameRateProcResult(JSONObject result) {
    }

    public void onGetVideoSCATTRProcResult(JSONObject result) {
    }

    public void onGetWiFiListInfoProcResult(JSONObject result) {
    }

    public void onLockCameraProcResult(JSONObject result) {
    }

    public void onManualRecordVideoProcResult(JSONObject result) {
    }

    public void onManualSnapshotProcResult(JSONObject result) {
    }

    /**
     * Another "Pro" spelling; the same exact-name rule applies, as for onSetDeviceMicVolProResult
     * and onSetRadarSensitivityProResult.
     */
    public void onMqttCtrlProResult(JSONObject result) {
    }

    public void onNotifyGateWayNewVersionProcResult(JSONObject result) {
    }

    public void onOpenCameraMicProcResult(JSONObject result) {
    }

    public void onOpenCameraSpeakerProcResult(JSONObject result) {
    }

    public void onOptionSDCardProcResult(JSONObject result) {
    }

    public void onPlayDeviceRecordVideoProcResult(JSONObject result) {
    }

    public void onPlayRecOffsetCtrlProcResult(JSONObject result) {
    }

    public void onPlayRecViewCtrlProcResult(JSONObject result) {
    }

    public void onRebootDeviceProcResult(JSONObject result) {
    }

    public void onResetCameraParamWithChannelProcResult(JSONObject result) {
    }

    public void onSearchRecordDateListProcResult(JSONObject result) {
    }

    public void onSearchRecordFileListProcResult(JSONObject result) {
    }

    public void onSetAlarmSoundStatusProcResult(JSONObject result) {
    }

    public void onSetAlarmTimeProcResult(JSONObject result) {
    }

    public void onSetArmingInfoProcResult(JSONObject result) {
    }

    public void onSetAudioRecCalFlagProcResult(JSONObject result) {
    }

    public void onSetBaseStationToneProcResult(JSONObject result) {
    }

    public void onSetBitRateProcResult(JSONObject result) {
    }

    public void onSetCameraAlarmVolumeProcResult(JSONObject result) {
    }

    public void onSetCameraAutoAnswerProcResult(JSONObject result) {
    }

    public void onSetCameraBackgroundModeProcResult(JSONObject result) {
    }

    public void onSetCameraScreenBrightnessProcResult(JSONObject result) {
    }

    public void onSetCameraSwitchProcResult(JSONObject result) {
    }

    public void onSetCameraTamperAlarmProcResult(JSONObject result) {
    }

    public void onSetCameraToneProcResult(JSONObject result) {
    }

    public void onSetCameraVideoMode(JSONObject result) {
    }

    public void onSetCameraVolumeProcResult(JSONObject result) {
    }

    public void onSetCameraWorkModeProcResult(JSONObject result) {
    }

    public void onSetCorridorLightsModeProcResult(JSONObject result) {
    }

    public void onSetCorridorLightsSwitchProcResult(JSONObject result) {
    }

    public void onSetDeviceAudioVolProcResult(JSONObject result) {
    }

    /**
     * Spelled "ProResult"; overriding it as "ProcResult" would leave this empty body in force.
     */
    public void onSetDeviceMicVolProResult(JSONObject result) {
    }

    public void onSetDeviceSceneModeProcResult(JSONObject result) {
    }

    public void onSetGravitySensorResult(JSONObject result) {
    }

    public void onSetIRModeProcResult(JSONObject result) {
    }

    public void onSetLightSwitchProcResult(JSONObject result) {
    }

    public void onSetMagnetSensorResult(JSONObject result) {
    }

    public void onSetMirrorModeProcResult(JSONObject result) {
    }

    public void onSetMotionDetectParamProcResult(JSONObject result) {
    }

    public void onSetMotionDetectionLevelProcResult(JSONObject result) {
    }

    public void onSetOSDDisplayProcResult(JSONObject result) {
    }

    public void onSetPIRSensitivityProcResult(JSONObject result) {
    }

    public void onSetPIRSwitchProcResult(JSONObject result) {
    }

    public void onSetPlanAlarmSwitchProcResult(JSONObject result) {
    }

    public void onSetPowerFreqResult(JSONObject result) {
    }

    public void onSetPresButtonLedProcResult(JSONObject result) {
    }

    public void onSetRadarSensitivityProResult(JSONObject result) {
    }

    public void onSetRecFileLengthByTimeProcResult(JSONObject result) {
    }

    public void onSetRecFileTimeProcResult(JSONObject result) {
    }

    public void onSetRecModeProcResult(JSONObject result) {
    }

    public void onSetResolutionProcResult(JSONObject result) {
    }

    public void onSetSDCardRecycleFlagProcResult(JSONObject result) {
    }

    public void onSetSpotlightProcResult(JSONObject result) {
    }

    public void onSetToneLanguageProcResult(JSONObject result) {
    }

    public void onSetVideoFrameRateProcResult(JSONObject result) {
    }

    public void onSetVideoQualityProcResult(JSONObject result) {
    }

    public void onSetVideoResolutionProcResult(JSONObject result) {
    }

    public void onSetVideoSCATTRProcResult(JSONObject result) {
    }

    public void onSetVoiceCodeProcResult(JSONObject result) {
    }

    public void onSetWiFiConnectStatusProResult(JSONObject result) {
    }

    public void onSetWideDynaRangeResult(JSONObject result) {
    }

    public void onStartAudioStreamProcResult(JSONObject result) {
    }

    /**
     * Despite its name, this takes a JSON result like the reply callbacks, and the base ignores
     * it.
     */
    public void onStartConnect(JSONObject result) {
    }

    public void onStartFetchRecThumbProcResult(JSONObject result) {
    }

    public void onStartTalkbackProcResult(JSONObject result) {
    }

    public void onStartVideoStreamProcResult(JSONObject result) {
    }

    public void onStopAudioStreamProcResult(JSONObject result) {
    }

    public void onStopFetchRecThumbProcResult(JSONObject result) {
    }

    public void onStopTalkbackProcResult(JSONObject result) {
    }

    public void onStopVideoStreamProcResult(JSONObject result) {
    }

    public void onSyncDeviceInfoProcResult(JSONObject result) {
    }

    public void onSyncDevicetimeProcResult(JSONObject result) {
    }

    public void onSyncQuickVoiceResult(JSONObject result) {
    }

    public void onUploadDeviceLogProcResult(JSONObject result) {
    }

    /**
     * These names keep their underscores and mixed case; an override must repeat them character
     * for character.
     */
    public void onxMP2P_CMD_GET_PLANRECORDINFO(JSONObject result) {
    }

    public void onxMP2P_CMD_GET_VIDEOAREAPTZ(JSONObject result) {
    }

    public void onxMP2P_CMD_SET_OPT_CHANNEL(JSONObject result) {
    }

    public void onxMP2P_CMD_SET_PLANRECORDINFO(JSONObject result) {
    }

    /**
     * Last of the defaults; an event with no override ends in one of these empty bodies.
     */
    public void onxMP2P_CMD_SET_VIDEOAREAPTZ(JSONObject result) {
    }
}
